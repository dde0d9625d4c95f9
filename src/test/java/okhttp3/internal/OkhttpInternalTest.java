/*
 * Exercises OkHttp internals from inside their package. It covers FaultHidingSink's handling of a
 * failing delegate, a Task's binding to a single queue, and TaskLogger's duration formatting and
 * log line layout.
 */
package okhttp3.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import kotlin.Unit;
import okhttp3.internal.b.FaultHidingSink;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskLogger;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;
import okio.Buffer;
import okio.ForwardingSink;

import org.junit.Test;

public class OkhttpInternalTest {

    /** A sink whose writes and flushes fail, and that counts what reaches it. */
    private static class FailingSink extends ForwardingSink {
        /**
         * The counters let the test see which calls FaultHidingSink passed on to the delegate.
         */
        int writes, flushes, closes;

        FailingSink() { super(new Buffer()); }

        @Override public void write(Buffer source, long byteCount) throws IOException { writes++; throw new IOException("broken"); }
        @Override public void flush() throws IOException { flushes++; }
        @Override public void close() throws IOException { closes++; }
    }

    private static Task task(String name) {
        return new Task(name, false) {
            @Override public long runOnce() { return -1L; }
        };
    }

    @Test
    public void faultHidingSinkReportsOnceThenDropsWrites() throws Exception {
        FailingSink delegate = new FailingSink();
        List<IOException> faults = new ArrayList<>();
        FaultHidingSink sink = new FaultHidingSink(delegate, e -> { faults.add(e); return Unit.INSTANCE; });

        // The first write fails in the delegate and the fault is reported to the callback once.
        // After that the sink drops input instead of passing it on.
        sink.write(new Buffer().writeUtf8("abc"), 3);
        Buffer second = new Buffer().writeUtf8("defg");
        sink.write(second, 4);
        sink.flush();
        sink.close();

        assertEquals(1, faults.size());
        assertEquals("broken", faults.get(0).getMessage());
        // The second buffer is emptied rather than left full, so its bytes count as consumed.
        // Flush and close never reach the delegate after the fault.
        assertEquals(0, second.size());
        assertEquals(1, delegate.writes);
        assertEquals(0, delegate.flushes);
        assertEquals(0, delegate.closes);
    }

    @Test
    public void taskKeepsItsQueueAndRefusesAnother() {
        Task task = task("t");
        TaskQueue first = new TaskQueue("q1");
        task.initQueue(first);
        // Initialising with the same queue again is allowed, while a different queue throws
        // IllegalStateException and leaves the first queue in place.
        task.initQueue(first);
        assertSame(first, task.getQueue());
        // -1 is the next execute time of a task that has not been scheduled.
        assertEquals(-1L, task.getNextExecuteNanoTime());
        try {
            task.initQueue(new TaskQueue("q2"));
            fail("a task moved to a second queue");
        } catch (IllegalStateException expected) {
            assertSame(first, task.getQueue());
        }
        // This is Kotlin's default-argument constructor. Mask 2 marks the second parameter as
        // omitted, so cancelable takes its default of true even though false is passed.
        assertTrue(new Task("d", false, 2, null) { @Override public long runOnce() { return 0; } }.getCancelable());
    }

    @Test
    public void durationsRoundToTheirUnit() {
        assertEquals("  0 µs", TaskLogger.formatDuration(0));
        // 999_499 ns rounds down to 999 µs, while 999_500 ns, half a microsecond more, already
        // rounds up to 1 ms.
        assertEquals("999 µs", TaskLogger.formatDuration(999_499));
        assertEquals("  1 ms", TaskLogger.formatDuration(999_500));
        assertEquals("  2 ms", TaskLogger.formatDuration(1_500_000));
        // Halves round away from zero: 1.5 ms gives 2, -1.5 ms gives -2, and -2.5 s gives -3 s.
        assertEquals(" -2 ms", TaskLogger.formatDuration(-1_500_000));
        // Every result is six characters wide. Numbers are right-aligned in three places, and
        // seconds carry a trailing space to match the two-letter units.
        assertEquals("  1 s ", TaskLogger.formatDuration(999_500_000));
        assertEquals(" -3 s ", TaskLogger.formatDuration(-2_500_000_000L));
    }

    @Test
    public void logLineReachesTheLogger() {
        Logger logger = TaskRunner.Companion.getLogger();
        List<String> lines = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { lines.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        logger.addHandler(handler);
        // FINE lets the task line pass the logger's level check. The handler is removed in finally
        // so it does not collect lines after this test.
        logger.setLevel(Level.FINE);
        try {
            TaskLogger.log(task("fetch"), new TaskQueue("Q10000"), "starting");
        } finally {
            logger.removeHandler(handler);
        }
        // The layout is the queue name, a space, the message left-aligned and padded to 22
        // characters, then ": " and the task name. "starting" has 8 characters, so 14 spaces
        // follow it.
        assertEquals(List.of("Q10000 starting              : fetch"), lines);
    }
}
