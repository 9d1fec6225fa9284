/*
 * Static helpers that change ARGB32 pixel arrays in place: gamma, brightness, contrast, grayscale,
 * and global (Otsu) or local (adaptive) thresholding. Every per-pixel operation keeps the alpha
 * byte by masking with ~0xffffff and changes only the red, green and blue channels.
 * adaptiveThreshold first runs grayscale on each block, then builds a summed-area table over the
 * combined gray values and writes black or white back into the same block arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;

/**
 * Implements various pixels manipulations.
 */
public final class PixelOps
{
    /**
     * The top byte, 0xFF000000, which holds alpha in an ARGB32 pixel.
     */
    public static final int ALPHA_MASK = 0xff << 24;

    /**
     * The three luma weights add up to 1.0, so a weighted sum of 8-bit channels stays within 0 to
     * 255 and can index a 256-entry histogram.
     */
    public static final double LUMA_RED_WEIGHT = 0.2126;
    public static final float LUMA_RED_WEIGHT_F = (float)LUMA_RED_WEIGHT;
    public static final double LUMA_GREEN_WEIGHT = 0.7152;
    public static final float LUMA_GREEN_WEIGHT_F = (float)LUMA_GREEN_WEIGHT;
    public static final double LUMA_BLUE_WEIGHT = 0.0722;
    public static final float LUMA_BLUE_WEIGHT_F = (float)LUMA_BLUE_WEIGHT;
   
    /**
     * Builds one 256-entry lookup table per channel and maps every pixel through it, so pow runs
     * 768 times, not once per pixel.
     */
    public static void applyGamma(int[] argb32Pixels, float gammaR, float gammaG, float gammaB)
    {
        byte[] reds = new byte[256];
        byte[] greens = new byte[256];
        byte[] blues = new byte[256];
        
        for (int newLevel = 0; newLevel < 256; newLevel++)
        {
            // Level = 255 * (level / 255)^(1 / gamma), rounded and capped at 255; for gamma 2.0,
            // level 64 gives 255 * 0.501 + 0.5 = 128.25, which becomes 128.
            double pixelIntensity = newLevel / 255.0;
            reds[newLevel] = (byte)MathUtils.min(255, TypeHelper.roundToInt((255.0 * MathUtils.pow(pixelIntensity, 1.0 / gammaR) + 0.5)));
            greens[newLevel] = (byte)MathUtils.min(255, TypeHelper.roundToInt((255.0 * MathUtils.pow(pixelIntensity, 1.0 / gammaG) + 0.5)));
            blues[newLevel] = (byte)MathUtils.min(255, TypeHelper.roundToInt((255.0 * MathUtils.pow(pixelIntensity, 1.0 / gammaB) + 0.5)));
        }

        for (int pixelIndex = 0; pixelIndex < argb32Pixels.length; pixelIndex++)
        {
            int argb32Pixel = argb32Pixels[pixelIndex];
            int argb32GammaPixel = argb32Pixel & ~0xffffff;
            // The table bytes are masked with 0xff because Java bytes are signed and entries above
            // 127 would otherwise sign-extend into the higher bits.
            argb32GammaPixel |= (reds[argb32Pixel >> 16 & 0xff] & 0xff) << 16;
            argb32GammaPixel |= (greens[argb32Pixel >> 8 & 0xff] & 0xff) << 8;
            argb32GammaPixel |= blues[argb32Pixel & 0xff] & 0xff;
            argb32Pixels[pixelIndex] = argb32GammaPixel;
        }
    }

