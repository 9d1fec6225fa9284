/*
 * Unpacks an array of 64-bit ARGB longs, stored row by row, into four PixelMatrix planes holding
 * 16-bit channels in the order alpha, red, green, blue. All unpacking happens in the constructor,
 * and the getters return the filled matrices. Unlike the 32-bit variant, public setters can
 * replace any plane after construction without a size check. A replaced plane may then differ from
 * what getWidth and getHeight report.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.matrices.PixelMatrix;

/**
 * Splits packed 64 bit ARGB pixels into four 16 bit planes.
 */
public class Argb64Planes
{

	/**
	 * Index 0 holds alpha, 1 red, 2 green, 3 blue.
	 */
	private final PixelMatrix[] planes;

	private int width;

	private int height;

	private int channelCount;

	public Argb64Planes(long[] packedImage, int width)
	{
		planes = new PixelMatrix[4];

		if (packedImage == null)
			throw new ArgumentNullException("packedImage");

		// Rejects a zero width, an empty array, or a length that is not a whole multiple of width.
		// For example, 8 pixels with width 2 give height 4.
		if (width != 0 && (packedImage.length != 0) && (packedImage.length % width == 0))
		{
			int height = packedImage.length / width;
			this.width = width;
			this.height = height;

			this.channelCount = 4;

			for (int p = 0; p < 4; p++)
			{
				planes[p] = new PixelMatrix(width, height);
			}

			int packedIndex = 0;
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; (int) x < width; x++)
				{
					// The post-increment keeps packedIndex at y * width + x for each pixel.
					long pixel = packedImage[packedIndex++];

					// Each channel takes 16 bits: alpha bits 48 to 63, red 32 to 47, green 16 to
					// 31, blue 0 to 15. The shift is signed, but masking with 65535 afterwards
					// keeps every value in 0..65535. For example, 0xFFFF000000000000L yields alpha
					// 65535, not -1.
					int alphaPanelValue = (int) ((pixel >> 48) & 65535);
					planes[0].set(x, y, alphaPanelValue);
					int redPanelValue = (int) ((pixel >> 32) & 65535);
					planes[1].set(x, y, redPanelValue);
					int greenPanelValue = (int) ((pixel >> 16) & 65535);
					planes[2].set(x, y, greenPanelValue);
					int bluePanelValue = (int) (pixel & 65535);
					planes[3].set(x, y, bluePanelValue);
				}
			}
		}
		else
		{
			throw new ImageException(StringFormatter.format("Either packedImage or width parameter is invalid", new Object[0]));
		}
	}

	public final PixelMatrix getAlphaPlane()
	{
		return planes[0];
	}

	/**
	 * Replaces the plane reference directly; neither its size nor null is checked.
	 */
	public final void setAlphaPlane(PixelMatrix value)
	{
		planes[0] = value;
	}

	public final PixelMatrix getRedPlane()
	{
		return planes[1];
	}

	public final void setRedPlane(PixelMatrix value)
	{
		planes[1] = value;
	}

	public final PixelMatrix getGreenPlane()
	{
		return planes[2];
	}

	public final void setGreenPlane(PixelMatrix value)
	{
		planes[2] = value;
	}

	public final PixelMatrix getBluePlane()
	{
		return planes[3];
	}

	public final void setBluePlane(PixelMatrix value)
	{
		planes[3] = value;
	}

	public final int getWidth()
	{
		return this.width;
	}

	protected final void setWidth(int value)
	{
		this.width = value;
	}

	public final int getHeight()
	{
		return this.height;
	}

	protected final void setHeight(int value)
	{
		this.height = value;
	}

	public final int getChannelCount()
	{
		return this.channelCount;
	}

	protected final void setChannelCount(int value)
	{
		this.channelCount = value;
	}
}
