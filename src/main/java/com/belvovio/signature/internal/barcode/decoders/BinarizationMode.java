/*
 * Integer constants for four binarization modes, 0 to 3, registered with EnumBase by name when the
 * class loads; the private constructor blocks instances.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.EnumBase;

class BinarizationMode extends EnumBase {
	public static final int NORMAL = 0;
	public static final int BINARIZED = 1;
	public static final int DECREASED_GRAY = 2;
	public static final int FAST = 3;

	static {
		EnumBase.register(new ValueEnumInfo(BinarizationMode.class,Integer.class) {{
			addValue("Normal", NORMAL);
			addValue("Binarized", BINARIZED);
			addValue("DecreasedGray", DECREASED_GRAY);
			addValue("Fast", FAST);
		}});
	}
	private BinarizationMode() {
	}
}