    /**
     * Adds the same offset to red, green and blue and clamps each to 0..255; for example, a red of
     * 250 with brightness 20 becomes 255.
     */
    public static void adjustBrightness(int[] pixels, int brightness)
    {
        // The offset itself is first limited to -255..255, since anything beyond that would
        // already push every channel to a limit.
        if (brightness < -255)
            brightness = -255;

        else if (brightness > 255)
            brightness = 255;

        for (int position = 0; position < pixels.length; position++)
        {
            int argbPixel = pixels[position];
            int num2 = argbPixel & ~0xffffff;
            int num3 = (argbPixel >> 16 & 0xff) + brightness;
            if (num3 < 0)
                num3 = 0;

            else if (num3 > 0xff)
                num3 = 0xff;

            int num4 = (argbPixel >> 8 & 0xff) + brightness;
            if (num4 < 0)
                num4 = 0;

            else if (num4 > 255)
                num4 = 255;

            int num5 = (argbPixel & 0xff) + brightness;
            if (num5 < 0)
                num5 = 0;

            else if (num5 > 255)
                num5 = 255;

            pixels[position] = num2 | (num3 << 16) | (num4 << 8) | num5;
        }
    }

    /**
     * Stretches each channel about the midpoint 0.5 by the factor v = ((100 + contrast) / 100)^2,
     * with contrast limited to -100..100.
     */
    public static void adjustContrast(int[] pixels, float contrast)
    {
        if (contrast < -100f)
            contrast = -100f;

        else if (contrast > 100f)
            contrast = 100f;

        float v = (100f + contrast) / 100f;
        // Squaring makes the factor 0 at -100, which turns every channel into 127.5 before
        // conversion, and 4 at +100; contrast 50 gives v = 2.25.
        v *= v;
       
        for (int i = 0; i < pixels.length; i++)
        {
            int argbPixel = pixels[i];
            float red = (argbPixel >> 16 & 0xff) / 255f;
            float green = (argbPixel >> 8 & 0xff) / 255f;
            float blue = (argbPixel & 0xff) / 255f;

            // With v = 2.25, a red of 140 becomes ((0.549 - 0.5) * 2.25 + 0.5) * 255, about 155.6,
            // and a red of 200 goes past 255 and is clamped.
            float r = (((red - 0.5f) * v) + 0.5f) * 255f;
            float g = (((green - 0.5f) * v) + 0.5f) * 255f;
            float b = (((blue - 0.5f) * v) + 0.5f) * 255f;

            if (r < 0f)
                r = 0;

            else if (r > 255f)
                r = 255f;

            if (g < 0f)
                g = 0;

            else if (g > 255f)
                g = 255f;

            if (b < 0f)
                b = 0;

            else if (b > 255f)
                b = 255f;

            pixels[i] = (argbPixel & ~0xffffff) | ((TypeHelper.toByte(r) & 0xff) << 16) | ((TypeHelper.toByte(g) & 0xff) << 8) | (TypeHelper.toByte(b) & 0xff);
        }

    }

    /**
     * Computes the luma of each pixel in a jagged array of rows, rounds it into a 256-bin
     * histogram and hands that histogram with the pixel count to otsuThreshold.
     */
    public static byte computeOtsuThreshold(int[][] imageAlphaPixels)
    {
        int[] intensityHistogram = new int[256];
        int totalPixels = 0;
        
        for (int pixelsRowIndex = 0; pixelsRowIndex < imageAlphaPixels.length; pixelsRowIndex++)
        {
            int[] pixelsRow = imageAlphaPixels[pixelsRowIndex];
            for (int rowPixelIndex = 0; rowPixelIndex < pixelsRow.length; rowPixelIndex++)
            {
                int argbPixel = pixelsRow[rowPixelIndex];
                double intensity = LUMA_RED_WEIGHT * (argbPixel >> 16 & 0xff) + LUMA_GREEN_WEIGHT * (argbPixel >> 8 & 0xff) + LUMA_BLUE_WEIGHT * (argbPixel & 0xff);
                int intensityValue = TypeHelper.roundToInt(intensity);
                ++intensityHistogram[intensityValue];
            }

            totalPixels += pixelsRow.length;
        }

        return otsuThreshold(intensityHistogram, totalPixels);
    }

