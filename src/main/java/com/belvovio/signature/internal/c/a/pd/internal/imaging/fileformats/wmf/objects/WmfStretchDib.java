package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The StretchDIB record specifies the transfer of a block of pixels 
 * according to the specified raster operation from the source to the destination rectangle.
 */
public class WmfStretchDib extends WmfObject
{
	/**
	 * A 32-bit unsigned raster operation code held in a signed int, so codes with the high bit set
	 * read back negative. Compare whole values, not ranges.
	 */
	private int rasterOperation;
	/**
	 * Also 32-bit unsigned in an int. It is stored without being checked against known usage
	 * values.
	 */
	private int colorUsage;
	/**
	 * The eight sizes and coordinates below are documented as unsigned 16-bit but held in signed
	 * shorts. For example, 40000 reads back as -25536, and getXSrc() & 0xFFFF gives back 40000.
	 * Source and destination sizes may differ, and nothing here checks them against each other or
	 * against the bitmap.
	 */
	private short srcHeight;
	private short srcWidth;
	/**
	 * The coordinates are kept as separate y and x shorts rather than as a Point as in
	 * WmfStretchBlt. There is therefore no Clone step on get or set, and no null case to guard.
	 */
	private short ySrc;
	private short xSrc;
	private short destHeight;
	private short destWidth;
	private short yDest;
	private short xDest;
	/**
	 * This field starts non-null, but the setter assigns directly, unlike the Point setters in
	 * WmfStretchBlt. Null can therefore be stored, and getSourceBitmap then returns null.
	 */
	private WmfDeviceIndependentBitmap sourceBitmap = new WmfDeviceIndependentBitmap();

	/**
	 * Gets raster operation.
	 * A 32-bit unsigned integer that specifies how the source's color data for the destination rectangle 
	 * is to be combined with the destination's color data. 
	 * This value MUST be one of the raster operation codes, defined in the Raster Operation section of the WinGdi.h Windows header.
	 *
	 * @return The raster operation code.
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
	 * @param value The raster operation code.
	 */
	public void setRasterOperation(int value)
	{
		this.rasterOperation = value;
	}

	/**
	 * Gets color usage.
	 * A 32-bit unsigned integer that defines how to use the Colors member in the bitmap info of a source DIB.
	 * @return The color usage.
	 */
	public int getColorUsage()
	{
		return this.colorUsage;
	}

	/**
	 * Sets color usage.
	 * A 32-bit unsigned integer that defines how to use the Colors member in the bitmap info of a source DIB.
	 * @param value The color usage.
	 */
	public void setColorUsage(int value)
	{
		this.colorUsage = value;
	}

	/**
	 * Gets SRC height.
	 * A 16-bit unsigned integer that defines the source height, in logical units.
	 *
	 * @return The source height.
	 */
	public short getSrcHeight()
	{
		return this.srcHeight;
	}

	/**
	 * Sets SRC height.
	 * A 16-bit unsigned integer that defines the source height, in logical units.
	 *
	 * @param value The source height.
	 */
	public void setSrcHeight(short value)
	{
		this.srcHeight = value;
	}

	/**
	 * Gets SRC width.
	 * A 16-bit unsigned integer that defines the source width, in logical units.
	 *
	 * @return The source width.
	 */
	public short getSrcWidth()
	{
		return this.srcWidth;
	}

	/**
	 * Sets SRC width.
	 * A 16-bit unsigned integer that defines the source width, in logical units.
	 *
	 * @param value The source width.
	 */
	public void setSrcWidth(short value)
	{
		this.srcWidth = value;
	}

	/**
	 * Gets SRC Y.
	 * A 16-bit unsigned integer that defines the y-coordinate, in logical units, of the upper-left corner of the source DIB.
	 *
	 * @return The source y.
	 */
	public short getYSrc()
	{
		return this.ySrc;
	}

	/**
	 * Sets SRC Y.
	 *  A 16-bit unsigned integer that defines the y-coordinate, in logical units, of the upper-left corner of the source DIB.
	 *
	 * @param value The source y.
	 */
	public void setYSrc(short value)
	{
		this.ySrc = value;
	}

