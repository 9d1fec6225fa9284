/*
 * Builds a normalized square Gaussian kernel and convolves a bitmap's four-byte pixels with it
 * into a new bitmap of the same size. convolve copies the locked source bytes into an array, sums
 * each byte of a pixel's neighbourhood weighted by the kernel, applies gain and bias, clamps to
 * 0..255 and scales the fourth byte by alpha. Pixels closer than the kernel radius to an edge are
 * never computed and stay zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.IntRect;

/**
 * Gaussian blur.
 */
public final class GaussianBlur2 {

	public static final int ZERO = 0;
	public static final double UNIT = 1d;

	private GaussianBlur2() {
	}

	/**
	 * Builds a normalized Gaussian kernel.
	 */
	public static double[][] createKernel(int kernelSize, double sigma) {
		// kernelSize must be odd: the loops run from -center to center, so an even size such as 4
		// reaches index 4 and overflows the array.
		double[][] k = new double[kernelSize][kernelSize];
		double sum = 0;
		int center = kernelSize / 2;
		// factor is 1/(2πσ²), about 0.159 for sigma 1; it cancels out after normalization but
		// stays in the weights when normalization is skipped.
		double factor = UNIT / (2d * Math.PI * MathUtils.pow(sigma, 2d));
		for (int y = -center; y <= center; y++) {
			for (int x = -center; x <= center; x++) {
				// Each weight is factor * exp(-(x²+y²)/(2σ²)); for sigma 1 the relative weights
				// are 1 at the centre, 0.607 at the four edges and 0.368 at the four corners.
				k[y + center][x + center] = factor * MathUtils.exp(-((x * x + y * y) / (2d * (sigma * sigma))));
				sum += k[y + center][x + center];
			}
		}

		// skip normalization when the sum is zero or too small
		if (sum == 0d || Math.abs(sum) < 1e-10) {
			return k;
		}

		// normalize
		double inverseSum = UNIT / sum;
		// After scaling, the weights sum to 1, so a flat area keeps its value; the 3x3 sigma 1
		// example gives 0.204 at the centre, 0.124 at the edges and 0.075 at the corners.
		for (int y = 0; y < k.length; ++y) {
			for (int x = 0; x < k[y].length; ++x) {
				k[y][x] *= inverseSum;
			}
		}

		return k;
	}

	/**
	 * Convolve
	 */
	public static Bitmap2 convolve(Bitmap2 bitmap, double[][] kernel, float alpha, double gain, int bias) {
		// lock the whole bitmap for reading, 4 bytes per pixel
		BitmapLock lock = bitmap.lockRegion(new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, 2498570);
		byte[] originals = new byte[lock.getStride() * lock.getHeight()];
		byte[] resultData = new byte[lock.getStride() * lock.getHeight()];

		// Every tap reads from this copy, so pixels already written never feed into their
		// neighbours.
		NativeMemory.readBytes(lock.getData(), originals, 0, originals.length);
		bitmap.setRegionLock(lock);
		
		// A 5-wide kernel gives radius 2, and the row and column ranges then keep every tap inside
		// the buffer.
		int radius = (kernel[0].length - 1) / 2;
		int maxRow = bitmap.getHeight() - radius;
		int maxColumn = bitmap.getWidth() - radius;
		
		for (int row = radius; row < maxRow; row++) {
			for (int column = radius; column < maxColumn; column++) {
				// Calculate new pixel value
				double newValueA = 0;
				double newValueR = 0;
				double newValueG = 0;
				double newValueB = 0;
				// Byte offset of the pixel, with four bytes per pixel; neighbours move by 4 per
				// column and by the stride per row.
				int pixel = row * lock.getStride() + column * 4;
				
				for (int kernelRow = -radius; kernelRow <= radius; kernelRow++) {
					for (int kernelColumn = -radius; kernelColumn <= radius; kernelColumn++) {
						int offset = pixel + kernelColumn * 4 + kernelRow * lock.getStride();
						// The mask reads each byte as an unsigned value from 0 to 255.
						newValueR += (originals[offset] & 0xFF) * kernel[kernelRow + radius][kernelColumn + radius];
						newValueG += (originals[offset + 1]  & 0xFF) * kernel[kernelRow + radius][kernelColumn + radius];
						newValueB += (originals[offset + 2]  & 0xFF) * kernel[kernelRow + radius][kernelColumn + radius];
						newValueA += (originals[offset + 3]  & 0xFF) * kernel[kernelRow + radius][kernelColumn + radius];
					}
				}
				
				// Apply gain and bias
				newValueR = gain * newValueR + bias;
				// With gain 1.5 and bias 10, a weighted sum of 100 becomes 160.
				newValueG = gain * newValueG + bias;
				newValueB = gain * newValueB + bias;
				newValueA = gain * newValueA + bias;
				
				// Clamp to 0..255
				newValueR = newValueR > 255 ? 255 : newValueR < 0 ? 0 : newValueR;
				// A value of 300 becomes 255 and -20 becomes 0.
				newValueG = newValueG > 255 ? 255 : newValueG < 0 ? 0 : newValueG;
				newValueB = newValueB > 255 ? 255 : newValueB < 0 ? 0 : newValueB;
				newValueA = newValueA > 255 ? 255 : newValueA < 0 ? 0 : newValueA;

				// Set new pixel in the new specified bitmap data
				resultData[pixel] = TypeHelper.toByte(newValueR);
				resultData[pixel + 1] = TypeHelper.toByte(newValueG);
				resultData[pixel + 2] = TypeHelper.toByte(newValueB);
				// The fourth byte is multiplied by alpha after clamping, so alpha 0.5 turns 200
				// into 100.
				resultData[pixel + 3] = TypeHelper.toByte(newValueA * alpha);
			}
		}

		// lock the new bitmap for writing
		Bitmap2 n = new Bitmap2(bitmap.getWidth(), bitmap.getHeight());
		lock = n.lockRegion(new IntRect(0, 0, n.getWidth(), n.getHeight()), 2, 2498570);
		// resultData is sized from the source lock's stride and height, so the new bitmap's locked
		// buffer must be at least that large.
		NativeMemory.writeBytes(resultData, 0, lock.getData(), resultData.length);
		n.setRegionLock(lock);
		return n;
	}
}
