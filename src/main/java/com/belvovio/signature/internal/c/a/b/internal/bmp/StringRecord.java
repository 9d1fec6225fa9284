/*
 * Reads and writes a text record with a 40-byte fixed header: point, character count, string
 * offset, flags, rectangle and distances offset. The string and the optional per-character
 * distances lie at offsets measured from a data start. SFlagW selects two-byte UTF-16LE characters
 * or one-byte ISO-8859-1 ones. parse fills the inherited fields, computeSize predicts the bytes
 * that write needs, and write emits the header followed by the string and the distances.
 */
package com.belvovio.signature.internal.c.a.b.internal.bmp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public final class StringRecord extends BinaryRecord
{
	public int parse(byte[] buffer, int offset, int dataStart, boolean SFlagW) throws FormatException2
	{
		int bpos = offset;
		this.location = ByteCodec.readPoint(buffer, offset);
		offset += 8;
		int numCharacters = ByteCodec.readInt(buffer, offset);
		offset += 4;
		int offsetToString = ByteCodec.readInt(buffer, offset);
		offset += 4;
		this.flags = ByteCodec.readInt(buffer, offset);
		offset += 4;
		this.bounds = ByteCodec.readRectangle(buffer, offset);
		offset += 16;
		int offsetToDistances = ByteCodec.readInt(buffer, offset);
		offset += 4;
		// The string is found at dataStart plus the stored offset, not at the end of the header.
		int sPoint = dataStart + offsetToString;
		if (SFlagW)
		{
			try
			{
				this.data = BinaryRecord.copyBytes(buffer, sPoint, numCharacters * 2);
				this.text = new String(buffer, sPoint, numCharacters * 2, "UTF-16LE");
				sPoint += numCharacters * 2;
			}
			catch  (UnsupportedEncodingException ex)
			{
				// Fallback that decodes each two-byte unit with ByteCodec.readChar; data was
				// already copied before the String constructor threw.
				char[] chars = new char[numCharacters];
				for (int z = 0; z < numCharacters; z++, sPoint += 2)
				{
					chars[z] = ByteCodec.readChar(buffer, sPoint);
				}
				this.text = new String(chars);
			}
		}
		else
		{
			this.data = BinaryRecord.copyBytes(buffer, sPoint, numCharacters);
			this.text = new String(this.data, StandardCharsets.ISO_8859_1);
		}

		if (offsetToDistances > 0)
		{
			sPoint = dataStart + offsetToDistances;
			// Flag bit 0x2000 doubles the count to two ints per character. For example, 3
			// characters with the bit set read 6 ints (24 bytes).
			this.indices = new int[(flags & 0x2000) != 0 ? (2 * numCharacters) : numCharacters];
			for (int i = 0; i < indices.length; i++)
			{
				this.indices[i] = ByteCodec.readInt(buffer, sPoint);
				sPoint += 4;
			}
		}
		// Returns how far past the record start reading ended. For example, bpos 100, dataStart
		// 100, string offset 40 and 3 wide characters with no distances give 146 - 100 = 46.
		return (sPoint - bpos);
	}

	public int computeSize(boolean SFlagW, int originOffset)
	{
		int sizeExcludingStringAndDistances = 40;
		int pos = sizeExcludingStringAndDistances;
		if (SFlagW)
		{
			int sPoint = sizeExcludingStringAndDistances;
			sPoint += ByteCodec.alignToEven(originOffset);
			sPoint -= originOffset;

			pos = sPoint;
		}

		if (this.indices != null)
		{
			pos = ByteCodec.padToWord(pos + this.text.length() * (SFlagW ? 2 : 1));
			pos += indices.length * 4;
		}
		else
		{
			pos += this.text.length() * (SFlagW ? 2 : 1);
		}
		return pos;
	}

	public int write(byte[] buffer, int offset, int baseOffset, boolean SFlagW)
	{
		int pos = offset;
		ByteCodec.writePoint(buffer, offset, this.location);
		offset += 8;
		// The count comes from text.length(), while narrow output copies data, so data is expected
		// to hold one byte per character of text.
		ByteCodec.writeInt(buffer, offset, this.text.length());
		offset += 4;

		int OffStart = 40 + baseOffset;
		{
			byte[] str_bytes = null;

			if (SFlagW)
			{
				try
				{
					str_bytes = this.text.getBytes("UTF-16LE");
					OffStart = ByteCodec.alignToEven(OffStart);
				}
				catch (Exception ex)
				{
				}
			}
			else
			{
				str_bytes = this.data;
			}
			int dpos = 0;
			if (this.indices != null)
			{
				// dpos stays 0 when there are no indices, and parse reads 0 as no distances.
				dpos = ByteCodec.padToWord(OffStart + str_bytes.length);
			}
			ByteCodec.writeInt(buffer, offset, (int)OffStart);
			offset += 4;
			ByteCodec.writeInt(buffer, offset, (int)this.flags);
			offset += 4;
			ByteCodec.writeRectangle(buffer, offset, this.bounds);
			offset += 16;
			ByteCodec.writeInt(buffer, offset, (int)dpos);
			offset += 4;
			System.arraycopy(str_bytes, 0, buffer, offset, str_bytes.length);
			offset += str_bytes.length;
			if (dpos > 0)
			{
				// dpos is relative to baseOffset, so it is turned back into a buffer position by
				// removing baseOffset and adding the record start pos.
				offset = dpos - baseOffset + pos;
				for (int i = 0; i < indices.length; i++, offset += 4)
				{
					ByteCodec.writeInt(buffer, offset, (int)indices[i]);
				}
			}
		}

		return offset;
	}
}
