/*
 * Byte-valued codes 0–12 for the kinds of fax code, each registered with Enum under the same
 * number with Byte as the value type to match the byte fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum;

public final class FaxCode extends Enum {
	/**
	 * NULL is 0, the default of a new byte field or array slot, so a code that was never set reads
	 * as NULL.
	 */
	public static final byte NULL = 0;
	public static final byte PASS = 1;
	public static final byte HORIZ = 2;
	public static final byte V0 = 3;
	public static final byte VR = 4;
	public static final byte VL = 5;
	public static final byte EXT = 6;
	public static final byte TERM_W = 7;
	public static final byte TERM_B = 8;
	public static final byte MAKE_UP_W = 9;
	public static final byte MAKE_UP_B = 10;
	public static final byte MAKE_UP = 11;
	public static final byte EOL = 12;

	private FaxCode() {
	}

	static {
		// The thirteen values run without gaps from 0 to 12, so each code can index its own slot
		// in a 13-entry table.
		Enum.register(new Enum.SimpleEnum(FaxCode.class, Byte.class) {
			{
				this.addConstant("Null", 0L);
				this.addConstant("Pass", 1L);
				this.addConstant("Horiz", 2L);
				this.addConstant("V0", 3L);
				this.addConstant("VR", 4L);
				this.addConstant("VL", 5L);
				this.addConstant("Ext", 6L);
				this.addConstant("TermW", 7L);
				this.addConstant("TermB", 8L);
				this.addConstant("MakeUpW", 9L);
				this.addConstant("MakeUpB", 10L);
				this.addConstant("MakeUp", 11L);
				this.addConstant("EOL", 12L);
			}
		});
	}
}
