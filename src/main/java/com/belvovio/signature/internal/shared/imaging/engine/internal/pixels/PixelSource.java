package com.belvovio.signature.internal.shared.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.shared.imaging.engine.internal.drawing4.DecodeParameters;

/**
 * Represents pixel source.
 * 
 **/
public interface PixelSource
{
	
	/**
	 * Gets the size of raw pixel data
	 * 
	 * @return Returns {@code int}.The size.
	 **/
	int size();

	/**
	 * Gets next pixels.
	 * 
	 * @return The next pixels.
	 **/
	DecodeParameters getBuffer();

	/**
	 * Gets a value indicating whether there are some pixels left.
	 * 
	 * @return {@code true} if some pixels are left; otherwise {@code false}.
	 **/
	boolean hasMore();

	/**
	 * Skips rows
	 * 
	 * @param rowsCount
	 *            The rows to skip.
	 **/
	void skip(int rowsCount);

	void setRange(int start, int end);
	/**
	 * sourceData and row are typed Object, so each implementation decides which arrays it accepts
	 * and casts them itself.
	 */
	void readInto(byte[] buffer, int offset, Object sourceData, int sourceSize, int[] channels);
	void readRow(Object row, int positionY, int[] channels);
}
