package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.components.engine.barcode.internal.tuples.Pair;

/**
 * Thins edges using Sobel gradients and a copy of the source masked at junctions.
 */
public class EdgeThinner
{
	/**
	 * Border pixels keep angle 0xFF and magnitude 255.0f. Inner pixels get a magnitude and, where
	 * the gradient is not near zero, an angle from 0 to 179 degrees.
	 */
	public static Pair<ByteBitmap2, FloatBitmap> computeMagnitudeAndAngle(ByteBitmap2 src)
	{
		int height = src.height;
		int width = src.width;

		// first find magnitude and angle of edges after running sobel
		// initialize gradient bitmap
		ByteBitmap2 angle = new ByteBitmap2(width, height, (byte) 0xFF);
		FloatBitmap magnitude = new FloatBitmap(width, height, 255.0f);

		// get pixel arrays
		byte[] pdat = angle.data;
		float[] mdat = magnitude.data;

		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// The Sobel kernels read all eight neighbours, so border pixels are skipped. With
				// a width or height below 3 nothing is computed.
				if (x <= 0 || x >= src.width - 1 || y <= 0 || y >= src.height - 1)
				{
					// we are at the borders, skip
					continue;
				}

				double dx = sobelX(src, x, y);
				double dy = sobelY(src, x, y);

				// compute magnitude at this pixel
				mdat[y * width + x] = (float) MathUtil.sqrt(dx * dx + dy * dy);

				// compute angle of gradient at this pixel
				// be careful of zero-length and undefined vectors
				if (TypeHelper.castToInt(dy, 14) == 0 && TypeHelper.castToInt(dx, 14) == 0)
				{
					if (dy == 0)
					{
						// direction is vertical; this value is not stored
						double edgedir = (dx == 0 ? 0 : 90);
					}
				}
				else
				{
					// regular computation
					double edgedir = MathUtil.round(MathUtil.atan(dx / dy) * 180 / Math.PI);

					// make sure we're always positive
					if (edgedir < 0)
					{
						edgedir += 180;
					}

					// make sure that 180 degrees lands at 0
					if (edgedir >= 180)
					{
						edgedir = 0;
					}

					// Angles from 128 to 179 appear negative when read as a signed byte, so
					// readers mask with 0xFF.
					pdat[y * width + x] = TypeHelper.castToByte(edgedir, 14);
				}
			}
		}

		// return vector with magnitude and angle
		return new Pair<ByteBitmap2, FloatBitmap>(angle, magnitude);
	}

	/**
	 * Computes the Sobel gradient angle (when angle is true) or magnitude
	 * (when angle is false) of every inner pixel.
	 */
	public static ByteBitmap2 computeGradient(ByteBitmap2 src, boolean angle)
	{
		int height = src.height;
		int width = src.width;

		// initialize gradient bitmap
		ByteBitmap2 result = new ByteBitmap2(width, height, (byte) 0xFF);

		// get pixel arrays
		byte[] pdat = result.data;

		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				pdat[y * width + x] = (byte) 0xFF;

				if (x <= 0 || x >= src.width - 1 || y <= 0 || y >= src.height - 1)
				{
					// we are at the borders, skip
					continue;
				}

				double dx = sobelX(src, x, y);
				double dy = sobelY(src, x, y);

				if (!angle)
				{
					// compute magnitude at this pixel
					pdat[y * width + x] = (byte) MathUtil.sqrt(dx * dx + dy * dy);
				}
				else
				{
					// zero length vector
					if (dy == 0 && dx == 0)
					{
						// A zero vector keeps 0xFF, the same value as border pixels.
						continue;
					}

					// regular computation
					double edgedir = MathUtil.round(Math.atan(dx / dy) * 180 / Math.PI);

					// make sure we're always positive
					if (edgedir < 0)
					{
						edgedir += 180;
					}

					// make sure that 180 degrees lands at 0
					if (edgedir >= 180)
					{
						edgedir = 0;
					}

					pdat[y * width + x] = (byte) edgedir;
				}
			}
		}

		return result;
	}

	/**
	 * Copies the neighborhoods of base around every pixel of difference that is
	 * not a junction onto a white image.
	 */
	private static ByteBitmap2 maskedCopy(ByteBitmap2 base, ByteBitmap2 difference)
	{
		// mark junctions of the difference image
		ByteBitmap2 diffCopy = new ByteBitmap2(difference);
		for (int x = 0; x < difference.width; x++)
		{
			for (int y = 0; y < difference.height; y++)
			{
				// diffCopy holds 0 for ordinary pixels and 0xFF for junctions. Border pixels are
				// never junctions.
				diffCopy.setPixel(x, y, (byte) 0);

				if (isJunction(difference, x, y))
				{
					diffCopy.setPixel(x, y, (byte) 0xFF);
				}
			}
		}

		// The output starts white, so only copied neighbourhoods carry source pixels.
		ByteBitmap2 maskedImage = new ByteBitmap2(diffCopy.width, diffCopy.height, (byte) 0xFF);

		// now look for differences and copy
		for (int x = 0; x < difference.width; x++)
		{
			for (int y = 0; y < difference.height; y++)
			{
				// if this pixel is not a junction
				if (diffCopy.getPixel(x, y) == 0)
				{
					// A junction pixel can still be filled by the neighbourhood of an ordinary
					// pixel next to it.
					copyNeighborhood(base, maskedImage, x, y);
				}
			}
		}

		return maskedImage;
	}

	/**
	 * A pixel is a junction when at least 4 of its 8 neighbours differ from it. Border pixels
	 * always return false.
	 */
	private static boolean isJunction(ByteBitmap2 bitmap, int x, int y)
	{
		if (bitmap == null)
		{
			throw new BarCodeRecognitionException("Null bitmap excpetion");
		}

		if (x <= 0 || x >= bitmap.width - 1)
		{
			return false;
		}

		if (y <= 0 || y >= bitmap.height - 1)
		{
			return false;
		}

		byte value = bitmap.getPixel(x, y);
		byte count = 0;

		if ((bitmap.getPixel(x - 1, y) & 0xFF) != (value & 0xFF))
		{
			count++;
		}

		if ((bitmap.getPixel(x - 1, y - 1) & 0xFF) != (value & 0xFF))
		{
			count++;
		}

		if ((bitmap.getPixel(x - 1, y + 1) & 0xFF) != (value & 0xFF))
		{
			count++;
		}

		if ((bitmap.getPixel(x + 1, y) & 0xFF) != (value & 0xFF))
		{
			count++;
		}

		if ((bitmap.getPixel(x + 1, y - 1) & 0xFF) != (value & 0xFF))
		{
			count++;
		}

		if ((bitmap.getPixel(x + 1, y + 1) & 0xFF) != (value & 0xFF))
		{
			count++;
		}

		if ((bitmap.getPixel(x, y - 1) & 0xFF) != (value & 0xFF))
		{
			count++;
		}

		if ((bitmap.getPixel(x, y + 1) & 0xFF) != (value & 0xFF))
		{
			count++;
		}

		return count >= 4;
	}

	/**
	 * Takes the angles of the source, then the magnitude of that angle map. Junctions are found in
	 * the result and masked out of the source.
	 */
	public static ByteBitmap2 thin(ByteBitmap2 bitmap)
	{
		ByteBitmap2 angles = computeGradient(bitmap, true);
		ByteBitmap2 magnitudes = computeGradient(angles, false);
		return maskedCopy(bitmap, magnitudes);
	}

	private static void copyNeighborhood(ByteBitmap2 original, ByteBitmap2 mask, int x, int y)
	{
		// The window spans -3 to +2 on each axis, a 6x6 block. Pixels within 3 of an edge copy
		// only themselves, which keeps every read in range.
		int threshold = 3; // neighborhood

		mask.setPixel(x, y, original.getPixel(x, y));

		if (x <= threshold || x >= original.width - threshold)
		{
			return;
		}

		if (y <= threshold || y >= original.height - threshold)
		{
			return;
		}

		for (int nx = -threshold; nx < threshold; nx++)
		{
			for (int ny = -threshold; ny < threshold; ny++)
			{
				mask.setPixel(x + nx, y + ny, original.getPixel(x + nx, y + ny));
			}
		}
	}

	/**
	 * Applies the horizontal mask of Sobel operator.
	 */
	private static int sobelX(ByteBitmap2 src, int x, int y)
	{
		// Rows y+1 minus y-1 with weights 1, 2, 1. The range is -1020 to 1020.
		int result = 0;

		// horizontal kernel
		result += -1 * (src.getPixel(x - 1, y - 1) & 0xFF);
		result += -2 * (src.getPixel(x + 0, y - 1) & 0xFF);
		result += -1 * (src.getPixel(x + 1, y - 1) & 0xFF);

		result += 1 * (src.getPixel(x - 1, y + 1) & 0xFF);
		result += 2 * (src.getPixel(x + 0, y + 1) & 0xFF);
		result += 1 * (src.getPixel(x + 1, y + 1) & 0xFF);

		return result;
	}

	/**
	 * Applies the vertical mask of Sobel operator.
	 */
	private static int sobelY(ByteBitmap2 src, int x, int y)
	{
		// Columns x+1 minus x-1 with weights 1, 2, 1. The range is -1020 to 1020.
		int result = 0;

		// vertical kernel
		result += -1 * (src.getPixel(x - 1, y - 1) & 0xFF);
		result += -2 * (src.getPixel(x - 1, y + 0) & 0xFF);
		result += -1 * (src.getPixel(x - 1, y + 1) & 0xFF);

		result += 1 * (src.getPixel(x + 1, y - 1) & 0xFF);
		result += 2 * (src.getPixel(x + 1, y + 0) & 0xFF);
		result += 1 * (src.getPixel(x + 1, y + 1) & 0xFF);

		return result;
	}
}
