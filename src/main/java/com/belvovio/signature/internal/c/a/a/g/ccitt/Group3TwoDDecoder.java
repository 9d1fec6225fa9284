/*
 * Decodes strips where each row is coded either by runs alone or against the previous row.
 * decodeRow loops while the buffer has more rows. At a row end it saves the finished row's change
 * history as the reference. At a row start it calls seekEol, reads one tag bit, and then uses
 * either decodeRuns or the shared TwoDimensionalDecoder primed with that reference.
 */
package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.imaging.engine.common.impl.imaging2.ReadState;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.ReadResult;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;

/**
 * Decoder for group3 2d.
 */
class Group3TwoDDecoder extends RunLengthDecoder {
    private final TwoDimensionalDecoder twoDDecoder;
    private boolean nextIsOneD;
    /**
     * Change history of the previous row. It is set to null after a resync, so a following 2D row
     * reports an error instead of using a reference for the wrong position.
     */
    private int[] refChanges;

    public Group3TwoDDecoder(int width, StripTileReader reader, RunSource buffer, LoadContext context, Rectangle2 bounds) {
        super(width, reader, buffer, context, bounds.copy());

        twoDDecoder = new TwoDimensionalDecoder(buffer, width, reader, context);
    }

    /**
     * Keeps the 2D decoder on the same buffer as this decoder, so both add runs to the buffer now
     * in use.
     */
    @Override
    public void setBuffer(RunSource value) {
        super.setBuffer(value);
        twoDDecoder.setBuffer(value);
    }

    /**
     * Implements the row deconding.
     */
    @Override
    protected final void decodeRow() {
        while (getBuffer().hasMore()) {
            if (getBuffer().isRowEnd()) {
                refChanges = getBuffer().getHistory();
                getBuffer().startRow();

                if (resyncIfAligned()) {
                    refChanges = null;
                }
            }

            if (getBuffer().isRowStart()) {
                ReadState rtcRead = seekEol(reader).copy();
                if (!rtcRead.pending) {
                    reportError(rtcRead.value);
                    // After any error the loop re-checks the buffer's row state, which the error
                    // handling may have changed.
                    continue;
                }

                // Tag bit selects 1D or 2D coding of the row
                ReadResult read = reader.readBits(1, true).copy();
                if (read.code != 0) {
                    reportError(read.error);
                    continue;
                }

                // A non-zero tag bit means the row is 1D and goes to decodeRuns. A zero bit hands
                // refChanges to the 2D decoder, which also resets its positions to column 0.
                nextIsOneD = read.value != 0;
                reader.consumeBits(1);
                if (nextIsOneD) {
                    decodeRuns();
                    continue;
                }

                // 2D Run!
                twoDDecoder.setChanges(refChanges);
            }

            // A row that is not at its start continues in the mode chosen by the last tag bit
            // read.
            if (nextIsOneD) {
                decodeRuns();
            } else {
                twoDDecoder.decode2D();
            }
        }
    }
}
