/*
 * Compares two bitmaps of equal size, allowing each pixel some colour tolerance, and can draw a
 * palette image showing where they differ. Both images are converted to the pixel format of the
 * 137224 code, saved as BMP bytes, and read straight from those bytes. A smoothing pass over each
 * image fills a per-pixel cache shared by the two passes: a weighted neighbourhood average for
 * each image, plus a tolerance that grows with local contrast. A pixel inside the options' region
 * passes when each image's smoothed colour is matched, within tolerance, by some pixel of the
 * other image no farther than the search radius. compareImages drives the whole sequence;
 * mismatches are drawn into an in-memory 8-bit BMP, which is written as PNG together with both
 * inputs under the names from setFileNames.
 */
package com.belvovio.signature.internal.dithering2;

import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

/**
 * Every compareImages call overwrites the three buffers and the pixel cache, so one instance runs
 * one comparison at a time.
 */
public final class ImageDitherer {
    /**
     * Largest ring distance searched around a pixel; 0 means only the same position in the other
     * image is tried.
     */
    private final int searchRadius;
    /**
     * Scales both the fixed part of each pixel's tolerance and how strongly local contrast widens
     * it.
     */
    private final double strength;
    /**
     * Supplies the region through contains(x, y); pixels outside it are never compared.
     */
    private final Region2 options;
    private BitmapBuffer sourceBuffer = new BitmapBuffer();
    private BitmapBuffer targetBuffer = new BitmapBuffer();
    /**
     * Holds the 8-bit palettized BMP whose pixel bytes are palette indices; unset pixels stay 0,
     * which is white.
     */
    private BitmapBuffer resultBuffer = new BitmapBuffer();
    /**
     * Indices 0 to 127 fade from white to red and 128 to 255 from white to blue, so larger indices
     * in either half mean stronger marks.
     */
    private ColorValue[] palette;
    /**
     * Three ints per pixel: slot 0 holds the source average, slot 1 the target average, and slot 2
     * the packed per-component tolerance.
     */
    private int[] pixelCache;
    // 137224 is the 24 bpp RGB pixel format
    private long pixelStride = (long) (RasterImage2.getBitsPerPixel(137224) & 0xFFFFFFFFL) / 8 & 0xFFFFFFFFL;
    /**
     * When true, a mismatch no longer ends the comparison early, and the images are written out
     * even if everything matched.
     */
    private boolean lenient = false;
    private boolean allowPartial = false;
    private boolean useDiffMapping = false;

    /**
     * The first argument names the output for the second image and the second argument the one for
     * the first image; argument order differs from the buffer fields.
     */
    public final void setFileNames(String target, String source, String result) {
        sourceBuffer.fileName = source;
        targetBuffer.fileName = target;
        resultBuffer.fileName = result;
    }

    public final void setLenient(boolean value) {
        lenient = value;
    }

    public ImageDitherer(Region2 options) {
        searchRadius = options.getMode();
        strength = options.getTolerance();
        this.options = options;
        this.palette = new ColorValue[256];
        for (int i = 0; i < 128; i++) {
            this.palette[i] = new ColorValue();
            this.palette[i + 128] = new ColorValue();
            // For i = 0 both entries are white; for i = 127 they are (255, 1, 1) and (1, 1, 255).
            ColorValue.fromRgb(255, 255 - i * 2, 255 - i * 2).copyTo(this.palette[i]);
            ColorValue.fromRgb(255 - i * 2, 255 - i * 2, 255).copyTo(this.palette[i + 128]);
        }
        // Lenient is forced on when the environment variable parses as true.
        if (StringHelper.parseBoolean(SystemInfo.getEnvironmentVariable("testSaveCompareResult"))) {
            lenient = true;
        }
    }

