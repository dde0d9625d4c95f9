package okhttp3.internal.c;

import java.util.logging.Logger;

/** Runs task queues; b.a() gives the logger that task log lines go to. */
public final class d_2 {
   public static final class b {
      private static final Logger logger = Logger.getLogger(d_2.class.getName());

      public static Logger a() {
         return logger;
      }
   }
}
