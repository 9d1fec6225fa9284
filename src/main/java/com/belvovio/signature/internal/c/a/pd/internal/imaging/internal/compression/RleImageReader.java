/*
 * Decodes RLE-compressed PSD/PSB channel data. The data offset holds a table with one byte-count
 * entry per row per channel: 2 bytes each for header version 1, 4 for version 2. The compressed
 * rows of each channel follow the table, channel after channel. The constructor sizes the table,
 * onBufferAllocated reads its start and builds one RleRowDecoder per channel, and decodeRow hands
 * each request to that channel's decoder. All decoders share the reader's header buffer and its
 * cached window start and length, which every table lookup updates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rle.RleStreamReader;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;

/**
 * Represents PSD RLE image reader.
 */
public final class RleImageReader extends PsdRasterImage {
    /**
     * Table size in bytes: height × channels × bytes per entry.
     */
    private final int headerBufferSize;
    /**
     * Cache of a window of the row-count table, shared by all channel decoders.
     */
    private byte[] headerBuffer;
    /**
     * Table offset at which the cached window begins.
     */
    private int lastRowOffset;
    /**
     * Number of valid bytes in the cached window.
     */
    private int headerLength;
    private RleRowDecoder[] rowDecoders;
    /**
     * Width of one table entry: 2 for version 1, 4 for version 2.
     */
    private int bytesPerSample;

    public RleImageReader(ImageStream stream, long dataOffset, PsdHeader header, PixelRowWriter pixelRowWriter, StreamHolder sourceColorSpace, StreamHolder targetColorSpace, DecodeOptions options) {
        super(stream, dataOffset, header, pixelRowWriter, sourceColorSpace, targetColorSpace, options);

        // Any other header version is rejected before any size is computed.
        switch (header.getVersion()) {
            case 1:
                this.bytesPerSample = 2;
                break;
            case 2:
                this.bytesPerSample = 4;
                break;
            default:
                throw new DescriptorException("Unsupported PSD/PSB Header version");
        }

        int height = this.getHeader().getHeight();
        int channels = this.getHeader().getChannels();
        // Negative dimensions would make the table size negative, so they are rejected here.
        if (height < 0 || channels < 0) {
            throw new DescriptorException("Invalid PSD/PSB image dimensions");
        }

        try {
            // Overflow-checked product. For height 1000, 3 channels and version 1 this is 6000
            // bytes; a product past int range becomes a DescriptorException.
            headerBufferSize = Math.multiplyExact(Math.multiplyExact(height, channels), this.bytesPerSample);
        } catch (ArithmeticException e) {
            throw new DescriptorException("The RLE header size is too large.", e);
        }
    }

    @Override
    public long getDataLength() {
        // Always 0 for this reader.
        return 0;
    }

    @Override
    protected void decodeRow(Point2 startPoint, Point2 maxPoint, int channelIndex, byte[] pixelBuffer, int bytesRequired, int[] bytesConsumedDst, int[] bytesWrittenDst) {
        // Points are passed as clones, so the decoder cannot change the caller's objects.
        this.rowDecoders[channelIndex].decodeRegion(startPoint.Clone(), maxPoint.Clone(), pixelBuffer, bytesRequired, bytesConsumedDst, bytesWrittenDst);
    }

