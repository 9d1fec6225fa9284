/*
 * Encodes rows of packed RGB int pixels into CCITT bilevel bit streams, chosen by the TIFF
 * compression value. Value 2 gives one-dimensional Modified Huffman rows, 3 gives T.4 rows with
 * EOL codes and optional two-dimensional coding, and 4 gives T.6 two-dimensional rows. Each pixel
 * is compared with the colour level held by a ParityCycler, and a colour change ends a run.
 * Column, run and reference-line positions live in fields, so a row may arrive split over several
 * calls and the next call resumes mid-row. Rows can record their runs as the reference line for
 * the next row, and tryWritePassOrVertical walks that line to choose pass, vertical or horizontal
 * codes.
 */
package com.belvovio.signature.internal.c.a.b.internal.stripdecode;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.imaging.engine.core.internal.ccitt.CcittCodeTables;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.lzw.BitPacker;
import com.belvovio.signature.internal.lzw.ParityCycler;
import com.belvovio.signature.internal.lzw.TableEntry;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffCodecBase;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiffenums.CodecType;

public class CcittCodec extends TiffCodecBase
{
    /**
     * Holds the colour of the current run and the level pixels are compared with. advance moves it
     * on after each colour change, and reset restores the starting colour at each row end.
     */
    private final ParityCycler encoder;
    /**
     * Run lengths of a previous row, alternating colours from the row start.
     * tryWritePassOrVertical adds them up to find where that row changes colour.
     */
    private int[] referenceRow;
    /**
     * Run lengths recorded for the row being coded, which later becomes referenceRow. It has
     * width+1 slots, so every pixel can start a run.
     */
    private int[] currentRow;
    /**
     * Next free slot in currentRow.
     */
    private int changeIndex;
    /**
     * Index into referenceRow of the next run to add. It is stored back after each two-dimensional
     * call and cleared at each row start.
     */
    private int lineOffset;
    /**
     * Pixels coded over all calls. Its remainder by width gives the column, and its remainder by
     * width*period gives the place within a coding period.
     */
    private int pixelsDone;
    /**
     * Column of the next pixel within the current row, from 0 to width-1.
     */
    private int columnPos;
    /**
     * Length of the run still open when the last call ended, carried into the next call.
     */
    private int runLength;
    /**
     * Position on the reference line reached so far. It is kept across calls and cleared at each
     * row end.
     */
    private int savedRun;
    private BitPacker output;

    public CcittCodec(final TiffOptions2 options, final int width, final int height) {
        super(options, width, height);
        // Besides the width, the colour state gets whether photometric is 0, which is WhiteIsZero
        // in TIFF.
        this.encoder = new ParityCycler(this.getWidth(), this.getOptions().getPhotometric() == 0);
    }

