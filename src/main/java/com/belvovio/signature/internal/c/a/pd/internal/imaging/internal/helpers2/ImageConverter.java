/*
 * Moves pixels between bitmaps and raw frame records, where a FrameData carries End as width,
 * Position as height, Limit as bits per pixel and Count as the byte length of one stored row.
 * createRawImage fills those fields from a bitmap, while createFromLayers, through applyAlphaMask,
 * and createFromBitMask read them back into a new Bitmap2. renderImage scales an image into a
 * fresh bitmap through a graphics context. Each pixel pass locks the whole bitmap, addresses rows
 * by the lock stride, and unlocks it before the bitmap is returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2;

import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ColorMatrixFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.PixelLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;

/**
 * Image converter.
 */
public final class ImageConverter {
    /**
     * Renders the image.
     *
     * @param imageStream The image stream.
     * @param size Target size.
     * @return Rendered image.
     */
    public static RasterImage2 renderImage(RasterImage2 imageStream, Size2 size) {
        // Always renders with alpha mode 5; call renderImageWithQuality directly to pick another
        // mode.
        return renderImageWithQuality(imageStream, size, 5);
    }

    /**
     * Renders the image with given quality.
     *
     * @param imageStream The image stream.
     * @param size Target size.
     * @param alphaMode Alpha mode.
     * @return Rendered image.
     */
    public static RasterImage2 renderImageWithQuality(RasterImage2 imageStream, Size2 size, int alphaMode) {
        // The destination covers the whole target size and the whole source is drawn into it, so
        // width and height are scaled independently.
        Rectangle2 rect2 = new Rectangle2(0, 0, size.getWidth(), size.getHeight());
        Bitmap2 bmp2 = new Bitmap2(size.getWidth(), size.getHeight());
        // Each axis falls back to 300 on its own when the source reports zero, e.g. 96 by 0
        // becomes 96 by 300.
        bmp2.setResolution(((imageStream.getHorizontalResolution() != 0.0F) ? imageStream.getHorizontalResolution() : 300.0F), ((imageStream.getVerticalResolution() != 0.0F) ? imageStream.getVerticalResolution() : 300.0F));
        GraphicsContext graphics = GraphicsContext.create(bmp2);
        try {
            graphics.setWidth(1);
            graphics.setHeight(2);
            graphics.setAlphaMode(alphaMode);
            graphics.setStrokeWidth(2);
            graphics.setSmoothing(2);

            ColorMatrixFilter filter = new ColorMatrixFilter();
            try {
                filter.setMode(3);
                graphics.drawImage(imageStream, rect2.toRectangleF(), 0, 0, imageStream.getWidth(), imageStream.getHeight(), 2, filter);
            }
            finally {
                filter.dispose();
            }
        }
        finally {
            graphics.dispose();
        }

        return bmp2;
    }

    public static RasterImage2 createFromLayers(FrameData[] layers, boolean allowTransparency) {
        // Null or empty input gives null instead of an exception.
        if (layers == null || layers.length == 0) {
            return null;
        }

        // The second layer acts as the alpha mask only when it reports compressed; any layers
        // beyond the second are ignored.
        FrameData alphaMask = (layers.length > 1 && layers[1].isCompressed()) ? layers[1] : null;
        return applyAlphaMask(layers[0], alphaMask, allowTransparency);
    }

