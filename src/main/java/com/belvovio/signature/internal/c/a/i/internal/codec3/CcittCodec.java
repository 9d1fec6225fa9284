/*
 * Encodes packed RGB pixels into CCITT bilevel bit streams for TIFF compression 2, 3 or 4, chosen
 * from the compression value. Each pixel is judged white or black by comparing its weighted
 * brightness with the current ColorCycle level. Runs of one color are written as table codes
 * through one shared BitWriter. The coding state (pixels seen, the open run, the cursor on the
 * reference line) lives in fields, so a row may be split across decode calls, and the calls must
 * be made in row order. In 2D modes each row is coded against the run lengths of an earlier row,
 * kept in referenceLine.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec3;

import com.belvovio.signature.internal.shaded.port.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shaded.port.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.port.imaging.internal.ccitt.CcittTables;
import com.belvovio.signature.internal.c.a.i.internal.codec.BitWriter;
import com.belvovio.signature.internal.c.a.i.internal.codec.ColorCycle;
import com.belvovio.signature.internal.c.a.i.internal.codec.Segment;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.shaded.port.imaging.internal.options.TiffOptions;
import com.belvovio.signature.internal.shaded.port.imaging.internal.sink.ByteSink;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.FrameDecoder;

/**
 * CCITT image coder.
 */
public class CcittCodec extends FrameDecoder {
    /**
     * Holds the color of the current run: advance() is called at each change and reset() at each
     * line end, and its level is the brightness that pixels are compared with.
     */
    private final ColorCycle coder;
    /**
     * Run lengths of the row that the current row is compared with in 2D coding; case 4 starts
     * each block with the single run {width}.
     */
    private int[] referenceLine;
    /**
     * Run lengths recorded while the current row is coded; it becomes referenceLine once the row
     * is done.
     */
    private int[] codingLine;
    /**
     * Number of runs stored in codingLine so far; it passes in and out of encode2D through a
     * one-element array.
     */
    private int codingLineLength;
    /**
     * Index into referenceLine: the read cursor for encode2D and the start index for encode1D's
     * recording; it is reset to 0 at each row start.
     */
    private int pendingBits;
    /**
     * Total pixels consumed over all decode calls; row and block positions come from it with %
     * width and % (width * blockSize).
     */
    private int columnPosition;
    /**
     * Pixels of the current row already classified; when it reaches width, the line is closed and
     * it returns to 0.
     */
    private int pixelsInLine;
    /**
     * Length of the run still open when a call ends, so that the run carries on in the next call.
     */
    private int lastRunLength;
    /**
     * Position on the reference line reached by encodeHorizontalRun, kept between the runs of one
     * row and cleared at line end.
     */
    private int pendingRun;
    private BitWriter bitWriter;

    /**
     * Initializes a new instance of the CcittCodec class.
     *
     * @param options The options.
     * @param width   The width.
     * @param height  The height.
     */
    public CcittCodec(TiffOptions options, int width, int height) {
        super(options, width, height);
        // The second argument is true when the photometric interpretation is 0, which TIFF defines
        // as WhiteIsZero.
        this.coder = new ColorCycle(getWidth(), getOptions().getPhotometricInterpretation() == 0);
    }

