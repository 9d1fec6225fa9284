/*
 * Base for turning decoded PNG rows into a BufferedImage. The default fillImage allocates one int
 * buffer of image width and reuses it for every row. The subclass's convertRow fills that buffer
 * with ARGB values, and setRGB writes it at that row's y. writeRow's base version throws
 * NotImplementedException, so any fillImage that calls it needs a subclass override.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.png.PixelRow;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;

public abstract class RowConverter {
    protected PngDecoderContext source;
    protected BufferedImage target;

    protected RowConverter(PngDecoderContext source, BufferedImage target) {
        this.source = source;
        this.target = target;
    }

    public void fillImage() {
        int width = source.header.width;
        int height = source.header.height;
        int[] buf = new int[source.header.width];
        for (int i = 0; i < height; i++) {
            PixelRow row = source.getRow(i);
            convertRow(row, buf);
            target.setRGB(0, i, width, 1, buf, 0, 1);
        }
    }

    protected abstract void convertRow(PixelRow row, int[] buf);

    protected void writeRow(PixelRow row, BufferedImage image) {
        throw new NotImplementedException();
    }
}
