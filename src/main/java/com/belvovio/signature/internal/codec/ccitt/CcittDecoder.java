/*
 * Decodes CCITT-compressed TIFF strip data into pixel regions. readRegion wraps the stream in a
 * RegionDecoder, which picks a row decoder from the compression value: 2 gives byte-aligned 1-D
 * rows, 3 gives 1-D or mixed rows per the T4 options, and 4 gives 2-D rows. The region tiler then
 * calls decodeRegion, which decodes the whole region into an int bitmap and copies it out through
 * TileWriter. Within one RegionDecoder every row decoder shares one CompressedBitReader and one
 * RunLengthWriter, reading codes from the first and recording runs in the second. Errors either
 * throw or add a run, depending on the error mode taken from the ColorScheme.
 */
package com.belvovio.signature.internal.codec.ccitt;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderOutputException;
import com.belvovio.signature.internal.thirdparty.graphics.core.formats.tables.CodeTables;
import com.belvovio.signature.internal.thirdparty.graphics.core.formats.enums.CompressionType;
import com.belvovio.signature.internal.thirdparty.graphics.core.formats.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.bitstream.CodeEntry;
import com.belvovio.signature.internal.c.a.a.g.bitstream.CompressedBitReader;
import com.belvovio.signature.internal.c.a.a.g.bitstream.DecodeResult;
import com.belvovio.signature.internal.c.a.a.g.bitstream.RunLengthWriter;
import com.belvovio.signature.internal.thirdparty.graphics.core.formats.errors.EncoderException;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.imaging.NamedOption;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.RegionTiler;
import com.belvovio.signature.internal.c.a.a.g.tiff2.StrippedImageBase;
import com.belvovio.signature.internal.thirdparty.graphics.core.system.EnumBase;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.options.TiffIfd;

/**
 * Decoder for tiff with ccitt compressed data.
 */
public class CcittDecoder extends StrippedImageBase {
    /**
     * The maximum number of tiff fax decoder pixels.
     */
    private static int maxImageSize = 0;
    /**
     * Supplies the error mode (foreground) and the fill value (background) that
     * CcittDecoderBase.handleError uses in every row decoder built for this image.
     */
    private final ColorScheme decodeParams;

    /**
     * Create new instance of ccitt decoder.
     *
     * @param applicator   The applicator with tiff data.
     * @param bitsPerPixel The count of bits per pixel.
     * @param bytesPerLine The count of bytes per line.
     * @param decodeParams Decode parameters
     */
    public CcittDecoder(TiffIfd applicator, int bitsPerPixel, int bytesPerLine, ColorScheme decodeParams) {
        super(applicator, bitsPerPixel, bytesPerLine);
        this.decodeParams = decodeParams;
    }

    /**
     * The maximum number of decoded pixels. The default is 0.
     */
    public static int getMaxImageSize() {
        // A value of zero or less switches off the pixel-count check in decodeRegion.
        return CcittDecoder.maxImageSize;
    }

    /**
     * Read decoded pixels to the output buffer
     *
     * @param sourceData Tiff applicator with data.
     * @param area       Pixels area to decode
     * @param sink       Output buffer
     */
    @Override
    public void readRegion(SeekableStream sourceData, ColorModel3 area, ScanDecoder sink) {
        // A new RegionDecoder, and with it a fresh bit reader and run-length writer, is built on
        // each call. Decoding state is therefore shared across the tiles of this area but not
        // carried from one call to the next.
        RegionDecoder decodeArea = new RegionDecoder(this, sourceData, sink, area.getRegion());
        RegionTiler.processArea(area.getRegion(), decodeArea);
    }

    private static class RegionDecoder implements LineReader {
        private final ScanDecoder output;
        private final RowDecoderBase decoder;

