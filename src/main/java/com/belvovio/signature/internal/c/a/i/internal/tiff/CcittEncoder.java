/*
 * Encodes ARGB pixels into a CCITT bilevel bitstream. The TIFF compression value picks one of
 * three codings: one-dimensional runs, Group 3 style lines led by EOL markers, or two-dimensional
 * coding against the previous line. Each pixel is classed by weighted luminance against the
 * current color's level, and every color change closes a run. A run is written either as makeup
 * and terminating codes or as pass, vertical or horizontal modes relative to the reference line's
 * runs. Row position, the open run, the run arrays and their indices live in fields, so a scanline
 * split across successive readInt32Pixels calls carries on where the last call stopped. For tiled
 * images each tile is read through a TiffTileReader, and reset() clears all of that state,
 * including the BitWriter, after every tile.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff;

import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.enums.TiffCompressions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.ccitt.BitCode;
import com.belvovio.signature.internal.c.a.i.internal.ccitt.BitWriter;
import com.belvovio.signature.internal.c.a.i.internal.ccitt.EncoderState;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffBufferReader;
import com.belvovio.signature.internal.c.a.i.internal.encoders.RowEncoder;
import com.belvovio.signature.internal.c.a.i.internal.fax.CcittTables;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.helpers.StringExtensions;
import com.belvovio.signature.internal.tiff.tile.TiffTileReader;
import com.belvovio.signature.internal.tiff.tile.TilePixelReader;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

/**
 * Acts as a RowEncoder whose input arrives through readInt32Pixels; only int pixels are accepted,
 * and readBytePixels throws.
 */
public class CcittEncoder extends TiffBufferReader implements RowEncoder {

    /**
     * Tracks the current color, its comparison level and the previous color; it is toggled at
     * every run boundary and returned to its starting color at each line end.
     */
    private final EncoderState coder;
    /**
     * Run lengths of the reference line, alternating colors from the first entry. At each block
     * start it becomes a single run of the full width, and after a recorded line it is replaced by
     * codeLine.
     */
    private int[] refLine;
    /**
     * Run lengths of the line being coded, sized width + 1. A change on the first pixel records a
     * zero-length run, a change on each later pixel adds width - 1 more, and the line end adds the
     * last one.
     */
    private int[] codeLine;
    /**
     * Next write index into codeLine; zeroed whenever a new codeLine is allocated.
     */
    private int refIndex;
    /**
     * Read index into refLine for 2D lines, advanced by encodeRunPair; in T4 1D rows it is the
     * write index for runs recorded into refLine. Zeroed at each line start.
     */
    private int refPosition;
    /**
     * Pixels consumed since the last reset: divided by the width it gives the row, and its
     * remainder gives the column, which together decide line starts, block starts and the coding
     * mode.
     */
    private int columnOffset;
    private int pixelCount;
    /**
     * Length of the run still open when a call returns, picked up by the next call.
     */
    private int runLength;
    /**
     * Sum of reference runs up to refPosition, i.e. the reference-line position encodeRunPair has
     * reached; zeroed at every line end.
     */
    private int carry;
    private BitWriter bitWriter;
    private TiffTileReader tileReader;

    /**
     * The tile reader has to exist before coder is built, because getColumns reads the tile width
     * in tiled mode. A photometric value of 0 (TIFF WhiteIsZero) is passed as the coder's flag.
     */
    public CcittEncoder(TiffOptions options, int width, int height) {
        super(options, width, height);
        if (super.isTiled()) {
            tileReader = new TiffTileReader(options, getBufferProcessor());
        }
        coder = new EncoderState(getColumns(), getOptions().getPhotometric() == 0);
    }

    /**
     * Tiled images are coded tile by tile, so the line width and row count come from the tile size
     * rather than the image size.
     */
    private int getColumns() {
        return super.isTiled() ? tileReader.getTileWidth() : super.getWidth();
    }

    private int getRows() {
        return super.isTiled() ? tileReader.getTileHeight() : super.getHeight();
    }

