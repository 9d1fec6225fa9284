/*
 * Int codes 1–6 for how a pixel sample is stored: unsigned, signed, IEEE floating point, void, and
 * complex integer or floating point. Each code is registered with Enum under the same number, with
 * Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum;

public final class SampleFormat extends Enum {
	public static final int UINT = 1;
	public static final int INT = 2;
	public static final int IEEE_FP = 3;
	public static final int VOID = 4;
	public static final int COMPLEX_INT = 5;
	public static final int COMPLEX_IEEE_FP = 6;

	private SampleFormat() {
	}

	static {
		Enum.register(new Enum.SimpleEnum(SampleFormat.class, Integer.class) {
			{
				this.addConstant("Uint", 1L);
				this.addConstant("Int", 2L);
				this.addConstant("IeeeFp", 3L);
				this.addConstant("Void", 4L);
				this.addConstant("ComplexInt", 5L);
				this.addConstant("ComplexIeeeFp", 6L);
			}
		});
	}
}