        public RegionDecoder(CcittDecoder opts, SeekableStream sourceData, ScanDecoder output,
                             ColorModel3 area) {
            this.output = output;

            long[] offsets = opts.getIfd().getStripOffsets();
            int fillOrder = opts.getFillOrder();
            CompressedBitReader input = new CompressedBitReader(sourceData.getInput(),
                                                                opts.getIfd(), opts.getHeight(), offsets.length,
                                                                fillOrder);
            // The reader is moved to the area's first row before any decoding, and the position it
            // returns seeds the RunLengthWriter.
            final int startPos = input.seek(area.getRowOffset());

            RunLengthWriter changes = new RunLengthWriter(area.getRegion(), opts.getWidth(), startPos,
                                                          opts.getIfd().getByteAlignment() == 0);

            ColorScheme colors = opts.decodeParams;

            // Only the values 2, 3 and 4 are accepted. Any other compression value throws, with
            // its CompressionType name in the message.
            switch (opts.getCompression()) {
                case 2:
                    decoder = new Group4Decoder(opts.getWidth(), input, changes, colors, area.getRegion());
                    break;
                case 3:
                    // The uncompressed-mode flag (bit value 2) is rejected before bit value 1
                    // chooses between the mixed decoder and the 1-D decoder.
                    final long t4Options = opts.getIfd().getT4Options();
                    if ((t4Options & 2) == 2) {
                        // Uncompressed mode
                        throw new EncoderOutputException("Uncompressed mode is not supported for CcittFax3.");
                    }

                    if ((t4Options & 1) == 1) {
                        // 2d decoding.
                        decoder = new Group3MixedDecoder(opts.getWidth(), input, changes, colors, area.getRegion());
                    } else {
                        decoder = new Group3OneDDecoder(opts.getWidth(), input, changes, colors, area.getRegion());
                    }

                    break;
                case 4:
                    decoder = new Group4RefDecoder(opts.getWidth(), input, changes, colors, area.getRegion());
                    break;
                default:
                    throw new EncoderOutputException(StringUtils.concat(new String[] {"The compression ", EnumBase
                                                                           .getName(CompressionType.class,
                                                                                    opts.getCompression()),
                                                                   " is not supported"}));
            }
        }

        @Override
        public void decodeRegion(ColorModel3 region) {
            // The limit is checked on width times height before any bits are read. With a limit of
            // 4000, a 100 by 50 region (5000 pixels) throws EncoderException.
            final int area = region.getWidth() * region.getHeight();
            if (getMaxImageSize() > 0 && area > getMaxImageSize()) {
                throw new EncoderException();
            }

            // The full region is decoded into one bitmap first, then TileWriter slices it into the
            // sub-areas the tiler visits.
            int[] bitmap = this.decoder.decodeBitmap(region.getRegion());
            TileWriter tileWriter = new TileWriter(bitmap, this.output, region.getRegion());
            RegionTiler.processArea(region.getRegion(), tileWriter);
        }

        /**
         * Decodes one 2-D coded row against a reference line given as alternating run lengths.
         * refPos is the reference position reached after summing refChanges up to refIndex, and
         * codingPos is how far the current row has been decoded. The pass and catch-up loops
         * consume entries in pairs, which keeps refIndex on the same color parity. It shares its
         * reader and writer with the Group3MixedDecoder or Group4RefDecoder that owns it.
         */
        private static class TwoDimensionalDecoder extends CcittDecoderBase {
            private final int width;

            //The changes from previous line
            private int[] refChanges;


            /**
             * Current index in changes from previous line;
             */
            private int refIndex;

            /**
             * Current pos of referenced pixel.
             */
            private int refPos;

            /**
             * Coding pos.
             */
            private int codingPos;

            public TwoDimensionalDecoder(RunLengthWriter changes, int width, CompressedBitReader bitReader,
                                         ColorScheme colorScheme) {
                super(bitReader, changes, colorScheme);
                this.width = width;
            }