    /**
     * The BitWriter is created on the first call from that call's dest and the width, then reused,
     * so dest on later calls has no effect; region is not read.
     */
    @Override
    public void decode(int[] uncompressedBytes, Rectangle2 region, ByteSink dest) {
        if (this.bitWriter == null) {
            this.bitWriter = new BitWriter(dest, getWidth());
        }

        switch (getCompression()) {
            case 2:
                // Every row is coded 1D with nothing recorded; input need not end on a row
                // boundary because lastRunLength and pixelsInLine carry over.
                this.encode1D(uncompressedBytes, 0, uncompressedBytes.length, getWidth(), this.bitWriter, null, 0);
                break;
            case 3: // CCITT3
            {
                // T4 option bits: 1 selects 2D coding, 2 uncompressed mode, 4 fill bits before
                // each line header.
                long opt = getOptions().getT4Options();
                final boolean hasFillOder = ((opt & 4) == 4);
                int blockSize = 1;
                // Only 1D and 2D encoding are supported
                if ((opt & 1) == 1) {
                    // With 2D coding, a block of rowsPerStrip rows opens with a 1D row followed by
                    // 2D rows; otherwise blockSize stays 1 and every row is 1D.
                    blockSize = getRowsPerStrip();
                }
                // Uncompressed mode is not supported.
                else if ((opt & 2) == 2) {
                    // Reached only when bit 1 is clear, because this check is the else branch of
                    // the 2D test.
                    throw new NotSupportedException(
                            "The Uncompressed options are not supported by CCITT codec at the moment.");
                }

                // Steps one row width at a time; the last step is shorter when the input ends
                // mid-row.
                for (int y = 0; y < uncompressedBytes.length; y += getWidth()) {
                    int end = MathUtils.min(uncompressedBytes.length, y + getWidth());
                    if (columnPosition % getWidth() == 0) {
                        if (hasFillOder) {
                            // align is (bit position mod 8) minus 4, wrapped into 0..7: at
                            // position 2 mod 8 it is -2, wrapped to 6, so a zero-weight segment of
                            // kind 6 goes before the header.
                            int align = this.bitWriter.getBitPosition() % 8 - 4;
                            if (align < 0) {
                                align += 8;
                            }

                            Segment f = new Segment();
                            f.setWeight(0);
                            f.setKind(align);
                            this.bitWriter.writeBits(f);
                        }

                        // The row index passed is columnPosition / width, which writeHeader uses
                        // to mark the rows that open a block.
                        writeHeader(this.bitWriter, opt, blockSize, columnPosition / getWidth());
                        pendingBits = 0;
                    }

                    // First row of a block: coded 1D while its runs are recorded into a fresh
                    // referenceLine for the next row.
                    if (columnPosition % (getWidth() * blockSize) < getWidth()) {
                        if (columnPosition % getWidth() == 0) {
                            // A row of width pixels yields at most width runs, so width + 1 slots
                            // are enough.
                            referenceLine = new int[getWidth() + 1];
                        }

                        columnPosition += encode1D(uncompressedBytes, y, end, getWidth(), this.bitWriter, referenceLine,
                                pendingBits);
                    } else if (columnPosition % (getWidth() * blockSize) < getWidth() * (blockSize - 1)) {
                        if (columnPosition % getWidth() == 0) {
                            codingLine = new int[getWidth() + 1];
                            codingLineLength = 0;
                        }

                        // One-element arrays serve as in/out parameters; the updated values are
                        // copied back into the fields afterwards.
                        int[] pendingBitsArray = new int[] {pendingBits};
                        int[] codingLineLengthArray = new int[] {codingLineLength};

                        columnPosition += encode2D(uncompressedBytes, y, end, getWidth(), this.bitWriter, referenceLine,
                                pendingBitsArray, codingLine, codingLineLengthArray, true, false);

                        pendingBits = pendingBitsArray[0];
                        codingLineLength = codingLineLengthArray[0];

                        referenceLine = codingLine;
                    } else {
                        int[] pendingBitsArray = new int[] {pendingBits};
                        int[] codingLineLengthArray = new int[] {codingLineLength};

                        columnPosition += encode2D(uncompressedBytes, y, end, getWidth(), this.bitWriter, referenceLine,
                                pendingBitsArray, null, codingLineLengthArray, true, true);

                        pendingBits = pendingBitsArray[0];
                        codingLineLength = codingLineLengthArray[0];
                    }
                }

                break;
            }

            case 4: // CCITT4
            {
                int blockSize = getRowsPerStrip();

                // Each step stops at the next row boundary, so input that does not start on a row
                // boundary is split there.
                for (int y = 0, end; y < uncompressedBytes.length; y = end) {
                    if (columnPosition % getWidth() == 0) {
                        pendingBits = 0;
                    }

                    // Example: with width 100 and columnPosition 250 (50 pixels into a row), end =
                    // y + 50, which finishes that row.
                    end = MathUtils.min(uncompressedBytes.length, y + getWidth() - columnPosition % getWidth());
                    // At each block start the reference is one run spanning the whole width, and
                    // pendingBits is already 0, so the first row is coded against it.
                    if (columnPosition % (getWidth() * blockSize) == 0) {
                        referenceLine = new int[1];
                        referenceLine[0] = getWidth();
                    }

                    // The image's last row and each block's last row are coded without recording
                    // and with align true (byte-aligned at line end); other rows are recorded and
                    // not aligned.
                    if (columnPosition >= (getHeight() - 1) * getWidth()
                            || columnPosition % (getWidth() * blockSize) >= getWidth() * (blockSize - 1)) {
                        int[] pendingBitsArray = new int[] {pendingBits};
                        int[] codingLineLengthArray = new int[] {codingLineLength};

                        columnPosition += encode2D(uncompressedBytes, y, end, getWidth(), this.bitWriter, referenceLine,
                                pendingBitsArray, null, codingLineLengthArray, true, true);

                        pendingBits = pendingBitsArray[0];
                        codingLineLength = codingLineLengthArray[0];
                    } else {
                        if (columnPosition % getWidth() == 0) {
                            codingLine = new int[getWidth() + 1];
                            codingLineLength = 0;
                        }

                        int[] pendingBitsArray = new int[] {pendingBits};
                        int[] codingLineLengthArray = new int[] {codingLineLength};
                        columnPosition += encode2D(uncompressedBytes, y, end, getWidth(), this.bitWriter, referenceLine,
                                pendingBitsArray, codingLine, codingLineLengthArray, false, false);

                        pendingBits = pendingBitsArray[0];
                        codingLineLength = codingLineLengthArray[0];

                        // The swap waits until the row is complete, so a partial row keeps filling
                        // the same codingLine on the next call.
                        if (columnPosition % getWidth() == 0) {
                            referenceLine = codingLine;
                        }
                    }
                }

                break;
            }

            default:
                // Any compression other than 2, 3 or 4 ends here.
                throw new ArgumentOutOfRangeException(
                        StringFormatter.format("Compression {0} is not supported", new Object[] {getCompression()}));
        }
    }

