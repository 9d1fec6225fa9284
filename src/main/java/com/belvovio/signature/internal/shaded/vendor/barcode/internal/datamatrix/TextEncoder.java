/*
 * Data Matrix Text encoding reuses C40's packing unchanged, only swapping the tables. Lowercase
 * letters join the base set, uppercase move to shift 3.
 */
package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;

/** 
 Represents Text encoding scheme for Data Matrix
*/
public class TextEncoder extends C40Encoder
{
	public TextEncoder()
	{
		latchToAscii = (char)254;
		shift1Code = (byte)0;
		shift2Code = (byte)1;
		shift3Code = (byte)2;
		upperShiftCode = (byte)30;
		// The first three characters are placeholders that lookups skip.
		c40Set = "*** 0123456789abcdefghijklmnopqrstuvwxyz";
		shift2Set = "!\"#$%&'()*+,-./:;<=>?@[\\]^_";
		shift3Set = "`ABCDEFGHIJKLMNOPQRSTUVWXYZ{|}~\u007f";
		this.encodeMode = DataMatrixEncodeMode.TEXT;
	}
}
