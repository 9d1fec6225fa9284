/*
 * Defines profile flag bits as long constants and registers them as a FlaggedEnum, with the class
 * marked @FlagsAttribute, so the values can be combined.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
final class ProfileFlags extends com.belvovio.signature.internal.c.a.i.system.Enum
{
	
    /**
     * Each constant is a distinct single bit (1, 2, 4, 8), so any OR of them is unique;
     * transparency with mediaNegative is 5.
     */
    public static final long transparency = 0x00000001;
	
	public static final long matte = 0x00000002;
	
	public static final long mediaNegative = 0x00000004;
	
    public static final long mediaBlackAndWhite = 0x00000008;
	static
	{
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.FlaggedEnum(ProfileFlags.class, Long.class)
		{
			{
				addConstant("Transparency", ProfileFlags.transparency);
				addConstant("Matte", ProfileFlags.matte);
				addConstant("MediaNegative", ProfileFlags.mediaNegative);
				addConstant("MediaBlackAndWhite", ProfileFlags.mediaBlackAndWhite);
			}
		});
	}

	private ProfileFlags()
	{
	}
}