    /**
     * The BitWriter is created on the first call with that call's buffer processor and line width;
     * later calls keep writing through it and ignore their own bufferProcessor. Compression values
     * other than 2, 3 and 4 throw ArgumentOutOfRangeException.
     */
    @Override
    public void readInt32Pixels(int[] pixels, Rectangle rectangle, IAdvancedBufferProcessor bufferProcessor) {
        if (bitWriter == null) {
            bitWriter = new BitWriter(bufferProcessor, getColumns());
        }

        switch (getCompression()) {
            case 2:
                // CCITT modified Huffman (RLE)
                encodeHuffmanRectangle(pixels, rectangle.Clone());
                break;
            case 3:
                // CCITT Group 3 fax
                encodeT4Rectangle(pixels, rectangle.Clone());
                break;
            case 4:
                // CCITT Group 4 fax
                encodeRectangle(pixels, rectangle.Clone());
                break;
            default:
                throw new ArgumentOutOfRangeException(StringExtensions.format("Compression {0} is not supported",
                        new Object[]{EnumExtensions.toString(TiffCompressions.class, getCompression())}));
        }
    }

    /**
     * Codes one run in 2D mode: the run ends at lineB = position + run[0], refSum[0] holds the
     * reference position reached and refIndexHolder[0] the next reference run. It returns true
     * when the change lies too far from the reference for vertical mode; the caller then owes a
     * horizontal code, and refSum and the index are stepped back one run. Pass codes written on
     * the way shorten run[0], so the caller reads back the remaining length.
     */
    private static boolean encodeRunPair(int position, int[] run, int[] refSum, int[] refRuns, int[] refIndexHolder,
                                         BitWriter bitWriter) {
        boolean flag = false;
        int lineB = position + run[0];

        for (boolean repeat = true; repeat; ) {
            repeat = false;

            // Each round first adds the next reference run, moving refSum to the next changing
            // element on the reference line.
            if (refIndexHolder[0] < refRuns.length) {
                refSum[0] += refRuns[refIndexHolder[0]++];
            }

            // Steps back two runs at a time, keeping the same reference color, while the earlier
            // same-color change still lies past position. Example: refRuns {3,2,4}, index 3,
            // refSum 9, position 2 gives 9 - 4 - 2 = 3 > 2, so refSum becomes 3 and the index 1,
            // which ends the loop.
            while (refSum[0] > position
                    && refIndexHolder[0] > 2
                    && refSum[0] - refRuns[refIndexHolder[0] - 1] - refRuns[refIndexHolder[0] - 2] > position) {
                refSum[0] -= refRuns[refIndexHolder[0] - 1] + refRuns[refIndexHolder[0] - 2];
                refIndexHolder[0] -= 2;
            }

            // Skips forward two runs at a time while the reached reference change is not past
            // position. The position > 0 test leaves the line start alone, and index < length - 1
            // keeps both reads in bounds.
            while (position > 0
                    && refSum[0] <= position
                    && refIndexHolder[0] < refRuns.length - 1) {
                refSum[0] += refRuns[refIndexHolder[0]++];
                refSum[0] += refRuns[refIndexHolder[0]++];
            }

            // lineA is the reference change after refSum, or refSum itself when no reference run
            // is left.
            int lineA = refSum[0];
            if (refIndexHolder[0] < refRuns.length) {
                lineA += refRuns[refIndexHolder[0]];
            }

            // Pass mode
            if (lineA < lineB) {
                bitWriter.write(BitCode.pass());
                run[0] -= lineA - position;
                position = lineA;
                refSum[0] = lineA;
                refIndexHolder[0]++;
                repeat = true;
            }
        }

        // Vertical mode if the offset fits, otherwise horizontal mode is needed
        int delta = refSum[0] - lineB;
        // delta is the reference change minus the run end. With lineB 10, refSum 12 gives 2 and a
        // vertical code, while refSum 15 gives 5, so the last added reference run is taken back
        // and true is returned.
        if (delta < -3 || delta > 3) {
            refSum[0] -= refRuns[--refIndexHolder[0]];
            flag = true;
        } else {
            bitWriter.write(BitCode.vertical(delta));
        }

        return flag;
    }