    @Override
    public void decodeScanline(final int[] pixels, final Rect2 rect, final FlushableWriter writer) {
        // Created once around the first call's writer; the writers of later calls are not used.
        if (this.output == null) {
            this.output = new BitPacker(writer, this.getWidth());
        }
        switch (this.getCompression()) {
            case 2: {
                // Each row is coded on its own and padded to a byte at its end, and no reference
                // line is recorded.
                this.encodeOneDimensional(pixels, 0, pixels.length, this.getWidth(), this.output, null, 0);
                break;
            }
            case 3: {
                final long t4Options = this.getOptions().getT4Options();
                // TIFF T4Options bits: 0x4 asks for fill bits before each EOL, 0x1 asks for
                // two-dimensional coding and 0x2 asks for uncompressed mode.
                boolean alignEol = (t4Options & 0x4L) == 0x4L;
                int period = 1;
                if ((t4Options & 0x1L) == 0x1L) {
                    // With two-dimensional coding, the rows of one strip form a period: the first
                    // row is one-dimensional and the rest are coded against the row above.
                    period = this.getRowsPerStrip();
                }
                else if ((t4Options & 0x2L) == 0x2L) {
                    throw new NotSupportedException2("The Uncompressed options are not supported by CCITT codec at the moment.");
                }
                for (int i = 0; i < pixels.length; i += this.getWidth()) {
                    final int end = MathUtil.min(pixels.length, i + this.getWidth());
                    // At each row start, optional fill bits and then the EOL code are written, and
                    // the reference index restarts at 0.
                    if (this.pixelsDone % this.getWidth() == 0) {
                        if (alignEol) {
                            // fill bits written in front of the EOL code
                            int fillBits = this.output.getBitPosition() % 8 - 4;
                            // Wraps the count into 0..7: a bit position with remainder 1 gives -3,
                            // which becomes 5 fill bits, while remainder 6 gives 2.
                            if (fillBits < 0) {
                                fillBits += 8;
                            }
                            final TableEntry fill = new TableEntry();
                            fill.setCodeValue(0);
                            fill.setCodeLength(fillBits);
                            this.output.writeBits(fill);
                        }
                        this.writeEolRow(this.output, t4Options, period, this.pixelsDone / this.getWidth());
                        this.lineOffset = 0;
                    }
                    // The first row of a period is coded one-dimensionally, and its runs are
                    // recorded into a fresh referenceRow.
                    if (this.pixelsDone % (this.getWidth() * period) < this.getWidth()) {
                        if (this.pixelsDone % this.getWidth() == 0) {
                            this.referenceRow = new int[this.getWidth() + 1];
                        }
                        this.pixelsDone += this.encodeOneDimensional(pixels, i, end, this.getWidth(), this.output, this.referenceRow, this.lineOffset);
                    }
                    else if (this.pixelsDone % (this.getWidth() * period) < this.getWidth() * (period - 1)) {
                        // Rows between the first and the last of a period are coded against
                        // referenceRow, and each records its own runs into a fresh currentRow.
                        if (this.pixelsDone % this.getWidth() == 0) {
                            this.currentRow = new int[this.getWidth() + 1];
                            this.changeIndex = 0;
                        }
                        // The one-element arrays let encodeTwoDimensional return the moved
                        // reference index and currentRow slot, which are copied back into the
                        // fields after the call.
                        final int[] lineOffsetRef = { this.lineOffset };
                        final int[] changeIndexRef = { this.changeIndex };
                        this.pixelsDone += this.encodeTwoDimensional(pixels, i, end, this.getWidth(), this.output, this.referenceRow, lineOffsetRef, this.currentRow, changeIndexRef, true);
                        this.lineOffset = lineOffsetRef[0];
                        this.changeIndex = changeIndexRef[0];
                        // This is the same array until the row ends, so the next row reads this
                        // row's runs as its reference.
                        this.referenceRow = this.currentRow;
                    }
                    else {
                        // Nothing else in the period is coded against the last row, so its runs
                        // are not recorded.
                        final int[] lineOffsetRef = { this.lineOffset };
                        final int[] changeIndexRef = { this.changeIndex };
                        this.pixelsDone += this.encodeTwoDimensional(pixels, i, end, this.getWidth(), this.output, this.referenceRow, lineOffsetRef, null, changeIndexRef, true);
                        this.lineOffset = lineOffsetRef[0];
                        this.changeIndex = changeIndexRef[0];
                    }
                }
                break;
            }
            case 4: {
                // Under T.6 every row is two-dimensional, and each strip starts from an imagined
                // reference row.
                final int rowsPerStrip = this.getRowsPerStrip();
                for (int j = 0, end; j < pixels.length; j = end) {
                    if (this.pixelsDone % this.getWidth() == 0) {
                        this.lineOffset = 0;
                    }
                    // Limits a chunk to the rest of the current row: width 100, pixelsDone 250 and
                    // j 0 give end 50.
                    end = MathUtil.min(pixels.length, j + this.getWidth() - this.pixelsDone % this.getWidth());
                    if (this.pixelsDone % (this.getWidth() * rowsPerStrip) == 0) {
                        // A single run of width pixels is a reference line with no colour change.
                        this.referenceRow = new int[1];
                        this.referenceRow[0] = this.getWidth();
                    }
                    // The last row of the image or of the strip is padded to a byte, and its runs
                    // are not recorded because nothing in the strip is coded against it. Other
                    // rows carry on in the bit stream without padding.
                    if (this.pixelsDone >= (this.getHeight() - 1) * this.getWidth() || this.pixelsDone % (this.getWidth() * rowsPerStrip) >= this.getWidth() * (rowsPerStrip - 1)) {
                        final int[] lineOffsetRef = { this.lineOffset };
                        final int[] changeIndexRef = { this.changeIndex };
                        this.pixelsDone += this.encodeTwoDimensional(pixels, j, end, this.getWidth(), this.output, this.referenceRow, lineOffsetRef, null, changeIndexRef, true);
                        this.lineOffset = lineOffsetRef[0];
                        this.changeIndex = changeIndexRef[0];
                    }
                    else {
                        if (this.pixelsDone % this.getWidth() == 0) {
                            this.currentRow = new int[this.getWidth() + 1];
                            this.changeIndex = 0;
                        }
                        final int[] lineOffsetRef = { this.lineOffset };
                        final int[] changeIndexRef = { this.changeIndex };
                        this.pixelsDone += this.encodeTwoDimensional(pixels, j, end, this.getWidth(), this.output, this.referenceRow, lineOffsetRef, this.currentRow, changeIndexRef, false);
                        this.lineOffset = lineOffsetRef[0];
                        this.changeIndex = changeIndexRef[0];
                        // A row becomes the reference only once it is complete, so a row split
                        // over calls keeps using the row above.
                        if (this.pixelsDone % this.getWidth() == 0) {
                            this.referenceRow = this.currentRow;
                        }
                    }
                }
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException2(ErrorText.format("Compression {0} is not supported", new Object[] { EnumHelper.formatEnum(CodecType.class, this.getCompression()) }));
            }
        }
    }

