/*
 * Holds a rectangle of pixels as a width, a height and a byte array of four bytes per pixel, built
 * either from values given directly or by copying out of a bitmap. The bitmap constructor clips
 * the requested rectangle, locks it, copies the raw rows into a buffer, unlocks, then reorders
 * each pixel's channel bytes into the packed array that getData returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;

@DOMObjectAttribute
@DOMNameAttribute(name = "ImageData")
public class CanvasImageData extends DOMObject implements IImageData {
    private long width;
    private long height;
    private byte[] data;

    /**
     * Stores the array reference as given, so later changes the caller makes to it show through
     * getData.
     */
    public CanvasImageData(long width, long height, byte[] data) {

        this.width = width;
        this.height = height;
        this.data = data;
    }

    /**
     * A null bounds selects the whole bitmap. Bounds that run past the right or bottom edge are
     * shrunk to fit: for a 100 by 80 bitmap, bounds (90, 70, 20, 20) become (90, 70, 10, 10).
     * Bounds whose origin lies at or past either edge make the constructor return early, leaving
     * width and height zero and data null.
     */
    public CanvasImageData(Bitmap2 bitmap, Rectangle3 bounds) {
        if (bounds == null) {
            bounds = new Rectangle3(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else if (bounds.getX() < bitmap.getWidth() && bounds.getY() < bitmap.getHeight()) {
            if (bounds.getRight() > bitmap.getWidth() || bounds.getBottom() > bitmap.getHeight()) {
                bounds = new Rectangle3(bounds.getX(), bounds.getY(),
                        Math.min(bounds.getWidth(), bitmap.getWidth() - bounds.getX()),
                        Math.min(bounds.getHeight(), bitmap.getHeight() - bounds.getY()));
            }
        } else {
            return;
        }

        BitmapLock pixelsData = bitmap.lockBits(new Rectangle3(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight()), 3, bitmap.getPixelFormat());
        this.width = TypeConverter.toLong(pixelsData.getHeight(), 9);
        this.height = TypeConverter.toLong(pixelsData.getWidth(), 9);

        // get data
        int bytes_per_pixel = 4;
        // getDataOffset() acts as the source row length in bytes here, so the buffer holds that
        // many bytes for each row, padding included, while data below is packed at exactly four
        // bytes per pixel.
        byte[] pixelsDataArray = new byte[pixelsData.getDataOffset() * (int)(this.height)];
        int pixels_bytes_per_row = (int)(this.width) * bytes_per_pixel;
        data = new byte[pixels_bytes_per_row * (int)(this.height)];
        Marshal.copyFromPointer(pixelsData.getPixels(), pixelsDataArray, 0, pixelsData.getDataOffset() * (int)(this.height));

        // Unlocking comes only after the copy, because the pointer from getPixels is read while
        // the bits are locked.
        bitmap.unlockBits(pixelsData);

        // bgr -> rgb
        for (int y = 0; y < bounds.getWidth(); y++) {
            for (int x = 0; x < bounds.getHeight(); x++) {
                data[(y * bytes_per_pixel + (x) * pixels_bytes_per_row)] = pixelsDataArray[(y * bytes_per_pixel + (x) * pixelsData.getDataOffset() + 2)];
                data[(y * bytes_per_pixel + (x) * pixels_bytes_per_row) + 1] = pixelsDataArray[(y * bytes_per_pixel + (x) * pixelsData.getDataOffset() + 1)];
                data[(y * bytes_per_pixel + (x) * pixels_bytes_per_row) + 2] = pixelsDataArray[(y * bytes_per_pixel + (x) * pixelsData.getDataOffset())];
                data[(y * bytes_per_pixel + (x) * pixels_bytes_per_row) + 3] = pixelsDataArray[(y * bytes_per_pixel + (x) * pixelsData.getDataOffset() + 3)];
            }
        }
    }

    @Override
    public long getWidth() {
        return this.width;
    }

    @Override
    public long getHeight() {
        return this.height;
    }

    @Override
    public byte[] getData() {
        return this.data;
    }
}
