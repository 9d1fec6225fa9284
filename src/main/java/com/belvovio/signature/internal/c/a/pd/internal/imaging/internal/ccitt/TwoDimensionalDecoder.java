/*
 * Decodes two-dimensional coded rows against a reference row given as a change list of alternating
 * run lengths. It reads 7-bit mode codes and handles pass, horizontal and vertical modes, writing
 * runs to the destination and flipping colour where a mode ends a run. referencePos, codingPos and
 * changeIndex track progress on both rows and persist between decodeRow calls. setChanges must be
 * called before each row, since it installs the reference and resets all three.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.FaxCode;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ReadResult;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.TiffStripState;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.tables.ElementSizes;

class TwoDimensionalDecoder extends StripDecoder {
    private final int columns;
    /**
     * Column on the reference row reached by summing changes[0] up to changeIndex.
     */
    private int referencePos;
    /**
     * Columns decoded so far in the current row; once it reaches columns the row is done.
     */
    private int codingPos;
    /**
     * Run lengths of the reference row, taken in white/black pairs, for example {columns, 0} for a
     * blank line.
     */
    private int[] changes;
    private int changeIndex;

    public TwoDimensionalDecoder(ColorSpaceBlock destination, int columns, TiffStripState stream, DecodeOptions options) {
        super(stream, destination, options);
        this.columns = columns;
    }

    public final void setChanges(int[] changes) {
        this.changes = changes;
        this.changeIndex = 0;
        this.referencePos = 0;
        this.codingPos = 0;
    }

    /**
     * Keeps reading mode codes until codingPos reaches the row length. Each failure moves
     * codingPos to the row end, so the loop stops unless error threw.
     */
    public final void decodeRow() {
        if (this.changes != null) {
            int[] horizontal = this.changes;

            while (this.codingPos < columns) {
                ReadResult hc = this.stream.peekBits(7, true).Clone();
                // A recovery mode carried by the read result takes the place of this decoder's own
                // mode.
                if (hc.status == 2) {
                    if (hc.recoveryMode != 0) {
                        this.handleError(hc.recoveryMode, hc.message);
                    } else {
                        this.error(hc.message);
                    }

                    this.codingPos = this.columns;

                    break;
                }

                int value = hc.value;
                FaxCode code = FaxCode.lookup(ElementSizes.getModeCodes(), value);
                this.stream.consumeBits(code.getBitLength() & 0xff);

                switch (code.getType()) {
                    case 3: { // vertical mode, no offset
                        this.decodeVerticalMode(0);
                        break;
                    }
                    case 1: { // pass mode
                        // Pass mode uses two reference runs, so it needs at least two entries left
                        // from changeIndex.
                        if (this.changeIndex + 1 >= horizontal.length) {
                            this.error("Cannot do pass. There is no more changes exist.");
                            codingPos = columns;

                            break;
                        }

                        // Pass mode moves past two reference runs and writes up to that point
                        // without switching colour: with referencePos 0, codingPos 0 and changes
                        // {10, 5, ...}, it writes one run of 15 and codingPos becomes 15.
                        this.referencePos += horizontal[this.changeIndex++];
                        this.referencePos += horizontal[this.changeIndex++];
                        int len = this.referencePos - this.codingPos;
                        this.getDestination().writeRun(len);
                        this.codingPos += len;
                        break;
                    }

                    case 2: { // horizontal mode: two runs, each read with its colour's code width
                        // The widths are chosen before either run is read: the first run uses the
                        // current colour's width, and the second uses the other width because the
                        // first run switches colour.
                        int c1 = 13;
                        int c2 = 12;
                        if (this.getDestination().getColor() == 0) {
                            c1 = 12;
                            c2 = 13;
                        }

                        if (this.readHorizontalRun(c1) && this.readHorizontalRun(c2)) {
                            // After both runs, whole pairs of reference runs that end at or before
                            // codingPos are skipped, so the next vertical code starts from a
                            // reference past the coded part.
                            while (changeIndex < horizontal.length - 1 && this.referencePos + horizontal[changeIndex] <= this.codingPos) {
                                referencePos += horizontal[changeIndex++];
                                referencePos += horizontal[changeIndex++];
                            }
                        }

                        break;
                    }
                    case 4: { // vertical mode, positive offset
                        this.decodeVerticalMode(code.getRunLength());

                        break;
                    }

                    case 5: { // vertical mode, negative offset
                        this.decodeVerticalMode(-code.getRunLength());

                        break;
                    }

                    case 12: {
                        // An end code pads the rest of the row in the current colour and ends the
                        // loop.
                        int rest = this.columns - this.codingPos;
                        if (rest > 0) {
                            this.getDestination().writeRun(rest);
                            this.codingPos += rest;
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        } else {
            this.error("Cannot perform 2d decoding. Missing changes from previous row.");
            this.codingPos = this.columns;
        }
    }

    /**
     * Reads one run of the current colour, using tableId as the number of bits to peek. Make-up
     * codes add to the total until a terminating code: make-up 64 and then terminating 3 write one
     * run of 67 and switch colour. It returns false after any read error or end-of-line code, and
     * the caller then skips its reference update.
     */
    private boolean readHorizontalRun(int tableId) {
        boolean updateByReference = true;
        int horizontal = 0;

        int[] table = ElementSizes.getWhiteCodes();
        if (getDestination().getColor() == 1) {
            table = ElementSizes.getBlackCodes();
        }

        boolean completed = false;
        while (!completed) {
            ReadResult result = this.stream.peekBits(tableId, true);
            int value = result.value;

            // A zero or negative peeked value is treated like a failed read.
            if (value <= 0 || result.status != 0) {
                this.error(result.message);
                codingPos = columns;
                updateByReference = false;
                break;
            }

            FaxCode code = FaxCode.lookup(table, value);
            this.stream.consumeBits(code.getBitLength() & 0xff);

            switch (code.getType()) {
                case 0:
                case 12: {
                    this.error("EOL has been found");
                    codingPos = columns;
                    updateByReference = false;
                    completed = true;

                    break;
                }

                case 7:
                case 8: { //Horizontal finished
                    horizontal += code.getRunLength();
                    completed = true;
                    getDestination().writeRun(horizontal);
                    getDestination().switchColor();
                    this.codingPos += horizontal;

                    break;
                }
                case 9:
                case 10:
                case 11: {
                    horizontal += code.getRunLength();
                    break;
                }
                default:
                    break;
            }
        }

        return updateByReference;
    }

    /**
     * Writes the run from codingPos to the reference change at referencePos plus the next change,
     * moved by offset. With referencePos 0, codingPos 0, changeIndex 0, changes {20, 30, ...} and
     * offset 0, the target is 20, so a run of 20 is written, the colour flips, codingPos becomes
     * 20 and the reference field moves to 20 with changeIndex 1.
     */
    private void decodeVerticalMode(int offset) {
        int[] changes = this.changes;
        // It works on a local copy, so the reference field changes only in the adjustment at the
        // end.
        int referencePos = this.referencePos;

        if (changeIndex < changes.length) {
            referencePos += changes[changeIndex];
        }

        int i = 1;

        // move the reference past the coding position
        if (codingPos > 0 || referencePos + offset < 0) {
            while (changeIndex + i + 1 < changes.length && (referencePos <= codingPos || referencePos + offset <= codingPos)) {
                referencePos += changes[changeIndex + i++];
                referencePos += changes[changeIndex + i++];
            }
        }

        referencePos += offset;

        int val = referencePos - codingPos;
        // A run of zero or less is accepted only while changeIndex is 0, at the row's first
        // change.
        if (val > 0 || this.changeIndex == 0) {
            this.getDestination().writeRun(val);
            this.getDestination().switchColor();
        } else {
            this.error("Vertical code is incorrect.");
            this.codingPos = this.columns;

            return;
        }

        this.codingPos = referencePos;

        // If the stored reference now lies past the new coding position, it steps back one change;
        // otherwise it steps forward one change and then in pairs while each pair ends at or
        // before codingPos.
        if (this.referencePos > this.codingPos) {
            if (this.changeIndex == 0) {
                this.error("Cannot adjust reference position backwards. No more changes exist.");
                codingPos = columns;
                return;
            }

            this.referencePos -= changes[--changeIndex];
        } else if (this.changeIndex < changes.length) {
            this.referencePos += changes[changeIndex++];

            while (this.referencePos < this.columns && changeIndex < changes.length - 1 && this.referencePos + changes[changeIndex] <= this.codingPos) {
                this.referencePos += changes[changeIndex++];
                this.referencePos += changes[changeIndex++];
            }
        }
    }
}
