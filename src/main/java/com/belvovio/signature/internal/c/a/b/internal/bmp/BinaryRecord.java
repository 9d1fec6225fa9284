/*
 * Abstract base for parsed text records. It holds the fields they share: an anchor point, decoded
 * text, raw bytes, a flag word, a bounding box and per-character index values. Subclasses fill
 * these fields while parsing or constructing, and the getters return the stored references.
 */
package com.belvovio.signature.internal.c.a.b.internal.bmp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatException2;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class BinaryRecord
{
	Point location;
	String text = null;
	byte[] data = null;
	int flags;
	Rectangle bounds;
	int[] indices;

	/**
	 * Copies newLength bytes starting at offset. A range that runs past the end of the source
	 * raises ArrayIndexOutOfBoundsException, and a negative length raises
	 * NegativeArraySizeException.
	 */
	public static byte[] copyBytes(byte[] bytesOriginal, int offset, int newLength) throws FormatException2
	{
		byte[] bytesCopy = new byte[newLength];
		for (int i = 0; i < newLength; i++)
		{
			bytesCopy[i] = bytesOriginal[offset++];
		}
		return bytesCopy;
	}

	public void setLocation(Point value) { location = value; }
	public Point getLocation() { return location; }

	public String getText() { return text; }
	public void setText(String value) { text = value; }

	public void setBounds(Rectangle value) { bounds = value; }
	public Rectangle getBounds() { return bounds; }

	public void setData(byte[] value) { data = value; }
	public byte[] getData() { return data; }

	public int getType() { return flags; }

	public int[] getIndices() { return indices; }
}
