package com.google.crypto.tink.shaded.protobuf;

public class L_2 {

    /**
     * Volatile so the double-checked locking below publishes a and b to other threads.
     */
    public volatile X_2 a;

    public volatile k_2 b;

    /**
     * The first value wins. Once a is set, later calls ignore value and return the stored one.
     */
    public final X_2 a(X_2 value) {
        if (this.a == null) {
            synchronized (this) {
                if (this.a == null) {
                    try {
                        if (false) {
                            throw (J_2) null;
                        }
                        this.a = value;
                        this.b = l_2.q;
                    } catch (J_2 e) {
                        this.a = value;
                        this.b = l_2.q;
                    }
                }
            }
        }
        return this.a;
    }

    /**
     * Computed once, from a or as l_2.q when a is null, then reused.
     */
    public final l_2 b() {
        if (this.b != null) {
            return this.b;
        }
        synchronized (this) {
            if (this.b != null) {
                return this.b;
            }
            if (this.a == null) {
                this.b = l_2.q;
            } else {
                this.b = ((a_2) this.a).i();
            }
            return this.b;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof L_2)) {
            return false;
        }
        L_2 otherField = (L_2) other;
        Y_2 value = this.a;
        Y_2 otherValue = otherField.a;
        if (value == null && otherValue == null) {
            return b().equals(otherField.b());
        } else if (value != null && otherValue != null) {
            return value.equals(otherValue);
        } else {
            // When only one side holds a, the other side is filled via a(value.b()) before
            // comparing.
            if (value != null) {
                return value.equals(otherField.a(value.b()));
            }
            return a(otherValue.b()).equals(otherValue);
        }
    }

    @Override
    public final int hashCode() {
        // Equal objects may hold different forms (a versus b), and a constant keeps hashCode
        // consistent with equals.
        return 1;
    }
}
