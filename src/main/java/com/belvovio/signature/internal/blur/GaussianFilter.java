/*
 * Blurs a raster image with a separable integer kernel and returns a new bitmap with the result.
 * The constructor builds the kernel once from sigma, as a table of weights and their total.
 * applyKernel then copies the input bytes into per-channel int arrays and runs a horizontal pass,
 * a vertical pass, or both, depending on mode. Both passes clamp samples at the image edges and
 * divide each weighted sum by the kernel total. PixelBuffer wraps the input and output bitmaps,
 * and both are disposed in finally blocks.
 */
package com.belvovio.signature.internal.blur;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class GaussianFilter {
	/**
	 * Half-width of the kernel; the kernel has 2*sigma+1 taps.
	 */
	private float sigma;
	/**
	 * 1 runs only the horizontal pass, 2 runs only the vertical pass on the raw input values, and
	 * any other value runs both passes.
	 */
	private int mode;
	/**
	 * Divisor that normalizes every weighted sum; it is accumulated by buildKernel, which runs
	 * only from the constructor.
	 */
	private int weightSum;
	private int[] scales;
	/**
	 * weights[k][v] holds scales[k]*v for every byte value v, so each sample costs a table lookup
	 * instead of a multiplication.
	 */
	private int[][] weights;
	
	public GaussianFilter(float sigma, int mode) {
		this.sigma = sigma;
		this.mode = mode;
		this.buildKernel();
	}
	
	public GaussianFilter(int sigma) {
		this((float) sigma, 0);
	}
	
	public GaussianFilter() {
		this(1, 0);
	}
    
	/**
	 * Tap weights grow as squares toward the center: with sigma 1 the scales are 1,4,1 and
	 * weightSum is 6; with sigma 2 they are 1,4,9,4,1 and weightSum is 19.
	 */
	private void buildKernel() {
		int m = TypeHelper.toInt32(Float.valueOf(sigma * 2.0F + 1.0F), 13);
		scales = new int[m];
		weights = new int[m][256];
		
		for (int i = 1; i <= sigma; i++) {
		    int l = TypeHelper.toInt32(Float.valueOf(sigma - i), 13);
		    int r = TypeHelper.toInt32(Float.valueOf(sigma + i), 13);
		    // The two taps at distance i from the center share the weight (sigma-i+1)^2, so the
		    // kernel is symmetric.
		    scales[r] = scales[l] = (l + 1) * (l + 1);
		    weightSum += (scales[r] + scales[l]);
		    
		    for(int j = 0; j < 256; j++) {
		        int v = scales[r] * j;
		        weights[l][j] = v;
		        weights[r][j] = v;                        
		    }
		    
		}

		// The center tap gets (sigma+1)^2, the largest weight.
		scales[TypeHelper.toInt32(Float.valueOf(sigma), 13)] = TypeHelper.toInt32(Float.valueOf(((float)sigma + 1)*((float)sigma + 1)), 13);
		weightSum += scales[TypeHelper.toInt32(Float.valueOf(sigma), 13)];

		for (int j = 0; j < 256; j++) {
			weights[TypeHelper.toInt32(Float.valueOf(sigma), 13)][j] = scales[TypeHelper.toInt32(Float.valueOf(sigma), 13)] * j;
		}
	}
    
    /**
     * Returns the bitmap held by the output buffer; the eight int arrays each hold width*height
     * entries, one per pixel.
     */
    public final Bitmap2 applyKernel(RasterImage2 image) {
        // Copy image to input pixel buffer
        PixelBuffer inputBuffer = new PixelBuffer(new Bitmap2(image));
        try {
            // Output pixel buffer
            PixelBuffer outputBuffer = new PixelBuffer(new Bitmap2(image.getWidth37(), image.getHeight34()));
            try {
                // Size of huge memory array
                int size = inputBuffer.getWidth() * inputBuffer.getHeight();
                
                int[] sumRed_1 = new int[size];
                int[] sumRedBuffer_1 = new int[size];
                int[] sumGreen_1 = new int[size];
                int[] sumGreenBuffer_1 = new int[size];
                int[] sumBlue_1 = new int[size];
                int[] sumBlueBuffer_1 = new int[size];
                int[] sumAlpha_1 = new int[size];
                int[] sumAlphaBuffer_1 = new int[size];

                // Each pixel is read as four consecutive bytes, so index_1 equals 4*i at the start
                // of every iteration.
                int index_1 = 0;
                // Read pixels to memory array
                for(int i = 0; i < size; i++) {
                    sumRed_1[i] = inputBuffer.getPixels()[index_1] & 0xff;
                    sumGreen_1[i] = inputBuffer.getPixels()[++index_1] & 0xff;
                    sumBlue_1[i] = inputBuffer.getPixels()[++index_1] & 0xff;

                    sumAlpha_1[i] = inputBuffer.getPixels()[++index_1] & 0xff;
                    index_1++;
                }

                int offset_1 = 0;
                int oIndex = 0;

                // Mode 2 skips the horizontal pass
                if (mode != 2) {
                    // Horizontal blur
                    for (int i = 0; i < size; i++) {
                        int sumRed = 0;
                        int sumGreen = 0;
                        int sumBlue = 0;
                        int sumAlpha = 0;

                        // The window starts sigma pixels to the left of pixel i; with width 4 and
                        // sigma 1, pixel 4 (start of row 1) samples 4,4,5 after clamping, giving
                        // (1*p4+4*p4+1*p5)/6.
                        int y = i - TypeHelper.toInt32(Float.valueOf(sigma), 13);

                        // Process blur
                        for (int j = 0; j < scales.length; j++) {
                            // Clamp the position to the current row
                            int index = y < offset_1
                                ? offset_1
                                : y > offset_1 + inputBuffer.getWidth() - 1
                                    ? offset_1 + inputBuffer.getWidth() - 1
                                    : y;

                            sumRed += weights[j][sumRed_1[index]];
                            sumGreen += weights[j][sumGreen_1[index]];
                            sumBlue += weights[j][sumBlue_1[index]];
                            sumAlpha += weights[j][sumAlpha_1[index]];
                            y++;
                        }

                        // Check if we go to next row
                        if ((i + 1) % inputBuffer.getWidth() == 0) {
                            // offset_1 moves to the next row only after the last pixel of a row is
                            // done, so that pixel still clamps against its own row.
                            offset_1 += inputBuffer.getWidth();
                        }

                        // Integer division truncates; the largest sum is 255*weightSum, so every
                        // result stays within 0..255.
                        sumRedBuffer_1[i] = sumRed / weightSum;
                        sumGreenBuffer_1[i] = sumGreen / weightSum;
                        sumBlueBuffer_1[i] = sumBlue / weightSum;
                        sumAlphaBuffer_1[i] = sumAlpha / weightSum;

                        // In horizontal-only mode the results go straight to the output bytes,
                        // with alpha blurred like the other channels.
                        if (mode == 1) {
                            outputBuffer.getPixels()[oIndex] = (byte)(sumRed / weightSum);
                            outputBuffer.getPixels()[++oIndex] = (byte)(sumGreen / weightSum);
                            outputBuffer.getPixels()[++oIndex] = (byte)(sumBlue / weightSum);

                            outputBuffer.getPixels()[++oIndex] = (byte)(sumAlpha / weightSum);
                            oIndex++;
                        }
					}
                }

                // Mode 1 returns the horizontal pass only
                if (mode == 1) {
                    // writeBack runs before the finally blocks unlock the bitmaps, so the bytes
                    // are copied while the region is still locked.
                    return outputBuffer.writeBack();
                }
                
                // Vertical blur
                oIndex = 0;

                // Vertical pass: each output pixel sums 2*sigma+1 samples down its column.
                for (int i = 0; i < inputBuffer.getHeight(); i++) {
                    // Index of the first row covered by the kernel
                    int offsetX = (i - TypeHelper.toInt32(Float.valueOf(sigma), 13)) * inputBuffer.getWidth();

                    for (int j = 0; j < inputBuffer.getWidth(); j++) {
                        int sumRed = 0;
                        int sumGreen = 0;
                        int sumBlue = 0;
                        int sumAlpha = 0;

                        // jIndex starts at the top row of the window and steps one row (width
                        // entries) per tap.
                        int jIndex = offsetX + j;
                        int y = i - TypeHelper.toInt32(Float.valueOf(sigma), 13);

                        for (int k = 0; k < scales.length; k++) {
                            // Mode 2 skipped the horizontal pass, so it reads the raw channel
                            // arrays; every other mode reads the horizontal results.
                            if (mode == 2)
                            {
                                // Rows above the image clamp to row 0 in column j, and rows below
                                // it clamp to the last row: with width 4, height 3 and j 1, that
                                // index is 12-3 = 9.
                                int index = y < 0
                                    ? j
                                    : y > inputBuffer.getHeight() - 1
                                        ? size - (inputBuffer.getWidth() - j)
									    : jIndex;

								sumRed += weights[k][sumRed_1[index]];
								sumGreen += weights[k][sumGreen_1[index]];
								sumBlue += weights[k][sumBlue_1[index]];
								sumAlpha += weights[k][sumAlpha_1[index]];	
							} else {
                                int index = y < 0
									    ? j
									    : y > inputBuffer.getHeight() - 1
                                            ? size - (inputBuffer.getWidth() - j)
                                            : jIndex;
                                            
								sumRed += weights[k][sumRedBuffer_1[index]];
								sumGreen += weights[k][sumGreenBuffer_1[index]];
								sumBlue += weights[k][sumBlueBuffer_1[index]];
								sumAlpha += weights[k][sumAlphaBuffer_1[index]];
							}

                            jIndex += inputBuffer.getWidth();
							y++;
						}

                        // Save pixels to output buffer
						outputBuffer.getPixels()[oIndex] = (byte)(sumRed / weightSum);
						outputBuffer.getPixels()[++oIndex] = (byte)(sumGreen / weightSum);
						outputBuffer.getPixels()[++oIndex] = (byte)(sumBlue / weightSum);

                        // Alpha is written fully opaque
						outputBuffer.getPixels()[++oIndex] = (byte)0xff;
						// Advances past the fourth byte, to the first byte of the next pixel.
						oIndex++;
					}
				}

                // Return image
                return outputBuffer.writeBack();
            } finally {
                // Unlocks the output bitmap after its bytes have been written back.
                outputBuffer.dispose();
            }
        } finally {
            inputBuffer.dispose();
        }
    }
}
