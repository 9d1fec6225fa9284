/*
 * Decodes CCITT bilevel TIFF data into int pixel arrays, one requested rectangle at a time.
 * decodeStrip builds a FrameDecoder for strips or a StripDecoder for tiles, and that object picks
 * a row decoder from the compression code and the T4 options. Each region piece handed back by
 * PixelRegionTiler is decoded into a fresh array, which is passed to the caller's IntArrayVisitor
 * either whole or cut into sub-rectangles. All row decoders built here share one StripTileReader
 * for bits and one RowRunDecoder, which turns runs into pixels and records each finished row's
 * changes for use as the next row's reference line. Decode errors go through one handler that
 * either throws or moves the coding line on, depending on the recovery mode from the options.
 */
package com.belvovio.signature.internal.c.a.s.internal.ccitt;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.ColorEntry;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.DecodeResult;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.RowRunDecoder;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.StripTileReader;
import com.belvovio.signature.internal.codec.core.slides.internal.faxtables.CcittCodeTables;
import com.belvovio.signature.internal.pixels2.CloneableSettings;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelRegionTiler;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.imaging.tiff.TiffStripCodec;
import com.belvovio.signature.internal.codec.core.slides.internal.tiffconstants.TiffCompression;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TileSource;
import com.belvovio.signature.internal.c.a.s.internal.tiles.TiledRegionWriter;
import com.belvovio.signature.internal.codec.core.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.codec.core.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.codec.core.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.codec.core.slides.ms.System.SystemArray;

/**
 * TIFF strip codec for CCITT compressions. The decoding state lives in the nested decoders built
 * for each decodeStrip call, while the static memoryLimit applies to every instance.
 */
