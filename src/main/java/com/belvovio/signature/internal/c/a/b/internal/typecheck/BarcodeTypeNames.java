/*
 * Builds lookup names for barcode types by prefixing "gen" to encode type names and "rec" to
 * decode type names. allNames joins the names of every encode type with those of every supported
 * single decode type.
 */
package com.belvovio.signature.internal.c.a.b.internal.typecheck;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.collections2.GenericList;

public class BarcodeTypeNames
{
	static String[] encodeNames(BaseEncodeType... types)
	{
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++)
		{
			names[i] = encodeName(types[i]);
		}
		return names;
	}

	public static String encodeName(BaseEncodeType encodeType)
	{
		// For example, an encode type whose getTypeName returns X maps to "genX".
		return "gen" + encodeType.getTypeName();
	}

	static String[] decodeNames(SingleDecodeType... types)
	{
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++)
		{
			names[i] = decodeName(types[i]);
		}
		return names;
	}

	public static String decodeName(SingleDecodeType decodeType)
	{
		// Uses the prefix "rec", so an encode type and a decode type with the same type name still
		// get different names.
		return "rec" + decodeType.getTypeName();
	}

	static String[] allNames()
	{
		GenericList<String> source = new GenericList<>();
		// Encode names come first, followed by decode names, in the order their sources return
		// them.
		source.addRange(encodeNames(EncodeTypes.getAllEncodeTypes()));
		source.addRange(decodeNames(DecodeType.ALL_SUPPORTED_TYPES.getSingleTypes().toArray(new SingleDecodeType[0])));
		String[] result = source.toArray(new String[]{});
		return result;
	}
}
