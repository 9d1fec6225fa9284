/*
 * Base for the row converters, holding the source and the target. Its default render fetches each
 * processed row, has the subclass's fillRow pack it into ARGB ints, and writes them with setRGB
 * one row at a time. Subclasses that write bytes directly override render and writeRow instead.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;

import java.awt.image.BufferedImage;

public abstract class RowConverter {
    protected ImageSource source;
    protected BufferedImage target;

    protected RowConverter(ImageSource source, BufferedImage target) {
        this.source = source;
        this.target = target;
    }

    public void render() {
        int width = source.header.width;
        int height = source.header.height;

        // One buffer of width ints is reused for every row, so fillRow must overwrite every entry.
        int[] rgb = new int[source.header.width];
        for (int y = 0; y < height; y++) {
            PixelRow row = source.getRow(y);
            fillRow(row, rgb);
            // With a height of 1, the scansize argument never affects indexing.
            target.setRGB(0, y, width, 1, rgb, 0, 1);
        }
    }

    protected abstract void fillRow(PixelRow row, int[] rgb);

    protected void writeRow(PixelRow row, BufferedImage target) {
        // Only subclasses that override this can be driven by a byte-writing render; calling this
        // version throws.
        throw new NotImplementedException();
    }
}
