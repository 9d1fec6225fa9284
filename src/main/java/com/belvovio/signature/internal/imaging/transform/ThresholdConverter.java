/*
 * Turns a bitmap into one bit per pixel by summing three 8-bit channels and comparing the sum with
 * 500. The public toBytes packs the bitmap's pixel rows and sets bits for dark pixels. convert
 * first redraws the source into an accepted pixel format if needed. It then packs rows read
 * through ScanLine into a new 1 bpp indexed bitmap and sets bits for bright pixels. The inverted
 * field carries that choice and is true only while convert runs.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.support.io.BitWriter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.core.engine.rendering.internal.raster.ScreenResolution;

public class ThresholdConverter {
    // Summed channel intensity that separates set and unset bits.
    private static final int THRESHOLD = 500;
    private boolean inverted;

    public byte[] toBytes(Bitmap2 bitmap) {
        // Bytes per row round up to whole bytes. A width of 13 gives 1, plus 1 for the 5 leftover
        // pixels, so 2.
        int rowWidth = bitmap.getWidth() / 8 + ((bitmap.getWidth() % 8 > 0) ? 1 : 0);
        return toBytes(bitmap, rowWidth);
    }

    public Bitmap2 convert(Bitmap2 source) {
        this.inverted = true;
        TransformedImage image = prepare(source);

        try {
            // Stays true until the bitmap is returned, so the finally disposes the new bitmap only
            // when something above threw.
            boolean copyImageAttributes = true;
            Bitmap2 bitmap = new Bitmap2(source.getWidth(), source.getHeight(), 196865); // 1 bpp indexed
            try {
                bitmap.setResolution(source.getHorizontalResolution(), source.getVerticalResolution());

                IntRect rect = new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                BitmapLock lock = bitmap.lockRegion(rect, 2, 196865);
                try {
                    // The lock's stride, not the rounded pixel width, sets the row spacing, so
                    // each packed row starts at its own row in the locked memory.
                    byte[] buffer = toBytes(image, lock.getStride());
                    int sz = buffer.length;
                    NativeMemory.writeBytes(buffer, 0, lock.getData(), sz);
                } finally {
                    bitmap.setRegionLock(lock);
                }

                copyImageAttributes = false;
                return bitmap;
            } finally {
                // dispose the temp image
                if (copyImageAttributes) {
                    bitmap.dispose();
                }
            }
        } finally {
            image.dispose();
            // Reset so that a later public toBytes call sets bits for dark pixels again.
            this.inverted = false;
        }
    }

    private byte[] toBytes(ScanLine bitmap, int width) {
        int height = bitmap.getHeight();
        byte[] buffer = new byte[width * height];

        BitWriter writer = new BitWriter(buffer);
        for (int y = 0; y < height; y++) {
            // Each row restarts at a multiple of width bytes, so any bits after the last pixel
            // stay zero, as they were in the new buffer.
            writer.setPosition(y * width);
            writeRow(bitmap, writer, y);
        }

        writer.flush();

        return buffer;
    }

    private byte[] toBytes(Bitmap2 bitmap, int width) {
        byte[] buffer = new byte[width * bitmap.getHeight()];

        BitWriter writer = new BitWriter(buffer);

        int row = 0;
        for (int[] pixels : ScreenResolution.getPixelRows(bitmap)) {
            writer.setPosition(row * width);
            for (int pixel : pixels) {
                // Sums the three low bytes of the packed int, and the top byte does not affect the
                // result. White gives 765, which is above 500, and black gives 0.
                int a = pixel & 0xFF;
                int g = (pixel >> 0x08) & 0xFF;
                int b = (pixel >> 0x10) & 0xFF;

                int intenLevel = a + g + b;

                boolean set = inverted ? intenLevel > THRESHOLD : intenLevel < THRESHOLD;
                if (set) {
                    writer.setBit();
                }

                writer.advance();
            }

            row++;
        }

        writer.flush();
        return buffer;
    }

    private void writeRow(ScanLine bitmap, BitWriter writer, int y) {
        int width = bitmap.getWidth();

        // Integer division absorbs row padding: width 101 at 3 bytes per pixel needs 303 bytes,
        // the stride is padded to 304, and 304 / 101 is still 3.
        int bytesPerPixel = bitmap.getStride() / width;
        int position = 0;

        byte[] scanLine = bitmap.getRow(y);
        for (int x = 0; x < width; x++) {
            int sum = 0;
            // With four bytes, the first byte of each pixel is skipped. Any size other than 3 or 4
            // leaves sum at 0 and position unmoved.
            if (bytesPerPixel == 4) {
                int r = scanLine[position + 1] & 0xff;
                int g = scanLine[position + 2] & 0xff;
                int b = scanLine[position + 3] & 0xff;
                sum = r + g + b;
                position += 4;
            } else if (bytesPerPixel == 3) {
                int r = scanLine[position + 0] & 0xff;
                int g = scanLine[position + 1] & 0xff;
                int b = scanLine[position + 2] & 0xff;
                sum = r + g + b;
                position += 3;
            }

            boolean set = inverted ? sum > THRESHOLD : sum < THRESHOLD;
            if (set) {
                writer.setBit();
            }

            writer.advance();
        }
    }

    private static TransformedImage prepare(Bitmap2 source) {
        Bitmap2 bitmap = source;
        // A bitmap already in one of the two accepted raw formats is used as it is. Anything else
        // is drawn onto a new bitmap of the same size and resolution, and the second
        // TransformedImage argument records whether such a copy was made.
        if (bitmap.getRawPixelFormat() != 2498570 && bitmap.getRawPixelFormat() != 137224) {
            bitmap = new Bitmap2(source.getWidth(), source.getHeight(), 2498570);
            bitmap.setResolution(source.getHorizontalResolution(), source.getVerticalResolution());

            GraphicsCanvas canvas = ImageDataUtils.createCanvas(bitmap);
            try {
                canvas.drawAtClipped(source, 0, 0);
            } finally {
                canvas.dispose();
            }
        }

        return new TransformedImage(bitmap, bitmap != source);
    }
}
