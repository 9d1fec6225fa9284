package com.belvovio.signature.internal.c.a.b.internal.codec3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.bitcodec.BilevelRuns;
import com.belvovio.signature.internal.c.a.b.internal.bitcodec.BitWriter;
import com.belvovio.signature.internal.c.a.b.internal.bitcodec.CodeEntry;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ccitt.CcittRunTables;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.PixelProcessor;
import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 CCITT Group 3 and Group 4 fax compression.
 */
public class CcittFaxEncoder extends PixelProcessor {

    /**
     Pixel level  
     */
    private final BilevelRuns lineCoder;

    /**
     Run lengths of the reference line  
     */
    private int[] refRuns;

    /**
     Run lengths of the coding line  
     */
    private int[] codingRuns;

    /**
     Write position in the coding line  
     */
    private int refIndex;

    /**
     Position in the reference line  
     */
    private int currentColor;

    /**
     Number of pixels processed so far  
     */
    private int columnPos;

    /**
     Pixels in current line  
     */
    private int rowPixels;

    /**
     Length of the run still open from the previous call  
     */
    private int runLength;

    /**
     Accumulated position on the reference line  
     */
    private int pendingBits;

    /**
     Binary bits buffer  
     */
    private BitWriter bitWriter;

    /**
     Initializes a new instance of the CcittFaxEncoder class.

     @param options The TIFF options.
    @param width The width.
    @param height The height.
     */
    public CcittFaxEncoder(TiffOptions2 options, int width, int height) {
        super(options, width, height);
        // The second argument is true for photometric interpretation 0, which is WhiteIsZero in
        // TIFF.
        lineCoder = new BilevelRuns(this.rowWidth(), (getOptions().getPhotometricInterpretation() == 0));
    }

