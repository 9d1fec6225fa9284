/*
 * Turns rows of packed RGB ints into CCITT bit streams for TIFF strips, choosing Modified Huffman,
 * T.4 or T.6 coding from the image's compression value. Each pixel is reduced to a weighted
 * luminance and compared with the baseline of a shared RowState, so runs of one color are counted
 * and the state flips color at each change. One-dimensional rows go through encodeRowRunsSimple.
 * Two-dimensional rows go through encodeRowRuns, which checks each change against the previous
 * row's runs with encodeRun and otherwise falls back to writeRunPair. Counters for pixels, row
 * position and the partial run persist between calls, so a row may arrive split across calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt.BitWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt.CcittCode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt.RowState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitttables.ElementSizes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RowSink;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/**
 * CCITT image
 */
public class CcittRasterImage extends TiffRasterImage {
    /**
     * The state of the codec.
     */
    private final RowState codecState;

    /**
     * Runs array.
     */
    private int[] runs;

    /**
     * Runs array.
     */
    private int[] nextRuns;

    /**
     * Runs array index.
     */
    private int nextRunIndex;

    /**
     * Runs array index.
     */
    private int runIndex;

    /**
     * Number of pixels processed.
     */
    private int pixelCount;

    /**
     * Position in the current line.
     */
    private int position;

    /**
     * Length of the current run.
     */
    private int runLength;

    /**
     * Position in the reference runs.
     */
    private int runCount;

    /**
     * The bit writer.
     */
    private BitWriter encoder;

    /**
     * Initializes a new instance of the {@link CcittRasterImage} class.
     *
     * @param options The TIFF imaging options.
     * @param width   The image width.
     * @param height  The image height.
     */
    public CcittRasterImage(TiffOptions2 options, int width, int height) {
        super(options, width, height);
        // RowState is built once from the width and from whether the TIFF photometric
        // interpretation is 0 (WhiteIsZero), so color state and baselines carry across every row
        // and call.
        this.codecState = new RowState(getWidth(), getImageOptions().getPhotometric() == 0);
    }

