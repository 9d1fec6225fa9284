/*
 * Blurs an image with a separable kernel whose weights rise quadratically toward the center,
 * running a horizontal pass, a vertical pass or both, as chosen by direction. initKernel builds
 * three things: the weights, their total kernelSum, and kernelTable, which holds each weight
 * multiplied by every byte value 0..255, so each tap in blur is a lookup rather than a
 * multiplication. blur splits the source bytes into four channel arrays and runs the horizontal
 * pass into a second set of arrays. The vertical pass then reads either the original arrays or
 * those results. The radius must be changed through setRadius so that the tables match it.
 */
package com.belvovio.signature.internal.c.a.b.internal.blur;

import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GaussianBlur2 {
    /**
     * Sum of all entries of weights; every blurred channel value is divided by it, so a flat area
     * keeps its value.
     */
    private int kernelSum;
    /**
     * Indexed [tap][byteValue] and holding weights[tap] * byteValue, so the channel values used as
     * the second index must stay within 0..255.
     */
    private int[][] kernelTable;
    private float radius;
    /**
     * One of the BlurDirection constants; only blur reads it, so changing it needs no kernel
     * rebuild.
     */
    private int direction;
    /**
     * Tap weights, length 2 * radius + 1 with the center at index radius.
     */
    private int[] weights;

    public GaussianBlur2(float blurRadius, int blurDir) {
        radius = blurRadius;
        direction = blurDir;

        initKernel();
    }

    public GaussianBlur2(int blurRadius) {
        this(blurRadius, 0);
    }

    /**
     * Radius 1 gives weights 1, 4, 1 and kernelSum 6.
     */
    public GaussianBlur2() {
        this(1.0f, 0);
    }

    /**
     * Side tap index1 = radius - i and its mirror radius + i share weight (index1 + 1)^2, and the
     * center gets (radius + 1)^2. For radius 2 this yields weights 1, 4, 9, 4, 1 and kernelSum 19.
     * Radius 0 leaves only the center weight 1, so each channel sum divided by kernelSum gives
     * back its input value.
     */
    private void initKernel() {
        kernelSum = 0;
        int len;
        len = TypeHelper.castToInt(radius * 2.0f + 1.0f, 13);
        weights = new int[len];
        kernelTable = new int[len][256];
        // weights and kernel table on both sides of the center
        for (int i = 1; i <= radius; i++) {
            int index1 = TypeHelper.castToInt(radius - i, 13);
            int index2 = TypeHelper.castToInt(radius + i, 13);

            int weight = (index1 + 1) * (index1 + 1);
            weights[index1] = weight;
            weights[index2] = weight;
            kernelSum += weights[index2] + weights[index1];

            // Each table row gets 256 entries, one per possible byte value.
            for (int weightIndex = 0; weightIndex < 256; weightIndex++) {
                int value = weights[index2] * weightIndex;
                kernelTable[index1][weightIndex] = value;
                kernelTable[index2][weightIndex] = value;
            }
        }

        // center weight and kernel table
        weights[TypeHelper.castToInt(radius, 13)] = TypeHelper.castToInt((radius + 1.0f) * (radius + 1.0f), 13);
        kernelSum += weights[TypeHelper.castToInt(radius, 13)];

        // The center row is filled here because the loop above covers only the side taps.
        for (int i = 0; i < 256; i++) {
            kernelTable[TypeHelper.castToInt(radius, 13)][i] = weights[TypeHelper.castToInt(radius, 13)] * i;
        }
    }

    public final int getDirection() {
        return direction;
    }

    public final void setDirection(int value) {
        direction = value;
    }

    /**
     * Reports the radius after the same TypeHelper.castToInt conversion that initKernel and blur
     * use for indexing.
     */
    public final int getRadius() {
        return TypeHelper.castToInt(radius, 13);
    }

    /**
     * The kernel is rebuilt at once, since blur reads weights and kernelTable without checking
     * them against the radius.
     */
    public final void setRadius(int value) {
        radius = (float) value;
        initKernel();
    }

    /**
     * Returns a new image the size of the input, which is copied into a RasterImage2 and only
     * read. The finally blocks release both pixel buffers after dst.commit() has produced the
     * returned image, including on the horizontal-only early return.
     */
    public final RasterImage2 blur(ImageBase image) {
        PixelBuffer src = new PixelBuffer(new RasterImage2(image));

        try {
            PixelBuffer dst = new PixelBuffer(new RasterImage2(image.getWidth12(), image.getHeight12()));
            try {
                int pixels = src.getWidth() * src.getHeight();
                int[] alpha = new int[pixels];
                int[] red = new int[pixels];
                int[] green = new int[pixels];
                int[] blue = new int[pixels];
                int[] dstAlpha = new int[pixels];
                int[] dstRed = new int[pixels];
                int[] dstGreen = new int[pixels];
                int[] dstBlue = new int[pixels];

                int idx = 0;
                // Reads the source buffer as four consecutive bytes per pixel; & 0xff turns Java's
                // signed bytes into 0..255, keeping them valid column indexes into kernelTable.
                for (int i = 0; i < pixels; i++) {

                    alpha[i] = ((src.getBuffer()[idx]) & 0xff);
                    red[i] = ((src.getBuffer()[++idx]) & 0xff);
                    green[i] = ((src.getBuffer()[++idx]) & 0xff);
                    blue[i] = ((src.getBuffer()[++idx]) & 0xff);
                    idx++;
                }

                // row is the flat index of the first pixel in the row that holds i, and row_index
                // walks the destination byte buffer.
                int row = 0;
                int row_index = 0;

                // blur horizontally
                if (direction != BlurDirection.VERTICAL_ONLY) {
                    for (int i = 0; i < pixels; i++) {
                        int blur_index = i - TypeHelper.castToInt(radius, 13);
                        int sum_alpha = 0;
                        int sum_red = 0;
                        int sum_green = 0;
                        int sum_blue = 0;

                        for (int j = 0; j < weights.length; j++, blur_index++) {
                            // handle edges
                            int real_blur_index;
                            // Taps are clamped to the current row, repeating its first or last
                            // pixel, so a window never wraps into a neighbouring row. With width
                            // 10, radius 2 and i 10, taps 8 and 9 both read pixel 10.
                            if (blur_index < row) {
                                real_blur_index = row;
                            } else if (blur_index > (row + src.getWidth() - 1)) {
                                real_blur_index = row + src.getWidth() - 1;
                            } else {
                                real_blur_index = blur_index;
                            }
                            sum_alpha += kernelTable[j][alpha[real_blur_index]];
                            sum_red += kernelTable[j][red[real_blur_index]];
                            sum_green += kernelTable[j][green[real_blur_index]];
                            sum_blue += kernelTable[j][blue[real_blur_index]];
                        }

                        // A weighted average whose weights total kernelSum stays within 0..255.
                        dstAlpha[i] = sum_alpha / kernelSum;
                        dstRed[i] = sum_red / kernelSum;
                        dstGreen[i] = sum_green / kernelSum;
                        dstBlue[i] = sum_blue / kernelSum;

                        // the horizontally blurred data is written out only when blurring the
                        // horizontal axis only
                        if (direction == BlurDirection.HORIZONTAL_ONLY) {
                            dst.getBuffer()[row_index] = (byte) (sum_alpha / kernelSum);
                            dst.getBuffer()[++row_index] = (byte) (sum_red / kernelSum);
                            dst.getBuffer()[++row_index] = (byte) (sum_green / kernelSum);
                            dst.getBuffer()[++row_index] = (byte) (sum_blue / kernelSum);
                            row_index++;
                        }

                        // row advances after the last pixel of each row, so the clamping above
                        // follows the next row.
                        if (((i + 1) % src.getWidth()) == 0) {
                            row += src.getWidth();
                        }
                    }
                }

                if (direction == BlurDirection.HORIZONTAL_ONLY) {
                    return dst.commit();
                }

                // blur vertically
                row_index = 0;

                // Pixels are visited row by row and column by column, so dst is written in the
                // same layout as the source.
                for (int i = 0; i < src.getHeight(); i++) {
                    int blur_index = i - TypeHelper.castToInt(radius, 13);
                    // row_offset is the flat index of column 0 in the topmost tap row and may be
                    // negative near the top; pixel_index then steps down one width per tap.
                    int row_offset = blur_index * src.getWidth();
                    for (int j = 0; j < src.getWidth(); j++) {
                        int sum_alpha = 0;
                        int sum_red = 0;
                        int sum_green = 0;
                        int sum_blue = 0;
                        int pixel_index = row_offset + j;
                        // Reset here because the tap loop advanced blur_index for the previous
                        // column.
                        blur_index = i - TypeHelper.castToInt(radius, 13);
                        for (int w = 0; w < weights.length; blur_index++, w++) {
                            int real_blur_index;
                            // VERTICAL_ONLY blurs the original channels. BOTH blurs the horizontal
                            // results, so the two passes together form a 2D blur.
                            if (direction == BlurDirection.VERTICAL_ONLY) {
                                // Rows above the image read row 0 of column j, and rows below read
                                // the last row at pixels - (width - j). With width 10, height 5
                                // and j 3, that is index 43.
                                if (blur_index < 0) {
                                    real_blur_index = j;
                                } else if (blur_index > src.getHeight() - 1) {
                                    real_blur_index = pixels - (src.getWidth() - j);
                                } else {
                                    real_blur_index = pixel_index;
                                }

                                sum_alpha += kernelTable[w][alpha[real_blur_index]];
                                sum_red += kernelTable[w][red[real_blur_index]];
                                sum_green += kernelTable[w][green[real_blur_index]];
                                sum_blue += kernelTable[w][blue[real_blur_index]];

                            } else {
                                if (blur_index < 0) {
                                    real_blur_index = j;
                                } else if (blur_index > src.getHeight() - 1) {
                                    real_blur_index = pixels - (src.getWidth() - j);
                                } else {
                                    real_blur_index = pixel_index;
                                }
                                sum_alpha += kernelTable[w][dstAlpha[real_blur_index]];
                                sum_red += kernelTable[w][dstRed[real_blur_index]];
                                sum_green += kernelTable[w][dstGreen[real_blur_index]];
                                sum_blue += kernelTable[w][dstBlue[real_blur_index]];
                            }
                            pixel_index += src.getWidth();
                        }

                        // write out the vertically blurred pixel; the fourth byte is set to 0xFF
                        dst.getBuffer()[row_index] = (byte) (sum_alpha / kernelSum);
                        dst.getBuffer()[++row_index] = (byte) (sum_red / kernelSum);
                        dst.getBuffer()[++row_index] = (byte) (sum_green / kernelSum);
                        dst.getBuffer()[++row_index] = -1;
                        row_index++;
                    }
                }
                // BOTH and VERTICAL_ONLY return here with the vertical result.
                return dst.commit();
            } finally {
                if (dst != null) {
                    dst.release();
                }
            }
        } finally {
            if (src != null) {
                src.release();
            }
        }
    }

    /**
     * Plain int constants for direction, registered with EnumBase under display names whose values
     * match the constants.
     */
    public static final class BlurDirection extends EnumBase {
        public static final int BOTH = 0;
        public static final int HORIZONTAL_ONLY = 1;
        public static final int VERTICAL_ONLY = 2;

        static {
            register(new ValueEnumInfo(BlurDirection.class, Integer.class) {
                {
                    addValue("Both", 0L);
                    addValue("HorizontalOnly", 1L);
                    addValue("VerticalOnly", 2L);
                }
            });
        }

        private BlurDirection() {
        }
    }
}