            /**
             * Rewinds refIndex, refPos and codingPos to the row start, so owners call this at the
             * start of each row that decodeRow handles.
             */
            public void setRefChanges(int[] refChanges) {
                this.refChanges = refChanges;
                refIndex = 0;
                refPos = 0;
                codingPos = 0;
            }

            public void decodeRow() {
                CodeEntry[] inks = new CodeEntry[width * 2]; // * 2 becouse run-length (white/black pixels in row)
                int id = 0;
                // A null reference line, which Group3MixedDecoder passes after a strip start, is
                // an error. Setting codingPos to width ends the row whenever handleError does not
                // throw.
                if (refChanges == null) {
                    handleError("Cannot perform 2d decoding. Missing changes from previous row.");
                    codingPos = width;
                    return;
                }

                while (codingPos < width) {

                    // The next 7 bits index the mode code table, and only the matched code's own
                    // length is then consumed.
                    DecodeResult callback = this.bitReader.readBits(7, true).copy();
                    //If error occured.
                    if (callback.code != 0) {
                        handleError(callback.message);
                        codingPos = width;
                        return;
                    }

                    // read length of code.
                    CodeEntry code = CodeEntry.fromArray(CodeTables.getModeCodes(), callback.value);
                    // skip only bits that represent code.
                    bitReader.skipBits(code.getSubKind() & 0xff);
                    inks[id++] = code;

                    int pixels;
                    int pos;
                    switch (code.getKind()) {
                        // Pass moves past the next two reference changes and extends the current
                        // color up to that point without closing the run. Example: refPos 10, next
                        // entries 4 and 6, codingPos 12: refPos becomes 20 and 8 pixels are added.
                        // On error, break leaves only the switch, and codingPos equal to width
                        // ends the loop.
                        case 1: // Pass
                            if (refIndex + 1 >= this.refChanges.length) {
                                this.handleError("Cannot do pass. There is no more changes exist.");
                                codingPos = width;
                                break;
                            }

                            refPos +=
                                    this.refChanges[refIndex++];

                            refPos +=
                                    this.refChanges[refIndex++];

                            pixels = refPos - codingPos;
                            this.changes.addPixels(pixels);
                            codingPos += pixels;

                            break;
                        // Horizontal mode reads one run of the current color and then one of the
                        // other; 12 and 13 are the lookup widths for white and black runs, as in
                        // Group3Base. Once both runs succeed, whole pairs of reference entries
                        // ending at or before codingPos are skipped, so the reference stays ahead
                        // of the coding position.
                        case 2: // Horizontal
                            pos = this.changes.getColor() == 0 ? 12 : 13;
                            int nextPos = pos == 12 ? 13 : 12;
                            if (readRun(pos)) {
                                if (readRun(nextPos)) {
                                    while (refIndex < this.refChanges.length - 1 &&
                                           refPos +
                                           this.refChanges[refIndex] <= codingPos) {
                                        refPos += this.refChanges[refIndex++];
                                        refPos += this.refChanges[refIndex++];
                                    }
                                }
                            }

                            break;
                        // Vertical codes place the next change at b1 plus an offset: 0, plus the
                        // code size, or minus it.
                        case 3: // Vertical
                            decodeVertical(0);
                            break;
                        case 4: // Vr
                            decodeVertical(code.getSize());
                            break;
                        case 5: // VL
                            decodeVertical(-code.getSize());
                            break;
                        // Pads the rest of the row with the current color. Kinds not listed do
                        // nothing, and their bits have already been skipped.
                        case 12: // Fill the rest of the row.
                            pixels = width - codingPos;
                            if (pixels > 0) {
                                this.changes.addPixels(pixels);
                                codingPos += pixels;
                            }

                            break;
                    }
                }
            }