    /**
     * Encodes a run against the reference line.
     * <p>
     * runLength - length of the run, reduced by the parts already written
     * codingPos - position reached on the reference line
     * referenceRun - run lengths of the reference line
     * referencePos - index of the current run in referenceRun
     * <p>
     * Returns true if the change is too far from the reference line and a run pair has to follow.
     */
    private static boolean encodeHorizontalRun(int a0, int[] runLength, int[] codingPos, int[] referenceRun,
            int[] referencePos, BitWriter writer) {
        // Becomes the return value: true when the change at a1 lies more than 3 pixels from the
        // reference position found.
        boolean align = false;
        int pos;
        int b1;

        // a1 is the changing element that ends the run starting at a0.
        int a1 = a0 + runLength[0];

        boolean shift = true;
        while (shift) {
            shift = false;

            // 1. Step to the next changing element on the reference line.
            if (referencePos[0] < referenceRun.length) {
                codingPos[0] += referenceRun[referencePos[0]++];
            }

            // 2. Step back while the element two runs before still lies past a0.
            while (codingPos[0] > a0 && referencePos[0] > 2
                    && codingPos[0] - referenceRun[referencePos[0] - 1] - referenceRun[referencePos[0] - 2] > a0) {
                codingPos[0] -= referenceRun[referencePos[0] - 1] + referenceRun[referencePos[0] - 2];
                referencePos[0] -= 2;
            }

            // 3. Step forward until past a0.
            while (a0 > 0 && codingPos[0] <= a0 && referencePos[0] < referenceRun.length - 1) {
                codingPos[0] += referenceRun[referencePos[0]++];
                codingPos[0] += referenceRun[referencePos[0]++];
            }

            // 4. Position of the following changing element.
            pos = codingPos[0];
            if (referencePos[0] < referenceRun.length) {
                pos += referenceRun[referencePos[0]];
            }

            // 5. It lies before the end of the run: write a pass code and go on from there.
            if (pos < a1) {
                b1 = pos;
                writer.writeBits(Segment.createLarge());
                runLength[0] -= b1 - a0;
                a0 = b1;
                codingPos[0] = b1;
                referencePos[0]++;
                shift = true;
            }
        }

        // 6. Write the offset code if it is small enough, else step back.
        int delta = codingPos[0] - a1;
        // Example: codingPos 10 and a1 12 give delta -2, written as Segment.fromIndex(-2); a1 20
        // gives -10, so the last reference step is undone and the caller must write a run pair.
        if (delta < -3 || delta > 3) {
            codingPos[0] -= referenceRun[--referencePos[0]];
            align = true;
        } else {
            writer.writeBits(Segment.fromIndex(delta));
        }

        return align;
    }

