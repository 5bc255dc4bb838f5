package app.dispatch;

import java.util.*;

/** What the DispatchTask tests share: the calls their fakes record, and a one-line run. */
abstract class DispatchTests {
    final List<Object> calls = new ArrayList<>();

    static void run(int kind, Object target, Object payload) {
        new DispatchTask(kind, target, payload).run();
    }
}
