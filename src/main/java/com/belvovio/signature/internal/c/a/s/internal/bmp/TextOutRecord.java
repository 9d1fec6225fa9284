/*
 * Represents a plain text-output record, either built from a string or parsed from bytes. The
 * builders encode the text with the given charset into data and set the location. The bounds
 * variants also set the CLIPPED flag and keep per-character offsets. parse reads a 16-bit header,
 * the raw text bytes padded to an even length, and as many 16-bit offsets as fit in the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.text.TextOutFlags;

import java.awt.Point;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class TextOutRecord extends MetaRecord
{
	public TextOutRecord()
	{
	}

	/**
	 * Stores the encoded bytes and the original string; bounds and offsets stay unset.
	 */
	public TextOutRecord(String text, Charset charset, Point origin)
	{
		java.nio.ByteBuffer buffer = charset.encode(text);
		data = new byte[buffer.remaining()];
		buffer.get(data);
		location = origin;
		this.text = text;
	}

	public TextOutRecord(String text, Charset charset, Rectangle bounds)
	{
		this(text, charset, bounds, null);
	}

	/**
	 * The location is taken from the bounds' top-left corner.
	 */
	public TextOutRecord(String text, Charset charset, Rectangle bounds, int[] offsets)
	{
		java.nio.ByteBuffer buffer = charset.encode(text);
		data = new byte[buffer.remaining()];
		buffer.get(data);
		location = bounds.getLocation();
		this.bounds = bounds;
		flags = TextOutFlags.CLIPPED;
		this.text = text;
		// offsets are only kept when there is one per character
		if (offsets != null && text.toCharArray().length == offsets.length)
		{
			this.offsets = (int[])offsets.clone();
		}
	}

	public int parse(byte[] buffer, int offset, int length)
		throws ChainedException
	{
		int pos = offset;
		int current;
		// The record stores y first and x second, so x is read at offset+2.
		location = new Point(ByteReader.readInt16(buffer, offset + 2), ByteReader.readInt16(buffer, offset));
		offset += 4;
		int len = ByteReader.readInt16(buffer, offset);
		offset += 2;
		flags = ByteReader.readInt16(buffer, offset);
		offset += 2;
		// An 8-byte rectangle follows only when the record is clipped or opaque.
		if ((flags & (TextOutFlags.CLIPPED | TextOutFlags.OPAQUE)) != 0)
		{
			bounds = ByteReader.readBounds(buffer, offset);
			offset += 8;
		}
		data = copyBytes(buffer, offset, len);
		// text bytes are padded to an even length
		current = offset + (len + 1) / 2 * 2;
		// Offsets are read only when at least 2 bytes remain, capped at one per byte of text.
		// Example: len 5 with no bounds ends the text at 14 bytes; with length 24, the remaining
		// 10 bytes give 5 offsets.
		if (current - pos < length - 1)
		{
			offsets = new int[Math.min(len, (length - (current - pos)) / 2)];
			for (int i = 0; i < offsets.length; i++, current += 2)
			{
				offsets[i] = ByteReader.readInt16(buffer, current);
			}
		}
		return current - pos;
	}
}
