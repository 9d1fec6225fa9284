package com.belvovio.signature.internal.vendor.lib.core.imaging.packers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitstream.BitPacker;
import com.belvovio.signature.internal.c.a.a.g.bitstream.CodeTableEntry;
import com.belvovio.signature.internal.c.a.a.g.bitstream.TwoColorRun;
import com.belvovio.signature.internal.vendor.lib.core.imaging.ccitt.CcittTables;
import com.belvovio.signature.internal.vendor.lib.core.imaging.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.vendor.lib.core.imaging.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiledImageBase;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.options.TiffIfd;

/**
 * Implements packing of CCITT-compressed raster data.
 */
public class CcittRasterPacker extends TiledImageBase {
    /**
     * The second argument is true only when the photometric interpretation is 0; the run tracker
     * gets its starting color and weights from these values.
     */
    private final TwoColorRun colorRun = new TwoColorRun(getWidth(), getOptions().getPhotometric() == 0);

    // Regions can be written only from top to bottom.
    // Keep information about previous two rows.
    private int[] previousRuns; // Runs from previous row.
    private int[] currentRuns; // Runs from current row.
    private int currentRunIndex; // Next free index in currentRuns.
    private int previousRunIndex; // Points to element in previousRuns.
    private int totalPixels; // Total number of pixels written to the image.
    private int rowPixels; // Number of pixels written to the row.
    private int pendingRunLength; // Length of the run left unfinished by the previous call.
    private int pendingSavedRunLength; // Run left by the previous call to be paired in horizontal mode.
    private boolean pendingHorizontal; // Whether that run still has to be written in horizontal mode.
    private int referencePosition; // Position reached in the previous row.
    private BitPacker bitPacker;

