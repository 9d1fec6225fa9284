/*
 * Holds a width by height image as four bytes per pixel with alpha in the fourth byte, plus the
 * source resolution, and converts it to and from Bitmap. Conversion goes through one codec picked
 * at class initialization: RgbaCodec, which copies locked bitmap memory, unless probing it throws
 * MethodAccessException, in which case BmpCodec saves the bitmap as BMP and parses the bytes,
 * writing back pixel by pixel through RawPixelCodec. alphaState caches whether any pixel is
 * transparent and decides which pixel format toBitmap creates.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.MethodAccessException;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.ExceptionHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.EqualityHelper;

import java.util.Arrays;

class PixelBuffer {
    private final int width;
    private final int height;
    private final byte[] pixels;
    /**
     * Tri-state flag: -1 unknown, 0 all opaque, 1 some transparency. hasAlpha reports true while
     * the state is unknown.
     */
    private int alphaState = -1;
    private float horizontalResolution;
    private float verticalResolution;

    public final boolean hasAlpha() {
        return alphaState != 0;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final byte[] getPixels() {
        return pixels;
    }

    /**
     * An unknown state is resolved by scanning the fourth byte of every pixel; the first value
     * other than 255 sets 1, otherwise 0. A known state returns at once, so after editing pixels
     * call resetAlpha to force a rescan.
     */
    public final void detectAlpha() {
        if (alphaState >= 0)
            return;

        for (int i = 0; i < pixels.length; i += 4) {
            if ((pixels[i + 3] & 0xff) != 255) {
                alphaState = 1;
                return;
            }
        }

        alphaState = 0;
    }

    public final void enableAlpha() {
        alphaState = 1;
    }

    public final void clearAlpha() {
        alphaState = 0;
    }

    public final void resetAlpha() {
        alphaState = -1;
    }

    public PixelBuffer(int width, int height) {

        this.width = width;
        this.height = height;
        // The size is computed in int arithmetic, so width*height*4 must stay within int range.
        pixels = new byte[this.width * this.height * 4]; // RGBA
    }

    /**
     * Chosen once at class initialization and shared by every fromBitmap and toBitmap call.
     */
    private static final BitmapCodec codec = createCodec();

    // Falls back to BMP decoding when direct pixel access is not permitted.
    private static BitmapCodec createCodec() {
        BitmapCodec bc;
        try {

            RgbaCodec bc1 = new RgbaCodec();

            // The probe reads a 16x16 bitmap; only MethodAccessException selects the fallback, any
            // other exception escapes from class initialization.
            bc1.readImage(new Bitmap(16, 16, 2498570));
            bc = bc1;
        } catch (MethodAccessException e) {

            ExceptionHelper.ignore(e);
            bc = new BmpCodec();
        }
        return bc;
    }

    public static PixelBuffer fromBitmap(Bitmap bmp) {
        PixelBuffer buf = codec.readImage(bmp);
        // The resolution is kept on the buffer so toBitmap can reapply it.
        buf.horizontalResolution = PathResolver.getResolutionX(bmp);
        buf.verticalResolution = PathResolver.getResolutionY(bmp);
        return buf;
    }

    public final Bitmap toBitmap() {
        Bitmap bmp = codec.writeImage(this);
        // A zero resolution on either axis leaves the new bitmap's default resolution in place.
        if (horizontalResolution != 0.0f && verticalResolution != 0.0f) {
            bmp.setResolution(horizontalResolution, verticalResolution);
        }
        return bmp;
    }

    private static abstract class BitmapCodec {
        abstract PixelBuffer readImage(Bitmap bmp);

        abstract Bitmap writeImage(PixelBuffer buf);

        static Bitmap convertPixelFormat(Bitmap bmp, final int pixelFormat) {
            // Returns the same instance when the format already matches; otherwise the caller
            // receives a new bitmap.
            if (bmp.getPixelFormat() == pixelFormat)
                return bmp;

            Bitmap newBmp = new Bitmap(bmp.getWidth(), bmp.getHeight(), pixelFormat);
            newBmp.setResolution(PathResolver.getResolutionX(bmp), PathResolver.getResolutionY(bmp));
            GraphicsContext gc = GraphicsContext.fromImage(newBmp);
            // The target is cleared to transparent and drawn with compositing mode 1, keeping the
            // source resolution; the graphics context is disposed before returning.
            gc.clear(ColorValue.getTransparent().copy());
            gc.setCompositingMode(1);
            gc.drawImage(bmp, 0, 0);
            gc.dispose();
            return newBmp;
        }
    }

    private static class RgbaCodec extends BitmapCodec {
        @Override
        PixelBuffer readImage(Bitmap bmp) {

            final int expectedPixelFormat =
                    RasterImage2.hasAlpha(bmp.getPixelFormat())
                            ? 2498570
                            : 139273;
            int bytesPerPixel = (RasterImage2.getBitsPerPixel(bmp.getPixelFormat()) / 8);
            // Sources with 3 bytes per pixel are kept as they are and expanded below; any other
            // mismatched format is redrawn into the expected one, which then has 4 bytes per
            // pixel.
            if (bmp.getPixelFormat() != expectedPixelFormat && bytesPerPixel != 3) {
                bmp = convertPixelFormat(bmp, expectedPixelFormat);
                bytesPerPixel = 4;
            }

            BitmapData bd = bmp.lockRegion(new Rectangle2(0, 0, bmp.getWidth(), bmp.getHeight()), 1, bmp.getPixelFormat());
            PixelBuffer buf = new PixelBuffer(bmp.getWidth(), bmp.getHeight());
            // Row byte aligment
            int copyLength = bmp.getWidth() * bytesPerPixel;
            // skipBytes is the padding at the end of each locked row, e.g. width 5 at 3 bytes per
            // pixel copies 15 bytes of a 16-byte stride, leaving 1.
            int skipBytes = bd.getStride() - copyLength;
            int allocLength = bd.getStride() * bd.getHeight();
            // Unpadded data is copied straight into the buffer; padded data goes to a temporary
            // array and is repacked row by row below.
            byte[] pixels = (skipBytes == 0) ? buf.pixels : new byte[allocLength];

            MemoryCopy.copy(bd.getPixelData(), pixels, 0, allocLength);

            bmp.unlockRegion(bd);

            // check fff alpha
            if (expectedPixelFormat == 139273 && bytesPerPixel == 4 && pixels[3] == 0) {
                // When the no-alpha format arrives with 4 bytes and the first pixel's fourth byte
                // is 0, every fourth byte is forced to 0xff so the buffer reads as opaque.
                for (int i = 3; i < pixels.length; i += 4)
                    pixels[i] = (byte) 0xff;
            }

            // RGB -> RGBA preprocessing
            if (skipBytes == 0 && bytesPerPixel == 3) {
                // Expands 3-byte pixels in place from the end backwards, so no source byte is
                // overwritten before it is read. For pixel 1, i is 7 and rgbStart is 5: bytes 3 to
                // 5 move to 4 to 6 and byte 7 becomes 0xff.
                for (int i = pixels.length - 1; i > 0; i -= 4) {
                    int rgbStart = (i + 1) * bytesPerPixel / 4 - 1;
                    pixels[i] = (byte) 0xff;
                    pixels[i - 1] = pixels[rgbStart];
                    pixels[i - 2] = pixels[rgbStart - 1];
                    pixels[i - 3] = pixels[rgbStart - 2];
                }
            }

            // copying row by row
            if (skipBytes > 0) {
                int srcPos = 0;
                int destPos = 0;
                for (int i = 0; i < buf.height; ++i) {
                    for (int j = 0; j < buf.width; ++j) {
                        buf.pixels[destPos] = pixels[srcPos];
                        buf.pixels[destPos + 1] = pixels[srcPos + 1];
                        buf.pixels[destPos + 2] = pixels[srcPos + 2];
                        if (bytesPerPixel == 4)
                            buf.pixels[destPos + 3] = pixels[srcPos + 3];
                        else
                            buf.pixels[destPos + 3] = (byte) 0xff;
                        destPos += 4;
                        srcPos += bytesPerPixel;
                    }
                    // After each row the source index jumps over the padding; 3-byte pixels get
                    // alpha 0xff above.
                    srcPos += skipBytes;
                }
            }

            return buf;
        }

        @Override
        Bitmap writeImage(PixelBuffer buf) {
            final int width = buf.width;
            final int height = buf.height;

            // Alpha is detected first because it decides the target pixel format.
            buf.detectAlpha();
            Bitmap bmp = new Bitmap(width, height, buf.hasAlpha() ? 2498570 : 139273);
            BitmapData bd = bmp.lockRegion(new Rectangle2(0, 0, bmp.getWidth(), bmp.getHeight()), 2, bmp.getPixelFormat());
            MemoryCopy.copy(buf.pixels, 0, bd.getPixelData(), buf.pixels.length);
            bmp.unlockRegion(bd);

            return bmp;
        }
    }

    private static class RawPixelCodec extends BitmapCodec {
        @Override
        PixelBuffer readImage(Bitmap bmp) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            PixelBuffer buf = new PixelBuffer(width, height);

            // Non-alpha formats mark the buffer opaque up front and store 0xff as alpha, so a
            // later detectAlpha returns without scanning.
            boolean transparent = RasterImage2.hasAlpha(bmp.getPixelFormat());
            if (!transparent)
                buf.clearAlpha(); // hint

            int i = 0;
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    ColorValue c = bmp.getPixel(x, y).copy();
                    // Bytes are stored blue, green, red, alpha per pixel, and writeImage reads
                    // them back in that order.
                    buf.pixels[i] = c.getBlue();
                    buf.pixels[i + 1] = c.getGreen();
                    buf.pixels[i + 2] = c.getRed();
                    buf.pixels[i + 3] = transparent ? c.getAlpha() : (byte) 0xff;
                    i += 4;
                }
            }

            return buf;
        }

        @Override
        Bitmap writeImage(PixelBuffer buf) {
            final int width = buf.width;
            final int height = buf.height;

            buf.detectAlpha();
            Bitmap bmp = new Bitmap(width, height, buf.hasAlpha() ? 2498570 : 139273);

            int i = 0;
            if (buf.hasAlpha()) {
                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        bmp.setPixel(x, y,
                                ColorValue.fromArgb(buf.pixels[i + 3] & 0xff,
                                                buf.pixels[i + 2] & 0xff,
                                                buf.pixels[i + 1] & 0xff,
                                                buf.pixels[i] & 0xff)
                                        .copy());
                        i += 4;
                    }
                }
            } else {
                // Without alpha the fourth byte is ignored and the three-argument fromArgb is
                // used.
                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        bmp.setPixel(x, y,
                                ColorValue.fromArgb(buf.pixels[i + 2] & 0xff,
                                        buf.pixels[i + 1] & 0xff,
                                        buf.pixels[i] & 0xff)
                                        .copy());
                        i += 4;
                    }
                }
            }

            return bmp;
        }
    }

    private static class BmpCodec extends BitmapCodec {
        /**
         * Holds a BMP byte image and the geometry parsed from its header. hashCode hashes the
         * array contents, while sameState compares arrays through EqualityHelper.safeEquals.
         */
        private static class BmpPixelData extends CloneableBase {
            int width;
            int height;
            int stride;
            int dataOffset;
            byte[] data;

            public BmpPixelData() {}

            public void copyTo(BmpPixelData target) {
                target.width = width;
                target.height = height;
                target.stride = stride;
                target.dataOffset = dataOffset;
                target.data = data; // shallow copy
            }

            public BmpPixelData copy() {
                BmpPixelData tmp = new BmpPixelData();
                copyTo(tmp);
                return tmp;
            }

            @Override
            public Object clone() {
                return copy();
            }

            private boolean sameState(BmpPixelData other) {
                return other.width == width &&
                        other.height == height &&
                        other.stride == stride &&
                        other.dataOffset == dataOffset &&
                        EqualityHelper.safeEquals(other.data, data);
            }

            @Override
            public int hashCode() {
                int hashCode = HashCodes.combine(width, height, stride, dataOffset);
                hashCode = 31 * hashCode + Arrays.hashCode(data);
                return hashCode;
            }

            @Override
            public boolean equals(Object obj) {
                if (EqualityHelper.referenceEquals(null, obj))
                    return false;
                if (EqualityHelper.referenceEquals(this, obj))
                    return true;
                if (!(obj instanceof BmpPixelData))
                    return false;
                return sameState((BmpPixelData) obj);
            }

            /**
             * Clone, CloneTo and clone all delegate to copy or copyTo.
             */
            @Override
            public Object Clone() {
                return copy();
            }

            @Override
            public void CloneTo(Object obj) {
                copyTo((BmpPixelData) obj);
            }
        }

        private static final RawPixelCodec rawCodec = new RawPixelCodec();

        private void parseBmpHeader(BmpPixelData[] bpd,
                                    int bytesPerPixel) {
            // Reads the standard BMP header fields: width at byte 18, height at 22 and pixel data
            // offset at 10.
            bpd[0].width = ByteConverter.readInt32Raw(bpd[0].data, 18);
            bpd[0].height = ByteConverter.readInt32Raw(bpd[0].data, 22);
            bpd[0].stride = bpd[0].width * bytesPerPixel;
            // Rows are padded to a multiple of 4 bytes: width 5 at 3 bytes gives 15, rounded up to
            // 16.
            if (bpd[0].stride % 4 > 0)
                bpd[0].stride += 4 - (bpd[0].stride % 4);
            // dataOffset points at the last row stored in the file, which for a bottom-up BMP is
            // image row 0; readers step back by stride for each later row. Offset 54, height 10
            // and stride 16 give 198.
            bpd[0].dataOffset =
                    ByteConverter.readInt32Raw(bpd[0].data, 10) + (bpd[0].height - 1) * bpd[0].stride;
        }

        @Override
        PixelBuffer readImage(Bitmap bmp) {
            final int expectedPixelFormat =
                    RasterImage2.hasAlpha(bmp.getPixelFormat())
                            ? 2498570
                            : 137224;
            // The bitmap is redrawn into the alpha format or the other expected format before
            // saving.
            if (bmp.getPixelFormat() != expectedPixelFormat)
                bmp = convertPixelFormat(bmp, expectedPixelFormat);

            if (bmp.getPixelFormat() == 2498570) {
                PixelBuffer buf = new PixelBuffer(bmp.getWidth(), bmp.getHeight());
                BmpPixelData bpd = new BmpPixelData();
                MemoryStream2 ms = new MemoryStream2();
                try {
                    // The bitmap is saved as BMP into memory and the raw bytes are parsed
                    // directly; the stream is disposed in finally even if saving fails.
                    bmp.save(ms, ImageFormat2.bmp());
                    bpd.data = ms.toArray();
                    BmpPixelData[] bpd8 = new BmpPixelData[]{bpd};
                    parseBmpHeader(bpd8, 4);
                    bpd8[0].copyTo(bpd);
                    ms.close();
                } finally {
                    if (ms != null)
                        ms.dispose();
                }

                for (int y = 0; y < bmp.getHeight(); y++) {
                    // yy walks the stored row for image row y, and each pixel's four bytes are
                    // copied in reversed order.
                    int yy = bpd.dataOffset - bpd.stride * y;
                    int pos = (y + 1) * buf.width * 4;
                    for (int i = y * buf.width * 4; i < pos; i += 4, yy += 4) {
                        buf.pixels[i] = bpd.data[yy + 3];
                        buf.pixels[i + 1] = bpd.data[yy + 2];
                        buf.pixels[i + 2] = bpd.data[yy + 1];
                        buf.pixels[i + 3] = bpd.data[yy];
                    }
                }

                return buf;
            }

            PixelBuffer buf = new PixelBuffer(bmp.getWidth(), bmp.getHeight());
            // The non-alpha path marks the buffer opaque and fills every fourth byte with 0xff.
            buf.clearAlpha();
            BmpPixelData bpd = new BmpPixelData();
            MemoryStream2 ms = new MemoryStream2();
            try {
                bmp.save(ms, ImageFormat2.bmp());
                bpd.data = ms.toArray();
                BmpPixelData[] bpd8 = new BmpPixelData[]{bpd};
                parseBmpHeader(bpd8, 3);
                bpd8[0].copyTo(bpd);
                ms.close();
            } finally {
                if (ms != null)
                    ms.dispose();
            }

            for (int y = 0; y < bmp.getHeight(); y++) {
                int yy = bpd.dataOffset - bpd.stride * y;
                int pos = (y + 1) * buf.width * 4;
                // Same row walk with 3-byte source pixels; the first three bytes are copied in
                // reversed order.
                for (int i = y * buf.width * 4; i < pos; i += 4, yy += 3) {
                    buf.pixels[i] = bpd.data[yy + 2];
                    buf.pixels[i + 1] = bpd.data[yy + 1];
                    buf.pixels[i + 2] = bpd.data[yy];
                    buf.pixels[i + 3] = (byte) 0xff;
                }
            }

            return buf;
        }

        @Override
        Bitmap writeImage(PixelBuffer buf) {
            // Writing uses the per-pixel RawPixelCodec path.
            return rawCodec.writeImage(buf);
        }
    }
}
