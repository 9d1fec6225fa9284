/*
 * Declares three integer modes, 0 through 2, and registers them under the same names through
 * Enum.register when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.shaded.vendor.imaging.system.Enum;

final public class GrayScaleMode extends Enum 
{
	public static final int Default=0;
	public static final int SkipGrays=1;
	public static final int AltGrays=2;
	static
	{ Enum.register(new Enum.SimpleEnum(GrayScaleMode.class, Integer.class) {{ addConstant ("Default", 0L);
	addConstant ("SkipGrays", 1L);
	addConstant ("AltGrays", 2L); }});
	};
}
