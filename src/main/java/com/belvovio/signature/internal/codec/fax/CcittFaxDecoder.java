/*
 * Decodes CCITT fax-compressed TIFF data (TIFF compression 2, 3 and 4) into integer sample arrays
 * and passes them to a segment writer. readImageData picks a strip decoder, or a tile-driven
 * wrapper for tiled images. The strip decoder's constructor positions a StripReader at the first
 * requested row and picks one row decoder by compression and T4 options. Row decoders read bits
 * from the StripReader and extend runs on a shared ScanlineEncoder, which fills the sample array;
 * 2D decoders compare each row against the previous row's run lengths. Decode errors follow a
 * recovery mode from the fill settings: throw, skip to the next row, or fill.
 */
package com.belvovio.signature.internal.codec.fax;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileDecoder;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileProcessor;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiffenums.CodecType;
import com.belvovio.signature.internal.imaging.engine.core.internal.streams.DataReader;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImageBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.FlaggedStringValue;
import com.belvovio.signature.internal.imaging.engine.core.internal.common.RectangleProcessing;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.imaging.engine.core.internal.geometry.Rect;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.lzw.ScanlineEncoder;
import com.belvovio.signature.internal.lzw.SegmentInfo;
import com.belvovio.signature.internal.lzw.StripReader;
import com.belvovio.signature.internal.lzw.ValueRecord;
import com.belvovio.signature.internal.imaging.engine.core.internal.faxtables.FaxCodeTables;

/**
 * Ccitt Fax compression.
 */
public class CcittFaxDecoder extends TiffImageBase {
    /**
     * Fill settings handed to every row decoder; when null the recovery mode stays 0, so any
     * decode error throws.
     */
    private final FillSettings decodeParams;
    /**
     * Static, so shared by every instance: a positive value caps the pixel count of one
     * decodeStrip request, and 0 or a negative value turns the check off.
     */
    private static int pixelLimit;

    public static int getPixelLimit() {
        return pixelLimit;
    }

    /**
     * Affects all decoders, including ones already created, because the field is static.
     */
    public static void setPixelLimit(int value) {
        pixelLimit = value;
    }

    public CcittFaxDecoder(TiffOptions2 options, int imageWidth, int imageHeight, FillSettings decodeParams) {
        super(options, imageWidth, imageHeight);
        this.decodeParams = decodeParams;
    }

    @Override
    public void readImageData(DataReader reader, Rect damagedRect, IntSegmentWriter writer) {
        // Tiled images are decoded one tile at a time, so the decoder is built for a single
        // tile-sized rectangle at the origin; striped images use the damaged area, whose top row
        // decides which strip is sought first.
        Rect rect = (isTiled ? new Rect(0, 0, this.tileWidth, this.tileHeight) : damagedRect).deepClone();
        StripDecoder decoder = isTiled ? new TwoDimensionalWrapper(this, reader, writer, rect.deepClone())
                : new StripDecoder(this, reader, writer, damagedRect.deepClone());
        // The chosen decoder is passed as the ContextCloser callback for the whole damaged area.
        RectangleProcessing.process(damagedRect.deepClone(), decoder);
    }

    /**
     * Owns one row decoder and one StripReader for the whole request; decodeStrip decodes a
     * rectangle into a fresh sample array and forwards it to the segment writer.
     */
    private static class StripDecoder implements ContextCloser {
        protected final BaseFaxDecoder decoder;
        protected final IntSegmentWriter segmentWriter;