            /**
             * Read run lengths.
             *
             * @param subKindMode count of bits to read.
             */
            private boolean readRun(int subKindMode) {
                // Makeup entries (kinds 9 to 11) add to runLen until a terminating entry (kind 7
                // or 8) adds its size and closes the run; for example, sizes 64 then 5 write 69
                // pixels. The code table is chosen once, from the color at entry. Returns false on
                // an EOL kind, a zero value or a reader error, so the horizontal caller skips its
                // second run.
                int runLen = 0;
                int[] mapCodes =
                        this.changes.getColor() == 1
                                ? CodeTables.getBlackCodes()
                                : CodeTables.getWhiteCodes();

                boolean runEnds = false;
                boolean success = true;
                while (!runEnds) {
                    DecodeResult callback = this.bitReader.readBits(subKindMode, true).copy();
                    int code = callback.value;
                    int errorCode = callback.code;
                    if (code > 0 && errorCode == 0) {
                        CodeEntry codeEntry = CodeEntry.fromArray(mapCodes, code);
                        this.bitReader
                                .skipBits(codeEntry.getSubKind() & 0xff); // skip only bits required to pick entry

                        switch (codeEntry.getKind()) {
                            case 0:
                            case 12:
                                handleError(
                                        "EOL has been found");
                                this.codingPos = this.width;
                                runEnds = true;
                                success = false;
                                break;
                            case 9:
                            case 10:
                            case 11:
                                runLen += codeEntry.getSize();
                                break;
                            case 7:
                            case 8:
                                runLen += codeEntry.getSize();
                                this.changes.addPixels(runLen);
                                this.changes.flushRuns();
                                this.codingPos += runLen;
                                runEnds = true;
                                break;
                        }
                    } else {
                        handleError(callback.message);
                        this.codingPos = this.width;
                        success = false;
                        break;
                    }
                }
                return success;
            }

            private void decodeVertical(int mode) {
                int pixels;
                // b1 starts at the next reference change after refPos. Past the row start, or when
                // b1 plus the offset would be negative, pairs of entries are skipped while b1, or
                // b1 plus the offset, is not beyond codingPos.
                int b1 = this.refPos;
                if (this.refIndex < this.refChanges.length) {
                    b1 += this.refChanges[this.refIndex];
                }

                int index = 1;
                if (this.codingPos > 0 || b1 + mode < 0) {
                    while (this.refIndex + index + 1 < this.refChanges.length) {
                        if (b1 <= this.codingPos || b1 + mode <= this.codingPos) {
                            b1 += this.refChanges[this.refIndex +
                                                  index++];
                            b1 += this.refChanges[this.refIndex +
                                                  index++];
                        } else {
                            break;
                        }
                    }
                }

                // The new change a1 is b1 plus the offset, and the gap from codingPos is written
                // as a closed run. A zero or negative gap is accepted only while refIndex is 0.
                // Example: refPos 0, entries 5 and 3, codingPos 0, offset -1: b1 is 5 and a1 is 4,
                // so 4 pixels are written and codingPos becomes 4. refPos then steps forward to 5.
                int a1 = b1 + mode;
                pixels = a1 - this.codingPos;
                if (pixels > 0 || this.refIndex <= 0) {
                    this.changes.addPixels(pixels);
                    this.changes.flushRuns();
                    this.codingPos = a1;
                    // If the reference position now lies beyond codingPos, it steps back one
                    // entry. Otherwise it steps forward one entry, then by pairs until the next
                    // change lies past codingPos.
                    if (this.refPos > this.codingPos) {
                        if (this.refIndex == 0) {
                            this.handleError("Cannot adjust reference position backwards. No more changes exist.");
                            this.codingPos = this.width;
                        } else {
                            this.refPos = this.refPos - this.refChanges[--this.refIndex];
                        }
                    } else {
                        if (this.refIndex < this.refChanges.length) {
                            this.refPos = this.refPos + this.refChanges[this.refIndex++];
                            while (this.refPos < this.width && this.refIndex < this.refChanges.length -
                                                                               1 &&
                                   this.refPos + this.refChanges[this.refIndex] <= this.codingPos) {
                                this.refPos = this.refPos + this.refChanges[this.refIndex++];
                                this.refPos = this.refPos + this.refChanges[this.refIndex++];
                            }
                        }
                    }
                } else {
                    this.handleError("Vertical code is incorrect.");
                    this.codingPos = this.width;
                }
            }
        }

