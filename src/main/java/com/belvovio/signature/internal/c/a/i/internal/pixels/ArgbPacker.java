package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.matrices.ByteMatrix;

/**
 * Internal class that is responsible to pack ARGB panels
 * 
 */
final class ArgbPacker
{

	private ArgbPacker()
	{
	}

	/**
	 * Packs four panels of ARGB image and returns 32 bit image.
	 * 
	 * @param alphaPanel
	 *            alpha panel.
	 * @param redPanel
	 *            red panel.
	 * @param greenPanel
	 *            green panel.
	 * @param bluePanel
	 *            blue panel.
	 * @param width
	 *            Returns packed image width.
	 * @return Returns 32 bit packed image.
	 */
	static int[] packArgb(ByteMatrix alphaPanel,
		ByteMatrix redPanel, ByteMatrix greenPanel,
		ByteMatrix bluePanel, int[] width)
	{
		// All four panels must be non-null and share the same width and height.
		if (alphaPanel == null || redPanel == null || greenPanel == null || bluePanel == null)
			throw new ImageException("One of panels has null value");
		if (alphaPanel.getWidth() != redPanel.getWidth() || (alphaPanel.getWidth() != greenPanel.getWidth()) ||
			(alphaPanel.getWidth() != bluePanel.getWidth()) || (alphaPanel.getHeight() != redPanel.getHeight()) ||
			(alphaPanel.getHeight() != greenPanel.getHeight()) || (alphaPanel.getHeight() != bluePanel.getHeight()))
			throw new ImageException("The source image can't be packed");
		// The width goes back to the caller through the one-element array.
		width[0] = alphaPanel.getWidth();
		int height = alphaPanel.getHeight();
		// Row-major layout: pixel (x, y) is stored at y * width + x.
		int[] packedImage = new int[width[0] * height];
		int index = 0;
		int y = 0, x;
		// Masking with 255 stops byte sign extension. For example, A=255, R=16, G=32, B=48 gives
		// 0xFF102030, which is a negative int.
		for (; y < height; y++)
			for (x = 0; x < width[0]; x++, index++)
				packedImage[index] =
					((redPanel.get(x, y) & 255) << 16) | ((greenPanel.get(x, y) & 255) << 8) |
						((bluePanel.get(x, y) & 255) << 0) | ((alphaPanel.get(x, y) & 255) << 24);
		return packedImage;
	}
}