    /**
     Encodes pixel data using CCITT encoder.

     @param data The pixels array.
     @param imageBlock Information about image block.
     @param stream TIFF stream.
     */
    @Override
    public void process(final int[] data, final Rectangle2 imageBlock, final StreamFlusher stream) {
        // Created on the first block and kept, so bit position and run state carry over between
        // calls.
        if (bitWriter == null) {
            bitWriter = new BitWriter(stream, rowWidth());
        }

        // These are TIFF compression values: 2 is modified Huffman, 3 is T.4 and 4 is T.6. Any
        // other value throws.
        switch (getCompression()) {
            case 2:
                // Encode Huffman run length.
                encodeRowRunsPlain(data, 0, data.length, rowWidth(), bitWriter, null, 0);
                break;

            case 3:
                final long t4Options = getOptions().getT4Options();
                // T4Options bits: bit 0 selects the group size k, bit 1 is uncompressed mode, bit
                // 2 adds fill bits before each EOL.
                final boolean oneDimension = (t4Options & 1) == 1;
                final boolean uncompressedMode = (t4Options & 2) == 2;
                final boolean fillBits = (t4Options & 4) == 4;

                // k is the 2-D group size
                int k = 1;
                // Within each group of k rows, the first row is coded 1-D and records its runs as
                // the next reference. The rows after it are coded 2-D, and the last one records
                // nothing. With k = 4, row 0 is 1-D, rows 1 and 2 are 2-D and recorded, and row 3
                // is 2-D and unrecorded. With k = 1 every row is 1-D. Uncompressed mode is
                // rejected only when bit 0 is clear.
                if (oneDimension) {
                    k = getGroupSize();
                } else if (uncompressedMode) {
                    throw new NotSupportedException2("The Uncompressed options are not supported by CCITT codec at the moment.");
                }

                // Steps one row at a time. procLen is an end index clamped to data.length.
                // columnPos carries the position across calls, so a row split between blocks
                // resumes where it stopped.
                for (int i = 0, procLen; i < data.length; i = procLen) {
                    // Use the process count to avoid
                    // reading beyond the end of the buffer.
                    procLen = MathUtil.min(data.length, i + rowWidth() - columnPos % rowWidth());

                    // add fill bits if necessary
                    if ((columnPos % rowWidth()) == 0) {
                        if (fillBits) {
                            // The fill length is (bits written mod 8) − 4, wrapped into 0..7. With
                            // 3 bits written this gives −1, so 7 fill bits.
                            int fills = (bitWriter.getBitsWritten() % 8) - 4;

                            if (fills < 0) fills += 8;

                            // write fill bits;
                            CodeEntry fillCode = new CodeEntry();
                            fillCode.setMode(0);
                            fillCode.setLength(fills);
                            bitWriter.writeBits(fillCode);
                        }

                        // Each row starts with EOL marker
                        writeEolMarker(bitWriter, t4Options, k, columnPos / rowWidth());

                        // The reference-line index restarts with every row.
                        currentColor = 0;
                    }

                    // Now for 2-D encoding
                    if ((columnPos % (rowWidth() * k)) < rowWidth()) {
                        // T.4 line in compression coding mode
                        if ((columnPos % rowWidth()) == 0) {
                            // Create a new reference line that is one item larger for
                            // storing the lines and the fictional line on the right side
                            refRuns = new int[rowWidth() + 1];
                        }

                        // encode this one in 1-D mode
                        columnPos += encodeRowRunsPlain(
                                data,
                                i,
                                procLen,
                                rowWidth(),
                                bitWriter,
                                refRuns,
                                currentColor);
                    } else if ((columnPos % (rowWidth() * k)) < (rowWidth() * (k - 1))) {
                        // T.4 line in 2-dimensional coding mode
                        if ((columnPos % rowWidth()) == 0) {
                            // Create a new reference line that is one item larger for
                            // storing the lines and the fictional line on the right side
                            codingRuns = new int[rowWidth() + 1];
                            // A new run array per row keeps the previous coding line, now the
                            // reference, from being overwritten. The write position restarts with
                            // it.
                            refIndex = 0;
                        }

                        // Coding line
                        int[] colorHolder = {currentColor};
                        // One-element arrays let encodeRowRuns update the reference index and
                        // write position; both are copied back below.
                        int[] indexHolder = {refIndex};
                        columnPos += encodeRowRuns(
                                data,
                                i,
                                procLen,
                                rowWidth(),
                                bitWriter,
                                refRuns,
                                colorHolder,
                                codingRuns,
                                indexHolder,
                                true,
                                false);
                        currentColor = colorHolder[0];
                        refIndex = indexHolder[0];

                        // This row's runs become the reference for the next row.
                        if ((columnPos % rowWidth()) == 0) {
                            refRuns = codingRuns;
                        }
                    } else {
                        // flush
                        int[] colorHolder = {currentColor};
                        int[] indexHolder = {refIndex};
                        columnPos += encodeRowRuns(
                                data,
                                i,
                                procLen,
                                rowWidth(),
                                bitWriter,
                                refRuns,
                                colorHolder,
                                null,
                                indexHolder,
                                true,
                                true);
                        currentColor = colorHolder[0];
                        refIndex = indexHolder[0];
                    }
                }

                break;

            case 4:
                final int numLines = getGroupSize();

                for (int i = 0, procLen; i < data.length; i = procLen) {
                    // reset at the start of each line
                    if ((columnPos % rowWidth()) == 0) {
                        currentColor = 0;
                    }

                    procLen = MathUtil.min(data.length, i + rowWidth() - columnPos % rowWidth());

                    // begin a group
                    if ((columnPos % (rowWidth() * numLines)) == 0) {
                        // Each group starts from a reference line holding a single run as wide as
                        // the row.
                        refRuns = new int[1];
                        refRuns[0] = rowWidth();
                    }

                    // process vertical lines from reference line
                    if (columnPos < (rowWidth() * (rowCount() - 1))
                            && (columnPos % (rowWidth() * numLines)) < (rowWidth() * (numLines - 1))) {
                        // Rows are coded against the reference and recorded without byte
                        // alignment, except the last image row and the last row of each group.
                        // Those go to the branch below, which byte-aligns and records nothing.
                        // With a group size of 1, every row takes that branch.
                        if ((columnPos % rowWidth()) == 0) {
                            codingRuns = new int[rowWidth() + 1];
                            refIndex = 0;
                        }
                        int[] colorHolder = {currentColor};
                        int[] indexHolder = {refIndex};
                        columnPos += encodeRowRuns(
                                data,
                                i,
                                procLen,
                                rowWidth(),
                                bitWriter,
                                refRuns,
                                colorHolder,
                                codingRuns,
                                indexHolder,
                                false,
                                false);
                        currentColor = colorHolder[0];
                        refIndex = indexHolder[0];

                        if ((columnPos % rowWidth()) == 0) {
                            refRuns = codingRuns;
                        }
                    } else {
                        // flush
                        int[] colorHolder = {currentColor};
                        int[] indexHolder = {refIndex};
                        columnPos += encodeRowRuns(
                                data,
                                i,
                                procLen,
                                rowWidth(),
                                bitWriter,
                                refRuns,
                                colorHolder,
                                null,
                                indexHolder,
                                true,
                                true);
                        currentColor = colorHolder[0];
                        refIndex = indexHolder[0];
                    }
                }

                break;

            default:
                throw new ArgumentOutOfRangeException2(StringHelper.format("Compression {0} is not supported",
                        new Object[]{TypeHelper.toObject(getCompression())}));
        }
    }

