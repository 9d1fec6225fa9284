/*
 * Run-length encodes rows of rowWidth bytes into packets gathered in a data cache: a header of
 * count-1 followed by up to 128 literal bytes, or a header of -(count-1) followed by one byte to
 * repeat up to 128 times. encode takes data in pieces of any size. The row position, scan state
 * and cache index of the last packet survive between calls, and writeRun and writeLiteral extend
 * that last packet when they can, so a row split across calls still packs tightly. After each row
 * its encoded length goes into a table of 2-byte entries, which goes to rleBufferProcessor when
 * full or after the last row. The cache goes to dataBufferProcessor every rowsPerBlock rows, after
 * the last row and whenever a packet does not fit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.buffers.BufferProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RleEncoder {
    private final int rowsPerBlock;
    private final BufferProcessor dataBufferProcessor;
    private final BufferProcessor rleBufferProcessor;
    private final int rowWidth;
    private final byte[] dataCache;
    private int dataPos;
    private final byte[] rleTable;
    private int rleTableOffset;
    private final int rleTableLength;
    /**
     * Cache index of the last packet's header, or -1 when nothing may be extended: at each row
     * start and after a cache handover.
     */
    private int runStart = -1;
    private byte previousByte;
    private boolean hasPrevious;
    /**
     * Counts bytes equal to their predecessor in the current stretch; 2 means three equal bytes in
     * a row.
     */
    private int repeatCount;
    private static final int RUN_STATE_NONE = 0;
    private static final int RUN_STATE_LITERAL_PENDING = 1;
    private static final int RUN_STATE_REPEAT = 2;
    private int runState = RUN_STATE_NONE;
    private int rowByteCount;
    private boolean pendingRun;
    /**
     * Index in the current call's data where the bytes not yet packed begin; it is valid while
     * pendingRun is set.
     */
    private int runOffset;
    /**
     * Cache bytes produced for the current row, stored in the row table when the row ends.
     */
    private int encodedLength;
    private int rowCount;
    private int remainingRows;

    /**
     * Shared by all instances: when set, later constructors size both arrays exactly and skip the
     * size checks.
     */
    private static boolean directBuffers = false;

    public static boolean getDirectBuffers()
    {
        return directBuffers;
    }

    public static void setDirectBuffers(boolean value)
    {
        directBuffers = value;
    }

    public BufferProcessor getDataBufferProcessor() {
        return this.dataBufferProcessor;
    }

    public BufferProcessor getRleBufferProcessor() {
        return this.rleBufferProcessor;
    }

    public RleEncoder(long dataCacheSize, int rowWidth, int rowsPerBlock, int rowCount, BufferProcessor dataBufferProcessor, BufferProcessor rleBufferProcessor) {
        if (rowWidth <= 0)
            throw new ArgumentOutOfRangeException2("rowWidth", "Incorrect row width specified. Expected positive number.");

        if (dataBufferProcessor == null)
            throw new ArgumentNullException2("dataBufferProcessor");

        if (rleBufferProcessor == null)
            throw new ArgumentNullException2("rleBufferProcessor");

        this.rowsPerBlock = rowsPerBlock;
        this.dataBufferProcessor = dataBufferProcessor;
        this.rleBufferProcessor = rleBufferProcessor;
        this.rowWidth = rowWidth;
        this.remainingRows = rowCount;


        if (directBuffers)
        {
            this.dataCache = new byte[(int)dataCacheSize];
            this.rleTable = new byte[rowCount * 2];
            this.rleTableLength = this.rleTable.length;
        }
        else
        {
            this.dataCache = BufferAllocator.allocate(dataCacheSize);
            // The cache must hold at least min(129, rowWidth + 1) bytes; with rowWidth 50 that is
            // 51.
            int cacheLenMax = MathHelper.min(128 + 1, rowWidth + 1);
            // An empty cache must hold a row's largest literal packet, 128 bytes plus header at
            // most, because writeLiteral only hands over the cache and retries when a packet does
            // not fit.
            if (this.dataCache.length < cacheLenMax)
            {
                throw new InvalidOperationException2(
                    "RleCompressorException: Cannot continue execution. The buffer allocated for data cache is too small to continue.");
            }
            this.rleTable = BufferAllocator.allocate((long) (rowCount * 2));
            // Rounded down to an even count so the 2-byte entries line up; 7 bytes give 6.
            this.rleTableLength = (this.rleTable.length / 2) * 2;
            if (this.rleTableLength == 0)
            {
                throw new InvalidOperationException2(
                    "RleCompressorException: Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
            }
        }
    }

    /**
     * Example: width 100 and 16 rows per block give 100 * 2 * 16 = 3200 bytes.
     */
    public static int getBufferSize(int rowWidth, int rowsPerBlock) {
        return rowWidth * 2 * rowsPerBlock;
    }

    public void encode(byte[] data, int dataOffset, int dataEnd) {
        if (data == null)
            throw new ArgumentNullException2("data");

        if (dataEnd - dataOffset <= 0)
            throw new ArgumentOutOfRangeException2("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        if (dataOffset >= data.length || dataOffset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Expected offset inside the data.");
        if (dataEnd > data.length)
            throw new ArgumentOutOfRangeException2("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");

        // Bytes of this call not yet packed; the end-of-data write below happens only while this
        // is positive.
        int totalRemaining = dataEnd - dataOffset;

        while (dataEnd - dataOffset > 0) {
            if (!this.pendingRun) {
                this.runOffset = dataOffset;
                this.pendingRun = true;
            }

            // A row's first byte only seeds previousByte; comparisons start with the next byte.
            if (!this.hasPrevious) {
                byte bt = data[dataOffset++];

                this.previousByte = bt;
                this.hasPrevious = true;
                this.rowByteCount++;
            }

            int remainingRow = this.rowWidth - this.rowByteCount;
            int remainingData = dataEnd - dataOffset;

            // Capped at the row end so no packet crosses rows.
            int len = MathHelper.min(remainingData, remainingRow);
            for (int i = 0; i < len; i++) {
                byte b = data[dataOffset++];
                if (TypeConverter.toInt(Byte.valueOf(previousByte), 6) == TypeConverter.toInt(Byte.valueOf(b), 6)) {
                    this.repeatCount++;
                    if (this.repeatCount >= 2) {
                        // Three equal bytes end the literal stretch. Example: A B C C C at 0 to 4
                        // with runOffset 0 reach here at dataOffset 5; indexes 0 to 2 become a
                        // literal and the run starts at 3.
                        if (this.runState == RUN_STATE_LITERAL_PENDING) {
                            int byteCount = writeLiteral(data, this.runOffset, (dataOffset - 3));
                            this.encodedLength += byteCount;
                            totalRemaining -= (dataOffset - this.runOffset) - 2;
                            this.runOffset = dataOffset - 2;
                        }

                        this.runState = RUN_STATE_REPEAT;
                    }
                }
                else {
                    this.repeatCount = 0;
                    if (this.runState == RUN_STATE_REPEAT) {
                        // The run covers runOffset to dataOffset-2, and the differing byte starts
                        // the next stretch; runOffset 3 and a break at index 7 give a 4-byte run
                        // covering 3 to 6.
                        int byteCount = writeRun(data[dataOffset - 2], ((dataOffset - this.runOffset) - 2) + 1);
                        this.encodedLength += byteCount;
                        totalRemaining -= (dataOffset - this.runOffset) - 1;
                        this.runOffset = dataOffset - 1;
                        this.runState = RUN_STATE_NONE;
                    }
                    else {
                        this.runState = RUN_STATE_LITERAL_PENDING;
                    }
                }

                this.previousByte = b;
            }

            this.rowByteCount += len;

            // At a row end, or when this call's data runs out, the open stretch is written so
            // nothing waits between calls; a later call can still extend this packet through
            // runStart.
            if ((this.rowByteCount == this.rowWidth) || ((dataOffset == dataEnd) && (totalRemaining > 0))) {
                int byteCount;

                if ((this.runState == RUN_STATE_NONE) || (this.runState == RUN_STATE_LITERAL_PENDING)) {
                    byteCount = writeLiteral(data, this.runOffset, (dataOffset - 1));
                }
                else {
                    // Repeat state: every byte from runOffset to dataOffset-1 is this byte.
                    byteCount = writeRun(data[dataOffset - 1], dataOffset - this.runOffset);
                }

                this.runState = RUN_STATE_NONE;
                totalRemaining -= dataOffset - this.runOffset;
                this.encodedLength += byteCount;
                this.pendingRun = false;

                if (this.rowByteCount == this.rowWidth) {
                    // The row is finished, so scan state and packet merging start over for the
                    // next row.
                    this.repeatCount = 0;
                    this.runStart = -1;
                    this.hasPrevious = false;
                    this.rowByteCount = 0;

                    // The row's encoded byte count is stored as a 2-byte value in the next table
                    // slot.
                    PixelCodec.writeShort(TypeConverter.toShort(Integer.valueOf(this.encodedLength), 9), this.rleTable, rleTableOffset);
                    rleTableOffset += 2;
                    remainingRows--;

                    this.encodedLength = 0;
                    if (this.rleTableOffset == this.rleTableLength || remainingRows == 0) {
                        this.rleBufferProcessor.process(this.rleTable, this.rleTableOffset);
                        this.rleTableOffset = 0;
                    }

                    this.rowCount++;
                    // The data cache is handed over every rowsPerBlock rows and after the last
                    // row, and also inside writeRun and writeLiteral whenever a packet does not fit.
                    if (this.rowCount == rowsPerBlock || remainingRows == 0) {
                        this.rowCount = 0;

                        this.dataBufferProcessor.process(this.dataCache, this.dataPos);
                        this.dataPos = 0;
                    }
                }
            }
        }
    }

    /**
     * Adds runLength copies of b and returns the cache bytes added; copies merged into the
     * previous packet add none.
     */
    private int writeRun(byte b, int runLength) {
        // Extend the previous run packet when it repeats the same byte.
        if (this.runStart >= 0 && TypeConverter.toInt(Byte.valueOf(this.dataCache[this.runStart + 1]), 6) == TypeConverter.toInt(Byte.valueOf(b), 6)) {
            // The complement turns a run header into count-2. A header of -4 (five copies) gives
            // 3; adding 4 copies makes newCount 7, written as ~7 = -8 (nine copies), and leaves
            // runLength 0. The cap of 126 means 128 copies.
            byte control = TypeConverter.toByte(Integer.valueOf(~TypeConverter.toInt(Byte.valueOf(this.dataCache[this.runStart]), 6)), 9);
            if (TypeConverter.toInt(control, 6) < 127) {
                int newCount = MathHelper.min(TypeConverter.toInt(Byte.valueOf(control), 6) + runLength, 126);
                runLength -= newCount - TypeConverter.toInt(control, 6);
                this.dataCache[this.runStart] = TypeConverter.toByte(Integer.valueOf(~newCount), 9);
            }
        }

        // Two bytes per packet of up to 128 copies: 300 copies need 3 packets, which is 6 bytes.
        int encodedByteCount = ((runLength + 127) / 128) * 2;
        int byteCount = 0;
        // Only the whole packets that fit now are written; the rest follow after a handover.
        int freeRemaining = MathHelper.min(this.dataCache.length - this.dataPos, encodedByteCount);
        while (runLength > 0)
        {
            for (int i = 0; i < freeRemaining / 2; i++)
            {
                int count = MathHelper.min(128, runLength);
                this.runStart = this.dataPos;
                // Header -(count-1): 128 copies give -127.
                this.dataCache[this.dataPos++] = TypeConverter.toByte(Integer.valueOf(-(count - 1)), 9);
                this.dataCache[this.dataPos++] = b;
                runLength -= count;
            }

            byteCount += (freeRemaining / 2) * 2;

            if (runLength > 0) {
                encodedByteCount -= (freeRemaining / 2) * 2;

                // runStart is cleared so no later packet merges into bytes already handed over.
                this.dataBufferProcessor.process(this.dataCache, this.dataPos);
                this.dataPos = 0;
                this.runStart = -1;
                freeRemaining = MathHelper.min(this.dataCache.length, encodedByteCount);
            }
        }
        return byteCount;
    }

    /**
     * Adds src[srcStart..srcEnd], both ends included, as literal bytes and returns the cache bytes
     * added.
     */
    private int writeLiteral(byte[] src, int srcStart, int srcEnd) {
        int byteCount = 0;
        int runLen = (srcEnd - srcStart) + 1;
        // Append to the previous literal packet while it still has room.
        if (this.runStart >= 0 && TypeConverter.toInt(this.dataCache[this.runStart], 6) < 127) {
            byte control = this.dataCache[this.runStart];
            int freeRemaining = this.dataCache.length - this.dataPos;
            // Example: a header of 120 (121 bytes) plus 10 new bytes caps at 127, so 7 bytes join
            // it here and 3 start a new packet below.
            byte newControl = TypeConverter.toByte(Integer.valueOf(MathHelper.min(TypeConverter.toInt(Byte.valueOf(control), 6) + runLen, 127)), 9);
            int newCount = TypeConverter.toInt(newControl, 6) - TypeConverter.toInt(control, 6);
            // When there is not enough room, everything before the open packet is sent, and that
            // packet (header plus control+1 bytes) moves to the front so it can keep growing.
            if (freeRemaining < newCount) {
                this.dataBufferProcessor.process(this.dataCache, this.runStart);
                for (int i = 0; i <= TypeConverter.toInt(control, 6) + 1; i++)
                    this.dataCache[i] = this.dataCache[this.runStart + i];

                this.dataPos = TypeConverter.toInt(control, 6) + 2;
                this.runStart = 0;
            }

            for (int i = 0; i < newCount; i++)
                this.dataCache[this.dataPos++] = src[srcStart++];

            byteCount += newCount;
            this.dataCache[this.runStart] = newControl;
            runLen = srcEnd - srcStart + 1;
        }

        while (runLen > 0)
        {
            int count = MathHelper.min(128, runLen);
            // The header plus its bytes must fit; otherwise the cache is handed over and the same
            // packet is tried again in the empty cache.
            if (count + 1 > (this.dataCache.length - this.dataPos)) {
                this.dataBufferProcessor.process(this.dataCache, this.dataPos);
                this.dataPos = 0;
                this.runStart = -1;
            }
            else {
                this.runStart = this.dataPos;
                // Header count-1: 128 bytes give 127.
                this.dataCache[this.dataPos++] = TypeConverter.toByte(Integer.valueOf(count - 1), 9);
                for (int i = 0; i < count; i++)
                    this.dataCache[this.dataPos++] = src[srcStart++];

                runLen -= count;
                byteCount += count + 1;
            }
        }
        return byteCount;
    }
}