    /**
     * Encodes rather than decodes: the pixels are compressed and written out to rowSink, and rect
     * is not read. The BitWriter is created on the first call and bound to that call's rowSink, so
     * later calls keep writing to the first sink.
     */
    @Override
    public void decodeInts(int[] pixels, Rectangle2 rect, RowSink rowSink) {
        int lineLength = this.getWidth();
        if (this.encoder == null) {
            this.encoder = new BitWriter(rowSink, lineLength);
        }

        switch (this.getCompression()) {
            // Modified Huffman
            case 2: {
                // Modified Huffman codes every row one-dimensionally and keeps no reference runs;
                // pixelCount is not advanced in this mode.
                this.encodeRowRunsSimple(pixels, 0, pixels.length, lineLength, this.encoder, null, 0);
                break;
            }
            // T.4
            case 3: {
                // T.4 option bits: value 1 selects two-dimensional coding, value 2 selects
                // uncompressed mode (rejected below), and value 4 asks for fill bits before each
                // EOL.
                long t4Options = this.getImageOptions().getT4Options();
                boolean fillBits = (t4Options & 4L) == 4L;
                // group is how many rows share one 1D row: with 2D coding each strip of
                // rowsPerStrip rows opens with one 1D row, while 1 makes every row 1D.
                int group = 1;
                if ((t4Options & 1L) == 1L) {
                    group = this.getRowsPerStrip();
                } else if ((t4Options & 2L) == 2L) {
                    throw new NotSupportedException("The Uncompressed options are not supported by CCITT codec at the moment.");
                }
                // The loop steps one full row at a time, and endIndex clips the final chunk to the
                // end of the array.
                for (int index = 0; index < pixels.length; index += lineLength) {
                    int endIndex = MathHelper2.min(pixels.length, index + lineLength);
                    // At each row start, optional fill bits and then an EOL code are written, and
                    // the reference run index is rewound to the first run.
                    if (this.pixelCount % lineLength == 0) {
                        if (fillBits) {
                            // Pad so that the EOL code ends on a byte boundary
                            int fill = this.encoder.getBitPosition() % 8 - 4;
                            if (fill < 0) {
                                fill += 8;
                            }
                            // The padding is fill zero bits, between 0 and 7 of them.
                            CcittCode padding = new CcittCode();
                            padding.setValue(0);
                            padding.setBitLength(fill);
                            this.encoder.write(padding);
                        }
                        // The row index is passed so writeEol can tag the first row of each group.
                        this.writeEol(this.encoder, t4Options, group, this.pixelCount / lineLength);
                        this.runIndex = 0;
                    }
                    // The row's place in its group picks the coding. With group 4 and lineLength
                    // 100, pixelCount 0 to 99 is coded 1D, 100 to 299 coded 2D while recording
                    // runs, and 300 to 399 coded 2D against the previous row without recording.
                    if (this.pixelCount % (lineLength * group) < lineLength) {
                        if (this.pixelCount % lineLength == 0) {
                            // lineLength + 1 entries hold one run per pixel plus a possible
                            // zero-length first run.
                            this.runs = new int[lineLength + 1];
                        }
                        this.pixelCount += this.encodeRowRunsSimple(pixels, index, endIndex, lineLength, this.encoder, this.runs, this.runIndex);
                    } else if (this.pixelCount % (lineLength * group) < lineLength * (group - 1)) {
                        if (this.pixelCount % lineLength == 0) {
                            this.nextRuns = new int[lineLength + 1];
                            this.nextRunIndex = 0;
                        }
                        // encodeRowRuns updates the run indexes through one-element arrays, which
                        // are copied back to the fields afterwards.
                        int[] runIndexRef = {this.runIndex};
                        int[] nextRunIndexRef = {this.nextRunIndex};
                        this.pixelCount += this.encodeRowRuns(pixels, index, endIndex, lineLength, this.encoder, this.runs, runIndexRef, this.nextRuns, nextRunIndexRef, true);
                        this.runIndex = runIndexRef[0];
                        this.nextRunIndex = nextRunIndexRef[0];
                        // The row just coded becomes the reference for the next row.
                        this.runs = this.nextRuns;
                    } else {
                        int[] runIndexRef = {this.runIndex};
                        int[] nextRunIndexRef = {this.nextRunIndex};
                        this.pixelCount += this.encodeRowRuns(pixels, index, endIndex, lineLength, this.encoder, this.runs, runIndexRef, null, nextRunIndexRef, true);
                        this.runIndex = runIndexRef[0];
                        this.nextRunIndex = nextRunIndexRef[0];
                    }
                }
                break;
            }
            // T.6
            case 4: {
                // T.6 codes every row 2D; each strip restarts against an imaginary white reference
                // line.
                int rowsPerStrip = this.getRowsPerStrip();
                int stripPixels = lineLength * rowsPerStrip;
                int lastLine = this.getHeight() - 1;
                int referenceLimit = lineLength * (rowsPerStrip - 1);
                for (int index = 0, endIndex; index < pixels.length; index = endIndex) {
                    if (this.pixelCount % lineLength == 0) {
                        this.runIndex = 0;
                    }
                    // endIndex stops at the end of the current row even when the chunk began
                    // mid-row: with lineLength 100 and pixelCount 250 it lies 50 pixels on, so
                    // each call covers at most one row.
                    endIndex = MathHelper2.min(pixels.length, index + lineLength - this.pixelCount % lineLength);
                    if (this.pixelCount % stripPixels == 0) {
                        // Imaginary white reference line at the start of a strip
                        this.runs = new int[1];
                        this.runs[0] = lineLength;
                    }
                    // Rows other than the image's last line and a strip's last row record their
                    // runs for the next row. The reference is swapped only when the row is
                    // complete, since a row can span calls; the other rows skip recording and
                    // request line padding.
                    if (this.pixelCount < lastLine * lineLength && this.pixelCount % stripPixels < referenceLimit) {
                        if (this.pixelCount % lineLength == 0) {
                            this.nextRuns = new int[lineLength + 1];
                            this.nextRunIndex = 0;
                        }
                        int[] runIndexRef = {this.runIndex};
                        int[] nextRunIndexRef = {this.nextRunIndex};
                        this.pixelCount += this.encodeRowRuns(pixels, index, endIndex, lineLength, this.encoder, this.runs, runIndexRef, this.nextRuns, nextRunIndexRef, false);
                        this.runIndex = runIndexRef[0];
                        this.nextRunIndex = nextRunIndexRef[0];
                        if (this.pixelCount % lineLength == 0) {
                            this.runs = this.nextRuns;
                        }
                    } else {
                        int[] runIndexRef = {this.runIndex};
                        int[] nextRunIndexRef = {this.nextRunIndex};
                        this.pixelCount += this.encodeRowRuns(pixels, index, endIndex, lineLength, this.encoder, this.runs, runIndexRef, null, nextRunIndexRef, true);
                        this.runIndex = runIndexRef[0];
                        this.nextRunIndex = nextRunIndexRef[0];
                    }
                }
                break;
            }
            default:
                // Any other compression value is rejected.
                throw new ArgumentOutOfRangeException(StringFormatter.format("Compression {0} is not supported", new Object[]{this.getCompression()}));
        }
    }

