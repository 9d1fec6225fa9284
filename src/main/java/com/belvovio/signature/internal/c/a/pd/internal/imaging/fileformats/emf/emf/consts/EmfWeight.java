/*
 * Holds twelve byte codes for font weight, numbered 0 through 11, and registers a matching
 * name-to-value table with the shared Enum base class when the class is first initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

final public class EmfWeight extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
	
	private EmfWeight() {
	}

	public final static byte PAN_ANY = 0;
	public final static byte PAN_NO_FIT = 1;
	public final static byte PAN_WEIGHT_VERY_LIGHT = 2;
	public final static byte PAN_WEIGHT_LIGHT = 3;
	public final static byte PAN_WEIGHT_THIN = 4;
	public final static byte PAN_WEIGHT_BOOK = 5;
	public final static byte PAN_WEIGHT_MEDIUM = 6;
	public final static byte PAN_WEIGHT_DEMI = 7;
	public final static byte PAN_WEIGHT_BOLD = 8;
	public final static byte PAN_WEIGHT_HEAVY = 9;
	public final static byte PAN_WEIGHT_BLACK = 10;
	public final static byte PAN_WEIGHT_NORD = 11;

	/**
	 * Lists the same twelve names and values as the fields above, with Byte as the value type; a
	 * new field needs its own addConstant call here, or the registered table will lack it.
	 */
	private static final class WeightValues extends SimpleEnum {

		public WeightValues() {
			super(EmfWeight.class, Byte.class);
			addConstant("PAN_ANY", 0x00L);
			addConstant("PAN_NO_FIT", 0x01L);
			addConstant("PAN_WEIGHT_VERY_LIGHT", 0x02L);
			addConstant("PAN_WEIGHT_LIGHT", 0x03L);
			addConstant("PAN_WEIGHT_THIN", 0x04L);
			addConstant("PAN_WEIGHT_BOOK", 0x05L);
			addConstant("PAN_WEIGHT_MEDIUM", 0x06L);
			addConstant("PAN_WEIGHT_DEMI", 0x07L);
			addConstant("PAN_WEIGHT_BOLD", 0x08L);
			addConstant("PAN_WEIGHT_HEAVY", 0x09L);
			// 0x0A and 0x0B are 10 and 11, matching PAN_WEIGHT_BLACK and PAN_WEIGHT_NORD.
			addConstant("PAN_WEIGHT_BLACK", 0x0AL);
			addConstant("PAN_WEIGHT_NORD", 0x0BL);
		}
	}

	static {
		com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new WeightValues());
	}
}
