package com.belvovio.signature.internal.codec2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.BitPacker;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.RunState;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.TableEntry;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.Rectangle;
import com.belvovio.signature.internal.core.api.shared.internal.huffman.HuffmanTables;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.imaging.tiff.TiffChunkCodec;
import com.belvovio.signature.internal.core.api.shared.internal.tiffenums.TiffCompression;
import com.belvovio.signature.internal.core.api.shared.internal.tiffoptions.TiffOptions;
import com.belvovio.signature.internal.core.api.shared.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.api.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;

/**
 * TIFF CCITT encoder.
 */
public class CcittCodec extends TiffChunkCodec
{
    /**
     * Bits coder
     */
    private final RunState bitCoder;

    /**
     * Last upper run array
     */
    private int[] refRuns;

    /**
     * Current run array
     */
    private int[] curRuns;

    /**
     * Current run
     */
    private int runIndex;

    /**
     * Current color index
     */
    private int colorIndex;

    /**
     * Pixel position
     */
    private int pixelPos;

    /**
     * Pixels in row
     */
    private int linePixels;

    /**
     * Last run size
     */
    private int runLength;

    /**
     * Reference point for horizontal
     */
    private int refIndex;

    /**
     * Result data
     */
    private BitPacker ccittWriter;

    /**
     * Initializes a new instance of the {@link CcittCodec} class.
     * @param options The TIFF options.
     * @param width The image tile/strip width.
     * @param height The image tile/strip height.
     */
    public CcittCodec(TiffOptions options, int width, int height)
    {
        super(options, width, height);

        // Initialize bits coder
        this.bitCoder = new RunState(getWidth(), getOptions().getPhotometric() == 0);
    }

