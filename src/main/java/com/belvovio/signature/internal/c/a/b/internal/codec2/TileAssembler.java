package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.colorconversion.internal.ttf.ColorConverter;
import com.belvovio.signature.internal.drawing4.Rect2;

/**
 * A tile-component image assembler.
 */
public class TileAssembler {
    // The multi-component transformer.
    private final ColorConverter transformer;
    // The number of interleaved channels in the image.
    private final int channels;
    // The number of bytes per component sample.
    private final int bytesPerComponent;

    /**
     * Create an image assembler taking data from the specified multi-component transformer.
     *
     * @param transformer       The multi-component transformer.
     * @param channels          The number of interleaved channels in the image.
     * @param bytesPerComponent The number of bytes per component sample.
     */
    public TileAssembler(ColorConverter transformer, int channels, int bytesPerComponent) {
        this.transformer = transformer;
        this.channels = channels;
        this.bytesPerComponent = bytesPerComponent;
    }

    /**
     * Assembles the tile image from the specified rows.
     *
     * @param rows   The list of tile columns.
     * @param bounds The area of the current tile.
     * @return An array of pixel values.
     */
    public final byte[] assemble(byte[][] rows, Rect2 bounds) {
        // One byte per channel per pixel: a 64 x 64 tile with 3 channels gives 12288 bytes.
        byte[] assembled = new byte[bounds.getWidth() * bounds.getHeight() * channels];
        // Get the data from the channel transformer.
        transformer.transform(bounds.getBounds(), rows, 0, assembled, 0, bytesPerComponent);

        return assembled;
    }
}
