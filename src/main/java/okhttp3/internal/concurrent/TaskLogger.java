/*
 * Writes task log lines at FINE level to the logger from TaskRunner.Companion. Each line has the
 * form "queue-name message: task-name", with the message padded so task names line up.
 * formatDuration turns a nanosecond span into a fixed-width, rounded string.
 */
package okhttp3.internal.concurrent;

import java.util.logging.Logger;

public final class TaskLogger {
   public static final void log(Task task, TaskQueue queue, String message) {
      writeLog(task, queue, message);
   }

   private static final void writeLog(Task task, TaskQueue queue, String message) {
      Logger logger = TaskRunner.Companion.getLogger();
      // Left-justifies the message to 22 columns so task names line up in the log.
      String paddedMessage = String.format("%-22s", message);
      // The line is built before Logger.fine decides whether FINE is enabled, so the concatenation
      // costs the same even when nothing is logged.
      logger.fine(queue.getName() + ' ' + paddedMessage + ": " + task.getName());
   }

   // Rounds a nanosecond duration to s, ms or µs and pads it to six characters
   public static final String formatDuration(long nanos) {
      String unit;
      // Rounds half away from zero into the unit that fits. For example, 1_500_000 ns gives
      // (1_500_000 + 500_000) / 1_000_000 = 2 ms, and -1_500_000 gives -2 ms. The 999_500 boundary
      // makes values that would round to 1000 µs show as 1 ms, e.g. 999_499 ns gives 999 µs and
      // 999_500 gives 1 ms.
      if (nanos <= -999500000L) {
         unit = " s ";
         nanos = (nanos - 500000000L) / 1000000000;
      } else if (nanos <= -999500L) {
         unit = " ms";
         nanos = (nanos - 500000L) / 1000000;
      } else if (nanos <= 0L) {
         unit = " µs";
         // Java division truncates toward zero, so subtracting half before dividing rounds
         // negative values away from zero. For example, -1_500 ns becomes -2_000 / 1000 = -2 µs.
         nanos = (nanos - 500L) / 1000;
      } else if (nanos < 999500L) {
         unit = " µs";
         // On the positive side, 1_499 ns gives 1_999 / 1000 = 1 µs, and 1_500 ns gives 2 µs.
         nanos = (nanos + 500L) / 1000;
      } else if (nanos < 999500000L) {
         unit = " ms";
         nanos = (nanos + 500000L) / 1000000;
      } else {
         unit = " s ";
         nanos = (nanos + 500000000L) / 1000000000;
      }

      // Right-aligns to six characters: "2 ms" becomes "  2 ms". Zero gives (0 - 500) / 1000 = 0,
      // shown as "  0 µs".
      return String.format("%6s", nanos + unit);
   }
}