    public static RasterImage2 createFromBitMask(FrameData raw, ArgbColor c0, ArgbColor c1) {
        if (raw == null || raw.getBytes() == null) {
            return null;
        }

        // Width comes from End and height from Position, the same fields createRawImage writes.
        Bitmap2 bitmap2 = new Bitmap2((int) raw.getEnd(), (int) raw.getPosition());
        int bitNum = 0;
        PixelLock lockBits = bitmap2.lockBits(new Rectangle2(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 3, bitmap2.getNativePixelFormat());

        // The writes below fill four bytes per pixel, in blue, green, red, alpha order.
        final int nBppInBytes = RasterImage2.extractHighByte(bitmap2.getNativePixelFormat()) / 8;
        final int height = lockBits.getHeight();
        // Stride counts only the pixel bytes of a row, while lockStride, which may include
        // padding, positions each row.
        final int stride = lockBits.getWidth() * nBppInBytes;
        final int lockStride = lockBits.getStride();

        for (int y = 0; y < height; ++y) {
            final int iRow = y * lockStride;
            for (int x = 0; x < stride; x += nBppInBytes) {
                // each bit of the raw data selects one of the two colors
                int[] bitRef = {bitNum};
                // The one-element array lets selectByBit advance the bit counter, and copying it
                // back keeps the bits running on across row ends, so source bits are read without
                // any per-row padding.
                ArgbColor color = selectByBit(raw, c0, c1, bitRef);
                bitNum = bitRef[0];
                MemoryCopier.writeByte(lockBits.getScan0(), iRow + x, color.getBlue());
                MemoryCopier.writeByte(lockBits.getScan0(), iRow + x + 1, color.getGreen());
                MemoryCopier.writeByte(lockBits.getScan0(), iRow + x + 2, color.getRed());
                MemoryCopier.writeByte(lockBits.getScan0(), iRow + x + 3, (byte) -1);
            }
        }

        bitmap2.unlockBits(lockBits);

        return bitmap2;
    }

    public static FrameData createRawImage(RasterImage2 bitmap) {
        final FrameData result = new FrameData();
        result.setStart(1L);
        result.setEnd(bitmap.getWidth() & 0xFFFFFFFFL);
        result.setPosition(bitmap.getHeight() & 0xFFFFFFFFL);

        Bitmap2 bitmap2;
        // An existing Bitmap2 is used directly; any other image is wrapped in a new Bitmap2 built
        // from it.
        if (TypeHelper.isInstanceOf(bitmap, Bitmap2.class)) {
            bitmap2 = (Bitmap2) bitmap;
        } else {
            bitmap2 = new Bitmap2(bitmap);
        }

        PixelLock lockBits = bitmap2.lockBits(new Rectangle2(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 3, bitmap2.getNativePixelFormat());

        final int n = RasterImage2.extractHighByte(bitmap2.getNativePixelFormat());
        final int height = lockBits.getHeight();
        // Bytes of real pixel data per locked row, e.g. 32 bits per pixel and width 5 give 20.
        final int stride = (n / 8) * lockBits.getWidth();

        // Limit holds bits per pixel, and Count holds the bytes of one stored row: three bytes per
        // pixel, padded to a multiple of four.
        result.setLimit(RasterImage2.extractHighByte(bitmap2.getNativePixelFormat()) & 0xFFFFFFFFL);
        result.setCount((((3 * lockBits.getWidth() + 3) / 4) * 4) & 0xFFFFFFFFL);

        // With four bytes per pixel this holds every packed row: width 5 and height 2 give 40
        // bytes, of which two 16-byte rows use 32.
        result.setBytes(new byte[stride * height]);

        int iBuffer = 0;
        final int lockStride = lockBits.getStride();
        final byte[] bytes = result.getBytes();
        final NativeMemoryPointer scan0 = lockBits.getScan0();
        final int nBppInBytes = n / 8;

        for (int y = 0; y < height; ++y) {
            final int iRow = y * lockStride;
            for (int x = 0; x < stride; x += nBppInBytes) {
                // Only the first three bytes of each pixel are kept, so the fourth, alpha in the
                // byte order used elsewhere here, is dropped.
                bytes[iBuffer++] = MemoryCopier.readByte(scan0, iRow + x);
                bytes[iBuffer++] = MemoryCopier.readByte(scan0, iRow + x + 1);
                bytes[iBuffer++] = MemoryCopier.readByte(scan0, iRow + x + 2);
            }

            // rows are padded to a multiple of four bytes
            if (iBuffer % 4 > 0) {
                // Pad bytes are skipped and stay zero from the new array, e.g. after a width-5 row
                // iBuffer 15 becomes 16, matching Count.
                iBuffer += (4 - (iBuffer % 4));
            }
        }

        bitmap2.unlockBits(lockBits);

        return result;
    }

    private static RasterImage2 applyAlphaMask(FrameData raw, FrameData alphaMask, boolean allowTransparency) {
        if (raw == null || raw.getBytes() == null) {
            return null;
        }

        Bitmap2 bitmap2 = new Bitmap2((int)raw.getEnd(), (int)raw.getPosition());

        if (raw.getIndices() == null) {
            PixelLock lockBits = bitmap2.lockBits(new Rectangle2(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 3, bitmap2.getNativePixelFormat());

            final int height = lockBits.getHeight();
            final int nBppInBytes = RasterImage2.extractHighByte(bitmap2.getNativePixelFormat()) / 8;
            final int stride = lockBits.getWidth() * nBppInBytes;

            int iBuffer = 0;
            final int lockStride = lockBits.getStride();
            final NativeMemoryPointer scan0 = lockBits.getScan0();

            for (int y = 0; y < height; ++y) {
                // Each source row starts at iBuffer and is decoded straight into the locked row at
                // y times the lock stride.
                PdfToImageConvertHelper.parseRawSource(
                        raw.getBytes(),
                        iBuffer,
                        (int) (raw.getEnd()),
                        (int) (raw.getLimit()),
                        (int) (raw.getStart()),
                        scan0,
                        y * lockStride,
                        allowTransparency);
                // Source rows advance by the stored Count, not by the width, so any padding in the
                // raw data is skipped.
                iBuffer += (int)raw.getCount();
            }

            // The mask is applied only when its Start is 5 and it holds 8 bits per pixel;
            // otherwise the alpha left by the row parsing stands.
            if (alphaMask != null && ((alphaMask.getStart() & 0xFFFFFFFFL) == 5L) && ((alphaMask.getLimit() & 0xFFFFFFFFL) == Byte.SIZE)) {
                iBuffer = 0; // position of the byte in the mask from which the current row will be read

                for (int y = 0; y < height; ++y) {
                    // A per-row cursor reads one mask byte per pixel while iBuffer jumps by the
                    // mask's Count, skipping the mask's row padding.
                    int localIBuffer = iBuffer;
                    final int iRow = y * lockStride;
                    for (int x = 0; x < stride; x += nBppInBytes) {
                        // Each mask byte replaces the fourth, alpha, byte of its pixel.
                        MemoryCopier.writeByte(scan0, iRow + x + 3, alphaMask.getBytes()[localIBuffer++]);
                    }

                    iBuffer += (int)alphaMask.getCount();
                }
            }

            bitmap2.unlockBits(lockBits);
        } else {
            throw new NotSupportedException("Image with color palette is not supported.");
        }

        return bitmap2;
    }

    private static ArgbColor selectByBit(FrameData raw, ArgbColor c0, ArgbColor c1, int[] bitNum) {
        // Bits are taken lowest first within each byte: bit number 10 reads byte 1 with mask 1 <<
        // 2, which is 4.
        boolean processedBit = (raw.getBytes()[bitNum[0] / Byte.SIZE] & 0xFF & (1 << (bitNum[0] % Byte.SIZE))) > 0;
        ++bitNum[0];
        return processedBit ? c1 : c0;
    }

    /**
     * Prevents a default instance of the <see cref="ImageConverter" /> class from being created.
     */
    private ImageConverter() {
    }
}
