/*
 * Decodes CCITT fax-compressed TIFF images into int pixel buffers and hands them to an ImageSink
 * piece by piece. decode builds one TileDecoder for the requested rectangle. That constructor
 * positions an ImageReader2 and a ScanlineDecoder and picks a row decoder from the compression
 * value and T4 options, and TileSplitter then calls process for each piece. Each row decoder reads
 * codes from the shared reader and fills a buffer through the shared ScanlineDecoder, and
 * ReferenceTileCopier cuts that buffer into the pieces the sink receives. Decoding errors are
 * either filled over or thrown, depending on the DecodeOptions mode.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec2;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.thirdparty.imaging.core.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.ccitt.CcittCodeTables;
import com.belvovio.signature.internal.c.a.i.internal.codec.EncoderState;
import com.belvovio.signature.internal.c.a.i.internal.codec.ImageReader2;
import com.belvovio.signature.internal.c.a.i.internal.codec.Position2;
import com.belvovio.signature.internal.c.a.i.internal.codec.ScanlineDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tifferrors.ErrorCodeException;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.processing.ImageSink;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.processing.TileProcessor;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffCompression;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.tiff3.TiffStripImage;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.common.Rectangle;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.common.RunResult;
import com.belvovio.signature.internal.imaging.cache.TileSplitter;

/// <summary>
/// Code related to CCITT decoding
/// </summary>
public class CcittFaxDecoder extends TiffStripImage
{
    /**
     * Holds one row decoder for the whole requested rectangle, so reader and scanline state carry
     * over from one processed piece to the next.
     */
    private static class TileDecoder implements TileProcessor
    {
        private final ImageSink tileSink;
        private final AbstractRowDecoder rowDecoder;

        public TileDecoder(CcittFaxDecoder decoder, BinaryStream tiffStream, ImageSink sink, Rectangle rect)
        {
            tileSink = sink;
            long[] stripOffsets = decoder.getOptions().getStripOffsets();
            int fillOrder = decoder.getFillOrder();
            // One reader spans all strips of the image; seekTo moves it to the rectangle's index,
            // and its result is passed to the ScanlineDecoder.
            ImageReader2 reader = new ImageReader2(tiffStream.getStream(), decoder.getOptions(), decoder.getHeight(), stripOffsets.length,
                fillOrder);
            int rowCount = reader.seekTo(rect.getIndex());
            // The last argument is true only when the photometric interpretation is 0.
            ScanlineDecoder scanline = new ScanlineDecoder(rect.copy(), decoder.getWidth(), rowCount,
                decoder.getOptions().getPhotometricInterpretation() == 0);
            DecodeOptions options = decoder.options;
            // Compression 3 uses the T4 options: bit value 2 is rejected outright, bit value 1
            // selects MixedFax3Decoder with a per-row tag, and otherwise every row is
            // one-dimensional. Compression 2 uses Fax4Decoder, which decodes one-dimensional,
            // byte-aligned rows with no sync sequences, and 4 uses ReferenceLineDecoder, which
            // decodes two-dimensional rows only. Any other value throws with the compression's
            // name.
            switch (decoder.getCompression())
            {
                case 3:
                    long t4Options = decoder.getOptions().getT4Options();
                    if ((t4Options & 2L) == 2L)
                    {
                        throw new ErrorCodeException("Uncompressed mode is not supported for CcittFax3.");
                    }
                    if ((t4Options & 1L) == 1L)
                    {
                        rowDecoder = new MixedFax3Decoder(decoder.getWidth(), reader, scanline, options, rect.copy());
                    }
                    else
                    {
                        rowDecoder = new Fax3Decoder(decoder.getWidth(), reader, scanline, options, rect.copy());
                    }
                    break;
                case 2:
                    this.rowDecoder = new Fax4Decoder(decoder.getWidth(), reader, scanline, options, rect.copy());
                    break;
                case 4:
                    this.rowDecoder = new ReferenceLineDecoder(decoder.getWidth(), reader, scanline, options, rect.copy());
                    break;
                default:
                    throw new ErrorCodeException(
                        StringFormatter.concat(new String[] {"The compression ",
                            com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum.getName(TiffCompression.class,
                                decoder.getCompression()),
                            " is not supported"}));
            }
        }

        @Override
        public void process(Rectangle rect)
        {
            // A limit of zero or less turns the check off; with a limit of 1000000, a 1200 by 900
            // piece (1080000 pixels) throws before any buffer is allocated.
            int area = rect.getWidth() * rect.getHeight();
            if (getMaxAllocation() > 0 && area > getMaxAllocation())
            {
                throw new OutOfMemoryException();
            }
            // Decodes the piece into a new buffer, then splits it again and copies each sub-piece
            // out to the sink.
            int[] data = this.rowDecoder.decodeTile(rect.copy());
            ReferenceTileCopier copier = new ReferenceTileCopier(data, this.tileSink, rect.copy());
            TileSplitter.processTiles(rect.copy(), copier);
        }

        /**
         * Decodes one-dimensional run-length rows for the subclasses. codingPosition is reset only
         * when the scanline is at a row start, and pendingRun only after a mode 7 or 8 code, so
         * both carry over between calls.
         */
        private abstract static class AbstractFaxDecoder extends AbstractRowDecoder
        {
            private final int width;

            /**
             * Counts from modes 9 to 11, held until a mode 7 or 8 code adds them to its own count.
             */
            private int pendingRun;
            /**
             * Pixels of the current row already decoded; compared against width to end the row.
             */
            private int codingPosition;

            protected AbstractFaxDecoder(int width, ImageReader2 reader, ScanlineDecoder scanline,
                                         DecodeOptions options, Rectangle rect)
            {
                super(reader, scanline, options, rect.copy());
                this.width = width;
            }

            protected void decodeLine()
            {
                int i;
                int currentColor;
                int[] reference;
                boolean flag;
                boolean flag2;
                // Restarting the count only at row start lets a call resume a partly decoded row.
                if (this.scanline.isAtRowStart())
                {
                    this.codingPosition = 0;
                }
                // flag ends the loop on a mode 12 code; flag2 records whether the row ended
                // without an error, because only then is the remainder padded.
                flag = true;
                flag2 = true;
                currentColor = this.scanline.getBitValue();
                while (this.codingPosition < this.width && flag)
                {
                    // The current color picks the table and the read width: 12 bits against the
                    // white table for color 0, otherwise 13 bits against the black table.
                    reference = CcittCodeTables.getBlackCodes();
                    i = 13;

                    if (currentColor == 0)
                    {
                        reference = CcittCodeTables.getWhiteCodes();
                        i = 12;
                    }

                    Position2 tempPosition2 = this.reader.readBits(i, true).copy();
                    // Index 2 from readBits is an error: reportError fills or throws, and
                    // codingPosition is pushed to width so the loop ends without padding.
                    if (tempPosition2.index == 2)
                    {
                        this.reportError(tempPosition2.label);
                        flag2 = false;
                        this.codingPosition = this.width;
                        break;
                    }
                    EncoderState encoderState;
                    // Index 0 means the bits are looked up in the table; any other index falls
                    // back to the default state.
                    if (tempPosition2.index == 0)
                    {
                        encoderState = EncoderState.fromArray(reference, tempPosition2.count);
                    }
                    else
                    {
                        encoderState = EncoderState.createDefault();
                    }
                    this.reader.skipBits(encoderState.getLevel() & 255);

                    switch (encoderState.getMode())
                    {
                        // Mode 12 ends the row's decoding and leaves the rest to the padding
                        // below.
                        case 12:
                            flag = false;
                            break;
                        // Modes 7 and 8 end a run: a pending 64 plus a count of 5 moves 69 pixels
                        // and flushes, and the color is then re-read for the next lookup.
                        case 7:
                        case 8:
                            int newPixels = this.pendingRun + encoderState.getCount();
                            this.codingPosition += newPixels;
                            this.pendingRun = 0;
                            this.scanline.skip(newPixels);
                            this.scanline.flush();
                            currentColor = this.scanline.getBitValue();
                            break;
                        // Modes 9 to 11 only add to pendingRun; nothing is written until a mode 7
                        // or 8 code follows.
                        case 9:
                        case 10:
                        case 11:
                            this.pendingRun += encoderState.getCount();
                            break;
                        default:
                            break;
                    }
                }
                // Pads what remains of the row, so width 100 with codingPosition 90 skips 10
                // pixels; after an error this is left to reportError.
                if (flag2)
                {
                    i = this.width - this.codingPosition;
                    if (i > 0)
                    {
                        this.scanline.skip(i);
                    }
                }
            }
        }

        /**
         * Decodes rows that each start with a sync sequence found by readRun, followed by
         * one-dimensional codes.
         */
        private static class Fax3Decoder extends AbstractFaxDecoder
        {
            public Fax3Decoder(int width, ImageReader2 reader, ScanlineDecoder scanline, DecodeOptions options,
                               Rectangle rect)
            {
                super(width, reader, scanline, options, rect.copy());
            }

            @Override
            protected void decodeRows()
            {
                while (this.scanline.hasSpace())
                {
                    // Moves to the next row once the current one is full; checkSkipRows may
                    // reposition the reader at that row.
                    if (this.scanline.isRowComplete())
                    {
                        this.scanline.nextRow();
                        this.checkSkipRows();
                    }
                    if (this.scanline.isAtRowStart())
                    {
                        // At row start the sync sequence must be found before the row's codes; on
                        // failure reportError fills or throws, and the loop checks again.
                        RunResult result = readRun(this.reader).copy();
                        if (!result.found)
                        {
                            this.reportError(result.value);
                            continue;
                        }
                    }
                    this.decodeLine();
                }
            }
        }

        /**
         * Decodes one-dimensional rows without sync sequences, aligning the reader to a byte after
         * each finished row.
         */
        private static class Fax4Decoder extends AbstractFaxDecoder
        {
            public Fax4Decoder(int width, ImageReader2 reader, ScanlineDecoder scanline, DecodeOptions options,
                               Rectangle rect)
            {
                super(width, reader, scanline, options, rect.copy());
            }

            @Override
            protected void decodeRows()
            {
                while (this.scanline.hasSpace())
                {
                    if (this.scanline.isRowComplete())
                    {
                        this.scanline.nextRow();
                        this.checkSkipRows();
                        // Aligning after every row means each new row starts on a byte boundary of
                        // the input.
                        this.reader.alignToByte();
                    }
                    this.decodeLine();
                }
            }
        }

        /**
         * Decodes rows that each start with a sync sequence and a one-bit tag: a set tag gives a
         * one-dimensional row, and a clear tag a two-dimensional row coded against the previous
         * row's changes.
         */
        private static class MixedFax3Decoder extends AbstractFaxDecoder
        {
            private final TwoDimensionalDecoder twoDimensional;

            /**
             * True while the current row is one-dimensional; set from the tag read at each row
             * start.
             */
            private boolean eolPending;
            /**
             * Changes of the last completed row, used as the reference for a two-dimensional row;
             * it is null after a reposition, which makes such a row report an error.
             */
            private int[] referenceChanges;

            public MixedFax3Decoder(int width, ImageReader2 reader, ScanlineDecoder scanline, DecodeOptions options,
                                    Rectangle rect)
            {
                super(width, reader, scanline, options, rect.copy());
                this.twoDimensional = new TwoDimensionalDecoder(scanline, width, reader, options);
            }

            @Override
            protected final void decodeRows()
            {
                while (this.scanline.hasSpace())
                {
                    if (this.scanline.isRowComplete())
                    {
                        // The changes are taken before nextRow, while they still describe the
                        // finished row.
                        this.referenceChanges = this.scanline.getChanges();
                        this.scanline.nextRow();
                        if (checkSkipRows())
                        {
                            this.referenceChanges = null;
                        }
                    }
                    if (this.scanline.isAtRowStart())
                    {
                        RunResult result = readRun(this.reader).copy();
                        if (!result.found)
                        {
                            this.reportError(result.value);
                            continue;
                        }
                        // The tag bit is read here and then consumed separately by skipBits(1).
                        Position2 tagResult = this.reader.readBits(1, true).copy();
                        if (tagResult.index != 0)
                        {
                            this.reportError(result.value);
                            continue;
                        }
                        this.eolPending = tagResult.count != 0;
                        this.reader.skipBits(1);
                        // Only two-dimensional rows need the reference; setChanges also resets the
                        // two-dimensional decoder's positions for the new row.
                        if (!this.eolPending)
                        {
                            this.twoDimensional.setChanges(this.referenceChanges);
                        }
                    }
                    if (this.eolPending)
                    {
                        this.decodeLine();
                    }
                    else
                    {
                        this.twoDimensional.decodeRow();
                    }
                }
            }
        }

        /**
         * Shared base for the row decoders: it allocates the piece buffer, runs the subclass's row
         * loop, finds sync sequences and decides when the reader is repositioned.
         */
        private static abstract class AbstractRowDecoder extends BaseStripDecoder
        {
            /**
             * Left edge of the whole rectangle given at construction, compared with each piece's
             * left edge in decodeTile.
             */
            private final int rowCount;
            /**
             * True when the piece being decoded has the same left edge as the construction
             * rectangle; only then may checkSkipRows reposition the reader.
             */
            private boolean sameRowCheck;

            protected AbstractRowDecoder(ImageReader2 reader,
                              ScanlineDecoder scanline, DecodeOptions options, Rectangle rect)
            {
                super(reader, scanline, options);
                this.rowCount = rect.getLeft();
            }

            public int[] decodeTile(Rectangle rect)
            {
                // One int per pixel of the piece, so 256 by 64 gives 16384 entries; the scanline
                // writes into it while decodeRows runs.
                int[] data = new int[rect.getWidth() * rect.getHeight()];
                this.sameRowCheck = this.rowCount == rect.getLeft();
                this.scanline.decodeRow(data, rect.copy());
                this.decodeRows();
                return data;
            }

            protected static RunResult readRun(ImageReader2 reader)
            {
                // Finds a sync sequence in three steps: slide one bit at a time until eleven zero
                // bits are ahead, consume whole zero bytes, then consume the remaining zero bits
                // and the closing one bit. For fifteen zeros and a one, step two skips eight zeros
                // and stops on 00000001, and step three skips seven zeros and the one.
                boolean flag = true;
                RunResult result = new RunResult();
                result.found = true;
                while (true)
                {
                    Position2 tempPosition = reader.readBits(11, false).copy();
                    // Index 2 fails the search, with the reader's label as the message; any other
                    // non-zero index stops it early but still reports success.
                    if (tempPosition.index == 2)
                    {
                        flag = false;
                        result.value = tempPosition.label;
                        result.found = false;
                        break;
                    }
                    if (tempPosition.index != 0)
                    {
                        flag = false;
                        break;
                    }
                    if (reader.peekBits(11) == 0)
                    {
                        break;
                    }
                    reader.skipBits(1);
                }
                if (flag)
                {
                    for (; ; )
                    {
                        Position2 tempPosition = reader.readBits(8, false).copy();
                        if (tempPosition.index == 2)
                        {
                            flag = false;
                            result.value = tempPosition.label;
                            result.found = false;
                            break;
                        }
                        if (tempPosition.index != 0)
                        {
                            flag = false;
                            break;
                        }
                        if (reader.peekBits(8) != 0)
                            break;
                        reader.skipBits(8);
                    }

                    // Runs only if no read stopped the search early.
                    if (flag)
                    {
                        while (reader.peekBits(1) == 0)
                        {
                            reader.skipBits(1);
                        }
                        reader.skipBits(1);
                    }
                }
                return result;
            }

            protected abstract void decodeRows();

            /**
             * Returns true when the reader was moved, and callers use this to drop the reference
             * row. A move happens only for pieces aligned with the construction rectangle and only
             * when the reader's position equals the scanline's row.
             */
            protected boolean checkSkipRows()
            {
                boolean skipped = false;
                if (this.sameRowCheck && this.reader.getPosition() == this.scanline.getRow())
                {
                    int row = this.scanline.getRow();
                    this.reader.seekTo(row);
                    skipped = true;
                }
                return skipped;
            }
        }

        /**
         * Decodes rows that are all two-dimensional, each coded against the previous row. The
         * first row, and any row after a reposition, uses a reference of {width, 0}.
         */
        private static class ReferenceLineDecoder extends AbstractRowDecoder
        {
            private final TwoDimensionalDecoder rowDecoder;
            private final int initialValue;

            public ReferenceLineDecoder(int width, ImageReader2 reader, ScanlineDecoder scanline,
                                        DecodeOptions options, Rectangle rect)
            {
                super(reader, scanline, options, rect.copy());
                this.rowDecoder = new TwoDimensionalDecoder(scanline, width, reader, options);
                this.rowDecoder.setChanges(new int[] {width, 0});
                this.initialValue = width;
            }

            @Override
            protected void decodeRows()
            {
                while (this.scanline.hasSpace())
                {
                    if (this.scanline.isRowComplete())
                    {
                        // The finished row's changes become the next row's reference unless
                        // checkSkipRows moved the reader.
                        int[] changes = this.scanline.getChanges();
                        this.scanline.nextRow();
                        if (checkSkipRows())
                        {
                            changes = new int[] {this.initialValue, 0};
                        }
                        this.rowDecoder.setChanges(changes);
                    }
                    this.rowDecoder.decodeRow();
                }
            }
        }

        /**
         * Holds the reader and scanline shared with subclasses, together with the error policy
         * read from DecodeOptions.
         */
        private static abstract class BaseStripDecoder
        {
            protected final ImageReader2 reader;
            protected final ScanlineDecoder scanline;
            /**
             * Error policy: 2 and 1 fill, anything else throws; it stays 0 when options is null,
             * so errors then always throw.
             */
            private int mode;
            private int fillValue;

            protected BaseStripDecoder(ImageReader2 reader, ScanlineDecoder scanline, DecodeOptions options)
            {
                this.reader = reader;
                this.scanline = scanline;
                if (options != null)
                {
                    this.mode = options.getMode();
                    this.fillValue = options.getFillValue();
                }
            }

            protected void reportError(String message)
            {
                // Mode 2 targets the next scanline row and mode 1 the row the reader gives after
                // the current one, both filling with fillValue; any other mode throws with the
                // strip index.
                if (this.mode == 2)
                {
                    this.scanline.setTargetAndFill(this.scanline.getRow() + 1, this.fillValue);
                }
                else if (this.mode == 1)
                {
                    int row = this.reader.getOffsetAfter(this.scanline.getRow());
                    this.scanline.setTargetAndFill(row, this.fillValue);
                }
                else
                {
                    throw new ErrorCodeException(StringFormatter.concat(new String[] {"Cannot decode strip ",
                            IntParser.toText(this.reader.getStripIndex()), ". Details: ", message}));
                }
            }
        }

        /**
         * Copies parts of one decoded buffer out to the sink; reference is the rectangle the
         * buffer covers.
         */
        private static class ReferenceTileCopier implements TileProcessor
        {
            private final ImageSink sink;
            private final int[] data;
            private final Rectangle reference = new Rectangle();

            public ReferenceTileCopier(int[] data, ImageSink sink, Rectangle rect)
            {
                this.sink = sink;
                this.data = data;
                rect.copyTo(this.reference);
            }

            @Override
            public void process(Rectangle rect)
            {
                // When the piece is the whole buffer, it is passed on without copying.
                if (Rectangle.equal(rect, this.reference))
                {
                    this.sink.accept(rect.copy(), this.data, rect.getLocation().copy(), new Point2(rect.getX(), rect.getY()));
                }
                else
                {
                    int width = rect.getWidth();
                    int area = width * rect.getHeight();
                    int[] tile = new int[area];
                    int rectRow;
                    int rectPos;

                    // rectRow is the piece's first row within the buffer, and rectPos is the
                    // buffer's row stride.
                    rectRow = rect.getTop() - this.reference.getTop();
                    rectPos = this.reference.getWidth();
                    // Full-width pieces with matching left and x form one contiguous block: with
                    // stride 100, rectRow 10 and 5 rows, 500 ints are copied from index 1000.
                    if (rect.getLeft() == this.reference.getLeft() && rect.getX() == this.reference.getX()
                        && width == rectPos)
                    {
                        System.arraycopy(this.data, rectRow * rectPos, tile, 0, area);
                    }
                    else
                    {
                        // Otherwise each row is copied on its own: with stride 100, rectRow 10 and
                        // offset 20, the first row starts at index 1020.
                        int offset = rect.getLeft() - this.reference.getLeft();
                        int height = rect.getHeight();
                        int position = 0;
                        for (int index = 0; index < height; ++index)
                        {
                            int sourceIndex = rectRow++ * rectPos + offset;
                            System.arraycopy(this.data, sourceIndex, tile, position, width);
                            position += width;
                        }
                    }

                    this.sink.accept(rect.copy(), tile, rect.getLocation().copy(),
                            new Point2(rect.getX(), rect.getY()));
                }
            }
        }

        /**
         * Decodes two-dimensional rows by comparing the current row against a reference list of
         * changes, mostly consumed two entries at a time; setChanges starts a row by resetting all
         * positions.
         */
        private static class TwoDimensionalDecoder extends BaseStripDecoder
        {
            private final int width;

            /**
             * Reference row entries, summed in order into referencePosition; null makes decodeRow
             * report an error and end the row.
             */
            private int[] changes;
            private int changeIndex;
            /**
             * Pixel position on the reference row reached by the entries before changeIndex.
             */
            private int referencePosition;
            /**
             * Pixel position reached on the row being decoded.
             */
            private int codingPosition;

            public TwoDimensionalDecoder(ScanlineDecoder scanline, int width, ImageReader2 reader,
                                         DecodeOptions options)
            {
                super(reader, scanline, options);
                this.width = width;
            }

            public void setChanges(int[] values)
            {
                this.changes = values;
                this.changeIndex = 0;
                this.referencePosition = 0;
                this.codingPosition = 0;
            }

            public void decodeRow()
            {
                EncoderState[] states = new EncoderState[this.width * 2];
                int index = 0;
                if (this.changes != null)
                {
                    while (this.codingPosition < this.width)
                    {
                        // Seven bits are read and looked up in the two-dimensional table; a
                        // non-zero index reports an error and ends the row.
                        Position2 tempPosition = this.reader.readBits(7, true).copy();
                        if (tempPosition.index != 0)
                        {
                            this.reportError(tempPosition.label);
                            this.codingPosition = this.width;
                            break;
                        }
                        int code = tempPosition.count;
                        EncoderState state = EncoderState.fromArray(CcittCodeTables.getTwoDimCodes(), code);
                        this.reader.skipBits(state.getLevel() & 255);
                        states[index++] = state;
                        switch (state.getMode())
                        {
                            // Mode 2 reads two runs in turn. When the color is 0 the first is read
                            // with 12 bits and the second with 13, otherwise the other way round.
                            // After both succeed, the reference advances in pairs up to
                            // codingPosition.
                            case 2:
                                int black;
                                int white;
                                int diff;
                                black = 13;
                                white = 12;
                                if (this.scanline.getBitValue() == 0)
                                {
                                    black = 12;
                                    white = 13;
                                }
                                if (this.readHorizontalRun(black) && this.readHorizontalRun(white))
                                {
                                    while (this.changeIndex < this.changes.length - 1 && this.referencePosition + this.changes[this.changeIndex] <= this.codingPosition)
                                    {
                                        this.referencePosition += this.changes[this.changeIndex++];
                                        this.referencePosition += this.changes[this.changeIndex++];
                                    }
                                }
                                break;
                            // Mode 1 needs two more reference entries and moves to their end
                            // without a flush: referencePosition 10, entries 5 and 20 and
                            // codingPosition 12 skip 23 pixels, to 35.
                            case 1:
                                if (this.changeIndex + 1 >= this.changes.length)
                                {
                                    this.reportError("Cannot do pass. There is no more changes exist.");
                                    this.codingPosition = this.width;
                                    break;
                                }
                                this.referencePosition += this.changes[this.changeIndex++];
                                this.referencePosition += this.changes[this.changeIndex++];
                                diff = this.referencePosition - this.codingPosition;
                                this.scanline.skip(diff);
                                this.codingPosition += diff;
                                break;
                            // Modes 3, 4 and 5 place the next change at the reference change plus
                            // 0, plus the count, or minus the count.
                            case 3:
                                this.decodeVerticalCode(0);
                                break;
                            case 4:
                                this.decodeVerticalCode(state.getCount());
                                break;
                            case 5:
                                this.decodeVerticalCode(-state.getCount());
                                break;
                            // Mode 12 pads the rest of the row; other modes only consume their
                            // bits.
                            case 12:
                                int remaining = this.width - this.codingPosition;
                                if (remaining > 0)
                                {
                                    this.scanline.skip(remaining);
                                    this.codingPosition += remaining;
                                }
                                break;
                        }
                    }
                }
                else
                {
                    this.reportError("Cannot perform 2d decoding. Missing changes from previous row.");
                    this.codingPosition = this.width;
                }
            }

            /**
             * Reads one run, adding counts from modes 9 to 11 until a mode 7 or 8 code ends it, so
             * 128 then 3 skips 131 pixels and flushes. Returns false on a bad read or on a mode 12
             * or 0 code, after reporting it and ending the row.
             */
            private boolean readHorizontalRun(int bits)
            {
                int offset = 0;
                int[] codeArray = CcittCodeTables.getWhiteCodes();
                // The table follows the scanline's color at the time of the call, while the read
                // width comes from the caller.
                if (this.scanline.getBitValue() == 1)
                {
                    codeArray = CcittCodeTables.getBlackCodes();
                }

                boolean stop = false;
                boolean success = true;
                while (!stop)
                {
                    Position2 tempPosition = this.reader.readBits(bits, true).copy();
                    int code = tempPosition.count;
                    int position = tempPosition.index;
                    if (code <= 0 || position != 0)
                    {
                        this.reportError(tempPosition.label);
                        this.codingPosition = this.width;
                        success = false;
                        stop = true;
                        continue;
                    }
                    EncoderState state = EncoderState.fromArray(codeArray, code);
                    this.reader.skipBits(state.getLevel() & 255);
                    switch (state.getMode())
                    {
                        case 9:
                        case 10:
                        case 11:
                            offset += state.getCount();
                            break;
                        case 7:
                        case 8:
                            offset += state.getCount();
                            this.scanline.skip(offset);
                            this.scanline.flush();
                            this.codingPosition += offset;
                            stop = true;
                            break;
                        case 12:
                        case 0:
                            this.reportError("EOL has been found");
                            this.codingPosition = this.width;
                            stop = true;
                            success = false;
                            break;
                    }
                }
                return success;
            }

            /**
             * Finds the reference change at or past codingPosition, moves the row to it plus
             * offset, then realigns referencePosition. With entries {10, 5, 85, 0} at row start, a
             * V0 moves 10 pixels and referencePosition becomes 10; a second V0 moves 5 more to 15,
             * and referencePosition becomes 15.
             */
            private void decodeVerticalCode(int offset)
            {
                int position = this.referencePosition;
                if (this.changeIndex < this.changes.length)
                {
                    position += this.changes[this.changeIndex];
                }
                int variance = 1;
                // Except at row start with a non-negative target, entries are added in pairs until
                // the position passes codingPosition; the look-ahead uses variance and does not
                // move changeIndex.
                if (this.codingPosition > 0 || position + offset < 0)
                {
                    while (this.changeIndex + variance + 1 < this.changes.length && ((position <= this.codingPosition || position + offset <= this.codingPosition)))
                    {
                        position += this.changes[this.changeIndex + variance++];
                        position += this.changes[this.changeIndex + variance++];
                    }
                }
                int skip = (position + offset) - this.codingPosition;
                // A move of zero or backwards is an error, except before the first reference entry
                // is used.
                if (skip <= 0 && this.changeIndex > 0)
                {
                    this.reportError("Vertical code is incorrect.");
                    this.codingPosition = this.width;
                }
                else
                {
                    this.scanline.skip(skip);
                    this.scanline.flush();
                    this.codingPosition = position + offset;
                    // Afterwards the reference steps back one entry if it lies past the new
                    // position; otherwise it steps forward one entry and then in pairs up to it.
                    if (this.referencePosition > this.codingPosition)
                    {
                        if (this.changeIndex == 0)
                        {
                            this.reportError("Cannot adjust reference position backwards. No more changes exist.");
                            this.codingPosition = this.width;
                        }
                        else
                        {
                            --this.changeIndex;
                            this.referencePosition -= this.changes[this.changeIndex];
                        }
                    }
                    else if (this.changeIndex < this.changes.length)
                    {
                        this.referencePosition += this.changes[this.changeIndex++];
                        while (this.referencePosition < this.width && this.changeIndex < this.changes.length - 1 && this.referencePosition + this.changes[this.changeIndex] <= this.codingPosition)
                        {
                            this.referencePosition += this.changes[this.changeIndex++];
                            this.referencePosition += this.changes[this.changeIndex++];
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by all instances; process compares each piece's pixel count with it, and a value of
     * zero or less disables the check.
     */
    private static int maxAllocation;
    /**
     * Error policy handed to every row decoder; null makes each decoding error throw.
     */
    private final DecodeOptions options;

    public CcittFaxDecoder(TiffOptions2 options, int hdp, int vdp, DecodeOptions defaultValues)
    {
        super(options, hdp, vdp);
        this.options = defaultValues;
    }

    public static int getMaxAllocation()
    {
        return maxAllocation;
    }

    public static void setMaxAllocation(int value)
    {
        maxAllocation = value;
    }

    @Override
    public void decode(BinaryStream tiffStream, Rectangle rect, ImageSink sink)
    {
        // The TileDecoder is built once for the whole rectangle, and TileSplitter then calls its
        // process for each piece.
        TileDecoder tileDecoder = new TileDecoder(this, tiffStream, sink, rect.copy());
        TileSplitter.processTiles(rect.copy(), tileDecoder);
    }
}