    /**
     * Called after the color has toggled past the first run, so the previous color belongs to
     * firstRun and the current color to secondRun.
     */
    private static void writeHorizontalRuns(BitWriter bitWriter, EncoderState state, int firstRun, int secondRun) {
        bitWriter.write(BitCode.horizontal());
        writeRunLength(bitWriter, state.getPreviousColor(), firstRun);
        writeRunLength(bitWriter, state.getCurrentColor(), secondRun);
    }

    /**
     * 2D coding for compression 4. Every block of getRowsPerBlock rows starts from a single
     * full-width reference run. Each line except the last of a block and the last of the image
     * records its runs in codeLine to serve as the next reference. Only those last lines are
     * byte-aligned at their end.
     */
    private void encodeRectangle(int[] pixels, Rectangle rectangle) {
        if (isTiled()) {
            TiffTileReader tileReader = this.tileReader;
            tileReader.setPixels(pixels, rectangle.Clone());

            int tileLength = tileReader.getTileWidth() * tileReader.getTileHeight();
            int rowsPerBlock = getRowsPerBlock();
            int lineWidth = getColumns();

            Rectangle[] regions = new Rectangle[1];
            while (tileReader.fillRegions(regions)) {
                TilePixelReader pixelReader = tileReader.createPixelReader(regions[0]);

                // Tile pixels are walked one line at a time, so each step ends at a line end and
                // codeLine can become the reference at once.
                for (int index = 0; index < tileLength; index += lineWidth) {
                    if (columnOffset % lineWidth == 0) {
                        refPosition = 0;
                    }

                    int end = MathUtils.min(tileLength, index + lineWidth);
                    if (columnOffset % (lineWidth * rowsPerBlock) == 0) {
                        refLine = new int[1];
                        refLine[0] = lineWidth;
                    }

                    // Lines that a later line of the same block will use as reference record their
                    // runs; the last line of a block or of the tile records nothing and is
                    // aligned.
                    if (columnOffset < (getRows() - 1) * lineWidth
                            && columnOffset % (lineWidth * rowsPerBlock) < lineWidth * (rowsPerBlock - 1)) {
                        if (columnOffset % lineWidth == 0) {
                            codeLine = new int[lineWidth + 1];
                            refIndex = 0;
                        }

                        int[] positionHolder = {refPosition};
                        int[] indexHolder = {refIndex};
                        columnOffset += encodeTileScanline(pixelReader, index, end, lineWidth, bitWriter, refLine,
                                positionHolder, codeLine, indexHolder, false);
                        refPosition = positionHolder[0];
                        refIndex = indexHolder[0];
                        refLine = codeLine;
                    } else {
                        int[] positionHolder = {refPosition};
                        int[] indexHolder = {refIndex};
                        columnOffset += encodeTileScanline(pixelReader, index, end, lineWidth, bitWriter, refLine,
                                positionHolder, null, indexHolder, true);
                        refPosition = positionHolder[0];
                        refIndex = indexHolder[0];
                    }
                }

                // Each tile is coded on its own: reset clears rows, runs, references and the
                // BitWriter before the next tile starts at row 0.
                reset();
            }
        } else {
            int rpb = getRowsPerBlock();

            for (int pos = 0, end; pos < pixels.length; pos = end) {
                if (columnOffset % getColumns() == 0) {
                    refPosition = 0;
                }

                // end stops at the end of the current scanline, counting columns already consumed
                // by an earlier call. Example: width 100, columnOffset 250 and pos 0 give end =
                // min(length, 50).
                end = MathUtils.min(pixels.length, pos + getColumns() - columnOffset % getColumns());
                if (columnOffset % (getColumns() * rpb) == 0) {
                    refLine = new int[1];
                    refLine[0] = getColumns();
                }

                if (columnOffset < (getRows() - 1) * getColumns()
                        && columnOffset % (getColumns() * rpb) < getColumns() * (rpb - 1)) {
                    if (columnOffset % getColumns() == 0) {
                        codeLine = new int[getColumns() + 1];
                        refIndex = 0;
                    }

                    int[] positionHolder = {refPosition};
                    int[] indexHolder = {refIndex};
                    columnOffset += encodeScanline(pixels, pos, end, getColumns(), bitWriter, refLine,
                            positionHolder, codeLine, indexHolder, false);
                    refPosition = positionHolder[0];
                    refIndex = indexHolder[0];
                    // A line split across calls becomes the reference only once its last pixel is
                    // coded, since codeLine is still being filled until then.
                    if (columnOffset % getColumns() == 0) {
                        refLine = codeLine;
                    }
                } else {
                    int[] positionHolder = {refPosition};
                    int[] indexHolder = {refIndex};
                    columnOffset += encodeScanline(pixels, pos, end, getColumns(), bitWriter, refLine,
                            positionHolder, null, indexHolder, true);
                    refPosition = positionHolder[0];
                    refIndex = indexHolder[0];
                }
            }
        }
    }