        /**
         * Shared 1-D decoding: decodeElement reads white and black run codes until the row width
         * is reached or an EOL-kind entry appears. current and fillRuns are fields, so a partly
         * decoded row and a pending makeup sum carry over between calls. current resets only when
         * the writer reports the start of a row.
         */
        private abstract static class Group3Base extends RowDecoderBase {
            private final int width;
            private int fillRuns;
            private int current;

            protected Group3Base(int width, CompressedBitReader input, RunLengthWriter changes,
                                 ColorScheme opts, ColorModel3 area) {
                super(input, changes, opts, area.getRegion());
                this.width = width;
            }

            protected void decodeElement() {
                if (changes.isAtStart()) {
                    current = 0;
                }
                boolean cont = true;
                boolean success = true;

                int cur = this.changes.getColor();
                while (current < width && cont) {
                    DecodeResult result;
                    // White codes are looked up with 12 bits and black codes with 13, and the
                    // color is read again from the writer after each completed run.
                    int estrLen = 13;
                    int[] mapCodes = CodeTables.getBlackCodes();
                    if (cur == 0) {
                        mapCodes = CodeTables.getWhiteCodes();
                        estrLen = 12;
                    }

                    result = this.bitReader.readBits(estrLen, true).copy();
                    // Code 2 from the reader ends the row as an error. Any other non-zero code
                    // falls back to CodeEntry.createDefault, whose bits are still skipped.
                    if (result.code == 2) {
                        this.handleError(result.message);
                        this.current = this.width;
                        success = false;
                        break;
                    }

                    CodeEntry codeEntry =
                            result.code == 0
                                    ? CodeEntry.fromArray(mapCodes, result.value)
                                    : CodeEntry.createDefault();
                    this.bitReader.skipBits(codeEntry.getSubKind() & 0xff);
                    switch (codeEntry.getKind()) {
                        case 7:
                        case 8:
                            // A terminating entry adds any pending makeup length: a pending 128
                            // plus size 7 adds 135 pixels and clears the pending sum.
                            int run = this.fillRuns + codeEntry.getSize();
                            this.current += run;
                            this.fillRuns = 0;
                            this.changes.addPixels(run);
                            this.changes.flushRuns();
                            cur = this.changes.getColor();
                            break;
                        case 9:
                        case 10:
                        case 11:
                            this.fillRuns += codeEntry.getSize();
                            break;
                        case 12:
                            cont = false;
                            break;
                    }
                }

                if (success) {
                    // After an EOL or a full row, any shortfall is padded in the current color:
                    // width 100 with current at 90 adds 10 pixels.
                    int diff = this.width - this.current;
                    if (diff > 0) {
                        this.changes.addPixels(diff);
                    }
                }
            }
        }

        /**
         * Decodes 1-dimensional data, aligning each row to a byte.
         */
        private static class Group4Decoder extends Group3Base {
            public Group4Decoder(int with, CompressedBitReader input, RunLengthWriter changes,
                                 ColorScheme decodeParams, ColorModel3 area) {
                super(with, input, changes, decodeParams, area.getRegion());
            }

            /**
             * Decode the data of strip
             */
            @Override
            protected void decodeData() {
                // At each row boundary the writer advances, the first-row check runs, and the
                // reader moves to the next byte, so every row starts on a byte boundary.
                while (changes.hasRoom()) {

                    if (changes.isRowFull()) {
                        this.changes.nextRow();
                        this.consumeRefChange();
                        this.bitReader.alignToByte();
                    }

                    decodeElement();
                }
            }
        }

