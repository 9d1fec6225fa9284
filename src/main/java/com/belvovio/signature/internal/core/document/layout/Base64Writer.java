/*
 * Encodes bytes read from an XmlInput into text lines on a StreamWriter2, either as
 * quoted-printable or as base64. Both encoders share one input buffer and stop reading when
 * src.read returns 0. Quoted-printable output is built in lineBuffer, with pos as its fill index.
 * Each line holds at most 76 columns and ends with a soft-break '=' or a data LF. Base64 output is
 * written as one line per 57 input bytes, which encode to exactly 76 characters.
 */
package com.belvovio.signature.internal.core.document.layout;

final class Base64Writer 
{
	private com.belvovio.signature.internal.document.layout.internal.StreamWriter2 output;
	private byte[] inputBuffer;
	private char[] lineBuffer;
	private int pos;

	Base64Writer(com.belvovio.signature.internal.document.layout.internal.StreamWriter2 output)
	{
		this.output = output;
		// Each read takes 4096 bytes and 56 more are spare. writeBase64 keeps up to 56 leftover
		// bytes at the front, so a full 4096-byte read after them still fits.
		inputBuffer = new byte[4096 + 56];
		// Room for 76 columns plus two, because CR and LF are appended without any column check.
		lineBuffer = new char[76 + 2];
	}

	final void writeQuoted(com.belvovio.signature.internal.document.layout.internal.XmlInput src) throws Exception
	{
		int bytesRead;
		byte[] buffer = inputBuffer;
		if ((bytesRead = src.read(buffer, 0, buffer.length - 56)) == 0)
		{
			return;
		}
		pos = 0;
		byte next = 0;
		// Cleared once the input is exhausted, so the loop makes one last pass over the appended
		// CR and then exits.
		boolean flag = true;
		int indBegin = 1;
		int indEnd = bytesRead;
		// This is a one-byte look-ahead: each step decides how to emit next from the byte b that
		// follows it, because whitespace and line-end handling depend on whether a CR comes next.
		next = buffer[0];
		while (true)
		{
			for (int i = indBegin; i < indEnd; i++)
			{
				byte b = buffer[i];
				// Columns left on the current line; for example, pos 74 gives c 2.
				int c = 76 - pos;
				int charp = next & 255;
				if (charp > 32 && next != 61 && charp < 127)
				{
					// A literal needs its own column plus one for a soft-break '=', unless the
					// following CR ends the line right here.
					if (c <= 1 && (b & 255) != 13)
					{
						softBreak();
					}
					putChar(next);
				}
				else if (charp == 13)
				{
					putChar(next);
				}
				else if (charp == 10)
				{
					putChar(next);
					flush();
				}
				else if (charp == 32 || charp == 9)
				{
					// Whitespace directly before a CR is escaped so that it does not end the
					// encoded line.
					if ((b & 255) == 13)
					{
						if (c < 3)
						{
							softBreak();
						}
						putEscaped(next);
					}
					else
					{
						// With one column left, the soft break comes first and the space starts
						// the next line. With two left, the space is written and the '=' takes the
						// last column.
						switch (c)
						{
							case 1:
							{
								softBreak();
								putChar(next);
								break;
							}
							case 2:
							{
								putChar(next);
								softBreak();
								break;
							}
							default:
							{
								putChar(next);
								break;
							}
						}
					}
				}
				else
				{
					// An escape takes three columns. With exactly three left, it fits only when a
					// CR follows, because otherwise the soft-break '=' would not fit.
					if (c < 3 || c == 3 && (b & 255) != 13)
					{
						softBreak();
					}
					putEscaped(next);
				}
				next = b;
			}
			if (!flag)
			{
				break;
			}
			indBegin = 0;
			if ((bytesRead = src.read(buffer, 0, buffer.length - 56)) == 0)
			{
				// a trailing CR serves as look-ahead for the last pending byte
				flag = false;
				indEnd = 1;
				buffer[0] = 13;
			}
			else
			{
				indEnd = bytesRead;
			}
		}
		if (pos != 0)
		{
			flushChars();
		}
	}

	private void putChar(byte b)
	{
		lineBuffer[pos++] = (char)(b & 255);
	}

	private void putEscaped(byte b)
	{
		lineBuffer[pos++] = '=';
		char[] value = com.belvovio.signature.internal.document.layout.internal.StringUtil2.hex(b);
		lineBuffer[pos++] = value[0];
		lineBuffer[pos++] = value[1];
	}

	private void flush() throws Exception
	{
		output.write(lineBuffer, 0, pos);
		pos = 0;
	}

	private void flushChars() throws Exception
	{
		output.writeChars(lineBuffer, 0, pos);
		pos = 0;
	}

	private void softBreak() throws Exception
	{
		lineBuffer[pos++] = '=';
		flushChars();
	}

	final void writeBase64(com.belvovio.signature.internal.document.layout.internal.XmlInput src) throws Exception
	{
		int bytesRead;
		int off = 0;
		while ((bytesRead = src.read(inputBuffer, off, 4096)) != 0)
		{
			int loaded = off + bytesRead;
			// Only whole 57-byte groups are encoded here. For example, 4096 loaded bytes give 71
			// lines (4047 bytes), and 49 bytes are moved to the front for the next read.
			int count = loaded / 57;
			if (count != 0)
			{
				int charOff = 0;
				for (int i = count; --i >= 0;)
				{
					String string = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.encodeBase64(inputBuffer, charOff, 57);
					output.writeLine(string);
					charOff += 57;
				}
				off = loaded - charOff;
				com.belvovio.signature.internal.core.document.layout.internal.ArrayUtil.copy(inputBuffer, charOff, inputBuffer, 0, off);
			}
			else
			{
				off = loaded;
			}
		}
		// The final partial group, under 57 bytes, becomes a shorter last line.
		if (off > 0)
		{
			String string = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.encodeBase64(inputBuffer, 0, off);
			output.writeLine(string);
		}
	}
}