    /**
     * Group 3 coding. Option flag 1 enables 2D coding in groups of getRowsPerBlock lines, flag 4
     * pads before each EOL, and flag 2 throws only when flag 1 is clear. Within a group the first
     * line is 1D coded and records its runs as reference, middle lines are 2D coded and record
     * theirs, and the last is 2D coded without recording. With groupRows 1 every line is 1D.
     */
    private void encodeT4Rectangle(int[] pixels, Rectangle rectangle) {
        long faxT4Options = getOptions().getFaxT4Options();
        boolean alignEol = (faxT4Options & 4L) == 4L;
        int groupRows = 1;

        if ((faxT4Options & 1L) == 1L) {
            groupRows = getRowsPerBlock();
        } else if ((faxT4Options & 2L) == 2L) {
            throw new NotSupportedException("The Uncompressed options are not supported by CCITT codec at the moment.");
        }

        BitWriter bitWriter = this.bitWriter;
        int lineWidth = getColumns();

        if (isTiled()) {
            TiffTileReader tileReader = this.tileReader;
            tileReader.setPixels(pixels, rectangle.Clone());

            int tileLength = tileReader.getTileWidth() * tileReader.getTileHeight();
            Rectangle[] rectangles = new Rectangle[1];

            while (tileReader.fillRegions(rectangles)) {
                TilePixelReader pixelReader = tileReader.createPixelReader(rectangles[0]);

                for (int index = 0; index < tileLength; index += lineWidth) {
                    int end = MathUtils.min(tileLength, index + lineWidth);

                    if (columnOffset % lineWidth == 0) {
                        if (alignEol) {
                            // Fill bits so that the EOL code ends on a byte boundary
                            int fillBits = bitWriter.getBitPosition() % 8 - 4;

                            if (fillBits < 0) {
                                fillBits += 8;
                            }

                            BitCode fill = new BitCode();
                            fill.setCode(0);
                            fill.setLength(fillBits);

                            bitWriter.write(fill);
                        }

                        // Every line, 1D or 2D, is preceded by an EOL. The line number passed is
                        // the row count since the last reset, which sets the tag bit when 2D is
                        // on.
                        writeEolMarker(bitWriter, faxT4Options, groupRows, columnOffset / lineWidth);
                        refPosition = 0;
                    }

                    // First line of a group: coded as 1D runs, which are collected into a fresh
                    // refLine for the 2D lines that follow.
                    if (columnOffset % (lineWidth * groupRows) < lineWidth) {
                        if (columnOffset % lineWidth == 0) {
                            refLine = new int[lineWidth + 1];
                        }

                        columnOffset += encodeHuffmanTileSpan(pixelReader, index, end, lineWidth, bitWriter, refLine, refPosition);
                    } else if (columnOffset % (lineWidth * groupRows) < lineWidth * (groupRows - 1)) {
                        if (columnOffset % lineWidth == 0) {
                            codeLine = new int[lineWidth + 1];
                            refIndex = 0;
                        }

                        int[] positionHolder = {refPosition};
                        int[] indexHolder = {refIndex};
                        columnOffset += encodeTileScanline(pixelReader, index, end, lineWidth, bitWriter, refLine,
                                positionHolder, codeLine, indexHolder, true);
                        refPosition = positionHolder[0];
                        refIndex = indexHolder[0];
                        refLine = codeLine;
                    } else {
                        int[] positionHolder = {refPosition};
                        int[] indexHolder = {refIndex};
                        columnOffset += encodeTileScanline(pixelReader, index, end, lineWidth, bitWriter, refLine,
                                positionHolder, null, indexHolder, true);
                        refPosition = positionHolder[0];
                        refIndex = indexHolder[0];
                    }
                }

                reset();
            }
        } else {
            for (int index = 0, end; index < pixels.length; index = end) {
                // As in encodeRectangle, end is capped at the end of the current scanline so a
                // line split across calls resumes at the right column.
                end = MathUtils.min(pixels.length, index + lineWidth - columnOffset % lineWidth);

                if (columnOffset % lineWidth == 0) {
                    if (alignEol) {
                        int align = bitWriter.getBitPosition() % 8 - 4;

                        if (align < 0) {
                            align += 8;
                        }

                        BitCode fill = new BitCode();
                        fill.setCode(0);
                        fill.setLength(align);
                        bitWriter.write(fill);
                    }

                    writeEolMarker(bitWriter, faxT4Options, groupRows, columnOffset / lineWidth);
                    refPosition = 0;
                }

                if (columnOffset % (lineWidth * groupRows) < lineWidth) {
                    if (columnOffset % lineWidth == 0) {
                        refLine = new int[lineWidth + 1];
                    }

                    // encodeHuffmanSpan stores its advanced run index back into refPosition, so a
                    // line split over two calls keeps appending to refLine.
                    columnOffset += encodeHuffmanSpan(pixels, index, end, lineWidth, bitWriter, refLine, refPosition);
                } else if (columnOffset % (lineWidth * groupRows) < lineWidth * (groupRows - 1)) {
                    if (columnOffset % lineWidth == 0) {
                        codeLine = new int[lineWidth + 1];
                        refIndex = 0;
                    }

                    int[] positionHolder = {refPosition};
                    int[] indexHolder = {refIndex};
                    columnOffset += encodeScanline(pixels, index, end, lineWidth, bitWriter, refLine,
                            positionHolder, codeLine, indexHolder, true);
                    refPosition = positionHolder[0];
                    refIndex = indexHolder[0];
                    // refLine switches to codeLine only after the whole line has been coded, not
                    // after a partial span.
                    if (columnOffset % lineWidth == 0) {
                        refLine = codeLine;
                    }
                } else {
                    int[] positionHolder = {refPosition};
                    int[] indexHolder = {refIndex};
                    columnOffset += encodeScanline(pixels, index, end, lineWidth, bitWriter, refLine,
                            positionHolder, null, indexHolder, true);
                    refPosition = positionHolder[0];
                    refIndex = indexHolder[0];
                }
            }
        }
    }