    /**
     * lineLength receives the current run's start and offset[0] its length, so num4 is the column
     * where the color changes; position[0] and rleIndex[0] walk the reference runs. While the next
     * reference run ends left of num4, a pass code is written and the start moves up to that end.
     * If the reference change then lies within 3 columns of num4, a vertical code is written.
     * Otherwise the last reference run is stepped back and true is returned so the caller uses
     * horizontal mode.
     */
    private static boolean encodeRun(int lineLength, int[] offset, int[] position, int[] rle, int[] rleIndex, BitWriter bwte) {
        boolean b = false;
        int num4 = lineLength + offset[0];
        boolean flag = true;
        while (flag) {
            flag = false;
            if (rleIndex[0] < rle.length) {
                position[0] += rle[rleIndex[0]++];
            }
            // Rewinds two runs at a time while the reference position would still lie past the
            // start after rewinding, keeping the color parity of the reference runs.
            while ((position[0] > lineLength) && (rleIndex[0] > 2) && (((position[0] - rle[rleIndex[0] - 1]) - rle[rleIndex[0] - 2]) > lineLength)) {
                position[0] -= rle[rleIndex[0] - 1] + rle[rleIndex[0] - 2];
                rleIndex[0] -= 2;
            }
            // Advances two runs at a time until the reference position passes the start; at column
            // 0 nothing advances, and the rleIndex bound keeps both reads inside rle.
            while ((lineLength > 0) && (position[0] <= lineLength) && (rleIndex[0] < (rle.length - 1))) {
                position[0] += rle[rleIndex[0]++];
                position[0] += rle[rleIndex[0]++];
            }
            int num = position[0];
            if (rleIndex[0] < rle.length) {
                num += rle[rleIndex[0]];
            }
            // Example: start 10 and length 5 give num4 15. With reference position 11 and next run
            // 2, num 13 is below 15, so a pass code is written, the length becomes 5 - (13 - 10) =
            // 3, the start moves to 13 and the search repeats.
            if (num < num4) {
                bwte.write(CcittCode.passCode());
                offset[0] -= num - lineLength;
                lineLength = num;
                position[0] = num;
                rleIndex[0]++;
                flag = true;
            }
        }
        // num2 is the distance from the reference change to the current change; a reference at 14
        // and a change at 15 give -1 and a vertical code. Beyond ±3, position and rleIndex step
        // back one run so the next search resumes from the same reference point.
        int num2 = position[0] - num4;
        if ((num2 >= -3) && (num2 <= 3)) {
            bwte.write(CcittCode.verticalCode(num2));
        } else {
            position[0] -= rle[--rleIndex[0]];
            b = true;
        }

        return b;
    }

