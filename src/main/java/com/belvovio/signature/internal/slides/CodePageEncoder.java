/*
 * Converts one character into bytes for a code-page identifier byte. A static table maps
 * identifier bytes to charset names. encodeCharacter first encodes the character with the default
 * encoding, then converts those bytes into the mapped charset when the identifier is in the table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.buffer3.Encoding2;

class CodePageEncoder
{
	/**
	 * Filled once by the static block. Keys are signed bytes, so entries such as 0x80 are stored
	 * as negative values, and callers must pass the same byte cast to match them.
	 */
	private static final Dictionary<Byte, String> charsetByCodePage = new Dictionary<Byte, String>();

	static
	{
		charsetByCodePage.addItem((byte) 0x00, "ISO-8859-1");
		charsetByCodePage.addItem((byte) 0x4d, "shift_jis");
		charsetByCodePage.addItem((byte) 0x80, "shift_jis");
		charsetByCodePage.addItem((byte) 0x81, "ks_c_5601-1987");
		charsetByCodePage.addItem((byte) 0x82, "Johab");
		charsetByCodePage.addItem((byte) 0x86, "gb2312");
		charsetByCodePage.addItem((byte) 0x88, "big5");
		charsetByCodePage.addItem((byte) 0xa1, "windows-1253");
		charsetByCodePage.addItem((byte) 0xa2, "iso-8859-9");
		charsetByCodePage.addItem((byte) 0xa3, "windows-1258");
		charsetByCodePage.addItem((byte) 0xb1, "windows-1255");
		charsetByCodePage.addItem((byte) 0xb2, "windows-1256");
		charsetByCodePage.addItem((byte) 0xba, "windows-1257");
		charsetByCodePage.addItem((byte) 0xcc, "windows-1251");
		charsetByCodePage.addItem((byte) 0xde, "windows-874");
		charsetByCodePage.addItem((byte) 0xee, "windows-1250");
	}

	public static byte[] encodeCharacter(char ch, byte codePage)
	{
		byte[] byts = Encoding2.getDefaultEncoding().getBytes(new char[] {ch});
		// An identifier missing from the table returns the default-encoding bytes unchanged, and
		// no conversion is attempted.
		if (!Boolean.valueOf(charsetByCodePage.containsKey(codePage)).booleanValue())
		{
			return byts;
		}

		String charset = charsetByCodePage.get_Item(codePage);
		return Encoding2.convert(Encoding2.getDefaultEncoding(), Charsets.forName(charset), byts);
	}
}