    /**
     * 2D-codes pixels start to end - 1 of the current line, resuming runLength and pixelCount from
     * any earlier call. Each color change closes a run: it is stored in codeRuns when given, then
     * coded through encodeRunPair, or it completes a pending horizontal code. At the line end the
     * last run is closed the same way, and the coder, carry and counters restart. The return value
     * is the number of pixels consumed.
     */
    private int encodeScanline(int[] pixels, int start, int end, int lineWidth,
                               BitWriter writer, int[] refRuns, int[] refIndexHolder, int[] codeRuns,
                               int[] codeIndexHolder, boolean alignLine) {
        boolean pendingHorizontal = false;
        int firstRun = 0;

        int threshold = this.coder.getCurrentLevel();
        int run = this.runLength;

        for (int index = start; index < end; index++) {
            int pixel = pixels[index];
            // Weighted luminance (scaled by 100) compared against the current color's level
            int difference = ((pixel >> 16 & 255) * 30) + ((pixel >> 8 & 255) * 59) +
                    ((pixel & 255) * 11) - threshold;

            // 12750 is half of the full scale 255 × 100 = 25500, so a pixel ends the run when its
            // luminance lies more than half the scale from the current level. For example, level 0
            // against pixel 0xFFFFFF gives 25500.
            if (MathUtils.abs(difference) > 12750) {
                if (codeRuns != null) {
                    codeRuns[codeIndexHolder[0]++] = run;
                }

                // The previous run needed horizontal mode, so it is written now, paired with the
                // run just closed.
                if (pendingHorizontal) {
                    writeHorizontalRuns(writer, coder, firstRun, run);
                    pendingHorizontal = false;
                } else {
                    int[] runHolder = {run};
                    int[] carryHolder = {carry};
                    // position is the start of the closed run: pixels consumed in the line minus
                    // its length.
                    pendingHorizontal = encodeRunPair(pixelCount - runHolder[0], runHolder, carryHolder, refRuns,
                            refIndexHolder, writer);
                    int adjustedRun = runHolder[0];
                    carry = carryHolder[0];

                    // Pass codes may have shortened the run; the shortened length becomes the
                    // first half of the horizontal pair written at the next change.
                    if (pendingHorizontal) {
                        firstRun = adjustedRun;
                    }
                }

                coder.toggleColor();
                threshold = coder.getCurrentLevel();
                run = 0;
            }

            run++;
            ++pixelCount;

            if (pixelCount == lineWidth) {
                if (codeRuns != null) {
                    codeRuns[codeIndexHolder[0]++] = run;
                }

                if (pendingHorizontal) {
                    writeHorizontalRuns(writer, coder, firstRun, run);
                    pendingHorizontal = false;
                } else {
                    int[] runHolder = {run};
                    int[] carryHolder = {carry};
                    pendingHorizontal = encodeRunPair(pixelCount - runHolder[0], runHolder, carryHolder, refRuns,
                            refIndexHolder, writer);
                    int adjustedRun = runHolder[0];
                    carry = carryHolder[0];

                    // At the line end no run follows, so the last run is paired with a zero-length
                    // run of the other color. The toggle beforehand makes writeHorizontalRuns pick
                    // the right colors.
                    if (pendingHorizontal) {
                        coder.toggleColor();
                        writeHorizontalRuns(writer, coder, adjustedRun, 0);
                    }
                }

                // Each line starts again from the coder's initial color, and the run, pixel count
                // and carry restart too.
                coder.resetLine();
                threshold = coder.getCurrentLevel();

                // Only lines whose caller asks for it are padded to a byte boundary before
                // endLine.
                if (alignLine) {
                    writer.alignToByte();
                }

                writer.endLine();
                run = 0;
                pixelCount = 0;
                carry = 0;
            }
        }

        runLength = run;
        return end - start;
    }

