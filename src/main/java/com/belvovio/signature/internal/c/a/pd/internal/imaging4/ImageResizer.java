/*
 * Resizes ARGB pixel arrays by cropping or padding around one of five anchors, by
 * nearest-neighbour sampling or by a weighted 7x7 neighbourhood. It can also render a cached
 * raster image at a new size through a resampler. resizePixels picks the method from the resize
 * type code. renderInto feeds rows from the image through ResizeSink into a new raster buffer. The
 * weight table is filled once when the class loads and only read afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArgumentNullException2;

class ImageResizer
{
	/**
	 * Taps reach three pixels on each side of the centre, which is why the weight table is 7 by 7.
	 */
	private static final int KERNEL_RADIUS = 3;
	private static final double[][] kernelWeights = new double[7][];

	// Precomputed two-dimensional Lanczos kernel weights.
	static
	{
		for (int i = 0; i < kernelWeights.length; i++)
		{
			kernelWeights[i] = new double[kernelWeights.length];
		}

		// Each weight is the product of two one-dimensional terms, 3 sin(pi t) sin(pi t / 3) /
		// (pi^2 t^2) for t = x and t = y, with 1 at t = 0. Offset -3 lands in index 0.
		for (int x = -KERNEL_RADIUS; x <= KERNEL_RADIUS; x++)
		{
			for (int y = -KERNEL_RADIUS; y <= KERNEL_RADIUS; y++)
			{
				double kx = 1;
				if (x != 0)
					kx = 3.0 * MathHelper
							.sin(x * Math.PI)
							* MathHelper.sin((x * Math.PI) / KERNEL_RADIUS)
							/ (Math.PI * Math.PI * x * x);
				double ky = 1;
				if (y != 0)
					ky = 3.0 * MathHelper
							.sin(y * Math.PI)
							* MathHelper.sin((y * Math.PI) / KERNEL_RADIUS)
							/ (Math.PI * Math.PI * y * y);
				kernelWeights[x + KERNEL_RADIUS][y + KERNEL_RADIUS] = kx * ky;
			}
		}
	}

	/**
	 * Type 0 only completes the buffer, with nothing drawn into it. Any other type builds a
	 * resampler from the old to the new size whose rows go through ResizeSink into the buffer. The
	 * buffer is disposed even when drawing throws.
	 */
	public static void renderInto(
			com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedRasterImage image,
			int newWidth,
			int newHeight,
			int resizeType
	)
	{
		com.belvovio.signature.internal.codec.core.pd.internal.imaging.RasterBuffer buffer = image.createBuffer(newWidth, newHeight);
		try
		{
			if (resizeType != 0)
			{
				ResizeSink sink = new ResizeSink(buffer);
				com.belvovio.signature.internal.c.a.pd.internal.imaging4.Resampler resampler =
						com.belvovio.signature.internal.c.a.pd.internal.imaging4.Resampler.createResampler(resizeType, image.getWidth(), image.getHeight(), newWidth, newHeight, sink);
				image.drawResampled(image.getBounds().copy(), resampler);
			}

			buffer.complete();
		}
		finally
		{
			if (buffer != null)
			{
				buffer.dispose();
			}
		}
	}

	public static int[] resizePixels(int[] pixels, int oldWidth, int oldHeight, int newWidth,
			int newHeight, int resizeType)
	{
		// Codes 1 to 5 crop or pad without scaling, 6 uses the weighted neighbourhood and 7
		// nearest neighbour. Code 0 returns a new array of the target size with no source pixels
		// in it, and any other code throws.
		switch (resizeType)
		{
			case 1: // top left
			case 2: // top right
			case 3: // bottom right
			case 4: // bottom left
			case 5: // center
				return copyRegion(pixels, oldWidth, oldHeight, newWidth, newHeight, resizeType);
			case 6:
				return resampleLanczos(pixels, oldWidth, oldHeight, newWidth, newHeight);
			case 7:
				return resampleNearest(pixels, oldWidth, oldHeight, newWidth, newHeight);
			case 0:
				return ArrayUtil.newIntArray(newWidth * newHeight);
		}

		throw new ArgumentOutOfRangeException2("resizeType", "The resize type is not supported.");
	}

	private static int[] copyRegion(int[] pixels, int oldWidth, int oldHeight, int newWidth,
			int newHeight, int resizeType)
	{
		int copyWidth;
		int copyHeight;
		int ox;
		int oy;
		int nx;
		int ny;
		// Only the overlap of the two sizes is copied; ox and oy give its corner in the source, nx
		// and ny in the target. For centre with 10x8 into 6x12, a 6x8 block is copied with ox = 2,
		// oy = 0, nx = 0 and ny = 2, so the target's top and bottom two rows get no source pixels.
		copyWidth = MathHelper.min(oldWidth, newWidth);
		copyHeight = MathHelper.min(oldHeight, newHeight);
		switch (resizeType)
		{
			case 1: // top left
				ox = 0;
				oy = 0;
				nx = 0;
				ny = 0;
				break;
			case 2: // top right
				ox = oldWidth - copyWidth;
				oy = 0;
				nx = newWidth - copyWidth;
				ny = 0;
				break;
			case 3: // bottom right
				ox = oldWidth - copyWidth;
				oy = oldHeight - copyHeight;
				nx = newWidth - copyWidth;
				ny = newHeight - copyHeight;
				break;
			case 4: // bottom left
				ox = 0;
				oy = oldHeight - copyHeight;
				nx = 0;
				ny = newHeight - copyHeight;
				break;
			case 5: // center
				ox = (oldWidth - copyWidth) / 2;
				oy = (oldHeight - copyHeight) / 2;
				nx = (newWidth - copyWidth) / 2;
				ny = (newHeight - copyHeight) / 2;
				break;
			default:
				throw new ArgumentOutOfRangeException2("resizeType", "The resize type is not supported.");
		}

		int[] ret = ArrayUtil.newIntArray(newWidth * newHeight);
		for (int y = 0; y < copyHeight; y++)
		{
			for (int x = 0; x < copyWidth; x++)
			{
				ret[x + nx + (y + ny) * newWidth] = pixels[x + ox + (y + oy) * oldWidth];
			}
		}

		return ret;
	}

	private static int[] resampleLanczos(int[] pixels, int oldWidth, int oldHeight, int newWidth,
			int newHeight)
	{
		if (pixels == null)
		{
			throw new ArgumentNullException2("pixels");
		}
		if (pixels.length != (oldWidth * oldHeight))
		{
			throw new ArgumentOutOfRangeException2("pixels",
					"The pixels length should be equal to the width*height");
		}

		// iSzX and iSzY are source pixels per target pixel, so shrinking 100 wide to 50 gives iSzX
		// = 2.
		double scaleX = ((double) newWidth) / oldWidth;
		double scaleY = ((double) newHeight) / oldHeight;

		double iSzX = 1 / scaleX;
		double iSzY = 1 / scaleY;

		double[][] newA = new double[newHeight][];
		double[][] newR = new double[newHeight][];
		double[][] newG = new double[newHeight][];
		double[][] newB = new double[newHeight][];
		double[][] newCoef = new double[newHeight][];
		// The outer loop runs over columns, so each row's accumulators are allocated when that row
		// is first reached, at dstX = 0.
		for (int dstX = 0; dstX < newWidth; dstX++)
		{
			for (int dstY = 0; dstY < newHeight; dstY++)
			{
				if (newR[dstY] == null)
				{
					newA[dstY] = new double[newWidth];
					newR[dstY] = new double[newWidth];
					newG[dstY] = new double[newWidth];
					newB[dstY] = new double[newWidth];
					newCoef[dstY] = new double[newWidth];
				}

				// The target pixel centre is mapped into the source and truncated. With iSzX = 2,
				// dstX 0 maps to source column 1 and dstX 49 to column 99.
				int centerX = (int) (iSzX * (dstX + 0.5));
				int centerY = (int) (iSzY * (dstY + 0.5));

				for (int kx = -KERNEL_RADIUS; kx <= KERNEL_RADIUS; kx++)
				{
					for (int ky = -KERNEL_RADIUS; ky <= KERNEL_RADIUS; ky++)
					{
						int srcX = centerX + kx;
						int srcY = centerY + ky;
						// Taps outside the image are skipped and their weights left out of
						// newCoef, so edge pixels are normalised only by the weights actually
						// used.
						if (srcX < 0 || srcX >= oldWidth || srcY < 0 || srcY >= oldHeight)
						{
							continue;
						}

						double coef = kernelWeights[kx + KERNEL_RADIUS][ky + KERNEL_RADIUS];
						newCoef[dstY][dstX] += coef;

						int rgb = pixels[srcX + (srcY * oldWidth)];
						int a = (rgb >> 24) & 0xFF;
						int r = (rgb >> 16) & 0xFF;
						int g = (rgb >> 8) & 0xFF;
						int b = rgb & 0xFF;

						newR[dstY][dstX] += coef * r;
						newG[dstY][dstX] += coef * g;
						newB[dstY][dstX] += coef * b;
						newA[dstY][dstX] += coef * a;
					}
				}
			}
		}

		int[] result = ArrayUtil.newIntArray(newHeight * newWidth);
		for (int dstX = 0; dstX < newWidth; dstX++)
		{
			for (int dstY = 0; dstY < newHeight; dstY++)
			{
				// Each weighted sum is divided by its weight total and rounded by adding 0.5
				// before truncation. The clamps then keep every channel in 0 to 255.
				int r = (int) ((newR[dstY][dstX] / newCoef[dstY][dstX]) + 0.5F);
				int g = (int) ((newG[dstY][dstX] / newCoef[dstY][dstX]) + 0.5F);
				int b = (int) ((newB[dstY][dstX] / newCoef[dstY][dstX]) + 0.5F);
				int a = (int) ((newA[dstY][dstX] / newCoef[dstY][dstX]) + 0.5F);
				if (a > 255)
					a = 255;
				if (a < 0)
					a = 0;
				if (r > 255)
					r = 255;
				if (g > 255)
					g = 255;
				if (b > 255)
					b = 255;
				if (r < 0)
					r = 0;
				if (g < 0)
					g = 0;
				if (b < 0)
					b = 0;

				result[dstX + (dstY * newWidth)] = com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterUtils
						.colorFromInt(com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterUtils.colorFromArgb(a, r, g, b));
			}
		}

		return result;
	}

	private static int[] resampleNearest(int[] pixels, int oldWidth, int oldHeight, int newWidth,
			int newHeight)
	{
		if (pixels == null)
		{
			throw new ArgumentNullException2("pixels");
		}
		if (pixels.length != (oldWidth * oldHeight))
		{
			throw new ArgumentOutOfRangeException2("pixels",
					"The pixels length should be equal to the width*height");
		}

		double scaleX = ((double) newWidth) / oldWidth;
		double scaleY = ((double) newHeight) / oldHeight;

		double iSzX = 1 / scaleX;
		double iSzY = 1 / scaleY;

		int[] result = ArrayUtil.newIntArray(newWidth * newHeight);
		// copy pixels
		for (int x = 0; x < newWidth; x++)
		{
			for (int y = 0; y < newHeight; y++)
			{
				// This uses the same centre mapping as the weighted path, without neighbours.
				// Scaling 3 wide to 7 gives iSzX of about 0.43, so x = 6 reads source column 2.
				int xx = (int) (iSzX * (x + 0.5));
				int yy = (int) (iSzY * (y + 0.5));
				result[x + (y * newWidth)] = pixels[xx + (yy * oldWidth)];
			}
		}

		return result;
	}

	/**
	 * Forwards each block of rows from the resampler, with its location, start point and
	 * destination point, to the buffer given at construction.
	 */
	private static class ResizeSink implements com.belvovio.signature.internal.codec.core.pd.internal.imaging.RasterSink
	{
		private final com.belvovio.signature.internal.codec.core.pd.internal.imaging.RasterBuffer surface;

		public ResizeSink(com.belvovio.signature.internal.codec.core.pd.internal.imaging.RasterBuffer surface)
		{
			this.surface = surface;
		}

		@Override
		public void writeRows(Rectangle2 location, int[] data, Point2 startPoint,
				Point2 destPoint)
		{
			surface.write(data, location.copy(), startPoint.copy(), destPoint.copy());
		}
	}
}