public class CcittDecoder extends TiffStripCodec {
    // Largest pixel count allowed for one region; zero or less disables the check.
    private static int memoryLimit;
    /**
     * Options passed to every row decoder, supplying the recovery mode and strip height. It may be
     * null, in which case recovery mode 0 applies and the first decode error throws.
     */
    private final OptionsSource dataSource;
    public CcittDecoder(TiffOptions2 options, int tileWidth, int tileHeight, OptionsSource dataSource) {
        super(options, tileWidth, tileHeight);
        this.dataSource = dataSource;
    }
    /**
     * Read by both consume paths before a region's pixel array is allocated.
     */
    public static int getMemoryLimit() {
        return memoryLimit;
    }
    @Override
    public void decodeStrip(ByteBufferReader sourceReader, Rectangle2 region, IntArrayVisitor visitor) {
        Rectangle2 decodeRegion = (this.tiled ? new Rectangle2(0, 0, tileWidth, tileHeight) : region).copy();
        FrameDecoder frameDecoder
                = this.tiled ? new StripDecoder(this, sourceReader, visitor, decodeRegion.copy()) : new FrameDecoder(this, sourceReader, visitor, region.copy());
        PixelRegionTiler.processPartial(region.copy(), frameDecoder);
    }
    /**
     * Consumer of region pieces for strip images: it builds the row decoder once, then for each
     * piece decodes pixels and forwards them to imageSink.
     */
    private static class FrameDecoder implements Consumer2 {
        protected final IntArrayVisitor imageSink;
        protected final ScanlineDecoder decoder;
        public FrameDecoder(CcittDecoder codec, ByteBufferReader sourceReader, IntArrayVisitor sink, Rectangle2 region) {
            this.imageSink = sink;
            // Row length in pixels: the tile width for tiled images, otherwise the image width.
            int columns = codec.tiled ? codec.tileWidth : codec.getWidth();
            int rowsPerStrip = codec.getRowsPerStrip();
            StripTileReader stripReader = new StripTileReader(sourceReader, codec.getOptions(), codec.getStripOffsets(), codec.stripByteCounts, codec.bufferLength,
                    rowsPerStrip);
            // seekRow positions the reader for the region's first row and returns the row number
            // that the RowRunDecoder starts from.
            int startRow = stripReader.seekRow(region.getY());
            RowRunDecoder rowDecoder
                    = new RowRunDecoder(region.copy(), codec.getWidth(), startRow, codec.getOptions().getFillOrder() == 0);
            OptionsSource options = codec.dataSource;
            // Compression codes follow the TIFF standard: 2 is modified Huffman with byte-aligned
            // rows, 3 is T.4 and 4 is T.6. Any other code is rejected before any data is read.
            switch (codec.getCompression()) {
                case 3:
                    long t4Options = codec.getOptions().getT4Options();
                    // Bit 1 (0x2) of T4Options marks uncompressed mode, which none of these
                    // decoders handles, so decoding fails at construction.
                    if ((t4Options & 0x2L) == 0x2L) {
                        throw new CodedException("Uncompressed mode is not supported for CcittFax3.");
                    }
                    // Bit 0 (0x1) marks two-dimensional coding, where each row carries a tag bit
                    // choosing 1D or 2D. Without it, every row is 1D with an EOL before it.
                    if ((t4Options & 0x1L) == 0x1L) {
                        this.decoder = new MixedModeDecoder(columns, stripReader, rowDecoder, options, region.copy());
                        break;
                    } else {
                        this.decoder = new Group3Decoder(columns, stripReader, rowDecoder, options, region.copy());
                        break;
                    }
                case 2:
                    // Rows here have no EOL and each starts on a byte boundary; see
                    // Group4Decoder.decodeRow.
                    this.decoder = new Group4Decoder(columns, stripReader, rowDecoder, options, region.copy());
                    break;
                case 4:
                    // Every row is coded two-dimensionally against the previous row.
                    this.decoder = new ReferenceLineDecoder(columns, stripReader, rowDecoder, options, region.copy());
                    break;
                default:
                    throw new CodedException(StringHelper.concat(new String[]{"The compression ",
                            EnumFormatter.format(TiffCompression.class, codec.getCompression()), " is not supported"}));
            }
        }
        @Override
        public void consume(Rectangle2 region) {
            int pixelCount = region.getWidth() * region.getHeight();
            if (CcittDecoder.getMemoryLimit() > 0 && pixelCount > CcittDecoder.getMemoryLimit()) {
                throw new OutOfMemoryException();
            }
            // decodeToArray returns one int per pixel of the region, width times height. The
            // writer then hands out that array, or copies of its parts, as PixelRegionTiler splits
            // the region again.
            int[] pixels = decoder.decodeToArray(region.copy());
            RowWriter writer = new RowWriter(pixels, imageSink, region.copy());
            PixelRegionTiler.processPartial(region.copy(), writer);
        }
        /**
         * Hands the pixels decoded for one region to the sink, copying out a sub-rectangle
         * whenever the tiler asks for less than the full region.
         */
        protected static class RowWriter implements Consumer2 {
            private final int[] rowData;
            private final IntArrayVisitor output;
            /**
             * The region that rowData was decoded for. Its rows of previousRegion.getWidth() ints
             * lie end to end in rowData.
             */
            private final Rectangle2 previousRegion = new Rectangle2();
            public RowWriter(int[] pixels, IntArrayVisitor sink, Rectangle2 region) {
                this.output = sink;
                this.rowData = pixels;
                region.copyTo(previousRegion);
            }
            @Override
            public final void consume(Rectangle2 region) {
                // When the piece equals the decoded region, the array is passed on without
                // copying.
                if (Rectangle2.areEqual(region, previousRegion)) {
                    output.apply(region.copy(), rowData, region.getLocation().getOffset(), new Point3(region.getRight(), region.getBottom()));
                } else {
                    // Copy the requested sub-rectangle out of the decoded pixels.
                    int width = region.getWidth();
                    int size = width * region.getHeight();
                    int[] pixels = new int[size];
                    // Row offset of the piece inside the decoded region. The piece must lie inside
                    // previousRegion for the source indexes to stay within rowData.
                    int row = region.getTop() - previousRegion.getTop();
                    int prevWidth = previousRegion.getWidth();
                    // Equal left and right edges mean the wanted rows are contiguous in rowData,
                    // so one copy of width times height ints is enough.
                    if (region.getLeft() == previousRegion.getLeft() && region.getRight() == previousRegion.getRight()) {
                        SystemArray.copyFastPath(this.rowData, row * prevWidth, pixels, 0, size);
                    } else {
                        // Otherwise each row is copied separately. Example: a decoded region with
                        // left 0, width 100 and top 0, and a piece with left 10, top 5, width 20
                        // and height 3, give offsetX 10 and source starts 510, 610 and 710, each
                        // copying 20 ints to 0, 20 and 40.
                        int offsetX = region.getLeft() - previousRegion.getLeft();
                        int height = region.getHeight();
                        for (int y = 0; y < height; y++) {
                            int src = row++ * prevWidth + offsetX;
                            SystemArray.copyFastPath(this.rowData, src, pixels, y * width, width);
                        }
                    }
                    output.apply(region.copy(), pixels, region.getLocation().getOffset(), new Point3(region.getRight(), region.getBottom()));
                }
            }
        }
        /**
         * Decodes two-dimensionally coded rows against a reference line, given as an array of run
         * lengths from the previous row, using pass, horizontal and vertical mode codes. codingPos
         * walks the reference runs, mostly in pairs, while refPos counts pixels emitted on the
         * coding line.
         */
        private static class TwoDimensionalDecoder extends RecoverableDecoder {
            /**
             * Row width in pixels; every row loop here stops once refPos reaches it.
             */
            private final int changeCount;
            /**
             * Run lengths of the reference row. It is null when no reference is available, which
             * decodeRows reports as an error.
             */
            private int[] changes;
            /**
             * Index of the next reference run length not yet added into codingPos.
             */
            private int changeIndex;
            /**
             * Position on the reference row: the sum of the run lengths taken from changes so far.
             */
            private int codingPos;
            /**
             * Number of pixels already emitted on the current row.
             */
            private int refPos;
            public TwoDimensionalDecoder(RowRunDecoder codingLine, int columns, StripTileReader sourceReader, OptionsSource options) {
                super(sourceReader, codingLine, options);
                this.changeCount = columns;
            }
            /**
             * Must be called before each new row; it installs the reference and rewinds all three
             * positions to the row start.
             */
            public final void resetChanges(int[] newChanges) {
                this.changes = newChanges;
                this.changeIndex = 0;
                this.codingPos = 0;
                this.refPos = 0;
            }
            public final void decodeRows() {
                ColorEntry[] entries = new ColorEntry[this.changeCount * 2];
                int entryIndex = 0;
                if (this.changes != null) {
                    while (this.refPos < this.changeCount) {
                        // Up to seven bits are looked at here. Only the code length stored in the
                        // entry's green byte is skipped afterwards.
                        DecodeResult result = this.bitReader.readBits(7, true).copy();
                        // A column of 2 marks a failed read, and the row is abandoned by moving
                        // refPos to the end, whether or not the handler throws. A nonzero flags
                        // value is used as the recovery mode in place of the configured one.
                        if (result.column == 2) {
                            if (result.flags != 0) {
                                handleError(result.flags, result.text);
                            } else {
                                reportError(result.text);
                            }
                            this.refPos = this.changeCount;
                            return;
                        }
                        int value = result.value;
                        // The entry's red byte gives the mode kind, its green byte the code
                        // length, and its index the vertical offset.
                        ColorEntry entry = ColorEntry.lookup(CcittCodeTables.getModeTable(), value);
                        this.bitReader.skipBits(entry.getGreen() & 0xFF);
                        entries[entryIndex++] = entry;
                        switch (entry.getRed()) {
                            // Pass mode: codingPos jumps two reference runs ahead, and the coding
                            // line is filled up to it with no color change, since completeRun is
                            // not called. It needs two more run lengths, or the row ends with an
                            // error. Example: codingPos 10, refPos 4 and next runs 6 and 5 give
                            // codingPos 21 and a run of 17.
                            case 1:
                                if (this.changeIndex + 1 >= this.changes.length) {
                                    reportError("Cannot do pass. There is no more changes exist.");
                                    this.refPos = this.changeCount;
                                } else {
                                    this.codingPos += this.changes[this.changeIndex++];
                                    this.codingPos += this.changes[this.changeIndex++];
                                    int run = this.codingPos - this.refPos;
                                    this.codingLine.addPixels(run);
                                    this.refPos += run;
                                }
                                continue;
                            // Horizontal mode: two runs follow, the first in the current color and
                            // the second in the other. A white run is read with 12 bits of
                            // lookahead and a black one with 13. Once both runs are read,
                            // codingPos skips whole pairs of reference runs that end at or before
                            // refPos.
                            case 2:
                                int firstBits = 13;
                                int secondBits = 12;
                                if (this.codingLine.getColor() == 0) {
                                    firstBits = 12;
                                    secondBits = 13;
                                }
                                if (readPassMode(firstBits) && readPassMode(secondBits)) {
                                    while (this.changeIndex < this.changes.length - 1 && this.codingPos + this.changes[this.changeIndex] <= this.refPos) {
                                        this.codingPos += this.changes[this.changeIndex++];
                                        this.codingPos += this.changes[this.changeIndex++];
                                    }
                                }
                                continue;
                            case 3:
                                // Vertical modes: kind 3 is offset 0, kind 4 adds the entry's
                                // index and kind 5 subtracts it.
                                decodeVerticalCode(0);
                                continue;
                            case 4:
                                decodeVerticalCode(entry.getIndex());
                                continue;
                            case 5:
                                decodeVerticalCode(-entry.getIndex());
                                continue;
                            // Kind 12 fills the rest of the row with the current color. The loop
                            // then ends because refPos equals the width.
                            case 12:
                                int run = this.changeCount - this.refPos;
                                if (run > 0) {
                                    this.codingLine.addPixels(run);
                                    this.refPos += run;
                                }
                            default:
                        }
                    }
                } else {
                    // This happens for a 2D row with no reference, for example right after
                    // MixedModeDecoder cleared refChanges following a repeated row.
                    reportError("Cannot perform 2d decoding. Missing changes from previous row.");
                    this.refPos = this.changeCount;
                }
            }
            /**
             * Reads one horizontal-mode run in the current color. Make-up codes (kinds 9 to 11)
             * are summed until a terminating code (7 or 8) ends the run, which is emitted and
             * flips the color. An EOL (0 or 12) or a failed read ends the row with an error and
             * returns false, so the second run is not read. Example: make-up 64 then terminating 5
             * emit 69 pixels.
             */
            private boolean readPassMode(int bitCount) {
                int run = 0;
                int[] table = CcittCodeTables.getWhiteRunTable();
                // The table follows the color at call time, so after the first run's completeRun
                // the second call uses the other color's table.
                if (this.codingLine.getColor() == 1) {
                    table = CcittCodeTables.getBlackRunTable();
                }
                boolean done = false;
                boolean ok = true;
                while (!done) {
                    DecodeResult result = this.bitReader.readBits(bitCount, true).copy();
                    int value = result.value;
                    int column = result.column;
                    // Only a positive value read without error is looked up; anything else ends
                    // the row with an error.
                    if (value > 0 && column == 0) {
                        ColorEntry entry = ColorEntry.lookup(table, value);
                        this.bitReader.skipBits(entry.getGreen() & 0xFF);
                        switch (entry.getRed()) {
                            case 0:
                            case 12:
                                reportError("EOL has been found");
                                this.refPos = this.changeCount;
                                done = true;
                                ok = false;
                                continue;
                            case 7:
                            case 8:
                                run += entry.getIndex();
                                this.codingLine.addPixels(run);
                                this.codingLine.completeRun();
                                this.refPos += run;
                                done = true;
                                continue;
                            case 9:
                            case 10:
                            case 11:
                                run += entry.getIndex();
                            default:
                        }
                        continue;
                    }
                    reportError(result.text);
                    this.refPos = this.changeCount;
                    done = true;
                    ok = false;
                }
                return ok;
            }
            /**
             * Vertical mode: the next change on the coding line lies at a reference position plus
             * the offset. The coding line is filled up to that target and the color flips, then
             * codingPos is moved so it stays near refPos for the next code. Example on an
             * all-white reference {100, 0} at row start with offset 0: position is 100, delta is
             * 100, the whole row is emitted and codingPos becomes 100.
             */
            private void decodeVerticalCode(int verticalOffset) {
                int position = this.codingPos;
                if (this.changeIndex < this.changes.length) {
                    position += this.changes[this.changeIndex];
                }
                int offset = 1;
                // Only at row start with a non-negative target is the first reference change used
                // as is. Otherwise pairs of runs are added until position, or position plus the
                // offset, lies beyond refPos.
                if (this.refPos > 0 || position + verticalOffset < 0) {
                    while (this.changeIndex + offset + 1 < this.changes.length && (position <= this.refPos || position + verticalOffset <= this.refPos)) {
                        position += this.changes[this.changeIndex + offset++];
                        position += this.changes[this.changeIndex + offset++];
                    }
                }
                int target = position + verticalOffset;
                int delta = target - this.refPos;
                // A non-positive step means the code points at or behind pixels already emitted.
                // It is reported as an error unless no reference run has been consumed yet.
                if (delta <= 0 && this.changeIndex > 0) {
                    reportError("Vertical code is incorrect.");
                    this.refPos = this.changeCount;
                } else {
                    this.codingLine.addPixels(delta);
                    this.codingLine.completeRun();
                    this.refPos = target;
                    // If codingPos has passed the new refPos, it steps back by one run. Otherwise
                    // it moves forward one run and then by pairs while the next pair ends at or
                    // before refPos.
                    if (this.codingPos > this.refPos) {
                        if (this.changeIndex == 0) {
                            reportError("Cannot adjust reference position backwards. No more changes exist.");
                            this.refPos = this.changeCount;
                        } else {
                            this.codingPos -= this.changes[--this.changeIndex];
                        }
                    } else if (this.changeIndex < this.changes.length) {
                        this.codingPos += this.changes[this.changeIndex++];
                        while (this.codingPos < this.changeCount && this.changeIndex < this.changes.length - 1 && this.codingPos + this.changes[this.changeIndex] <= this.refPos) {
                            this.codingPos += this.changes[this.changeIndex++];
                            this.codingPos += this.changes[this.changeIndex++];
                        }
                    }
                }
            }
        }
        /**
         * Decodes one-dimensional rows of alternating white and black run-length codes, starting
         * each row in the color the coding line reports.
         */
        protected abstract static class BaseRunDecoder extends ScanlineDecoder {
            private final int columns;
            /**
             * Sum of the make-up codes read so far for the run in progress. It is kept across
             * calls and cleared when a terminating code arrives.
             */
            private int pendingRun;
            /**
             * Pixels decoded on the current row. It is reset only when the coding line is at the
             * start of a row, so a later call can resume a row begun earlier.
             */
            private int pos;
            protected BaseRunDecoder(int columnCount, StripTileReader sourceReader, RowRunDecoder codingLine, OptionsSource options, Rectangle2 region) {
                super(sourceReader, codingLine, options, region.copy());
                this.columns = columnCount;
            }
            protected final void decodeRuns() {
                if (codingLine.isAtStart()) {
                    this.pos = 0;
                }
                boolean running = true;
                boolean complete = true;
                int color = codingLine.getColor();
                while (this.pos < this.columns && running) {
                    // White runs use the white table with 12 bits of lookahead; black runs use the
                    // black table with 13.
                    int codeBits = 13;
                    int[] table = CcittCodeTables.getBlackRunTable();
                    if (color == 0) {
                        codeBits = 12;
                        table = CcittCodeTables.getWhiteRunTable();
                    }
                    DecodeResult result = this.bitReader.readBits(codeBits, true).copy();
                    // A failed read ends the row without padding; the error handler then either
                    // throws or moves the coding line on.
                    if (result.column == 2) {
                        reportError(result.text);
                        this.pos = this.columns;
                        complete = false;
                        break;
                    }
                    ColorEntry entry;
                    if (result.column == 0) {
                        entry = ColorEntry.lookup(table, result.value);
                    } else {
                        entry = ColorEntry.empty();
                    }
                    this.bitReader.skipBits(entry.getGreen() & 0xFF);
                    switch (entry.getRed()) {
                        // Terminating code: the run is its length plus any pending make-up total.
                        // Example: make-up 128 then terminating 10 add 138 pixels and flip the
                        // color.
                        case 7:
                        case 8:
                            int run = this.pendingRun + entry.getIndex();
                            this.pos += run;
                            this.pendingRun = 0;
                            this.codingLine.addPixels(run);
                            this.codingLine.completeRun();
                            color = this.codingLine.getColor();
                            break;
                        case 9:
                        case 10:
                        case 11:
                            this.pendingRun += entry.getIndex();
                            break;
                        // Kind 12 stops the row early; the rest of the row is then padded below.
                        case 12:
                            running = false;
                            break;
                        default:
                    }
                }

                // Unread columns are filled with the current color, so a row cut short by kind 12
                // still has its full width.
                if (complete) {
                    int remaining = this.columns - this.pos;
                    if (remaining > 0) {
                        this.codingLine.addPixels(remaining);
                    }
                }
            }
        }
        /**
         * Decodes T.4 data in which two-dimensional coding is allowed. Each row starts with an EOL
         * and a tag bit: with the tag bit set the row is read as 1D runs, and with it clear the
         * row is read by twoDDecoder against the previous row's changes.
         */
        protected static class MixedModeDecoder extends BaseRunDecoder {
            private final TwoDimensionalDecoder twoDDecoder;
            /**
             * True when the last tag bit was nonzero, which selects one-dimensional decoding
             * below.
             */
            private boolean twoDRow;
            /**
             * Changes of the row just finished, kept as the reference for the next 2D row. It is
             * set to null after a repeated row.
             */
            private int[] refChanges;
            public MixedModeDecoder(int columns, StripTileReader sourceReader, RowRunDecoder codingLine, OptionsSource options, Rectangle2 region) {
                super(columns, sourceReader, codingLine, options, region.copy());
                this.twoDDecoder = new TwoDimensionalDecoder(codingLine, columns, sourceReader, options);
            }
            @Override
            public void setCodingLine(RowRunDecoder line) {
                super.setCodingLine(line);
                this.twoDDecoder.setCodingLine(line);
            }
            @Override
            protected final void decodeRow() {
                while (this.codingLine.hasOutputLeft()) {
                    if (this.codingLine.isAtEnd()) {
                        // The finished row's changes are taken before the next row is started.
                        this.refChanges = this.codingLine.getChanges();
                        this.codingLine.startNewRow();
                        // After a repeat, the reader has been repositioned, so the old reference
                        // no longer applies and is dropped.
                        if (tryRepeatRow()) {
                            this.refChanges = null;
                        }
                    }
                    if (this.codingLine.isAtStart()) {
                        CloneableSettings result = readEndOfBlock(this.bitReader).copy();
                        // If no EOL is found, the error is reported and the loop retries. In
                        // recovery modes 1 and 2 the handler has moved the coding line on by then.
                        if (!result.enabled) {
                            reportError(result.label);
                            continue;
                        } else {
                            // One tag bit after the EOL selects the coding of the row.
                            DecodeResult decoded = this.bitReader.readBits(1, true).copy();
                            // A failed tag read is handled the same way as a missing EOL.
                            if (decoded.column != 0) {
                                reportError(decoded.text);
                                continue;
                            } else {
                                this.twoDRow = decoded.value != 0;
                                this.bitReader.skipBits(1);
                                // Only a 2D row resets twoDDecoder, which gives it the saved
                                // reference and rewinds its positions.
                                if (!this.twoDRow) {
                                    this.twoDDecoder.resetChanges(this.refChanges);
                                }
                            }
                        }
                    }
                    if (this.twoDRow) {
                        decodeRuns();
                    } else {
                        this.twoDDecoder.decodeRows();
                    }
                }
            }
        }
        /**
         * Decodes rows of 1D run codes with no EOL, each row starting on a byte boundary. This
         * decoder is chosen for compression 2.
         */
        protected static class Group4Decoder extends BaseRunDecoder {
            public Group4Decoder(int columns, StripTileReader sourceReader, RowRunDecoder codingLine, OptionsSource options, Rectangle2 region) {
                super(columns, sourceReader, codingLine, options, region.copy());
            }
            @Override
            protected void decodeRow() {
                while (this.codingLine.hasOutputLeft()) {
                    if (this.codingLine.isAtEnd()) {
                        this.codingLine.startNewRow();
                        tryRepeatRow();
                        // Each new row starts on the next byte boundary of the data.
                        this.bitReader.alignToByte();
                    }
                    decodeRuns();
                }
            }
        }
        /**
         * Decodes T.4 one-dimensional rows, each preceded by an EOL that readEndOfBlock finds and
         * consumes.
         */
        protected static class Group3Decoder extends BaseRunDecoder {
            public Group3Decoder(int columns, StripTileReader sourceReader, RowRunDecoder codingLine, OptionsSource options, Rectangle2 region) {
                super(columns, sourceReader, codingLine, options, region.copy());
            }
            @Override
            protected void decodeRow() {
                while (this.codingLine.hasOutputLeft()) {
                    if (this.codingLine.isAtEnd()) {
                        this.codingLine.startNewRow();
                        tryRepeatRow();
                    }
                    if (codingLine.isAtStart()) {
                        CloneableSettings result = readEndOfBlock(bitReader).copy();
                        // A missing EOL is reported, and the row start is retried on the next pass
                        // of the loop.
                        if (!result.enabled) {
                            reportError(result.label);
                            continue;
                        }
                    }
                    decodeRuns();
                }
            }
        }
        /**
         * Decodes rows that are all coded two-dimensionally, each against the previous row. The
         * first row, and any row after a repeat, uses a single run spanning the full width as its
         * reference.
         */
        protected static class ReferenceLineDecoder extends ScanlineDecoder {
            private final TwoDimensionalDecoder refDecoder;
            private final int width;
            public ReferenceLineDecoder(int columns, StripTileReader sourceReader, RowRunDecoder codingLine, OptionsSource options, Rectangle2 region) {
                super(sourceReader, codingLine, options, region.copy());
                this.refDecoder = new TwoDimensionalDecoder(codingLine, columns, sourceReader, options);
                // {columns, 0} is one run of the full width followed by an empty run, so the first
                // code of a row has a change at the row end to refer to.
                this.refDecoder.resetChanges(new int[]{columns, 0});
                this.width = columns;
            }
            @Override
            public void setCodingLine(RowRunDecoder line) {
                super.setCodingLine(line);
                this.refDecoder.setCodingLine(line);
                // A new coding line starts again from the full-width reference.
                this.refDecoder.resetChanges(new int[]{width, 0});
            }
            @Override
            protected void decodeRow() {
                while (this.codingLine.hasOutputLeft()) {
                    if (this.codingLine.isAtEnd()) {
                        int[] changes = this.codingLine.getChanges();
                        this.codingLine.startNewRow();
                        if (tryRepeatRow()) {
                            changes = new int[]{width, 0};
                        }
                        // The reference is either the finished row's changes or, after a repeat,
                        // the full-width run.
                        this.refDecoder.resetChanges(changes);
                    }
                    refDecoder.decodeRows();
                }
            }
        }
        /**
         * Base of the row decoders. It allocates the pixel array for a region, binds it to the
         * coding line, and lets the subclass decode rows into it; it also finds EOL codes and
         * handles repeated rows.
         */
        protected abstract static class ScanlineDecoder extends RecoverableDecoder {
            /**
             * Left edge of the region the decoder was built for.
             */
            private final int refWidth;
            /**
             * True when the region being decoded has the same left edge as refWidth; only then may
             * tryRepeatRow reposition the reader.
             */
            private boolean sameSize;
            protected ScanlineDecoder(StripTileReader sourceReader, RowRunDecoder codingLine, OptionsSource options, Rectangle2 region) {
                super(sourceReader, codingLine, options);
                this.refWidth = region.getLeft();
            }
            public final int[] decodeToArray(Rectangle2 region) {
                int[] pixels = new int[region.getWidth() * region.getHeight()];
                this.sameSize = this.refWidth == region.getLeft();
                // The coding line is bound to the output array before decodeRow writes rows into
                // it.
                this.codingLine.decodeRow(pixels, region.copy());
                decodeRow();
                return pixels;
            }
            // Waits for 11 zero bits, then skips the zero fill and the one bit that closes the EOL code.
            protected static CloneableSettings readEndOfBlock(StripTileReader sourceReader) {
                boolean searching = true;
                CloneableSettings result = new CloneableSettings();
                result.enabled = true;

                while (true) {
                    // A column of 2 is a read failure: the search ends and the result reports
                    // enabled false along with the failure text.
                    DecodeResult decoded = sourceReader.readBits(11, false).copy();
                    if (decoded.column == 2) {
                        searching = false;
                        result.label = decoded.text;
                        result.enabled = false;
                        break;
                    }
                    // Any other nonzero column ends the search without error, leaving enabled
                    // true.
                    if (decoded.column != 0) {
                        searching = false;
                        break;
                    }
                    if (sourceReader.peekBits(11) == 0) {
                        break;
                    }
                    // Slides the 11-bit window forward one bit at a time until it holds only
                    // zeros.
                    sourceReader.skipBits(1);
                }

                if (searching) {
                    // Whole zero bytes, including the zeros just found, are skipped eight bits at
                    // a time.
                    while (true) {
                        DecodeResult decoded = sourceReader.readBits(8, false).copy();
                        if (decoded.column == 2) {
                            searching = false;
                            result.label = decoded.text;
                            result.enabled = false;
                            break;
                        }

                        if (decoded.column != 0) {
                            searching = false;
                            break;
                        }

                        if (sourceReader.peekBits(8) != 0) {
                            break;
                        }

                        sourceReader.skipBits(8);
                    }

                    if (searching) {
                        // The remaining zero bits are skipped one by one, followed by the single
                        // one bit that ends the EOL.
                        while (sourceReader.peekBits(1) == 0) {
                            sourceReader.skipBits(1);
                        }

                        sourceReader.skipBits(1);
                    }

                    return result;
                }

                return result;
            }
            protected abstract void decodeRow();
            /**
             * When the region's left edge matches and the reader's next row number equals the
             * coding line's current row, the reader seeks to that row and true is returned.
             * Callers then drop their reference line, because decoding resumes at a new position
             * in the data.
             */
            protected final boolean tryRepeatRow() {
                boolean repeated = false;
                if (this.sameSize && this.bitReader.getNextRowValue() == this.codingLine.getCurrentRow()) {
                    int row = this.codingLine.getCurrentRow();
                    this.bitReader.seekRow(row);
                    repeated = true;
                }
                return repeated;
            }
        }
        /**
         * Holds the shared bit reader and coding line, and turns decode errors into either an
         * exception or a jump of the coding line, according to the recovery mode.
         */
        protected abstract static class RecoverableDecoder {
            protected final StripTileReader bitReader;
            /**
             * Not final, because tiled decoding installs a new coding line for each tile through
             * setCodingLine.
             */
            protected RowRunDecoder codingLine;
            /**
             * Recovery mode from the options, or 0 when options is null, so errors then throw.
             */
            private int recoveryMode;
            /**
             * Strip height from the options, passed along with each recovery jump.
             */
            private int stripHeight;
            protected RecoverableDecoder(StripTileReader sourceReader, RowRunDecoder codingLine, OptionsSource options) {
                this.bitReader = sourceReader;
                this.codingLine = codingLine;
                if (options != null) {
                    this.recoveryMode = options.getRecoveryMode();
                    this.stripHeight = options.getStripSettings().getStripHeight();
                }
            }
            public void setCodingLine(RowRunDecoder line) {
                this.codingLine = line;
            }
            public final void skipBits(int count) {
                // Delegates to seekStrip with the count; StripDecoder.readTile calls it with a
                // tile's bitsToSkip.
                this.bitReader.seekStrip(count);
            }
            protected final void reportError(String text) {
                handleError(this.recoveryMode, text);
            }
            // Mode 0 fails on the first error; modes 1 and 2 continue at another row.
            protected final void handleError(int mode, String text) {
                switch (mode) {
                    case 0:
                        throw new CodedException(StringHelper.concat(new String[]{"Cannot decode strip ",
                                Int32Helper.format(this.bitReader.getCurrentIndex()), ". Details: ", text}));
                    case 1:
                        // Mode 1 moves the coding line to the row the reader maps the current row
                        // to; mode 2 moves it to the next row. Both return normally, so callers
                        // decide how to leave the row they were decoding.
                        int row = this.bitReader.getRowValue(this.codingLine.getCurrentRow());
                        this.codingLine.addRun(row, this.stripHeight);
                        break;
                    case 2:
                        this.codingLine.addRun(this.codingLine.getCurrentRow() + 1, this.stripHeight);
                        break;
                    default:
                        // Any other mode throws, including a nonzero flags value from decodeRows
                        // other than 1 or 2.
                        throw new ArgumentException("recoveryMode");
                }
            }
        }
    }
    /**
     * Tiled variant: each region piece goes to a TiledRegionWriter, with this object as the
     * TileSource that supplies tile pixels through readTile.
     */
    private static class StripDecoder extends FrameDecoder implements TileSource {
        private final CcittDecoder owner;
        public StripDecoder(CcittDecoder codec, ByteBufferReader sourceReader, IntArrayVisitor sink, Rectangle2 region) {
            super(codec, sourceReader, sink, region.copy());
            this.owner = codec;
        }
        @Override
        public final int[] readTile(int bitsToSkip, int tileX, int tileY, Rectangle2 region) {
            // A new coding line per tile restarts the row count at 0, and for ReferenceLineDecoder
            // it also resets the reference row.
            this.decoder.setCodingLine(new RowRunDecoder(region.copy(), owner.tileWidth, 0, owner.getOptions().getFillOrder() == 0));
            // The reader is moved by bitsToSkip before the tile is decoded.
            this.decoder.skipBits(bitsToSkip);
            return this.decoder.decodeToArray(region.copy());
        }
        @Override
        public void consume(Rectangle2 region) {
            int pixelCount = region.getWidth() * region.getHeight();
            if (CcittDecoder.getMemoryLimit() > 0 && pixelCount > CcittDecoder.getMemoryLimit()) {
                throw new OutOfMemoryException();
            }
            // The writer is given the image width, the tile size and the sink; tile pixels come
            // from readTile on this object.
            new TiledRegionWriter(owner.getWidth(), owner.tileWidth, owner.tileHeight, this.imageSink).processRegion(region.copy(), this);
        }
    }
}