    /**
     * Walks the intensity levels as candidate splits, growing the background class from the
     * bottom, and keeps the first level at which the between-class variance backPixels *
     * foreground * (meanB - meanF)^2 reaches its maximum.
     */
    public static byte otsuThreshold(int[] imageHistogramm, int totalPixels)
    {
        float sum = 0f;
       
        for (int intensityValue = 0; intensityValue < imageHistogramm.length; intensityValue++)
            sum += intensityValue * imageHistogramm[intensityValue];

        float sumB = 0f;
        int backPixels = 0;
        float maxBetweenVariance = 0f;
        int threshold = 0;
        for (int intensityValue = 0; intensityValue < imageHistogramm.length; intensityValue++)
        {
            backPixels += imageHistogramm[intensityValue];
            // Levels below the first non-empty bin cannot split anything, so they are skipped.
            if (backPixels == 0)
                continue; 

            int foreroundPixels = totalPixels - backPixels;
            // Once every pixel is in the background, no higher level can give a larger variance,
            // so the best level found so far is returned.
            if (foreroundPixels == 0)
                return (byte)threshold;

            sumB += intensityValue * imageHistogramm[intensityValue];
            float backWeight = sumB / backPixels;
            float forewroundWeight = (sum - sumB) / foreroundPixels;
            float betweenVariance = (float)backPixels * foreroundPixels * (backWeight - forewroundWeight) * (backWeight - forewroundWeight);
            if (betweenVariance > maxBetweenVariance)
            {
                threshold = intensityValue;
                maxBetweenVariance = betweenVariance;
            }
        }

        // The cast gives a signed byte, so thresholds above 127 come back negative and callers
        // must mask with 0xff to get 0..255.
        return (byte)threshold;
    }

    /**
     * Writes the luma value into all three color channels and keeps alpha, so afterwards the low
     * byte alone holds the gray level.
     */
    public static void grayscale(int[] pixels)
    {
        for (int position = 0; position < pixels.length; position++)
        {
            int pixel = pixels[position];
            byte gray = TypeHelper.toByte(LUMA_RED_WEIGHT * (pixel >> 16 & 0xff) + LUMA_GREEN_WEIGHT * (pixel >> 8 & 0xff) + LUMA_BLUE_WEIGHT * (pixel & 0xff));
            pixels[position] = pixel & ~0xffffff | ((gray & 0xff) << 16) | ((gray & 0xff) << 8) | gray & 0xff;
        }
    }

