/*
 * Reads a rectangle of an image stored as horizontal strips, fetching compressed rows from the
 * stream and feeding them to a row writer built from the image's strip decoder. decodeRegion
 * chooses a plain row path or a JPEG tile path based on the header's compression and the
 * photometric value, then records the rectangle's top row. A StripIndex maps rows to strips and
 * gives each strip's first row. The lastTop and recoverRow fields carry over between calls: a
 * repeated top row lets the row writer report pixels it already holds, and a failed strip in
 * data-recovery mode makes later rows skip to the next strip. Every read loop checks the thread's
 * cancellation token and throws OperationInterruptedException2 when it is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.RasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.StripDecodeTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.StripIndex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffTiledFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegStripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DecodeResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.BaseRasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ByteArrayBuffer;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

/**
 * Reads strips of an image.
 */
public class StripReader extends BaseRasterDecoder
{
    private final TiffTiledFrame image;
    private final long[] stripOffsets;
    /**
     * Copy of the bounds given at construction; strips only advance when the requested rectangle
     * ends at this region's right edge, and the row writer is only repositioned when the rectangle
     * starts at its left edge.
     */
    private final Rectangle2 clipRegion = new Rectangle2();
    private final RasterDecoder rowWriter;
    private final StripIndex stripIndex;
    private final int bitsPerSample;
    /**
     * Bytes per full image row, rounded up; for example, 1 bit per sample and width 10 give
     * (10+7)/8 = 2.
     */
    private final int bytesPerRow;
    /**
     * Index of the last byte that holds row data; with 1 bit and width 10 it is 9/8 = 1, and a
     * rectangle whose byte span runs from 0 to this index counts as full width.
     */
    private final int lastByteIndex;
    /**
     * Top row of the previous decodeRegion call, starting at 0.
     */
    private int lastTop;
    /**
     * First row allowed after a strip failed in recovery mode; rows above it are skipped, and it
     * keeps its value across calls.
     */
    private int recoverRow;

    /**
     * Initializes a new instance of the {@code StripReader} class.
     * @param image      The picture.
     * @param stream     The stream.
     * @param rawSettings The source settings.
     * @param context     Decoding context.
     * @param bounds      The subrectangle to be fetched.
     */
    public StripReader(TiffTiledFrame image, StreamReader2 stream, RawDataSettings2 rawSettings,
                       DecoderContext context, Rectangle2 bounds)
    {
        super(stream, rawSettings, context, image);
        this.image = image;
        bounds.CloneTo(this.clipRegion);

        // tag 273: StripOffsets
        this.stripOffsets = image.getDocument().getTagArray(273);
        this.stripIndex = new StripIndex(
            image.getRowsPerStrip(),
            this.stripOffsets.length,
            image.getImageHeight());
        this.rowWriter = image.readStrip(this.altSource, this.getHeader(), bounds.Clone());
        this.bitsPerSample = this.getHeader().bitsPerSample;
        this.bytesPerRow = (this.bitsPerSample * image.getWidth() + 7) / 8;
        this.lastByteIndex = (this.bitsPerSample * image.getWidth() - 1) / 8;
    }

    @Override
    protected byte[] decodeRegion(Rectangle2 rect)
    {
        int top = rect.getTop();
        byte[] decoded;
        // old-style JPEG compression (6) with these photometric values is decoded tile-wise
        if (this.getHeader().compression == 6
            && this.image.getPhotometric() != 7
            && this.image.getPhotometric() != 6)
        {
            decoded = this.decodeRowsSubsampled(rect.Clone());
        }
        else
        {
            decoded = this.decodeRowsPlain(rect.Clone());
        }

        // Stored after decoding, so the next call can compare its top row against this one.
        this.lastTop = top;
        return decoded;
    }

