/*
 * Encodes rows of packed RGB pixels as bilevel run-length codes, choosing one of three modes from
 * getSamplesPerPixel: 2 codes every row on its own, 3 adds an EOL prefix per row and can code the
 * rows of a group against the row above, and 4 codes every row of a strip against a reference that
 * starts as a single run spanning the width. A run ends when a pixel's weighted intensity moves
 * far from the current color. encodeRunsSimple writes each run with writeRunCodes, while
 * encodeRuns tries encodeRunPair first and falls back to paired run codes through writeRowPrefix.
 * A row may be split across calls, so the open run, the row position, the reference index and any
 * held run all persist in fields between calls.
 */
package com.belvovio.signature.internal.imagecodec;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.BiStateCursor;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.BitWriter;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.TableEntry;
import com.belvovio.signature.internal.imagelib.engine.core.formats.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imagelib.engine.core.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.imagelib.engine.core.formats.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imagelib.engine.core.formats.faxcodes.CodeTables;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.tiff5.TiffPixelDecoder;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class CcittEncoder extends TiffPixelDecoder {
    /**
     * Color cursor that flips at each run boundary and is reset at each row end; its starting
     * color depends on whether photometric is 0.
     */
    private final BiStateCursor state;
    /**
     * Run lengths of the reference row: recorded from the previous row, or a single full-width run
     * at a strip start in mode 4.
     */
    private int[] currentRuns;
    /**
     * Run lengths of the row being encoded, collected so they can become currentRuns once the row
     * ends.
     */
    private int[] nextRuns;
    /**
     * Next free slot in nextRuns, carried across calls through a one-element array.
     */
    private int runIndex;
    /**
     * Index into the reference runs shared with encodeRunPair, reset to 0 at each row start;
     * encodeRunsSimple also leaves its run count here.
     */
    private int pendingBits;
    /**
     * Total pixels encoded across all calls; modulo width it locates the row start, and modulo
     * width times the rows per group or strip it gives the row's place in that group or strip.
     */
    private int position;
    /**
     * Pixels consumed in the current row, reset to 0 when it reaches the row width.
     */
    private int rowPixels;
    /**
     * Length of the run still open when a call ends, resumed on the next call.
     */
    private int runLength;
    /**
     * Position reached in the reference row, passed to encodeRunPair and reset to 0 at each row
     * end.
     */
    private int lastRun;
    /**
     * Length of a run held back because encodeRunPair asked for explicit run lengths; it is
     * written together with the following run.
     */
    private int encodeRunsCache;
    /**
     * True while encodeRunsCache holds a run still waiting for its partner.
     */
    private boolean cachePendingRef;
    private BitWriter bitWriter;

    public CcittEncoder(TiffOptions2 options, int width, int height) {
        super(options, width, height);
        this.state = new BiStateCursor(getWidth(), getOptions().getPhotometric() == 0);
    }

    @Override
    public void decodeRowInts(int[] pixels, Rectangle2 rect, BufferedSink sink) {
        int width = getWidth();
        // The writer is bound to the sink of the first call and reused afterwards, so later sinks
        // are not used.
        if (this.bitWriter == null) {
            this.bitWriter = new BitWriter(sink, width);
        }
        // Write codes into the buffer and write each filled buffer to the output stream.
        switch (this.getSamplesPerPixel()) {
            case 2:
                this.encodeRunsSimple(pixels, 0, pixels.length, width, this.bitWriter, null, 0);
                break;
            case 3: {
                // Bit 2 of the T4 options asks for fill bits before each EOL prefix; bit 0 turns
                // on row groups of getRowsPerStrip rows, and bit 1 is rejected.
                long t4Options = this.getOptions().getT4Options();
                boolean flushByte = (t4Options & 4L) == 4L;
                int rowGroup = 1;
                if ((t4Options & 1L) == 1L) {
                    rowGroup = this.getRowsPerStrip();
                } else if ((t4Options & 2L) == 2L) {
                    throw new NotSupportedException3("The Uncompressed options are not supported by CCITT codec at the moment.");
                }

                for (int i = 0, row; i < pixels.length; i = row) {
                    // End index of this row's remainder within the batch: with width 100 and
                    // position 250, position % width is 50, so at most 50 pixels are taken.
                    row = MathHelper.min(pixels.length, (i + width - position % width));

                    // Write out the EOL prefix if this is a new line (encodes row group size as well)
                    if (position % width == 0) {
                        if (flushByte) {
                            // Fill length comes from the bits already in the writer: a bit count
                            // of 2 mod 8 gives -2, raised to 6, while 7 gives 3.
                            int fillBits = (this.bitWriter.getBitCount() % 8) - 4;
                            if (fillBits < 0) {
                                fillBits += 8;
                            }

                            TableEntry fill = new TableEntry();
                            fill.setCount(0);
                            fill.setType(fillBits);
                            bitWriter.writeBits(fill);
                        }

                        this.writeEolPrefix(this.bitWriter, t4Options, rowGroup, position / width);
                        // Each row starts reading reference runs from index 0.
                        pendingBits = 0;
                    }

                    // With width 100 and a group of 4 rows, positions 0–99 take this branch,
                    // 100–299 the next one and 300–399 the last; when rowGroup is 1 every row
                    // lands here and is coded on its own.
                    if ((position % (width * rowGroup)) < width) {

                        // First line of the row group is kept to be used as reference
                        // while encoding the remaining lines.
                        if (position % width == 0) {
                            // A fresh array at each group start, filled by encodeRunsSimple to
                            // serve as the group's first reference.
                            currentRuns = new int[width + 1];
                        }

                        position += encodeRunsSimple(pixels, i, row, width, bitWriter, currentRuns, pendingBits);

                    } else if ((position % (width * rowGroup)) < (width * (rowGroup - 1))) {
                        // This line is kept as the reference for the next one
                        if (position % width == 0) {
                            nextRuns = new int[width + 1];
                            runIndex = 0;
                        }

                        // Single-element arrays let encodeRuns hand back the updated reference
                        // index and output slot, which are copied back into the fields after the
                        // call.
                        int[] encodeRunsPendingRefBits = new int[1];
                        encodeRunsPendingRefBits[0] = pendingBits;
                        int[] encodeRunsEffectiveLengthRefBits = new int[1];
                        encodeRunsEffectiveLengthRefBits[0] = runIndex;
                        // Passing nextRuns records this row's runs so they become the reference
                        // for the row below once the row is complete.
                        position += encodeRuns(pixels, i, row, width, bitWriter, currentRuns, encodeRunsPendingRefBits, nextRuns, encodeRunsEffectiveLengthRefBits, true);
                        pendingBits = encodeRunsPendingRefBits[0];
                        runIndex = encodeRunsEffectiveLengthRefBits[0];
                        if (position % width == 0) {
                            // The swap waits for a row boundary, because a row split across calls
                            // must keep the old reference until it ends.
                            currentRuns = nextRuns;
                        }

                    } else {
                        int[] encodeRunsPendingRefBits = new int[1];
                        encodeRunsPendingRefBits[0] = pendingBits;
                        int[] encodeRunsEffectiveLengthRefBits = new int[1];
                        encodeRunsEffectiveLengthRefBits[0] = runIndex;
                        // No row is coded against the last row of a group, so no output array is
                        // passed.
                        position += encodeRuns(pixels, i, row, width, bitWriter, currentRuns, encodeRunsPendingRefBits, null, encodeRunsEffectiveLengthRefBits, true);
                        pendingBits = encodeRunsPendingRefBits[0];
                        runIndex = encodeRunsEffectiveLengthRefBits[0];
                    }
                }
                break;
            }
            case 4: {
                int rowsPerStrip = this.getRowsPerStrip();
                // Pixels in one strip.
                int row = width * rowsPerStrip;
                int stripBottom = (this.getHeight() - 1);
                int stripWithoutBottomLine = (width * (rowsPerStrip - 1));

                for (int i = 0, j; i < pixels.length; i = j) {
                    if (position % width == 0) {
                        this.pendingBits = 0;
                    }

                    j = MathHelper.min(pixels.length, (i + width - position % width));

                    // A strip starts against an all-white reference line
                    if (position % row == 0) {
                        // The reference is reset at every strip start, so each strip is coded
                        // without the previous strip's rows.
                        currentRuns = new int[1];
                        currentRuns[0] = width;
                    }

                    // Rows that have a row below them in the same strip record their runs; the
                    // strip's last row and the image's last row take the else branch. With height
                    // 10, rowsPerStrip 4 and width 100, rows 3, 7 and 9 go to the else branch.
                    if ((position < (stripBottom * width)) && ((position % row) < stripWithoutBottomLine)) {

                        if (position % width == 0) {
                            nextRuns = new int[width + 1];
                            this.runIndex = 0;
                        }

                        int[] encodeRunsPendingRefBits = new int[1];
                        encodeRunsPendingRefBits[0] = this.pendingBits;

                        int[] encodeRunsEffectiveLengthRefBits = new int[1];
                        encodeRunsEffectiveLengthRefBits[0] = this.runIndex;
                        // flushLine is false, so these rows are not padded to a byte.
                        position += encodeRuns(pixels, i, j, width, this.bitWriter, currentRuns, encodeRunsPendingRefBits, nextRuns, encodeRunsEffectiveLengthRefBits, false);
                        pendingBits = encodeRunsPendingRefBits[0];
                        runIndex = encodeRunsEffectiveLengthRefBits[0];
                        if (position % width == 0) {
                            currentRuns = nextRuns;
                        }

                    } else {
                        int[] encodeRunsPendingRefBits = new int[1];
                        encodeRunsPendingRefBits[0] = this.pendingBits;
                        int[] encodeRunsEffectiveLengthRefBits = new int[1];
                        encodeRunsEffectiveLengthRefBits[0] = this.runIndex;
                        // The last row of a strip is padded to a byte boundary.
                        position += encodeRuns(pixels, i, j, width, this.bitWriter, currentRuns, encodeRunsPendingRefBits, null, encodeRunsEffectiveLengthRefBits, true);
                        pendingBits = encodeRunsPendingRefBits[0];
                        runIndex = encodeRunsEffectiveLengthRefBits[0];
                    }
                }
                break;
            }
            default:
                // Any other getSamplesPerPixel value is rejected before any code is written.
                throw new ArgumentOutOfRangeException2(StringUtils.format("Compression {0} is not supported", new Object[]{Integer.valueOf(this.getSamplesPerPixel())}));
        }
    }

    /**
     * Tries to code the run of runCountAndResult[0] pixels from startPos against the reference
     * runs. It writes alternate entries while a reference run ends before the current run does,
     * then one distance entry when the current run's end lies within 3 pixels of the reference
     * position. When the distance is larger it steps the reference back one run and returns true,
     * so the caller must write explicit run lengths. The arrays carry the reduced run count,
     * reference position and reference index back to the caller.
     */
    private static boolean encodeRunPair(int startPos, int[] runCountAndResult, int[] refPosition, int[] refRuns, int[] curIndexAndResult, BitWriter bitBuffer) {
        boolean writeRunAndLengths = false;
        // End of the current run, the point where the color changes.
        int b1 = startPos + runCountAndResult[0];
        boolean quit = true;

        while (quit) {
            quit = false;

            // make sure its not the end of the list
            if (curIndexAndResult[0] < refRuns.length) {
                // Take the next reference run once per pass, unless the list is used up.
                refPosition[0] += refRuns[curIndexAndResult[0]++];
            }

            // step back over run pairs that lie past the start position
            while (refPosition[0] > startPos && curIndexAndResult[0] > 2 && (refPosition[0] - refRuns[curIndexAndResult[0] - 1] - refRuns[curIndexAndResult[0] - 2]) > startPos) {
                refPosition[0] -= refRuns[curIndexAndResult[0] - 1] + refRuns[curIndexAndResult[0] - 2];
                curIndexAndResult[0] -= 2;
            }

            // step forward over run pairs until the start position is passed
            while (startPos > 0 && refPosition[0] <= startPos && curIndexAndResult[0] < (refRuns.length - 1)) {
                refPosition[0] += refRuns[curIndexAndResult[0]++];
                refPosition[0] += refRuns[curIndexAndResult[0]++];
            }

            // End of the reference run that follows the current index.
            int b1New = refPosition[0];

            if (curIndexAndResult[0] < refRuns.length) {
                b1New += refRuns[curIndexAndResult[0]];
            }

            // A reference run ending before the current run: write an alternate entry, move the
            // start to that end and retry with the shorter remainder. Start 10, count 30 and b1New
            // 25 leave start 25 and count 15.
            if (b1New < b1) {
                bitBuffer.writeBits(TableEntry.createAlternate());

                // set the next reference pixel
                runCountAndResult[0] -= b1New - startPos;
                startPos = b1New;

                refPosition[0] = b1New;

                curIndexAndResult[0]++;
                quit = true;
            }
        }

        // calculate the difference between ref pixel and next pixel
        int dist = refPosition[0] - b1;

        // if the distance is in the range [-3, 3]
        if ((dist >= -3 && dist <= 3))
        {
            // A run ending at 40 against a reference position of 42 gives dist 2 and is written as
            // one table entry; a position of 50 would give 10 and fall to the else branch.
            bitBuffer.writeBits(TableEntry.fromTableIndex(dist));
        } else {
            // Undo the last reference step so the next call resumes from the same reference run.
            refPosition[0] -= refRuns[--curIndexAndResult[0]];
            writeRunAndLengths = true;
        }

        return writeRunAndLengths;
    }

    /**
     * Writes a standard entry followed by two run codes, the first in the color after the cursor's
     * current one and the second in the current color; callers pass the held run and the run just
     * ended, or 0 as the second length at a row end.
     */
    private static void writeRowPrefix(BitWriter writer, BiStateCursor state, int widthA, int widthB) {
        writer.writeBits(TableEntry.createStandard());
        writeRunCodes(writer, state.peekNextState(), widthA);
        writeRunCodes(writer, state.getState(), widthB);
    }

    /**
     * Codes the pixels from start to _end against refBuf and appends each finished run length to
     * outBuf when one is given; a run ends at a large intensity change or at the row end. Each run
     * end first tries encodeRunPair, and when that asks for run lengths the run is held and
     * written with the next one through writeRowPrefix. At a row end the cursor is reset, the row
     * is padded to a byte if flushLine is set, and the writer is closed. Returns _end - start, the
     * pixels consumed.
     */
    private int encodeRuns(int[] data, int start, int _end, int rowWidth, BitWriter bitBuffer, int[] refBuf, int[] savePendingRefBits, int[] outBuf, int[] saveEffectiveLengthRefBits, boolean flushLine) {
        int color = this.state.currentValue();
        int w = this.runLength;
        // The locals copy the fields and are written back after the loop, so a row split across
        // calls resumes with its open run and its held run.
        int encodeRunsCache = this.encodeRunsCache;
        boolean cachePendingRef = this.cachePendingRef;

        for (int i = start; i < _end; i++) {
            // weighted intensity of the pixel (30, 59, 11); a large change from the
            // current color ends the run
            int Rr = data[i] >> 16 & 0xff;
            int Gg = data[i] >> 8 & 0xff;
            int Bb = data[i] & 0xff;

            int val = Rr * 30 + Gg * 59 + Bb * 11;

            // Intensity ranges from 0 to 25500 and the threshold is 12750: if the current color
            // value is 0, a pixel of (255, 255, 255) gives 25500 and ends the run, while (100,
            // 100, 100) gives 10000 and extends it.
            if (MathHelper.abs(val - color) > 510 * 25) {
                if (outBuf != null) {
                    outBuf[saveEffectiveLengthRefBits[0]++] = w;
                }

                if (cachePendingRef) {
                    // The held run and this run are written together, and the held flag is
                    // cleared.
                    writeRowPrefix(bitBuffer, this.state, encodeRunsCache, w);
                    cachePendingRef = false;
                } else {
                    int[] runLengthRef = {w};
                    int[] lastRunRef = {this.lastRun};
                    // rowPixels does not yet count the current pixel, so rowPixels - w is where
                    // the run that just ended began.
                    cachePendingRef = encodeRunPair(rowPixels - runLengthRef[0], runLengthRef, lastRunRef, refBuf, savePendingRefBits, bitBuffer);
                    int pairRun = runLengthRef[0];
                    this.lastRun = lastRunRef[0];

                    if (cachePendingRef) {
                        // Keep the run length, possibly shortened by encodeRunPair, until its
                        // partner run is known.
                        encodeRunsCache = pairRun;
                    }
                }

                // switch to the other color
                this.state.advance();
                color = this.state.currentValue();

                w = 0;
            }

            w++;
            rowPixels++;

            // end of the row
            if (rowPixels == rowWidth) {
                // The row's final run is recorded even when the color never changed in the row.
                if (outBuf != null) {
                    outBuf[saveEffectiveLengthRefBits[0]++] = w;
                }

                if (cachePendingRef) {
                    writeRowPrefix(bitBuffer, this.state, encodeRunsCache, w);
                    cachePendingRef = false;
                } else {
                    int[] runLengthRef = {w};
                    int[] lastRunRef = {this.lastRun};
                    // Here the last pixel is already counted in both rowPixels and w, so rowPixels
                    // - w is again the run start.
                    cachePendingRef = encodeRunPair(rowPixels - runLengthRef[0], runLengthRef, lastRunRef, refBuf, savePendingRefBits, bitBuffer);
                    int pairRun = runLengthRef[0];
                    this.lastRun = lastRunRef[0];

                    if (cachePendingRef) {
                        // switch to the other color
                        this.state.advance();
                        // A held final run is paired with a zero-length run so the row still ends
                        // on a complete pair.
                        writeRowPrefix(bitBuffer, this.state, pairRun, 0);
                        cachePendingRef = false;
                    }
                }

                // Every row begins with the cursor's initial color.
                this.state.reset();
                color = this.state.currentValue();

                if (flushLine) {
                    bitBuffer.finishByte();
                }

                // The writer is closed after every row, not only at the end of the image.
                bitBuffer.close();

                w = 0;
                rowPixels = 0;
                // The reference position starts again at 0 for the next row.
                lastRun = 0;
            }
        }

        this.runLength = w;
        this.encodeRunsCache = encodeRunsCache;
        this.cachePendingRef = cachePendingRef;

        return _end - start;
    }

    /**
     * One-dimensional coding: each run is written with the current color's run codes and every row
     * is padded to a byte. The advanced cacheIndexRef is stored in pendingBits.
     */
    private int encodeRunsSimple(int[] data, int start, int _end, int rowWidth, BitWriter bitBuffer, int[] outBuf, int cacheIndexRef) {
        int color = this.state.currentValue();
        int w = this.runLength;


        for (int i = start; i < _end; i++) {
            // weighted intensity of the pixel (30, 59, 11); a large change from the
            // current color ends the run
            int Rr = data[i] >> 16 & 0xff;
            int Gg = data[i] >> 8 & 0xff;
            int Bb = data[i] & 0xff;

            int val = Rr * 30 + Gg * 59 + Bb * 11;

            int diff;
            if ((diff = val - color) < 0) {
                diff = -diff;
            }

            boolean error = diff > 510 * 25;

            if (error) {

                if (outBuf != null) {
                    outBuf[cacheIndexRef++] = w;
                }

                // Each run is written on its own with the current color's codes; no reference row
                // is consulted.
                writeRunCodes(bitBuffer, this.state.getState(), w);

                // switch to the other color
                this.state.advance();
                color = this.state.currentValue();

                w = 0;
            }

            w++;
            rowPixels++;

            // end of the row
            if (rowPixels == rowWidth) {
                if (outBuf != null) {
                    outBuf[cacheIndexRef++] = w;
                }

                writeRunCodes(bitBuffer, this.state.getState(), w);

                // Every row in this mode is padded to a byte boundary before the writer is closed.
                bitBuffer.finishByte();
                bitBuffer.close();

                this.state.reset();
                color = this.state.currentValue();

                w = 0;
                rowPixels = 0;
            }
        }

        this.pendingBits = cacheIndexRef;
        this.runLength = w;

        return _end - start;
    }

    /**
     * Builds the EOL entry as count 1 and type 12; with bit 0 of the T4 options set, the count
     * doubles to 2, gains 1 on the first row of each group (y % rowGroup == 0), and the type
     * becomes 13. With rowGroup 4, rows 0 and 4 get count 3 and rows 1–3 get count 2.
     */
    private void writeEolPrefix(BitWriter bitBuffer, long t4Options, int rowGroup, int y) {
        TableEntry eolEntry = new TableEntry();
        eolEntry.setCount(1);
        eolEntry.setType(12);

        if ((t4Options & 1L) == 1L) {
            eolEntry.setCount(eolEntry.getCount() * 2);
            if (y % rowGroup == 0) {
                eolEntry.setCount(eolEntry.getCount() + 1);
            }
            eolEntry.setType(eolEntry.getType() + 1);
        }

        bitBuffer.writeBits(eolEntry);
    }

    /**
     * Splits a run into make-up and terminating codes for the color given by state, where 0 picks
     * the white table and any other value the black one, subtracting each written code's flags
     * value from the count.
     */
    private static void writeRunCodes(BitWriter bitBuffer, int state, int count) {
        TableEntry thisCode;
        int[] table = state == 0
                ? CodeTables.getWhiteCodes()
                : CodeTables.getBlackCodes();

        // Emit the largest make-up code while the run is longer than it
        thisCode = TableEntry.fromTable(CodeTables.getExtendedMakeupCodes(), 12);
        while (count >= thisCode.getFlags()) {
            count -= thisCode.getFlags();
            bitBuffer.writeBits(thisCode);
        }

        if (count >= TableEntry.fromTable(CodeTables.getExtendedMakeupCodes(), 0).getFlags()) {
            // The index (count >> 6) - 28 steps through the extended table in units of 64 pixels,
            // starting from its first entry.
            thisCode = TableEntry.fromTable(CodeTables.getExtendedMakeupCodes(), (count >> 6) - 28);
            bitBuffer.writeBits(thisCode);
            count -= thisCode.getFlags();
        }

        if (count >= TableEntry.fromTable(table, 64).getFlags()) {
            // Index (count >> 6) + 63 maps counts from 64 to 127 to index 64; a count of 200 gives
            // 3 + 63 = 66.
            thisCode = TableEntry.fromTable(table, (count >> 6) + 63);
            bitBuffer.writeBits(thisCode);
            count -= thisCode.getFlags();
        }

        // The remaining count indexes the terminating code directly.
        thisCode = TableEntry.fromTable(table, count);
        bitBuffer.writeBits(thisCode);
    }

    @Override
    public void decodeRowBytes(byte[] pixels, Rectangle2 rect, BufferedSink sink, RawDataSettings2 inputDataSettings) {
        // Byte-row input is not supported by this encoder.
        throw new NotSupportedException2();
    }
}