        public StripDecoder(CcittFaxDecoder owner, DataReader reader, IntSegmentWriter segmentWriter, Rect rect) {
            this.segmentWriter = segmentWriter;
            // Rows are decoded at tile width for tiled images and at image width otherwise; every
            // row decoder pads and bounds its runs by this width.
            int normalizedWidth = owner.isTiled ? owner.tileWidth : owner.getWidth();
            int rowsPerStrip = owner.getRowsPerStrip();
            StripReader stripReader = new StripReader(reader, owner.getOptions(), owner.getHeight(), owner.stripOffsets,
                    owner.stripByteCounts, rowsPerStrip);
            // The reader is positioned at the strip holding the rectangle's first row before any
            // decoder reads a bit, and the value seekStrip returns seeds the ScanlineEncoder.
            int excessBits = stripReader.seekStrip(rect.getY());
            // The last flag tells the encoder whether the TIFF photometric interpretation is 0,
            // WhiteIsZero.
            ScanlineEncoder encoder = new ScanlineEncoder(rect.deepClone(), owner.getWidth(), excessBits,
                    owner.getOptions().getPhotometric() == 0);

            FillSettings _decodeParams = owner.decodeParams;
            // TIFF compression values select the decoder: 3 is T.4 (Group 3), 4 is T.6 (Group 4),
            // 2 is modified Huffman run-length; any other value throws with the codec's name.
            switch (owner.getCompression()) {
                case 3:
                    // Bit 1 of the T4 options is tested first and rejected, so 0x03 throws;
                    // otherwise bit 0 picks the per-row 1D/2D decoder, e.g. 0x01 gives
                    // Group3TwoDimDecoder and 0x00 gives Group3Decoder.
                    long options = owner.getOptions().getT4Options();
                    if ((options & 0x02) == 0x02)
                        throw new CodedException("Uncompressed mode is not supported for CcittFax3.");
                    if ((options & 0x01) == 0x01)
                        decoder = new Group3TwoDimDecoder(normalizedWidth, stripReader, encoder,
                                _decodeParams, rect.deepClone());
                    else
                        decoder = new Group3Decoder(normalizedWidth, stripReader, encoder, _decodeParams, rect.deepClone());
                    break;

                case 4:
                    decoder = new Group4Decoder(normalizedWidth, stripReader, encoder, _decodeParams, rect.deepClone());
                    break;

                case 2:
                    decoder = new HuffmanRleDecoder (normalizedWidth, stripReader, encoder, _decodeParams, rect.deepClone());
                    break;

                default:
                    throw new CodedException(StringHelper.concat(new String[]{"The compression ",
                                    EnumHelper.formatEnum(CodecType.class, owner.getCompression()), " is not supported"}));
            }
        }

        /**
         * Rejects the request before allocating when width times height exceeds a positive
         * pixelLimit, e.g. 100 by 50 is 5000 pixels, which throws with a limit of 4000.
         */
        public void decodeStrip(Rect rect) {
            int p = rect.getWidth() * rect.getHeight();
            if (pixelLimit > 0 && p > pixelLimit)
                throw new OutOfMemoryException2();

            // The row decoder fills a new width*height array for the rectangle, and
            // ImageTileWriter delivers it, whole or as sub-rectangles, to the segment writer.
            int[] data = decoder.decodeStrip(rect.deepClone());
            ImageTileWriter tileWriter = new ImageTileWriter(data, segmentWriter, rect.deepClone());
            RectangleProcessing.process(rect.deepClone(), tileWriter);
        }

        /**
         * Holds the bit reader, the encoder being filled and the error recovery settings shared by
         * all row decoders.
         */
        protected abstract static class FaxDecoderBase {
            protected final StripReader reader;
            protected ScanlineEncoder scanline;
            /**
             * Recovery mode: 0 throws, 1 moves the reader to the next row and fills, 2 fills from
             * the next row index; any other value throws ArgumentException2 at the first error.
             */
            private int recoveryMode;
            /**
             * ARGB fill colour that recovery modes 1 and 2 pass to the encoder when they begin the
             * filler run.
             */
            private int fillColor;

            protected FaxDecoderBase(StripReader reader, ScanlineEncoder strem, FillSettings decoderParams) {
                this.reader = reader;
                this.scanline = strem;
                if (decoderParams != null) {
                    recoveryMode = decoderParams.getFillValue();
                    fillColor = decoderParams.getFillColor().toArgb();
                }
            }

            /**
             * Swapped per tile so decoding writes into a fresh encoder; subclasses holding a
             * second decoder override it to keep both on the same encoder.
             */
            public void setStream(ScanlineEncoder value) {
                this.scanline = value;
            }

