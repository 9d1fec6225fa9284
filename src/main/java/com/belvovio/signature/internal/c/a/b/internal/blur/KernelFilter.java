package com.belvovio.signature.internal.c.a.b.internal.blur;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.c.a.b.internal.interop.Grouper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * Kernel Filter 정의
 * 
 */
public class KernelFilter {

	/**
	 * 가우시안 커널 생성 함수
	 * 
	 * @param kernelSize 커널 사이즈 Must be an odd number
	 * @param sigma      표준 편차 값 의 크기에 따라 blur 수준 변경
	 */
	public static double[][] createGaussianKernel(int kernelSize, double sigma) {
		// kernelSize must be odd for center to be the middle cell; size 3 gives x,y in -1..1.
		double[][] kernel = new double[kernelSize][kernelSize];
		double sum = 0.0;
		int center = kernelSize / 2;

		// 커널 값 계산
		double normalizationFactor = 1 / (2 * Math.PI * MathUtil.pow(sigma, 2));
		for (int x = -center; x <= center; x++) {
			for (int y = -center; y <= center; y++) {
				// The int numerator is divided by a double, so this is not integer division.
				double exponent = -((x * x + y * y) / (2 * (sigma * sigma)));
				kernel[x + center][y + center] = normalizationFactor * MathUtil.exp(exponent);
				sum += kernel[x + center][y + center];
			}
		}

		// 커널 값들의 합이 1이 되도록 정규화
		for (int x = 0; x < kernelSize; x++) {
			for (int y = 0; y < kernelSize; y++) {
				// After this the weights sum to 1, so with factor 1 and bias 0 the weighted sums
				// stay within 0..255.
				kernel[x][y] *= 1.0 / sum;
			}
		}

		return kernel;
	}

	public static RasterImage2 applyKernel(RasterImage2 source, double[][] kernel) {
		// The overloads default to alphaFactor 1, factor 1 and bias 0.
		return applyKernel(source, kernel, 1.0f, 1.0, 0);
	}

	public static RasterImage2 applyKernel(RasterImage2 source, double[][] kernel, float alphaFactor) {
		return applyKernel(source, kernel, alphaFactor, 1.0, 0);
	}

	public static RasterImage2 applyKernel(RasterImage2 source, double[][] kernel, float alphaFactor,
			double factor) {
		return applyKernel(source, kernel, alphaFactor, factor, 0);
	}

	/**
	 * Pixels closer than offset to any border are never computed, so they stay 0 in every byte of
	 * the result. Only the column count sets offset, and it is used for both axes.
	 */
	public static RasterImage2 applyKernel(RasterImage2 source, double[][] kernel, float alphaFactor, double factor,
			int bias) {

		double r = 0.0D;
		double g = 0.0D;
		double b = 0.0D;
		double a = 0.0D;

		// Get filter size
		int filterSize = DotNetArray.wrap(kernel, 2).getLength(1);

		int filterHeight = DotNetArray.wrap(kernel, 2).getLength(0);

		// For a 3x3 kernel, offset is 1.
		int offset = (filterSize - 1) / 2;

		// [B G R A] array of source pixels
		Rect2 bounds = new Rect2(0, 0, source.getWidth(), source.getHeight());
		RasterTarget bitmap = source.lockRegion(bounds, 1, 2498570);
		// Buffers are sized stride*height and addressed by stride, so row padding is kept.
		byte[] srcBuffer = new byte[bitmap.getStride() * bitmap.getHeight()];
		byte[] resBuffer = new byte[bitmap.getStride() * bitmap.getHeight()];
		Grouper.readBytes(bitmap.getData(), srcBuffer, 0, srcBuffer.length);

		source.setLockData(bitmap);

		// loop height from top border to bottom board
		byte R = 0x00;
		byte G = 0x00;
		byte B = 0x00;
		byte A = 0x00;
		// Restricting to offset..size-offset keeps every tap inside srcBuffer.
		for (int fromTopToBottom = offset; fromTopToBottom < source.getHeight() - offset; fromTopToBottom++) {
			// loop width from left side to right side
			for (int fromLeftToRight = offset; fromLeftToRight < source.getWidth() - offset; fromLeftToRight++) {
				// read cell matrix of defined sizd and add up to (B,G,R)

				// matrix cell color components series
				r = 0.0D;
				g = 0.0D;
				b = 0.0D;
				a = 0.0D;

				int pos = (fromTopToBottom * bitmap.getStride() + fromLeftToRight * 4); // Position on the result

				for (int k1 = -offset; k1 <= offset; k1++) {
					for (int k2 = -offset; k2 <= offset; k2++) {
						// vertical pos
						final int formPos = pos + (k2 * 4) + (k1 * bitmap.getStride()); // Position on the original

						// All channels are treated alike except byte 3, the only one scaled by
						// alphaFactor.
						r += (srcBuffer[formPos] & 0xFF) * kernel[k1 + offset][k2 + offset];

						g += (srcBuffer[formPos + 1] & 0xFF) * kernel[k1 + offset][k2 + offset];

						b += (srcBuffer[formPos + 2] & 0xFF) * kernel[k1 + offset][k2 + offset];

						a += (srcBuffer[formPos + 3] & 0xFF) * kernel[k1 + offset][k2 + offset];
					}
				}

				// multiply by factor
				r *= factor;
				g *= factor;
				b *= factor;
				a *= factor;

				// add bias
				r += bias;
				g += bias;
				b += bias;
				a += bias;

				r = r > 255 ? 255 : r < 0 ? 0 : r;
				g = g > 255 ? 255 : g < 0 ? 0 : g;
				b = b > 255 ? 255 : b < 0 ? 0 : b;
				a = a > 255 ? 255 : a < 0 ? 0 : a;

				R = TypeHelper.convertToByte(r, 14);
				G = TypeHelper.convertToByte(g, 14);
				B = TypeHelper.convertToByte(b, 14);
				// alphaFactor is applied after the clamp above.
				A = TypeHelper.convertToByte(a * alphaFactor, 14);

				resBuffer[pos] = R;
				resBuffer[pos + 1] = G;
				resBuffer[pos + 2] = B;
				resBuffer[pos + 3] = A;

			}
		}


		// set resulting color

		RasterImage2 result = new RasterImage2(source.getWidth(), source.getHeight());

		Rect2 bounds2 = new Rect2(0, 0, result.getWidth(), result.getHeight());
		RasterTarget bitmap2 = result.lockRegion(bounds2, 2, 2498570);

		Grouper.writeBytes(resBuffer, 0, bitmap2.getData(), resBuffer.length);

		result.setLockData(bitmap2);

		// Return transformed image
		return result;
	}
}
