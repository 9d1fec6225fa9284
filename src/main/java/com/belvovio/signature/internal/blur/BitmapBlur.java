/*
 * Blurs a bitmap in place by running several box blurs in a row, which together approximate a
 * Gaussian. blurBitmap copies the locked pixel bytes into four int channel arrays and asks
 * computeBoxSizes for one odd box width per iteration. blurChannels then runs boxBlurPass
 * repeatedly, switching between the input and output channel sets each time. Each pass runs
 * boxBlurHorizontal and then boxBlurVertical; both use running sums and treat pixels beyond the
 * border as copies of the edge pixel. The results are clamped to 0..255 and written back into the
 * same locked region before it is unlocked.
 */
package com.belvovio.signature.internal.blur;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.drawing.AdjustValue;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.drawing.GlyphBuilder;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.CffGlyphPainter;

public class BitmapBlur {

    /**
     * Every argument is checked before any pixel is read, so an invalid call leaves the bitmap
     * unchanged.
     */
    public static void blurBitmap(Bitmap2 bitmap, double blurRadius, int blurringIteration) {
        if (bitmap == null)
            throw new ArgumentNullException("bitmap cannot null.");
        if (blurRadius < 0)
            throw new ArgumentException("blurRadius cannot be negative.");
        if (blurringIteration <= 0)
            throw new ArgumentException("blurringIteration cannot be zero or negative.");
        // Only these two pixel format codes are accepted; the byte loops below handle only three
        // or four bytes per pixel.
        if (!(bitmap.getPixelFormat() == 2498570 || bitmap.getPixelFormat() == 137224))
            throw new ArgumentException("bitmap should have PixelFormat:Format32bppArgb or Format24bppRgb.");

        // A zero radius or a zero width or height returns without locking, leaving the bitmap
        // untouched; the width check also keeps the i % width below from dividing by zero.
        if (blurRadius > 0 && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            // At 32 or more bits per pixel a fourth byte is read into the alpha channel and
            // written back from it; otherwise alphaChannel stays all zero, is blurred as zeros and
            // is never written.
            boolean isTransparent = GlyphBuilder.getBitsPerPixel(bitmap.getPixelFormat()) >= 32;
            int[] alphaChannel = new int[bitmap.getWidth() * bitmap.getHeight()];
            int[] redChannel = new int[bitmap.getWidth() * bitmap.getHeight()];
            int[] greenChannel = new int[bitmap.getWidth() * bitmap.getHeight()];
            int[] blueChannel = new int[bitmap.getWidth() * bitmap.getHeight()];
            BitmapData data = bitmap.lockRegion(new AdjustValue(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3, bitmap.getPixelFormat());
            // Holds every row including its stride padding; the absolute stride keeps the length
            // positive even when the stride is negative.
            byte[] rawData = new byte[CffGlyphPainter.abs(data.getStride()) * bitmap.getHeight()];
            System.arraycopy((byte[])data.getPixelData().getSrc().toBytes(), 0, rawData, 0, rawData.length);
            int k = 0;
            for (int i = 0; i < blueChannel.length; i++) {
                // Each row starts at row * |stride| instead of running on from the previous pixel,
                // which skips padding at row ends. Example: width 3, 3-byte pixels, stride 12 puts
                // pixel i = 3 at k = 12, not 9.
                if (i % bitmap.getWidth() == 0)
                    k = (i / bitmap.getWidth()) * CffGlyphPainter.abs(data.getStride());
                // Per pixel the bytes go into blue, green, red and then alpha if present; & 0xff
                // turns Java's signed bytes into 0..255.
                blueChannel[i] = rawData[k++] & 0xff;
                greenChannel[i] = rawData[k++] & 0xff;
                redChannel[i] = rawData[k++] & 0xff;
                if (isTransparent)
                    alphaChannel[i] = rawData[k++] & 0xff;
            }
            int[] alphaChannelOut = new int[redChannel.length];
            int[] redChannelOut = new int[redChannel.length];
            int[] greenChannelOut = new int[greenChannel.length];
            int[] blueChannelOut = new int[blueChannel.length];
            int[] boxSizes = computeBoxSizes(blurRadius, blurringIteration);
            int[][] channelsIn = { alphaChannel, redChannel, greenChannel, blueChannel };
            int[][] channelsOut = { alphaChannelOut, redChannelOut, greenChannelOut, blueChannelOut };
            blurChannels(channelsIn, channelsOut, bitmap.getWidth(), bitmap.getHeight(), blurRadius, blurringIteration, boxSizes);
            // The result is read from channelsOut rather than from the *Out arrays above, because
            // boxBlurPass puts new arrays into its output set and even iteration counts copy
            // channelsIn's references into channelsOut.
            alphaChannel = channelsOut[0];
            redChannel = channelsOut[1];
            greenChannel = channelsOut[2];
            blueChannel = channelsOut[3];
            int j = 0;
            for (int i = 0; i < blueChannel.length; i++) {
                if (i % bitmap.getWidth() == 0)
                    j = (i / bitmap.getWidth()) * CffGlyphPainter.abs(data.getStride());
                // Clamping before the byte cast stops values outside 0..255 from wrapping; row
                // starts again follow the stride, so padding bytes keep the values they were read
                // with.
                rawData[j++] = (byte)(blueChannel[i] > 255 ? 255 : (blueChannel[i] < 0 ? 0 : blueChannel[i]));
                rawData[j++] = (byte)(greenChannel[i] > 255 ? 255 : (greenChannel[i] < 0 ? 0 : greenChannel[i]));
                rawData[j++] = (byte)(redChannel[i] > 255 ? 255 : (redChannel[i] < 0 ? 0 : redChannel[i]));
                if (isTransparent)
                    rawData[j++] = (byte)(alphaChannel[i] > 255 ? 255 : (alphaChannel[i] < 0 ? 0 : alphaChannel[i]));
            }
            // The blurred bytes go back through the same pixel data object they were read from,
            // and the region is unlocked only after that copy.
            System.arraycopy(rawData, 0, (byte[])data.getPixelData().getSrc().toBytes(), 0, rawData.length);
            bitmap.unlockRegion(data);
        }
    }

    /**
     * Runs one box pass per iteration, swapping the two channel sets so that each pass reads the
     * previous pass's output; the final result ends up in channelsOut. Each set needs four channel
     * arrays of width * height entries, and boxSizes needs a width for every pass that runs.
     */
    public static void blurChannels(int[][] channelsIn, int[][] channelsOut, int width, int height, double blurRadius, int blurringIteration, int[] boxSizes) {
        if (blurRadius < 0)
            throw new ArgumentException("blurRadius cannot be negative.");
        if (blurringIteration <= 0)
            throw new ArgumentException("blurringIteration cannot be zero or negative.");

        if (blurRadius > 0) {
            // A box width w becomes the pass radius (w - 1) / 2, so width 7 gives radius 3 and a
            // window of 2 * 3 + 1 = 7 pixels.
            if (blurringIteration >= 1)
                boxBlurPass(channelsIn, channelsOut, width, height, (boxSizes[0] - 1) / 2);
            if (blurringIteration >= 2)
                boxBlurPass(channelsOut, channelsIn, width, height, (boxSizes[1] - 1) / 2);
            if (blurringIteration >= 3)
                boxBlurPass(channelsIn, channelsOut, width, height, (boxSizes[2] - 1) / 2);
            if (blurringIteration >= 4)
                boxBlurPass(channelsOut, channelsIn, width, height, (boxSizes[3] - 1) / 2);
            if (blurringIteration >= 5)
                boxBlurPass(channelsIn, channelsOut, width, height, (boxSizes[4] - 1) / 2);
            // After an even number of passes the result is in channelsIn; copying its array
            // references, not the values, into channelsOut puts the result where callers read it.
            if (blurringIteration == 2 || blurringIteration == 4)
                System.arraycopy(channelsIn, 0, channelsOut, 0, channelsOut.length);
        }
    }

    /**
     * Clones each input channel into channelsOut, blurs horizontally from that copy into
     * channelsIn, then vertically from channelsIn into channelsOut. The clone gives the horizontal
     * step a source that its own writes cannot change; afterwards channelsIn holds the
     * horizontal-only result.
     */
    private static void boxBlurPass(int[][] channelsIn, int[][] channelsOut, int width, int height, int radius) {
        for (int i = 0; i < channelsIn.length; i++) {
            channelsOut[i] = channelsIn[i].clone();
        }
        boxBlurHorizontal(channelsOut, channelsIn, width, height, radius);
        boxBlurVertical(channelsIn, channelsOut, width, height, radius);
    }

    /**
     * Replaces each pixel with the mean of the 2 * radius + 1 pixels around it in its row. One
     * running sum per channel makes each pixel cost one add and one subtract, whatever the radius.
     * Reads run up to radius pixels ahead of writes, so the input and output arrays must be
     * different.
     */
    private static void boxBlurHorizontal(int[][] channelsIn, int[][] channelsOut, int width, int height, int radius) {
        // Multiplying by this reciprocal and adding 0.5 before truncation rounds to the nearest
        // mean; for radius 1, the sum 10 + 20 + 31 = 61 gives 20.33 + 0.5, which truncates to 20.
        double normalizationFactor = 1.0 / (radius + radius + 1);
        for (int y = 0; y < height; y++) {
            int valueIndex = y * width;
            // right indexes the pixel leaving the window; left indexes the pixel entering it,
            // radius places ahead of the output index valueIndex.
            int right = valueIndex;
            int left = valueIndex + radius;
            int alphaSum = channelsIn[0][valueIndex];
            int redSum = channelsIn[1][valueIndex];
            int greenSum = channelsIn[2][valueIndex];
            int blueSum = channelsIn[3][valueIndex];
            int alphaRight = channelsIn[0][valueIndex + width - 1];
            int redRight = channelsIn[1][valueIndex + width - 1];
            int greenRight = channelsIn[2][valueIndex + width - 1];
            int blueRight = channelsIn[3][valueIndex + width - 1];
            int alphaLeft = channelsIn[0][valueIndex];
            int redLeft = channelsIn[1][valueIndex];
            int greenLeft = channelsIn[2][valueIndex];
            int blueLeft = channelsIn[3][valueIndex];
            // radius + 1 copies of the first pixel plus the first radius pixels form the window
            // centred one place before the row start, so the first step of the next loop completes
            // the window for x = 0.
            int alphaCurrent = (radius + 1) * alphaSum;
            int redCurrent = (radius + 1) * redSum;
            int greenCurrent = (radius + 1) * greenSum;
            int blueCurrent = (radius + 1) * blueSum;
            for (int x = 0; x < radius; x++) {
                alphaCurrent += x < width ? channelsIn[0][valueIndex + x] : alphaRight;
                redCurrent += x < width ? channelsIn[1][valueIndex + x] : redRight;
                greenCurrent += x < width ? channelsIn[2][valueIndex + x] : greenRight;
                blueCurrent += x < width ? channelsIn[3][valueIndex + x] : blueRight;
            }
            // At the head of the row the window grows on the right while the left end drops the
            // repeated edge value. Past the row end the last pixel's value is used, so rows
            // shorter than 2*radius+1 pixels stay within the row.
            for (int x = 0; x <= radius && x < width; x++) {
                alphaCurrent += (x + radius < width ? channelsIn[0][left] : alphaRight) - alphaLeft;
                redCurrent += (x + radius < width ? channelsIn[1][left] : redRight) - redLeft;
                greenCurrent += (x + radius < width ? channelsIn[2][left] : greenRight) - greenLeft;
                blueCurrent += (x + radius < width ? channelsIn[3][left] : blueRight) - blueLeft;
                left++;
                channelsOut[0][valueIndex] = (int)(alphaCurrent * normalizationFactor + 0.5);
                channelsOut[1][valueIndex] = (int)(redCurrent * normalizationFactor + 0.5);
                channelsOut[2][valueIndex] = (int)(greenCurrent * normalizationFactor + 0.5);
                channelsOut[3][valueIndex] = (int)(blueCurrent * normalizationFactor + 0.5);
                valueIndex++;
            }
            // Both window ends lie inside the row here, so the pixel entering is added and the one
            // leaving is subtracted; the body does not run when width <= 2 * radius + 1.
            for (int x = radius + 1; x < width - radius; x++) {
                alphaCurrent += channelsIn[0][left] - channelsIn[0][right];
                redCurrent += channelsIn[1][left] - channelsIn[1][right];
                greenCurrent += channelsIn[2][left] - channelsIn[2][right];
                blueCurrent += channelsIn[3][left] - channelsIn[3][right];
                left++;
                right++;
                channelsOut[0][valueIndex] = (int)(alphaCurrent * normalizationFactor + 0.5);
                channelsOut[1][valueIndex] = (int)(redCurrent * normalizationFactor + 0.5);
                channelsOut[2][valueIndex] = (int)(greenCurrent * normalizationFactor + 0.5);
                channelsOut[3][valueIndex] = (int)(blueCurrent * normalizationFactor + 0.5);
                valueIndex++;
            }
            // Near the row end the entering side lies past the last pixel, so alphaRight and its
            // siblings are added instead. Starting at max(width - radius, radius + 1) keeps short
            // rows from rewriting pixels the head loop already produced; for width 3 and radius 2
            // the head loop writes every pixel and this loop does not run.
            for (int x = Math.max(width - radius, radius + 1); x < width; x++) {
                alphaCurrent += alphaRight - channelsIn[0][right];
                redCurrent += redRight - channelsIn[1][right];
                greenCurrent += greenRight - channelsIn[2][right];
                blueCurrent += blueRight - channelsIn[3][right];
                right++;
                channelsOut[0][valueIndex] = (int)(alphaCurrent * normalizationFactor + 0.5);
                channelsOut[1][valueIndex] = (int)(redCurrent * normalizationFactor + 0.5);
                channelsOut[2][valueIndex] = (int)(greenCurrent * normalizationFactor + 0.5);
                channelsOut[3][valueIndex] = (int)(blueCurrent * normalizationFactor + 0.5);
                valueIndex++;
            }
        }
    }

    /**
     * Applies the same running-sum box filter as boxBlurHorizontal down each column. Indices step
     * by width, and rows beyond the top or bottom count as copies of the column's first or last
     * pixel.
     */
    private static void boxBlurVertical(int[][] channelsIn, int[][] channelsOut, int width, int height, int radius) {
        double normalizationFactor = 1.0 / (radius + radius + 1);
        for (int x = 0; x < width; x++) {
            int valueIndex = x;
            int out = valueIndex;
            // in indexes the pixel entering the window, radius rows below the output position; out
            // indexes the pixel leaving it.
            int in = valueIndex + radius * width;
            int alphaSum = channelsIn[0][valueIndex];
            int redSum = channelsIn[1][valueIndex];
            int greenSum = channelsIn[2][valueIndex];
            int blueSum = channelsIn[3][valueIndex];
            // alphaTop and its siblings hold the column's last-row value, used once the window
            // passes the bottom; alphaBottom and its siblings hold the first-row value that the
            // head loop drops.
            int alphaTop = channelsIn[0][valueIndex + width * (height - 1)];
            int redTop = channelsIn[1][valueIndex + width * (height - 1)];
            int greenTop = channelsIn[2][valueIndex + width * (height - 1)];
            int blueTop = channelsIn[3][valueIndex + width * (height - 1)];
            int alphaBottom = channelsIn[0][valueIndex];
            int redBottom = channelsIn[1][valueIndex];
            int greenBottom = channelsIn[2][valueIndex];
            int blueBottom = channelsIn[3][valueIndex];
            int alphaCurrent = (radius + 1) * alphaSum;
            int redCurrent = (radius + 1) * redSum;
            int greenCurrent = (radius + 1) * greenSum;
            int blueCurrent = (radius + 1) * blueSum;
            for (int y = 0; y < radius; y++) {
                alphaCurrent += y < height ? channelsIn[0][valueIndex + y * width] : alphaTop;
                redCurrent += y < height ? channelsIn[1][valueIndex + y * width] : redTop;
                greenCurrent += y < height ? channelsIn[2][valueIndex + y * width] : greenTop;
                blueCurrent += y < height ? channelsIn[3][valueIndex + y * width] : blueTop;
            }
            for (int y = 0; y <= radius && y < height; y++) {
                alphaCurrent += (y + radius < height ? channelsIn[0][in] : alphaTop) - alphaBottom;
                redCurrent += (y + radius < height ? channelsIn[1][in] : redTop) - redBottom;
                greenCurrent += (y + radius < height ? channelsIn[2][in] : greenTop) - greenBottom;
                blueCurrent += (y + radius < height ? channelsIn[3][in] : blueTop) - blueBottom;
                channelsOut[0][valueIndex] = (int)(alphaCurrent * normalizationFactor + 0.5);
                channelsOut[1][valueIndex] = (int)(redCurrent * normalizationFactor + 0.5);
                channelsOut[2][valueIndex] = (int)(greenCurrent * normalizationFactor + 0.5);
                channelsOut[3][valueIndex] = (int)(blueCurrent * normalizationFactor + 0.5);
                in += width;
                valueIndex += width;
            }
            for (int y = radius + 1; y < height - radius; y++) {
                alphaCurrent += channelsIn[0][in] - channelsIn[0][out];
                redCurrent += channelsIn[1][in] - channelsIn[1][out];
                greenCurrent += channelsIn[2][in] - channelsIn[2][out];
                blueCurrent += channelsIn[3][in] - channelsIn[3][out];
                channelsOut[0][valueIndex] = (int)(alphaCurrent * normalizationFactor + 0.5);
                channelsOut[1][valueIndex] = (int)(redCurrent * normalizationFactor + 0.5);
                channelsOut[2][valueIndex] = (int)(greenCurrent * normalizationFactor + 0.5);
                channelsOut[3][valueIndex] = (int)(blueCurrent * normalizationFactor + 0.5);
                out += width;
                in += width;
                valueIndex += width;
            }
            for (int y = Math.max(height - radius, radius + 1); y < height; y++) {
                alphaCurrent += alphaTop - channelsIn[0][out];
                redCurrent += redTop - channelsIn[1][out];
                greenCurrent += greenTop - channelsIn[2][out];
                blueCurrent += blueTop - channelsIn[3][out];
                channelsOut[0][valueIndex] = (int)(alphaCurrent * normalizationFactor + 0.5);
                channelsOut[1][valueIndex] = (int)(redCurrent * normalizationFactor + 0.5);
                channelsOut[2][valueIndex] = (int)(greenCurrent * normalizationFactor + 0.5);
                channelsOut[3][valueIndex] = (int)(blueCurrent * normalizationFactor + 0.5);
                out += width;
                valueIndex += width;
            }
        }
    }

    /**
     * Chooses box widths whose summed variance, (w * w - 1) / 12 for each box of odd width w,
     * approximates blurRadius squared. The first offsetLine boxes take the odd ideal width and the
     * rest take that width plus 2. Example: r = 3 and n = 3 give sqrt(37), floored to 6 and made
     * 5; offsetLine = (108 - 75 - 60 - 9) / -24 = 1.5, which rounds to 2, so the sizes are 5, 5
     * and 7.
     */
    private static int[] computeBoxSizes(double blurRadius, int blurringIteration) {
        int idealSize = TypeHelper.toInt(CffGlyphPainter.floor(CffGlyphPainter.sqrt((12.0 * blurRadius * blurRadius / blurringIteration) + 1)), 14);
        if (idealSize % 2 == 0)
            idealSize--;
        int offsetSize = idealSize + 2;
        double offsetLine = CffGlyphPainter.roundToEven((12.0 * blurRadius * blurRadius - blurringIteration * idealSize * idealSize - 4 * blurringIteration * idealSize - 3 * blurringIteration) / (-4 * idealSize - 4));
        int[] sizes = new int[blurringIteration];
        for (int i = 0; i < blurringIteration; i++)
            sizes[i] = i < offsetLine ? idealSize : offsetSize;
        return sizes;
    }

}
