/*
 * Applies an integer kernel to byte or short images one or more times. Each method copies the
 * image into the middle of a larger padded buffer, runs each pass from one padded buffer into a
 * second and swaps them, then copies the middle back into a new image the size of the source. Only
 * interior pixels are ever written, so kernel taps past the image edge read the border created
 * with fill. Kernel2 holds row-major weights and a float scale applied to each weighted sum, and
 * three shared kernels are built in the static block.
 */
package com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.ShortBitmap;
import com.belvovio.signature.internal.arrayutil.MathUtil;

class ConvolutionFilter {
    public static ConvolutionFilter.Kernel2 sharpenKernel;
    public static ConvolutionFilter.Kernel2 blurKernel;
    public static ConvolutionFilter.Kernel2 edgeKernel;

    /**
     * Returns a new bitmap and leaves the source unchanged; with iterations of 0 the result is a
     * plain copy of the source.
     */
    public static ByteBitmap2 convolve(ByteBitmap2 image, ConvolutionFilter.Kernel2 kernel, int iterations, byte fill) {
        // The border is the larger kernel side, which is more than the half-size a kernel reaches
        // past a pixel, so every tap stays inside the padded buffer. For example, a 3x3 kernel
        // gives border 3, so a 10x8 image is padded to 16x14 and pixel (0,0) sits at (3,3).
        int border = MathUtil.max(kernel.getWidth(), kernel.getHeight());
        int width = image.width;
        int height = image.height;
        byte[] source = image.data;
        ByteBitmap2 padded = new ByteBitmap2(width + border * 2, height + border * 2, fill);
        ByteBitmap2 target = new ByteBitmap2(width + border * 2, height + border * 2, fill);
        byte[] paddedData = padded.data;

        for (int row = 0; row < height; ++row) {
            int rowStart = row * width;
            int rowEnd = row * width + width;
            int targetIndex = (row + border) * target.width + border;

            // Copies one source row into the padded buffer, starting border columns in from the
            // left edge.
            for (int index = rowStart; index < rowEnd; ++targetIndex) {
                paddedData[targetIndex] = source[index];
                ++index;
            }
        }

        for (int pass = 0; pass < iterations; ++pass) {
            int[] weights = kernel.getWeights();
            byte[] current = padded.data;

            for (int y = 0; y < image.height; ++y) {
                for (int x = 0; x < image.width; ++x) {
                    int paddedY = y + border;
                    int paddedX = x + border;
                    // The values top and left are the kernel's upper-left corner in padded
                    // coordinates; for pixel (0,0) with border 3 and a 3x3 kernel, both are 2.
                    int top = paddedY - kernel.getHeight() / 2;
                    int left = paddedX - kernel.getWidth() / 2;
                    int sum = 0;
                    int weightIndex = 0;

                    for (int ky = 0; ky < kernel.getHeight(); ++ky) {
                        int offset = (ky + top) * padded.width + left;

                        for (int kx = 0; kx < kernel.getWidth(); ++kx) {
                            // Bytes are read as unsigned 0..255 before weighting, and the weights
                            // are consumed in the same row-major order they are stored.
                            sum += (current[kx + offset] & 255) * weights[weightIndex];
                            ++weightIndex;
                        }
                    }

                    // Adding 0.99 before truncation rounds positive fractions up, then the value
                    // is clamped to 0..255. With sharpenKernel on a flat area of 100, sum is
                    // 100*18 - 8*100 = 1000, and 1000*0.1 + 0.99 truncates to 100.
                    int value = (int) (sum * kernel.getScale() + 0.99);
                    if (value < 0) {
                        value = 0;
                    }

                    if (255 < value) {
                        value = 255;
                    }

                    // Writes at the same padded position in target, so the border of target keeps
                    // its fill and stays valid input for the next pass.
                    target.setPixel(paddedX, paddedY, (byte) value);
                }
            }

            // The source and target buffers swap roles for the next pass.
            ByteBitmap2 swap = padded;
            padded = target;
            target = swap;
        }

        // After the last swap, padded holds the newest pass, so the middle is copied out of it.
        ByteBitmap2 result = new ByteBitmap2(image.width, image.height);
        byte[] resultSource = padded.data;
        byte[] resultData = result.data;

        for (int row = 0; row < height; ++row) {
            int rowStart = row * width;
            int rowEnd = row * width + width;
            int sourceIndex = (row + border) * padded.width + border;

            for (int index = rowStart; index < rowEnd; ++sourceIndex) {
                resultData[index] = resultSource[sourceIndex];
                ++index;
            }
        }

        return result;
    }