    /**
     * length is where the finished run started, and lineRun[0] is its length, so tlen is where it
     * ends. c[0] and l[0] are the position and index on the reference runs. A createAlt code is
     * written each time a reference run ends before tlen. Then a fromIndex code is written if c[0]
     * is within 3 of tlen. Returns true when that does not fit, asking the caller to write the
     * runs with writeRunCodes.
     */
    private static boolean emitRunPair(int length, int[] lineRun, int[] c, int[] refRun, int[] l, BitWriter bits) {
        boolean stop = false;
        int tlen = length + lineRun[0];

        boolean retry = true;
        while (retry) {
            retry = false;

            // Find first reference element to the right of last element or right
            // edge of last run
            if (l[0] < refRun.length) {
                // Moves the reference position to the end of the next reference run.
                c[0] += refRun[l[0]++];
            }

            // If a0 is past the start, we need to backtrack
            while ((c[0] > length) && (l[0] > 2) && ((c[0] - refRun[l[0] - 1] - refRun[l[0] - 2]) > length)) {
                c[0] -= refRun[l[0] - 1] + refRun[l[0] - 2];
                l[0] -= 2;
            }

            // if a0 is still less than start, we need to forward to the
            // first transition past a0
            while ((length > 0) && (c[0] <= length) && (l[0] < (refRun.length - 1))) {
                c[0] += refRun[l[0]++];
                c[0] += refRun[l[0]++];
            }

            int rightDoc = c[0];
            if (l[0] < refRun.length) {
                rightDoc += refRun[l[0]];
            }

            // Each createAlt moves the start to rightDoc and shortens the run by the part already
            // covered. Example: start 10, run 20 and rightDoc 25 leave start 25 and run 5.
            if (rightDoc < tlen) {
                bits.writeBits(CodeEntry.createAlt());

                lineRun[0] -= rightDoc - length;
                length = rightDoc;
                c[0] = rightDoc;

                l[0]++;

                retry = true;  // try again
            }
        }

        // Offsets from −3 to 3 select a fromIndex code; a reference at 28 with the run ending at
        // 30 gives −2.
        int delta = c[0] - tlen;
        if (((delta) >= -3) & ((delta) <= 3)) {
            bits.writeBits(CodeEntry.fromIndex(delta));
        } else {
            // too far to one side or another to group together:
            // back up one in the reference line and report a pass
            c[0] -= refRun[--l[0]];

            stop = true;
        }
        return stop;
    }

    /**
     Writes a horizontal mode code followed by two run lengths.

     @param bits The bits writer.
     @param mainstream The run state supplying the colors.
     @param lastLine The first run length.
     @param tag The second run length.
     */
    private static void writeRunCodes(BitWriter bits, final BilevelRuns mainstream, int lastLine, int tag) {
        bits.writeBits(CodeEntry.createDefault());

        // write the length of the next run
        writeRunLength(bits, mainstream.nextColorIndex(), lastLine);

        // write the length of the next run
        writeRunLength(bits, mainstream.getColorIndex(), tag);
    }

    /**
     Write EOL code

     @param bits The bits writer.
     @param options T4 options.
     @param k The 2D group size.
     @param nextLine The next line index.
     */
    private void writeEolMarker(BitWriter bits, long options, int k, int nextLine) {
        CodeEntry eolCode = new CodeEntry();
        eolCode.setMode(1);
        eolCode.setLength(12);

        // In 2-D mode the EOL carries one extra tag bit
        if ((options & 1) == 1) {
            // With bit 0 set, the length becomes 13. The mode is doubled, plus 1 on rows where
            // nextLine % k == 0. With k = 4, rows 0, 4 and 8 get 3 and the others get 2.
            eolCode.setMode(eolCode.getMode() * 2);

            boolean m = ((nextLine % k) == 0);

            if (m) {
                eolCode.setMode(eolCode.getMode() + 1);
            }

            eolCode.setLength(eolCode.getLength() + 1);
        }

        bits.writeBits(eolCode);
    }

