/*
 * Collects pixel writes in a bitmap of fixed size and, on dispose, encodes it as PNG and gives it
 * to the Raster2 passed to the constructor, which replaces that raster's stream. Until dispose
 * runs, the raster is untouched.
 */
package com.belvovio.signature.internal.c.a.i.internal.painting;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

public class OffscreenRenderer implements IDisposable {
    private final Raster2 raster;
    private final Bitmap2 canvas;

    public OffscreenRenderer(Dimensions size, Raster2 raster) {
        this.raster = raster;
        this.canvas = new Bitmap2(size.getWidth(), size.getHeight());
    }

    public final void drawPixels(int[] pixels, IntRect area) {
        Raster2.setPixels(this.canvas, pixels, area);
    }

    @Override
    public final void dispose() {
        this.flush(0, ImageFormat2.getPng());
        this.canvas.dispose();
    }

    /**
     * Sets the raster's jump mode, then encodes into a rewound temporary stream. handedOver stays
     * false if saving or setStream throws, so only then does finally dispose the stream; on
     * success the raster owns it.
     */
    private void flush(int jumpMode, ImageFormat2 format) {
        this.raster.setJumpMode(jumpMode);
        boolean handedOver = false;
        TempFileStream output = new TempFileStream();

        try {
            this.canvas.saveTo(output, format);
            output.setPosition(0L);
            this.raster.setStream(output);
            handedOver = true;
        } finally {
            if (!handedOver) {
                output.dispose();
            }

        }

    }
}