            public final void skipBits(int bits) {
                reader.skip(bits);
            }

            protected final void reportError(String message) {
                handleError(recoveryMode, message);
            }

            /**
             * The mode is a parameter so a bit record can supply its own, as ChangeSetDecoder does
             * with a nonzero count; after recovery the callers set currentX or decoded to the
             * width to end the row.
             */
            protected final void handleError(int handleError, String message) {
                switch (handleError) {
                    case 0:
                        throw new CodedException(StringHelper.concat(new String[]{"Cannot decode strip ",
                                Int32.toString(reader.getStripIndex()), ". Details: ", message}));

                    case 1:
                        // The row index the reader returns after skipping becomes the encoder's
                        // start for the fill run.
                        int count = reader.skipToNextRow(scanline.getRowIndex());
                        scanline.beginRun(count, fillColor);
                        break;

                    case 2:
                        // Unlike mode 1 the reader is not moved; only the encoder jumps to the
                        // next row.
                        scanline.beginRun(scanline.getRowIndex() + 1, fillColor);
                        break;

                    default:
                        throw new ArgumentException2("recoveryMode");
                }
            }
        }

        /**
         * Adds strip-level driving: decodeStrip allocates the output and subclasses implement
         * decodeRows; also provides the EOL reading and resynchronisation used by the Group 3,
         * Group 4 and run-length decoders.
         */
        protected abstract static class BaseFaxDecoder extends FaxDecoderBase {
            /**
             * Left edge of the rectangle given at construction; resynchronisation happens only
             * when a later request starts at this same column.
             */
            private final int originX;
            private boolean atOriginX;

            protected BaseFaxDecoder(StripReader stripReader, ScanlineEncoder stream, FillSettings params, Rect rect) {
                super(stripReader, stream, params);
                originX = rect.getLeft();
            }

            /**
             * The encoder is bound to the output array by fillSamples before decodeRows runs,
             * because row decoders only extend runs on the encoder and never write the array
             * themselves.
             */
            public final int[] decodeStrip(Rect rect) {
                int[] data = new int[rect.getWidth() * rect.getHeight()];
                atOriginX = originX == rect.getLeft();
                scanline.fillSamples(data, rect.deepClone());
                decodeRows();
                return data;
            }

            protected abstract void decodeRows();

            /**
             * Repositions the reader with seekStrip at the encoder's current row and returns true,
             * but only when the request starts at the original left edge and the reader's row
             * matches the encoder's; callers then reset their reference row.
             */
            protected final boolean resyncOnEol() {
                boolean result = false;
                if (atOriginX && (reader.getCurrentRow() == scanline.getRowIndex())) {
                    int bits = scanline.getRowIndex();
                    reader.seekStrip(bits);
                    result = true;
                }
                return result;
            }

            /**
             * Consumes an EOL code and the fill bits before it, returning enabled true on success;
             * a record with offset 2 puts its name in text and sets enabled false, while any other
             * nonzero offset stops reading early and still returns success.
             */
            protected static FlaggedStringValue readEol(StripReader reader) {
                final FlaggedStringValue retValue = new FlaggedStringValue();
                retValue.enabled = true;
                //Read eol bits. Max = 11
                boolean shouldReadBits = true;
                // Slides forward one bit at a time until the next 11 bits peek as zero, dropping
                // any bits ahead of the EOL zeros.
                while (true) {
                    ValueRecord bits = reader.readBits(11, false).copy();
                    if (bits.offset == 2) {
                        shouldReadBits = false;
                        retValue.text = bits.name;
                        retValue.enabled = false;
                        break;
                    }
                    if (bits.offset != 0) {
                        shouldReadBits = false;
                        break;
                    }
                    if (reader.peekBits(11) == 0) {
                        break;
                    }
                    reader.consume(1);
                }

                if (shouldReadBits) {
                    //Read possible fill bits. Max = 8 
                    while (true) {
                        ValueRecord bits = reader.readBits(8, false).copy();
                        if (bits.offset == 2) {
                            shouldReadBits = false;
                            retValue.text = bits.name;
                            retValue.enabled = false;
                            break;
                        }
                        if (bits.offset != 0) {
                            shouldReadBits = false;
                            break;
                        }
                        if (reader.peekBits(8) != 0) {
                            break;
                        }
                        reader.consume(8);
                    }
                    //Try to read eol. it is correct eol
                    if (shouldReadBits) {
                        // Drops the remaining zero bits and then the single 1 bit that closes the
                        // EOL code.
                        while (reader.peekBits(1) == 0)
                            reader.consume(1);

                        reader.consume(1);
                    }
                }
                return retValue;
            }
        }

