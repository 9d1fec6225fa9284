/*
 * Softens the border of a region of one exact ARGB color. Each pixel equal to the color that has a
 * differently colored neighbor causes every pixel within twice the radius of it to be replaced by
 * a box average. All reads come from one pixel array and all writes go to a second, so averages
 * never include earlier results. The second array is a separate load of the same area, so pixels
 * outside every affected window keep their values, and the whole area is saved to targetImage at
 * the end.
 */
package com.belvovio.signature.internal.c.a.i.internal.jm;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.bC;

public final class e {
    private e() {
    }

    /**
     * For a fully transparent color, any neighbor with alpha 0 counts as the same color, and
     * samples equal to the color are left out of the sums.
     */
    public static void a(RasterImage sourceImage, RasterImage targetImage, int radius, Rectangle rectangle, Color color) {
        int colorArgb = color.toArgb();
        int colorAlpha = color.getA() & 255;
        int colorRed = color.getR() & 255;
        int colorGreen = color.getG() & 255;
        int colorBlue = color.getB() & 255;
        boolean transparentColor = colorAlpha == 0;
        int[] sourcePixels = sourceImage.loadArgb32Pixels(rectangle);
        int[] resultPixels = sourceImage.loadArgb32Pixels(rectangle);
        int height = rectangle.getHeight();
        int width = rectangle.getWidth();
        int maxX = width - 1;
        int maxY = height - 1;
        // The spread and the half-width of the averaging window are both twice the radius. Radius
        // 1 gives range 2 and a 5 by 5 window, so windowArea is 25.
        int range = radius * 2;
        int windowArea = (range * 2 + 1) * (range * 2 + 1);

        // Pixels of the given color that touch another color get the area around them box-averaged
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int rowOffset = y * width;
                int index = rowOffset + x;
                int upperRowOffset = bC.b(y - 1, 0) * width;
                int lowerRowOffset = bC.d(y + 1, maxY) * width;
                if (sourcePixels[index] == colorArgb) {
                    int upperIndex = upperRowOffset + x;
                    int leftIndex = rowOffset + bC.b(x - 1, 0);
                    int rightIndex = rowOffset + bC.d(x + 1, maxX);
                    int lowerIndex = lowerRowOffset + x;
                    // Takes the first neighbor, in the order above, left, right, below, that does
                    // not match. If all four match, neighborColor stays equal to the color and the
                    // pixel triggers nothing.
                    int neighborColor = colorArgb;
                    int neighbor = sourcePixels[upperIndex];
                    if (!transparentColor && neighbor == colorArgb || transparentColor && (neighbor >> 24 & 255) == 0) {
                        neighbor = sourcePixels[leftIndex];
                        if (!transparentColor && neighbor == colorArgb || transparentColor && (neighbor >> 24 & 255) == 0) {
                            neighbor = sourcePixels[rightIndex];
                            if (!transparentColor && neighbor == colorArgb || transparentColor && (neighbor >> 24 & 255) == 0) {
                                neighbor = sourcePixels[lowerIndex];
                                if (!transparentColor && neighbor != colorArgb || transparentColor && (neighbor >> 24 & 255) != 0) {
                                    neighborColor = neighbor;
                                }
                            } else {
                                neighborColor = neighbor;
                            }
                        } else {
                            neighborColor = neighbor;
                        }
                    } else {
                        neighborColor = neighbor;
                    }

                    if (neighborColor != colorArgb) {
                        // The block of pixels to rewrite spans range on each side of the edge
                        // pixel, with its limits computed through bC against 0 and the last row
                        // and column.
                        int startY = bC.b(0, y - range);
                        int endY = bC.d(maxY, y + range);
                        int startX = bC.b(0, x - range);
                        int endX = bC.d(maxX, x + range);

                        for (int targetY = startY; targetY <= endY; ++targetY) {
                            int targetRowOffset = targetY * width;

                            for (int targetX = startX; targetX <= endX; ++targetX) {
                                int targetIndex = targetRowOffset + targetX;
                                int windowTop = targetY - range;
                                int windowBottom = targetY + range;
                                int windowLeft = targetX - range;
                                int windowRight = targetX + range;
                                int redSum = 0;
                                int greenSum = 0;
                                int blueSum = 0;
                                int alphaSum = 0;
                                int missing = 0;

                                // A window can reach past the area. Samples outside it add the
                                // color's own channels when the color has any alpha; otherwise
                                // they count as missing.
                                for (int sampleY = windowTop; sampleY <= windowBottom; ++sampleY) {
                                    int sampleRowOffset = sampleY * width;

                                    for (int sampleX = windowLeft; sampleX <= windowRight; ++sampleX) {
                                        if (sampleX >= 0 && sampleX <= maxX && sampleY >= 0 && sampleY <= maxY) {
                                            int sample = sourcePixels[sampleRowOffset + sampleX];
                                            // Matching samples are skipped only for a fully
                                            // transparent color; any other color's pixels join the
                                            // average like the rest.
                                            if (sample == colorArgb && colorAlpha == 0) {
                                                ++missing;
                                            } else {
                                                redSum += sample >> 16 & 255;
                                                greenSum += sample >> 8 & 255;
                                                blueSum += sample & 255;
                                                alphaSum += sample >> 24 & 255;
                                            }
                                        } else if (colorAlpha > 0) {
                                            redSum += colorRed;
                                            greenSum += colorGreen;
                                            blueSum += colorBlue;
                                            alphaSum += colorAlpha;
                                        } else {
                                            ++missing;
                                        }
                                    }
                                }

                                // Scale the color sums up as if the skipped samples had the average color
                                if (missing > 0 && missing != windowArea) {
                                    // Integer division runs before the multiply, so with 5 of 25
                                    // samples missing and redSum 2003 the addition is 2003 / 20 *
                                    // 5 = 500, not 500.75. Alpha is not scaled, so missing samples
                                    // pull the averaged alpha toward 0.
                                    int counted = windowArea - missing;
                                    redSum += redSum / counted * missing;
                                    greenSum += greenSum / counted * missing;
                                    blueSum += blueSum / counted * missing;
                                }

                                // Each channel is its sum divided by windowArea, which keeps it
                                // within 0 to 255, and the channels are packed back with alpha in
                                // the top byte.
                                resultPixels[targetIndex] = redSum / windowArea << 16 | greenSum / windowArea << 8 | blueSum / windowArea | alphaSum / windowArea << 24;
                            }
                        }
                    }
                }
            }
        }

        // Both arrays were loaded before this write, so passing the same image as source and
        // target gives the same result.
        targetImage.saveArgb32Pixels(rectangle, resultPixels);
    }
}
