/*
 * Decodes rows coded relative to a reference row. The reference, changes, is an array of
 * alternating run lengths walked by changeIndex. refPos is the pixel position the walk has
 * reached, and codingPos is the position written so far in the current row. setChanges must be
 * called before decode2D for each row. decode2D reads 7-bit mode codes and adds runs to the shared
 * buffer until codingPos reaches width. Each error is reported and ends the row by setting
 * codingPos to width.
 */
package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.imaging.engine.common.impl.faxcodes.CodeTables;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.CodeEntry;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.ReadResult;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;

/**
 * Decoder for 2D runs.
 */
class TwoDimensionalDecoder extends BitmapDecoder {

    /**
     * Row width in pixels; decode2D stops once codingPos reaches it.
     */
    private final int width;
    /**
     * Reference run lengths, read in pairs. For example, {width, 0} is one run over the whole row
     * followed by an empty run.
     */
    private int[] changes;
    /**
     * Index in changes of the next reference run not yet added to refPos.
     */
    private int changeIndex;
    private int refPos;
    private int codingPos;

    public TwoDimensionalDecoder(RunSource buffer, int width, StripTileReader reader, LoadContext context) {
        super(reader, buffer, context);
        this.width = width;
    }

    /**
     * Updates changes
     * 
     * @param changes
     *            Previous row changes.
     */
    public final void setChanges(int[] changes) {
        // Resets all positions to zero. Calling this partway through a row restarts the walk from
        // column 0.
        this.changes = changes;
        changeIndex = 0;
        refPos = 0;
        codingPos = 0;
    }

    /**
     * Runs 2d decoding.
     */
    public final void decode2D() {
        // Without a reference the row cannot be decoded, so the error is reported and the row is
        // ended.
        if (changes == null) {
            reportError("Cannot perform 2d decoding. Missing changes from previous row.");
            codingPos = width;
            return;
        }

        while (codingPos < width) {
            ReadResult uread = reader.readBits(7, true).copy();
            // If the reader supplies a non-zero extra value, that value is the recovery mode for
            // this one error instead of the configured mode.
            if (uread.code == 2) {
                if (uread.extra != 0) {
                    handleError(uread.extra, uread.error);
                } else {
                    reportError(uread.error);
                }
                codingPos = width;
                return;
            }

            // Extracting value
            int bitValue = uread.value;
            // Looks up the peeked 7 bits in the mode table; the low byte of the entry's mode is
            // the number of those bits to consume.
            CodeEntry mode = CodeEntry.fromArray(CodeTables.getModeTable(), bitValue);
            int sizeToSkip = mode.getMode() & 0xFF;
            reader.consumeBits(sizeToSkip);
            int code = mode.getCode();

            switch (code) {
                // Code 2 decodes two runs. The first uses 12 bits when the state is 0 and 13
                // otherwise, and the second uses the other length. A failed run has already set
                // codingPos to width, so continue ends the loop.
                case 2:
                    int colingBitLen, refBitLen;
                    if (getBuffer().getState() == 0) {
                        colingBitLen = 12;
                        refBitLen = 13;
                    } else {
                        colingBitLen = 13;
                        refBitLen = 12;
                    }

                    if (!decodeEolRun(colingBitLen) || !decodeEolRun(refBitLen)) {
                        continue;
                    }

                    // Then advances past reference pairs that end at or before codingPos. For
                    // example, with changes {10,5,20,...} and codingPos 16, refPos becomes 15 and
                    // stops there, since 15+20 > 16.
                    while (changeIndex < changes.length - 1 && refPos + changes[changeIndex] <= codingPos) {
                        refPos += changes[changeIndex++];
                        refPos += changes[changeIndex++];
                    }
                    break;

                // Code 12 fills the rest of the row with a single run, without calling advance.
                case 12:
                    int horizontalRun = width - codingPos;
                    if (horizontalRun > 0) {
                        getBuffer().addRun(horizontalRun);
                        codingPos += horizontalRun;
                    }
                    break;

                case 1:
                    // A pass needs a full pair of reference runs. For example, changes of length 4
                    // with changeIndex 3 fails here.
                    if (changeIndex + 1 >= changes.length) {
                        reportError("Cannot do pass. There is no more changes exist.");
                        codingPos = width;
                        continue;
                    }

                    // Offsetting

                    refPos += changes[changeIndex++];
                    refPos += changes[changeIndex++];
                    // The run spans from codingPos to the end of the pair. For example, refPos 0
                    // plus runs 10 and 5 gives 15, and with codingPos 4 a run of 11 is added. No
                    // advance follows, so the buffer state is unchanged.
                    int passOffset = refPos - codingPos;
                    getBuffer().addRun(passOffset);
                    codingPos += passOffset;
                    break;

                // Codes 3, 4 and 5 move to the reference change plus 0, plus the entry's count, or
                // minus that count.
                case 3:
                    moveReference(0);
                    break;
                case 4:
                    moveReference(mode.getCount());
                    break;
                case 5:
                    moveReference(-mode.getCount());
                    break;
            }
        }
    }

