package com.belvovio.signature.internal.tiff2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.engine.imaging.core.errors.decoding.DecodingException;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.SimpleRenderer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.SegmentRecord;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.OffsetTable;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowWriter;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.StreamBlockReader;
import com.belvovio.signature.internal.raster.RasterConversionProcessor;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.engine.imaging.core.impl.threading.StateFlag;
import com.belvovio.signature.internal.engine.imaging.core.impl.threading.ThreadStateFlag;
import com.belvovio.signature.internal.engine.imaging.core.system.io.streams.RandomAccessSource;

/**
 * Decoder for strips of pixels.
 */
public class StripDecoder extends RasterConversionProcessor
{
    //////////////////////////////////////////////////////////////////////////
    // Fields

    private final SimpleRenderer imageHeader;

    /**
     * Index of the image strips.
     */
    private final OffsetTable stripIndex;

    private final int width;

    private final int planeCount;

    private final int rightEdge;

    private final int leftEdge;

    // total number of bytes of pixel data per row
    private final int bytesPerRow;

    // index of the last byte in the row
    private final int lastByteIndex;

    // strip offsets of every plane
    private final long[][] planeOffsets;

    // Receives the decoded rows.
    private final RowWriter predictor;

    // top row of the last read area
    private int lastTop;
    private int nextStripRow; // first row after the last skipped strip

    //////////////////////////////////////////////////////////////////////////
    // Initializes a new instance of the strip decoder.

    public StripDecoder(SimpleRenderer imageHeader,
                        RandomAccessSource source,
                        RawDataSettings2 options,
                        PixelSink target,
                        Rectangle2 section)
    {
        super(source, options, target, imageHeader);

        this.imageHeader = imageHeader;

        leftEdge = section.getLeft();
        rightEdge = section.getRight();
        planeCount = getDataContext().samplesPerPixel & 0xffff;

        predictor = imageHeader.createRowWriter(targetFormat, getDataContext(), section.copy());

        width = getDataContext().width;
        bytesPerRow = (width * imageHeader.getBitsPerPixel() + 7) / 8 / planeCount;
        lastByteIndex = (width * imageHeader.getBitsPerPixel() - 1) / 8 / planeCount;

        // build the strip offsets table (tag 273: strip offsets)
        long[] offsets = imageHeader.getTags().getLongValues(273);
        stripIndex = new OffsetTable(imageHeader.getRowsPerStrip(), offsets.length / planeCount, imageHeader.getImageHeight());

        // split the offset values into per-plane arrays
        planeOffsets = new long[planeCount][];
        int planeLength = offsets.length / planeCount;
        long[] offsetsCopy = imageHeader.getTags().getLongValues(273);
        for (int plane = 0; plane < planeCount; plane++)
        {
            long[] planeSlice = new long[planeLength];
            System.arraycopy(offsetsCopy, plane * planeLength, planeSlice, 0, planeLength);
            planeOffsets[plane] = planeSlice;
        }
    } // ctor(SimpleRenderer, RandomAccessSource, RawDataSettings2, PixelSink, Rectangle2)

    //////////////////////////////////////////////////////////////////////////
    // Implements the decoding details: reads from the stream into the buffer.

    @Override
    protected byte[] readSourceBytes(Rectangle2 area)
    {
        byte[] values;
        int top = area.getTop();

        if (getDataContext().photometric == 6 && imageHeader.getCompression() != 7 && imageHeader.getCompression() != 6)
        {
            values = decodeTiles(area.copy());
        }
        else
        {
            values = decodeStrips(area.copy());
        }

        // remember the top row of the last read area
        lastTop = top;

        return values;
    } // readSourceBytes

    //////////////////////////////////////////////////////////////////////////
    // Reads strip raster data.