        /**
         * This section decodes 1-Dimensional group 3 data.
         */
        private static class Group3OneDDecoder extends Group3Base {
            public Group3OneDDecoder(int with, CompressedBitReader input, RunLengthWriter changes,
                                     ColorScheme decodeParams, ColorModel3 area) {
                super(with, input, changes, decodeParams, area.getRegion());
            }

            /**
             * Decodes all data.
             */
            @Override
            protected void decodeData() {
                // Every row starts after an EOL code. If reading it fails and handleError does not
                // throw, the loop checks the writer again instead of decoding the element.
                while (this.changes.hasRoom()) {
                    if (this.changes.isRowFull()) {
                        this.changes.nextRow();
                        this.consumeRefChange();
                    }

                    if (this.changes.isAtStart()) {
                        NamedOption eol = readEolCode(this.bitReader).duplicate();
                        if (!eol.enabled) {
                            this.handleError(eol.label);
                            continue;
                        }
                    }

                    this.decodeElement();
                }
            }
        }

        /**
         * This section decodes 2-Dimensional group 3 data.
         */
        private static class Group3MixedDecoder extends Group3Base {
            private final TwoDimensionalDecoder twoDDecoder;
            /**
             * When the current line is encoded using 1-D coding we have to rewrite it to
             * reference line.
             */
            private boolean isTwoD;

            /**
             * Reference to previous line.
             */
            private int[] refLine;

            public Group3MixedDecoder(int with, CompressedBitReader input, RunLengthWriter changes,
                                      ColorScheme decodeParams, ColorModel3 area) {
                super(with, input, changes, decodeParams, area.getRegion());
                this.twoDDecoder = new TwoDimensionalDecoder(changes, with, input, decodeParams);
            }

            /**
             * Processes next row.
             */
            @Override
            protected final void decodeData() {
                // The finished row's changes are captured before nextRow so they can serve as the
                // reference line. When consumeRefChange reports a strip start, the reference is
                // dropped, and a following 2-D row then reports an error.
                while (this.changes.hasRoom()) {
                    if (this.changes.isRowFull()) {
                        this.refLine = this.changes.getChanges();
                        this.changes.nextRow();
                        if (this.consumeRefChange()) {
                            this.refLine = null;
                        }
                    }

                    if (this.changes.isAtStart()) {
                        // Skip EOL.
                        NamedOption eol = readEolCode(this.bitReader).duplicate();
                        if (!eol.enabled) {
                            handleError(eol.label);
                            continue;
                        }

                        // After the EOL, one tag bit is read and then skipped, and it decides how
                        // the row is decoded. isTwoD keeps that choice for the rest of the row,
                        // even across decodeData calls.
                        DecodeResult callback = this.bitReader.readBits(1, true).copy();
                        if (callback.code != 0) {
                            handleError(eol.label);
                            continue;
                        }

                        // A set bit selects 1-D decoding of the row.
                        isTwoD = callback.value != 0;
                        bitReader.skipBits(1);
                        if (!isTwoD) {
                            // change the reference line.
                            this.twoDDecoder.setRefChanges(this.refLine);
                        }
                    }

                    // When isTwoD is true the run decoder of Group3Base is used; when it is false,
                    // TwoDimensionalDecoder decodes against refLine.
                    if (this.isTwoD) {
                        this.decodeElement();
                    } else {
                        this.twoDDecoder.decodeRow();
                    }
                }
            }
        }

        /**
         * This section decodes 2-Dimensional group 4 data.
         */
        private static class Group4RefDecoder extends RowDecoderBase {
            private final TwoDimensionalDecoder twoDDecoder;
            private final int width;

            public Group4RefDecoder(int with, CompressedBitReader input, RunLengthWriter changes,
                                    ColorScheme decodeParams, ColorModel3 area) {
                super(input, changes, decodeParams, area.getRegion());

                twoDDecoder = new TwoDimensionalDecoder(changes, with, input, decodeParams);

                // The first reference line is a single run over the whole width.
                twoDDecoder.setRefChanges(new int[] {with, 0});
                this.width = with;
            }