    // Writes pass codes and a vertical code if possible; returns true when horizontal mode is needed instead.
    private static boolean tryWritePassOrVertical(int position, final int[] runRef, final int[] referencePosRef, final int[] referenceRow, final int[] referenceIndexRef, final BitPacker output) {
        // position is where the current run starts and runEnd is where it ends. referencePosRef
        // and referenceIndexRef carry the walk along referenceRow between calls, and runRef
        // shrinks by each span passed.
        boolean horizontalNeeded = false;
        final int runEnd = position + runRef[0];
        int repeat = 1;
        while (repeat != 0) {
            repeat = 0;
            if (referenceIndexRef[0] < referenceRow.length) {
                // Adding the next reference run moves the reference position on by one colour
                // change.
                referencePosRef[0] += referenceRow[referenceIndexRef[0]++];
            }
            // Steps back two runs, one of each colour, while the earlier change of the same colour
            // still lies past position. This leaves the first such change beyond position.
            while (referencePosRef[0] > position && referenceIndexRef[0] > 2 && referencePosRef[0] - referenceRow[referenceIndexRef[0] - 1] - referenceRow[referenceIndexRef[0] - 2] > position) {
                referencePosRef[0] -= referenceRow[referenceIndexRef[0] - 1] + referenceRow[referenceIndexRef[0] - 2];
                referenceIndexRef[0] -= 2;
            }
            // Steps forward two runs at a time until the reference position passes position; this
            // is skipped at column 0.
            while (position > 0 && referencePosRef[0] <= position && referenceIndexRef[0] < referenceRow.length - 1) {
                referencePosRef[0] += referenceRow[referenceIndexRef[0]++];
                referencePosRef[0] += referenceRow[referenceIndexRef[0]++];
            }
            // nextChange is the change after the one found. If it comes before runEnd, both
            // reference changes lie within the current run.
            int nextChange = referencePosRef[0];
            if (referenceIndexRef[0] < referenceRow.length) {
                nextChange += referenceRow[referenceIndexRef[0]];
            }
            if (nextChange < runEnd) {
                // In the pass case the run is shortened by the span passed and the search repeats
                // from nextChange. Example: position 0, run 20, a change found at 5 and the next
                // at 9 leave the run at 11 and the position at 9.
                output.writeBits(TableEntry.createLong());
                runRef[0] -= nextChange - position;
                position = nextChange;
                referencePosRef[0] = nextChange;
                referenceIndexRef[0]++;
                repeat = 1;
            }
        }
        // delta is the found reference change minus the run's end: a reference change at 12 and
        // runEnd 10 give 2, which is written through table index 2.
        final int delta = referencePosRef[0] - runEnd;
        if (delta >= -3 && delta <= 3) {
            output.writeBits(TableEntry.fromTableIndex(delta));
        }
        else {
            // When delta is out of range, the last reference step is undone and the caller is told
            // to use horizontal mode.
            referencePosRef[0] -= referenceRow[--referenceIndexRef[0]];
            horizontalNeeded = true;
        }
        return horizontalNeeded;
    }