    /**
     * Writes the mode code followed by two runs.
     *
     * @param bitWriter  The bit writer.
     * @param codecState State of the codec.
     * @param a0Position Length of the first run.
     * @param a1Position Length of the second run.
     */
    private static void writeRunPair(BitWriter bitWriter, RowState codecState, int a0Position, int a1Position) {
        // Horizontal mode code 001.
        CcittCode horizontal = new CcittCode();
        // The first run uses RowState's first color and the second its second color, so the codes
        // depend on how far the caller has advanced the state.
        horizontal.setValue(1);
        horizontal.setBitLength(3);
        bitWriter.write(horizontal);
        writeRun(bitWriter, codecState.getFirstColor(), a0Position);
        writeRun(bitWriter, codecState.getSecondColor(), a1Position);
    }

    /**
     * Each color change ends a run, whose length is stored in nextRuns when given. The run is
     * coded through encodeRun unless a horizontal pair is pending. When encodeRun declines, the
     * run length is kept in offset and flag3 stays set, so the next change writes both runs with
     * writeRunPair. flag2 decides whether the line is padded at row end, and the return value is
     * the number of pixels consumed.
     */
    private int encodeRowRuns(int[] src, int srcIndex, int endIndex, int width, BitWriter dst, int[] rle, int[] rleIndex, int[] nextRuns, int[] nextRunIndex, boolean flag2) {
        int from = this.codecState.getBaseline();
        int pixelCount = this.runLength;
        int offset = 0;
        boolean flag3 = false;
        for (int index = srcIndex; index < endIndex; index++) {
            int to = src[index];
            // A run ends where the weighted luminance leaves the current color's range
            if (MathHelper2.abs((((((to >> 0x10) & 0xff) * 30) + (((to >> 8) & 0xff) * 0x3b)) + ((to & 0xff) * 11)) - from) > 12750) {
                if (nextRuns != null) {
                    nextRuns[nextRunIndex[0]++] = pixelCount;
                }
                if (flag3) {
                    writeRunPair(dst, this.codecState, offset, pixelCount);
                    flag3 = false;
                } else {
                    int[] numArray = {pixelCount};
                    int[] numArray2 = {this.runCount};
                    // encodeRun gets the run's start column (position minus its length) and may
                    // shorten the run through pass codes; num7 keeps the shortened length for a
                    // later horizontal pair.
                    flag3 = encodeRun((position - numArray[0]), numArray, numArray2, rle, rleIndex, dst);
                    int num7 = numArray[0];
                    this.runCount = numArray2[0];
                    if (flag3) {
                        offset = num7;
                    }
                }
                this.codecState.advance();
                from = this.codecState.getBaseline();
                pixelCount = 0;
            }
            pixelCount++;
            position++;
            // At row end the final run is coded the same way; if encodeRun declines here, the
            // state advances and the run is written as a horizontal pair with an empty second run.
            if (position == width) {
                if (nextRuns != null) {
                    nextRuns[nextRunIndex[0]++] = pixelCount;
                }
                if (flag3) {
                    writeRunPair(dst, this.codecState, offset, pixelCount);
                    flag3 = false;
                } else {
                    int[] numArray3 = {pixelCount};
                    int[] numArray4 = {this.runCount};
                    flag3 = encodeRun((position - numArray3[0]), numArray3, numArray4, rle, rleIndex, dst);
                    int num9 = numArray3[0];
                    this.runCount = numArray4[0];
                    if (flag3) {
                        this.codecState.advance();
                        writeRunPair(dst, this.codecState, num9, 0);
                    }
                }
                // Row end resets the column, the partial run and the reference position; runIndex
                // and runs are reset by the caller instead.
                this.codecState.endRow();
                from = this.codecState.getBaseline();
                if (flag2) {
                    dst.padLine();
                }
                dst.flushLine();
                pixelCount = 0;
                position = 0;
                this.runCount = 0;
            }
        }
        // The leftover run length is kept so a row split across calls keeps counting where it
        // stopped.
        this.runLength = pixelCount;
        return (endIndex - srcIndex);
    }

