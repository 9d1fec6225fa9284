/*
 * Fax option flags, marked with FlagsAttribute and registered as a FlaggedEnum over Long; each
 * nonzero value is a distinct single bit.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum;

@FlagsAttribute
public final class FaxOptions extends Enum {
	/**
	 * ENCODING_1D is 0 and means the 2D bit is clear, so test it as (opts & ENCODING_2D) == 0,
	 * because ANDing with 0 is always 0; ENCODING_2D | FILL_BITS gives 5.
	 */
	public static final long ENCODING_1D = 0L;
	public static final long ENCODING_2D = 1L;
	public static final long UNCOMPRESSED = 2L;
	public static final long FILL_BITS = 4L;

	private FaxOptions() {
	}

	static {
		Enum.register(new Enum.FlaggedEnum(FaxOptions.class, Long.class) {
			{
				this.addConstant("Encoding1D", 0L);
				this.addConstant("Encoding2D", 1L);
				this.addConstant("Uncompressed", 2L);
				this.addConstant("FillBits", 4L);
			}
		});
	}
}
