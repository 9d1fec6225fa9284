/*
 * Unpacks an array of 32-bit ARGB ints, stored row by row, into four ByteMatrix planes in the
 * order alpha, red, green, blue. The constructor does all the unpacking, and the getters then hand
 * out the filled matrices. Width, height and channel count are fixed at construction. The
 * protected setters change only the reported values, not the planes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.matrices.ByteMatrix;

/**
 * Splits packed 32 bit ARGB pixels into four byte planes.
 */
class Argb32Planes
{

	/**
	 * Index 0 holds alpha, 1 red, 2 green, 3 blue, and each matrix is width by height.
	 */
	private final ByteMatrix[] planes;
	private int width;
	private int height;
	private int channelCount;

	public Argb32Planes(int[] packedImage, int width)
	{
		planes =
			new ByteMatrix[4];

		if (packedImage == null)
			throw new ArgumentNullException("packedImage");

		// Rejects a zero width, an empty array, or a length that is not a whole multiple of width.
		// For example, 12 pixels with width 4 give height 3, while width 5 throws ImageException.
		if (width != 0 && (packedImage.length != 0) && (packedImage.length % width == 0))
		{
			int height = packedImage.length / width;
			this.width = width;
			this.height = height;

			this.channelCount = 4;

			for (int p = 0; p < 4; p++)
			{
				planes[p] = new ByteMatrix(width, height);
			}

			// packedIndex advances with x inside y, so pixel (x, y) is read from index y * width +
			// x.
			int packedIndex = 0;
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; (int) x < width; x++, packedIndex++)
				{
					int pixel = packedImage[packedIndex];

					// Each channel is one byte of the int: 0x80FF4020 gives alpha 0x80, red 0xFF,
					// green 0x40, blue 0x20. The cast stores signed bytes, so alpha 0x80 reads
					// back as -128.
					byte alphaPanelValue = (byte) ((pixel >> 24) & 255);
					byte redPanelValue = (byte) ((pixel >> 16) & 255);
					byte greenPanelValue = (byte) ((pixel >> 8) & 255);
					byte bluePanelValue = (byte) (pixel & 255);
					planes[0].set(x, y, alphaPanelValue);
					planes[1].set(x, y, redPanelValue);
					planes[2].set(x, y, greenPanelValue);
					planes[3].set(x, y, bluePanelValue);
				}
			}
		}
		else
		{

			throw new ImageException(StringFormatter.format("Either packedImage or width parameter is invalid", new Object[0]));

		}
	}

	public ByteMatrix getAlphaPlane()
	{
		return planes[0];
	}

	public ByteMatrix getRedPlane()
	{
		return planes[1];
	}

	public ByteMatrix getGreenPlane()
	{
		return planes[2];
	}

	public ByteMatrix getBluePlane()
	{
		return planes[3];
	}

	public int getWidth()
	{
		return this.width;
	}

	protected void setWidth(int value)
	{
		this.width = value;
	}

	public int getHeight()
	{
		return this.height;
	}

	protected void setHeight(int value)
	{
		this.height = value;
	}

	public int getChannelCount()
	{
		return this.channelCount;
	}

	protected void setChannelCount(int value)
	{
		this.channelCount = value;
	}
}