    @Override
    protected void onBufferAllocated() {
        rowDecoders = new RleRowDecoder[this.getHeader().getChannels()];
        headerBuffer = (byte[]) com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory.createAllocator(0).allocateArray(byte.class, headerBufferSize);
        // Rounds the buffer length down to an even count. A zero result means nothing can be read,
        // so decoding stops.
        int maxReadSize = (headerBuffer.length / 2) * 2;
        if (maxReadSize == 0) {
            throw new DescriptorException("The RLE header buffer allocated is too small. Cannot continue execution.");
        }

        // The seek and every table read that follows happen under the stream lock, so no other
        // user moves the shared position in between.
        synchronized (this.getStream().getSyncRoot()) {
            this.getStream().seek(this.getDataOffset(), 0);
            // The first window of the table is read in full, and a short read is treated as
            // corrupt data.
            if (this.getStream().read(headerBuffer, 0, maxReadSize) != maxReadSize) {
                throw new DescriptorException("Cannot load rle table header.");
            }

            headerLength = maxReadSize;
            int startRowsIndex = 0;
            int rowCounts = 0;
            // Bytes of table used by one channel, height × entry width. It serves as the stride
            // when summing entries.
            int rowLength = this.getHeader().getHeight() * bytesPerSample;
            for (int i = 0; i < this.getHeader().getChannels(); i++) {
                // Channel 0 starts right after the table. For each later channel, the call sums
                // the previous channel's height entries and advances startRowsIndex by one channel
                // span. rowCounts therefore becomes the byte total of all earlier channels.
                // Example: height 2, version 1, channel 0 counts 10 and 12 give channel 1 a data
                // offset of 22 and a table index of 4.
                if (i > 0) {
                    int[] startRowsIndexValue = new int[] {startRowsIndex};
                    int[] lastRowOffsetValue = new int[] {lastRowOffset};
                    int[] headerLengthValue = new int[] {headerLength};

                    rowCounts += RleRowDecoder.countRleValues(this.getHeader().getHeight(), startRowsIndexValue, rowLength, lastRowOffsetValue, headerBuffer, this.getStream(), this.getDataOffset(), bytesPerSample, headerLengthValue);
                    // Copying the in-out values back keeps the table index and the shared cache
                    // window current for the next channel.
                    startRowsIndex = startRowsIndexValue[0];
                    lastRowOffset = lastRowOffsetValue[0];
                    headerLength = headerLengthValue[0];
                }
                // Each decoder receives its data offset, its first table index and the per-channel
                // table span.
                RleRowDecoder rowsByteCount = new RleRowDecoder(this, rowCounts, startRowsIndex, rowLength, bytesPerSample);
                rowDecoders[i] = rowsByteCount;
            }
        }
    }

    /**
     * Decodes one channel and keeps its position between calls, so a request that continues where
     * the last one stopped reuses the open reader.
     */
    private static class RleRowDecoder {
        private final RleImageReader owner;
        /**
         * Table span of one channel in bytes, not the pixel row stride.
         */
        private final int stride;
        /**
         * Absolute offset of this channel's first compressed byte: data offset + table size +
         * earlier channels' bytes.
         */
        private final long baseOffset;
        /**
         * Table offset of this channel's first row entry.
         */
        private final int startOffset;
        /**
         * Absolute offset where the reader for the current row starts.
         */
        private long currentOffset;
        private RleStreamReader rowReader;
        /**
         * Byte position within the current row reached by previous reads.
         */
        private int carryOver;
        /**
         * Row that the next byte read from rowReader belongs to.
         */
        private int currentRow;
        private int bytesPerValue;

        RleRowDecoder(RleImageReader owner, int rowOffset, int startOffset, int stride, int bytesPerSample) {
            this.stride = stride;
            this.startOffset = startOffset;
            this.owner = owner;

            baseOffset = (owner.getDataOffset() + owner.headerBufferSize + rowOffset);
            currentOffset = this.baseOffset;
            this.bytesPerValue = bytesPerSample;
        }

        /**
         * Sums rows consecutive table entries, starting at startIndex[0], and updates startIndex,
         * lastOffset and headerLength in place. An entry width of 4 or 2 selects the reader; any
         * other width throws.
         */
        static int countRleValues(int rows, int[] startIndex, int stride, int[] lastOffset, byte[] headerBuffer, ImageStream stream, long baseOffset, int bytesPerSample, int[] headerLength) {
            if (bytesPerSample == 4) {
                return sumRle4Values(rows, startIndex, stride, lastOffset, headerBuffer, stream, baseOffset,
                        headerLength);
            }

            if (bytesPerSample == 2) {
                return sumRle2Values(rows, startIndex, stride, lastOffset, headerBuffer, stream, baseOffset,
                        headerLength);
            }

            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2("Usupported RLE format");
        }

