/*
 * Named vendor values 0 to 6, registered with EnumBase when the class initializes; VendorNames
 * keeps a display name for each of the same seven values and maps larger codes to 0.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.engine.common.system.EnumBase;

public final class FontVendor extends EnumBase
{
	private static final class VendorConstants extends EnumBase.Constants
	{
		VendorConstants()
		{
			super(FontVendor.class, Integer.class);
			addConstant("RESERVED", 0L);
			addConstant("AGFA", 1L);
			addConstant("BITSTREAM", 2L);
			addConstant("LINOTYPE", 3L);
			addConstant("MONOTYPE", 4L);
			addConstant("ADOBE", 5L);
			addConstant("BIGELOW_AND_HOLMES", 6L);
		}
	}

	static
	{
		EnumBase.register(new VendorConstants());
	}

	private FontVendor()
	{
	}
}
