/*
 * Encodes text with the given charset after putting U+FEFF in front of it, and returns the bytes
 * in charset order as a boxed list.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;
import java.util.ArrayList;
import java.util.List;

class BomByteEncoder implements ByteEncoder
{
	private final CharsetHolder encoding;

	public BomByteEncoder(CharsetHolder encoding)
	{
		this.encoding = encoding;
	}

	/**
	 * Encodes the text prefixed with a byte order mark.
	 */
	@Override
	public List<Byte> encode(String text)
	{
		List<Byte> result = new ArrayList<Byte>();
		char bomCharacter = (char)0xFEFF;
		// The mark is encoded as part of the same string, so its bytes follow the charset's own
		// byte order and width.
		byte[] buffer = encoding.getBytes(bomCharacter + text);
		for (byte bt : buffer)
		{
			result.add(bt); 
		}
		return result;
	}
}
