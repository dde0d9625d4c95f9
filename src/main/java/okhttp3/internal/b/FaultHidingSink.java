/*
 * Wraps an okio Sink and forwards write, flush and close to it until the first IOException. That
 * exception goes to onException and sets hasErrors, which is shared by all three methods. From
 * then on writes only drain the source, and flush and close return without touching the delegate.
 */
package okhttp3.internal.b;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * Sink wrapper that passes the first IOException to the callback instead of throwing it, then
 * stops forwarding anything.
 */
public class FaultHidingSink extends ForwardingSink {
   // Set after the first IOException; later writes are discarded
   private boolean hasErrors;
   private final kotlin.jvm.functions.Function1<? super IOException, Unit> onException;

   public FaultHidingSink(Sink delegate, kotlin.jvm.functions.Function1<? super IOException, Unit> onException) {
      super(delegate);
      Intrinsics.checkNotNullParameter(delegate, "delegate");
      Intrinsics.checkNotNullParameter(onException, "onException");
      this.onException = onException;
   }

   /**
    * The only checked exception left to callers comes from source.skip, which in okio throws
    * EOFException when source holds fewer than byteCount bytes.
    */
   public void write(Buffer source, long byteCount) throws EOFException {
      Intrinsics.checkNotNullParameter(source, "source");
      if (this.hasErrors) {
         // After a failure, bytes are still taken from source so the caller sees them as written.
         source.skip(byteCount);
      } else {
         try {
            super.write(source, byteCount);
         } catch (IOException e) {
            // The flag is set before the callback runs, so any call the callback makes back into
            // this sink already finds it failed.
            this.hasErrors = true;
            this.onException.invoke(e);
         }
      }

   }

   public void flush() {
      // After a failure, flush and close do nothing, including not closing the delegate. The
      // callback runs at most once over the sink's life.
      if (!this.hasErrors) {
         try {
            super.flush();
         } catch (IOException e) {
            this.hasErrors = true;
            this.onException.invoke(e);
         }
      }

   }

   public void close() {
      if (!this.hasErrors) {
         try {
            super.close();
         } catch (IOException e) {
            this.hasErrors = true;
            this.onException.invoke(e);
         }
      }

   }
}
