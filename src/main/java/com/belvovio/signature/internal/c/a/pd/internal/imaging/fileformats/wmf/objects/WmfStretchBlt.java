package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

/**
 * The StretchBlt record specifies the transfer block of color data from the source device context 
 * to the destination device context.
 */
public class WmfStretchBlt extends WmfObject
{
	/**
	 * A 32-bit unsigned code held in a signed int, so codes with the high bit set read back
	 * negative. Compare whole values, not ranges.
	 */
	private int rasterOperation;
	/**
	 * The four sizes are documented as unsigned 16-bit but stored in shorts. For example, a width
	 * of 40000 reads back as -25536, and getSrcWidth() & 0xFFFF gives back 40000. None of them is
	 * checked against the others.
	 */
	private short srcHeight;
	private short srcWidth;
	/**
	 * Both positions start non-null, and their setters throw before assigning when given null, so
	 * these fields are never null.
	 */
	private Point srcPosition = new Point();
	private short destHeight;
	private short destWidth;
	private Point dstPosition = new Point();
	/**
	 * Not used to tell the two records apart and must not affect unmarshaling. It is held only as
	 * read.
	 */
	private short reserved;
	
	/**
	 * Stored by reference and null until set.
	 */
	private WmfBitmap16 bitmap;

	/**
	 * Gets raster operation.
	 * A 32-bit unsigned integer that specifies how the source's color data for the destination rectangle 
	 * is to be combined with the destination's color data. 
	 * This value MUST be one of the raster operation codes, defined in the Raster Operation section of the WinGdi.h Windows header.
	 *
	 * @return The ROP code.
	 */
	public int getRasterOperation()
	{
		return this.rasterOperation;
	}

	/**
	 * Sets raster operation.
	 * A 32-bit unsigned integer that specifies how the source's color data for the destination rectangle 
	 * is to be combined with the destination's color data. 
	 * This value MUST be one of the raster operation codes, defined in the Raster Operation section of the WinGdi.h Windows header.
	 *
	 * @param value The ROP code.
	 */
	public void setRasterOperation(int value)
	{
		this.rasterOperation = value;
	}

	/**
	 * Gets SRC height.
	 * A 16-bit unsigned integer that defines the source height, in logical units.
	 *
	 * @return The height.
	 */
	public short getSrcHeight()
	{
		return this.srcHeight;
	}

	/**
	 * Sets SRC height.
	 * A 16-bit unsigned integer that defines the source height, in logical units.
	 *
	 * @param value The height.
	 */
	public void setSrcHeight(short value)
	{
		this.srcHeight = value;
	}

	/**
	 * Gets SRC width.
	 * A 16-bit unsigned integer that defines the source width, in logical units.
	 *
	 * @return The width.
	 */
	public short getSrcWidth()
	{
		return this.srcWidth;
	}

	/**
	 * Sets SRC width.
	 * A 16-bit unsigned integer that defines the source width, in logical units.
	 *
	 * @param value The width.
	 */
	public void setSrcWidth(short value)
	{
		this.srcWidth = value;
	}

	/**
	 * Gets SRC position.
	 * The point, in logical units, of the upper-left corner of the source bitmap.
	 *
	 * @return The position.
	 */
	public Point getSrcPosition()
	{
		// Returns the result of Clone(), not the field itself, so callers do not receive the
		// stored point.
		return this.srcPosition.Clone();
	}

	/**
	 * Sets SRC position.
	 * The point, in logical units, of the upper-left corner of the source bitmap.
	 *
	 * @param value The position.
	 */
	public void setSrcPosition(Point value)
	{
		// value.Clone() dereferences value, so a null argument throws NullPointerException and the
		// old position stays in place.
		this.srcPosition = value.Clone();
	}

	/**
	 * Gets destination height.
	 * A 16-bit unsigned integer that defines the destination height, in logical units.
	 *
	 * @return The height.
	 */
	public short getDestHeight()
	{
		return this.destHeight;
	}

	/**
	 * Sets destination height.
	 * A 16-bit unsigned integer that defines the destination height, in logical units.
	 *
	 * @param value The height.
	 */
	public void setDestHeight(short value)
	{
		this.destHeight = value;
	}

	/**
	 * Gets destination width.
	 * A 16-bit unsigned integer that defines the destination width, in logical units.
	 *
	 * @return The width.
	 */
	public short getDestWidth()
	{
		return this.destWidth;
	}

	/**
	 * Sets destination width.
	 * A 16-bit unsigned integer that defines the destination width, in logical units.
	 *
	 * @param value The width.
	 */
	public void setDestWidth(short value)
	{
		this.destWidth = value;
	}

	/**
	 * Gets destination position.
	 * The point, in logical units, of the upper-left corner of the destination rectangle.
	 *
	 * @return The destination position.
	 */
	public Point getDstPosition()
	{
		// Returns the result of Clone(), so the stored destination point is not handed out
		// directly.
		return this.dstPosition.Clone();
	}

	/**
	 * Sets destination position.
	 * The point, in logical units, of the upper-left corner of the destination rectangle.
	 *
	 * @param value The destination position.
	 */
	public void setDstPosition(Point value)
	{
		// As with the source position, a null argument throws before the field changes.
		this.dstPosition = value.Clone();
	}

	/**
	 * Gets reserved.
	 * This value is not used to differentiate the functions of the two MetaRecords. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @return The reserved.
	 */
	public short getReserved()
	{
		return this.reserved;
	}

	/**
	 * Sets reserved.
	 * This value is not used to differentiate the functions of the two MetaRecords. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @param value The reserved.
	 */
	public void setReserved(short value)
	{
		this.reserved = value;
	}

	/**
	 * Gets bitmap.
	 *
	 * @return The bitmap.
	 */
	public WmfBitmap16 getBitmap()
	{
		return this.bitmap;
	}

	/**
	 * Sets bitmap.
	 *
	 * @param value The bitmap.
	 */
	public void setBitmap(WmfBitmap16 value)
	{
		this.bitmap = value;
	}
}
