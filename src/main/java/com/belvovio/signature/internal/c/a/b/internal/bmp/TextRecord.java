/*
 * Reads and writes a compact text record of 16-bit fields. The layout is a point stored y first, a
 * byte count, flags, an optional 8-byte rectangle, the string bytes padded to an even length, and
 * optional 16-bit per-character values. The constructors encode the text with the given charset
 * into data, and getSize reports how many bytes write produces for the current fields.
 */
package com.belvovio.signature.internal.c.a.b.internal.bmp;

import com.belvovio.signature.internal.codec.core.base.internal.constants.RenderFlags;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Point;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class TextRecord extends BinaryRecord
{
	public TextRecord()
	{
	}

	public TextRecord(String text, Charset charset, Point location)
	{
		ByteBuffer decoded = charset.encode(text);
		this.data = new byte[decoded.remaining()];
		decoded.get(data);

		this.location = location;
		this.text = text;
	}

	public TextRecord(String text, Charset charset, Rectangle bounds)
	{
		this(text, charset, bounds, null);
	}

	public TextRecord(String text, Charset charset, Rectangle bounds, int[] indices)
	{
		ByteBuffer decoded = charset.encode(text);
		this.data = new byte[decoded.remaining()];
		decoded.get(data);

		this.location = bounds.getLocation();
		this.bounds = bounds;
		// FLAG_B makes getSize, write and parse include the rectangle.
		this.flags = RenderFlags.FLAG_B;
		this.text = text;

		// Indices are kept only when there is exactly one per char of text; otherwise indices
		// stays null.
		if (indices != null && text.toCharArray().length == indices.length)
		{
			this.indices = (int[]) indices.clone();
		}
	}

	public int parse(byte[] buffer, int offset, int boundary) throws FormatException2
	{
		int bpos = offset;
		// The y value comes first in the buffer and x second, which write mirrors.
		this.location = new Point(ByteCodec.readShort(buffer, offset + 2), ByteCodec.readShort(buffer, offset));
		offset += 4;

		short length = ByteCodec.readShort(buffer, offset);
		offset += 2;

		this.flags = ByteCodec.readShort(buffer, offset);
		offset += 2;

		if ((flags & (RenderFlags.FLAG_A | RenderFlags.FLAG_B)) != 0)
		{
			this.bounds = ByteCodec.readShortRectangle(buffer, offset);
			offset += 8;
		}

		// text is not set here; only the raw bytes are kept.
		this.data = BinaryRecord.copyBytes(buffer, offset, length);

		// Skips the string and its pad byte: length 5 advances 6, and length 4 advances 4.
		offset += (length + 1) / 2 * 2;
		// Indices are read only if at least two bytes remain before boundary, and at most length
		// values are read. For example, boundary 30, offset 20 and length 8 read min(8, 5) = 5.
		if (offset < boundary - 1)
		{
			this.indices = new int[Math.min(length,  (boundary - offset) / 2)];
			for (int i = 0; i < indices.length; i++, offset += 2)
			{
				this.indices[i] = ByteCodec.readShort(buffer, offset);
			}
		}
		// Returns the number of bytes consumed, whereas write returns the end position in the
		// buffer.
		return offset - bpos;
	}

	public int getSize()
	{
		return 8 + (((flags & (RenderFlags.FLAG_A | RenderFlags.FLAG_B)) != 0) ? 8 : 0) + ByteCodec.alignToEven(data.length)
				+ (indices != null ? (indices.length * 2) : 0);
	}

	public int write(byte[] buffer, int offset)
	{
		int pos = offset;

		ByteCodec.writeShort(buffer, offset, (short) this.location.y);
		offset += 2;
		ByteCodec.writeShort(buffer, offset, (short) this.location.x);
		offset += 2;
		// The count is data.length, not text.length(), and the cast to short keeps only the low 16
		// bits.
		ByteCodec.writeShort(buffer, offset, (short)this.data.length);
		offset += 2;
		ByteCodec.writeShort(buffer, offset, (short)flags);
		offset += 2;

		if ((flags & (RenderFlags.FLAG_A | RenderFlags.FLAG_B)) != 0)
		{
			ByteCodec.writeShortRectangle(buffer, offset, this.bounds);
			offset += 8;
		}

		System.arraycopy(data, 0, buffer, offset, data.length);
		offset += ByteCodec.alignToEven(data.length);
		// Write character indices
		if (this.indices != null)
		{
			for (int i = 0; i < indices.length; i++, offset += 2)
			{
				ByteCodec.writeShort(buffer, offset, (short) this.indices[i]);
			}
		}
		return offset;
	}
}
