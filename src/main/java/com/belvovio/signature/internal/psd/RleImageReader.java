/*
 * Reads run-length-compressed channel data from a PSD or PSB image. onBufferAllocated loads the
 * table of per-row compressed lengths for all channels and builds one row decoder per channel,
 * holding its table offset and the start of its compressed data. readRawBytes passes a requested
 * region to that channel's decoder. The decoder sums table entries to find a row's compressed
 * start, opens a decoding stream there and reads forward, keeping its row and in-row byte position
 * so later requests can continue the same stream. Every decoder shares the table cache kept on the
 * reader.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.core.api.imaging.internal.rle.RleDecoderStream;
import com.belvovio.signature.internal.core.api.imaging.sources.StreamSource;

public final class RleImageReader extends PsdRasterBase {

    /**
     * Byte size of the row-length table for all channels; the compressed channel data begins this
     * many bytes after the data offset.
     */
    private final int bufferSize;
    private final int bytesPerSample;
    /**
     * Cache window over the row-length table shared by every decoder; lastSourceOffset is the
     * table index of its first byte and headerBytes its valid byte count.
     */
    private byte[] rleHeader;
    private RleRowDecoder[] rowDecoders;
    private int lastSourceOffset;

    /**
     * The reader does not track where the data ends.
     * 
     * @return Always 0.
     */
    @Override
    public long getDataEnd() {
        return 0;
    }

    private int headerBytes;

    /**
     * Initializes a new instance of the {@link RleImageReader} class.
     * 
     * @param stream
     *            The stream.
     * @param dataStartIndex
     *            Start index of the data.
     * @param header
     *            The PSD header.
     * @param settings
     *            The load options.
     */
    public RleImageReader(StreamContainer stream, long dataStartIndex, PsdHeader header, Verification source,
            StreamSource layerSource, StreamSource maskSource, LoadOptions settings) {
        super(stream, dataStartIndex, header, source, layerSource, maskSource, settings);

        // Version 1 row lengths are 2-byte entries and version 2 ones 4-byte; any other version is
        // rejected before the table size is computed.
        switch (header.getVersion()) {
        case 1:
            bytesPerSample = 2;
            break;
        case 2:
            bytesPerSample = 4;
            break;
        default:
            throw new PsdImageException("Unsupported PSD/PSB Header version");
        }
        // Computed in long: 300000 rows, 4 channels and 4-byte entries give 4800000000, above
        // Integer.MAX_VALUE, and are rejected instead of wrapping.
        long tableSize = (long) getHeader().getHeight() * getHeader().getChannels() * bytesPerSample;
        if (tableSize < 0 || tableSize > Integer.MAX_VALUE) {
            throw new PsdImageException("Invalid PSD/PSB image dimensions");
        }
        bufferSize = (int) tableSize;
    }

    /**
     * Reads the raw bytes.
     * 
     * @param A
     *            Start point of the region to read.
     * @param B
     *            End point of the region to read.
     * @param rowIndex
     *            Index of the channel decoder to use.
     * @param buffer
     *            Buffer array to read source data into.
     * @param maxSize
     *            Size of the maximum buffer.
     * @param offset
     *            [Output] the offset of the buffer array where the data begins
     * @param count
     *            [Output] Number of bytes read by the last read.
     */
    @Override
    protected void readRawBytes(Point A, Point B, int rowIndex, byte[] buffer, int maxSize, int[] offset, int[] count) {
        // rowDecoders is filled by onBufferAllocated, which must run before any read; rowIndex
        // selects a channel decoder here.
        rowDecoders[rowIndex].decodeRegion(A, B, buffer, maxSize, offset, count);
    }

    private static class RleRowDecoder {
        private final RleImageReader owner;
        private final int rowStride;

        private final long dataStart;

        private final int tableOffset;

        private long position;

        private RleDecoderStream stream;
        private int pixelCursor;
        private int rowIndex;
        private final int bytesPerSample;

        RleRowDecoder(RleImageReader owner, int offset, int tableOffset, int width, int bytesPerSample) {
            // rowStride is the byte size of one channel's block of table entries, not a pixel
            // width; passed as rowCapacity it keeps table reloads inside that block.
            this.rowStride = width;
            this.tableOffset = tableOffset;
            this.owner = owner;

            // Absolute start of this channel's compressed data: past the whole table, plus the
            // summed compressed lengths of earlier channels.
            dataStart = owner.getDataOffset() + owner.bufferSize + offset;

            position = dataStart;
            this.bytesPerSample = bytesPerSample;
        }

        static int readRunLength(int rowCount, int[] rowIndex, int rowCapacity, int[] fillPosition, byte[] buffer,
                StreamContainer stream, long dataStart, int bytesPerSample, int[] bufferPosition) {
            if (bytesPerSample == 4) {
                return readRunsFourByte(rowCount, rowIndex, rowCapacity, fillPosition, buffer, stream, dataStart,
                        bufferPosition);
            } else if (bytesPerSample == 2) {
                return readRunsTwoByte(rowCount, rowIndex, rowCapacity, fillPosition, buffer, stream, dataStart,
                        bufferPosition);
            }
            throw new AdjustmentException("Unsupported RLE format");
        }

        private static int readRunsTwoByte(int rowCount, int[] rowIndex, int rowCapacity, int[] fillPosition,
                byte[] buffer, StreamContainer stream, long dataStart, int[] bufferPosition) {
            int result = 0;
            int remaining = (buffer.length / 2) * 2;
            for (; rowCount > 0; rowCount--) {
                int i = rowIndex[0];
                int offset = i - fillPosition[0];
                // Reload when the entry starts before the cached window or its second byte lies
                // past the valid bytes.
                if (offset < 0 || offset + 1 >= bufferPosition[0]) {
                    stream.seek(dataStart + i, 0);
                    // Reads up to the end of the current channel's block: rowCapacity 200 and
                    // index 350 allow 200 - 150 = 50 bytes.
                    int k = MathUtils.min(remaining, (rowCapacity - rowIndex[0] % rowCapacity));

                    if (stream.read(buffer, 0, k) != k) {
                        throw new PsdImageException("Cannot load rle table header.");
                    }
                    offset = 0;
                    fillPosition[0] = i;
                    bufferPosition[0] = k;
                }
                result += BitConverter2.readShort(buffer, offset);
                rowIndex[0] += 2;
            }
            return result;
        }

        private static int readRunsFourByte(int rowCount, int[] rowIndex, int rowCapacity, int[] fillPosition,
                byte[] buffer, StreamContainer stream, long dataStart, int[] bufferPosition) {
            int result = 0;
            int remaining = (buffer.length / 2) * 2;
            for (; rowCount > 0; rowCount--) {
                int i = rowIndex[0];
                int offset = i - fillPosition[0];
                // All four entry bytes must be in the window: with 8 valid bytes an entry at
                // offset 4 fits (4 + 3 < 8) but one at 5 forces a reload.
                if (offset < 0 || offset + 3 >= bufferPosition[0]) {
                    stream.seek(dataStart + i, 0);
                    int k = MathUtils.min(remaining, (rowCapacity - rowIndex[0] % rowCapacity));

                    if (k < 4 || stream.read(buffer, 0, k) != k) {
                        throw new PsdImageException("Cannot load rle table header.");
                    }
                    offset = 0;
                    fillPosition[0] = i;
                    bufferPosition[0] = k;
                }
                result += BitConverter2.readInt(buffer, offset);
                rowIndex[0] += 4;
            }
            return result;
        }

        public void decodeRegion(Point A, Point B, byte[] buffer, int maxSize, int[] offset, int[] count) {
            // Byte offset of column A.x within a row: A.x = 5 gives 10 at 16 bits per sample and 0
            // at 1 bit.
            int y2 = A.getX() * owner.getHeader().getBitDepth() / 8;
            // The decoder stream only reads forward, so a different row, or a start column behind
            // pixelCursor on the same row, restarts from the row's compressed start.
            if (rowIndex != A.getY() || A.getY() == rowIndex && y2 < pixelCursor) {
                position = dataStart;
                int offsetY = A.getY();
                if (offsetY > 0) {
                    int[] tableOffset = new int[] { this.tableOffset };
                    int[] filledCount = new int[] { owner.lastSourceOffset };
                    int[] count2 = new int[] { owner.headerBytes };
                    // Sums the compressed lengths of rows 0 to A.y - 1 of this channel: rows of
                    // 40, 35 and 50 bytes with A.y = 3 move position by 125.
                    int bytesToSkip = RleRowDecoder.readRunLength(offsetY, tableOffset, rowStride, filledCount,
                            owner.rleHeader, owner.getContainer(), owner.getDataOffset(), bytesPerSample, count2);
                    owner.lastSourceOffset = filledCount[0];
                    owner.headerBytes = count2[0];
                    position += bytesToSkip;
                }

                pixelCursor = 0;
                rowIndex = A.getY();
                stream = null;
            }
            if (stream == null) {
                int offset2 = (rowIndex * bytesPerSample) + tableOffset;
                int bytesToRead = owner.getHeader().getHeight() - rowIndex;
                int[] tableOffset = new int[] { offset2 };
                int[] filledCount = new int[] { owner.lastSourceOffset };
                int[] count2 = new int[] { owner.headerBytes };
                // p is the compressed byte count from the current row to the channel's end, the
                // input length given to the decoder stream.
                int p = RleRowDecoder.readRunLength(bytesToRead,
                        tableOffset, rowStride, filledCount, owner.rleHeader, owner.getContainer(),
                        owner.getDataOffset(), bytesPerSample, count2);
                owner.lastSourceOffset = filledCount[0];
                owner.headerBytes = count2[0];
                // Positions the shared container at the row's compressed data before the decoder
                // stream is built over its base stream.
                owner.getContainer().seek(position, 0);
                stream = new RleDecoderStream(
                        new StreamContainer(owner.getContainer().getBaseStream()), p);
            }
            int pixelsPerRow = owner.getRowLength();
            int bytesToProcess = (B.getX() - 1) * owner.getHeader().getBitDepth() + owner.getHeader().getBitDepth()
                    - 1;
            // Decoded bytes still needed from pixelCursor: 8-bit samples, A = (0, 5), B = (10, 6)
            // and pixelCursor 0 give 1 + 0 + 79 / 8 - 0 = 10 bytes; each further row adds a full
            // row length.
            int remainingBytes = (1 + (B.getY() - A.getY() - 1) * pixelsPerRow) + (bytesToProcess) / 8 - pixelCursor;
            int bytesToSkip = y2 - pixelCursor;
            boolean skipExecuted;
            for (;;) {
                int fillCount = stream.read(buffer, 0, MathUtils.min(remainingBytes, maxSize));
                // A read of zero means the compressed data ended before the region was filled.
                if (fillCount == 0) {
                    throw new PsdImageException(
                            "The stream has no more information in the compressed data. Possibly the data is corrupted.");
                }
                remainingBytes -= fillCount;
                int offsetResult = (fillCount + pixelCursor);
                // Carries the in-row position across row boundaries: row length 100, pixelCursor 0
                // and 250 bytes read give rowIndex + 2 and pixelCursor 50.
                int rowOffset = offsetResult % pixelsPerRow;
                int rowCount = offsetResult / pixelsPerRow;
                pixelCursor = rowOffset;
                rowIndex += rowCount;
                // When the bytes to skip reach maxSize the chunk lies before the start column, so
                // it is discarded and the next one is read.
                skipExecuted = (bytesToSkip >= maxSize);
                if (skipExecuted) {
                    bytesToSkip -= fillCount;
                } else {
                    // The requested data starts at buffer[offset] and count includes the skipped
                    // lead bytes; state stays at this chunk's end for the next call.
                    offset[0] = bytesToSkip;
                    count[0] = fillCount;
                    break;
                }

            }
        }
    }

    /**
     * Reads the RLE row-length table header and creates a row decoder for every
     * channel.
     */
    @Override
    protected void onBufferAllocated() {
        short channels = getHeader().getChannels();
        rowDecoders = new RleRowDecoder[channels];
        rleHeader = (byte[]) AllocatorFactory.getAllocator(0).allocateArray(byte.class, bufferSize);
        // Rounded down to an even length; a zero-height or zero-channel image yields 0 and cannot
        // be read.
        int readLen = rleHeader.length / 2 * 2;
        if (readLen == 0) {
            throw new PsdImageException("The RLE header buffer allocated is too small. Cannot continue execution.");
        }
        synchronized (getContainer().getSyncRoot()) {
            getContainer().seek(getDataOffset(), 0);
            int fillCount = getContainer().read(rleHeader, 0, readLen);
            if (fillCount != readLen) {
                throw new PsdImageException("Cannot load rle table header.");
            }
            headerBytes = readLen;
            int offset = 0;
            int offset2 = 0;
            int rowsPerChannel = getHeader().getHeight();
            // Despite the name this is one channel's table block size in bytes: rows times entry
            // width.
            int pixelsPerRow = rowsPerChannel * bytesPerSample;
            for (int l = 0; l < channels; l++) {
                // Each later channel sums the previous channel's entries, moving offset2 to its
                // own block and adding that channel's compressed length to offset: height 3 with
                // 2-byte entries puts channel 1 at table offset 6.
                if (l > 0) {
                    int[] indices = new int[] { offset2 };
                    int[] sourceOffset = new int[] { lastSourceOffset };
                    int[] count = new int[] { headerBytes };
                    offset += RleRowDecoder.readRunLength(getHeader().getHeight(), indices, pixelsPerRow,
                            sourceOffset, rleHeader, getContainer(), getDataOffset(), bytesPerSample, count);
                    offset2 = indices[0];
                    lastSourceOffset = sourceOffset[0];
                    headerBytes = count[0];
                }
                RleRowDecoder decoder = new RleRowDecoder(this, offset, offset2, pixelsPerRow, bytesPerSample);

                rowDecoders[l] = decoder;
            }
        }
    }
}