    /**
     * Same coding as encodeScanline, but pixels are fetched from the tile reader by index within
     * the tile instead of from the pixel array.
     */
    private int encodeTileScanline(TilePixelReader pixelReader, int start, int end, int lineWidth, BitWriter writer,
                                   int[] refRuns, int[] refIndexHolder, int[] codeRuns, int[] codeIndexHolder,
                                   boolean alignLine) {
        boolean pendingHorizontal = false;
        int firstRun = 0;

        int threshold = coder.getCurrentLevel();
        int run = runLength;

        for (int index = start; index < end; index++) {
            int pixel = pixelReader.getPixel(index);
            int difference = ((pixel >> 16 & 255) * 30) + ((pixel >> 8 & 255) * 59) +
                    ((pixel & 255) * 11) - threshold;

            if (MathUtils.abs(difference) > 12750) {
                if (codeRuns != null) {
                    codeRuns[codeIndexHolder[0]++] = run;
                }

                if (pendingHorizontal) {
                    writeHorizontalRuns(writer, coder, firstRun, run);
                    pendingHorizontal = false;
                } else {
                    int[] runHolder = {run};
                    int[] carryHolder = {carry};
                    pendingHorizontal = encodeRunPair(pixelCount - runHolder[0], runHolder, carryHolder, refRuns,
                            refIndexHolder, writer);
                    int adjustedRun = runHolder[0];
                    carry = carryHolder[0];

                    if (pendingHorizontal) {
                        firstRun = adjustedRun;
                    }
                }

                coder.toggleColor();
                threshold = coder.getCurrentLevel();
                run = 0;
            }

            run++;
            ++pixelCount;

            if (pixelCount == lineWidth) {
                if (codeRuns != null) {
                    codeRuns[codeIndexHolder[0]++] = run;
                }

                if (pendingHorizontal) {
                    writeHorizontalRuns(writer, coder, firstRun, run);
                    pendingHorizontal = false;
                } else {
                    int[] runHolder = {run};
                    int[] carryHolder = {carry};
                    pendingHorizontal = encodeRunPair(pixelCount - runHolder[0], runHolder, carryHolder, refRuns,
                            refIndexHolder, writer);
                    int adjustedRun = runHolder[0];
                    carry = carryHolder[0];

                    if (pendingHorizontal) {
                        coder.toggleColor();
                        writeHorizontalRuns(writer, coder, adjustedRun, 0);
                    }
                }

                coder.resetLine();
                threshold = coder.getCurrentLevel();

                if (alignLine) {
                    writer.alignToByte();
                }

                writer.endLine();
                run = 0;
                pixelCount = 0;
                carry = 0;
            }
        }

        runLength = run;
        return end - start;
    }

