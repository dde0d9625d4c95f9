/*
 * Exposes one static Logger named after TaskRunner's class. It is created when Companion loads and
 * is shared by every caller.
 */
package okhttp3.internal.concurrent;

import java.util.logging.Logger;

/** Runs task queues; Companion.getLogger() gives the logger that task log lines go to. */
public final class TaskRunner {
   public static final class Companion {
      private static final Logger logger = Logger.getLogger(TaskRunner.class.getName());

      public static Logger getLogger() {
         return logger;
      }
   }
}