        /**
         * Decodes 2D-coded rows against a reference of alternating run lengths, e.g. {width, 0}
         * for a row of one colour; referenceX is the reference position after changeIndex entries,
         * and currentX is the position reached on the row being decoded.
         */
        private static class ChangeSetDecoder extends FaxDecoderBase {
            private final int width;
            private int[] reference;
            private int changeIndex;

            private int referenceX;
            private int currentX;

            public ChangeSetDecoder(ScanlineEncoder scanline, int width, StripReader reader, FillSettings decoderParams) {
                super(reader, scanline, decoderParams);
                this.width = width;
            }

            /**
             * Restarts the index and both positions at 0, so it has to be called at the start of
             * each 2D row.
             */
            public final void setReference(int[] value) {
                reference = value;

                changeIndex = 0;
                referenceX = 0;
                currentX = 0;
            }

            /**
             * Reads 7-bit mode codes until currentX reaches the width; every reported error also
             * sets currentX to the width, which ends the row.
             */
            public final void decodeRows() {
                SegmentInfo[] segments = new SegmentInfo[width * 2];
                ValueRecord bits;
                int codeIndex = 0;
                SegmentInfo segment;
                if (reference != null) {
                    while (currentX < width) {
                        bits = reader.readBits(7, true).copy();
                        if (bits.offset == 2) {
                            // A nonzero count on the error record is used as the recovery mode in
                            // place of the configured one.
                            if (bits.count != 0) {
                                handleError(bits.count, bits.name);
                            } else {
                                reportError(bits.name);
                            }
                            currentX = width;
                            return;
                        }

                        int index = bits.size;
                        segment = SegmentInfo.fromArray(FaxCodeTables.getModeCodes(), index);
                        // The code's length is the low byte of its table entry's flags and is
                        // consumed here, after the lookup.
                        reader.consume(segment.getFlags() & 0xFF);
                        segments[codeIndex++] = segment;

                        switch (segment.getType()) {
                            // Type 1 moves past two reference entries and extends the current
                            // colour to there without toggling, e.g. referenceX 0 and entries {10,
                            // 5, ...} give referenceX 15 and a 15-pixel run from currentX 0; it
                            // needs two entries left.
                            case 1:
                                if (changeIndex + 1 >= reference.length) {
                                    reportError("Cannot do pass. There is no more changes exist.");
                                    currentX = width;
                                    break;
                                }

                                referenceX += reference[changeIndex++];
                                referenceX += reference[changeIndex++];

                                //move near the current x
                                final int interval = referenceX - currentX;
                                scanline.extendRun(interval);
                                currentX += interval;
                                break;

                            // Types 3, 4 and 5 end the current run at the reference change shifted
                            // by 0, +offset or -offset.
                            case 3:
                                decodeVerticalMode(0);
                                break;

                            case 4:
                                decodeVerticalMode(segment.getOffset());
                                break;

                            case 5:
                                decodeVerticalMode(-segment.getOffset());
                                break;

                            // Type 12 fills the rest of the row in the current colour.
                            case 12:
                                int remaining = width - currentX;
                                if (remaining > 0) {
                                    scanline.extendRun(remaining);
                                    currentX += remaining;
                                }
                                break;

                            // Type 2 reads two runs directly, first in the current colour and then
                            // in the other; the lookup is 12 bits for colour 0 and 13 otherwise,
                            // the same lengths the 1D decoder uses.
                            case 2:
                                int b1 = 13;
                                int b2 = 12;
                                if (scanline.getColor() == 0) {
                                    b1 = 12;
                                    b2 = 13;
                                }
                                // After both runs, reference pairs ending at or before the new
                                // currentX are skipped so the reference stays ahead of the row.
                                if (checkCodeRun(b1) && checkCodeRun(b2)) {
                                    while (changeIndex < reference.length - 1 && referenceX + reference[changeIndex] <= currentX) {
                                        referenceX += reference[changeIndex++];
                                        referenceX += reference[changeIndex++];
                                    }
                                }
                                break;
                        }
                    }
                } else {
                    reportError("Cannot perform 2d decoding. Missing changes from previous row.");
                    currentX = width;
                }
            }

