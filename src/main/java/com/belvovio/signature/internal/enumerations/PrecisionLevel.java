/*
 * Holds int constants low and full, 2 and 3, and registers them with EnumBase as Low and Full;
 * each registered long matches its constant.
 */
package com.belvovio.signature.internal.enumerations;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class PrecisionLevel extends EnumBase {

	private PrecisionLevel() {
	}

	/**
	* low = 2;
	*/
	public final static int low = 2;
	/**
	* full = 3;
	*/
	public final static int full = 3;

	static {
		EnumBase.register(new ValueEnumInfo(PrecisionLevel.class, Integer.class) {
			{
				addValue("Low", 2L);
				addValue("Full", 3L);
			}
		});
	}
}
