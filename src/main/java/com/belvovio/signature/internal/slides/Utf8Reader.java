/*
 * Decodes UTF-8, returning one code point per readByte call and passing 65536 through unchanged.
 */
package com.belvovio.signature.internal.slides;

class Utf8Reader extends BufferedSeekableStream
{
	public Utf8Reader(BufferedSeekableStream reader)
	{
		super(reader);
	}

	@Override
	public int readByte()
	{
		int code;
		// skip continuation bytes until a lead byte, an ASCII byte or 65536 is read
		do
		{
			code = super.readByte();
		} while (code >= 0x80 && (code & 0xC0) != 0xC0 && code != 65536);

		if (code < 0x80 || code == 65536) return code;
		else if ((code & 0xF0) == 0xF0)
		{
			return ((((((code & 0x07) << 6) | (super.readByte() & 0x3F)) << 6)
					| (super.readByte() & 0x3F)) << 6) | (super.readByte() & 0x3F);
		}
		else if ((code & 0xE0) == 0xE0)
		{
			// For example, E2 82 AC gives ((2<<6)|2)<<6|0x2C = 0x20AC.
			return ((((code & 0x0F) << 6) | (super.readByte() & 0x3F)) << 6) | (super.readByte() & 0x3F);
		}
		else if ((code & 0xC0) == 0xC0)
		{
			return ((code & 0x1F) << 6) | (super.readByte() & 0x3F);
		}

		return code;
	}
}
