package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Integer constants registered with EnumBase by name. Each value must match its addConstant entry.
 * There is no constant for 0 or 1.
 */
public final class Compression extends EnumBase
{
	private Compression()
	{
	}
	/** 
	 LZW (Lempel-Ziv-Welch) compression.
	*/
	public static final int LZW = 2;
	/** 
	 Compression according to the CCITT (International Telephone and Telegraph Consultative Committee) 
	 specification, Recommendation T.4.
	*/
	public static final int CCITT3 = 3;
	/** 
	 Compression according to the CCITT (International Telephone and Telegraph Consultative Committee) 
	 specification, Recommendation T.6.
	*/
	public static final int CCITT4 = 4;
	/** 
	 CCITT (International Telephone and Telegraph Consultative Committee) RLE (Run-Length Encoding) compression.
	*/
	public static final int Rle = 5;
	/** 
	 No compression
	*/
	public static final int None = 6;
	
	static
	{
		// The names and values registered here must stay in step with the int fields above.
		EnumBase.register(new EnumBase.SimpleEnum(Compression.class, Integer.class) {
			{
				addConstant("LZW", 2L);
				addConstant("CCITT3", 3L);
				addConstant("CCITT4", 4L);
				addConstant("Rle", 5L);
				addConstant("None", 6L);
			}
		});
	}
}
