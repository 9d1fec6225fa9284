package com.belvovio.signature.internal.c.a.pd.internal.raster6;

/**
 * Decoded row of raster image.
 */
public class RasterRow
{
	/**
	 * Default channel count. 
	 */
	public static final int DEFAULT_CHANNEL_COUNT = 4;
	
	/**
	 * Row data.
	 */
	private byte[] data;
	/**
	 * Width in pixels. 
	 */
	private int width;
	/**
	 * Compression method type.
	 */
	private CompressionMethod2 compression;
	/**
	 * Row height in pixels.
	 */
	private int height;
	/**
	 * Channel count in bytes. 
	 */
	private int channelCount = DEFAULT_CHANNEL_COUNT;

	/**
	 * Public class constructor.
	 * 
	 * @param data
	 *            Row data.
	 * @param width
	 *            Width in pixels.
	 * @param compression
	 *            Compression method type.
	 * @param height
	 *            Row height.
	 */
	public RasterRow(final byte[] data, final int width, final CompressionMethod2 compression, final int height)
	{
		// Keeps the caller's array reference, with no copy. Later changes by the caller show in
		// this row.
		this.data = data;
		this.width = width;
		this.compression = compression;
		this.height = height;
	}

	/**
	 * Getter for stored row data.
	 *
	 * @return Stored row data.
	 */
	public byte[] getData()
	{
		// Returns the internal array itself, not a copy.
		return data;
	}

	/**
	 * Setter for stored row data.
	 *
	 * @param data
	 *            Stored row data.
	 */
	public void setData(byte[] data)
	{
		this.data = data;
	}

	/**
	 * Getter for row width in pixels. 
	 *
	 * @return Row width.
	 */
	public int getWidth()
	{
		return width;
	}

	/**
	 * Setter for row width in pixels.
	 * 
	 * @param width
	 *            Row width in pixels.
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}

	/**
	 * Getter for compression method value. 
	 *
	 * @return Compression method value.
	 */
	public CompressionMethod2 getCompression()
	{
		return compression;
	}

	/**
	 * Setter for compression method value. 
	 *
	 * @param compression
	 *            Compression method value.
	 */
	public void setCompression(CompressionMethod2 compression)
	{
		this.compression = compression;
	}

	/**
	 * Getter for row height in pixels.
	 *
	 * @return Row height in pixels.
	 */
	public int getHeight()
	{
		return height;
	}

	/**
	 * Setter for row height in pixels.
	 *
	 * @param height
	 *            Row height in pixels.
	 */
	public void setHeight(int height)
	{
		this.height = height;
	}

	/**
	 * Getter for channel count value.
	 *
	 * @return Channel count value.
	 */
	public int getChannelCount()
	{
		return channelCount;
	}

	/**
	 * Setter for channel count value.
	 *
	 * @param channels
	 *            Channel count value.
	 */
	public void setChannelCount(int channels)
	{
		// channelCount is not set by the constructor. It stays DEFAULT_CHANNEL_COUNT (4) until
		// this is called, and the value is not range-checked.
		this.channelCount = channels;
	}
}
