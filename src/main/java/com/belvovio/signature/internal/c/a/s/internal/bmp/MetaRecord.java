/*
 * Base for parsed or built text records, sharing location, raw bytes, decoded text, flags, bounds
 * and per-character offsets that subclasses fill in and callers read back.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class MetaRecord
{
	Point location;
	String text = null;
	byte[] data = null;
	int flags;
	Rectangle bounds;
	int[] offsets;

	/**
	 * Copies count bytes starting at offset into a new array; the buffer must hold offset+count
	 * bytes.
	 */
	public static byte[] copyBytes(byte[] buffer, int offset, int count)
		throws ChainedException
	{
		byte[] data = new byte[count];
		for (int i = 0; i < count; i++, offset++)
		{
			data[i] = buffer[offset];
		}
		return data;
	}

	public void setLocation(Point point)
	{
		this.location = point;
	}

	public Point getLocation()
	{
		return location;
	}

	public String getText()
	{
		return text;
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public byte[] getData()
	{
		return this.data;
	}

	public int getFlags()
	{
		return flags;
	}

	public int[] getOffsets()
	{
		return offsets;
	}
}