    /**
     * Binarizes blocks that together tile an image: a pixel becomes black when its gray value is
     * at or below (1 - tolerance) times its local window mean, otherwise white, and alpha is kept.
     */
    public static void adaptiveThreshold(PixelBlock[] colors, Size2 imageAreaSize, double tolerance, int windowSize)
    {
        if (colors == null)
            throw new ArgumentNullException("colors");

        Rectangle2 imageRect = Rectangle2.getEmpty();
        for (PixelBlock block : colors)
        {
            Rectangle2 rc = block.getBounds();
            // The blocks must come in raster order: a block at left 0 starts a new band at the
            // current bottom of the union, and any block further right must end on that same
            // bottom.
            if (rc.getLeft() == 0 && rc.getTop() != imageRect.getBottom()
            || rc.getLeft() > 0 && rc.getBottom() != imageRect.getBottom())
            {
                throw new ArgumentOutOfRangeException("colors", "Next rectangle is not adjacent to previous one.");
            }

            Rectangle2.union(imageRect, rc).CloneTo(imageRect);
        }

        // The area being processed must be non-empty and fit inside the union of the block bounds.
        if (imageAreaSize.getWidth() > imageRect.getWidth() || imageAreaSize.getHeight() > imageRect.getHeight() ||
            imageAreaSize.getWidth() <= 0 || imageAreaSize.getHeight() <= 0)
        {
            throw new ArgumentOutOfRangeException("imageAreaSize", "Parameter is incorrect due to too big or too small area size.");
        }

        // A window size of -1 asks for an automatic size; any other value must be at least 2 and
        // no larger than the union's width or height.
        if ((windowSize <= 1 && windowSize != -1) || windowSize > imageRect.getWidth() || windowSize > imageRect.getHeight())
        {
            throw new ArgumentOutOfRangeException("windowSize", "Parameter is incorrect due to too big value or is negative.");
        }

        // A tolerance outside 0..1 is quietly replaced by 0.15, not rejected.
        if (tolerance < 0 || tolerance > 1)
            tolerance = 0.15;

        // For automatic windows the radius is max(3, (width / 8) | 1) / 2; a width of 100 gives 13
        // / 2 = 6, and a width of 16 gives 3 / 2 = 1.
        int width = imageAreaSize.getWidth();
        int height = imageAreaSize.getHeight();

        // A window size of -1 means the radius is derived from the image width
        int radius = windowSize == -1 ? MathUtils.max(3, (imageAreaSize.getWidth() / 8) | 1) / 2 : windowSize;

        int totalPixelsCount = 0;
        for (PixelBlock b : colors)
        {
            int[] pixels = b.getPixels();
            // Turns each block to gray in place, so the blocks' original colors are lost even
            // before they are binarized.
            grayscale(pixels);
            totalPixelsCount += pixels.length;
        }

        int[] grayscale = new int[totalPixelsCount];

        // The blocks are joined in array order and then indexed as rows of width pixels, so the
        // combined order must match a row-major image of that width.
        int k = 0; // Pixel Position in adaptive image data
        for (PixelBlock block : colors)
        {
            int[] pixels = block.getPixels();
            for (int i = 0; i < pixels.length; i++)
                grayscale[k++] = pixels[i] & 0xff;
        }

        // Integral image of the grayscale values
        int[] sum = new int[totalPixelsCount];
        for (int x = 0; x < width; x++)
        {
            int acc = 0;
            for (int y = 0; y < height; y++)
            {
                int ind = y * width + x;
                acc += grayscale[ind];
                if (x == 0)
                {
                    sum[ind] = acc;
                }
                else
                {
                    // Each column is scanned top to bottom with a running column sum, and the
                    // entry to its left (already finished in an earlier pass of the outer loop) is
                    // added; so sum[y * width + x] covers every pixel in columns 0..x and rows
                    // 0..y.
                    sum[ind] = sum[ind - 1] + acc;
                }
            }
        }

        for (PixelBlock block : colors)
        {
            int minXValue = MathUtils.max(block.getBounds().getLeft(), 0);
            int maxXValue = MathUtils.min(block.getBounds().getRight(), width);
            int minYVlaue = MathUtils.max(block.getBounds().getTop(), 0);
            int maxYValue = MathUtils.min(block.getBounds().getBottom(), height);
            // pos walks the block's own array row by row over the clipped bounds, which assumes
            // the block's pixel stride equals that clipped width.
            int pos = 0;
            int[] binarizedBlockPixels = block.getPixels();

            for (int y = minYVlaue; y < maxYValue; y++)
            {
                for (int x = minXValue; x < maxXValue; x++)
                {
                    // The window is clipped to the image edges, and the Bound values step one left
                    // of and above the window for the summed-area lookup, but are held at 0.
                    int xMin = x - radius < 0 ? 0 : x - radius;
                    int xMax = x + radius >= width ? width - 1 : x + radius;
                    int xMinBound = xMin - 1 < 0 ? 0 : xMin - 1;

                    int index = y * width + x;

                    int yMin = y - radius < 0 ? 0 : y - radius;
                    int yMax = y + radius >= height ? height - 1 : y + radius;
                    int yMinBound = yMin - 1 < 0 ? 0 : yMin - 1;

                    // The usual four-corner summed-area formula: bottom-right minus the strip
                    // above and the strip to the left, plus the corner counted twice.
                    int summ = sum[yMax * width + xMax] - sum[yMinBound * width + xMax] - sum[yMax * width + xMinBound] + sum[yMinBound * width + xMinBound];
                    int count = (xMax - xMin) * (yMax - yMin);

                    // Compares gray * count with summ * (1 - tolerance) instead of dividing, so no
                    // mean is ever computed; a result of 0 gives black and 255 gives white.
                    int m = grayscale[index] * count <= TypeHelper.ceilToInt(summ * (1.0 - tolerance)) ? 0 : 255;
                    binarizedBlockPixels[pos] = ((binarizedBlockPixels[pos] >> 24 & 0xff) << 24) | (m << 16) | (m << 8) | m;

                    pos++;
                }
            }
        }
    }

    private PixelOps()
    {
    }
}