    @SuppressWarnings("ForLoopReplaceableByForEach")
    private byte[] decodeStrips(Rectangle2 area)
    {
        final int regionWidth = area.getWidth();
        final int regionLeft = area.getLeft();
        final int regionHeight = area.getHeight();
        final int regionRight = area.getRight();
        final int regionTop = area.getTop();
        final int regionBottom = area.getBottom();
        final int pixelCount = regionWidth * regionHeight;

        int decodedPixels = 0;
        if (lastTop == regionTop)
        {
            final int[] bases1 = {0};
            predictor.restore(pixelCount, bases1);
            decodedPixels = bases1[0];
        }

        // determine whether the encoded data uses 16-bit samples
        boolean all16 = true;
        int[] sampleBits = getDataContext().bitsPerSample;
        for (int maskIndex = 0; maskIndex < sampleBits.length; maskIndex++)
        {
            if ((sampleBits[maskIndex] & 0xffff) != 16)
            {
                all16 = false;
                break;
            }
        }

        byte[] values = allocateBuffer(area.copy());
        int outOffset = 0;

        // the range is the range of bytes to read from every strip row (including adjacent planes)
        if (decodedPixels < pixelCount)
        {
            final int firstByte = (imageHeader.getBitsPerPixel() * (regionLeft + decodedPixels) >> 3) / planeCount;
            final int lastByte = ((imageHeader.getBitsPerPixel() * regionRight) - 1 >> 3) / planeCount;
            final int byteCount = lastByte - firstByte + 1;

            int stripNumber = 0;
            if (regionTop > 0) // handle re-reads
            {
                stripNumber = stripIndex.findStrip(regionTop);
            }
            StateFlag stateToken = ThreadStateFlag.getCurrent();
            int currentRow = regionTop;

            // decode the rows from the top of the area down to its bottom
            while (decodedPixels < pixelCount && currentRow < regionBottom)
            {
                if (currentRow == stripIndex.getStripStart(stripNumber + 1)
                    // check whether need to process next strip
                    && rightEdge == regionRight)
                {
                    stripNumber++;
                }

                if (currentRow < nextStripRow)
                {
                    // row is decoded or belongs to a skipped strip
                    decodedPixels = MathHelper.max(decodedPixels, MathHelper.min(nextStripRow - regionTop, regionHeight) * regionWidth);
                    currentRow = nextStripRow;
                    continue;
                }
                if (regionLeft == leftEdge)
                {
                    // we read from the first column to the last
                    predictor.seekRow(regionLeft, currentRow);
                }

                int rowsInStrip = 1;
                // we read the entire rows of the strip - read many rows at once (to avoid repeated seeks)
                if (firstByte == 0 && lastByte == lastByteIndex)
                {
                    rowsInStrip = MathHelper.min(stripIndex.getStripStart(stripNumber + 1) - currentRow, regionBottom - currentRow);
                }

                // number of rows of data being decoded during this inner loop (1 means that one row is decoded to
                // memory, and a new row will be decoded, because we could not load in a single read operation; more
                // than 1 means we were able to read the entire strip load for rows of data at a time).
                long endOffset = ((long)(currentRow + rowsInStrip - regionTop)) * regionWidth;
                long segmentLength = (long) rowsInStrip * byteCount;

                SegmentRecord[] segments = (SegmentRecord[]) SystemArray.dataOf(SystemArray.createInstance(
                    TypeUtils.typeOf(SegmentRecord.class), planeCount));

                StreamBlockReader[] readers = new StreamBlockReader[planeCount];
                for (int plane = 0; plane < planeCount; plane++)
                {
                    long readerOffset = (planeOffsets[plane][stripNumber] & 0xffffffffL)
                        + (currentRow - stripIndex.getStripStart(stripNumber)) * (long) bytesPerRow
                        + firstByte;
                    readers[plane] = new StreamBlockReader(input, readerOffset, segmentLength);
                }

                do
                {
                    // Check whether the calling thread requested to interrupt the load operation
                    if (stateToken != null && stateToken.isFlagged())
                    {
                        throw new ProcessInterruptedException("The operation has been interrupted.");
                    }
                    for (int plane = 0; plane < planeCount; plane++)
                    {
                        readers[plane].getBlock().readInto(segments[plane]);
                    }

                    // check whether all planes were read successfully
                    if (!SystemArray.allMatch(segments, new AnnotationFilter<SegmentRecord>()
                    {
                        @Override
                        public boolean accept(SegmentRecord s)
                        {
                            return s.length == 0;
                        }
                    }))
                    {
                        if (context != null && context.getRecoveryMode() != 0)
                        {
                            nextStripRow = stripIndex.getStripStart(stripNumber + 1);
                            break; // proceed to the next strip (if the context allows to recover from the failure)
                        }
                        final int failedIndex = SystemArray.findIndex(segments, new AnnotationFilter<SegmentRecord>()
                        {
                            @Override
                            public boolean accept(SegmentRecord s)
                            {
                                return s.length != 0;
                            }
                        });
                        throw new DecodingException(StringUtils.concat(new String[]{
                            "Failed to decode the image strip ",
                            NumberFormatter.format(stripNumber),
                            ". Details: ",
                            segments[failedIndex].label}));
                    }

                    // join data of all planes into a single array (interleave the plane rows)
                    byte[] planeRow = (byte[]) AllocationFactory.getAllocator(2).allocate(byte.class,
                        segmentLength * planeCount);

                    if (all16)
                    {
                        // pixelSize is 16 bit
                        int interleavedIndex = 0;
                        for (long pixel = 0; pixel < segmentLength; pixel += 2)
                        {
                            // load all components of the pixel from different planes
                            for (int seg = 0; seg < planeCount; seg++)
                            {
                                planeRow[interleavedIndex++] = segments[seg].data[(int) pixel];
                                planeRow[interleavedIndex++] = segments[seg].data[(int) (pixel + 1)];
                            }
                        }
                    }
                    else // pixelSize is not 16 bit
                    {
                        int interleavedIndex = 0;
                        for (long pixel = 0; pixel < segmentLength; pixel++)
                        {
                            // load all components of the pixel from different planes
                            for (int seg = 0; seg < planeCount; seg++)
                            {
                                planeRow[interleavedIndex++] = segments[seg].data[(int) pixel];
                            }
                        }
                    }

                    final int[] bases = {decodedPixels};
                    predictor.write(planeRow, planeRow.length, pixelCount, bases);
                    decodedPixels = bases[0];

                    System.arraycopy(planeRow, 0, values, outOffset, planeRow.length);
                    outOffset += planeRow.length;

                    if (decodedPixels < endOffset)
                    {
                        continue;
                    }
                    break;
                }
                while (true);

                currentRow += rowsInStrip;
            }   // outer loop
        }

        return values;
    } // decodeStrips(Rectangle2)

