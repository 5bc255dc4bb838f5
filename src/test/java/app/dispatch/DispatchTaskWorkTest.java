package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Work-manager kinds 13, 14, 16, 18, 19, 28; the work database is a real SQLite one. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskWorkTest {
    private final List<Object> calls = new ArrayList<>();
    private final SQLiteDatabase sqlite = SQLiteDatabase.create(null);
    private final M1.I_2 workManager = new M1.I_2();

    /** Work specs a..d in states 0, 2, 1, 5; the database records its pre-query checks and preferences. */
    private WorkDatabase workDatabase() {
        sqlite.execSQL("CREATE TABLE workspec (id TEXT PRIMARY KEY, state INTEGER)");
        sqlite.execSQL("INSERT INTO workspec VALUES ('a', 0), ('b', 2), ('c', 1), ('d', 5)");
        U1.s_2 dao = new U1.s_2();
        dao.a = new q1.q_2() {
            public void b() {
                calls.add("checked");
            }
        };
        dao.a.database = sqlite;
        workManager.b = new M1.I_2.Config();
        workManager.b.d = new Object();
        return workManager.c = new WorkDatabase() {
            public U1.s_2 u() {
                return dao;
            }

            public WorkDatabase.PreferenceDao q() {
                return calls::add;
            }
        };
    }

    private String states() {
        return android.database.DatabaseUtils.stringForQuery(sqlite, "SELECT group_concat(state, '') FROM workspec", null);
    }

    @Test
    public void cancelAllCancelsUnfinishedWorkInRowOrderAndRecordsTheTime() {
        long before = System.currentTimeMillis();
        new DispatchTask(18, workDatabase(), workManager).run();
        assertEquals(Arrays.asList("a", "c"), workManager.cancelled);
        assertEquals("5255", states());
        assertEquals("checked", calls.get(0));
        U1.d_2 time = (U1.d_2) calls.get(1);
        assertEquals("last_cancel_all_time_ms", time.key);
        assertTrue(time.value >= before && time.value <= System.currentTimeMillis());
    }

    @Test
    public void cancelByUuidCancelsThatWork() {
        workDatabase();
        String id = "00000000-0000-0000-0000-00000000000e";
        sqlite.execSQL("INSERT INTO workspec VALUES ('" + id + "', 0)");
        new DispatchTask(19, workManager, UUID.fromString(id)).run();
        assertEquals(Arrays.asList(id), workManager.cancelled);
        assertEquals("02155", states());
    }

    @Test
    public void finishedWorkGoesToEveryExecutionListenerInOrderUnderTheLock() {
        M1.g_2 processor = new M1.g_2();
        for (String name : new String[] {"first", "second"}) {
            processor.j.add((M1.e_2) (id, reschedule) -> calls.add(Arrays.asList(name, id, reschedule,
                    Thread.holdsLock(processor.k))));
        }
        U1.j id = new U1.j();
        new DispatchTask(13, processor, id).run();
        assertEquals(Arrays.asList(Arrays.asList("first", id, false, true), Arrays.asList("second", id, false, true)),
                calls);
    }

    @Test
    public void stopWorkStopsTheTokenWithTimeoutReason() {
        N1.d_2 sender = new N1.d_2();
        sender.b = (token, reason) -> calls.add(Arrays.asList(token, reason));
        M1.m_2 token = new M1.m_2();
        new DispatchTask(14, sender, token).run();
        assertEquals(Arrays.asList(Arrays.asList(token, 3)), calls);
    }

    @Test
    public void constraintStateGoesToEveryListener() {
        S1.e_2 tracker = new S1.e_2();
        tracker.e = "met";
        R1.a_2 listener = calls::add;
        new DispatchTask(16, Arrays.asList(listener, listener), tracker).run();
        assertEquals(Arrays.asList("met", "met"), calls);
    }

    @Test
    public void serialExecutorSchedulesNextEvenWhenTheRunnableThrows() {
        Runnable failing = () -> {
            throw new UnsupportedOperationException();
        };
        assertThrows(UnsupportedOperationException.class,
                () -> new DispatchTask(28, (V1.l_2) () -> calls.add("next"), failing).run());
        assertEquals(Arrays.asList("next"), calls);
    }
}
