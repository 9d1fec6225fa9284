/*
 * Static lookup tables that give a code, display name, parameter and kind for each font source
 * type value from -1 to 6, read by adding one to the value.
 */
package com.belvovio.signature.internal.fonts2;

//Tables indexed by font source type; the index is shifted by one so that NONE (-1) maps to slot 0.
public class FontSourceInfo
{
	private static int[] typeCodes =
	{
		-1,
		0x00, 0x14, 0x0A, 0x0B,
		0x0F, 0x10,
		-1
	};
	
	private static int[] typeFlags =
	{
		-1,
		-1, -1, -1, -1, -1, -1, 0x00
	};
	
	private static String[] typeNames =
	{
		"Unknown",
		"PCL Bitmap",
		"Resolution-Specified Bitmap",
		"Intellifont Bound Scalable",
		"Intellifont Unbound Scalable",
		"TrueType Scalable (bound or unbound)",
		"Universal Scalable (bound or unbound)",
		""
	};
	
	private static int[] typeParams =
	{
		-1,
		0x04, 0x04, 0x0A, 0x0A,
		0x0F, 0x10,
		-1
	};
	
	private static int[] typeKinds =
	{
		-1,
		0x00, 0x00, -1, -1,
		0x01, -1,
		-1
	};
	
	public static int getTypeCode(int i)
	{
		// The +1 shift turns -1 into slot 0. For example, getTypeCode(4) reads typeCodes[5], which
		// is 0x0F. Any value outside -1 to 6 throws ArrayIndexOutOfBoundsException.
		return typeCodes[i + 1];
	}

	public static String getTypeName(int i)
	{
		return typeNames[i + 1];
	}

	public static int getTypeParam(int i)
	{
		return typeParams[i + 1];
	}

	public static int getTypeKind(int i)
	{
		return typeKinds[i + 1];
	}
}
