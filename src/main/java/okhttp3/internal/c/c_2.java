package okhttp3.internal.c;

/** A named queue that tasks bind to; i() gives its name for log lines. */
public final class c_2 {
   private final String a;

   public c_2(String name) {
      this.a = name;
   }

   public final String i() {
      return this.a;
   }
}