    /**
     * Same scheme as convolve for 16-bit samples, but samples are used signed, rounded by adding
     * 0.5 and cast straight to short with no clamp to any range.
     */
    public static ShortBitmap convolveShort(ShortBitmap image, ConvolutionFilter.Kernel2 kernel, int iterations, short fill) {
        int border = MathUtil.max(kernel.getWidth(), kernel.getHeight());
        int width = image.getWidth();
        int height = image.getHeight();
        short[] source = image.getData();
        ShortBitmap padded = new ShortBitmap(width + border * 2, height + border * 2, fill);
        ShortBitmap target = new ShortBitmap(width + border * 2, height + border * 2, fill);
        short[] paddedData = padded.getData();

        for (int row = 0; row < height; ++row) {
            int rowStart = row * width;
            int rowEnd = row * width + width;
            int targetIndex = (row + border) * target.getWidth() + border;

            // Copies one source row into the padded buffer, shifted border rows down and border
            // columns right.
            for (int index = rowStart; index < rowEnd; ++index) {
                paddedData[targetIndex] = source[index];
                ++targetIndex;
            }
        }

        int[] weights = null;
        short[] current = null;

        for (int pass = 0; pass < iterations; ++pass) {
            weights = kernel.getWeights();
            current = padded.getData();

            for (int y = 0; y < image.getHeight(); ++y) {
                for (int x = 0; x < image.getWidth(); ++x) {
                    int paddedY = y + border;
                    int paddedX = x + border;
                    int top = paddedY - kernel.getHeight() / 2;
                    int left = paddedX - kernel.getWidth() / 2;
                    int sum = 0;
                    int weightIndex = 0;

                    for (int ky = 0; ky < kernel.getHeight(); ++ky) {
                        int offset = (ky + top) * padded.getWidth() + left;

                        for (int kx = 0; kx < kernel.getWidth(); ++kx) {
                            sum += current[kx + offset] * weights[weightIndex];
                            ++weightIndex;
                        }
                    }

                    int value = (int) ((float) sum * kernel.getScale() + 0.5F);
                    // Stored at the padded position, leaving the border of target at fill as in
                    // convolve.
                    target.setValue(paddedX, paddedY, (short) value);
                }
            }

            // The source and target buffers swap roles for the next pass.
            ShortBitmap swap = padded;
            padded = target;
            target = swap;
        }

        current = null;
        // After the last swap, padded holds the newest pass; only its middle is copied into the
        // result.
        ShortBitmap result = new ShortBitmap(image.getWidth(), image.getHeight());
        short[] resultSource = padded.getData();
        short[] resultData = result.getData();

        for (int row = 0; row < height; ++row) {
            int rowStart = row * width;
            int rowEnd = row * width + width;
            int sourceIndex = (row + border) * padded.getWidth() + border;

            for (int index = rowStart; index < rowEnd; ++index) {
                resultData[index] = resultSource[sourceIndex];
                ++sourceIndex;
            }
        }

        return result;
    }

    static {
        // The weights sum to 10 and the scale is 0.1, so flat areas keep their value while
        // differences from the eight neighbours are amplified.
        sharpenKernel = new ConvolutionFilter.Kernel2(3, 3, new int[][]{{-1, -1, -1}, {-1, 18, -1}, {-1, -1, -1}}, 0.1F);
        // The weights sum to 0, so a flat area maps to 0; the 0.5 scale halves the weighted
        // difference from the neighbours.
        blurKernel = new ConvolutionFilter.Kernel2(3, 3, new int[][]{{1, 2, 1}, {2, -12, 2}, {1, 2, 1}}, 0.5F);
        // The weights sum to 0 with scale 1, so flat areas become 0 and only local differences
        // remain; byte results below 0 clamp to 0.
        edgeKernel = new ConvolutionFilter.Kernel2(3, 3, new int[][]{{-1, -1, -1}, {-1, 8, -1}, {-1, -1, -1}}, 1.0F);
    }

    /**
     * Weights are stored row-major at index y*width + x, and the scale defaults to 1.0 unless a
     * constructor or setScale changes it.
     */
    public static class Kernel2 {
        protected int[] weights;
        protected int width;
        protected int height;
        protected float scale = 1.0F;

        public int getWeight(int x, int y) {
            return this.weights[y * this.width + x];
        }

        public void setWeight(int x, int y, int weight) {
            this.weights[y * this.width + x] = weight;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        /**
         * Returns the internal array, so changes made by the caller alter the kernel itself.
         */
        public int[] getWeights() {
            return this.weights;
        }

        public float getScale() {
            return this.scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public Kernel2(int width, int height) {
            this.width = width;
            this.height = height;
            this.weights = new int[this.width * this.height];
        }

        /**
         * Fills every weight with value; 0 is skipped because a new int array already holds zeros.
         */
        public Kernel2(int width, int height, int value) {
            this.width = width;
            this.height = height;
            this.weights = new int[this.width * this.height];
            if (value != 0) {
                for (int i = 0; i < this.weights.length; ++i) {
                    this.weights[i] = value;
                }
            }

        }

        /**
         * Reads values[x][y], so the outer array index is taken as the column. The shown static
         * kernels are symmetric, so either reading gives the same weights.
         */
        public Kernel2(int width, int height, int[][] values, float scale) {
            this.width = width;
            this.height = height;
            this.weights = new int[this.width * this.height];
            this.scale = scale;

            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    this.setWeight(x, y, values[x][y]);
                }
            }

        }
    }
}