    /**
     * Each run is written as soon as the color changes, then the state advances; a row whose first
     * pixel lies outside the baseline therefore emits a zero-length run first. Run lengths are
     * stored into rle from rleIndex when an array is given, but the index stays local to this
     * call. At row end the last run is written, the line is padded and flushed, and RowState moves
     * to the next row.
     */
    private int encodeRowRunsSimple(int[] src, int srcIndex, int endIndex, int width, BitWriter dst, int[] rle, int rleIndex) {
        int from = this.codecState.getBaseline();
        int num = this.runLength;
        for (int i = srcIndex; i < endIndex; i++) {
            int to = src[i];
            int num5 = (((((to >> 0x10) & 0xff) * 30) + (((to >> 8) & 0xff) * 0x3b)) + ((to & 0xff) * 11)) - from;
            if (num5 < 0) {
                num5 = -num5;
            }
            if (num5 > 12750) {
                if (rle != null) {
                    rle[rleIndex++] = num;
                }
                writeRun(dst, this.codecState.getSecondColor(), num);
                this.codecState.advance();
                from = this.codecState.getBaseline();
                num = 0;
            }
            num++;
            position++;
            if (position == width) {
                if (rle != null) {
                    rle[rleIndex++] = num;
                }
                writeRun(dst, this.codecState.getSecondColor(), num);
                dst.padLine();
                dst.flushLine();
                this.codecState.endRow();
                from = this.codecState.getBaseline();
                num = 0;
                position = 0;
            }
        }
        this.runLength = num;
        return (endIndex - srcIndex);
    }

    /**
     * Writes the EOL code.
     *
     * @param dst       The destination.
     * @param T4Options The T4 options.
     * @param group     The group.
     * @param line      The line.
     */
    private void writeEol(BitWriter dst, long T4Options, int group, int line) {
        CcittCode empty = new CcittCode();
        empty.setValue(1);
        empty.setBitLength(12);
        if ((T4Options & 1L) == 1L) {
            empty.setValue(empty.getValue() * 2);
            if ((line % group) == 0) {
                empty.setValue(empty.getValue() + 1);
            }

            empty.setBitLength(empty.getBitLength() + 1);
        }

        dst.write(empty);
    }

    /**
     * Color 0 selects the white table, any other the black table. The run is split greedily: the
     * extended code at index 12 repeats while it fits, then one extended code at index
     * (runLength>>6)-28, then one color-table makeup at (runLength>>6)+63, and finally the
     * terminating code for the remainder. For a run of 200 the makeup index is 3 + 63 = 66.
     */
    private static void writeRun(BitWriter encoder, int color, int runLength) {
        int[] tab = (color == 0) ? ElementSizes.getWhiteTable() : ElementSizes.getBlackTable();
        CcittCode empty = CcittCode.codeFor(ElementSizes.getExtendedTable(), 12);
        while (runLength >= empty.getRunLength()) {
            runLength -= empty.getRunLength();
            encoder.write(empty);
        }

        if (runLength >= CcittCode.codeFor(ElementSizes.getExtendedTable(), 0).getRunLength()) {
            empty = CcittCode.codeFor(ElementSizes.getExtendedTable(), (runLength >> 6) - 28);
            encoder.write(empty);
            runLength -= empty.getRunLength();
        }

        if (runLength >= CcittCode.codeFor(tab, 0x40).getRunLength()) {
            empty = CcittCode.codeFor(tab, (runLength >> 6) + 0x3f);
            encoder.write(empty);
            runLength -= empty.getRunLength();
        }

        empty = CcittCode.codeFor(tab, runLength);
        encoder.write(empty);
    }

    /**
     * Byte input is not supported; only decodeInts produces output.
     */
    @Override
    public void decodeBytes(byte[] src, Rectangle2 bounds, RowSink dst, RawDataSettings2 settings) {
        throw new NotImplementedException();
    }
}
