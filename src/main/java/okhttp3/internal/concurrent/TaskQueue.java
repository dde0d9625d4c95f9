/*
 * Holds a queue name that is fixed at construction, and TaskLogger prints it at the start of each
 * log line.
 */
package okhttp3.internal.concurrent;

/** A named queue that tasks bind to; getName() gives its name for log lines. */
public final class TaskQueue {
   private final String name;

   public TaskQueue(String name) {
      this.name = name;
   }

   public final String getName() {
      return this.name;
   }
}
