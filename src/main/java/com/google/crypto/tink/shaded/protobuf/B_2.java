package com.google.crypto.tink.shaded.protobuf;

public abstract class B_2 extends a_2.a_3 {


    public D_2 q;
    public final D_2 p;
    
    public B_2(D_2 defaultInstance) {
        this.p = defaultInstance;
        if (defaultInstance.r()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        this.q = defaultInstance.v();
    }

    public static void j(Object obj, Object obj2) {
        f0_2.c.a(obj.getClass()).a(obj, obj2);
    }

    @Override 
    public D_2 c() {
		return f();
	}
	 
	@Override
	public B_2 clone(){
		return g_3();
	}
		
    /**
     * Like f(), but throws m0_2 when D_2.q(result, true) rejects the result.
     */
    public final D_2 e() {
		D_2 result = f();
		if (D_2.q(result, true)) {
			return result;
		}
		throw new m0_2();
	}

    public final D_2 f() {
        if (!this.q.r()) {
            return this.q;
        }
        this.q.s();
        return this.q;
    }

    public final B_2 g_3() {
        B_2 builder = this.p.u();
        builder.q = f();
        return builder;
    }

    /**
     * When q.r() is false, q is swapped for a fresh p.v() holding q's fields, so later merges
     * leave the object f() returned unchanged.
     */
    public final void h() {
        if (this.q.r()) {
            return;
        }
        D_2 copy = this.p.v();
        j(copy, this.q);
        this.q = copy;
    }

    public final void i(D_2 message) {
        // Merging the default instance p is a no-op.
        if (this.p.equals(message)) {
            return;
        }
        h();
        j(this.q, message);
    }
}