    /**
     * Compression 2: every line is 1D coded without keeping its runs. In tiled mode each tile is
     * coded over its full width × height pixels and then reset.
     */
    private void encodeHuffmanRectangle(int[] pixels, Rectangle rectangle) {
        if (isTiled()) {
            TiffTileReader reader = this.tileReader;
            reader.setPixels(pixels, rectangle.Clone());

            Rectangle[] regions = new Rectangle[1];
            while (reader.fillRegions(regions)) {
                final TilePixelReader pixelReader = reader.createPixelReader(regions[0]);
                encodeHuffmanTileSpan(pixelReader, 0, reader.getTileWidth() * reader.getTileHeight(),
                        getColumns(), bitWriter, null, 0);
                reset();
            }
        } else {
            encodeHuffmanSpan(pixels, 0, pixels.length, getColumns(), bitWriter, null, 0);
        }
    }

    /**
     * Codes pixels start to end - 1 as 1D runs, alternating colors from the current one. When runs
     * is non-null, run lengths are stored from runIndex; the advanced index is stored in
     * refPosition.
     */
    private int encodeHuffmanSpan(int[] pixels, int start, int end, int lineWidth, BitWriter writer, int[] runs,
                                  int runIndex) {
        int level = coder.getCurrentLevel();
        int run = runLength;

        for (int index = start; index < end; index++) {
            int pixel = pixels[index];
            int difference = (pixel >> 16 & 0xFF) * 30
                    + ((pixel >> 8) & 0xFF) * 59
                    + (pixel & 0xFF) * 11 - level;

            if (difference < 0) {
                difference = -difference;
            }

            // Each run is written with the color it had before the toggle. A first pixel of the
            // other color therefore produces a zero-length first run, because each line restarts
            // from the initial color.
            if (difference > 12750) {
                if (runs != null) {
                    runs[runIndex++] = run;
                }

                writeRunLength(writer, coder.getCurrentColor(), run);
                coder.toggleColor();
                level = coder.getCurrentLevel();
                run = 0;
            }

            ++run;
            ++pixelCount;

            // A line end writes the open run, pads to a byte boundary and restarts the color, so
            // every 1D line begins byte-aligned.
            if (pixelCount == lineWidth) {
                if (runs != null) {
                    runs[runIndex++] = run;
                }

                writeRunLength(writer, coder.getCurrentColor(), run);
                writer.alignToByte();
                writer.endLine();

                coder.resetLine();
                level = coder.getCurrentLevel();
                run = 0;
                pixelCount = 0;
            }
        }

        refPosition = runIndex;
        runLength = run;
        return end - start;
    }

