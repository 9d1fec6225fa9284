/*
 * Reads RLE-compressed PSD/PSB channel data. The header version sets each table entry to 2 or 4
 * bytes. A table of per-row compressed lengths for every channel precedes the compressed data.
 * onBufferAllocated loads the first window of that table and creates one RowDecoder per channel,
 * which knows where that channel's compressed data begins. readRow hands channel z to its decoder.
 * The decoder keeps its row and byte position, so it continues forward without reseeking and
 * restarts from the channel start when an earlier position is requested.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.zlib.RleInputStream;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.InvalidStructureException;

public final class RleDecoder extends BufferedRaster {
    private final long origin = 0L;
    /**
     * Size of the whole table. Example: height 100, 3 channels and version 1 give 100 × 3 × 2 =
     * 600 bytes.
     */
    private final int totalBytes;
    /**
     * rleTable is a window over the table. tableOffset is the table position of rleTable[0], and
     * chunkLength is the number of valid bytes in it. All row decoders share these three fields
     * through countRuns.
     */
    private byte[] rleTable;
    private int tableOffset;
    private int chunkLength;
    private RleDecoder.RowDecoder[] rowDecoders;
    private int bytesPerSample;

    public RleDecoder(StreamSlice stream, long offset, PsdHeader header, ColorRowWriter converter, ColorSpaceHandle profile, ColorSpaceHandle outputProfile, LoadContext loadOptions) {
        super(stream, offset, header, converter, profile, outputProfile, loadOptions);
        switch(header.getVersion()) {
        case 1:
            bytesPerSample = 2;
            break;
        case 2:
            bytesPerSample = 4;
            break;
        default:
            throw new InvalidStructureException("Unsupported PSD/PSB Header version");
        }

        long tableSize = (long) getHeader().getHeight() * getHeader().getChannels() * bytesPerSample;
        // The product is computed as a long so that an overflow is detected. Sizes above
        // Integer.MAX_VALUE are rejected because the table must fit in one array.
        if (tableSize < 0 || tableSize > Integer.MAX_VALUE) {
            throw new InvalidStructureException("Invalid RLE table size in PSD/PSB header.");
        }

        totalBytes = (int) tableSize;
    }

    @Override
    public long getByteLength() {
        return origin;
    }

    @Override
    protected void readRow(Point2 start, Point2 end, int z, byte[] buf, int bufLen, int[] contentOffset, int[] contentLength) {
        rowDecoders[z].decodeRow(start.copy(), end.copy(), buf, bufLen, contentOffset, contentLength);
    }

    @Override
    protected void onBufferAllocated() {
        rowDecoders = new RowDecoder[getHeader().getChannels()];
        rleTable = (byte[]) AllocationFactory.getAllocator(0).allocateArray(byte.class, totalBytes);
        // Rounded down to an even length so that no 2-byte entry is cut in half. A length of zero
        // or one byte is rejected below.
        int rleLen = rleTable.length / 2 * 2;
        if (rleLen == 0) {
            throw new InvalidStructureException("The RLE header buffer allocated is too small. Cannot continue execution.");
        } else {
            synchronized (getStreamContainer().getSyncRoot()) {
                // The first window is read from table position 0, which matches the initial
                // tableOffset of 0.
                getStreamContainer().seek(getDataOffset(), 0);
                if (getStreamContainer().read(rleTable, 0, rleLen) != rleLen) {
                    throw new InvalidStructureException("Cannot load rle table header.");
                } else {
                    chunkLength = rleLen;
                    int runsLength = 0;
                    int runOffset = 0;
                    // Bytes of one channel's section of the table. Example: height 100 with 2-byte
                    // entries gives 200.
                    int tableStep = getHeader().getHeight() * bytesPerSample;

                    for (int i = 0; i < getHeader().getChannels(); ++i) {
                        // For each later channel, the previous channel's row lengths are summed
                        // into runsLength, and runOffset advances one section. Example: channel 1
                        // gets runsLength equal to the sum of channel 0's 100 entries and
                        // runOffset 200.
                        if (i > 0) {
                            int[] chunkOffsetRef = new int[]{runOffset};
                            int[] x = new int[]{tableOffset};
                            int[] length = new int[]{chunkLength};
                            int runLength = RleDecoder.RowDecoder.countRuns(getHeader().getHeight(), chunkOffsetRef, tableStep, x, rleTable, getStreamContainer(), getDataOffset(), bytesPerSample, length);
                            runsLength += runLength;
                            runOffset = chunkOffsetRef[0];
                            tableOffset = x[0];
                            chunkLength = length[0];
                        }

                        RleDecoder.RowDecoder decoder = new RleDecoder.RowDecoder(this, runsLength, runOffset, tableStep, bytesPerSample);
                        rowDecoders[i] = decoder;
                    }
                }
            }
        }
    }

    /**
     * Per-channel decoding state. position is where compressed data for rowIndex begins, and
     * pixelOffset is the byte offset within that row already decoded.
     */
    private static class RowDecoder {
        private final RleDecoder owner;
        private final int rowBytes;
        private final long start;
        private long position;
        private final int runOffset;
        private RleInputStream inflater;
        private int pixelOffset;
        private int rowIndex;
        private int bytesPerSample;

        RowDecoder(RleDecoder container, int runsLength, int x, int rowCount, int bytesPerSample) {
            rowBytes = rowCount;
            runOffset = x;
            owner = container;
            // A channel's compressed data starts after the whole table plus the compressed bytes
            // of the channels before it.
            start = container.getDataOffset() + container.totalBytes + runsLength;
            position = start;
            this.bytesPerSample = bytesPerSample;
        }

        // Sums the compressed byte counts of the next y rows from the RLE table.
        static int countRuns(int y, int[] chunkOffset, int rowBytes, int[] memoryOffset, byte[] memory, StreamSlice readCallback, long baseOffset, int bytesPerSample, int[] length) {
            if (bytesPerSample == 4) {
                return countRunsInt(y, chunkOffset, rowBytes, memoryOffset, memory, readCallback, baseOffset, length);
            } else if (bytesPerSample == 2) {
                return countRunsShort(y, chunkOffset, rowBytes, memoryOffset, memory, readCallback, baseOffset, length);
            } else {
                throw new CodecException("Usupported RLE format");
            }
        }

        private static int countRunsShort(int y, int[] chunkOffset, int rowBytes, int[] memoryOffset, byte[] memory, StreamSlice readCallback, long baseOffset, int[] length) {
            int runLength = 0;
            int memoryLength = memory.length / 2 * 2;

            while (y > 0) {
                int chunkPos = chunkOffset[0];
                int memPos = chunkPos - memoryOffset[0];
                // The window is refilled when the entry starts before it or does not fit inside
                // its valid bytes.
                if (memPos < 0 || memPos + 1 >= length[0]) {
                    readCallback.seek(baseOffset + chunkPos, 0);
                    // The refill is limited to the window size and to the bytes left in the
                    // current channel section. Example: section 200 and chunkPos 350 give 50
                    // bytes.
                    int toRead = MathHelper.min(memoryLength, rowBytes - chunkOffset[0] % rowBytes);
                    if (readCallback.read(memory, 0, toRead) != toRead) {
                        throw new InvalidStructureException("Cannot load rle table header.");
                    }

                    memPos = 0;
                    memoryOffset[0] = chunkPos;
                    length[0] = toRead;
                }

                runLength += ByteConverter.readShort(memory, memPos);
                chunkOffset[0] += 2;
                --y;
            }

            return runLength;
        }

        /**
         * Same as countRunsShort but with 4-byte entries, advancing 4 bytes per row.
         */
        private static int countRunsInt(int y, int[] chunkOffset, int rowBytes, int[] memoryOffset, byte[] memory, StreamSlice readCallback, long baseOffset, int[] length) {
            int runLength = 0;
            int memoryLength = memory.length / 2 * 2;

            while (y > 0) {
                int chunkPos = chunkOffset[0];
                int memPos = chunkPos - memoryOffset[0];
                if (memPos < 0 || memPos + 1 >= length[0]) {
                    readCallback.seek(baseOffset + chunkPos, 0);
                    int toRead = MathHelper.min(memoryLength, rowBytes - chunkOffset[0] % rowBytes);
                    if (readCallback.read(memory, 0, toRead) != toRead) {
                        throw new InvalidStructureException("Cannot load rle table header.");
                    }

                    memPos = 0;
                    memoryOffset[0] = chunkPos;
                    length[0] = toRead;
                }

                runLength += ByteConverter.readInt(memory, memPos);
                chunkOffset[0] += 4;
                --y;
            }

            return runLength;
        }

        /**
         * Here sourceOffset is the destination capacity. srcOffset and bytes return where the
         * requested data starts in dest and how many bytes were decoded.
         */
        public void decodeRow(Point2 start, Point2 end, byte[] dest, int sourceOffset, int[] srcOffset, int[] bytes) {
            int offset = start.getX() * owner.getHeader().getBitDepth() / 8;
            // Decoding only moves forward. A different row, or an offset behind what was already
            // decoded in this row, restarts from the channel start.
            if (rowIndex != start.getY() || start.getY() == rowIndex && offset < pixelOffset) {
                position = this.start;
                int y = start.getY();
                // The compressed bytes of rows before y are skipped by summing their table
                // entries.
                if (y > 0) {
                    int[] chunkOffsetRef = new int[]{runOffset};
                    int[] xxxx = new int[]{owner.tableOffset};
                    int[] length = new int[]{owner.chunkLength};
                    int runLength = countRuns(y, chunkOffsetRef, rowBytes, xxxx, owner.rleTable, owner.getStreamContainer(), owner.getDataOffset(), bytesPerSample, length);
                    owner.tableOffset = xxxx[0];
                    owner.chunkLength = length[0];
                    position += runLength;
                }

                pixelOffset = 0;
                rowIndex = start.getY();
                inflater = null;
            }

            if (inflater == null) {
                // each table entry holds bytesPerSample bytes
                int chunkOffset = rowIndex * bytesPerSample + runOffset;
                // The inflater is limited to the compressed length of all remaining rows of this
                // channel.
                int rlen = owner.getHeader().getHeight() - rowIndex;
                int[] chunkOffsetRef = new int[]{chunkOffset};
                int[] xxxx = new int[]{owner.tableOffset};
                int[] length = new int[]{owner.chunkLength};
                int runLength = countRuns(rlen, chunkOffsetRef, rowBytes, xxxx, owner.rleTable, owner.getStreamContainer(), owner.getDataOffset(), bytesPerSample, length);
                owner.tableOffset = xxxx[0];
                owner.chunkLength = length[0];
                owner.getStreamContainer().seek(position, 0);
                inflater = new RleInputStream(new StreamSlice(owner.getStreamContainer().getBaseStream().toInputStream()), runLength);
            }

            int rowWidth = owner.getRowBytes();
            // Bytes still needed, measured from pixelOffset: through the last byte of pixel end.x
            // - 1, plus whole rows for each additional row in the span.
            int remaining = ((end.getX() - 1) * owner.getHeader().getBitDepth() + owner.getHeader().getBitDepth() - 1) / 8 - pixelOffset + (1 + (end.getY() - start.getY() - 1) * rowWidth);
            // Decoded bytes to discard before the requested start offset.
            int difference = offset - pixelOffset;

            int output;
            boolean x;
            // The loop repeats only while the requested start lies beyond a whole buffer-sized
            // chunk, in which case that chunk is discarded. A result of 0 means the stream ran
            // out.
            do {
                output = inflater.decodeInto(dest, 0, MathHelper.min(remaining, sourceOffset));
                if (output == 0) {
                    throw new InvalidStructureException("The stream has no more information in the compressed data. Possibly the data is corrupt.");
                }

                remaining -= output;
                // The position is advanced across rows. Example: rowWidth 100, pixelOffset 80 and
                // output 50 give p 130, so rowIndex increases by 1 and pixelOffset becomes 30.
                int p = output + pixelOffset;
                int trans = p % rowWidth;
                int offs = p / rowWidth;
                pixelOffset = trans;
                rowIndex += offs;
                x = false;
                if (difference >= sourceOffset) {
                    difference -= output;
                    x = true;
                }
            } while (x);

            srcOffset[0] = difference;
            bytes[0] = output;
        }
    }
}