            /**
             * Adds make-up codes (types 9 to 11) until a terminating code (type 7 or 8) ends the
             * run, e.g. 64 then 5 give a 69-pixel run, then toggles colour; returns false after
             * reporting a bad read or a type 0 or 12 code, with currentX at the width.
             */
            private boolean checkCodeRun(int size) {
                boolean hasErrors = true;
                boolean isEnd = false;
                int[] table = FaxCodeTables.getWhiteCodes();
                if (scanline.getColor() == 1)
                    table = FaxCodeTables.getBlackCodes();

                int count = 0;
                ValueRecord result = null;
                SegmentInfo info;
                while (!isEnd) {
                    result = reader.readBits(size, true).copy();
                    int value = result.size;
                    if (value <= 0 || result.offset != 0) {
                        reportError(result.name);
                        currentX = width;
                        //Something is wrong.
                        hasErrors = false;
                        break;
                    }
                    info = SegmentInfo.fromArray(table, value);
                    reader.consume(info.getFlags() & 0xFF);
                    switch (info.getType()) {
                        case 12:
                        case 0:
                            reportError("EOL has been found");
                            currentX = width;
                            //Something is wrong. EOL must not be.
                            hasErrors = false;
                            isEnd = true;
                            break;

                        case 7:
                        case 8:
                            count += info.getOffset();
                            scanline.extendRun(count);
                            scanline.toggleColor();
                            currentX += count;
                            isEnd = true;
                            break;

                        case 9:
                        case 10:
                        case 11:
                            count += info.getOffset();
                            break;
                    }
                }
                return hasErrors;
            }

            /**
             * Finds the reference change at or after currentX, shifts it and ends the run there;
             * e.g. referenceX 0, index 0, entries {10, 5, ...}, currentX 0, offset 2: tempRef 10,
             * no skipping at x 0, target 12, a 12-pixel run, colour toggled, then referenceX 10 at
             * index 1 because 10 + 5 is past 12.
             */
            private void decodeVerticalMode(int offset) {
                int tempRef = referenceX;
                if (changeIndex < reference.length) {
                    tempRef += reference[changeIndex];
                }
                int index = 1;
                // Skipping starts only past the row start or when the shifted target would be
                // negative; entries are taken two at a time so tempRef stays on a change of the
                // same colour parity.
                if (currentX > 0 || tempRef + offset < 0) {
                    while (changeIndex + index + 1 < reference.length && (tempRef <= currentX || tempRef + offset <= currentX)) {
                        tempRef += reference[changeIndex + index++];
                        tempRef += reference[changeIndex + index++];
                    }
                }
                tempRef += offset;

                int interval = tempRef - currentX;
                // A non-positive interval is accepted only while changeIndex is 0; later it is
                // reported as an incorrect vertical code.
                if (interval > 0 || changeIndex <= 0) {
                    scanline.extendRun(interval);
                    scanline.toggleColor();
                    currentX = tempRef;

                    // Realigns the reference with the new currentX: one entry back when it
                    // overshot, otherwise one entry forward plus whole pairs ending at or before
                    // currentX.
                    if (referenceX > currentX) {
                        if (changeIndex == 0) {
                            reportError("Cannot adjust reference position backwards. No more changes exist.");
                            currentX = width;
                        } else {
                            referenceX -= reference[--changeIndex];
                        }
                    } else if (changeIndex < reference.length) {
                        referenceX += reference[changeIndex++];
                        while (referenceX < width && changeIndex < reference.length - 1 && referenceX + reference[changeIndex] <= currentX) {
                            referenceX += reference[changeIndex++];
                            referenceX += reference[changeIndex++];
                        }
                    }
                } else {
                    reportError("Vertical code is incorrect.");
                    currentX = width;
                }
            }

        }

