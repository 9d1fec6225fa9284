/*
 * Holds one path bounds entry (two short coordinates, a left/top/right/bottom rectangle, an extent
 * and enabled/locked flags) and writes it in a fixed 26-byte layout. VectorMaskBlock writes arrays
 * of these and counts 26 bytes for each in its getLength.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;

public class PathBoundsRecord
{
	private short x;
	private short y;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int extent;
	private boolean enabled;
	private boolean locked;

	public short getX()
	{
		return x;
	}

	public void setX(short x)
	{
		this.x = x;
	}

	public short getY()
	{
		return y;
	}

	public void setY(short y)
	{
		this.y = y;
	}

	public int getLeft()
	{
		return left;
	}

	public void setLeft(int left)
	{
		this.left = left;
	}

	public int getTop()
	{
		return top;
	}

	public void setTop(int top)
	{
		this.top = top;
	}

	public int getRight()
	{
		return right;
	}

	public void setRight(int right)
	{
		this.right = right;
	}

	public int getBottom()
	{
		return bottom;
	}

	public void setBottom(int bottom)
	{
		this.bottom = bottom;
	}

	public int getExtent()
	{
		return extent;
	}

	public void setExtent(int extent)
	{
		this.extent = extent;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * A null stream throws ArgumentNullException before anything is written, and photoshopVersion
	 * does not change the layout.
	 */
	public void writeTo(ImageStream streamContainer, int photoshopVersion)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException("streamContainer");
		}

		// The layout is 2 + 2 bytes for x and y, 16 for the four edges in left, top, right, bottom
		// order, 4 for the extent and 1 + 1 for the flags, 26 in total.
		streamContainer.write(ByteConverter.toBytes(this.x));
		streamContainer.write(ByteConverter.toBytes(this.y));

		streamContainer.write(ByteConverter.toBytes(this.left));
		streamContainer.write(ByteConverter.toBytes(this.top));
		streamContainer.write(ByteConverter.toBytes(this.right));
		streamContainer.write(ByteConverter.toBytes(this.bottom));

		streamContainer.write(ByteConverter.toBytes(this.extent));

		// Each flag takes a single byte: 1 for true and 0 for false.
		streamContainer.writeByte(this.enabled ? (byte) 1 : (byte) 0);
		streamContainer.writeByte(this.locked ? (byte) 1 : (byte) 0);
	}
}