        private static int sumRle2Values(int rows, int[] startIndex, int stride, int[] lastOffset, byte[] headerBuffer,
                                       ImageStream stream, long baseOffset, int[] headerLength) {
            int rleValues = 0;
            // Usable window size, rounded down to an even count.
            int headerBufferSize = (headerBuffer.length / 2) * 2;
            while (rows > 0) {
                int currentOffset = startIndex[0];

                // Check whether the previous header buffer can be reused
                int bufferDelta = currentOffset - lastOffset[0];
                // The cached window is reused only when the entry starts inside it and its second
                // byte is also inside. Otherwise the table is reread from this entry's offset.
                if (bufferDelta < 0 || ((bufferDelta + 1) >= headerLength[0])) {
                    // We need to read the table into the header buffer
                    stream.seek(baseOffset + currentOffset, 0);
                    // Reads no further than the end of the current channel's table span. For
                    // example, stride 200 and startIndex 250 allow at most 150 bytes.
                    int maxReadSize = MathHelper2.min(headerBufferSize, stride - (startIndex[0] % stride));
                    if (stream.read(headerBuffer, 0, maxReadSize) != maxReadSize) {
                        throw new DescriptorException("Cannot load rle table header.");
                    }

                    bufferDelta = 0;
                    lastOffset[0] = currentOffset;
                    headerLength[0] = maxReadSize;
                }

                // Entries are read as unsigned 16-bit counts.
                rleValues += ByteConverter.readUInt16(headerBuffer, bufferDelta);
                startIndex[0] += 2;
                rows--;
            }

            return rleValues;
        }

        private static int sumRle4Values(int rows, int[] startIndex, int stride, int[] lastOffset, byte[] headerBuffer,
                                         ImageStream stream, long baseOffset, int[] headerLength) {
            int rleValues = 0;
            int headerBufferSize = (headerBuffer.length / 2) * 2;
            while (rows > 0) {
                int currentOffset = startIndex[0];

                // Check whether the previous header buffer can be reused
                int bufferDelta = currentOffset - lastOffset[0];
                // Same reuse test as the 2-byte path, based on the window start and length.
                if (bufferDelta < 0 || ((bufferDelta + 1) >= headerLength[0])) {
                    // We need to read the table into the header buffer
                    stream.seek(baseOffset + currentOffset, 0);
                    int maxReadSize = MathHelper2.min(headerBufferSize, stride - (startIndex[0] % stride));
                    if (stream.read(headerBuffer, 0, maxReadSize) != maxReadSize) {
                        throw new DescriptorException("Cannot load rle table header.");
                    }

                    bufferDelta = 0;
                    lastOffset[0] = currentOffset;
                    headerLength[0] = maxReadSize;
                }

                // Entries are read as signed 32-bit counts.
                rleValues += ByteConverter.readInt32(headerBuffer, bufferDelta);
                startIndex[0] += 4;
                rows--;
            }

            return rleValues;
        }

