/*
 * Static per-pixel filters on packed ARGB ints: lookup-table gamma, additive brightness, contrast
 * scaling around mid-gray, weighted grayscale, an Otsu threshold from a luminance histogram, and
 * an adaptive threshold over regions given in row order. Each pixel filter reads red from bits
 * 16-23, green from 8-15 and blue from 0-7, rewrites only those channels and keeps the alpha byte.
 * adaptiveThreshold builds on toGrayscale, and computeOtsuThreshold on otsuThreshold. Arrays
 * passed in are changed in place.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelRegion;

public final class ImageFilters {
    /**
     * Keeps the top (alpha) byte when OR-ed with the new channel values.
     */
    public static final int ALPHA_MASK = 0xFF000000;
    /**
     * Luminance weights for red, green and blue; they sum to 1, so white (255,255,255) weighs 255.
     */
    public static final double LUMA_RED = 0.2126;
    public static final float LUMA_RED_FLOAT = 0.2126F;
    public static final double LUMA_GREEN = 0.7152;
    public static final float LUMA_GREEN_FLOAT = 0.7152F;
    public static final double LUMA_BLUE = 0.0722;
    public static final float LUMA_BLUE_FLOAT = 0.0722F;

    /**
     * Builds one 256-entry table per channel from the level i/255 and the inverse of that
     * channel's factor, then replaces each channel by its table entry, so the per-level work runs
     * 256 times instead of once per pixel.
     */
    public static void adjustGamma(int[] pixels, float r, float g, float b) {
        byte[] redTable = new byte[256];
        byte[] greenTable = new byte[256];
        byte[] blueTable = new byte[256];

        for (int i = 0; i < 256; ++i) {
            redTable[i] = (byte) MathUtils.d(255, TypeHelper.e(255.0D * MathUtils.f((double) i / 255.0D, 1.0D / (double) r) + 0.5D));
            greenTable[i] = (byte) MathUtils.d(255, TypeHelper.e(255.0D * MathUtils.f((double) i / 255.0D, 1.0D / (double) g) + 0.5D));
            blueTable[i] = (byte) MathUtils.d(255, TypeHelper.e(255.0D * MathUtils.f((double) i / 255.0D, 1.0D / (double) b) + 0.5D));
        }

        for (int index = 0; index < pixels.length; ++index) {
            int packedRgb = pixels[index];
            // Table entries are bytes, so each is masked with 255 before shifting to stop levels
            // above 127 from sign-extending into other channels.
            pixels[index] = packedRgb & ALPHA_MASK |
                    (redTable[packedRgb >> 16 & 255] & 255) << 16 |
                    (greenTable[packedRgb >> 8 & 255] & 255) << 8 |
                    blueTable[packedRgb & 255] & 255;
        }

    }

    /**
     * The offset is clamped to -255..255 and added to each channel, which is then clamped to
     * 0..255; with offset 100, a channel of 200 gives 300 and ends as 255, while 30 becomes 130.
     */
    public static void adjustBrightness(int[] pixels, int newBrightness) {
        if (newBrightness < -255) {
            newBrightness = -255;
        } else if (newBrightness > 255) {
            newBrightness = 255;
        }

        for (int index = 0; index < pixels.length; ++index) {
            int rgb = pixels[index];
            int brightnessRed = (rgb >> 16 & 255) + newBrightness;
            if (brightnessRed < 0) {
                brightnessRed = 0;
            } else if (brightnessRed > 255) {
                brightnessRed = 255;
            }

            int brightnessGreen = (rgb >> 8 & 255) + newBrightness;
            if (brightnessGreen < 0) {
                brightnessGreen = 0;
            } else if (brightnessGreen > 255) {
                brightnessGreen = 255;
            }

            int brightnessBlue = (rgb & 255) + newBrightness;
            if (brightnessBlue < 0) {
                brightnessBlue = 0;
            } else if (brightnessBlue > 255) {
                brightnessBlue = 255;
            }

            pixels[index] = rgb & ALPHA_MASK | (brightnessRed << 16) | (brightnessGreen << 8) | brightnessBlue;
        }

    }

    public static void adjustContrast(int[] pixels, float newContrast) {
        if (newContrast < -100.0F) {
            newContrast = -100.0F;
        } else if (newContrast > 100.0F) {
            newContrast = 100.0F;
        }

        // Maps -100..100 to a factor from 0 to 4: an input of 0 gives 1 (no change), 50 gives 1.5
        // squared = 2.25, and -100 gives 0, which moves every channel to mid-gray.
        newContrast = (100.0F + newContrast) / 100.0F;
        newContrast *= newContrast;

        for (int index = 0; index < pixels.length; ++index) {
            int packedRgb = pixels[index];
            float red = (float) (packedRgb >> 16 & 255) / 255.0F;
            float green = (float) (packedRgb >> 8 & 255) / 255.0F;
            float blue = (float) (packedRgb & 255) / 255.0F;

            // Each channel is scaled around 0.5 in the 0..1 range; with factor 2.25 a channel of
            // 200 gives (0.784-0.5)*2.25+0.5 = 1.139, times 255 is about 290, which is clamped to
            // 255 below.
            red -= 0.5F;
            red *= newContrast;
            red += 0.5F;
            red *= 255.0F;

            green -= 0.5F;
            green *= newContrast;
            green += 0.5F;
            green *= 255.0F;

            blue -= 0.5F;
            blue *= newContrast;
            blue += 0.5F;
            blue *= 255.0F;

            if (red < 0.0F) {
                red = 0.0F;
            } else if (red > 255.0F) {
                red = 255.0F;
            }

            if (green < 0.0F) {
                green = 0.0F;
            } else if (green > 255.0F) {
                green = 255.0F;
            }

            if (blue < 0.0F) {
                blue = 0.0F;
            } else if (blue > 255.0F) {
                blue = 255.0F;
            }

            pixels[index] = packedRgb & ALPHA_MASK |
                    (TypeHelper.b(red) & 255) << 16 |
                    (TypeHelper.b(green) & 255) << 8 |
                    TypeHelper.b(blue) & 255;
        }

    }

    /**
     * Builds a 256-bin histogram of weighted luminance over all rows, which may differ in length,
     * and passes it with the summed row lengths to otsuThreshold.
     */
    public static byte computeOtsuThreshold(int[][] pixels) {
        int[] histogram = new int[256];
        int totalPixels = 0;
        int[][] rows = pixels;
        int rowCount = pixels.length;

        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            int[] row = rows[rowIndex];

            for (int pixel : row) {
                int red = pixel >> 16 & 255;
                int green = pixel >> 8 & 255;
                int blue = pixel & 255;
                // The weights sum to 1, so the weighted sum stays within 0..255 before the helper
                // turns it into a bin index.
                int luminance = TypeHelper.e(LUMA_RED * (double) red + LUMA_GREEN * (double) green + LUMA_BLUE * (double) blue);
                ++histogram[luminance];
            }

            totalPixels += row.length;
        }

        return otsuThreshold(histogram, totalPixels);
    }

    // Otsu's method: picks the level with the largest between-class variance.
    public static byte otsuThreshold(int[] histogram, int numPixels) {
        // luminancePixels becomes the sum of level times count over all bins, so the foreground
        // mean can be taken as total minus background.
        float luminancePixels = 0.0F;
        float backgroundSum = 0.0F;
        int backgroundPixelCount = 0;
        float maxVariance = 0.0F;
        int threshold = 0;

        int t;
        for (int i = 0; i < histogram.length; ++i) {
            luminancePixels += (float) (i * histogram[i]);
        }

        for (t = 0; t < histogram.length; ++t) {
            backgroundPixelCount += histogram[t];
            // Empty leading bins are skipped so the background mean never divides by zero, and the
            // loop stops at the first level where every pixel is in the background, since the
            // foreground would then be empty.
            if (backgroundPixelCount != 0) {
                int foregroundPixelCount = numPixels - backgroundPixelCount;
                if (foregroundPixelCount == 0) {
                    break;
                }

                backgroundSum += (float) (t * histogram[t]);
                float backgroundMean = backgroundSum / backgroundPixelCount;
                float foregroundMean = (luminancePixels - backgroundSum) / foregroundPixelCount;
                // Between-class variance is wB*wF*(meanB-meanF)^2, and only a strictly larger
                // value moves the threshold, so ties keep the lower level. Example: two pixels at
                // 10 and two at 200 with numPixels 4; at t=10 the means are 10 and 200 and the
                // variance is 2*2*190^2 = 144400, and at t=200 the foreground is empty and the
                // loop ends, so 10 is returned.
                float betweenClassVarianceCandidate = (float) backgroundPixelCount * foregroundPixelCount * (backgroundMean - foregroundMean) * (backgroundMean - foregroundMean);
                if (betweenClassVarianceCandidate > maxVariance) {
                    maxVariance = betweenClassVarianceCandidate;
                    threshold = t;
                }
            }
        }

        // The byte cast turns levels above 127 negative, so callers must mask with 255 to read
        // 0..255; a histogram with a single occupied level returns 0.
        return (byte) threshold;
    }

    /**
     * Writes the weighted value into all three channels and keeps alpha, so any channel can be
     * read back as the gray level.
     */
    public static void toGrayscale(int[] pixels) {
        for (int index = 0; index < pixels.length; ++index) {
            int packedRgb = pixels[index];
            int red = packedRgb >> 16 & 255;
            int green = packedRgb >> 8 & 255;
            int blue = packedRgb & 255;
            byte gray = TypeHelper.b(LUMA_RED * (double) red + LUMA_GREEN * (double) green + LUMA_BLUE * (double) blue);
            pixels[index] = packedRgb & ALPHA_MASK | (gray & 255) << 16 | (gray & 255) << 8 | gray & 255;
        }

    }

    /**
     * Sets each pixel of the regions to black or white by comparing its gray value with the mean
     * over a square window around it. The window means come from an integral image over the whole
     * area.
     */
    public static void adaptiveThreshold(PixelRegion[] colors, Size imageAreaSize, double sensitivity, int windowSize) {
        if (colors == null) {
            throw new ArgumentNullException("colors");
        } else {
            Rectangle bounds = Rectangle.getEmpty();

            for (PixelRegion region : colors) {
                Rectangle regionBounds = region.getBounds();
                // Regions must come in row order: one starting at left 0 opens a band at the
                // current bottom of the union, and one further right must end at the same bottom
                // as the band so far.
                if ((regionBounds.getLeft() == 0 && regionBounds.getTop() != bounds.getBottom()) || (regionBounds.getLeft() > 0 && regionBounds.getBottom() != bounds.getBottom())) {
                    throw new ArgumentOutOfRangeException("colors", "Next rectangle is not adjacent to previous one.");
                }

                Rectangle.union(bounds, regionBounds).CloneTo(bounds);
            }

            // The area must be positive and fit within the union of the regions.
            if (imageAreaSize.getWidth() <= bounds.getWidth() && imageAreaSize.getHeight() <= bounds.getHeight() && imageAreaSize.getWidth() > 0 && imageAreaSize.getHeight() > 0) {
                // windowSize must be -1, meaning it is derived from the width, or a value from 2
                // up to the union's width and height.
                if (windowSize <= 1 && windowSize != -1 || windowSize > bounds.getWidth() || windowSize > bounds.getHeight()) {
                    throw new ArgumentOutOfRangeException("windowSize", "Parameter is incorrect due to too big value or is negative.");
                } else {
                    if (sensitivity < 0.0D || sensitivity > 1.0D) {
                        // Out-of-range sensitivity falls back to 0.15; a higher sensitivity lowers
                        // the bar a pixel must clear to turn white.
                        sensitivity = 0.15D;
                    }

                    int width = imageAreaSize.getWidth();
                    int height = imageAreaSize.getHeight();
                    int radius = windowSize;
                    if (windowSize == -1) {
                        // OR-ing with 1 makes width/8 odd, e.g. width 100 gives 12|1 = 13, which
                        // the helper combines with 3 before halving to get the radius.
                        radius = MathUtils.b(3, imageAreaSize.getWidth() / 8 | 1) / 2;
                    }

                    int totalPixels = 0;
                    PixelRegion[] regions = colors;
                    int regionCount = colors.length;

                    for (int regionIndex = 0; regionIndex < regionCount; ++regionIndex) {
                        PixelRegion region = regions[regionIndex];
                        int[] regionPixels = region.getPixels();
                        // Every region is converted to grayscale in place first, so the caller's
                        // pixels are already changed even if a later step throws.
                        toGrayscale(regionPixels);
                        totalPixels += regionPixels.length;
                    }

                    int[] gray = new int[totalPixels];
                    int grayIndex = 0;
                    PixelRegion[] sourceRegions = colors;
                    int sourceCount = colors.length;

                    for (int regionIndex = 0; regionIndex < sourceCount; ++regionIndex) {
                        PixelRegion region = sourceRegions[regionIndex];
                        int[] regionPixels = region.getPixels();

                        for (int pixelIndex = 0; pixelIndex < regionPixels.length; ++pixelIndex) {
                            // After toGrayscale all three channels match, so the blue byte is the
                            // gray level; regions are appended in array order and indexed below as
                            // one row-major image of the given width.
                            gray[grayIndex++] = regionPixels[pixelIndex] & 255;
                        }
                    }

                    // Integral image of the grayscale values
                    int[] integral = new int[totalPixels];

                    int x;
                    int columnSum;
                    int y;
                    // Column-outer loop: columnSum runs down column x, and adding the entry to its
                    // left, filled on the previous column, makes integral[y*width+x] the sum over
                    // rows 0..y and columns 0..x.
                    for (x = 0; x < width; ++x) {
                        columnSum = 0;

                        for (y = 0; y < height; ++y) {
                            int offset = y * width + x;
                            columnSum += gray[offset];
                            if (x == 0) {
                                integral[offset] = columnSum;
                            } else {
                                integral[offset] = integral[offset - 1] + columnSum;
                            }
                        }
                    }

                    PixelRegion[] targetRegions = colors;
                    int targetCount = colors.length;

                    for (int regionIndex = 0; regionIndex < targetCount; ++regionIndex) {
                        PixelRegion region = targetRegions[regionIndex];
                        // Region bounds are clipped to the area, and pixelIndex walks the region's
                        // own array in row order over the clipped rectangle.
                        int left = MathUtils.b(region.getBounds().getLeft(), 0);
                        int right = MathUtils.d(region.getBounds().getRight(), width);
                        int top = MathUtils.b(region.getBounds().getTop(), 0);
                        int bottom = MathUtils.d(region.getBounds().getBottom(), height);
                        int pixelIndex = 0;
                        int[] regionPixels = region.getPixels();

                        for (int row = top; row < bottom; ++row) {
                            for (int column = left; column < right; ++column) {
                                int x1 = column - radius < 0 ? 0 : column - radius;
                                int x2 = column + radius >= width ? width - 1 : column + radius;
                                int xBefore = x1 - 1 < 0 ? 0 : x1 - 1;
                                int offset = row * width + column;
                                int y1 = row - radius < 0 ? 0 : row - radius;
                                int y2 = row + radius >= height ? height - 1 : row + radius;
                                int yBefore = y1 - 1 < 0 ? 0 : y1 - 1;
                                // Window sum by inclusion-exclusion over the integral image, with
                                // the corners just before the window clamped to 0 at the edges.
                                int sum = integral[y2 * width + x2] - integral[yBefore * width + x2] - integral[y2 * width + xBefore] + integral[yBefore * width + xBefore];
                                // Gray times the window span (x2-x1)*(y2-y1) at or below the sum
                                // scaled by 1-sensitivity gives 0, otherwise 255. With radius 1 in
                                // the interior the span is 2*2 = 4, so a pixel of 100 gives 400
                                // and turns white only if 0.85 of the sum is under 400.
                                int value = gray[offset] * ((x2 - x1) * (y2 - y1)) <= TypeHelper.g((double) sum * (1.0D - sensitivity)) ? 0 : 255;
                                // Keeps the pixel's alpha byte and writes the result to all three
                                // channels.
                                regionPixels[pixelIndex] = (regionPixels[pixelIndex] >> 24 & 0xFF) << 24 | value << 16 | value << 8 | value;
                                ++pixelIndex;
                            }
                        }
                    }

                }
            } else {
                throw new ArgumentOutOfRangeException("imageAreaSize", "Parameter is incorrect due to too big or too small area size.");
            }
        }
    }

    private ImageFilters() {
    }
}