    /**
     * This method encodes the specified strip/tile data given as array of integers.
     *
     * @param data The strip/tile data to encode.
     * @param rect The rectangle to encode.
     * @param dataStream The output data stream.
     */
    @Override
    public void encodeInts(int[] data, Rectangle rect, StreamSink dataStream)   {
        // Initialize CCITT writer
        if (ccittWriter == null) {
            // Created once and bound to the first call's stream; streams passed to later calls are
            // ignored.
            ccittWriter = new BitPacker(dataStream, getWidth());
        }

        // Check data encoding
        switch (getCompression()) {
            // TIFF compression 2 (Modified Huffman): each row is coded on its own with no
            // reference row, and every row ends byte aligned.
            case 2:
                // Encode pixel runs without reference rows
                encodeRowPixels(data, 0, data.length, getWidth(), ccittWriter, null, 0);
                break;
            case 3:
                // Get CCITT options
                long options = getOptions().getT4Options();
                // T4Options bits: 1 selects 2D coding, 2 selects uncompressed mode, and 4 adds
                // fill bits before each row prefix.
                boolean byteAlignment = ((options & 4L) == 4L);
                // k is the 1D row period. Without 2D coding every row is 1D. With 2D coding, the
                // first row of each k-row group (k = rows per strip) is 1D and the rest are 2D.
                int k = 1;
                if (((options & 1L) == 1L))   {
                    k = getRowsPerStrip();
                } else if (((options & 2L) == 2L)) {
                    throw new NotSupportedException("The Uncompressed options are not supported by CCITT codec at the moment.");
                }

                // Encode pixels
                for (int i = 0; i < data.length; i += getWidth()) {
                    // Calculate next row end position
                    int rowEnd = MathUtil.min(data.length, i + getWidth());

                    // Check if a new row starts
                    if (pixelPos % getWidth() == 0) {
                        // Align row
                        if (byteAlignment) {
                            // Pads with zero bits before the prefix. The count is the bit count
                            // mod 8 minus 4, wrapped into 0..7. Example: a bit count mod 8 of 2
                            // gives 6 fill bits.
                            int aligned = ccittWriter.getBitCount() % 8 - 4;
                            if (aligned < 0) {
                                aligned += 8;
                            }
                            TableEntry fill = new TableEntry();
                            fill.setSecond(0);
                            fill.setFirst(aligned);
                            ccittWriter.writeCode(fill);
                        }

                        // Write current row prefix
                        writeRowPrefix(ccittWriter, options, k, pixelPos / getWidth());
                        colorIndex = 0;
                    }

                    // Check if current K iteration
                    if (pixelPos % (getWidth() * k) < getWidth()) {
                        // Check if a new row starts
                        if (pixelPos % getWidth() == 0) {
                            // The 1D row's runs are recorded here to serve as the reference for
                            // the next row.
                            refRuns = new int[getWidth() + 1];
                        }

                        // Encode row pixel runs one-dimensionally
                        pixelPos += encodeRowPixels(data, i, rowEnd, getWidth(), ccittWriter, refRuns, colorIndex);
                    } else if (pixelPos % (getWidth() * k) < getWidth() * (k - 1)) {
                        // Check if a new row starts
                        if (pixelPos % getWidth() == 0) {
                            // Middle rows of a k-group record their runs for the following row.
                            // The group's last row records none, since the row after it is 1D
                            // again. Example, k = 4: row 0 is 1D, rows 1 and 2 record, row 3 does
                            // not.
                            curRuns = new int[getWidth() + 1];
                            runIndex = 0;
                        }

                        // Encode row pixel runs
                        int[] colorIndex = {this.colorIndex};
                        // Single-element arrays carry colorIndex and runIndex into and out of
                        // encodeRowRuns; the fields are updated from them afterwards.
                        int[] runIndex = {this.runIndex};
                        pixelPos += encodeRowRuns(data, i, rowEnd, getWidth(), ccittWriter, refRuns, colorIndex, curRuns, runIndex, true);
                        this.colorIndex = colorIndex[0];
                        this.runIndex = runIndex[0];
                        // The current row's runs become the reference for the next row.
                        refRuns = curRuns;
                    } else {
                        // Encode row pixel runs
                        int[] colorIndex = {this.colorIndex};
                        int[] runIndex = {this.runIndex};
                        pixelPos += encodeRowRuns(data, i, rowEnd, getWidth(), ccittWriter, refRuns, colorIndex, (int[])null, runIndex, true);
                        this.colorIndex = colorIndex[0];
                        this.runIndex = runIndex[0];
                    }

                }
                break;
            case 4:
                // TIFF compression 4 (T.6): every row is 2D, and the reference is reset every k =
                // rows-per-strip rows.
                k = getRowsPerStrip();

                for (int i = 0, rowEnd; i < data.length; i = rowEnd) {
                    // Check if a new row starts
                    if (pixelPos % getWidth() == 0) {
                        // colorIndex is reset at each row start; encodeRunEdge uses it as its
                        // reference run index.
                        this.colorIndex = 0;
                    }

                    // Calculate next row end position
                    rowEnd = MathUtil.min(data.length, i + getWidth() - pixelPos % getWidth());

                    // Check if current K iteration
                    if (pixelPos % (getWidth() * k) == 0) {
                        // Prepare reference array
                        refRuns = new int[1];
                        // The reference for the first row of a group is a single run spanning the
                        // whole width.
                        refRuns[0] = getWidth();
                    }

                    // Check current iteration kind
                    if (pixelPos < (getHeight() - 1) * getWidth() && pixelPos % (getWidth() * k) < getWidth() * (k - 1)) {
                        // Check if a new row starts
                        if (pixelPos % getWidth() == 0) {
                            // Rows that are neither the last row of the strip/tile nor last in
                            // their k-group record runs and are not byte aligned. The other rows
                            // record none and are byte aligned.
                            curRuns = new int[getWidth() + 1];
                            runIndex = 0;
                        }

                        // Encode row pixel runs
                        int[] colorIndex = {this.colorIndex};
                        int[] runIndex = {this.runIndex};
                        pixelPos += encodeRowRuns(data, i, rowEnd, getWidth(), ccittWriter, refRuns, colorIndex, curRuns, runIndex, false);
                        this.colorIndex = colorIndex[0];
                        this.runIndex = runIndex[0];
                        if (pixelPos % getWidth() == 0) {
                            refRuns = curRuns;
                        }
                    } else {
                        // Encode row pixel runs
                        int[] colorIndex = {this.colorIndex};
                        int[] runIndex = {this.runIndex};
                        pixelPos += encodeRowRuns(data, i, rowEnd, getWidth(), ccittWriter, refRuns, colorIndex, (int[])null, runIndex, true);
                        this.colorIndex = colorIndex[0];
                        this.runIndex = runIndex[0];
                    }
                }
                break;
            default:
                // Any other compression value is rejected.
                throw new ArgumentOutOfRangeException(
                        StringHelper.format("Compression {0} is not supported",
                                new Object[]{EnumFormatter.format(TiffCompression.class, getCompression())}));
        }
    }