    /**
     * Tile counterpart of encodeHuffmanSpan; unlike it, this one leaves refPosition unchanged.
     */
    private int encodeHuffmanTileSpan(TilePixelReader pixelReader, int start, int end, int lineWidth, BitWriter writer,
                                      int[] runs, int runIndex) {
        EncoderState state = coder;
        int level = state.getCurrentLevel();
        int run = runLength;

        for (int index = start; index < end; index++) {
            int pixel = pixelReader.getPixel(index);
            int difference = (pixel >> 16 & 0xFF) * 30
                    + ((pixel >> 8) & 0xFF) * 59
                    + (pixel & 0xFF) * 11 - level;

            if (difference < 0) {
                difference = -difference;
            }

            if (difference > 12750) {
                if (runs != null) {
                    runs[runIndex++] = run;
                }

                writeRunLength(writer, state.getCurrentColor(), run);
                state.toggleColor();
                level = state.getCurrentLevel();
                run = 0;
            }

            ++run;
            ++pixelCount;

            if (pixelCount == lineWidth) {
                if (runs != null) {
                    runs[runIndex++] = run;
                }

                writeRunLength(writer, state.getCurrentColor(), run);
                writer.alignToByte();
                writer.endLine();

                state.resetLine();
                level = state.getCurrentLevel();
                run = 0;
                pixelCount = 0;
            }
        }

        runLength = run;
        return end - start;
    }

    /**
     * Builds the 12-bit EOL code with value 1, adding a trailing tag bit when 2D coding is
     * enabled.
     */
    private static void writeEolMarker(BitWriter writer, long faxT4Options, int groupRows, int lineNumber) {
        BitCode eol = new BitCode();
        eol.setCode(1);
        eol.setLength(12);

        // 2D encoding: an extra tag bit tells whether the next line is 1D coded
        if ((faxT4Options & 1L) == 1L) {
            eol.setCode(eol.getCode() * 2);

            if (lineNumber % groupRows == 0) {
                eol.setCode(eol.getCode() + 1);
            }

            eol.setLength(eol.getLength() + 1);
        }

        writer.write(eol);
    }

    /**
     * Writes a run as makeup codes followed by one terminating code from the color's table, where
     * color 0 selects the white table.
     */
    private static void writeRunLength(BitWriter writer, int color, int length) {
        int remaining = length;
        int[] codes;

        if (color == 0) {
            codes = CcittTables.getWhiteCodes();
        } else {
            codes = CcittTables.getBlackCodes();
        }

        BitCode longest = BitCode.fromTable(CcittTables.getMakeupCodes(), 12);

        // Makeup entry 12 is repeated while the remaining length still reaches its run length.
        while (remaining >= longest.getRunLength()) {
            remaining -= longest.getRunLength();
            writer.write(longest);
        }

        BitCode code = BitCode.fromTable(CcittTables.getMakeupCodes(), 0);

        // When the remainder reaches makeup entry 0's length, one makeup entry indexed by
        // remaining / 64 - 28 is written and its length subtracted.
        if (remaining >= code.getRunLength()) {
            code = BitCode.fromTable(CcittTables.getMakeupCodes(), (remaining >> 6) - 28);
            writer.write(code);
            remaining -= code.getRunLength();
        }

        code = BitCode.fromTable(codes, 64);
        // When the remainder reaches entry 64's length in the color table, one entry indexed by
        // remaining / 64 + 63 is written; for example, remaining 200 picks index 3 + 63 = 66.
        if (remaining >= code.getRunLength()) {
            code = BitCode.fromTable(codes, (remaining >> 6) + 63);
            writer.write(code);
            remaining -= code.getRunLength();
        }

        // The final code is looked up in the color table by the remaining length itself.
        writer.write(BitCode.fromTable(codes, remaining));
    }

    /**
     * Byte input is not accepted; pixels reach the encoder only through readInt32Pixels.
     */
    @Override
    public void readBytePixels(byte[] bytes, Rectangle rectangle, IAdvancedBufferProcessor bufferProcessor,
                               RawDataSettings rawDataSettings) {
        throw new NotImplementedException();
    }

    /**
     * Clears all row, run and reference state so the next pixels start at row 0 of a fresh block.
     * It also resets the BitWriter, which only exists once readInt32Pixels has run; the tile loops
     * call it after every tile.
     */
    @Override
    public final void reset() {
        refLine = null;
        codeLine = null;
        refIndex = 0;
        refPosition = 0;
        columnOffset = 0;
        pixelCount = 0;
        runLength = 0;
        carry = 0;
        bitWriter.reset();
    }
}
