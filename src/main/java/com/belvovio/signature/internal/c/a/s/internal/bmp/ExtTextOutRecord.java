/*
 * Parses an extended text-output record from a byte buffer into the MetaRecord fields. It reads a
 * fixed header with the reference point, character count, flags and bounds. It then reads the text
 * and optional per-character offsets from positions given relative to shift rather than to offset.
 * Extended records hold UTF-16LE text, two bytes per character; the others hold one byte per
 * character, decoded as ISO-8859-1.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public final class ExtTextOutRecord extends MetaRecord
{
	public ExtTextOutRecord()
	{
	}

	public int parse(byte[] buffer, int offset, int shift, boolean extended)
		throws ChainedException
	{
		int pos = offset;
		// The fixed header is an 8-byte point, a 4-byte count, a 4-byte text position, 4-byte
		// flags, a 16-byte rectangle and a 4-byte offset-array position, 40 bytes in all.
		location = ByteReader.readPoint(buffer, offset);
		offset += 8;
		int len = ByteReader.readInt32(buffer, offset);
		offset += 4;
		int dataOff = ByteReader.readInt32(buffer, offset);
		offset += 4;
		flags = ByteReader.readInt32(buffer, offset);
		offset += 4;
		bounds = ByteReader.readRect16(buffer, offset);
		offset += 16;
		int offsetsOff = ByteReader.readInt32(buffer, offset);
		offset += 4;
		// Text and offset positions are stored relative to the record start passed as shift, not
		// to the header position.
		int current = shift + dataOff;
		try
		{
			if (extended)
			{
				data = copyBytes(buffer, current, 2 * len);
				text = new String(buffer, current, 2 * len, "UTF-16LE");
				current += 2 * len;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// decode the UTF-16 characters one by one
			char[] chars = new char[len];
			for (int i = 0; i < len; i++, current += 2)
			{
				chars[i] = ByteReader.readChar16(buffer, current);
			}
			text = new String(chars);
		}
		if (!extended)
		{
			data = copyBytes(buffer, current, len);
			text = new String(data, StandardCharsets.ISO_8859_1);
		}
		if (offsetsOff > 0)
		{
			current = shift + offsetsOff;
			// flag 0x2000 doubles the number of offset entries
			offsets = new int[(flags & 0x2000) != 0 ? 2 * len : len];
			// Each entry is a 4-byte int, so len 5 with flag 0x2000 reads 10 entries and advances
			// current by 40.
			for (int i = 0; i < offsets.length; i++, current += 4)
			{
				offsets[i] = ByteReader.readInt32(buffer, current);
			}
		}
		// Returns how far current ended past the starting offset, measured after the text or the
		// offset table, whichever was read last.
		return current - pos;
	}
}