    /**
     * Writes a createSmall segment, then the first run coded with the color from coder.nextIndex()
     * and the second with coder.getIndex(); both callers advance the coder past the first run
     * before calling.
     */
    private static void writeRunPair(BitWriter writer, ColorCycle coder, int runlength, int rl2) {
        writer.writeBits(Segment.createSmall());
        writeRunCodes(writer, coder.nextIndex(), runlength);
        writeRunCodes(writer, coder.getIndex(), rl2);
    }

    /**
     * Coder 0 selects the white table and any other value the black one. The run is reduced by
     * makeup entry 12's length as often as it fits, then by at most one extended makeup code and
     * one color-table makeup code, and the rest always gets a terminating code.
     */
    private static void writeRunCodes(BitWriter writer, int coder, int runlength) {
        int[] t = coder == 0 ? CcittTables.GetWhiteCodes() : CcittTables.GetBlackCodes();
        Segment makeup = Segment.fromArray(CcittTables.GetMakeupCodes(), 12);
        while (runlength >= makeup.getExtra()) {
            runlength -= makeup.getExtra();
            writer.writeBits(makeup);
        }

        Segment extended = Segment.fromArray(CcittTables.GetMakeupCodes(), 0);
        if (runlength >= extended.getExtra()) {
            // Extended makeup codes start at a run of 28 * 64.
            extended = Segment.fromArray(CcittTables.GetMakeupCodes(), (runlength >> 6) - 28);
            writer.writeBits(extended);
            runlength -= extended.getExtra();
        }

        Segment code = Segment.fromArray(t, 64);
        if (runlength >= code.getExtra()) {
            // Color-table entries from 64 on serve as makeup codes; a remaining run of 100 picks
            // entry (100 >> 6) + 63 = 64.
            code = Segment.fromArray(t, (runlength >> 6) + 63);
            writer.writeBits(code);
            runlength -= code.getExtra();
        }

        // Whatever the makeup codes left is coded by the table entry at its own index.
        writer.writeBits(Segment.fromArray(t, runlength));
    }

    /**
     * The header is weight 1 with kind 12; with 2D coding it becomes weight 2 with kind 13, plus 1
     * on rows that open a block. Example: with blockSize 4, rows 0 and 4 get weight 3 and rows 1
     * to 3 get weight 2.
     */
    private void writeHeader(BitWriter writer, long options, int blockSize, int y) {
        Segment header = new Segment();
        header.setWeight(1);
        header.setKind(12);

        // 2D coding adds a tag bit, set on lines coded in 1D
        if ((options & 1) == 1) {
            header.setWeight(header.getWeight() * 2);
            if (y % blockSize == 0) {
                header.setWeight(header.getWeight() + 1);
            }

            header.setKind(header.getKind() + 1);
        }

        writer.writeBits(header);
    }

