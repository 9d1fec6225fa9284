/*
 * Encoding named ucs-4 that decodes with a Utf32Decoder and reports a four-byte preamble.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

public class Ucs4Encoding extends TypeKind
{
	public Ucs4Encoding() {
		decoder = new Utf32Decoder();
	}
	
	@Override
	public String getEncodingName() {
		return "ucs-4";
	}
	
	@Override
	public byte[] getPreamble() {
		// A new array is built on each call, so a caller changing it cannot affect later calls.
		final byte[] BOM = {(byte) -1, (byte) -2, (byte) 0, (byte) 0};
		return BOM;
	}

}