        /**
         * Group 3 with 2D coding: each row starts with an EOL and a tag bit choosing 1D decoding
         * through the inherited routine or 2D decoding through changeSet, and each finished row
         * becomes the next row's reference.
         */
        protected static class Group3TwoDimDecoder extends OneDimensionalDecoder {
            /**
             * Uses the same reader and encoder as this decoder, so both advance over the same bits
             * and samples.
             */
            private final ChangeSetDecoder changeSet;
            private boolean isOneDimensional;
            private int[] referenceRow;

            public Group3TwoDimDecoder(int width, StripReader reader, ScanlineEncoder scanline, FillSettings params, Rect rect) {
                super(width, reader, scanline, params, rect.deepClone());
                changeSet = new ChangeSetDecoder(scanline, width, reader, params);
            }

            @Override
            public void setStream(ScanlineEncoder value) {
                super.setStream(value);
                changeSet.setStream(value);
            }

            @Override
            protected final void decodeRows() {
                FlaggedStringValue bits;
                ValueRecord tag;

                while (scanline.hasMoreSamples()) {
                    if (scanline.isRunComplete()) {
                        // The finished row's changes are captured before resetRow starts the next
                        // row, and dropped after a resync; a 2D row with no reference is then
                        // reported through the recovery mode.
                        referenceRow = scanline.getChanges();
                        scanline.resetRow();
                        if (resyncOnEol())
                            referenceRow = null;
                    }

                    if (scanline.atRunStart()) {
                        // On an EOL error the recovery mode runs and the loop restarts, so the
                        // encoder's state after recovery decides what is read next.
                        bits = readEol(reader).copy();
                        if (!bits.enabled) {
                            reportError(bits.text);
                            continue;
                        }

                        tag = reader.readBits(1, true).copy();

                        if (tag.offset != 0) {
                            reportError(tag.name);
                            continue;
                        }

                        // Tag bit 1 gives a 1D row and 0 a 2D row; the bit is peeked and only
                        // consumed once it reads without error.
                        isOneDimensional = tag.size != 0;
                        reader.consume(1);
                        if (!isOneDimensional)
                            changeSet.setReference(referenceRow);
                    }

                    // Calls made mid-row continue the mode chosen at the row start, since
                    // isOneDimensional is only set when atRunStart is true.
                    if (isOneDimensional)
                        decodeOneDimensionalRow();
                    else
                        changeSet.decodeRows();
                }
            }
        }

        /**
         * Group 3 with 1D coding only: an EOL precedes each row, then runs are decoded by the
         * shared 1D routine.
         */
        protected static class Group3Decoder extends OneDimensionalDecoder {
            public Group3Decoder(int width, StripReader reader, ScanlineEncoder scanline, FillSettings params, Rect rect) {
                super(width, reader, scanline, params, rect.deepClone());
            }

            @Override
            protected void decodeRows() {
                FlaggedStringValue result;
                while (scanline.hasMoreSamples()) {
                    if (scanline.isRunComplete()) {
                        scanline.resetRow();
                        resyncOnEol();
                    }

                    if (scanline.atRunStart()) {
                        result = readEol(reader).copy();
                        if (!result.enabled) {
                            reportError(result.text);
                            continue;
                        }
                    }

                    decodeOneDimensionalRow();
                }
            }
        }

        /**
         * Group 4: rows carry no EOL or tag bit and are all 2D, each finished row's changes
         * becoming the next reference; the first row is decoded against {width, 0}, one full-width
         * run.
         */
        protected static class Group4Decoder extends BaseFaxDecoder {
            private final ChangeSetDecoder changeSet;
            private final int width;

