/*
 * Recognises the CGM format from the first two bytes of a stream, read as a 16-bit big-endian
 * word, and checks the bit fields in that word.
 */
package com.belvovio.signature.internal.detect;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;

public class CgmFormatDetector implements ItemMatcher
{
	private String extension = ".cgm";

	static
	{
		TypeRegistry.register(15, 22223, 3, 358088509);
	}

	@Override
	public final boolean matches(StreamSlice stream, SignatureOptions options)
	{
		int header = 0;
		try
		{
			// The first byte becomes the high byte. A stream shorter than two bytes ends in the
			// catch and is reported as no match.
			header = (int)(((int)((int)stream.getBaseStream().readByte()) << 8) | stream.getBaseStream().readByte());
		}
		catch (EndOfStreamException2 ex)
		{
			return false;
		}

		// Bits 5 to 11 must equal 1 and all bits from 12 up must be zero. For bytes 0x00,0x20 the
		// word is 0x0020, so (0x20>>5)&0x7f is 1 and 0x0020>>12 is 0, which gives a match.
		if (((header >> 5) & 0x7f) == 1 && (header >> 12) == 0)
		{
			return true;
		}

		return false;
	}
}
