/*
 * Turns ARGB pixels into a bi-level CCITT fax bit stream, coding rows either one-dimensionally as
 * plain runs or two-dimensionally against the previous row's runs, as chosen by the compression
 * value and option flags. encode may be called many times with chunks that split rows anywhere. It
 * cuts each chunk at row ends and keeps the open run, the row's column count, the reference and
 * current run arrays, and the reference position in fields between calls. Each pixel's weighted
 * luminance is compared with the current colour's weight from the BiLevelState. Every colour
 * change ends a run, which is written through the BitStreamWriter as makeup and terminating code
 * words.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.codec3.BiLevelState;
import com.belvovio.signature.internal.c.a.pd.internal.codec3.BitStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.codec3.CodeWord;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.ImageEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.output.ByteSink;
import com.belvovio.signature.internal.c.a.pd.internal.tables.CcittTables;

public class CcittFaxEncoder extends ImageEncoder {
    /**
     * Java runs field initializers after the superclass constructor returns, so getColumns and
     * getOptions are read only once ImageEncoder's constructor has finished.
     */
    private final BiLevelState coder = new BiLevelState(this.getColumns(), this.getOptions().getBlackIs1() == 0);
    /**
     * Runs of the reference row used by 2D coding: either the runs recorded from a finished row,
     * or in compression 4 a single full-width run.
     */
    private int[] refLine;
    /**
     * Runs of the row being 2D-coded, stored at codingIndex; they become refLine once that row
     * completes.
     */
    private int[] codingLine;
    private int codingIndex;
    /**
     * Next index into refLine: the write position in 1D rows and the read position in 2D rows; it
     * is reset to 0 at each row start.
     */
    private int pendingRun;
    /**
     * Pixels consumed over all calls; modulo columns it gives the column in the current row, and
     * modulo columns * rowsPerGroup the position within a group.
     */
    private int pixelsCoded;
    private int columnsCoded;
    private int runLength;
    /**
     * Reference position handed to encodeRun between the colour changes of one row; cleared at
     * each row end.
     */
    private int carryRun;
    private BitStreamWriter bitWriter;

    public CcittFaxEncoder(ImageLoadOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void encode(int[] pixels, Rectangle bounds, ByteSink sink) {
        int rowsPerGroup;
        // Created on the first call only, so later calls keep writing through it whatever sink
        // they pass.
        if (this.bitWriter == null) {
            this.bitWriter = new BitStreamWriter(sink, this.getColumns());
        }
        switch (this.getCompression()) {
            case 2: {
                this.encodeSegmentOneD(pixels, 0, pixels.length, this.getColumns(), this.bitWriter, null, 0);
                break;
            }
            case 3: {
                long flags = this.getOptions().getFlags();
                boolean byteAlign = false;
                rowsPerGroup = 1;
                // Flag bit 1 groups rows by strip height for 2D coding. Without it every group is
                // a single row, bit 2 is refused, and bit 4 adds an extra 4-bit word before each
                // line header.
                if ((flags & 1L) == 1L) {
                    rowsPerGroup = this.getRowsPerStrip();
                } else {
                    if ((flags & 2L) == 2L) {
                        throw new NotSupportedException2("The Uncompressed options are not supported by CCITT codec at the moment.");
                    }
                    byteAlign = (flags & 4L) == 4L;
                }
                for (int offset = 0, end = 0; offset < pixels.length; offset = end) {
                    // end stops at the current row's end, so one pass never crosses a row; with
                    // 100 columns and 30 pixels of the row already coded, end is at most offset +
                    // 70.
                    end = MathHelper.min(pixels.length, offset + this.getColumns() - this.pixelsCoded % this.getColumns());
                    // At each row start the optional word and the line header are written before
                    // any run, and the reference index restarts at 0.
                    if (this.pixelsCoded % this.getColumns() == 0) {
                        CodeWord code;
                        if (byteAlign) {
                            code = new CodeWord();
                            code.setHeight(0);
                            code.setWidth(4);
                            this.bitWriter.writeCode(code);
                        }
                        this.writeLineHeader(this.bitWriter, flags, rowsPerGroup, this.pixelsCoded / this.getColumns());
                        this.pendingRun = 0;
                    }
                    // With rowsPerGroup 4 and 100 columns, pixelsCoded % 400 below 100 is the
                    // group's first row, coded 1D, and below 300 covers rows two and three, coded
                    // 2D and recorded; the rest is the last row. With rowsPerGroup 1 every row
                    // takes this first branch.
                    if (this.pixelsCoded % (this.getColumns() * rowsPerGroup) < this.getColumns()) {
                        if (this.pixelsCoded % this.getColumns() == 0) {
                            // A change at the first pixel records a zero run, so a row can hold
                            // columns + 1 runs.
                            this.refLine = new int[this.getColumns() + 1];
                        }
                        this.pixelsCoded += this.encodeSegmentOneD(pixels, offset, end, this.getColumns(), this.bitWriter, this.refLine, this.pendingRun);
                        continue;
                    }
                    if (this.pixelsCoded % (this.getColumns() * rowsPerGroup) < this.getColumns() * (rowsPerGroup - 1)) {
                        if (this.pixelsCoded % this.getColumns() == 0) {
                            this.codingLine = new int[this.getColumns() + 1];
                            this.codingIndex = 0;
                        }
                        boolean writeEol = true;
                        boolean byteAlignment = false;
                        // One-element arrays let encodeSegment return the advanced indices, which
                        // are copied back into the fields right after the call.
                        int[] pendingHolder = new int[] {this.pendingRun};
                        int[] codingHolder = new int[] {this.codingIndex};
                        this.pixelsCoded += this.encodeSegment(pixels, offset, end, this.getColumns(), this.bitWriter, this.refLine, pendingHolder, this.codingLine, codingHolder, writeEol, byteAlignment);
                        this.pendingRun = pendingHolder[0];
                        this.codingIndex = codingHolder[0];
                        if (this.pixelsCoded % this.getColumns() == 0) {
                            this.refLine = this.codingLine;
                        }
                        continue;
                    }
                    boolean writeEol = true;
                    boolean byteAlignment = true;
                    int[] pendingHolder = new int[] {this.pendingRun};
                    int[] codingHolder = new int[] {this.codingIndex};
                    // codingRuns is null here, so the group's last row never becomes a reference;
                    // the next group starts again with a 1D row and a fresh refLine.
                    this.pixelsCoded += this.encodeSegment(pixels, offset, end, this.getColumns(), this.bitWriter, this.refLine, pendingHolder, null, codingHolder, writeEol, byteAlignment);
                    this.pendingRun = pendingHolder[0];
                    this.codingIndex = codingHolder[0];
                }
                break;
            }
            case 4: {
                rowsPerGroup = this.getRowsPerStrip();
                for (int offset = 0, end; offset < pixels.length; offset = end) {
                    if (this.pixelsCoded % this.getColumns() == 0) {
                        this.pendingRun = 0;
                    }
                    end = MathHelper.min(pixels.length, offset + this.getColumns() - this.pixelsCoded % this.getColumns());
                    // At each group start the reference is one run as wide as the row, so the
                    // group's first row is coded against a row with no changes.
                    if (this.pixelsCoded % (this.getColumns() * rowsPerGroup) == 0) {
                        this.refLine = new int[1];
                        this.refLine[0] = this.getColumns();
                    }
                    // With 10 rows, a group of 5 and 8 columns, this selects rows 0-3 and 5-8 for
                    // recording; rows 4 and 9 take the final branch, with byte padding and no
                    // recording.
                    if (this.pixelsCoded < (this.getRows() - 1) * this.getColumns() && this.pixelsCoded % (this.getColumns() * rowsPerGroup) < this.getColumns() * (rowsPerGroup - 1)) {
                        if (this.pixelsCoded % this.getColumns() == 0) {
                            this.codingLine = new int[this.getColumns() + 1];
                            this.codingIndex = 0;
                        }
                        boolean writeEol = false;
                        boolean byteAlignment = false;
                        int[] pendingHolder = new int[] {this.pendingRun};
                        int[] codingHolder = new int[] {this.codingIndex};
                        this.pixelsCoded += this.encodeSegment(pixels, offset, end, this.getColumns(), this.bitWriter, this.refLine, pendingHolder, this.codingLine, codingHolder, writeEol, byteAlignment);
                        this.pendingRun = pendingHolder[0];
                        this.codingIndex = codingHolder[0];
                        if (this.pixelsCoded % this.getColumns() == 0) {
                            this.refLine = this.codingLine;
                        }
                        continue;
                    }
                    boolean writeEol = true;
                    boolean byteAlignment = true;
                    int[] pendingHolder = new int[] {this.pendingRun};
                    int[] codingHolder = new int[] {this.codingIndex};
                    this.pixelsCoded += this.encodeSegment(pixels, offset, end, this.getColumns(), this.bitWriter, this.refLine, pendingHolder, null, codingHolder, writeEol, byteAlignment);
                    this.pendingRun = pendingHolder[0];
                    this.codingIndex = codingHolder[0];
                }
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException2(StringHelper.format("Compression {0} is not supported", new Object[] {TypeConverter.convertToString(this.getCompression())}));
            }
        }
    }

    // Emits pass and vertical mode codes; returns true when the change has to be coded in horizontal mode.
    private static boolean encodeRun(int limit, int[] codingRun, int[] refPos, int[] refRuns, int[] refIndex, BitStreamWriter writer) {
        // limit is where the current run starts and end = limit + run is where it ends; refPos and
        // refIndex walk refRuns as running sums, and all three arrays carry results back to the
        // caller.
        int candidate;
        boolean pass = false;
        int end = limit + codingRun[0];
        boolean more = true;
        while (more) {
            more = false;
            if (refIndex[0] < refRuns.length) {
                refPos[0] += refRuns[refIndex[0]++];
            }
            // Steps back two runs at a time while the boundary two runs earlier still lies past
            // limit, so the search restarts near the run start with the same colour parity.
            while (refPos[0] > limit && refIndex[0] > 2 && refPos[0] - refRuns[refIndex[0] - 1] - refRuns[refIndex[0] - 2] > limit) {
                refPos[0] -= refRuns[refIndex[0] - 1] + refRuns[refIndex[0] - 2];
                refIndex[0] -= 2;
            }
            // Moves forward two runs at a time until the boundary passes limit; this is skipped
            // when the run starts at column 0.
            while (limit > 0 && refPos[0] <= limit && refIndex[0] < refRuns.length - 1) {
                refPos[0] += refRuns[refIndex[0]++];
                refPos[0] += refRuns[refIndex[0]++];
            }
            // If the next reference boundary lies before end, a pass word is written, the run
            // start moves to it, codingRun shrinks by the distance and the search repeats;
            // otherwise the loop ends.
            candidate = refIndex[0] < refRuns.length ? refPos[0] + refRuns[refIndex[0]] : refPos[0];
            if (candidate >= end) continue;
            writer.writeCode(CodeWord.forWidth4());
            codingRun[0] = codingRun[0] - (candidate - limit);
            limit = candidate;
            refPos[0] = candidate;
            refIndex[0] = refIndex[0] + 1;
            more = true;
        }
        // refPos 10 with end 12 gives diff -2, written as the vertical word at table index -2.
        // refPos 20 with end 12 gives diff 8, so refIndex and refPos step back one run and true is
        // returned.
        int diff = refPos[0] - end;
        if (diff < -3 || diff > 3) {
            refPos[0] = refPos[0] - refRuns[--refIndex[0]];
            pass = true;
        } else {
            writer.writeCode(CodeWord.fromTableIndex(diff));
        }
        return pass;
    }

    /**
     * Used for each pair of runs that encodeRun could not place with pass or vertical words.
     */
    private static void writeRowCodes(BitStreamWriter writer, BiLevelState coder, int first, int second) {
        writer.writeCode(CodeWord.forWidth3());
        CcittFaxEncoder.writeRun(writer, coder.nextColor(), first);
        CcittFaxEncoder.writeRun(writer, coder.getColor(), second);
    }

    /**
     * When runs is non-null it receives each run from runIndex on; the advanced index is stored
     * in pendingRun.
     */
    private int encodeSegmentOneD(int[] pixels, int start, int end, int columns, BitStreamWriter writer, int[] runs, int runIndex) {
        // A pixel starts a new run when its level differs from the current colour's weight by more
        // than 12750, half of the 25500 that the 30/59/11 weights give for 255 in all channels.
        int weight = this.coder.getWeight();
        int run = this.runLength;
        for (int x = start; x < end; ++x) {
            int argb = pixels[x];
            int level = (argb >> 16 & 255) * 30 + (argb >> 8 & 255) * 59 + (argb & 255) * 11;
            int diff = level - weight;
            // A large luminance change ends the current run.
            if (MathHelper.abs(diff) > 12750) {
                if (runs != null) {
                    runs[runIndex++] = run;
                }
                CcittFaxEncoder.writeRun(writer, this.coder.getColor(), run);
                this.coder.advance();
                weight = this.coder.getWeight();
                run = 0;
            }
            // The changing pixel opens the new run, so 3 white then 2 black pixels give runs 3 and
            // 2.
            ++run;
            ++this.columnsCoded;
            // At the row end the last run is written, the writer is padded and closed, and the
            // colour is reset so that each row starts from the same colour.
            if (this.columnsCoded != columns) continue;
            if (runs != null) {
                runs[runIndex++] = run;
            }
            CcittFaxEncoder.writeRun(writer, this.coder.getColor(), run);
            writer.finishByte();
            writer.close();
            this.coder.resetColor();
            weight = this.coder.getWeight();
            run = 0;
            this.columnsCoded = 0;
        }
        this.pendingRun = runIndex;
        this.runLength = run;
        return end - start;
    }

    private int encodeSegment(int[] pixels, int start, int end, int columns, BitStreamWriter writer, int[] refRuns, int[] refIndex, int[] codingRuns, int[] codingIndexHolder, boolean finishByte, boolean lastLine) {
        int weight = this.coder.getWeight();
        int run = this.runLength;
        int carriedRun = 0;
        boolean carry = false;
        for (int x = start; x < end; ++x) {
            int argb = pixels[x];
            int level = (argb >> 16 & 255) * 30 + (argb >> 8 & 255) * 59 + (argb & 255) * 11;
            int diff = level - weight;
            // A large luminance change ends the current run.
            if (MathHelper.abs(diff) > 12750) {
                if (codingRuns != null) {
                    codingRuns[codingIndexHolder[0]++] = run;
                }
                if (carry) {
                    CcittFaxEncoder.writeRowCodes(writer, this.coder, carriedRun, run);
                    carry = false;
                } else {
                    int[] codingRun = new int[] {run};
                    int[] refPos = new int[] {this.carryRun};
                    // columnsCoded is still the changing pixel's column here, so with columnsCoded
                    // 12 and run 5 encodeRun gets limit 7 and end 12.
                    carry = CcittFaxEncoder.encodeRun(this.columnsCoded - codingRun[0], codingRun, refPos, refRuns, refIndex, writer);
                    int remainder = codingRun[0];
                    this.carryRun = refPos[0];
                    // When horizontal mode is needed, the shortened run waits in carriedRun until
                    // the next change supplies the second run of the pair.
                    if (carry) {
                        carriedRun = remainder;
                    }
                }
                this.coder.advance();
                weight = this.coder.getWeight();
                run = 0;
            }
            ++run;
            ++this.columnsCoded;
            if (this.columnsCoded != columns) continue;
            if (codingRuns != null) {
                codingRuns[codingIndexHolder[0]++] = run;
            }
            if (carry) {
                CcittFaxEncoder.writeRowCodes(writer, this.coder, carriedRun, run);
                carry = false;
            } else {
                int[] codingRun = new int[] {run};
                int[] refPos = new int[] {this.carryRun};
                // At the row end columnsCoded equals columns, so the last run ends exactly at the
                // row width.
                carry = CcittFaxEncoder.encodeRun(this.columnsCoded - codingRun[0], codingRun, refPos, refRuns, refIndex, writer);
                int remainder = codingRun[0];
                this.carryRun = refPos[0];
                // No further change follows, so the colour advances and the pair is written at
                // once with a zero second run.
                if (carry) {
                    this.coder.advance();
                    CcittFaxEncoder.writeRowCodes(writer, this.coder, remainder, 0);
                }
            }
            this.coder.resetColor();
            weight = this.coder.getWeight();
            if (finishByte) {
                writer.finishByte();
            }
            writer.close();
            run = 0;
            this.columnsCoded = 0;
            this.carryRun = 0;
        }
        this.runLength = run;
        return end - start;
    }

    private static void writeRun(BitStreamWriter writer, int color, int run) {
        CodeWord word;
        // Colour 0 selects the white-run table and any other value the black one; long runs are
        // split into makeup words before a final terminating word.
        int[] table = color == 0 ? CcittTables.whiteRuns() : CcittTables.blackRuns();
        word = CodeWord.fromTable(CcittTables.extendedMakeupCodes(), 12);
        while (run >= word.getDepth()) {
            run -= word.getDepth();
            writer.writeCode(word);
        }
        if (run >= CodeWord.fromTable(CcittTables.extendedMakeupCodes(), 0).getDepth()) {
            // The index is run >> 6 minus 28, so runs from 1792 to 1855 select extended entry 0.
            word = CodeWord.fromTable(CcittTables.extendedMakeupCodes(), (run >> 6) - 28);
            writer.writeCode(word);
            run -= word.getDepth();
        }
        if (run >= CodeWord.fromTable(table, 64).getDepth()) {
            // Colour makeup entries start at index 64: a run of 200 gives 200 >> 6 = 3, so index
            // 66, and that word's depth is subtracted to leave the terminating part.
            word = CodeWord.fromTable(table, (run >> 6) + 63);
            writer.writeCode(word);
            run -= word.getDepth();
        }
        // Indexed by the remaining run, so a terminating word is written even for a run of 0.
        writer.writeCode(CodeWord.fromTable(table, run));
    }

    private void writeLineHeader(BitStreamWriter writer, long flags, int rowsPerGroup, int row) {
        // Starts as a 12-bit word of height 1. When flags equals exactly 1, the height is doubled
        // and the word widened to 13 bits, and its low bit is set only on a group's first row.
        CodeWord code = new CodeWord();
        code.setHeight(1);
        code.setWidth(12);
        if (flags == 1L) {
            code.setHeight(code.getHeight() * 2);
            if (row % rowsPerGroup == 0) {
                code.setHeight(code.getHeight() + 1);
            }
            code.setWidth(code.getWidth() + 1);
        }
        writer.writeCode(code);
    }
}
