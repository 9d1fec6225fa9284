/*
 * Wraps a RasterBitmap and turns it into ImageData2 pixel buffers. A bitmap is either allocated
 * blank at a given size, resolution and pixel format, or decoded from bytes with ImageLoader as a
 * fallback decoder; setRaster keeps colorSpace in step with it. toImageData either dithers the
 * whole bitmap or locks its pixels in a normalized format and copies them row by row into
 * RGB-plus-alpha or packed indexed data. applyColorMatrix swaps the bitmap for a gray redraw, and
 * dispose frees it once.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStreamReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageData2;
import com.belvovio.signature.internal.core.shared.lib.engine.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.core.shared.lib.engine.imaging.RasterBitmap;
import com.belvovio.signature.internal.core.shared.lib.engine.imaging.RasterGraphics;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ColorMatrix2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.core.shared.lib.engine.graphics.LockedBitmapData;
import com.belvovio.signature.internal.memory.ArrayAccess;
import com.belvovio.signature.internal.imaging.render.ImageBinarizer;
import com.belvovio.signature.internal.imaging.render.ImageFactory;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.mapping.ImageLoader;

public class RasterImage2 implements Disposable {
    private RasterBitmap raster;
    /**
     * Code from getTypeIndex for the bitmap's color mode; 0 when the mode matches none of the
     * listed formats.
     */
    private int colorSpace;
    /**
     * Set only by the byte-array constructor, from a second decode of the same bytes.
     */
    private boolean hasAlpha;
    /**
     * Lets releaseResources free the bitmap on the first call only.
     */
    private boolean disposed = false;

    public RasterImage2(int w, int h) {
        // Uses 96 by 96 dpi.
        this(w, h, 96, 96);
    }

    public RasterImage2(int w, int h, float dpiX, float dpiY) {
        // Uses pixel format 2498570, the same format that indexed formats are replaced with below.
        this(w, h, dpiX, dpiY, 2498570);
    }

    /**
     * A format that getColorSpaceKind does not list makes this constructor throw
     * InvalidOperationException2 before any bitmap is allocated.
     */
    public RasterImage2(int w, int h, float dpiX, float dpiY, int pixelFormat) {
        // Indexed formats are replaced by the default 32-bit format.
        if (getColorSpaceKind(pixelFormat) == 1) {
            pixelFormat = 2498570;
        }
        RasterBitmap tmpRaster = new RasterBitmap(w, h, pixelFormat);
        tmpRaster.setResolution(dpiX, dpiY);
        setRaster(tmpRaster);
    }

    /**
     * Recomputes colorSpace from the new bitmap's color mode each time a bitmap is installed here.
     */
    private void setRaster(RasterBitmap raster) {
        this.raster = raster;
        colorSpace = getTypeIndex(this.raster.getColorMode());
    }

    public RasterImage2(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            // Any exception from this decoder, a failed cast to RasterBitmap included, sends the
            // same stream to ImageLoader; the outer finally disposes the stream whichever path
            // ran.
            try {
                RasterBitmap rasterBitmap = (RasterBitmap) RasterImageBase.fromStream(stream);
                // Bitmaps in this pixel format are copied into a new bitmap and the loaded one is released.
                if (rasterBitmap.getPixelFormat() == 8207) {
                    setRaster(new RasterBitmap(rasterBitmap));
                    rasterBitmap.dispose();
                } else {
                    setRaster(rasterBitmap);
                }
            } catch (Exception ex) {

                setRaster((RasterBitmap) ImageLoader.load(stream));
            }
        } finally {
            stream.dispose();
        }

        // hasAlpha comes from decoding the bytes again through ImageFactory, separately from
        // whichever decoder produced the raster.
        this.hasAlpha = ImageFactory.fromBytes(bytes).hasAlpha();
    }

    @Override
    public void dispose() {
        this.releaseResources(true);
        Ignore.release(this);
    }

    /**
     * The first call frees the raster and sets disposed; every later call does nothing.
     */
    protected void releaseResources(boolean disposing) {
        if (!disposed) {
            this.freeRaster();

            disposed = true;
        }
    }

    /**
     * Leaves raster null, so getWidth, getHeight, toImageData and applyColorMatrix must not be
     * called on this instance afterwards.
     */
    public void freeRaster() {
        if (this.raster != null) {
            this.raster.dispose();
            this.raster = null;
        }
    }

    public int getWidth() {
        return raster.getWidth7();
    }

    public int getHeight() {
        return raster.getHeight7();
    }

    public RasterBitmap getRaster() {
        return raster;
    }

    /**
     * Returns the very array it was given; no copy is made.
     */
    public static byte[] asBytes(byte[] bytes) {
        return bytes;
    }

    /**
     * With merge, the bitmap is dithered through ImageBinarizer and noAlpha is ignored; otherwise
     * it is locked over its full area in the normalized format and converted by color space kind,
     * with unlockPixels in the finally so the lock is released even when a converter throws.
     */
    public ImageData2 toImageData(boolean merge, boolean noAlpha) {
        if (merge) {
            ImageBinarizer binarizer = new ImageBinarizer();
            byte[] data = binarizer.dither(this.raster);
            // The last argument is bits per sample, the slot where convertIndexed passes its
            // bitDepth; dithered data carries no alpha.
            return new ImageData2(data, null, false, 2, 1);
        }

        int pixelFormat = normalizePixelFormat(raster.getPixelFormat());
        LockedBitmapData bmp = raster.lockPixels(new IntRectangle(0, 0, raster.getWidth7(), raster.getHeight7()), 1, pixelFormat);
        try {
            switch (getColorSpaceKind(pixelFormat)) {
                case 0:
                    return convertToRgb(bmp, noAlpha);
                case 1:
                    // Bit 0 of the palette flags decides whether convertIndexed allocates an alpha
                    // buffer.
                    return convertIndexed(bmp, (raster.getPalette().getFlags() & 1) == 1);
                case 2:
                    throw new InvalidOperationException2("Have not seen any gray scale images yet.");
                default:
                    throw new InvalidOperationException2("Unknown color space.");
            }
        } finally {
            raster.unlockPixels(bmp);
        }
    }

    /**
     * Keeps the seven listed formats, maps 135173, 135174, 1060876 and 1052676 to 137224, and maps
     * any other format to 2498570; for example 397319 becomes 2498570.
     */
    private static int normalizePixelFormat(int pixelFormat) {
        int newPixelFormat;
        switch (pixelFormat) {
            case 135173:
            case 135174:
            case 1060876:
                newPixelFormat = 137224;
                break;
            case 137224:
            case 139273:
            case 196865:
            case 197634:
            case 198659:
            case 925707:
            case 2498570:
                newPixelFormat = pixelFormat;
                break;
            case 1052676:
                newPixelFormat = 137224;
                break;
            default:
                newPixelFormat = 2498570;
                break;
        }

        return newPixelFormat;
    }

    /**
     * Sorts a format into kind 0 (handled by convertToRgb), 1 (handled by convertIndexed and
     * replaced in the constructor) or 2, and throws for any format not listed.
     */
    private static int getColorSpaceKind(int pixelFormat) {
        switch (pixelFormat) {
            case 135173:
            case 135174:
            case 137224:
            case 139273:
            case 397319:
            case 925707:
            case 1060876:
            case 1851406:
            case 2498570:
            case 3424269:
                return 0;
            case 196865:
            case 197634:
            case 198659:
                return 1;
            case 1052676:
                return 2;
            default:
                throw new InvalidOperationException2("Unknown pixel format.");
        }
    }

    /**
     * Output is packed R, G, B with no row padding, while the source is read one full stride per
     * row. When bit 0x40000 of the format is set, each pixel has a fourth byte that is kept as
     * alpha: 2498570 and 925707 have that bit, 139273 lacks it and its fourth byte is skipped, and
     * 137224 is read as three bytes per pixel.
     */
    private static ImageData2 convertToRgb(LockedBitmapData bmp, boolean noAlpha) {
        switch (bmp.getPixelFormat()) {
            case 137224:
            case 139273:
            case 925707:
            case 2498570:
                break;
            default:
                throw new InvalidOperationException2("Cannot parse this pixel format.");
        }

        // The stride both sizes the row buffer and steps the address from row to row, so a
        // negative value is rejected here.
        if (bmp.getStride() < 0) {
            throw new InvalidOperationException2("A bitmap has a negative stride and this is not yet supported.");
        }

        byte[] data = new byte[bmp.getWidth() * bmp.getHeight() * 3];
        final boolean isIndexed = (bmp.getPixelFormat() & 0x40000) != 0;
        // Alpha bytes are collected only when pixels carry a fourth byte; otherwise alphaData
        // stays empty and hasAlphaValue stays false.
        byte[] alphaData = new byte[isIndexed ? bmp.getWidth() * bmp.getHeight() : 0];
        boolean hasAlphaValue = false;
        // Becomes true once any pixel has a nonzero channel, and stays false only for an all-black
        // image.
        boolean isColorAvailable = false;
        int dataPtr = 0;
        int dataAlphaPtr = 0;
        byte[] buffer = new byte[bmp.getStride()];
        long bmpData = bmp.getBuffer().getAddress();
        boolean isRgb = bmp.getPixelFormat() == 139273;
        for (int i = 0; i < bmp.getHeight(); i++) {
            // The whole row is read, including padding past the pixel bytes, before bmpData
            // advances by the stride at the end of the row.
            ArrayAccess.readBytes(new ByteStreamReader(bmpData), buffer, 0, buffer.length);
            int bufferPtr = 0;
            for (int j = 0; j < bmp.getWidth(); j++) {
                // Source pixels are stored in reverse channel order.
                byte b = buffer[bufferPtr++];
                byte g = buffer[bufferPtr++];
                byte r = buffer[bufferPtr++];
                data[dataPtr + 2] = b;
                data[dataPtr + 1] = g;
                data[dataPtr] = r;
                dataPtr += 3;
                if (((b & 0xFF) > 0) || ((g & 0xFF) > 0) || ((r & 0xFF) > 0)) {
                    isColorAvailable = true;
                }

                if (isIndexed) {
                    byte a = buffer[bufferPtr++];
                    // Any alpha below 255 marks the image as having real transparency.
                    if ((a & 0xFF) < 255) {
                        hasAlphaValue = true;
                    }
                    alphaData[dataAlphaPtr++] = a;
                } else {
                    if (isRgb) {
                        bufferPtr++;
                    }
                }
            }

            bmpData += bmp.getStride();
        }

        // When noAlpha is asked for and an all-black image carries its shape only in alpha, the
        // alpha is inverted into gray: 255 gives 0 (black), 0 gives 255 (white) and 0x40 gives
        // 0xBF, after which the alpha buffer is dropped.
        if (noAlpha && hasAlphaValue && !isColorAvailable) {
            for (int i = 0; i < alphaData.length; i++) {
                byte blackOrWhite = (byte) ((alphaData[i] & 0xFF) ^ 0xFF);
                data[i * 3] = blackOrWhite;
                data[i * 3 + 1] = blackOrWhite;
                data[i * 3 + 2] = blackOrWhite;
            }
            alphaData = StreamUtils.EMPTY_BYTES;
            hasAlphaValue = false;
        }

        return new ImageData2(data, alphaData, hasAlphaValue, 0, 8);
    }

    /**
     * Copies packed index rows at the format's bit depth; the palette is not read here.
     */
    private static ImageData2 convertIndexed(LockedBitmapData bmp, boolean hasAlpha) {
        int bitDepth;
        switch (bmp.getPixelFormat()) {
            case 196865:
                bitDepth = 1;
                break;
            case 197634:
                bitDepth = 4;
                break;
            case 198659:
                bitDepth = 8;
                break;
            default:
                throw new InvalidOperationException2("Cannot parse this pixel format.");
        }

        if (bmp.getStride() < 0) {
            throw new InvalidOperationException2("A bitmap has a negative stride and this is not yet supported.");
        }

        // Packed row length in bytes is ceil(width × bitDepth / 8), so a width of 10 gives 2 bytes
        // at 1 bit, 5 at 4 bits and 10 at 8 bits; source padding beyond this is dropped.
        int stride = TypeUtils.toInt(MathHelper.ceiling((float) bmp.getWidth() * bitDepth / 8f), 14);
        byte[] data = new byte[stride * bmp.getHeight()];
        byte[] alphaData = new byte[hasAlpha ? bmp.getWidth() * bmp.getHeight() : 0];
        int dataPtr = 0;
        long bmpData = bmp.getBuffer().getAddress();
        for (int i = 0; i < bmp.getHeight(); i++) {
            // Each row fills the next stride-sized slot of data, while the source address advances
            // by the bitmap's own stride.
            ArrayAccess.readBytes(new ByteStreamReader(bmpData), data, dataPtr, stride);
            dataPtr += stride;
            bmpData += bmp.getStride();
        }

        return new ImageData2(data, alphaData, false, 1, bitDepth);
    }

    /**
     * The bitmap is replaced by its redrawn copy; transformRaster disposes the old one and the
     * finally disposes the GraphicsState.
     */
    public void applyColorMatrix() {
        GraphicsState gs = new GraphicsState();
        try {
            ColorMatrix2 matrix = createGrayMatrix();
            gs.setTransform(matrix);
            this.raster = transformRaster(this.raster, gs);
        } finally {
            gs.dispose();
        }
    }

    /**
     * Draws the bitmap through gs into a new bitmap of the same size and resolution, made with the
     * two-argument constructor, then disposes the source, so callers must use only the returned
     * bitmap from then on.
     */
    private static RasterBitmap transformRaster(RasterBitmap bitmap, GraphicsState gs) {
        RasterBitmap tmpRaster = new RasterBitmap(bitmap.getWidth7(), bitmap.getHeight7());
        tmpRaster.setResolution(bitmap.getDpiX(), bitmap.getDpiY());
        RasterGraphics g = ImageFactory.create(tmpRaster);

        try {
            g.drawRaster(bitmap, new IntRectangle(0, 0, bitmap.getWidth7(), bitmap.getHeight7()), 0, 0, bitmap.getWidth7(), bitmap.getHeight7(), 2, gs);
        } finally {
            g.dispose();
        }

        bitmap.dispose();
        return tmpRaster;
    }

    /**
     * Each of R, G and B becomes half the sum of the three input channels and alpha is kept, so
     * (100, 50, 30) becomes (90, 90, 90).
     */
    private static ColorMatrix2 createGrayMatrix() {
        float[][] mtx = new float[][]{new float[]{0.5f, 0.5f, 0.5f, 0f, 0f},
                new float[]{0.5f, 0.5f, 0.5f, 0f, 0f},
                new float[]{0.5f, 0.5f, 0.5f, 0f, 0f},
                new float[]{0f, 0f, 0f, 1f, 0f},
                new float[]{0f, 0f, 0f, 0f, 1f}};
        return new ColorMatrix2(mtx);
    }

    /**
     * Maps the color mode to a fixed code by equality with known formats, for example PNG to 5,
     * and any other format to 0.
     */
    private static int getTypeIndex(ImageFormat2 format) {
        if (format.equals(ImageFormat2.getJpeg())) {
            return 4;
        } else if (format.equals(ImageFormat2.getPng())) {
            return 5;
        } else if (format.equals(ImageFormat2.getEmf())) {
            return 1;
        } else if (format.equals(ImageFormat2.getWmf())) {
            return 2;
        } else if (format.equals(ImageFormat2.getBmp())) {
            return 6;
        } else if (format.equals(ImageFormat2.getGif())) {
            return 7;
        } else {
            return format.equals(ImageFormat2.getTiff()) ? 8 : 0;
        }
    }
}