    /**
     * Encodes current run using pass and vertical modes, or reports that horizontal mode is needed.
     * @param width The current row position.
     * @param color Current run length.
     * @param refPosition The reference position.
     * @param referenceRuns The reference runs array.
     * @param refIndex The reference run index.
     * @param writer The writer, which results current code into buffer.
     * @return True - will be used new horizontal mode, False - current vertical mode.
     */
    private static boolean encodeRunEdge(int width, int[] color, int[] refPosition, int[] referenceRuns, int[]refIndex, BitPacker writer)
    {
        // runWidth is the end of the current run: start position width plus run length color[0].
        // It is not recomputed when pass mode moves width forward.
        int runWidth = width + color[0], dv;
        boolean vertical = true;

        while (vertical) {
            vertical = false;
            // Check if next run is valid
            if (refIndex[0] < referenceRuns.length) {
                // Get next reference position
                refPosition[0] += referenceRuns[refIndex[0]++];
            }

            // Move reference position back while it is past the current position
            while (refPosition[0] > width && refIndex[0] > 2
                    && refPosition[0] - referenceRuns[refIndex[0] - 1]
                    - referenceRuns[refIndex[0] - 2] > width) {
                // Steps back two runs at a time, so the reference stays on a run of the same
                // color.
                refPosition[0] -= referenceRuns[refIndex[0] - 1]
                        + referenceRuns[refIndex[0] - 2];
                refIndex[0] -= 2;
            }

            // Skip previous run (not affected yet)
            while ((width > 0) && (refPosition[0] <= width) && (refIndex[0] < referenceRuns.length - 1)) {
                // Skips pairs of runs until the reference passes the current position.
                refPosition[0] += referenceRuns[refIndex[0]++];
                refPosition[0] += referenceRuns[refIndex[0]++];
            }

            // Check reference array
            int refPos = (refIndex[0] < referenceRuns.length) ? refPosition[0] + referenceRuns[refIndex[0]] : refPosition[0];

            // Check reference run position
            if (refPos < runWidth)
            {
                // Write pass mode
                writer.writeCode(TableEntry.pass());

                // Get next current position
                color[0] -= refPos - width;
                // Pass mode: the reference run ends before the current run does. The position
                // moves to refPos, the run shrinks by the distance covered, and the search
                // repeats. Example: width 10, run 20 and refPos 25 give width 25 and run 5, while
                // runWidth stays 30.
                width = refPos;
                refPosition[0] = refPos;

                // Get next reference position
                refIndex[0]++;

                vertical = true;
                continue;
            }

            // Check current writing mode
            dv = refPosition[0] - runWidth;
            // Offsets within ±3 have a vertical mode code; wider offsets need horizontal mode.
            if (dv >= -3 && dv <= 3)
            {
                // Write vertical mode code
                writer.writeCode(TableEntry.vertical(dv));
            }
            else
            {
                // Write reference run back
                refPosition[0] -= referenceRuns[--refIndex[0]];

                // Horizontal mode is required
                return true;
            }
        }

        // Vertical mode code was written
        return false;
    }

    /**
     * Encodes next codes in horizontal mode.
     * @param writer The writer, which results code into buffer.
     * @param state The code writing state.
     * @param run1 The first run length.
     * @param run2 The second run length.
     */
    private static void encodeRunPair(BitPacker writer, RunState state, int run1, int run2)
    {
        // Write horizontal mode code
        writer.writeCode(TableEntry.horizontal());

        // Write first and second run codes
        writeRunCode(writer, state.getNextColorIndex(), run1);
        writeRunCode(writer, state.getColorIndex(), run2);
    }