    /**
     * Continues the run left from the previous call and writes each run when the color changes,
     * also storing it from referenceCount onward when referenceRun is given. At width pixels it
     * writes the last run, aligns to a byte, finishes the line and resets the color. Returns the
     * pixel count consumed.
     */
    private int encode1D(int[] bits, int origin, int end, int width, BitWriter writer, int[] referenceRun,
            int referenceCount) {
        int threshold = this.coder.getLevel(); // level of the current run color
        int len = this.lastRunLength; // number of pixels in this run

        for (int i = origin; i < end; i++) {
            final int color = bits[i];
            // The weights 30/59/11 add up to 100, so brightness spans 0..25500; a pixel starts a
            // new run only when it differs from the current level by more than half that span,
            // 12750.
            int brightness = (((color >> 16) & 0xff) * 30 + ((color >> 8) & 0xff) * 59 + (color & 0xff) * 11);
            if (MathUtils.abs(brightness - threshold) > 12750) // color changed
            {
                if (referenceRun != null) {
                    referenceRun[referenceCount++] = len;
                }

                writeRunCodes(writer, this.coder.getIndex(), len);

                this.coder.advance(); // switch to the other color
                threshold = this.coder.getLevel();
                len = 0;
            }

            len++;
            this.pixelsInLine++;

            // end of line?
            if (this.pixelsInLine == width) {
                if (referenceRun != null) {
                    referenceRun[referenceCount++] = len;
                }

                writeRunCodes(writer, this.coder.getIndex(), len);
                writer.alignToByte();
                writer.finish();
                this.coder.reset();
                threshold = this.coder.getLevel();
                len = 0;
                this.pixelsInLine = 0;
            }
        }

        // Saves the open run so that a row split across calls continues it.
        this.lastRunLength = len;
        return end - origin;
    }

    /**
     * Walks referenceRun with referenceCount as the cursor, passing each finished run to
     * encodeHorizontalRun. When that returns true, the run's remaining length is held in l2 and
     * written together with the next run as a pair. When codingRun is given, runs are also
     * recorded there; align chooses byte alignment at line end.
     */
    private int encode2D(int[] bits, int origin, int end, int width, BitWriter writer, int[] referenceRun,
            int[] referenceCount, int[] codingRun, int[] codingCount, boolean align, boolean lastInBlock) {
        int threshold = this.coder.getLevel(); // level of the current run color

        int len = this.lastRunLength; // number of pixels in this run
        // Remaining length of a run whose change lay too far from the reference; it is written at
        // the next change.
        int l2 = 0; // number of pixels in the last run
        boolean align2 = false;
        for (int i = origin; i < end; i++) {
            int color = bits[i];
            int brightness = (((color >> 16) & 0xff) * 30 + ((color >> 8) & 0xff) * 59 + (color & 0xff) * 11);
            if (MathUtils.abs(brightness - threshold) > 12750) // color changed
            {
                if (codingRun != null) {
                    codingRun[codingCount[0]++] = len;
                }

                // if second run isn't terminated
                if (align2) {
                    writeRunPair(writer, this.coder, l2, len);
                    align2 = false;
                } else {
                    int[] runLength = new int[] {len};
                    int[] codingPos = new int[] {this.pendingRun};
                    // pixelsInLine - len is where the ending run began; the current pixel starts
                    // the next run.
                    align2 = encodeHorizontalRun(this.pixelsInLine - runLength[0], runLength, codingPos, referenceRun,
                            referenceCount, writer);
                    int remaining = runLength[0];
                    this.pendingRun = codingPos[0];
                    if (align2) {
                        l2 = remaining;
                    }
                }

                this.coder.advance(); // switch to the other color
                threshold = this.coder.getLevel();
                len = 0;
            }

            len++;
            this.pixelsInLine++;

            // end of line?
            if (this.pixelsInLine == width) {
                if (codingRun != null) {
                    codingRun[codingCount[0]++] = len;
                }

                // if second run isn't terminated
                if (align2) {
                    writeRunPair(writer, this.coder, l2, len);
                    align2 = false;
                } else {
                    int[] runLength = new int[] {len};
                    int[] codingPos = new int[] {this.pendingRun};
                    align2 = encodeHorizontalRun(this.pixelsInLine - runLength[0], runLength, codingPos, referenceRun,
                            referenceCount, writer);
                    int remaining = runLength[0];
                    this.pendingRun = codingPos[0];
                    // At line end no later run can complete the pair, so after the color switch
                    // the last run is written paired with a zero-length run.
                    if (align2) {
                        this.coder.advance(); // switch to the other color
                        writeRunPair(writer, this.coder, remaining, 0);
                    }
                }

                // Color, reference position and pixel count are cleared so that the next row
                // starts at its first pixel.
                this.coder.reset();
                threshold = this.coder.getLevel();

                if (align) {
                    writer.alignToByte();
                }

                writer.finish();
                len = 0;
                this.pixelsInLine = 0;
                this.pendingRun = 0;
            }
        }

        this.lastRunLength = len;
        return end - origin;
    }
}
