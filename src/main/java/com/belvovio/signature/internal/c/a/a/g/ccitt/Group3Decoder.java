package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.imaging.engine.common.impl.imaging2.ReadState;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;

/**
 * Implements decoder for Group3
 */
class Group3Decoder extends RunLengthDecoder {

    /**
     * Initializes a new instance.
     * 
     * @param width
     *            Image width
     * @param reader
     *            Reader.
     * @param bitsBuffer
     *            Bit source.
     * @param context
     *            Load options.
     * @param bounds
     *            Area that has to be decoded.
     */
    public Group3Decoder(int width, StripTileReader reader, RunSource bitsBuffer, LoadContext context, Rectangle2 bounds) {
        super(width, reader, bitsBuffer, context, bounds.copy());
    }

    /**
     * Decodes 1D run of data.
     */
    @Override
    protected void decodeRow() {

        ReadState read;
        // Every row starts with an EOL search; a failed search is reported instead of decoding
        // runs.
        while (getBuffer().hasMore()) {
            if (getBuffer().isRowEnd()) {
                getBuffer().startRow();
                // The return value is not needed because 1D rows use no reference row.
                resyncIfAligned();
            }

            if (getBuffer().isRowStart()) {
                read = seekEol(reader).copy();
                if (read.pending) {
                    decodeRuns();
                } else {
                    reportError(read.value);
                }
            } else {
                // A row already started continues from where the previous call stopped.
                decodeRuns();
            }
        }
    }
}