            /**
             * A new encoder starts without a previous row, so the reference is reset to one
             * full-width run.
             */
            @Override
            public void setStream(ScanlineEncoder value) {
                super.setStream(value);
                changeSet.setStream(value);
                changeSet.setReference(new int[]{width, 0});
            }

            public Group4Decoder(int width, StripReader stream, ScanlineEncoder scanline, FillSettings params, Rect rect) {
                super(stream, scanline, params, rect.deepClone());
                changeSet = new ChangeSetDecoder(scanline, width, stream, params);
                changeSet.setReference(new int[]{width, 0});
                this.width = width;
            }

            @Override
            protected void decodeRows() {
                while (scanline.hasMoreSamples()) {
                    //adjust reference row if necessary
                    if (scanline.isRunComplete()) {
                        int[] reference = scanline.getChanges();
                        scanline.resetRow();
                        // After a resync no previous row applies, so the full-width reference is
                        // used in its place.
                        if (resyncOnEol())
                            reference = new int[]{width, 0};

                        changeSet.setReference(reference);
                    }

                    changeSet.decodeRows();
                }
            }
        }

        /**
         * Modified Huffman run-length: no EOL codes, and the reader is aligned to a byte boundary
         * after each completed row.
         */
        protected static class HuffmanRleDecoder extends OneDimensionalDecoder {
            public HuffmanRleDecoder(int width, StripReader reader, ScanlineEncoder scanline, FillSettings params, Rect rect) {
                super(width, reader, scanline, params, rect.deepClone());
            }

            @Override
            protected void decodeRows() {
                while (scanline.hasMoreSamples()) {
                    if (scanline.isRunComplete()) {
                        scanline.resetRow();
                        resyncOnEol();
                        reader.alignToByte();
                    }

                    decodeOneDimensionalRow();
                }
            }
        }

        /**
         * Decodes a row of alternating runs from the 1D code tables; decoded is reset only at the
         * start of a row, so a call that begins mid-row keeps counting from where the previous
         * call stopped.
         */
        protected abstract static class OneDimensionalDecoder extends BaseFaxDecoder {
            private final int width;
            private int pendingRun;
            private int decoded;

            protected OneDimensionalDecoder(int width, StripReader reader, ScanlineEncoder stream, FillSettings params, Rect rect) {
                super(reader, stream, params, rect.deepClone());
                this.width = width;
            }

            protected final void decodeOneDimensionalRow() {
                SegmentInfo codeRun;

                if (scanline.atRunStart())
                    decoded = 0;

                boolean canRun = true;
                boolean hasErrors = true;

                int color = scanline.getColor();

                while (decoded < width && canRun) {
                    // table and code length depend on the current color
                    int bits = 13;
                    int[] code = FaxCodeTables.getBlackCodes();
                    if (color == 0) {
                        code = FaxCodeTables.getWhiteCodes();
                        bits = 12;
                    }

                    ValueRecord result = reader.readBits(bits, true).copy();

                    // Offset 2 ends the row after recovery and skips the padding below; other
                    // nonzero offsets fall back to a default segment whose length is still
                    // consumed.
                    if (result.offset != 0) {
                        if (result.offset == 2) {
                            reportError(result.name);
                            decoded = width;
                            hasErrors = false;
                            break;
                        }
                        //Unknown bit sequence. Set default values
                        codeRun = SegmentInfo.createDefault();
                    } else {
                        codeRun = SegmentInfo.fromArray(code, result.size);
                    }

                    reader.consume(codeRun.getFlags() & 0xFF);
                    switch (codeRun.getType()) {
                        // Terminating codes add the pending make-up length, e.g. pending 64 plus 3
                        // gives a 67-pixel run, then switch colour for the next lookup.
                        case 7:
                        case 8:
                            //fill row and toggle color
                            int interval = pendingRun + codeRun.getOffset();
                            decoded += interval;
                            pendingRun = 0;
                            scanline.extendRun(interval);
                            scanline.toggleColor();
                            color = scanline.getColor();
                            break;

                        case 9:
                        case 10:
                        case 11:
                            //add to pending run
                            pendingRun += codeRun.getOffset();
                            break;

                        // Type 12 stops the row early; the rest is padded below.
                        case 12:
                            canRun = false;
                            break;
                    }
                }

                // Unless an error ended the row, the shortfall is filled in the current colour,
                // e.g. width 20 with runs of 8 and 7 leaves 5 pixels.
                if (hasErrors) {
                    int remaining = width - decoded;
                    if (remaining > 0)
                        scanline.extendRun(remaining);
                }
            }
        }

