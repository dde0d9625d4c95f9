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
import okhttp3.internal.b.e_2;
import okhttp3.internal.c.a_2;
import okhttp3.internal.c.b_2;
import okhttp3.internal.c.c_2;
import okhttp3.internal.c.d_2;
import okio.Buffer;
import okio.ForwardingSink;

import org.junit.Test;

public class OkhttpInternalTest {

    /** A sink whose writes and flushes fail, and that counts what reaches it. */
    private static class FailingSink extends ForwardingSink {
        int writes, flushes, closes;

        FailingSink() { super(new Buffer()); }

        @Override public void write(Buffer source, long byteCount) throws IOException { writes++; throw new IOException("broken"); }
        @Override public void flush() throws IOException { flushes++; }
        @Override public void close() throws IOException { closes++; }
    }

    private static a_2 task(String name) {
        return new a_2(name, false) {
            @Override public long a() { return -1L; }
        };
    }

    @Test
    public void faultHidingSinkReportsOnceThenDropsWrites() throws Exception {
        FailingSink delegate = new FailingSink();
        List<IOException> faults = new ArrayList<>();
        e_2 sink = new e_2(delegate, e -> { faults.add(e); return Unit.INSTANCE; });

        sink.write(new Buffer().writeUtf8("abc"), 3);
        Buffer second = new Buffer().writeUtf8("defg");
        sink.write(second, 4);
        sink.flush();
        sink.close();

        assertEquals(1, faults.size());
        assertEquals("broken", faults.get(0).getMessage());
        assertEquals(0, second.size());
        assertEquals(1, delegate.writes);
        assertEquals(0, delegate.flushes);
        assertEquals(0, delegate.closes);
    }

    @Test
    public void taskKeepsItsQueueAndRefusesAnother() throws Throwable {
        a_2 task = task("t");
        c_2 first = new c_2("q1");
        task.a(first);
        task.a(first);
        assertSame(first, task.b());
        assertEquals(-1L, task.c());
        try {
            task.a(new c_2("q2"));
            fail("a task moved to a second queue");
        } catch (IllegalStateException expected) {
            assertSame(first, task.b());
        }
        assertTrue(new a_2("d", false, 2, null) { @Override public long a() { return 0; } }.e());
    }

    @Test
    public void durationsRoundToTheirUnit() {
        assertEquals("  0 µs", b_2.a(0));
        assertEquals("999 µs", b_2.a(999_499));
        assertEquals("  1 ms", b_2.a(999_500));
        assertEquals("  2 ms", b_2.a(1_500_000));
        assertEquals(" -2 ms", b_2.a(-1_500_000));
        assertEquals("  1 s ", b_2.a(999_500_000));
        assertEquals(" -3 s ", b_2.a(-2_500_000_000L));
    }

    @Test
    public void logLineReachesTheLogger() {
        Logger logger = d_2.b.a();
        List<String> lines = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { lines.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        logger.addHandler(handler);
        logger.setLevel(Level.FINE);
        try {
            b_2.a(task("fetch"), new c_2("Q10000"), "starting");
        } finally {
            logger.removeHandler(handler);
        }
        assertEquals(List.of("Q10000 starting              : fetch"), lines);
    }
}