    private static void writeRunLength(BitWriter bits, int colorIndex, int L) {
        int[] sigs;
        // Colour index 0 uses the white table; any other index uses the black one.
        if (colorIndex == 0) {
            sigs = CcittRunTables.whiteRunCodes();
        } else {
            sigs = CcittRunTables.blackRunCodes();
        }

        final int[] makeups = CcittRunTables.extendedMakeupCodes();

        // write full make length
        CodeEntry codeMakeup1 = CodeEntry.fromTable(makeups, 12);

        // Lengths at or above the stride of makeups entry 12 are emitted as repeated copies of
        // that code.
        while (L >= codeMakeup1.getStride()) {
            L -= codeMakeup1.getStride();
            bits.writeBits(codeMakeup1);
        }

        // write remaining make length
        codeMakeup1 = CodeEntry.fromTable(makeups, 0);
        if (L >= codeMakeup1.getStride()) {
            // L >> 6 is L / 64 rounded down. Index (L >> 6) − 28 picks the makeup code for the
            // remaining multiple of 64.
            CodeEntry code = CodeEntry.fromTable(makeups, (L >> 6) - 28);

            bits.writeBits(code);
            L -= code.getStride();
        }

        codeMakeup1 = CodeEntry.fromTable(sigs, 64);
        if (L >= codeMakeup1.getStride()) {
            // Same step on the colour table, offset by 63; L = 200 gives index 66. The terminating
            // code then takes what is left as its index.
            CodeEntry code = CodeEntry.fromTable(sigs, (L >> 6) + 63);

            bits.writeBits(code);
            L -= code.getStride();
        }

        // terminating code
        bits.writeBits(CodeEntry.fromTable(sigs, L));
    }

    /**
     Encodes the plain.

     @param data
     The data.
     @param start
     The start.
     @param maxLength
     The max length.
     @param currentLineLength
     The current line length.
     @param bits
     The bits.
     @param lastLine
     Receives the run lengths of the line, or null.
     @param lastIndex
     The write position in lastLine.
     @return The number of pixels processed.
     */
    private int encodeRowRunsPlain(final int[] data, int start, int maxLength, int currentLineLength, BitWriter bits, int[] lastLine, int lastIndex) {
        int setColor = lineCoder.getCurrentLevel();
        // Continues from runLength and rowPixels kept from the previous call, so a row may span
        // several blocks.
        int colorCount = runLength;

        for (int i = start; i < maxLength; i++) {
            final int pixel = data[i];

            // Weighted luminance, scaled by 100
            int pixelYuv =
                    (((pixel >> 16) & 0xFF) * 30) // 0.299
                            + (((pixel >> 8) & 0xFF) * 59) // 0.587
                            + ((pixel & 0xFF) * 11); // 0.114

            // Subtract the light color of the current pixel
            int pixelValue = MathUtil.abs(pixelYuv - setColor);

            // Luminance is the weighted sum of R, G and B times 100, so 12750 is 127.5 on a 0–255
            // scale. Mid grey 0x808080 gives 12800. A change larger than this from the current
            // level ends the run. At a row's first pixel that writes a zero-length run.
            if (pixelValue > 12750) // 50 * 255
            {
                if (lastLine != null) {
                    // Runs are recorded only when a reference array is passed; compression 2
                    // passes null.
                    lastLine[lastIndex++] = colorCount;
                }

                writeRunLength(bits, lineCoder.getColorIndex(), colorCount);
                lineCoder.advance();

                setColor = lineCoder.getCurrentLevel();
                colorCount = 0;
            }

            ++colorCount;
            ++rowPixels;

            // At row end the open run is written and the output is byte-aligned. lineCoder.reset()
            // makes the next row start from its initial level.
            if (rowPixels == currentLineLength) {
                if (lastLine != null) {
                    lastLine[lastIndex++] = colorCount;
                }

                // the last run of the line has not yet been emitted
                writeRunLength(bits, lineCoder.getColorIndex(), colorCount);

                bits.finishByte();
                bits.close();

                lineCoder.reset();

                setColor = lineCoder.getCurrentLevel();

                colorCount = 0;
                rowPixels = 0;
            }
        }

        // Hang count for next call
        runLength = colorCount;
        currentColor = lastIndex;

        // Returns the pixels consumed, since maxLength is an end index, not a count.
        return maxLength - start;
    }

