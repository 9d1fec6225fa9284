/*
 * Wraps a Bitmap2, reading its size and bit depth on load and passing pixel reads and writes
 * straight to the bitmap.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.drawing.model.Bitmap2;

class RasterImage2 {
    private byte[] rawPixels;
    private int bpp;
    private int width;
    private int height;
    private Bitmap2 image = null;
    private boolean dirty = false;

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public RasterImage2(Bitmap2 bitmap) {
        this.image = bitmap;
    }

    /**
     * getWidth and getHeight return 0 until this runs.
     */
    public void load() {
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
        this.bpp = Bitmap2.getBitsPerPixel(this.image.getPixelFormat());
        // Any depth other than 8, 24 or 32 bits is rejected. A 10 x 4 image at 24 bpp gives a
        // 120-byte buffer.
        if(this.bpp != 8 && this.bpp != 24 && this.bpp != 32) {
            throw new IllegalArgumentException("Only 8, 24 and 32 bpp images are supported.");
        } else {
            this.rawPixels = new byte[this.width * this.height * (this.bpp / 8)];
        }
    }

    public void flush() {
    }

    public Color getPixel(int x, int y) {
        return this.image.getPixel(x, y);
    }

    /**
     * Marks the image changed, then writes the packed colour to the bitmap.
     */
    public void setPixel(int x, int y, int alpha, int r, int g, int b) {
        this.dirty = true;
        this.image.setPixel(x, y, Color.fromArgb(alpha, r, g, b));
    }
}
