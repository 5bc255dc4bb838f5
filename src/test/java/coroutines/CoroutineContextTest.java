/*
 * Tests the context algebra of coroutine contexts. Elements are keyed by CoroutineContextKey and
 * queried with get, minusKey, fold and plus. EmptyCoroutineContext acts as the neutral value for
 * each of these. Two different keys are used so that replacing an element can be told apart from
 * combining two.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.junit.Test;

public class CoroutineContextTest {
    /**
     * An anonymous subclass gives a second key distinct from ContextKey.INSTANCE.
     */
    private static final CoroutineContextKey OTHER_KEY = new CoroutineContextKey() { };
    private static final EmptyCoroutineContext EMPTY = EmptyCoroutineContext.INSTANCE;

    private static AbstractCoroutineContextElement element(CoroutineContextKey key) {
        return new AbstractCoroutineContextElement(key) { };
    }

    @Test
    public void elementAnswersForItsOwnKeyOnly() {
        AbstractCoroutineContextElement element = element(ContextKey.INSTANCE);
        assertSame(ContextKey.INSTANCE, element.getKey());
        assertSame(element, element.get(ContextKey.INSTANCE));
        assertNull(element.get(OTHER_KEY));
        assertSame(EMPTY, element.minusKey(ContextKey.INSTANCE));
        assertSame(element, element.minusKey(OTHER_KEY));
        // Folding one element makes a single call, so List::of yields [start, element].
        assertEquals(List.of("start", element), element.fold("start", List::of));
    }

    @Test
    public void plusReplacesTheSameKeyAndCombinesOthers() {
        AbstractCoroutineContextElement a = element(ContextKey.INSTANCE);
        AbstractCoroutineContextElement b = element(ContextKey.INSTANCE);
        AbstractCoroutineContextElement c = element(OTHER_KEY);
        assertSame(a, a.plus(EMPTY));
        assertSame(b, a.plus(b));

        CoroutineContext both = a.plus(c);
        assertSame(a, both.get(ContextKey.INSTANCE));
        assertSame(c, both.get(OTHER_KEY));
        assertSame(c, both.minusKey(ContextKey.INSTANCE));
        // Combining the same two elements in either order gives equal contexts.
        assertEquals(both, c.plus(a));
        // Adding b, keyed like a, replaces a and keeps c.
        CoroutineContext replaced = both.plus(b);
        assertSame(b, replaced.get(ContextKey.INSTANCE));
        assertSame(c, replaced.get(OTHER_KEY));
    }

    @Test
    public void emptyContextIsNeutralAndRejectsNull() {
        // Folding the empty context never calls the operation, so the initial value comes back
        // unchanged.
        assertEquals("start", EMPTY.fold("start", (acc, e) -> { throw new AssertionError(e); }));
        assertNull(EMPTY.get(OTHER_KEY));
        assertSame(EMPTY, EMPTY.minusKey(OTHER_KEY));
        CoroutineContext element = element(OTHER_KEY);
        assertSame(element, EMPTY.plus(element));
        assertThrows(NullPointerException.class, () -> EMPTY.get(null));
        assertThrows(NullPointerException.class, () -> EMPTY.plus(null));
        assertEquals(0, EMPTY.hashCode());
        assertEquals("EmptyCoroutineContext", EMPTY.toString());
    }
}
