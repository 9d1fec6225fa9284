package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;

/**
 * Decoder for Huffman compression
 */
class HuffmanDecoder extends RunLengthDecoder {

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
    public HuffmanDecoder(int width, StripTileReader reader, RunSource bitsBuffer, LoadContext context, Rectangle2 bounds) {
        super(width, reader, bitsBuffer, context, bounds.copy());
    }

    @Override
    protected void decodeRow() {
        while (getBuffer().hasMore()) {
            if (getBuffer().isRowEnd()) {
                getBuffer().startRow();
                // Resync comes first; rows then start on a byte boundary, so leftover bits of the
                // previous row are skipped.
                resyncIfAligned();
                reader.alignToByte();
            }
            // There are no EOL codes here; each row is just a series of runs.
            decodeRuns();
        }
    }
}
