package com.google.crypto.tink.shaded.protobuf;

public final class M_2 {
    /**
     * If list's p flag is false, it is replaced by list.a(10) when empty, or else by list.a(2 ×
     * size) (8 for size 4). The replacement is stored back at offset.
     */
    public static G_2 a(long offset, Object message) {
		G_2 list = (G_2) t0_2.c.i(offset, message);
		if (!((c_2) list).p) {
			int listSize = list.size();
			list = list.a(listSize == 0 ? 10 : listSize * 2);
			t0_2.p(offset, message, list);
		}
		return list;
	}
}