            /**
             * Processes next row.
             */
            @Override
            protected void decodeData() {
                while (this.changes.hasRoom()) {
                    if (this.changes.isRowFull()) {
                        // Each completed row becomes the reference for the next. At a strip start
                        // the reference resets to a blank line: one full-width run followed by a
                        // zero run, which keeps the pairwise consumption in TwoDimensionalDecoder
                        // aligned.
                        int[] refChanges = this.changes.getChanges();
                        this.changes.nextRow();
                        if (this.consumeRefChange()) {
                            refChanges = new int[] {this.width, 0};
                        }

                        this.twoDDecoder.setRefChanges(refChanges);
                    }

                    this.twoDDecoder.decodeRow();
                }
            }
        }

        /**
         * Drives a whole-area decode: decodeBitmap binds a fresh bitmap to the writer and runs the
         * subclass decodeData loop. startRow holds the left edge of the construction area.
         * firstRow is true only when a later area has that same left edge, and it enables the
         * strip-start check in consumeRefChange.
         */
        private abstract static class RowDecoderBase extends CcittDecoderBase {
            private final int startRow;
            private boolean firstRow;

            protected RowDecoderBase(CompressedBitReader input, RunLengthWriter changes,
                                     ColorScheme decodeParams, ColorModel3 area) {
                super(input, changes, decodeParams);
                this.startRow = area.getLeft();
            }

            /**
             * Decodes the CCITT data.
             *
             * @return the decoded pixels of the area
             */
            public int[] decodeBitmap(ColorModel3 area) {
                int[] bitmap = new int[area.getWidth() * area.getHeight()];
                this.firstRow = this.startRow == area.getLeft();

                // decodeData writes the bitmap only through the writer, so fill must come before
                // it.
                this.changes.fill(bitmap, area.getRegion());
                this.decodeData();
                return bitmap;
            }

            /**
             * Skips an EOL. Zero bits are passed one at a time until eleven zero bits lie ahead,
             * then whole zero bytes are skipped, then the remaining zero bits and the single one
             * bit that ends the code. Reader code 2 gives a disabled result carrying the reader's
             * message. Any other non-zero code stops scanning early but leaves the result enabled.
             */
            protected static NamedOption readEolCode(CompressedBitReader input) {
                boolean noErrors = true;
                NamedOption eol = new NamedOption();
                eol.enabled = true;

                while (true) {
                    DecodeResult callback = input.readBits(11, false).copy();
                    int value = callback.code;
                    if (value == 2) {
                        noErrors = false;
                        eol.label = callback.message;
                        eol.enabled = false;
                        break;
                    } else if (value != 0) {
                        noErrors = false;
                        break;
                    }

                    if (input.peekBits(11) == 0) {
                        break;
                    }

                    // Skip one bit.
                    input.skipBits(1);
                }

                if (noErrors) {
                    while (true) {

                        DecodeResult callback = input.readBits(8, false).copy();
                        int value = callback.code;
                        if (value == 2) {
                            noErrors = false;
                            eol.label = callback.message;
                            eol.enabled = false;
                            break;
                        } else if (value != 0) {
                            noErrors = false;
                            break;
                        }

                        if (input.peekBits(8) != 0) {
                            break;
                        }

                        input.skipBits(8);
                    }

                    if (noErrors) {
                        while (input.peekBits(1) == 0) {
                            input.skipBits(1);
                        }

                        input.skipBits(1);
                    }
                }


                return eol;
            }

            /**
             * Decode all data.
             */
            protected abstract void decodeData();