    /**
     * Encodes pixel runs.
     * @param data The data.
     * @param beginIndex The begin pixel index.
     * @param endIndex The end pixel index.
     * @param width The strip/tile width.
     * @param writer The writer, which results current code into buffer.
     * @param referenceRuns The reference runs array.
     * @param currentColor Current encoding position color.
     * @param currentRuns Current encoding position runs.
     * @param runIndex Current encoding position run index.
     * @param aligned Whether each row is byte aligned.
     * @return Processed pixels count.
     */
    private int encodeRowRuns(int[] data, int beginIndex, int endIndex, int width, BitPacker writer,
                              int[] referenceRuns, int[] currentColor, int[] currentRuns, int[] runIndex, boolean aligned)
    {
        // Encode row pixels
        int pixels = beginIndex;
        // Intensity of the color being run. runLength and linePixels carry a partly scanned row
        // over from the previous call.
        int currentValue = bitCoder.getColorValue();
        int currentRun = runLength;
        int lastRun = 0;
        boolean pendingRuns = false;

        while (pixels < endIndex) {
            // Check if pixels are equals
            int intensity = data[pixels];
            // Weighted intensity of the R, G and B bytes with weights 30, 59 and 11, ranging from
            // 0 to 25500. The 12750 threshold below is half that range. Example: gray 128 gives
            // 12800, which differs from a color value of 0 by more than 12750.
            int currentIntensity = (((((intensity >> 16) & 255) * 30)
                    + (((intensity >> 8) & 255) * 59) + ((intensity & 255) * 11)));

            // Calculate intensity difference
            if (MathUtil.abs(currentIntensity - currentValue) > 12750) {
                // Write current line
                if (currentRuns != null) {
                    // The run is recorded before coding, so the next row can use it as its
                    // reference.
                    currentRuns[runIndex[0]++] = currentRun;
                }

                // Check the pending runs
                if (pendingRuns) {
                    // Write pending runs
                    encodeRunPair(writer, bitCoder, lastRun, currentRun);
                    pendingRuns = false;
                } else {
                    // Write current run
                    int[] currentRun1 = new int[]{currentRun};
                    int[] currentRef = new int[]{refIndex};
                    // The position passed is where the current run starts. encodeRunEdge receives
                    // refIndex as its reference position and currentColor as its reference run
                    // index.
                    pendingRuns = encodeRunEdge(linePixels - currentRun1[0], currentRun1, currentRef, referenceRuns, currentColor, writer);
                    int edgeRun = currentRun1[0];
                    refIndex = currentRef[0];

                    if (pendingRuns) {
                        // Keeps the run, possibly shortened by pass modes, for the horizontal
                        // pair.
                        lastRun = edgeRun;
                    }
                }

                // Switch bit coder state
                bitCoder.advanceColor();
                currentRun = 0;
                currentValue = bitCoder.getColorValue();
            }

            // Increment runs
            currentRun++;
            // linePixels counts the row across calls; a row ends only when it reaches width.
            linePixels++;

            // Check if complete line is scanned
            if (linePixels == width) {
                // Write current run
                if (currentRuns != null) {
                    currentRuns[runIndex[0]++] = currentRun;
                }

                // Check the pending runs
                if (pendingRuns) {
                    // Write horizontal mode
                    encodeRunPair(writer, bitCoder, lastRun, currentRun);
                    pendingRuns = false;
                } else {
                    // Write current run
                    int[] currentRun1 = new int[]{currentRun};
                    int[] currentRef = new int[]{refIndex};
                    pendingRuns = encodeRunEdge(linePixels - currentRun1[0], currentRun1, currentRef, referenceRuns, currentColor, writer);
                    int edgeRun = currentRun1[0];
                    refIndex = currentRef[0];

                    if (pendingRuns) {
                        // Switch bit coder state
                        bitCoder.advanceColor();
                        // The row ended while horizontal mode was pending with no following run,
                        // so the pair is closed with a zero-length second run.
                        encodeRunPair(writer, bitCoder, edgeRun, 0);
                    }
                }

                // Reset coder
                bitCoder.resetColor();
                currentValue = bitCoder.getColorValue();
                currentRun = 0;

                // Align current code
                if (aligned) {
                    writer.byteAlign();
                }

                // Finish current writer
                writer.finish();
                linePixels = 0;
                // The reference position restarts with each row.
                refIndex = 0;
            }

            pixels++;
        }

        // Saves the partly scanned run for the next call.
        runLength = currentRun;

        // Return processed pixels count
        return endIndex - beginIndex;
    }

