/*
 * Holds seven short bit-count constants (0, 1, 4, 8, 16, 24, 32) in a class that cannot be
 * instantiated. Loading the class registers a binding with EnumBase that pairs each constant name
 * with its value as a Short.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitmap;

public final class BitCount extends com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase {
	public static final short BIT_COUNT_0 = (short) 0;
	public static final short BIT_COUNT_1 = (short) 1;
	public static final short BIT_COUNT_2 = (short) 4;
	public static final short BIT_COUNT_3 = (short) 8;
	public static final short BIT_COUNT_4 = (short) 16;
	public static final short BIT_COUNT_5 = (short) 24;
	public static final short BIT_COUNT_6 = (short) 32;

	private BitCount() {
    }

	static {
		com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase.register(new BitCountRegistrar());
	}

	private static final class BitCountRegistrar extends com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase.ConstantBinding {
		BitCountRegistrar() {
			super(BitCount.class, Short.class);
			// Names and values must stay in step with the fields above, because the binding
			// repeats them rather than reading the fields.
			addConstant("BIT_COUNT_0", 0L);
			addConstant("BIT_COUNT_1", 1L);
			addConstant("BIT_COUNT_2", 4L);
			addConstant("BIT_COUNT_3", 8L);
			addConstant("BIT_COUNT_4", 16L);
			addConstant("BIT_COUNT_5", 24L);
			addConstant("BIT_COUNT_6", 32L);
		}
	}
}
