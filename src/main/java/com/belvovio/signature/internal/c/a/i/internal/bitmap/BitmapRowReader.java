/*
 * Holds a bitmap header, its stream and an optional palette, and turns a pixel rectangle into a
 * PixelState with the first byte, bit offset, byte counts and row-to-row step. Subclasses reach
 * this shared state through the protected getters.
 */
package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.external.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;

/**
 * <p>Base class for bitmap row readers.</p>
 */
public class BitmapRowReader extends DisposableObject {
    public static final int BITS_PER_BYTE = 8;
    private final BmpImage2 header;

	private final StreamContainer stream;

    private final IColorPalette palette;

    private CachedColorPalette paletteWrapper;

    /**
     * The stream must be non-null; a CachedColorPalette wrapper is made only when a palette is
     * given, so getPaletteWrapper returns null otherwise.
     */
    protected BitmapRowReader(BmpImage2 header, StreamContainer streamContainer, IColorPalette palette) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        this.header = header;
        stream = streamContainer;
        this.palette = palette;
        if (palette != null) {
            paletteWrapper = new CachedColorPalette(palette);
        }
    }

    /**
     * Gets a value indicating whether this bitmap is palettized.
     *
     * @return <code>true</code> if this bitmap is palettized; otherwise, <code>false</code>.
     */
    public final boolean isCompressed() {
        return header.isPalettized();
    }

    protected IColorPalette getPalette() {
        return palette;
    }

    protected IColorPalette getPaletteWrapper() {
        return paletteWrapper;
    }

    protected BmpImage2 getHeader() {
        return header;
    }

    protected StreamContainer getStream() {
        return stream;
    }

    /**
     * <p>Locates the rows.</p>
     * @param boundsRect The bounds rect.
     * @return The pixel state.
     */
    public PixelState locateRows(Rectangle boundsRect) {
        PixelState state = new PixelState();

        // Example: left 3 at 4 bits per pixel gives bit 12, so byte position 1 with bit offset 4.
        int startBitOffset = boundsRect.getLeft() * header.getBitsPerPixel();
        state.position = startBitOffset / BITS_PER_BYTE;
        state.bitOffset = startBitOffset % BITS_PER_BYTE;

        int endBitOffset = boundsRect.getRight() * header.getBitsPerPixel();
        // Rounds the end bit up to a whole byte: right 5 at 4 bits per pixel is bit 20, so the row
        // ends after byte 2, giving dataLength 2 with left 3.
        long rowEndPos = ((endBitOffset - 1) / BITS_PER_BYTE) + 1;
        int rowStride = header.getRowStride();

        // byte count of the row data without padding
        state.dataLength = (int) (rowEndPos - state.position);

        // At the image's right edge, rowLength runs to the full stride to cover trailing padding;
        // otherwise the end counts as aligned only on a byte boundary.
        if (boundsRect.getRight() == header.getWidth()) {
            // include padding to the end of the row
            rowEndPos = rowStride;
            state.alignedEnd = true;
        } else {
            state.alignedEnd = endBitOffset % BITS_PER_BYTE == 0;
        }

        state.rowLength = (int) (rowEndPos - state.position);

        //position of top left
        state.position += header.getDataOffset();

        // A non-negative height means rows are stored bottom-up: top row 0 of a 10-row image sits
        // at stored row 9, and the step is negative.
        if (header.getHeight() >= 0) {
            //bitmap is inverted
            state.position += (long) (header.getHeight() - 1 - boundsRect.getTop()) * rowStride;
            state.rowStep = -rowStride;
        } else {
            state.position += (long) boundsRect.getTop() * rowStride;
            state.rowStep = rowStride;
        }

        return state;
    }
}
