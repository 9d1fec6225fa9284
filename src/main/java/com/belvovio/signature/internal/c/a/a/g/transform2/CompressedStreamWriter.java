package com.belvovio.signature.internal.c.a.a.g.transform2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.engine.imaging.core.graphics.image.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Writes a stream of compressed data blocks into an image structure,
 * using a persistent {@link RasterBitmap} for pixel composition.
 * Each call to {@link #writeBlock(int[], IntRectangle)} writes a block at
 * the specified offset. Once all data is written, calling {@link #dispose()}
 * flushes the final result to the associated {@link BitmapItem}.
 */
public class CompressedStreamWriter implements Disposable
{
    private final BitmapItem target;
    private final RasterBitmap encoder;

    public CompressedStreamWriter(IntSize size, BitmapItem bitmap)
    {
        this.target = bitmap;
        // The bitmap size is fixed here, so every area passed to writeBlock must fall inside it.
        this.encoder = new RasterBitmap(size.getWidth(), size.getHeight());
    }

    /**
     * Writes a block of pixel data into the internal bitmap.
     * @param samples Pixel data.
     * @param area The rectangle defining the target region to write into.
     */
    public final void writeBlock(int[] samples, IntRectangle area)
    {
        BitmapItem.copyPixels(this.encoder, samples, area);
    }

    /**
     * Finalizes the writing process by saving the composed bitmap into the provided frame item.
     * Should be called once after all compressed data has been written.
     */
    @Override
    public final void dispose()
    {
        // Disposing always saves the composed bitmap as a JPEG on layer 0.
        this.flushBlock(0, ImageFormat2.getJpeg());
        // The bitmap is released only after flushBlock, because saveAs reads from it.
        this.encoder.dispose();
    }

    private void flushBlock(int layer, ImageFormat2 format)
    {
        this.target.setLayer(layer);

        // The memory stream is disposed even if saving fails; in that case the target keeps
        // whatever data it had before.
        MemoryStream2 memoryStream2 = new MemoryStream2();
        try {
            this.encoder.saveAs(memoryStream2, format);
            this.target.setData(memoryStream2.toArray());
            if (format.equals(ImageFormat2.getBmp())) {
                this.target.setData(RasterImage2.asBytes(this.target.getData()));
            }
        } finally {
            memoryStream2.dispose();
        }
    }
}