    private byte[] decodeRowsPlain(Rectangle2 rect)
    {
        int rectWidth = rect.getWidth();
        int rectHeight = rect.getHeight();
        int left = rect.getLeft();
        int right = rect.getRight();
        int top = rect.getTop();
        int bottom = rect.getBottom();

        int pixelsCount = rectWidth * rectHeight;
        int processedPixelsCount = 0;
        int stripIndex = 0;
        byte[] destination = this.createOutputBuffer(rect.Clone());
        int destinationOffset = 0;
        // When the previous call used the same top row, the row writer is asked, through the
        // data-less overload, how many pixels it can already supply; if it covers the whole
        // rectangle, no strip is read.
        if (this.lastTop == top)
        {
            int[] tmpProcessed = new int[] { 0 };
            this.rowWriter.decode(pixelsCount, tmpProcessed);
            processedPixelsCount = tmpProcessed[0];
        }

        CancellationToken cancellationToken = ThreadCancellation.getCurrent();
        if (processedPixelsCount < pixelsCount)
        {
            // The byte span of each row within a strip starts past any pixels already processed;
            // for example, 8 bits, left 4, right 10 and nothing processed give bytes 4 to 9, which
            // is 6 bytes per row.
            int leftByteIndex = (this.bitsPerSample * left + this.bitsPerSample * processedPixelsCount) / 8;
            int rightByteIndex = (this.bitsPerSample * right - 1) / 8;
            int compressedRowByteCount = rightByteIndex - leftByteIndex + 1;
            if (top > 0)
            {
                // Row 0 always lies in strip 0, so the lookup is only needed for later rows.
                stripIndex = this.stripIndex.stripForRow(top);
            }

            int row = top;

            while (processedPixelsCount < pixelsCount && row < bottom)
            {
                // Crossing into the next strip's first row moves to that strip.
                if (row == this.stripIndex.rowStart(stripIndex + 1) && this.clipRegion.getRight() == right)
                {
                    stripIndex++;
                }

                if (row < this.recoverRow)
                {
                    row = this.recoverRow;
                    continue;
                }

                if (left == this.clipRegion.getLeft())
                {
                    this.rowWriter.setPosition(left, row);
                }

                // Stream position is the strip's offset, plus whole rows already inside that
                // strip, plus the byte where the rectangle starts in the row.
                long offset = (this.stripOffsets[stripIndex] & 0xffffffffL)
                    + (long) (row - this.stripIndex.rowStart(stripIndex)) * this.bytesPerRow
                    + leftByteIndex;
                int rowCount = 1;

                // A full-width rectangle can read every remaining row of the strip at once, capped
                // at the bottom; for example, row 20 with the next strip starting at 32 and bottom
                // 40 gives min(12, 20) = 12 rows, while partial rows are read one at a time.
                if (leftByteIndex == 0 && rightByteIndex == this.lastByteIndex)
                {
                    rowCount = MathUtils.min(this.stripIndex.rowStart(stripIndex + 1) - row, bottom - row);
                }

                // Pixel total, counted from the rectangle's top, that must be reached before this
                // batch of rows counts as done.
                long processedPixelsWanted = (long) (row + rowCount - top) * rectWidth;
                long countOfBytesToProcess = (long) rowCount * compressedRowByteCount
                    * this.rowWriter.getUnitSize();
                StripDecodeTask decodeTask = new StripDecodeTask(this.stream, offset, countOfBytesToProcess);

                while (true)
                {
                    if (cancellationToken.isCancelled())
                    {
                        throw new OperationInterruptedException2("The operation has been interrupted.");
                    }

                    // Status 0 brings data, status 1 ends this batch, and any other status is a
                    // failure.
                    DecodeResult result = decodeTask.run().take();
                    if (result.status == 0)
                    {
                        int[] tmpProcessed = new int[] { processedPixelsCount };
                        // Each chunk goes to the row writer and is also appended raw to the
                        // destination, so destinationOffset advances by exactly the chunk length.
                        this.rowWriter.decode(result.data, result.length, pixelsCount, tmpProcessed);
                        processedPixelsCount = tmpProcessed[0];
                        System.arraycopy(result.data, 0, destination, destinationOffset, result.length);
                        destinationOffset += result.length;
                        if (processedPixelsCount >= processedPixelsWanted)
                        {
                            break;
                        }
                    }
                    else if (result.status == 1)
                    {
                        break;
                    }
                    else
                    {
                        // In recovery mode the rest of the current strip is abandoned by setting
                        // recoverRow to the next strip's first row; without it the failure is
                        // raised with the strip index and the task's details.
                        if (this.options != null && this.options.getDataRecoveryMode() != 0)
                        {
                            this.recoverRow = this.stripIndex.rowStart(stripIndex + 1);
                            break;
                        }
                        else
                        {
                            throw new CodedException(StringUtils.join(new String[] {
                                "Failed to decode the image strip ",
                                IntFormatter.format(stripIndex),
                                ". Details: ",
                                result.details }));
                        }
                    }
                }

                row += rowCount;
            }
        }
        return destination;
    }

