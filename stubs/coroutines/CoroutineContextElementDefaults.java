package coroutines;

import kotlin.jvm.functions.Function2;

/**
 * Replacement for the default methods of Kotlin's CoroutineContext.Element (get, minusKey) and
 * CoroutineContext.plus.
 */
public final class CoroutineContextElementDefaults {

    private CoroutineContextElementDefaults() {
    }

    /** The element itself if its key is key, else null. */
    public static CoroutineContextElement get(CoroutineContextElement element, CoroutineContextKey key) {
        return element.getKey().equals(key) ? element : null;
    }

    /** The empty context if the element's key is key, else the element. */
    public static CoroutineContext minusKey(CoroutineContextElement element, CoroutineContextKey key) {
        return element.getKey().equals(key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    /** self with every element of other added; an element of other replaces one with its key. */
    public static CoroutineContext plus(CoroutineContext self, CoroutineContext other) {
        if (other == EmptyCoroutineContext.INSTANCE) {
            return self;
        }
        return (CoroutineContext) other.fold(self, (acc, e) -> {
            CoroutineContextElement element = (CoroutineContextElement) e;
            CoroutineContext rest = ((CoroutineContext) acc).minusKey(element.getKey());
            // Kotlin's plus also moves any ContinuationInterceptor element to the end so it is
            // found first; this one does not, and just puts element after the rest.
            return rest == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(rest, element);
        });
    }

    /** A context of two or more elements: the left part plus one element. */
    private static final class CombinedContext implements CoroutineContext {
        private final CoroutineContext left;
        private final CoroutineContextElement element;

        CombinedContext(CoroutineContext left, CoroutineContextElement element) {
            this.left = left;
            this.element = element;
        }

        @Override
        public Object fold(Object initial, Function2 operation) {
            return operation.invoke(this.left.fold(initial, operation), this.element);
        }

        @Override
        public CoroutineContextElement get(CoroutineContextKey key) {
            CoroutineContextElement found = this.element.get(key);
            return found != null ? found : this.left.get(key);
        }

        @Override
        public CoroutineContext minusKey(CoroutineContextKey key) {
            if (this.element.get(key) != null) {
                return this.left;
            }
            CoroutineContext newLeft = this.left.minusKey(key);
            if (newLeft == this.left) {
                return this;
            }
            return newLeft == EmptyCoroutineContext.INSTANCE ? this.element : new CombinedContext(newLeft, this.element);
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return CoroutineContextElementDefaults.plus(this, context);
        }

        private int size() {
            return (Integer) fold(0, (count, e) -> (Integer) count + 1);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CombinedContext) || ((CombinedContext) other).size() != size()) {
                return false;
            }
            CoroutineContext that = (CoroutineContext) other;
            return (Boolean) fold(true, (all, e) -> (Boolean) all
                    && e.equals(that.get(((CoroutineContextElement) e).getKey())));
        }

        @Override
        public int hashCode() {
            return this.left.hashCode() + this.element.hashCode();
        }
    }
}
