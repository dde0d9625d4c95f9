package okhttp3.internal.b;

import d.f.b.g;
import d.r;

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
   private final d.f.a.b_2<IOException, r> b;

   public e_2(Sink delegate, d.f.a.b_2<? super IOException, r> onException) {
      super(delegate);
      g.d(delegate, "delegate");
      g.d(onException, "onException");
      this.b = (d.f.a.b_2<IOException, r>)onException;
   }

   public void write(Buffer source, long byteCount) throws EOFException {
      g.d(source, "source");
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
