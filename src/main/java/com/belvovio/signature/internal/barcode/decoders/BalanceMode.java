/*
 * Integer constants for two balance modes, registered with EnumBase by name when the class loads;
 * the private constructor blocks instances.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Defines the decoding balance mode.
 */
public class BalanceMode extends EnumBase {
	public static final int CLASSIC = 0;
	public static final int BALANCED = 1;
	static {
		EnumBase.register(new ValueEnumInfo(BalanceMode.class,Integer.class) {{
			addValue("blClassic", CLASSIC);
			addValue("blBalanced", BALANCED);
		}});
	}
	private BalanceMode() {
	}
}