        public void decodeRegion(Point2 startPoint, Point2 maxPoint, byte[] pixelBuffer, int bytesRequired, int[] bytesConsumedDst, int[] bytesWrittenDst) {
            // Byte column of the start pixel, x × bit depth / 8. For x = 10 this is byte 10 at
            // depth 8 and byte 1 at depth 1.
            int startColumn = (startPoint.getX() * owner.getHeader().getBitDepth()) / 8;
            // Repositions when the start row differs from the current row, or when the start
            // column lies before bytes already read, because the reader only moves forward.
            if (currentRow != startPoint.getY() || ((startPoint.getY() == currentRow) && (startColumn < carryOver))) {
                currentOffset = baseOffset;
                int startRow = startPoint.getY();
                // Summing this channel's entries for rows 0 to startRow - 1 gives the byte offset
                // of startRow's compressed data from baseOffset.
                if (startRow > 0) {
                    int[] startRowsIndexValue = new int[] {startOffset};
                    int[] lastRowOffsetValue = new int[] {owner.lastRowOffset};
                    int[] headerLengthValue = new int[] {owner.headerLength};

                    // Get the byte count of all of the rows that need to be skipped.
                    int rowsByteCount = RleRowDecoder.countRleValues(startRow, startRowsIndexValue, stride, lastRowOffsetValue,
                            owner.headerBuffer, owner.getStream(), owner.getDataOffset(), bytesPerValue, headerLengthValue);
                    owner.lastRowOffset = lastRowOffsetValue[0];
                    owner.headerLength = headerLengthValue[0];

                    // Set the current position to the skipped rows
                    currentOffset += rowsByteCount;
                }

                // Reset the starting point
                carryOver = 0;
                currentRow = startPoint.getY();
                // Clearing the reader forces a new one at the recomputed offset below.
                rowReader = null;
            }

            if (rowReader == null) {
                // Table offset of the current row's entry. Summing the entries from there to the
                // last row gives the byte limit for the new reader.
                int rowsIndexValue = startOffset + (currentRow * bytesPerValue);
                int rows = owner.getHeader().getHeight() - currentRow;
                int startIndex = rowsIndexValue;
                int[] startIndexValue = new int[] {startIndex};
                int[] lastRowOffsetValue = new int[] {owner.lastRowOffset};
                int[] headerLengthVar = new int[] {owner.headerLength};

                // Get the byte count of all of the remaining rows.
                int byteCount = RleRowDecoder.countRleValues(rows, startIndexValue, stride, lastRowOffsetValue, owner.headerBuffer,
                        this.owner.getStream(), this.owner.getDataOffset(), bytesPerValue, headerLengthVar);
                owner.lastRowOffset = lastRowOffsetValue[0];
                owner.headerLength = headerLengthVar[0];
                // The seek comes after the count because counting may read the table and move the
                // shared stream position.
                owner.getStream().seek(currentOffset, 0);
                // The reader wraps the base stream at the current position and is limited to the
                // remaining rows' compressed bytes.
                rowReader = new RleStreamReader(new ImageStream(owner.getStream().getBaseStream()), byteCount);
            }

            int rowStride = owner.getRowStride();
            // Byte index holding the last bit of column maxX - 1, which is (maxX × bitDepth - 1) /
            // 8. For maxX 10 at depth 8 this gives 9.
            int allRowsCount =
                    ((((maxPoint.getX() - 1) * owner.getHeader().getBitDepth())
                            + owner.getHeader().getBitDepth()) - 1) / 8;
            // Bytes left up to that end column across the rows from startY to maxY, less what this
            // row has already read. For one row with maxX 10, depth 8 and carryOver 0 this gives
            // 10.
            int availableColumnBytes = (allRowsCount - carryOver)
                    + (1 + ((maxPoint.getY() - startPoint.getY() - 1) * rowStride));
            // Leading bytes between the current row position and the requested start column.
            int rowBytesRemainder = startColumn - carryOver;

            int elementsRead;
            do {
                // Decode the bytes for the RLE Row
                elementsRead = rowReader.read(pixelBuffer, 0, MathHelper2.min(availableColumnBytes, bytesRequired));
                // A zero read means the compressed data ended early.
                if (elementsRead == 0) {
                    throw new DescriptorException(
                            "The stream has no more information in the compressed data. Possibly the data is corrupt.");
                }

                // Update the remaining available bytes
                availableColumnBytes -= elementsRead;

                // Update the carry over and the current row count.
                int rowsRemainder = elementsRead + carryOver;
                // Maps the read onto rows. With row stride 10, carryOver 4 and 13 bytes read, the
                // total of 17 leaves carryOver 7 and advances currentRow by one.
                int carryOverRemainder = rowsRemainder % rowStride;
                int rowsElapsed = rowsRemainder / rowStride;
                carryOver = carryOverRemainder;
                currentRow += rowsElapsed;
                // Check to see if we need to decode more rows.
                if (rowBytesRemainder >= bytesRequired) {
                    // While the leading bytes still cover at least bytesRequired, the read lands
                    // in the same buffer and is overwritten by the next one.
                    rowBytesRemainder -= elementsRead;
                    continue;
                }

                break;
            } while (true);

            // Reports the remaining lead as consumed and the length of the last read as written.
            bytesConsumedDst[0] = rowBytesRemainder;
            bytesWrittenDst[0] = elementsRead;
        }
    }
}
