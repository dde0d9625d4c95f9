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
public class e_2 extends ForwardingSink {
   // Set after the first IOException; later writes are discarded
   private boolean a;
   private final kotlin.jvm.functions.Function1<IOException, Unit> b;

   public e_2(Sink delegate, kotlin.jvm.functions.Function1<? super IOException, Unit> onException) {
      super(delegate);
      Intrinsics.checkNotNullParameter(delegate, "delegate");
      Intrinsics.checkNotNullParameter(onException, "onException");
      this.b = (kotlin.jvm.functions.Function1<IOException, Unit>)onException;
   }

   public void write(Buffer source, long byteCount) throws EOFException {
      Intrinsics.checkNotNullParameter(source, "source");
      if (this.a) {
         // After a failure, bytes are still taken from source so the caller sees them as written.
         source.skip(byteCount);
      } else {
         try {
            super.write(source, byteCount);
         } catch (IOException e) {
            this.a = true;
            this.b.invoke(e);
         }
      }

   }

   public void flush() {
      // After a failure, flush and close do nothing, including not closing the delegate. The
      // callback runs at most once over the sink's life.
      if (!this.a) {
         try {
            super.flush();
         } catch (IOException e) {
            this.a = true;
            this.b.invoke(e);
         }
      }

   }

   public void close() {
      if (!this.a) {
         try {
            super.close();
         } catch (IOException e) {
            this.a = true;
            this.b.invoke(e);
         }
      }

   }
}