    private byte[] decodeRowsSubsampled(Rectangle2 rect)
    {
        int rectWidth = rect.getWidth();
        int left = rect.getLeft();
        int rectHeight = rect.getHeight();
        int right = rect.getRight();
        int top = rect.getTop();
        int bottom = rect.getBottom();

        int pixelsCount = rectWidth * rectHeight;
        int processedPixelsCount = 0;
        int stripIndex = 0;
        // Tile sizes are read as unsigned 16-bit values, and tilesAcross uses integer division, so
        // a partial last tile column is not counted.
        int tileWidth = this.getHeader().tileSizes[0] & 0xffff;
        int tileHeight = this.getHeader().tileSizes[1] & 0xffff;
        int tilesAcross = (int) this.getHeader().imageWidth / tileWidth;
        int tileIndexLeft = left / tileWidth;
        // Taking the max with left keeps the right tile index valid when the rectangle has zero
        // width; for example, tile width 16, left 20 and right 50 span tiles 1 to 3.
        int tileIndexRight = MathUtils.max(left, right - 1) / tileWidth;

        byte[] destination = this.createOutputBuffer(rect.Clone());
        long destinationOffset = 0;
        if (this.lastTop == top)
        {
            int[] tmpProcessed = new int[] { 0 };
            this.rowWriter.decode(pixelsCount, tmpProcessed);
            processedPixelsCount = tmpProcessed[0];
        }

        CancellationToken cancellationToken = ThreadCancellation.getCurrent();
        if (processedPixelsCount < pixelsCount)
        {
            int leftByteIndex = (this.bitsPerSample * left + this.bitsPerSample * processedPixelsCount) / 8;
            int rightByteIndex = (this.bitsPerSample * right - 1) / 8;
            int compressedRowByteCount = rightByteIndex - leftByteIndex + 1;

            if (top > 0)
            {
                stripIndex = this.stripIndex.stripForRow(top);
            }

            int row = top;

            while (processedPixelsCount < pixelsCount && row < bottom)
            {
                if (row == this.stripIndex.rowStart(stripIndex + 1) && this.clipRegion.getRight() == right)
                {
                    stripIndex++;
                }

                if (row < this.recoverRow)
                {
                    row = this.recoverRow;
                    continue;
                }

                if (left == this.clipRegion.getLeft())
                {
                    this.rowWriter.setPosition(left, row);
                }

                int tileWrapIndex = row / tileHeight;
                long stripOffset = this.stripOffsets[stripIndex] & 0xffffffffL;

                // The batch stops at the rectangle's bottom or at the end of the current tile row;
                // for example, tile height 8, row 10 and bottom 30 give min(20, 16-10) = 6 rows.
                int rowCount = MathUtils.min(
                    MathUtils.max(top, bottom - 1) + 1 - row, // the lines to the bottom edge
                    (tileWrapIndex + 1) * tileHeight - row); // the lines in the tile

                boolean isBigData = false;
                // A full-width rectangle instead takes the rest of the strip, which can span
                // several tile rows; isBigData marks that case for the copy logic below.
                if (leftByteIndex == 0 && rightByteIndex == this.lastByteIndex)
                {
                    rowCount = MathUtils.min(this.stripIndex.rowStart(stripIndex + 1) - row, bottom - row);
                    isBigData = true;
                }

                int tileIndexBottom = (row + rowCount - 1) / tileHeight;
                // The decoder area covers every tile column and tile row the batch touches; tiles
                // 1 to 3 at width 16 give 48 pixels across.
                int width = (tileIndexRight - tileIndexLeft + 1) * tileWidth;
                int height = (tileIndexBottom - tileWrapIndex + 1) * tileHeight;

                // A new JPEG decoder is built for each batch, sized to that area.
                JpegDecoder decoder = JpegStripCodec.create(
                    this.image.getDocument(), width, height, this.getContext());

                int bytesPerPixel = decoder.getBytesPerPixel();
                // The read starts at the strip offset, moved by the tile position (tileWrapIndex,
                // tileIndexLeft) scaled by bytes per pixel, and moved back by the strip's first
                // row times bytesPerRow.
                long tileStart = stripOffset
                    + ((long) tileWrapIndex * tilesAcross + tileIndexLeft) * bytesPerPixel
                    - (long) this.stripIndex.rowStart(stripIndex) * this.bytesPerRow;
                long countOfBytesToProcess = (long) width * height * bytesPerPixel;
                long processedPixelsWanted = (long) (row + rowCount - top) * rectWidth;
                // Source bytes the rectangle needs for this batch, used as the copy size in the
                // full-width case.
                long countOfBytesWanted = (long) rowCount * compressedRowByteCount;

                StripDecodeTask decodeTask = new StripDecodeTask(
                    this.stream, tileStart, countOfBytesToProcess);
                while (true)
                {
                    if (cancellationToken.isCancelled())
                    {
                        throw new OperationInterruptedException2("The operation has been interrupted.");
                    }

                    DecodeResult result = decodeTask.run().take();
                    if (result.status == 0)
                    {
                        BitReader tile = decoder.decode(result.data);
                        long countOfSourceBytesToProcess = isBigData ? countOfBytesWanted : compressedRowByteCount;
                        int iterations = isBigData ? 1 : rowCount;
                        // The decoded tile is handed over directly only when the batch is full
                        // width and the tile's length matches the needed byte count exactly;
                        // otherwise the bytes are copied row by row through a scratch buffer of
                        // the needed size.
                        boolean useTile = isBigData && tile.getLength() == countOfSourceBytesToProcess;
                        BitReader buffer = useTile
                            ? tile
                            : new ByteArrayBuffer(new byte[(int) countOfSourceBytesToProcess]);
                        if (useTile)
                        {
                            // The tile's data size, not the needed byte count, decides how far the
                            // destination offset advances here.
                            long shift = tile.getDataSize();
                            int[] tmpProcessed = new int[] { processedPixelsCount };
                            this.rowWriter.decode(buffer, buffer.getLength(), pixelsCount, tmpProcessed);
                            processedPixelsCount = tmpProcessed[0];
                            BufferCopier.copy(tile, 0L, destination, destinationOffset, shift);
                            destinationOffset += shift;
                        }
                        else
                        {
                            for (int index = 0; index < iterations; index++)
                            {
                                // Source offset is the row's position inside the decoded band
                                // times the band width, plus left's offset inside the first tile
                                // column, times the sample count; for example, row 10 in band 1 of
                                // height 8, width 48, left 20 and tile width 16 give (2*48+4)*3 =
                                // 300.
                                BufferCopier.copy(
                                    tile,
                                    (int) ((((row + index - (long) tileWrapIndex * tileHeight) * width)
                                        + left - (long) tileIndexLeft * tileWidth)
                                        * ((long) this.getHeader().samplesPerPixel & 0xffff)),
                                    buffer, 0L,
                                    countOfSourceBytesToProcess);
                                int[] tmpProcessed = new int[] { processedPixelsCount };
                                this.rowWriter.decode(buffer, buffer.getLength(), pixelsCount, tmpProcessed);
                                processedPixelsCount = tmpProcessed[0];
                                // The scratch row is sent to the row writer first and then
                                // appended to the destination.
                                BufferCopier.copy(buffer, 0L, destination, destinationOffset, countOfSourceBytesToProcess);
                                destinationOffset += countOfSourceBytesToProcess;
                            }
                        }

                        if (processedPixelsCount >= processedPixelsWanted)
                        {
                            break;
                        }
                    }
                    else if (result.status == 1)
                    {
                        break;
                    }
                    else
                    {
                        // As in the plain path, recovery mode skips to the next strip's first row,
                        // and otherwise the failure is raised with the strip index.
                        if (this.options != null && this.options.getDataRecoveryMode() != 0)
                        {
                            this.recoverRow = this.stripIndex.rowStart(stripIndex + 1);
                            break;
                        }
                        else
                        {
                            throw new CodedException(StringUtils.join(new String[] {
                                "Failed to decode the image strip ",
                                IntFormatter.format(stripIndex),
                                ". Details: ",
                                result.details }));
                        }
                    }
                }

                row += rowCount;
            }
        }

        return destination;
    }
}
