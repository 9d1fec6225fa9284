/*
 * Holds the two detail levels as int constants and registers them with EnumBase as Simple for 0
 * and Full for 1.
 */
package com.belvovio.signature.internal.enumerations;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker()
public final class DetailLevel extends EnumBase {
	private DetailLevel() {
	}

	public final static int simple = 0;
	public final static int full = 1;

	static {
		EnumBase.register(new ValueEnumInfo(DetailLevel.class, Integer.class) {
			{
				addValue("Simple", 0L);
				addValue("Full", 1L);
			}
		});
	}
}