    /**
     * The EOL is 12 bits with value 1. With two-dimensional coding it gets one more bit: 1 for
     * rows at a multiple of period and 0 otherwise, so row 0 gives 13 bits with value 3.
     */
    private void writeEolRow(final BitPacker output, final long t4Options, final int period, final int row) {
        final TableEntry tableEntry = new TableEntry();
        tableEntry.setCodeValue(1);
        tableEntry.setCodeLength(12);
        if ((t4Options & 0x1L) == 0x1L) {
            tableEntry.setCodeValue(tableEntry.getCodeValue() * 2);
            if (row % period == 0) {
                tableEntry.setCodeValue(tableEntry.getCodeValue() + 1);
            }
            tableEntry.setCodeLength(tableEntry.getCodeLength() + 1);
        }
        output.writeBits(tableEntry);
    }

    private static void writeHorizontal(final BitPacker output, final ParityCycler parityCycler, final int firstRun, final int secondRun) {
        // After the horizontal-mode code, the first run takes its colour from nextIndex and the
        // second from getIndex.
        output.writeBits(TableEntry.createShort());
        writeRunLength(output, parityCycler.nextIndex(), firstRun);
        writeRunLength(output, parityCycler.getIndex(), secondRun);
    }

    private static void writeRunLength(final BitPacker output, final int color, int run) {
        // Colour 0 uses the white table and any other colour uses the black table. Makeup codes
        // are written first, then one terminating code indexed by the leftover run.
        int[] codes;
        if (color == 0) {
            codes = CcittCodeTables.whiteCodes();
        }
        else {
            codes = CcittCodeTables.blackCodes();
        }
        final TableEntry longest = TableEntry.fromArray(CcittCodeTables.extendedMakeupCodes(), 12);
        // The largest extended makeup entry, index 12, is repeated while the run still covers its
        // length.
        while (run >= longest.getExtraBits()) {
            run -= longest.getExtraBits();
            output.writeBits(longest);
        }
        if (run >= TableEntry.fromArray(CcittCodeTables.extendedMakeupCodes(), 0).getExtraBits()) {
            // run>>6 minus 28 indexes the extended makeup table, so runs from 1792 to 1855 pick
            // index 0 and 1900 picks index 1.
            final TableEntry makeup = TableEntry.fromArray(CcittCodeTables.extendedMakeupCodes(), (run >> 6) - 28);
            output.writeBits(makeup);
            run -= makeup.getExtraBits();
        }
        if (run >= TableEntry.fromArray(codes, 64).getExtraBits()) {
            // run>>6 plus 63 indexes the colour table past its terminating codes, so run 130 picks
            // index 65.
            final TableEntry makeup = TableEntry.fromArray(codes, (run >> 6) + 63);
            output.writeBits(makeup);
            run -= makeup.getExtraBits();
        }
        // The leftover run indexes the terminating codes directly.
        output.writeBits(TableEntry.fromArray(codes, run));
    }

    private int encodeOneDimensional(final int[] pixels, final int start, final int end, final int width, final BitPacker output, final int[] changes, int changeIndex) {
        // level and run come from the colour state and from runLength, so a row split across calls
        // continues where the last call stopped.
        int level = this.encoder.currentLevel();
        int run = this.runLength;
        for (int i = start; i < end; ++i) {
            final int pixel = pixels[i];
            // weighted luminance distance from the current color level
            int distance = 30 * (pixel >> 16 & 0xFF) + 59 * (pixel >> 8 & 0xFF) + 11 * (pixel & 0xFF) - level;
            if (distance < 0) {
                distance = -distance;
            }
            // The weights 30, 59 and 11 add up to 100, so the sum spans 0..25500. A pixel counts
            // as a change only when it is more than 12750 from the level, and a change on a row's
            // first pixel writes a run of length 0.
            if (distance > 12750) {
                if (changes != null) {
                    changes[changeIndex++] = run;
                }
                writeRunLength(output, this.encoder.getIndex(), run);
                this.encoder.advance();
                level = this.encoder.currentLevel();
                run = 0;
            }
            ++run;
            ++this.columnPos;
            // At row end the last run is written, the row is padded to a byte, and the colour
            // state and column restart for the next row.
            if (this.columnPos == width) {
                if (changes != null) {
                    changes[changeIndex++] = run;
                }
                writeRunLength(output, this.encoder.getIndex(), run);
                output.finishByte();
                output.close();
                this.encoder.reset();
                level = this.encoder.currentLevel();
                run = 0;
                this.columnPos = 0;
            }
        }
        // An unfinished run is kept for the next call, which continues the same row.
        this.runLength = run;
        return end - start;
    }