        /**
         * Delivers a sample array covering bounds to the segment writer, copying out a
         * sub-rectangle when less than the whole area is requested.
         */
        protected static class ImageTileWriter implements ContextCloser {
            private final IntSegmentWriter segmentWriter;
            private final int[] samples;
            private final Rect bounds = new Rect();

            public ImageTileWriter(int[] samples, IntSegmentWriter segmentWriter, Rect rect) {
                this.segmentWriter = segmentWriter;
                this.samples = samples;
                rect.cloneTo(this.bounds);
            }

            /**
             * E.g. bounds at (0,0) 100 wide and rect at (20,3) 30 by 2: row copies start at
             * 3*100+20 = 320 and 420, 30 samples each.
             */
            public final void decodeStrip(Rect rect) {
                if (Rect.areEqual(rect, bounds))
                    segmentWriter.write(rect.deepClone(), samples, rect.getLocation().deepClone(), new IntPoint(rect.getRight(), rect.getBottom()));
                else {
                    int width = rect.getWidth();
                    int p = width * rect.getHeight();
                    int[] data = new int[p];
                    int sourceIndex = rect.getTop() - bounds.getTop();
                    int destIndex = 0;
                    int colOffset = rect.getLeft() - bounds.getLeft();
                    int boundsWidth = bounds.getWidth();
                    // Full-width requests are contiguous in the source, so one copy of
                    // width*height samples from the first row is enough.
                    if (rect.getLeft() == bounds.getLeft() && rect.getRight() == bounds.getRight())
                        DotNetArray.copy(samples, sourceIndex * boundsWidth, data, 0, p);
                    else {
                        int count = rect.getHeight();
                        for (int i = 0; i < count; i++) {
                            int start = sourceIndex++ * boundsWidth + colOffset;
                            DotNetArray.copy(samples, start, data, destIndex, width);
                            destIndex += width;
                        }
                    }
                    segmentWriter.write(rect.deepClone(), data, rect.getLocation().deepClone(), new IntPoint(rect.getRight(), rect.getBottom()));
                }
            }
        }
    }

    /**
     * Tile-driven variant: TileProcessor walks the request's tiles and calls decodeTile for each,
     * reusing the one row decoder built for a tile at the origin.
     */
    private static class TwoDimensionalWrapper extends StripDecoder
            implements TileDecoder {
        private final CcittFaxDecoder owner;

        public TwoDimensionalWrapper(CcittFaxDecoder owner, DataReader reader, IntSegmentWriter segmentWriter, Rect rect) {
            super(owner, reader, segmentWriter, rect.deepClone());
            this.owner = owner;
        }

        @Override
        public void decodeStrip(Rect rect) {
            // The pixel cap applies to the whole request before any tile is decoded.
            int p = rect.getWidth() * rect.getHeight();
            if (pixelLimit > 0 && p > pixelLimit)
                throw new OutOfMemoryException2();

            TileProcessor processor = new TileProcessor(owner.getWidth(), owner.tileWidth, owner.tileHeight, segmentWriter);
            processor.processTiles(rect.deepClone(), this);
        }

        /**
         * Each tile gets a new encoder at tile width with a starting count of 0, bound through
         * setStream before decoding, which also resets the Group 4 reference; skipBits receives
         * the tile index before decodeStrip reads the rows.
         */
        public final int[] decodeTile(int tileIndex, int col, int row, Rect tileRect) {
            decoder.setStream(new ScanlineEncoder(tileRect.deepClone(), owner.tileWidth, 0, owner.getOptions().getPhotometric() == 0));
            decoder.skipBits(tileIndex);
            return decoder.decodeStrip(tileRect.deepClone());
        }
    }

}