    /**
     * Encodes pixel runs.
     * @param data The data.
     * @param beginIndex The begin pixel index.
     * @param endIndex The end pixel index.
     * @param width The strip/tile width.
     * @param writer The encoding data writer.
     * @param runs The runs array to fill, or null.
     * @param runIndex The starting index in the runs array.
     * @return Processed pixels count.
     */
    private int encodeRowPixels(int[] data, int beginIndex, int endIndex, int width, BitPacker writer, int[] runs, int runIndex)
    {
        // Encode row pixels
        int pixels = beginIndex;
        int currentValue = bitCoder.getColorValue();
        int currentRun = runLength;

        while (pixels < endIndex) {
            // Check if pixels are equals
            int currentIntensity = data[pixels];
            // Same intensity as in encodeRowRuns, with the absolute difference taken inline.
            int intensity = ((currentIntensity >> 16) & 255) * 30 + ((currentIntensity >> 8) & 255) * 59 + ((currentIntensity & 255) * 11) - currentValue;
            if (intensity < 0) {
                intensity = -intensity;
            }

            // Calculate intensity difference
            if (intensity > 12750) {
                // Write current line
                if (runs != null) {
                    // Records the run before coding it. A change on a row's first pixel records
                    // and writes a zero-length run.
                    runs[runIndex++] = currentRun;
                }

                // Write last line
                writeRunCode(writer, bitCoder.getColorIndex(), currentRun);

                // Switch bit coder state
                bitCoder.advanceColor();
                currentRun = 0;
                currentValue = bitCoder.getColorValue();
            }

            // Increment runs
            currentRun++;
            linePixels++;

            // Check if complete line is scanned
            if (linePixels == width) {
                // Write current line
                if (runs != null) {
                    runs[runIndex++] = currentRun;
                }

                // Write last line
                writeRunCode(writer, bitCoder.getColorIndex(), currentRun);

                // Align and finish current data chunk
                writer.byteAlign();
                // Every row ends byte aligned.
                writer.finish();

                // Reset coder
                bitCoder.resetColor();
                currentValue = bitCoder.getColorValue();
                currentRun = 0;
                linePixels = 0;
            }

            pixels++;
        }

        runLength = currentRun;

        // Return processed pixels count
        return endIndex - beginIndex;
    }

    /**
     * Writes the prefix of new row.
     * @param writer The writer, which results code into buffer.
     * @param options The CCITT options.
     * @param k The options value.
     * @param rowNumber Current row encoding position.
     */
    private void writeRowPrefix(BitPacker writer, long options, int k, int rowNumber)
    {
        // Write prefix
        TableEntry prefix = new TableEntry();
        prefix.setSecond(1);
        // A 12-bit code with value 1 (the EOL code).
        prefix.setFirst(12);

        if (((options & 1L) == 1L)) {
            // With 2D coding, a tag bit is appended to make a 13-bit prefix: 1 marks a 1D row and
            // 0 a 2D row. Example: with k = 4, row 0 gives value 3 and row 1 gives value 2.
            prefix.setSecond(prefix.getSecond() * 2);

            if (rowNumber % k == 0) {
                prefix.setSecond(prefix.getSecond() + 1);
            }
            prefix.setFirst(prefix.getFirst() + 1);
        }

        writer.writeCode(prefix);
    }

    /**
     * Writes Huffman code that represents color run.
     * @param writer The writer, which results code into buffer.
     * @param colorIndex The color index. 0 - is white, 1 - is black.
     * @param code The run length to encode.
     */
    private static void writeRunCode(BitPacker writer, int colorIndex, int code)
    {
        // Select table according to the color
        int[] table = (colorIndex == 0) ? HuffmanTables.white() : HuffmanTables.black();

        // Get the largest makeup code table entry
        TableEntry tableEntry = TableEntry.ofTable(HuffmanTables.makeup(), 0x0c);

        // Write the largest makeup code while the run still covers it
        while (code >= tableEntry.getThird()) {
            // Reduce current code by the makeup value
            code -= tableEntry.getThird();

            // Write the makeup code
            writer.writeCode(tableEntry);
        }

        // Check if code greater than makeup
        if (code >= TableEntry.ofTable(HuffmanTables.makeup(), 0).getThird()) {
            // Get the makeup code
            int id = (code >> 6) - 28;

            // Write part of current code that is multiple of 64
            tableEntry = TableEntry.ofTable(HuffmanTables.makeup(), id);
            // The index is code >> 6 minus 28; this entry's run length is then subtracted.
            writer.writeCode(tableEntry);

            // Now decrement the code for this value
            code -= tableEntry.getThird();
        }

        // Check if code greater than normal
        if (code >= TableEntry.ofTable(table, 64).getThird()) {
            // Get the makeup code
            int id = (code >> 6) + 63;

            // Write part of current code that is multiple of 64
            tableEntry = TableEntry.ofTable(table, id);
            // The index (code >> 6) + 63 picks the color's multiple-of-64 entry. Example: code 64
            // gives index 64 and code 200 gives index 66.
            writer.writeCode(tableEntry);

            // Now decrement the code for this value
            code -= tableEntry.getThird();
        }

        // Get the terminating code
        tableEntry = TableEntry.ofTable(table, code);
        // The remainder must fall within the terminating entries of the color table.
        writer.writeCode(tableEntry);
    }

    @Override
    public void encodeBytes(byte[] data, Rectangle rect, StreamSink dataStream, RenderParams parms)   {
        // Only int data is supported; byte input always throws.
        throw new NotImplementedException();
    }
}
