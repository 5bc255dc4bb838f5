/*
 * Runs DispatchTask kinds that act on Android and WorkManager objects under Robolectric, calling
 * run with a kind, a target and an argument. Each fake overrides one method to append to calls, so
 * assertions see which calls a kind makes and in what order. workDatabase puts a real in-memory
 * SQLite table behind the WorkManagerImpl, so the cancel kinds change actual rows.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Process;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;

import androidx.room.RoomDatabase;
import androidx.work.impl.*;
import androidx.work.impl.model.*;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Kinds on Android objects: job 2, thread 11, SQLite work database 18 and 19, view 20, codec 21, bitmap 22. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskAndroidTest extends DispatchTests {
    private final WorkManagerImpl workManager = new WorkManagerImpl();
    private SQLiteDatabase sqlite;

    /** Work specs a to d in states 0, 2, 1, 5; records the pre-query check and preferences. */
    private WorkDatabase workDatabase() {
        sqlite = SQLiteDatabase.create(null);
        sqlite.execSQL("CREATE TABLE workspec (id TEXT PRIMARY KEY, state INTEGER)");
        sqlite.execSQL("INSERT INTO workspec VALUES ('a', 0), ('b', 2), ('c', 1), ('d', 5)");
        var dao = new WorkSpecDao_Impl();
        // Logs "checked" so the cancel-all test can see the check come before the preference
        // write.
        dao.__db = new RoomDatabase() { public void assertNotSuspendingTransaction() { calls.add("checked"); } };
        dao.__db.database = sqlite;
        // Also assigned to workManager, so kinds that reach the database through the manager see
        // this fake.
        return workManager.workDatabase = new WorkDatabase() {
            public WorkSpecDao_Impl workSpecDao() { return dao; }
            public PreferenceDao preferenceDao() { return calls::add; }
        };
    }

    @Test
    public void jobIsFinishedWithoutReschedule() {
        var service = new JobInfoSchedulerService();
        // The shadow shows jobFinished was called with no reschedule.
        run(2, service, null);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void threadSettingsApplyAndStayAroundAnInlineRun() {
        var policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        var settings = new com.google.firebase.concurrent.CustomThreadFactory(10, policy);
        // Recording the thread and its priority shows the task ran inline on the caller, after the
        // settings were applied.
        Runnable task = () -> calls.addAll(List.of(Thread.currentThread(), Process.getThreadPriority(0)));
        run(11, settings, task);
        assertEquals(List.of(Thread.currentThread(), 10), calls);
        assertEquals(10, Process.getThreadPriority(0));
        assertEquals(policy.toString(), StrictMode.getThreadPolicy().toString());
        // Restores the lax policy so the disk-read detection set by kind 11 does not leak into
        // later tests.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    }

    @Test
    public void viewTransitionEndsThenThrowsAndANullContainerIsNamed() {
        var container = new FrameLayout(RuntimeEnvironment.getApplication()) {
            public void endViewTransition(View view) { calls.add(view == null); }
        };
        // endViewTransition gets a null view before the NullPointerException is thrown.
        assertThrows(NullPointerException.class, () -> run(20, container, new transition.TransitionInfo()));
        assertEquals(List.of(true), calls);
        NullPointerException error = assertThrows(NullPointerException.class, () -> run(20, null, null));
        assertTrue(error.getMessage().contains("$container"));
    }

    @Test
    public void flushRunsAtZeroPendingFailsBelowZeroAndStopsAfterShutdown() {
        var callback = new androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecCallback() {
            public void flushInternal() { calls.add(pendingFlushCount); }
        };
        // Trace: the runs take the count from 2 to 1, then from 1 to 0, where flushInternal
        // records 0L, then from 0 to -1, which stores an IllegalStateException instead of
        // flushing.
        callback.pendingFlushCount = 2;
        run(21, callback, null);
        run(21, callback, null);
        run(21, callback, null);
        assertEquals(List.of(0L), calls);
        assertTrue(callback.internalException instanceof IllegalStateException);
        // After shutDown the run returns early, leaving the count at -1.
        callback.shutDown = true;
        run(21, callback, null);
        assertEquals(-1, callback.pendingFlushCount);
    }

    @Test
    public void bitmapGoesToTheSinkAndNullIsRefusedByName() {
        var holder = new bitmap.BitmapTarget();
        holder.sink = calls::add;
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        run(22, holder, bitmap);
        // Null fails the parameter check before the sink is reached, so calls keeps only the first
        // bitmap.
        NullPointerException error = assertThrows(NullPointerException.class, () -> run(22, holder, null));
        assertTrue(error.getMessage().contains("$bitmap"));
        assertEquals(List.of(bitmap), calls);
    }

    @Test
    public void cancelAllCancelsUnfinishedWorkAndRecordsTheTime() {
        long start = System.currentTimeMillis();
        // Rows a (state 0) and c (state 1) are cancelled and set to 5, so the states read 5255 in
        // row order, while b and d are untouched.
        run(18, workDatabase(), workManager);
        assertEquals(List.of("a", "c"), workManager.cancelled);
        assertEquals("5255", DatabaseUtils.stringForQuery(sqlite, "SELECT group_concat(state, '') FROM workspec", null));
        // calls[0] is the transaction check and calls[1] is the Preference written after it, with
        // a wall-clock time no earlier than start.
        var time = (Preference) calls.get(1);
        assertEquals(List.of("checked", "last_cancel_all_time_ms"), List.of(calls.get(0), time.key));
        assertTrue(time.value >= start);
    }

    @Test
    public void cancelByUuidCancelsThatWork() {
        workDatabase();
        UUID id = new UUID(0, 1);
        run(19, workManager, id);
        assertEquals(List.of(id.toString()), workManager.cancelled);
    }
}
