package okhttp3.internal.c;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.logging.Logger;

public final class b_2 {
   public static final void a(a_2 task, c_2 queue, String message) {
      b(task, queue, message);
   }

   private static final void b(a_2 task, c_2 queue, String message) {
      Logger logger = d_2.b.a();
      String queueName = queue.i();
      StringCompanionObject companion = StringCompanionObject.INSTANCE;
      // Left-justifies the message to 22 columns so task names line up in the log.
      String paddedMessage = String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1));
      Intrinsics.checkNotNullExpressionValue(paddedMessage, "java.lang.String.format(format, *args)");
      logger.fine(queueName + ' ' + paddedMessage + ": " + task.d());
   }

   // Rounds a nanosecond duration to s, ms or µs and pads it to six characters
   public static final String a(long nanos) {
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
         nanos = (nanos - 500L) / 1000;
      } else if (nanos < 999500L) {
         unit = " µs";
         nanos = (nanos + 500L) / 1000;
      } else if (nanos < 999500000L) {
         unit = " ms";
         nanos = (nanos + 500000L) / 1000000;
      } else {
         unit = " s ";
         nanos = (nanos + 500000000L) / 1000000000;
      }

      StringCompanionObject companion = StringCompanionObject.INSTANCE;
      // Right-aligns to six characters: "2 ms" becomes "  2 ms". Zero gives (0 - 500) / 1000 = 0,
      // shown as "  0 µs".
      String formatted = String.format("%6s", Arrays.copyOf(new Object[]{nanos + unit}, 1));
      Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(format, *args)");
      return formatted;
   }
}