    //////////////////////////////////////////////////////////////////////////
    // Reads tile raster data.

    private byte[] decodeTiles(Rectangle2 area)
    {
        final int regionWidth = area.getWidth();
        final int regionLeft = area.getLeft();
        final int regionHeight = area.getHeight();
        final int regionRight = area.getRight();
        final int regionTop = area.getTop();
        final int regionBottom = area.getBottom();
        final int pixelCount = regionWidth * regionHeight;

        // horizontal and vertical subsampling factors
        int subsampleHoriz = getDataContext().subsampling[0] & 0xffff;
        int subsampleVert = getDataContext().subsampling[1] & 0xffff;

        // calculate subsampled stripe width
        int blocksPerRow = (int) getDataContext().lineLength / subsampleHoriz;

        // calculate the column range to be decoded
        int firstBlockColumn = regionLeft / subsampleHoriz;
        int lastBlockColumn = MathHelper.max(regionLeft, regionRight - 1) / subsampleHoriz;

        int decodedPixels = 0;
        byte[] outBuffer = allocateBuffer(area.copy());
        int outOffset = 0;

        if (lastTop == regionTop)
        {
            final int[] basePixels = {0};
            predictor.restore(pixelCount, basePixels);
            decodedPixels = basePixels[0];
        }

        StateFlag stateToken = ThreadStateFlag.getCurrent();

        // the range is the range of bytes to read from every strip row (including adjacent planes)
        if (decodedPixels < pixelCount)
        {
            int firstByteColumn = (imageHeader.getBitsPerPixel() * (regionLeft + decodedPixels)) / 8 / planeCount;
            int lastByteColumn = ((imageHeader.getBitsPerPixel() * regionRight) - 1) / 8 / planeCount;
            int byteColumns = lastByteColumn - firstByteColumn + 1;

            int stripNumber = 0;
            if (regionTop > 0) // handle re-reads
            {
                stripNumber = stripIndex.findStrip(regionTop);
            }
            int currentRow = regionTop; // starting or continuation row

            // decode the rows from the top of the area down to its bottom
            while (decodedPixels < pixelCount && currentRow < regionBottom)
            {
                if (currentRow == stripIndex.getStripStart(stripNumber + 1) && rightEdge == regionRight)
                {
                    stripNumber++; // move to a new strip
                }
                if (currentRow < nextStripRow)
                {
                    // row is decoded or belongs to a skipped strip
                    decodedPixels = MathHelper.max(decodedPixels, MathHelper.min(nextStripRow - regionTop, regionHeight) * regionWidth);
                    currentRow = nextStripRow;
                    continue;
                }
                if (regionLeft == leftEdge)
                {
                    // we read from the first column to the last
                    predictor.seekRow(regionLeft, currentRow);
                }
                int blockRow = currentRow / subsampleVert;

                boolean wholeStrip = false;

                // Number of rows of data being decoded during this inner loop (1 means that one row is decoded to
                // memory, and a new row will be decoded, because we could not load in a single read operation; more
                // than 1 means we were able to read the entire strip load for rows of data at a time).
                int rowsInStrip = 1;
                // We read the entire rows of the strip - read many rows at once (to avoid repeated seeks)
                if (firstByteColumn == 0 && lastByteColumn == lastByteIndex)
                {
                    rowsInStrip = MathHelper.min(stripIndex.getStripStart(stripNumber + 1) - currentRow,
                        regionBottom - currentRow);
                    wholeStrip = true;
                }

                // Calculate subsampled data rows number
                int blockRowsDec = (currentRow + rowsInStrip - 1) / subsampleVert;
                // subsampled columns and rows
                int tileSampleWidth = (lastBlockColumn - firstBlockColumn + 1) * subsampleHoriz;
                int tileSampleHeight = (blockRowsDec - blockRow + 1) * subsampleVert;

                long endOffset = (long) (currentRow + rowsInStrip - regionTop) * regionWidth;
                long segmentLength = (long) rowsInStrip * byteColumns;

                SegmentRecord[] segments = (SegmentRecord[]) SystemArray.dataOf(SystemArray.createInstance(
                    TypeUtils.typeOf(SegmentRecord.class), planeCount));

                StreamBlockReader[] readers = new StreamBlockReader[planeCount];
                for (int plane = 0; plane < planeCount; plane++)
                {
                    long readerOffset;
                    if (plane == 1 || plane == 2)
                    {
                        // planes 1 and 2 hold subsampled data
                        long num = planeOffsets[plane][stripNumber] & 0xffffffffL;
                        readerOffset = num + (blockRow * blocksPerRow + firstBlockColumn)
                            - blocksPerRow * stripIndex.getStripStart(stripNumber) / subsampleVert;
                        readers[plane] = new StreamBlockReader(input, readerOffset,
                            (long) tileSampleWidth * tileSampleHeight);
                    }
                    else // ordinary decoding
                    {
                        long num = planeOffsets[plane][stripNumber] & 0xffffffffL;
                        readerOffset = num + (currentRow - stripIndex.getStripStart(stripNumber)) * (long) bytesPerRow + firstByteColumn;
                        readers[plane] = new StreamBlockReader(input, readerOffset, segmentLength);
                    }
                }
                byte[] planeRow = null;
                do
                {
                    if (stateToken != null && stateToken.isFlagged())
                    {
                        throw new ProcessInterruptedException("The operation has been interrupted.");
                    }
                    // read data of every plane
                    for (int plane = 0; plane < planeCount; plane++)
                    {
                        readers[plane].getBlock().readInto(segments[plane]);
                    }

                    // check whether all planes were read successfully
                    if (!SystemArray.allMatch(segments, new AnnotationFilter<SegmentRecord>()
                    {
                        @Override
                        public boolean accept(SegmentRecord s)
                        {
                            return s.length == 0;
                        }
                    }))
                    {
                        if (context != null && context.getRecoveryMode() != 0)
                        {
                            nextStripRow = stripIndex.getStripStart(stripNumber + 1);
                            // proceed to the next strip (if the context allows to recover from the failure)
                            break;
                        }
                        int failedIndex = SystemArray.findIndex(segments, new AnnotationFilter<SegmentRecord>()
                        {
                            @Override
                            public boolean accept(SegmentRecord s)
                            {
                                return s.length != 0;
                            }
                        });
                        throw new DecodingException(StringUtils.concat(new String[]{
                            "Failed to decode the image strip ",
                            NumberFormatter.format(stripNumber),
                            ". Details: ", segments[failedIndex].label}));
                    }

                    byte[][] planes = new byte[planeCount][];
                    for (int plane = 0; plane < planeCount; plane++)
                    {
                        if (plane == 1 || plane == 2)
                        {
                            byte[] decodedTile = new SubsamplingBase(imageHeader.getTags(),
                                tileSampleWidth, tileSampleHeight).replicateBlocks(segments[plane].data);
                            long planeLength = wholeStrip ? segmentLength : byteColumns;
                            int planeRows = wholeStrip ? 1 : rowsInStrip;
                            boolean directCopy = wholeStrip && decodedTile.length == planeLength;
                            byte[] planeBytes = directCopy ? decodedTile : new byte[(int) (planeLength * planeRows)];

                            if (!directCopy)
                            {
                                for (int rowIndex = 0; rowIndex < planeRows; rowIndex++)
                                {
                                    System.arraycopy(
                                        decodedTile,
                                        (int) (((long) (currentRow + rowIndex) - (long) (blockRow * subsampleVert)) * tileSampleWidth
                                            + (long) regionLeft
                                            - (long) (firstBlockColumn * subsampleHoriz)),
                                        planeBytes,
                                        (int) (rowIndex * planeLength),
                                        (int) planeLength);
                                }
                            }

                            planes[plane] = planeBytes;
                        } else
                        {
                            planes[plane] = segments[plane].data;
                        }
                    }

                    // join data of all planes into a single array
                    {
                        byte[] interleaved = (byte[]) AllocationFactory.getAllocator(2).allocate(byte.class,
                            segmentLength * (long) planeCount);
                        for (long pixel = 0; pixel < segmentLength; pixel++)
                        {
                            // load all components of the pixel from different planes
                            for (long planeIndex = 0; planeIndex < planeCount; planeIndex++)
                            {
                                interleaved[(int) (pixel * planeCount + planeIndex)] = planes[(int) planeIndex][(int) pixel];
                            }
                        }
                        planeRow = interleaved;
                    }

                    final int[] bases = {decodedPixels};
                    predictor.write(planeRow, planeRow.length, pixelCount, bases);
                    decodedPixels = bases[0];

                    System.arraycopy(planeRow, 0, outBuffer, outOffset, planeRow.length);
                    outOffset += planeRow.length;

                    if (decodedPixels < endOffset)
                    {
                        continue;
                    }
                    break;
                }
                while (true);

                currentRow += rowsInStrip;
            }
        }
        return outBuffer;
    } // decodeTiles(Rectangle2)
} // class StripDecoder