    /**
     Encode this line of input data into a function of the previous line

     @param data The pixels data.
     @param start The start index.
     @param maxLength The maximum length.
     @param currentLineLength Length of the current line.
     @param bits Bit writer.
     @param lastLine Run lengths of the reference line.
     @param lastIndex Holder of the position in the reference line.
     @param line Receives the run lengths of this line, or null.
     @param pdx Holder of the write position in line.
     @param extended Whether the writer is byte aligned at the end of each line.
     @param flush Not used by the encoder.
     @return The number of pixels processed.
     */
    private int encodeRowRuns(final int[] data, int start, int maxLength, int currentLineLength, BitWriter bits, int[] lastLine, int[] lastIndex, int[] line, int[] pdx, boolean extended, boolean flush) {
        // Detects runs the same way as the 1-D path, but codes each finished run relative to the
        // reference line.
        int setColor = lineCoder.getCurrentLevel();
        int colorCount = runLength;
        int last = 0;
        boolean stop = false;

        for (int i = start; i < maxLength; i++) {
            final int pixel = data[i];

            // Weighted luminance, scaled by 100
            int pixelYuv =
                    (((pixel >> 16) & 0xFF) * 30) // 0.299
                            + (((pixel >> 8) & 0xFF) * 59) // 0.587
                            + ((pixel & 0xFF) * 11); // 0.114

            int pixelValue = MathUtil.abs(pixelYuv - setColor);

            if (pixelValue > 12750) // 50 * 255
            {
                if (line != null) {
                    line[pdx[0]++] = colorCount;
                }

                // We now have to encode the color and back color
                if (stop) {
                    // last step is reference, modify
                    writeRunCodes(bits, lineCoder, last, colorCount);
                    stop = false;
                } else {
                    // last step not reference, create new
                    int[] runHolder = {colorCount};
                    int[] offsetHolder = {pendingBits};
                    // rowPixels − colorCount is where the finished run started. If emitRunPair
                    // returns true, the run is held in last and written with the next run as a
                    // horizontal pair.
                    stop = emitRunPair(this.rowPixels - runHolder[0], runHolder, offsetHolder, lastLine, lastIndex, bits);
                    int adjustedRun = runHolder[0];
                    pendingBits = offsetHolder[0];
                    if (stop) {
                        last = adjustedRun;
                    }
                }

                lineCoder.advance();
                setColor = lineCoder.getCurrentLevel();
                colorCount = 0;
            }

            ++colorCount;
            ++rowPixels;

            if (rowPixels == currentLineLength) {
                if (line != null) {
                    line[pdx[0]++] = colorCount;
                }

                // the last run of the line has not yet been emitted
                if (stop) {
                    // last step is reference, modify
                    writeRunCodes(bits, lineCoder, last, colorCount);
                    stop = false;
                } else {
                    int[] runHolder = {colorCount};
                    int[] offsetHolder = {pendingBits};
                    stop = emitRunPair(
                            this.rowPixels - runHolder[0],
                            runHolder,
                            offsetHolder,
                            lastLine,
                            lastIndex,
                            bits);
                    int adjustedRun = runHolder[0];
                    pendingBits = offsetHolder[0];
                    if (stop) {
                        // At row end, a request still pending is answered by advancing the colour.
                        // The final run is then written with a zero second length.
                        lineCoder.advance();
                        writeRunCodes(bits, lineCoder, adjustedRun, 0);
                    }
                }

                lineCoder.reset();
                setColor = lineCoder.getCurrentLevel();
                // The row is byte-aligned at its end only when extended is true; the T.6 recording
                // branch passes false.
                if (extended) {
                    bits.finishByte();
                }

                bits.close();
                colorCount = 0;
                rowPixels = 0;
                // The reference position restarts with each row.
                pendingBits = 0;
            }
        }

        // Remember count for next function call
        runLength = colorCount;

        // Returns the pixels consumed, as in encodeRowRunsPlain.
        return maxLength - start;
    }

}