    public CcittRasterPacker(TiffIfd options, int width, int height) {
        super(options, width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeRegion(int[] pixels, ColorModel3 colorModel, RowSink rowSink) {
        // Created on the first call, with the sink passed then, and reused by later calls so bit
        // state carries across regions.
        if (bitPacker == null) {
            bitPacker = new BitPacker(rowSink, getWidth());
        }
        switch (getCompression()) {
            case 2: // CCITT RLE
                encode1D(pixels, 0, pixels.length, getWidth(), bitPacker, null, 0);
                break;
            case 3: // CCITT T.4
            {
                long t4Options = getOptions().getT4Options();
                // Bit 4: fill bits before each row header.
                boolean alignWithFillBits = (t4Options & 4L) == 4L;
                // With an interval of 1, totalPixels % width is always below width, so every row
                // takes the 1D branch below.
                int syncInterval = 1;
                if ((t4Options & 1L) == 1L) {
                    // With 2D coding, each strip is one sync group: its first row is 1D, the
                    // middle rows are 2D and the last row is 2D without run collection.
                    syncInterval = getRowsPerStrip();
                } else if ((t4Options & 2L) == 2L) {
                    throw new NotSupportedException3(
                        "The Uncompressed options are not supported by CCITT codec at the moment.");
                }

                for (int offset = 0; offset < pixels.length; offset += getWidth()) {
                    // Exclusive end index, not a count. It covers at most one row of this slice
                    // and is clipped to the array end.
                    int count = MathHelper.min(pixels.length, offset + getWidth());
                    // totalPixels counts pixels across all calls, so a row start is found even
                    // when regions split rows.
                    if (totalPixels % getWidth() == 0) {
                        // Start of the new row.
                        if (alignWithFillBits) {
                            // Wraps bitCount % 8 - 4 into 0..7; for example 2 gives -2, then 6
                            // zero bits.
                            int fillBits = bitPacker.getBitCount() % 8 - 4;
                            if (fillBits < 0) {
                                fillBits += 8;
                            }
                            // For code entries, primary is the bit length and secondary the value,
                            // so this writes fillBits zero bits.
                            CodeTableEntry ent = new CodeTableEntry();
                            ent.setSecondary(0);
                            ent.setPrimary(fillBits);
                            bitPacker.writeBits(ent);
                        }

                        writeRowHeader(bitPacker, t4Options, syncInterval, totalPixels / getWidth());
                        // Each new row is compared from the first run of the reference row.
                        previousRunIndex = 0;
                    }

                    // The first row of each sync group is coded 1D.
                    if (totalPixels % (getWidth() * syncInterval) < getWidth()) {
                        // MH 1D run-length-encoding.
                        if (totalPixels % getWidth() == 0) {
                            // A row of width pixels has at most width + 1 runs, because a leading
                            // zero-length run is possible. For example, width 3 coded black,
                            // white, black gives 0, 1, 1, 1.
                            previousRuns = new int[getWidth() + 1];
                        }

                        // Its runs are stored so the following 2D row can use them as the
                        // reference.
                        totalPixels += encode1D(pixels, offset, count, getWidth(), bitPacker, previousRuns, previousRunIndex);
                    } else if (totalPixels % (getWidth() * syncInterval) < getWidth() * (syncInterval - 1)) {
                        // MR 2D run-length encoding. Write to both rows.
                        if (totalPixels % getWidth() == 0) {
                            currentRuns = new int[getWidth() + 1];
                            currentRunIndex = 0;
                        }

                        int[] previousIndex = {previousRunIndex};
                        int[] currentIndex = {currentRunIndex};
                        totalPixels += encode2D(pixels, offset, count, getWidth(), bitPacker, previousRuns, previousIndex,
                            currentRuns, currentIndex, true, false);
                        previousRunIndex = previousIndex[0];
                        currentRunIndex = currentIndex[0];
                        // The row just coded, once complete, becomes the reference for the next row.
                        if (totalPixels % getWidth() == 0) {
                            previousRuns = currentRuns;
                        }
                    } else {
                        // Write only to the first row.
                        int[] previousIndex = {previousRunIndex};
                        int[] currentIndex = {currentRunIndex};
                        // Last row of the group: its runs are not kept, because the next row
                        // starts a new group with 1D.
                        totalPixels += encode2D(pixels, offset, count, getWidth(), bitPacker, previousRuns, previousIndex, null,
                            currentIndex, true, true);
                        previousRunIndex = previousIndex[0];
                        currentRunIndex = currentIndex[0];
                    }
                }
            }
            break;
            case 4: // CCITT T.6
            {
                int totalLines = getRowsPerStrip();
                for (int offset = 0, count; offset < pixels.length; offset = count) {
                    // Start of the new row.
                    if (totalPixels % getWidth() == 0) {
                        previousRunIndex = 0;
                    }

                    count = MathHelper.min(pixels.length, offset + getWidth() - totalPixels % getWidth());
                    // Each T.6 strip starts against an imaginary all-white reference row, a single
                    // run as wide as the image.
                    if (totalPixels % (getWidth() * totalLines) == 0) {
                        previousRuns = new int[1];
                        previousRuns[0] = getWidth();
                    }

                    // 2D with run collection for every row except the last image row and the last
                    // row of each strip.
                    if ((totalPixels < (getHeight() - 1) * getWidth())
                        && (totalPixels % (getWidth() * totalLines) < getWidth() * (totalLines - 1))) {
                        // MR 2D run-length encoding. Write to both rows.
                        if (totalPixels % getWidth() == 0) {
                            currentRuns = new int[getWidth() + 1];
                            currentRunIndex = 0;
                        }

                        int[] previousIndex = {previousRunIndex};
                        int[] currentIndex = {currentRunIndex};
                        totalPixels += encode2D(pixels, offset, count, getWidth(), bitPacker, previousRuns, previousIndex,
                            currentRuns, currentIndex, false, false);
                        previousRunIndex = previousIndex[0];
                        currentRunIndex = currentIndex[0];
                        if (totalPixels % getWidth() == 0) {
                            previousRuns = currentRuns;
                        }
                    } else {
                        // Write only to the first row.
                        int[] previousIndex = {previousRunIndex};
                        int[] currentIndex = {currentRunIndex};
                        totalPixels += encode2D(pixels, offset, count, getWidth(), bitPacker, previousRuns, previousIndex, null,
                            currentIndex, true, true);
                        previousRunIndex = previousIndex[0];
                        currentRunIndex = currentIndex[0];
                    }
                }
            }
            break;
            default:
                throw new ArgumentOutOfRangeException2(
                    StringUtils.format("Compression {0} is not supported", new Object[] {getCompression()}));
        }
    }

    // Writes pass codes and, if possible, a vertical code for the run that ends at
    // position + runLength[0], using the runs of the reference row.
    // Returns true when the distance to the reference change is outside [-3, 3],
    // so the run has to be written in horizontal mode instead.
    private static boolean encodePassOrVertical(int position, int[] runLength, int[] referencePosition,
                                                int[] referenceRuns, int[] referenceIndex, BitPacker bitPacker) {

        boolean needsHorizontal = false;

        int end = position + runLength[0];
        boolean retry = true;
        while (retry) {
            retry = false;
            if (referenceIndex[0] < referenceRuns.length) {
                // Moves the reference position past the next run of the reference row.
                referencePosition[0] = referencePosition[0] + referenceRuns[referenceIndex[0]++];
            }

            // Skip back pairs of runs while the change before them is still after the current position.
            while ((referencePosition[0] > position)
                && (referenceIndex[0] > 2)
                && (referencePosition[0] - referenceRuns[referenceIndex[0] - 1] - referenceRuns[referenceIndex[0] - 2] > position)) {
                referencePosition[0] = referencePosition[0] - (referenceRuns[referenceIndex[0] - 1] + referenceRuns[referenceIndex[0] - 2]);
                referenceIndex[0] = referenceIndex[0] - 2;
            }

            // Advance by pairs of runs while the reference position is not past the current position.
            while ((position > 0) && (referencePosition[0] <= position) && (referenceIndex[0] < referenceRuns.length - 1)) {
                referencePosition[0] = referencePosition[0] + referenceRuns[referenceIndex[0]++];
                referencePosition[0] = referencePosition[0] + referenceRuns[referenceIndex[0]++];
            }

            int end1 = referencePosition[0];
            if (referenceIndex[0] < referenceRuns.length) {
                end1 += referenceRuns[referenceIndex[0]];
            }
            // The reference change ends before this run ends. A pass code is written, and the
            // search continues from that change with a shortened run.
            if (end1 < end) {
                // Pass mode for this run
                bitPacker.writeBits(CodeTableEntry.createType4());
                runLength[0] -= end1 - position;
                position = end1;
                referencePosition[0] = end1;
                referenceIndex[0] = referenceIndex[0] + 1;
                retry = true;
            }
        }

        // Distance between the reference change and the end of the run.
        int delta = referencePosition[0] - end;

        if ((delta < -3) || (delta > 3)) {
            // Steps back one run so horizontal mode starts from the reference position held before
            // the last run was added.
            referencePosition[0] = referencePosition[0] - referenceRuns[--referenceIndex[0]];
            needsHorizontal = true;
        } else {
            // The delta is in -3..3 here, and it selects the vertical code.
            bitPacker.writeBits(CodeTableEntry.fromIndex(delta));
        }
        return needsHorizontal;
    }

    // Writes a run header.
    private static void writeHorizontalMode(BitPacker bitPacker, TwoColorRun twoColorRun, int firstRunLength, int secondRunLength) {
        bitPacker.writeBits(CodeTableEntry.createType3());

        // The first run takes the color from nextIndex and the second the current color, so these
        // two calls must keep their order.
        writeRunLength(bitPacker, twoColorRun.nextIndex(), firstRunLength);
        writeRunLength(bitPacker, twoColorRun.getIndex(), secondRunLength);
    }

    // Encodes given pixels using 2D CCITT encoding.
    //   pixels - Pixels to encode.
    //   startIndex - First pixel.
    //   endIndex - End of the last pixel.
    //   width - Width of the row.
    //   bitPacker - Writes compressed data to the row sink.
    //   previousRow - Runs of the reference row.
    //   previousIndex - Current element in the previousRow.
    //   currentRow - Receives runs of the current row, may be null.
    //   currentIndex - First unused element in the currentRow.
    //   alignAtRowEnd - Whether to align the output at the end of each row.
    //   referenceOnly - Set when currentRow is not collected.
    //  Returns the number of pixels encoded.
    private int encode2D(int[] pixels, int startIndex, int endIndex, int width, BitPacker bitPacker,
                         int[] previousRow, int[] previousIndex, int[] currentRow, int[] currentIndex,
                         boolean alignAtRowEnd, boolean referenceOnly) {

        // The weight of the current color. Luma below is scaled by 100, since 30 + 59 + 11 = 100,
        // so it lies in 0..25500.
        int threshold = colorRun.getWeight();

        int w = pendingRunLength;
        int savedRunLength = pendingSavedRunLength;
        boolean isEnd = pendingHorizontal;
        for (int k = startIndex; k < endIndex; k++) {
            int pixel = pixels[k];
            // Example: with weight 0, a pixel with all channels at 200 gives 20000, which is above
            // 12750, so the run ends.
            int lumaOfPixel = (((pixel >> 16) & 0xff) * 30
                + ((pixel >> 8) & 0xff) * 59 + (pixel & 0xff) * 11)
                - threshold;

            // A pixel whose luma differs enough from the current weight ends the run.
            if (MathHelper.abs(lumaOfPixel) > 1275 * 10)  // Outside [-12750.. 12750].
            {
                // Remember the run: the number of pixels of the same color.
                if (currentRow != null) {
                    // Stored before the new pixel is counted, so w is the length of the run just
                    // ended.
                    currentRow[currentIndex[0]++] = w;
                }

                // The previous run needed horizontal mode. It is written now, paired with this
                // run, because horizontal mode always codes two runs.
                if (isEnd) {
                    writeHorizontalMode(bitPacker, colorRun, savedRunLength, w);
                    isEnd = false;
                } else {
                    int[] runHolder = {w};
                    int[] positionHolder = {referencePosition};
                    // rowPixels - w is where the run started in the current row.
                    isEnd = encodePassOrVertical(rowPixels - runHolder[0], runHolder, positionHolder,
                        previousRow, previousIndex, bitPacker);
                    int remaining = runHolder[0];
                    referencePosition = positionHolder[0];
                    if (isEnd) {
                        // The length left after pass codes waits to be paired with the next run.
                        savedRunLength = remaining;
                    }
                }

                colorRun.advance();
                threshold = colorRun.getWeight();
                w = 0;
            }

            w++;
            rowPixels++;
            if (rowPixels == width) {
                if (currentRow != null) {
                    currentRow[currentIndex[0]++] = w;
                }

                if (isEnd) {
                    writeHorizontalMode(bitPacker, colorRun, savedRunLength, w);
                    isEnd = false;
                } else {
                    int[] runHolder = {w};
                    int[] positionHolder = {referencePosition};
                    isEnd = encodePassOrVertical(rowPixels - runHolder[0], runHolder, positionHolder,
                        previousRow, previousIndex, bitPacker);
                    int remaining = runHolder[0];
                    referencePosition = positionHolder[0];
                    // The last run of the row has no partner, so the color is advanced and the run
                    // is paired with a zero-length run.
                    if (isEnd) {
                        colorRun.advance();
                        writeHorizontalMode(bitPacker, colorRun, remaining, 0);
                        isEnd = false;
                    }
                }

                // Every row starts again with the first color.
                colorRun.reset();
                threshold = colorRun.getWeight();
                if (alignAtRowEnd) {
                    bitPacker.alignToByte2();
                }

                bitPacker.close();

                w = 0;
                rowPixels = 0;
                // The next row is compared from the start of its reference row.
                referencePosition = 0;
            }
        }

        // A run left unfinished is carried into the next call; the row position is kept in
        // rowPixels.
        pendingRunLength = w;
        pendingSavedRunLength = savedRunLength;
        pendingHorizontal = isEnd;
        return endIndex - startIndex;
    }

    // Encodes given pixels using 1D CCITT encoding.
    //   pixels - Pixels to encode.
    //   startIndex - First pixel.
    //   endIndex - End of the last pixel.
    //   width - Width of the row.
    //   bitPacker - Writes compressed data to the row sink.
    //   currentRow - Receives runs of the current row, may be null.
    //   currentIndex - First unused element in the currentRow.
    //  Returns the number of pixels encoded.
    private int encode1D(int[] pixels, int startIndex, int endIndex, int width, BitPacker bitPacker,
                         int[] currentRow, int currentIndex) {

        int threshold = colorRun.getWeight();

        int w = pendingRunLength;
        for (int k = startIndex; k < endIndex; k++) {
            int pixel = pixels[k];
            int lumaOfPixel = (((pixel >> 16) & 0xff) * 30
                + ((pixel >> 8) & 0xff) * 59 + (pixel & 0xff) * 11)
                - threshold;

            // A pixel whose luma differs enough from the current weight ends the run.
            if (MathHelper.abs(lumaOfPixel) > 1275 * 10) // Outside [-12750.. 12750].
            {
                // Remember the run: the number of pixels of same color.
                if (currentRow != null) {
                    // currentIndex is a local copy; its final value is kept in previousRunIndex.
                    currentRow[currentIndex++] = w;
                }

                // Written in the current color before the color flips.
                writeRunLength(bitPacker, colorRun.getIndex(), w);

                colorRun.advance();
                threshold = colorRun.getWeight();
                w = 0;
            }

            w++;
            rowPixels++;

            // Row is filled.
            if (rowPixels == width) {
                if (currentRow != null) {
                    currentRow[currentIndex++] = w;
                }

                writeRunLength(bitPacker, colorRun.getIndex(), w);
                // Every 1D row ends on a byte boundary.
                bitPacker.alignToByte2();

                bitPacker.close();
                colorRun.reset();
                threshold = colorRun.getWeight();
                w = 0;
                rowPixels = 0;
            }
        }

        pendingRunLength = w;
        if (currentRow != null) {
            // The next call for the same row continues storing runs from this index.
            previousRunIndex = currentIndex;
        }
        return endIndex - startIndex;
    }

    /**
     * Writes the 12-bit end-of-line code. With 2D coding it appends a 13th tag bit: 1 when the row
     * starts a sync group and is 1D, 0 otherwise.
     */
    private void writeRowHeader(BitPacker bitPacker, long options, int syncInterval, int rowNumber) {
        CodeTableEntry code = new CodeTableEntry();
        code.setSecondary(1);
        code.setPrimary(12);
        if ((options & 1L) == 1L) {
            code.setSecondary(code.getSecondary() * 2);
            if (rowNumber % syncInterval == 0) {
                code.setSecondary(code.getSecondary() + 1);
            }

            code.setPrimary(code.getPrimary() + 1);
        }

        bitPacker.writeBits(code);
    }

    private static void writeRunLength(BitPacker bitPacker, int color, int runLength) {
        int[] runCodes;
        if (color == 0) {
            runCodes = CcittTables.whiteRunCodes();
        } else {
            runCodes = CcittTables.blackRunCodes();
        }

        // Makeup entry 12 is written as many times as its length fits into the run.
        CodeTableEntry code = CodeTableEntry.fromArray(CcittTables.makeupRunCodes(), 12);
        while (runLength >= code.getTertiary()) {
            runLength -= code.getTertiary();
            bitPacker.writeBits(code);
        }

        if (runLength >= CodeTableEntry.fromArray(CcittTables.makeupRunCodes(), 0).getTertiary()) {
            // (runLength >> 6) - 28 maps 1792 (28 * 64) and the next multiples of 64 to index 0
            // upward.
            code = CodeTableEntry.fromArray(CcittTables.makeupRunCodes(),
                (runLength >> 6) - 28);
            bitPacker.writeBits(code);
            runLength -= code.getTertiary();
        }

        if (runLength >= CodeTableEntry.fromArray(runCodes, 64).getTertiary()) {
            // (runLength >> 6) + 63 maps 64..127 to index 64; for example, 200 selects index 66.
            code = CodeTableEntry.fromArray(runCodes, (runLength >> 6) + 63);
            bitPacker.writeBits(code);
            runLength -= code.getTertiary();
        }

        // The remainder is indexed directly by its length.
        code = CodeTableEntry.fromArray(runCodes, runLength);
        bitPacker.writeBits(code);
    }
}
