/*
 * Shared 1D decoding for the Huffman and Group 3 decoders. decodeRuns reads codes from the white
 * or black table according to the buffer's state and adds each completed run to the buffer. It
 * then pads the row out to the full width. position and pendingRun persist across calls, so a row
 * can resume where an earlier call stopped.
 */
package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.common.impl.faxcodes.CodeTables;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.CodeEntry;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.ReadResult;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;

/**
 * Decoder for compression based on run length encoding.
 */
abstract class RunLengthDecoder extends CcittDecoder {
    /**
     * Row width in pixels. Each successfully decoded row is padded to this many pixels.
     */
    private final int columns;
    /**
     * Sum of code 9, 10 and 11 counts not yet written. It is added to the next code 7 or 8 count
     * and then cleared.
     */
    private int pendingRun;
    private int position;

    /**
     * Initializes a new instance
     * 
     * @param width
     *            Image width.
     * @param reader
     *            Reader.
     * @param buffer
     *            Runs source.
     * @param context
     *            Load options.
     * @param bounds
     *            Area that has to be decoded.
     */
    protected RunLengthDecoder(int width, StripTileReader reader, RunSource buffer, LoadContext context, Rectangle2 bounds) {
        super(reader, buffer, context, bounds.copy());
        columns = width;
    }

    /**
     * Decodes the runs of the current row.
     */
    @SuppressWarnings("fallthrough")
    protected final void decodeRuns() {
        // position is reset only at a row start; otherwise decoding continues from the last call's
        // position.
        if (getBuffer().isRowStart()) {
            position = 0;
        }


        boolean isSuccessfullyProcessed = true;
        boolean hasMore = true;
        int state = getBuffer().getState();

        while (position < columns && hasMore) {
            // read next code;
            int bits = 13;
            // State 0 reads 12 bits and looks them up in the white table. Any other state reads 13
            // bits and uses the black table.
            int[] table = CodeTables.getBlackTable();
            if (state == 0) {
                table = CodeTables.getWhiteTable();
                bits = 12;
            }

            ReadResult readCode = reader.readBits(bits, true).copy();
            // A read code of 2 reports the error and marks the row as full, so no padding run is
            // added.
            if (readCode.code == 2) {
                reportError(readCode.error);
                position = columns;
                isSuccessfullyProcessed = false;
                break;
            }

            // Extracting value
            CodeEntry code;
            // Any other non-zero read code takes a default entry instead of a table lookup.
            if (readCode.code != 0) {
                code = CodeEntry.createDefault();
            } else {
                code = CodeEntry.fromArray(table, readCode.value);
            }

            // The low byte of the entry's mode gives the number of bits to consume.
            int sizeToSkip = code.getMode() & 0xFF;
            reader.consumeBits(sizeToSkip);

            switch (code.getCode()) {
                case 9:
                case 10:
                case 11:
                    pendingRun += code.getCount();
                    break;

                case 7:
                case 8:
                    // For example, a code 9 to 11 count of 64 followed by a code 7 or 8 count of 5
                    // adds one run of 69. position moves by 69, and state is re-read after
                    // advance.
                    int count = pendingRun + code.getCount();
                    position += count;
                    pendingRun = 0;
                    getBuffer().addRun(count);
                    getBuffer().advance();
                    state = getBuffer().getState();
                    break;

                // Code 12 stops the loop without adding a run, leaving the rest of the row to the
                // padding below.
                case 12:
                    hasMore = false;
                    break;
            }
        }

        if (isSuccessfullyProcessed) {
            // For example, width 100 with position 90 adds a final run of 10; a position at or
            // past the width adds nothing.
            int diff = columns - position;
            if (diff > 0)
                getBuffer().addRun(diff);
        }
    }
}