    /**
     * Decodes a single run whose codes are up to the specified bit length.
     * 
     * @param bitLen
     *            Bit length to decode.
     * @return True if a terminating code is found.
     */
    @SuppressWarnings({"fallthrough"})
    private boolean decodeEolRun(int bitLen) {
        // State 1 uses the black table; any other state uses the white table.
        int[] table = CodeTables.getWhiteTable();
        if (getBuffer().getState() == 1)
            table = CodeTables.getBlackTable();

        boolean isSucess = true;
        boolean endReached = false;
        int codingLen = 0;
        while (!endReached) {
            ReadResult read = reader.readBits(bitLen, true);
            int bitValue = read.value;
            int code = read.code;
            // A value of zero or less, or a non-zero read code, ends the row with an error.
            if (bitValue <= 0 || code != 0) {
                reportError(read.error);
                codingPos = width;
                endReached = true;
                isSucess = false;
                break;
            }

            CodeEntry codeEntry = CodeEntry.fromArray(table, bitValue);
            int mode = codeEntry.getMode() & 0xFF;
            reader.consumeBits(mode);
            int codmode = codeEntry.getCode();

            // Codes 0 and 12 are errors. Codes 9, 10 and 11 add to the length and keep reading.
            // Codes 7 and 8 finish the run, add it to the buffer, advance, and move codingPos.
            switch (codmode) {
                case 0:
                case 12:
                    reportError("EOL has been found");
                    codingPos = width;
                    endReached = true;
                    isSucess = false;
                    break;
                case 9:
                case 10:
                case 11:
                    codingLen += codeEntry.getCount();
                    break;
                case 7:
                case 8:
                    codingLen += codeEntry.getCount();
                    getBuffer().addRun(codingLen);

                    getBuffer().advance();
                    codingPos += codingLen;
                    endReached = true;
                    break;
            }
        }

        return isSucess;
    }

    /**
     * Places the next change in the coding row at the reference change plus offset and adds one
     * run up to that point. It then moves the reference forward past the new position.
     */
    private void moveReference(int offset) {
        // refBuf is the end of the run at changeIndex. For example, refPos 15 with
        // changes[changeIndex] of 20 gives 35.
        int refBuf = refPos;
        if (changeIndex < changes.length) {
            refBuf += changes[changeIndex];
        }

        // Put reference on next black-white pixel in same color
        int refIndex = 1;
        boolean fastForward = false;
        // Past the first column, or when the offset would land before 0, the candidate skips whole
        // pairs until both it and it plus offset lie beyond codingPos.
        if (codingPos > 0 || refBuf + offset < 0) {
            fastForward = true;
        }

        int nextRef = refBuf;
        if (fastForward) {
            while (changeIndex + refIndex + 1 < changes.length && (nextRef <= codingPos || nextRef + offset <= codingPos)) {
                nextRef += changes[changeIndex + refIndex++];
                nextRef += changes[changeIndex + refIndex++];
            }
        }

        int nextPos = nextRef + offset;
        int nextOffset = nextPos - codingPos;

        // A run that does not move forward is an error, unless changeIndex is 0. For example,
        // codingPos 40 with a target of 38 reports here.
        if (nextOffset <= 0 && changeIndex > 0) {
            reportError("Vertical code is incorrect.");
            codingPos = width;
            return;
        }

        getBuffer().addRun(nextOffset);
        getBuffer().advance();
        codingPos = nextPos;

        // If the reference now lies past codingPos, it steps back one run instead of forward. At
        // index 0 there is nothing to step back to, so an error is reported.
        if (refPos > codingPos) {
            if (changeIndex == 0) {
                reportError("Cannot adjust reference position backwards. No more changes exist.");
                codingPos = width;
            } else
                refPos -= changes[--changeIndex];

            return;
        }

        // Otherwise the current run is consumed, followed by whole pairs that end at or before
        // codingPos, stopping once refPos reaches width.
        if (changeIndex < changes.length) {
            refPos += changes[changeIndex++];

            while (refPos < width && changeIndex < changes.length - 1 && refPos + changes[changeIndex] <= codingPos) {
                refPos += changes[changeIndex++];
                refPos += changes[changeIndex++];
            }
        }
    }
}
