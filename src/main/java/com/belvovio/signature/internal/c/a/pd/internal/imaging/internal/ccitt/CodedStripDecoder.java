/*
 * Shared one-dimensional run decoding for the decoders that read white and black run codes.
 * decodeCodedRows reads codes for the current colour, adds make-up runs into a pending total and
 * writes each finished run to the destination, switching colour after it. Progress within a row is
 * kept in fields, so a row may be decoded across several calls. At the end it pads whatever is
 * left of the row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.FaxCode;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ReadResult;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.TiffStripState;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.tables.ElementSizes;

abstract class CodedStripDecoder extends CcittStripDecoder {
    /**
     * Holds the row length in columns, the value the constructor receives as columns.
     */
    private final int height;
    /**
     * Columns written so far in the current row. It is reset only when the destination reports a
     * row start, so a call made partway through a row carries on from where the last one stopped.
     */
    private int codedColumns;
    /**
     * Sum of make-up runs read but not yet closed by a terminating code. It is kept across loop
     * passes and calls, and cleared only when a terminating run is written.
     */
    private int pendingRun;

    protected CodedStripDecoder(int columns, TiffStripState stream, ColorSpaceBlock destination, DecodeOptions options
            , Rectangle2 cropArea) {
        super(stream, destination, options, cropArea.Clone());
        this.height = columns;
    }

    protected final void decodeCodedRows() {
        boolean updateByReference = true;
        // The loop runs while this is true; an end code (type 12) sets it false.
        boolean stop = true;

        if (getDestination().isRowStart()) {
            codedColumns = 0;
        }

        int color = this.getDestination().getColor();
        while (codedColumns < height && stop) {
            // code width and table follow the current colour
            int cc = 13;
            int[] table = ElementSizes.getBlackCodes();
            if (color == 0) {
                cc = 12;
                table = ElementSizes.getWhiteCodes();
            }

            ReadResult hc = this.stream.peekBits(cc, true).Clone();

            // Status 2 is a read failure. If error returns instead of throwing, the row is marked
            // full and the padding step below is skipped.
            if (hc.status == 2) {
                this.error(hc.message);
                codedColumns = this.height;
                updateByReference = false;
                break;
            }

            FaxCode code;
            if (hc.status == 0) {
                code = FaxCode.lookup(table, hc.value);
            } else {
                // Any status other than 0 or 2 uses the default code, whose bit length decides how
                // much is consumed next.
                code = FaxCode.getDefault();
            }

            // The mask reads the code's bit length as an unsigned byte before consuming that many
            // bits.
            stream.consumeBits(code.getBitLength() & 0xff);
            switch (code.getType()) {
                case 7:
                case 8: //Horizontal
                {
                    // A terminating code closes the run: with 1728 pending from a make-up code and
                    // a terminating length of 5, one run of 1733 is written and the colour flips.
                    int val = this.pendingRun + code.getRunLength();
                    this.codedColumns += val;
                    this.pendingRun = 0;
                    this.getDestination().writeRun(val);
                    this.getDestination().switchColor();
                    color = this.getDestination().getColor();
                    break;
                }

                case 9:
                case 10:
                case 11: {
                    // Make-up codes only grow the pending total; nothing is written and the colour
                    // stays the same until a terminating code arrives.
                    this.pendingRun += code.getRunLength();
                    break;
                }

                case 12: {
                    stop = false;
                    break;
                }

                default:
                    break;
            }
        }

        // Pads the row in the current colour: with a row length of 1728 and 1700 columns coded,
        // one run of 28 is written. A run equal to or past the row length writes nothing.
        if (updateByReference) { // Fill the rest
            int rest = this.height - this.codedColumns;

            if (rest > 0) {
                this.getDestination().writeRun(rest);
            }
        }
    }
}