    /**
     * Returns true only when every in-region pixel is matched both ways. It throws when the sizes
     * differ or either dimension is below 1.
     */
    public final boolean compareImages(Bitmap2 image1, Bitmap2 image2) {
        if (image1.getWidth37() != image2.getWidth37() || image1.getHeight34() != image2.getHeight34()) {
            throw new ApplicationException(StringHelper.format("Wrong image size ({0}x{1} / {2}x{3})", image1.getWidth37(), image1.getHeight34(), image2.getWidth37(), image2.getHeight34()));
        }
        // Only image1 is checked here because the sizes were already proven equal.
        if ((image1.getWidth37() < 1) || (image1.getHeight34() < 1)) {
            throw new ApplicationException(StringHelper.format("Wrong image size ({0}x{1} / {2}x{3})", image1.getWidth37(), image1.getHeight34(), image2.getWidth37(), image2.getHeight34()));
        }
        // The order matters: loadImages fills the buffers and their layouts, the header copies the
        // source dimensions, and the channel 0 pass must run before channel 1 because it
        // reallocates the cache.
        loadImages(image1, image2);
        writeBmpHeader(sourceBuffer.width, sourceBuffer.height);
        applyDithering(sourceBuffer, 0);
        applyDithering(targetBuffer, 1);
        boolean result = true;
        for (int y = 0; y < (sourceBuffer.height & 0xFFFFFFFFL); y++) {
            for (int x = 0; x < (sourceBuffer.width & 0xFFFFFFFFL); x++) {
                // Pixels outside the region get index 255, the darkest blue, but only when output
                // may be written.
                if (!options.contains(x, y)) {
                    if (lenient || allowPartial) {
                        setPaletteIndex(x, y, (byte) -1);
                    }
                } else if (!searchNeighbors(x, y, 0, targetBuffer) || !searchNeighbors(x, y, 1, sourceBuffer)) {
                    if (lenient || allowPartial) {
                        result = false;
                        // Index 127 is the strongest red. The loop below gives the up to eight
                        // neighbours index 63 when they are still white, skipping those in column
                        // 0 or row 0.
                        setPaletteIndex(x, y, (byte) 127);
                        if (!useDiffMapping) {
                            for (int xi = MathUtil.max(0, x - 1); xi <= MathUtil.min(x + 1, (sourceBuffer.width & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL); xi++) {
                                for (int yi = MathUtil.max(0, y - 1); yi <= MathUtil.min(y + 1, (sourceBuffer.height & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL); yi++) {
                                    if (xi != x || yi != y) {
                                        if ((xi > 0) && (yi > 0) && ((getPaletteIndex(xi, yi) & 0xFF) == 0)) {
                                            setPaletteIndex(xi, yi, (byte) 63);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // In strict mode the first mismatch ends the scan, so no image is written.
                        return false;
                    }
                }
            }
        }
        if (lenient || (allowPartial && !result)) {
            if (useDiffMapping) {
                mapDifferenceColors();
            }
            flushBuffers();
        }
        return result;
    }

    /**
     * Reads width and height from the BMP info header at offsets 18 and 22, then pads each row to
     * a multiple of 4 bytes, as BMP requires.
     */
    private void computeLayout(BitmapBuffer buffer) {
        buffer.width = ByteConverter.readUInt32(buffer.data, 18);
        buffer.height = ByteConverter.readUInt32(buffer.data, 22);
        buffer.rowStride = (buffer.width & 0xFFFFFFFFL) * (pixelStride & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        if (((buffer.rowStride & 0xFFFFFFFFL) % 4L & 0xFFFFFFFFL) > 0L) {
            buffer.rowStride = (buffer.rowStride & 0xFFFFFFFFL) + (4L - (buffer.rowStride & 0xFFFFFFFFL) % 4L & 0xFFFFFFFFL)
                    & 0xFFFFFFFFL;
        }
        // dataSize becomes the offset of the top image row, because BMP rows are stored bottom-up.
        // Example: width 3 gives 9 bytes padded to 12; with height 2 and pixel data at 54,
        // dataSize is 54 + 12 = 66.
        buffer.dataSize = (ByteConverter.readUInt32(buffer.data, 10) & 0xFFFFFFFFL)
                + (((buffer.height & 0xFFFFFFFFL)
                - 1L
                & 0xFFFFFFFFL)
                * (buffer.rowStride
                & 0xFFFFFFFFL)
                & 0xFFFFFFFFL)
                & 0xFFFFFFFFL;
    }

    /**
     * Builds an empty 8-bit BMP with the 256-colour palette in resultBuffer, sized to the source
     * image.
     */
    private void writeBmpHeader(long width, long height) {
        resultBuffer.width = width;
        resultBuffer.height = height;
        // Each pixel is one palette byte, so the unpadded row length equals the width.
        resultBuffer.rowStride = width;
        // Pixel data starts after 14 + 40 header bytes and 256 four-byte palette entries: 54 +
        // 1024 = 1078.
        resultBuffer.dataSize = 54L + (palette.length & 0xFFFFFFFFL) * 4L & 0xFFFFFFFFL;
        if (((resultBuffer.rowStride & 0xFFFFFFFFL) % 4L & 0xFFFFFFFFL) > 0L) {
            resultBuffer.rowStride = (resultBuffer.rowStride & 0xFFFFFFFFL) + (4L - (resultBuffer.rowStride & 0xFFFFFFFFL) % 4L & 0xFFFFFFFFL)
                    & 0xFFFFFFFFL;
        }
        // Example: width 5 pads to rowStride 8; height 2 gives 1078 + 16 = 1094 bytes in total.
        long totalSize = (resultBuffer.dataSize & 0xFFFFFFFFL) + (height & 0xFFFFFFFFL) * (resultBuffer.rowStride & 0xFFFFFFFFL)
                & 0xFFFFFFFFL;
        resultBuffer.data = new byte[(int) (totalSize & 0xFFFFFFFFL)];
        // Writes the "BM" signature, then the file size at offset 2 and the pixel data offset at
        // 10.
        byte[] bytes = ByteConverter.getBytes2('M' << 8 | 'B');
        System.arraycopy(bytes, 0, resultBuffer.data, 0, bytes.length);
        bytes = ByteConverter.getBytes((long) totalSize);
        System.arraycopy(bytes, 0, resultBuffer.data, 2, bytes.length);
        bytes = ByteConverter.getBytes(resultBuffer.dataSize & 0xFFFFFFFFL);
        System.arraycopy(bytes, 0, resultBuffer.data, 10, bytes.length);
        // Standard info header fields: header size 40, width, height, one plane at 26, and 8 bits
        // per pixel at 28.
        resultBuffer.data[14] = 40;
        bytes = ByteConverter.getBytes(width);
        System.arraycopy(bytes, 0, resultBuffer.data, 18, bytes.length);
        bytes = ByteConverter.getBytes(height);
        System.arraycopy(bytes, 0, resultBuffer.data, 22, bytes.length);
        resultBuffer.data[26] = 1;
        resultBuffer.data[28] = 8;
        bytes = ByteConverter.getBytes2(3780);
        System.arraycopy(bytes, 0, resultBuffer.data, 38, bytes.length);
        bytes = ByteConverter.getBytes2(3780);
        System.arraycopy(bytes, 0, resultBuffer.data, 42, bytes.length);
        // Offsets 46 and 50 give the number of palette colours used and of important colours.
        bytes = ByteConverter.getBytes(palette.length & 0xFFFFFFFFL);
        System.arraycopy(bytes, 0, resultBuffer.data, 46, bytes.length);
        bytes = ByteConverter.getBytes(palette.length & 0xFFFFFFFFL);
        System.arraycopy(bytes, 0, resultBuffer.data, 50, bytes.length);
        for (int i = 0; i < palette.length; i++) {
            int num = palette[i].toArgb();
            byte[] numArray3 = ByteConverter.getBytes2(num);
            System.arraycopy(numArray3, 0, resultBuffer.data, 54 + i * 4, numArray3.length);
        }
        // Turns dataSize into the top-row offset, using the same convention as computeLayout; for
        // the 5 by 2 example that is 1094 - 8 = 1086.
        resultBuffer.dataSize = (totalSize & 0xFFFFFFFFL) - (resultBuffer.rowStride & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    /**
     * The one-element array acts as an in/out parameter: a bitmap not already in the format is
     * redrawn into a new one with the same size and resolution, which replaces it. It returns
     * false for null or for a bitmap already in the format.
     */
    private static boolean ensurePixelFormat(Bitmap2[] dataRef, int format) {
        if ((dataRef[0] != null) && (dataRef[0].pixelFormatCode() != format)) {
            Bitmap2 bitmap = new Bitmap2(dataRef[0].getWidth37(), dataRef[0].getHeight34(), format);
            bitmap.setResolution(PathResolver.getResolutionX(dataRef[0]), PathResolver.getResolutionY(dataRef[0]));
            GraphicsContext context = GraphicsContext.forBitmap(bitmap);
            try {
                context.drawImage(dataRef[0], 0, 0);
            } finally {
                if (context != null) {
                    context.dispose();
                }
            }
            dataRef[0] = bitmap;
            return true;
        }
        return false;
    }

    /**
     * Serializes each image as BMP into its buffer, then derives the layout of each.
     */
    private void loadImages(Bitmap2 img1, Bitmap2 img2) {
        Bitmap2[] tempRef_img1 = new Bitmap2[]{img1};
        ensurePixelFormat(tempRef_img1, 137224);
        img1 = tempRef_img1[0];
        Bitmap2[] tempRef_img2 = new Bitmap2[]{img2};
        ensurePixelFormat(tempRef_img2, 137224);
        img2 = tempRef_img2[0];
        MemoryStream2 stream = new MemoryStream2();
        try {
            img1.save(stream, ImageFormat2.bmp());
            sourceBuffer.data = stream.toArray();
            stream.close();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
            // The bitmap is disposed whether or not it was converted, so when no conversion
            // happened, the caller's own bitmap is disposed.
            if (img1 != null) {
                img1.dispose();
            }
        }
        stream = new MemoryStream2();
        try {
            img2.save(stream, ImageFormat2.bmp());
            targetBuffer.data = stream.toArray();
            stream.close();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
            if (img2 != null) {
                img2.dispose();
            }
        }
        computeLayout(sourceBuffer);
        computeLayout(targetBuffer);
    }

    private ColorValue getColor(BitmapBuffer sb, int x, int y) {
        // Counts rows y from the top down from dataSize, and columns x in steps of pixelStride.
        // BMP stores each pixel blue first, so red is read at +2 and blue at +0.
        long offset = ((sb.dataSize & 0xFFFFFFFFL) - ((sb.rowStride & 0xFFFFFFFFL) * (long) y & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (x * (pixelStride & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        return ColorValue.fromRgb((sb.data[(int) (offset & 0xFFFFFFFFL) + 2] & 0xFF), (sb.data[(int) (offset & 0xFFFFFFFFL) + 1] & 0xFF), (sb.data[(int) offset] & 0xFF));
    }

    private byte getPaletteIndex(int x, int y) {
        // Uses the same top-down row addressing as getColor, with one byte per pixel.
        long offset = ((resultBuffer.dataSize & 0xFFFFFFFFL) - ((resultBuffer.rowStride & 0xFFFFFFFFL) * (long) y & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (x & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        // An offset past the end yields the last byte instead of throwing.
        if (offset > (resultBuffer.data.length - 1)) {
            return resultBuffer.data[resultBuffer.data.length - 1];
        }
        return resultBuffer.data[(int) offset];
    }

    private void setPaletteIndex(int x, int y, byte value) {
        long offset = ((resultBuffer.dataSize & 0xFFFFFFFFL) - ((resultBuffer.rowStride & 0xFFFFFFFFL) * (long) y & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (x & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        // Offsets past the end are ignored silently.
        if (offset < resultBuffer.data.length) {
            resultBuffer.data[(int) offset] = value;
        }
    }

    /**
     * Converts each BMP byte buffer back to an image and saves it as PNG under its buffer's file
     * name.
     */
    private void flushBuffers() {
        resultBuffer.saveToFile();
        sourceBuffer.saveToFile();
        targetBuffer.saveToFile();
    }

    /**
     * Replaces the marks with graded colours: the red half where the source is brighter, the blue
     * half otherwise. Pixels outside the region get 255.
     */
    private void mapDifferenceColors() {
        for (int y = 0; y < (sourceBuffer.height & 0xFFFFFFFFL); y++) {
            for (int x = 0; x < (sourceBuffer.width & 0xFFFFFFFFL); x++) {
                if (!options.contains(x, y)) {
                    setPaletteIndex(x, y, (byte) -1);
                    continue;
                }
                ColorValue c1 = getColor(sourceBuffer, x, y);
                ColorValue c2 = getColor(targetBuffer, x, y);
                // The summed channel difference reaches at most 765, and dividing by 6 keeps it
                // within 0 to 127. Example: differences 30, 60 and 90 give 180 / 6 = 30, which is
                // index 30, or 158 in the blue half.
                int difference = (MathUtil.abs((c1.getRed() & 0xFF) - (c2.getRed() & 0xFF))
                        + MathUtil.abs((c1.getGreen() & 0xFF) - (c2.getGreen() & 0xFF))
                        + MathUtil.abs((c1.getBlue() & 0xFF) - (c2.getBlue() & 0xFF))) / 6;
                if (c1.getBrightness() > c2.getBrightness()) {
                    setPaletteIndex(x, y, (byte) difference);
                } else {
                    setPaletteIndex(x, y, (byte) (difference + 128));
                }
            }
        }
    }

    /**
     * Returns true as soon as any pixel of comparedData, at the same spot or on a ring up to
     * searchRadius away, lies within the tolerance of the cached average for (x, y) in the given
     * slot.
     */
    private boolean searchNeighbors(int x, int y, int channel, BitmapBuffer comparedData) {
        if (isWithinTolerance(channel, comparedData, x, y, x, y)) return true;
        int width = (int) comparedData.width;
        int height = (int) comparedData.height;
        // walk the edges of square rings of growing radius around the pixel
        for (int i = 1; i <= searchRadius; i++) {
            // Away from the edges the top and bottom rows cover x-i to x+i-1, the left column
            // covers the rows between them, and the right column covers y-i to y+i. Example: x = y
            // = 5 and i = 1 check the eight surrounding pixels.
            int lastCol = x + i;
            if (lastCol > width) {
                lastCol = width - 1;
            }
            if (y - i >= 0) {
                int row = y - i;
                int col = x - i;
                if (col < 0) {
                    col = 0;
                }
                for (; col < lastCol; col++) {
                    if (isWithinTolerance(channel, comparedData, x, y, col, row)) {
                        return true;
                    }
                }
            }
            if (y + i < height) {
                int row = y + i;
                int col = x - i;
                if (col < 0) {
                    col = 0;
                }
                for (; col < lastCol; col++) {
                    if (isWithinTolerance(channel, comparedData, x, y, col, row)) {
                        return true;
                    }
                }
            }
            if (x - i >= 0) {
                int col = x - i;
                int lastRow = y + i;
                if (lastRow > height) {
                    lastRow = height;
                }
                if (col < 0) {
                    col = 0;
                }
                int row = y - i + 1;
                if (row < 0) {
                    row = 0;
                }
                for (; row < lastRow; row++) {
                    if (isWithinTolerance(channel, comparedData, x, y, col, row)) {
                        return true;
                    }
                }
            }
            if (x + i < width) {
                int col = x + i;
                int lastRow = y + i + 1;
                if (lastRow >= height) {
                    lastRow = height - 1;
                }
                int row = y - i;
                if (row < 0) {
                    row = 0;
                }
                for (; row < lastRow; row++) {
                    if (isWithinTolerance(channel, comparedData, x, y, col, row)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Computes a weighted 3 by 3 average for each pixel into slot channelNo. It also raises the
     * pixel's shared tolerance in slot 2 to the largest of this pass and any earlier one.
     */
    private void applyDithering(BitmapBuffer sb, int channelNo) {
        int x;
        int y;
        ColorValue color1;
        int a;
        int b;
        int c;
        int i;
        int j;
        int newa;
        int newb;
        int newc;
        int maxa;
        int maxb;
        int maxc;
        int mina;
        int minb;
        int minc;
        // The cache is sized on the first pass of each comparison, from the first buffer's
        // dimensions, and is indexed with the source width.
        if (pixelCache == null || channelNo == 0) {
            pixelCache = new int[(int) ((sb.width & 0xFFFFFFFFL) * (sb.height & 0xFFFFFFFFL) * 3L &
                    0xFFFFFFFFL)];
        }
        for (x = 0; x < (sb.width & 0xFFFFFFFFL); x++) {
            for (y = 0; y < (sb.height & 0xFFFFFFFFL); y++) {
                color1 = getColor(sb, x, y);
                int red = color1.getRed() & 0xFF;
                int green = color1.getGreen() & 0xFF;
                int blue = color1.getBlue() & 0xFF;
                mina = maxa = red;
                minb = maxb = green;
                minc = maxc = blue;
                // The centre weighs 12. With four direct neighbours at 2 and four diagonal ones at
                // 1, the weights sum to 24, which the division below undoes.
                a = red * 12;
                b = green * 12;
                c = blue * 12;
                for (i = -1; i <= 1; i++) {
                    for (j = -1; j <= 1; j++) {
                        if (i == 0 && j == 0) {
                            continue;
                        }
                        // direct neighbours weigh 2, diagonal ones 1; missing ones are replaced by the pixel itself
                        int index = i * j != 0 ? 1 : 2;
                        // Missing edge neighbours count as the centre pixel but are left out of
                        // the min/max range, so edges do not inflate the tolerance.
                        if ((x + i) < (sb.width & 0xFFFFFFFFL) && (x + i) >= 0 &&
                                (y + j) < (sb.height & 0xFFFFFFFFL) && (y + j) >= 0) {
                            int tx = x + i;
                            int ty = y + j;
                            ColorValue color2 = getColor(sb, tx, ty);
                            byte aa = color2.getRed();
                            byte bb = color2.getGreen();
                            byte cc = color2.getBlue();
                            a += (aa & 0xFF) * index;
                            b += (bb & 0xFF) * index;
                            c += (cc & 0xFF) * index;
                            if (mina > (aa & 0xFF)) mina = (aa & 0xFF);
                            if (maxa < (aa & 0xFF)) maxa = (aa & 0xFF);
                            if (minb > (bb & 0xFF)) minb = (bb & 0xFF);
                            if (maxb < (bb & 0xFF)) maxb = (bb & 0xFF);
                            if (minc > (cc & 0xFF)) minc = (cc & 0xFF);
                            if (maxc < (cc & 0xFF)) maxc = (cc & 0xFF);
                        } else {
                            a += red * index;
                            b += green * index;
                            c += blue * index;
                        }
                    }
                }
                a /= 24;
                b /= 24;
                c /= 24;
                // Example: strength 0.3 gives base (int) 25.5 = 25 and spread 2.2; a red range of
                // 40 adds 44, so the red tolerance is 69, capped at 255.
                float spread = (float) strength * 4.0F + 1.0F;
                newa = (int) (255.0 * strength / 3.0);
                int newhrest = (int) ((maxa - mina) * spread / 2.0F);
                newa += newhrest;
                if (newa > 255) newa = 255;
                newb = (int) (255.0 * strength / 3.0);
                newhrest = (int) ((maxb - minb) * spread / 2.0F);
                newb += newhrest;
                if (newb > 255) newb = 255;
                newc = (int) (255.0 * strength / 3.0);
                newhrest = (int) ((maxc - minc) * spread / 2.0F);
                newc += newhrest;
                if (newc > 255) newc = 255;
                // Red is packed in the low byte, green in the next and blue in the third, both for
                // the average and for the tolerance.
                setPixelChannel(x, y, channelNo, a | (b << 8) | (c << 16));
                int rd = getPixelBlue(x, y);
                // Because the cache is cleared on the channel 0 pass, the tolerance there is this
                // pass's value. On the channel 1 pass it becomes the per-component maximum of the
                // two images.
                setPixelBlue(x, y, MathUtil.max(rd & 0xFF, newa) | (MathUtil.max(((rd & 0xFF00) >> 8), newb) << 8)
                        | (MathUtil.max(((rd & 0xFF0000) >> 16), newc) << 16));
            }
        }
    }

    /**
     * Reads slot 2, the packed tolerance. Every cache accessor indexes rows by the source width.
     */
    private int getPixelBlue(int x, int y) {
        return pixelCache[(int) (((y * (sourceBuffer.width & 0xFFFFFFFFL) & 0xFFFFFFFFL) + x) * 3L + 2L)];
    }

    private void setPixelBlue(int x, int y, int value) {
        pixelCache[(int) (((y * (sourceBuffer.width & 0xFFFFFFFFL) & 0xFFFFFFFFL) + x) * 3L + 2L)] = value;
    }

    private int getPixelChannel(int x, int y, int channel) {
        return pixelCache[(int) (((y * (sourceBuffer.width & 0xFFFFFFFFL) & 0xFFFFFFFFL) + x) * 3L + channel)];
    }

    private void setPixelChannel(int x, int y, int channel, int value) {
        pixelCache[(int) (((y * (sourceBuffer.width & 0xFFFFFFFFL) & 0xFFFFFFFFL) + x) * 3L + channel)] = value;
    }

    /**
     * Accepts the pixel of comparedBuffer at (xnew, ynew) when each of its components lies within
     * the average ± tolerance cached for (xold, yold). Example: an average red of 100 with a
     * tolerance of 20 accepts 80 to 120.
     */
    private boolean isWithinTolerance(int channel, BitmapBuffer comparedBuffer, int xold, int yold, int xnew, int ynew) {
        ColorValue moremain = getColor(comparedBuffer, xnew, ynew);
        int color = getPixelChannel(xold, yold, channel);
        int rd = getPixelBlue(xold, yold);
        int mr = (color & 0xFF);
        int mg = (color & 0xFF00) >> 8;
        int mb = (color & 0xFF0000) >> 16;
        int r = (rd & 0xFF);
        int g = (rd & 0xFF00) >> 8;
        int b = (rd & 0xFF0000) >> 16;
        boolean val1 = (moremain.getRed() & 0xFF) >= mr - r && (moremain.getRed() & 0xFF) <= mr + r;
        val1 &= (moremain.getGreen() & 0xFF) >= mg - g && (moremain.getGreen() & 0xFF) <= mg + g;
        val1 &= (moremain.getBlue() & 0xFF) >= mb - b && (moremain.getBlue() & 0xFF) <= mb + b;
        return val1;
    }

    /**
     * Raw BMP bytes with their parsed layout; width and height are kept as unsigned 32-bit values
     * in longs.
     */
    private static class BitmapBuffer {
        public long width;
        public long height;
        public long rowStride;
        public long dataSize;
        public byte[] data;
        public String fileName;

        /**
         * Re-reads the bytes as an image so it can be written in PNG format.
         */
        public final void saveToFile() {
            MemoryStream2 stream = new MemoryStream2(data);
            try {
                RasterImage2 img = RasterImage2.load(stream);
                try {
                    img.save(fileName, ImageFormat2.png());
                } finally {
                    if (img != null) {
                        img.dispose();
                    }
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
    }
}
