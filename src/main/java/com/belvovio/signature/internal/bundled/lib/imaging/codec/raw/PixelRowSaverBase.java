/*
 * Writes a rectangle of the image as raw pixel rows. Subclasses choose the bytes per pixel and how
 * one RGB pixel is packed into a row buffer. encode handles three cases: a rect inside the image
 * goes out as one buffer, a rect that overlaps the image is clipped and surrounded by padding, and
 * a rect wholly outside becomes padding only. Padding is filled with the image's background color
 * when one is set and it is not black.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.raw;

import com.belvovio.signature.internal.bundled.lib.imaging.Color2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.codec.encoders.ImageEncoder;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.PaddingUtil;
import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class PixelRowSaverBase extends ImageEncoder {
    protected PixelRowSaverBase(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    /**
     * This sizes every pixel and padding buffer through createRowBuffer, so the byte count of each
     * piece is padToEven(pixels × bytesPerPixel).
     */
    protected abstract int bytesPerPixel();

    @Override
    public void encode(Rectangle2 rect) {
        Rectangle2 imageBounds = getImage().getBounds();

        if (rect.intersects(imageBounds)) {
            if (imageBounds.containsRectangle(rect.copy())) {
                int[] pixels = getRowOffsets(rect.copy());
                writeRow(pixels, 0, pixels.length);
            } else {
                Rectangle2 clipped = Rectangle2.intersect(imageBounds, rect.copy());
                int[] pixels = getRowOffsets(clipped);
                // Only the clipped area's pixels are fetched, and writeClipped adds padding around
                // them so the output still covers the whole requested rect.
                writeClipped(rect.copy(), clipped, pixels);
            }
        } else {
            // When there is no overlap, a single padding buffer stands in for the whole rect.
            writePadding(rect.getWidth() * rect.getHeight());
        }
    }

    /**
     * The column counts from 0 within the current buffer, and each implementation places the pixel
     * at column × bytesPerPixel.
     */
    protected abstract void writePixel(int column, byte red, byte green, byte blue, byte[] row);

    private void writeClipped(Rectangle2 rect, Rectangle2 clipped, int[] pixels) {
        // Top padding
        writePadding(rect.getWidth() * (clipped.getTop() - rect.getTop()));

        // When clipping trimmed only the top or bottom, the clipped rows are full width and
        // contiguous, so all the pixels go out as one buffer.
        if (rect.getWidth() == clipped.getWidth()) {
            writeRow(pixels, 0, pixels.length);
        } else {
            int offset = 0;
            // Otherwise each clipped row is written as a left pad, the row's pixels and a right
            // pad. Each piece is padded to even separately, so a split row can carry more pad
            // bytes than an unsplit one.
            for (int row = 0; row < clipped.getHeight(); row++) {
                // Left padding
                writePadding(clipped.getLeft() - rect.getLeft());
                // Pixels
                writeRow(pixels, offset, clipped.getWidth());
                offset += clipped.getWidth();
                // Right padding
                writePadding(rect.getRight() - clipped.getRight());
            }
        }

        // Bottom padding
        writePadding(rect.getWidth() * (rect.getBottom() - clipped.getBottom()));
    }

    /**
     * Unpacks rgbs[index] through rgbs[index + length - 1] into red, green and blue bytes and lets
     * the subclass place them, then writes the whole padded buffer.
     */
    private void writeRow(int[] rgbs, int index, int length) {
        byte[] row = createRowBuffer(length);
        for (int column = 0; column < length; column++) {
            int rgb = rgbs[index + column];
            writePixel(column, (byte) ((rgb >> 16) & 255), (byte) ((rgb >> 8) & 255), (byte) (rgb & 255), row);
        }
        getStream().write(row, 0, row.length);
    }

    private byte[] createRowBuffer(int length) {
        return new byte[PaddingUtil.padToEven(length * bytesPerPixel())];
    }

    private void writePadding(int length) {
        // Zero-length padding writes nothing, so edges that line up with the image add no buffer
        // and no even-length pad.
        if (length == 0) {
            return;
        }

        byte[] row = createRowBuffer(length);

        if (getImage().hasBackgroundColor()) {
            Color2 color = getImage().getBackgroundColor();
            // With no background color, or a black one, writePixel is not called and the buffer is
            // written zero-filled.
            if (color.getR() != 0 || color.getG() != 0 || color.getB() != 0) {
                for (int column = 0; column < length; column++) {
                    writePixel(column, color.getR(), color.getG(), color.getB(), row);
                }
            }
        }
        getStream().write(row, 0, row.length);
    }
}