    private int encodeTwoDimensional(final int[] pixels, final int start, final int end, final int width, final BitPacker output, final int[] referenceRow, final int[] lineOffsetRef, final int[] currentRow, final int[] changeIndexRef, final boolean finishByte) {
        // Pixels are classified as in encodeOneDimensional. pendingRun holds the first run of a
        // horizontal pair until the next change supplies the second.
        int level = this.encoder.currentLevel();
        int run = this.runLength;
        int pendingRun = 0;
        boolean horizontalPending = false;
        for (int i = start; i < end; ++i) {
            final int pixel = pixels[i];
            // weighted luminance distance from the current color level
            if (MathUtil.abs(30 * (pixel >> 16 & 0xFF) + 59 * (pixel >> 8 & 0xFF) + 11 * (pixel & 0xFF) - level) > 12750) {
                if (currentRow != null) {
                    currentRow[changeIndexRef[0]++] = run;
                }
                // A horizontal pair opened at the previous change is completed by this run.
                if (horizontalPending) {
                    writeHorizontal(output, this.encoder, pendingRun, run);
                    horizontalPending = false;
                }
                else {
                    final int[] runRef = { run };
                    final int[] savedRunRef = { this.savedRun };
                    // The run starts at columnPos minus run. savedRun and lineOffsetRef carry the
                    // reference-line walk across changes and calls.
                    horizontalPending = tryWritePassOrVertical(this.columnPos - runRef[0], runRef, savedRunRef, referenceRow, lineOffsetRef, output);
                    final int firstRun = runRef[0];
                    this.savedRun = savedRunRef[0];
                    if (horizontalPending) {
                        pendingRun = firstRun;
                    }
                }
                this.encoder.advance();
                level = this.encoder.currentLevel();
                run = 0;
            }
            ++run;
            ++this.columnPos;
            // At row end the final run is coded like a change.
            if (this.columnPos == width) {
                if (currentRow != null) {
                    currentRow[changeIndexRef[0]++] = run;
                }
                if (horizontalPending) {
                    writeHorizontal(output, this.encoder, pendingRun, run);
                    horizontalPending = false;
                }
                else {
                    final int[] runRef = { run };
                    final int[] savedRunRef = { this.savedRun };
                    horizontalPending = tryWritePassOrVertical(this.columnPos - runRef[0], runRef, savedRunRef, referenceRow, lineOffsetRef, output);
                    final int firstRun = runRef[0];
                    this.savedRun = savedRunRef[0];
                    if (horizontalPending) {
                        // A horizontal pair with no second change is closed by moving the colour
                        // state on, as after a change, and writing a second run of 0.
                        this.encoder.advance();
                        writeHorizontal(output, this.encoder, firstRun, 0);
                    }
                }
                this.encoder.reset();
                level = this.encoder.currentLevel();
                // Padding happens only when the caller asks for it: on T.4 rows and on the last
                // T.6 row of a strip.
                if (finishByte) {
                    output.finishByte();
                }
                output.close();
                run = 0;
                this.columnPos = 0;
                // The reference walk restarts at column 0 for the next row.
                this.savedRun = 0;
            }
        }
        this.runLength = run;
        return end - start;
    }

    /**
     * The byte-array overload always throws.
     */
    @Override
    public void decodeScanline(final byte[] data, final Rect2 rect, final FlushableWriter writer, final ContextState contextState) {
        throw new NotImplementedException2();
    }
}
