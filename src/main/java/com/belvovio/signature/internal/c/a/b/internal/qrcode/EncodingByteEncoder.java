/*
 * Turns text into a list of boxed bytes using the charset given at construction, copying each byte
 * from CharsetHolder.getBytes in order. With a null charset it hands the text to a new
 * DefaultByteEncoder instead.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;
import java.util.ArrayList;
import java.util.List;

class EncodingByteEncoder implements ByteEncoder
{
	/**
	 * Per instance, so each encoder encodes with the charset passed to its own constructor.
	 */
	private CharsetHolder encoding;
	/**
	 * Returns false at the first char above 255 and true otherwise, including for an empty string.
	 */
	private static boolean isLatin1(String s)
	{
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (255 < c) return false;
		}
		return true;
	}

	public EncodingByteEncoder(CharsetHolder encodingValue)
	{
		encoding = encodingValue;
		
	}
	
	@Override
	public List<Byte> encode(String text)
	{
		if (encoding == null) return new DefaultByteEncoder().encode(text);

		List<Byte> result = new ArrayList<Byte>();
		byte[] buffer = encoding.getBytes(text);
		
		for (byte bt : buffer)
		{
			result.add(bt);
		}
		return result;
	}
}
