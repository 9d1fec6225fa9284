/*
 * Decodes Group 4 strips, where every row is coded against the previous one through a
 * TwoDimensionalDecoder. The reference for the first row is {columns, 0}, one run spanning the
 * whole width followed by an empty one. The same reference is used after a resync or a buffer
 * swap. Every other row uses the buffer's history of the row just finished.
 */
package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;

/**
 * Decoder for group4.
 */
class Group4Decoder extends CcittDecoder {
    private final TwoDimensionalDecoder twoDDecoder;
    private final int columns;

    /**
     * Initializes a new instance.
     * 
     * @param width
     *            Image width.
     * @param reader
     *            Reader.
     * @param bitsBuffer
     *            Bits source.
     * @param context
     *            Load options.
     * @param bounds
     *            Area that has to be decoded.
     */
    public Group4Decoder(int width, StripTileReader reader, RunSource bitsBuffer, LoadContext context, Rectangle2 bounds) {
        super(reader, bitsBuffer, context, bounds.copy());
        twoDDecoder = new TwoDimensionalDecoder(bitsBuffer, width, reader, context);
        twoDDecoder.setChanges(new int[]{width, 0});
        columns = width;
    }

    @Override
    public void setBuffer(RunSource value) {
        super.setBuffer(value);
        twoDDecoder.setBuffer(value);
        // Resetting the reference together with the buffer makes the next row decode as if it were
        // the first.
        twoDDecoder.setChanges(new int[]{columns, 0});
    }

    @Override
    protected void decodeRow() {

        while (getBuffer().hasMore()) {
            if (getBuffer().isRowEnd()) {
                int[] changes = getBuffer().getHistory();

                getBuffer().startRow();
                // A resync replaces the real history with the full-width reference, because the
                // reader has been moved.
                if (resyncIfAligned()) {
                    changes = new int[]{columns, 0};
                }

                twoDDecoder.setChanges(changes);
            }

            twoDDecoder.decode2D();
        }
    }
}