	/**
	 * Gets SRC X.
	 * A 16-bit unsigned integer that defines the x-coordinate, in logical units, of the upper-left corner of the source DIB.
	 *
	 * @return The source x.
	 */
	public short getXSrc()
	{
		return this.xSrc;
	}

	/**
	 * Sets SRC X.
	 * A 16-bit unsigned integer that defines the x-coordinate, in logical units, of the upper-left corner of the source DIB.
	 *
	 * @param value The source x.
	 */
	public void setXSrc(short value)
	{
		this.xSrc = value;
	}

	/**
	 * Gets destination height.
	 * A 16-bit unsigned integer that defines the destination height, in logical units.
	 *
	 * @return The destination height.
	 */
	public short getDestHeight()
	{
		return this.destHeight;
	}

	/**
	 * Sets destination height.
	 * A 16-bit unsigned integer that defines the destination height, in logical units.
	 *
	 * @param value The destination height.
	 */
	public void setDestHeight(short value)
	{
		this.destHeight = value;
	}

	/**
	 * Gets destination width.
	 * A 16-bit unsigned integer that defines the destination width, in logical units.
	 *
	 * @return The destination width.
	 */
	public short getDestWidth()
	{
		return this.destWidth;
	}

	/**
	 * Sets destination width.
	 * A 16-bit unsigned integer that defines the destination width, in logical units.
	 *
	 * @param value The destination width.
	 */
	public void setDestWidth(short value)
	{
		this.destWidth = value;
	}

	/**
	 * Gets destination y.
	 * A 16-bit unsigned integer defining the y-coordinate, in logical units, of the upper-left corner of the destination rectangle.
	 *
	 * @return The destination y.
	 */
	public short getYDest()
	{
		return this.yDest;
	}

	/**
	 * Sets destination y.
	 * A 16-bit unsigned integer defining the y-coordinate, in logical units, of the upper-left corner of the destination rectangle.
	 *
	 * @param value The destination y.
	 */
	public void setYDest(short value)
	{
		this.yDest = value;
	}

	/**
	 * Gets destination x.
	 * A 16-bit unsigned integer defining the x-coordinate, in logical units, of the upper-left corner of the destination rectangle.
	 *
	 * @return The destination x.
	 */
	public short getXDest()
	{
		return this.xDest;
	}

	/**
	 * Sets destination x.
	 * A 16-bit unsigned integer defining the x-coordinate, in logical units, of the upper-left corner of the destination rectangle.
	 *
	 * @param value The destination x.
	 */
	public void setXDest(short value)
	{
		this.xDest = value;
	}

	/**
	 * Gets source bitmap.
	 * A DeviceIndependentBitmap object that defines the source bitmap for this record. \r\n\par The values of the bmWidth and bmHeight fields MUST NOT be zero. \r\n\par If the color table of a source DIB is not explicitly set and the BitmapInfoHeader BitCount value is less than 16, a default color table is assigned. 
	 * The colors in the default table are determined by the system palette and the number of bits-per-pixel specified by the BitmapInfoHeader BitCount value. \r\n\par The system color table is used to map palette index entries to rectangle data.
	 *
	 * @return The source bitmap.
	 */
	public WmfDeviceIndependentBitmap getSourceBitmap()
	{
		// Returns the stored object itself, so changes made through it alter this record.
		return this.sourceBitmap;
	}

	/**
	 * Sets source bitmap.
	 * A DeviceIndependentBitmap object that defines the source bitmap for this record. \r\n\par The values of the bmWidth and bmHeight fields MUST NOT be zero. \r\n\par If the color table of a source DIB is not explicitly set and the BitmapInfoHeader BitCount value is less than 16, a default color table is assigned. 
	 * The colors in the default table are determined by the system palette and the number of bits-per-pixel specified by the BitmapInfoHeader BitCount value. \r\n\par The system color table is used to map palette index entries to rectangle data.
	 *
	 * @param value The source bitmap.
	 */
	public void setSourceBitmap(WmfDeviceIndependentBitmap value)
	{
		// Stored by reference. The documented rule that bmWidth and bmHeight are non-zero is not
		// checked here.
		this.sourceBitmap = value;
	}
}