            /**
             * Acts only while firstRow holds. When the reader's current value equals the writer
             * position, the reader seeks to that position and true is returned, which the 2-D
             * decoders treat as a strip start that resets the reference line.
             */
            protected boolean consumeRefChange() {
                boolean isEmpty = false;
                if (this.firstRow &&
                    this.bitReader.currentValue() == this.changes.getPosition()) {
                    // Move the reader to the current row position.
                    int pos =
                            this.changes.getPosition();
                    this.bitReader.seek(pos);
                    isEmpty = true;
                }
                return isEmpty;
            }
        }

        /**
         * Holds the reader and writer that a row decoder shares. Without a ColorScheme both error
         * fields stay 0, so every error throws.
         */
        private abstract static class CcittDecoderBase {
            protected final CompressedBitReader bitReader;
            protected final RunLengthWriter changes;
            private int errorMode;
            private int errorParam;

            protected CcittDecoderBase(CompressedBitReader bitReader, RunLengthWriter changes,
                                       ColorScheme decodeParams) {
                this.bitReader = bitReader;
                this.changes = changes;
                if (decodeParams != null) {
                    this.errorMode = decodeParams.getForeground();
                    this.errorParam = decodeParams.getBackground();
                }
            }

            /**
             * Mode 2 calls addRun with the writer position plus one and errorParam. Mode 1 calls
             * addRun with the index the reader looks up for that position. Any other mode throws,
             * giving the reader index and the description. Callers then set their coding position
             * to the width so the row ends.
             */
            protected void handleError(String errDescription) {
                if (this.errorMode == 2) {
                    this.changes.addRun(this.changes.getPosition() + 1, this.errorParam);
                } else {
                    if (this.errorMode == 1) {
                        int index = this.bitReader.lookupCode(this.changes.getPosition());
                        this.changes.addRun(index, this.errorParam);
                    } else {
                        throw new EncoderOutputException(
                                StringUtils.concat(new String[] {"Cannot decode strip ",
                                                                 NumberFormatter.format(this.bitReader.getIndex()),
                                                                 ". Details: ", errDescription}));
                    }
                }
            }
        }

        /**
         * Copies parts of a decoded bitmap to the output. prevRect is a copy of the decoded
         * rectangle. An area equal to it is written whole; an area with the same left edge, x and
         * width is copied as one block from its row offset; any other area is copied row by row.
         */
        private static class TileWriter implements LineReader {
            private final ScanDecoder output;
            private final int[] pixels;
            private final ColorModel3 prevRect;

            public TileWriter(int[] pixels, ScanDecoder output, ColorModel3 rect) {
                this.prevRect = new ColorModel3();
                this.output = output;
                this.pixels = pixels;
                rect.copyTo(this.prevRect);
            }

            @Override
            public void decodeRegion(ColorModel3 area) {
                if (ColorModel3.isSameRegion(area, this.prevRect)) {
                    this.output.writePixels(area.getRegion(), this.pixels, area.getOffset().duplicate(),
                                            new Point2(area.getX(), area.getY()));
                    return;
                }

                int width = area.getWidth();
                int[] tile = new int[width * area.getHeight()];
                int offset = area.getTop() - this.prevRect.getTop();
                int w = this.prevRect.getWidth();
                if (area.getLeft() == this.prevRect.getLeft() && area.getX() == this.prevRect.getX()
                    && width == w) {
                    System.arraycopy(this.pixels, offset * w, tile, 0, tile.length);
                } else {
                    // Example: decoded rectangle top 10, left 0, width 100, and an area at top 12,
                    // left 20, width 30, height 2. Rows are copied from indexes 220 and 320, 30
                    // values each, into the tile at 0 and 30.
                    int lineStart = area.getLeft() - this.prevRect.getLeft();
                    int height = area.getHeight();

                    for (int i = 0; i < height; i++) {
                        int start = offset++ * w + lineStart;
                        System.arraycopy(this.pixels, start, tile, i * width, width);
                    }
                }

                this.output.writePixels(area.getRegion(), tile, area.getOffset().duplicate(),
                                        new Point2(area.getX(), area.getY()));
            }
        }
    }
}
