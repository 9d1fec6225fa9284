/*
 * Encodes fixed-width rows of bytes into runs and records how many encoded bytes each row took. A
 * literal run is a header holding count-1 followed by up to 128 raw bytes. A repeat run is a
 * header holding -(count-1) followed by the single repeated byte. Runs collect in dataCache, and
 * each row's encoded size goes as a big-endian short into rleTable; both arrays are handed to
 * their ByteWriter when full or at the points encode chooses. Row position and run state persist
 * between encode calls, so a row may arrive split across several buffers.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.ByteWriter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;

public class RleCompressor {

    /**
     * Static, so every instance shares it. It is read only in the constructor, so changing it
     * affects only compressors created afterwards.
     */
    private static boolean useSimpleBuffers;
    private final byte[] dataCache;
    private final byte[] rleTable;
    private final int rleTableLength;
    private final int rowWidth;
    private final ByteWriter dataBufferProcessor;
    private final ByteWriter rleBufferProcessor;
    private final int rowsPerBlock;
    /**
     * Index in dataCache of the latest run header, or -1 when no header there may be extended,
     * such as after a hand-over or at the start of a row.
     */
    private int lastHeaderPos = -1;
    private byte lastByte;
    /**
     * Counts consecutive equal byte pairs. Reaching 2 means three equal bytes in a row, which
     * switches to a repeat run.
     */
    private int repeatCount;
    private boolean byteLoaded;
    private boolean runStarted;
    /**
     * 0 means no run yet, 1 a literal run and 2 a repeat run.
     */
    private int curRunType = 0;
    private int dataPos;
    private int rowPos;
    private int runStart;
    private int rowsDone;
    private int runLength;
    private int tablePos;
    private int rowsLeft;

    public RleCompressor(long cacheBufferLength, int rowWidth, int rowsPerBlock, int rleTableBufferLength, ByteWriter dataBufferProcessor, ByteWriter rleBufferProcessor) {
        if (rowWidth <= 0) {
            throw new ArgumentOutOfRangeException2("rowWidth", "Incorrect row width specified. Expected positive number.");
        }

        if (dataBufferProcessor == null) {
            throw new ArgumentNullException2("dataBufferProcessor");
        }

        if (rleBufferProcessor == null) {
            throw new ArgumentNullException2("rleBufferProcessor");
        }

        this.rowsPerBlock = rowsPerBlock;
        this.dataBufferProcessor = dataBufferProcessor;
        this.rleBufferProcessor = rleBufferProcessor;
        this.rowWidth = rowWidth;
        // Counts down by one per completed row from the number of rows the table was sized for. At
        // zero, both the table and the data cache are handed over.
        this.rowsLeft = rleTableBufferLength;
        // Simple buffers get exactly the requested sizes. Otherwise BufferFactory may return
        // shorter arrays, which are accepted as long as the data cache holds at least min(129,
        // rowWidth + 1) bytes.
        if (RleCompressor.getUseSimpleBuffers()) {
            this.dataCache = new byte[(int) cacheBufferLength];
            // Two bytes per row, one big-endian short each.
            this.rleTable = new byte[rleTableBufferLength * 2];
            this.rleTableLength = this.rleTable.length;
        } else {
            this.dataCache = BufferFactory.createBuffer(cacheBufferLength);
            final int requiredMinimalDataBufferSize = MathUtil.min(129, rowWidth + 1);
            if (this.dataCache.length < requiredMinimalDataBufferSize) {
                throw new InvalidOperationException2("RleCompressorException: Cannot continue execution. The buffer allocated for data cache is too small to continue.");
            }
            this.rleTable = BufferFactory.createBuffer((long) (rleTableBufferLength * 2));
            // Rounded down to an even size so a 2-byte entry never runs past the end.
            this.rleTableLength = (this.rleTable.length / 2) * 2;
            if (this.rleTableLength == 0) {
                throw new InvalidOperationException2("RleCompressorException: Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
            }

        }
    }

    public static boolean getUseSimpleBuffers() {
        return RleCompressor.useSimpleBuffers;
    }

    public static void setUseSimpleBuffers(boolean value) {
        RleCompressor.useSimpleBuffers = value;
    }

    public ByteWriter getDataBufferProcessor() {
        return dataBufferProcessor;
    }

    public ByteWriter getRleBufferProcessor() {
        return rleBufferProcessor;
    }

    public static int computeBufferSize(int cscanline, int count) {
        return cscanline * 2 * count;
    }

    public void encode(byte[] buffer, int offset, int ender) {
        if (buffer == null) {
            throw new ArgumentNullException2("data");
        }

        if (ender - offset <= 0) {
            throw new ArgumentOutOfRangeException2("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        }

        if (offset >= buffer.length || offset < 0) {
            throw new ArgumentOutOfRangeException2("offset", "Expected offset inside the data.");
        }

        if (ender > buffer.length) {
            throw new ArgumentOutOfRangeException2("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");
        }

        // Bytes of this call not yet written out as runs. This decides whether a partial row at
        // the end of the data still needs its open run written.
        int rleLength = ender - offset;
        while (ender - offset > 0) {
            if (!runStarted) {
                runStart = offset;
                runStarted = true;
            }

            if (!byteLoaded) {
                // Loads the reference byte that the next byte is compared with; it counts toward
                // rowPos but not toward count.
                lastByte = buffer[offset++];
                byteLoaded = true;
                rowPos++;
            }

            // Stops at the row end or the data end, whichever comes first, so a run never spans
            // two rows.
            int count = MathUtil.min(ender - offset, rowWidth - rowPos);
            for (int k = 0; k < count; k++) {
                byte b = buffer[offset++];
                if ((lastByte & 0xff) == (b & 0xff)) {
                    repeatCount++;
                    if (repeatCount >= 2) {
                        if (curRunType == 1) {
                            // end raw run
                            int runLen = writeLiteralRun(buffer, runStart, offset - 3);
                            runLength += runLen;
                            rleLength -= (offset - runStart - 2);
                            runStart = offset - 2;
                        }
                        // start or continue repeating run
                        curRunType = 2;
                    }
                } else // different characters
                {
                    repeatCount = 0;
                    if (curRunType == 2) {
                        // end repeating run
                        int runLen = writeRepeatRun(buffer[offset - 2], offset - runStart - 1);
                        runLength += runLen;
                        rleLength -= (offset - runStart - 1);
                        runStart = offset - 1;
                        curRunType = 0;
                    } else {
                        // start or continue raw run
                        curRunType = 1;
                    }
                }
                lastByte = b;
            }

            rowPos += count;

            // Keeps scanning unless the row is complete, or this call's data has ended with bytes
            // still unwritten. In the second case the open run is written now, so runStart never
            // points into an earlier caller's buffer.
            if (rowPos != rowWidth && (offset != ender || rleLength <= 0)) {
                continue;
            }

            // reached the end of the data or the end of the row

            int runLen;
            if (curRunType == 0 || curRunType == 1) {
                runLen = writeLiteralRun(buffer, runStart, offset - 1);
            } else {
                runLen = writeRepeatRun(buffer[offset - 1], offset - runStart);
            }

            // end last run
            curRunType = 0;
            rleLength -= (offset - runStart);
            runLength += runLen;
            runStarted = false;
            // A partial row ends the call here; rowPos, lastByte and byteLoaded carry over to the
            // next call.
            if (rowPos != rowWidth) {
                continue;
            }

            repeatCount = 0;
            // Resetting this keeps the next row's runs from being merged into this row's last
            // header.
            lastHeaderPos = -1;
            byteLoaded = false;
            rowPos = 0;

            // Stores the row's total encoded bytes. In the A B B B C example this is literal A B
            // (3) + repeat B (2) + literal C (2) = 7.
            BigEndianBytes.writeShort((short) runLength, rleTable, tablePos);
            tablePos += 2;
            rowsLeft--;
            runLength = 0;

            if (tablePos == rleTableLength || rowsLeft == 0) {
                // Only the first tablePos bytes are valid, and the same array is refilled right
                // after this call.
                rleBufferProcessor.write(rleTable, tablePos);
                tablePos = 0;
            }

            rowsDone++;
            // dataCache is handed over after every rowsPerBlock complete rows and after the last
            // row.
            if (rowsDone == rowsPerBlock || rowsLeft == 0) {
                rowsDone = 0;
                // Passes dataPos bytes of an array that is overwritten from index 0 as soon as
                // this returns.
                dataBufferProcessor.write(dataCache, dataPos);
                dataPos = 0;
            }
        }
    }

    /**
     * Writes a repeat of length bytes as 2-byte chunks of at most 128 each and returns only the
     * bytes newly written. For example, length 300 needs (300 + 127) / 128 = 3 chunks, which is 6
     * bytes covering 128, 128 and 44. When the free space holds no more whole chunks, dataCache is
     * handed over and filling continues from index 0.
     */
    private int writeRepeatRun(byte repeatByte, int length) {

        int divRes;

        // continuing last run?
        if (lastHeaderPos >= 0 && dataCache[lastHeaderPos + 1] == repeatByte) {
            byte lastCount = (byte) ~(dataCache[lastHeaderPos] & 0xff);
            if ((lastCount & 0xff) < 127) {
                // continue last run
                int newCount = MathUtil.min((lastCount & 0xff) + length, 126);
                length -= newCount - (lastCount & 0xff);
                dataCache[lastHeaderPos] = (byte) ~newCount;
            }
        }

        int totalLength = 0;

        // total number of output bytes required if all runs have <= 128 chars
        int runBytesLeft = (length + 127) / 128 * 2;
        // number of output bytes available in current output buffer
        int runBytesAvail = MathUtil.min(dataCache.length - dataPos, runBytesLeft);

        int byteCount, j;

        while (length > 0) {
            //fill current buffer
            divRes = runBytesAvail / 2;
            for (j = 0; j < divRes; j++) {
                byteCount = MathUtil.min(128, length);

                // write header
                lastHeaderPos = dataPos;
                dataCache[dataPos++] = (byte) -(byteCount - 1);

                // write repeated character
                dataCache[dataPos++] = repeatByte;

                // prepare for next run
                length -= byteCount;
                runBytesLeft -= 2;

                divRes = runBytesAvail / 2;
            }

            // update counters
            totalLength += 2 * j;

            //check if buffer is full
            if (length > 0) {
                // left some chars to encode
                runBytesAvail = MathUtil.min(dataCache.length, runBytesLeft);

                // hand the current output buffer to the data processor
                dataBufferProcessor.write(dataCache, dataPos);
                dataPos = 0;
                lastHeaderPos = -1; // can't continue last run
            }
        }

        return totalLength;
    }

    /**
     * Copies inbuffer[offset..end] inclusive as chunks of at most 128 bytes, each after a header
     * of count-1, and returns the bytes added including headers. If the latest header's value is
     * below 127, bytes are first appended under it and the header is raised. For example, 200
     * bytes after a header of 100 add 27 (header becomes 127), then a chunk of 128 and one of 45,
     * returning 202.
     */
    private int writeLiteralRun(byte[] inbuffer, int offset, int end) {
        int count;
        int totalLength = 0;
        int runLen = end - offset + 1;
        int runBytesLeft = runLen;
        int runBytesAvail;

        // continue last raw run?
        if (lastHeaderPos >= 0 && (dataCache[lastHeaderPos] & 0xff) < 127) {
            int count2 = (dataCache[lastHeaderPos] & 0xff);
            runBytesAvail = dataCache.length - dataPos;

            // continue last run
            int newCount = MathUtil.min((count2 & 0xff) + runBytesLeft, 127);
            count = (newCount & 0xff) - (count2 & 0xff);

            // not enough room: flush everything before the unfinished run
            if (runBytesAvail < count) {
                int idx = lastHeaderPos;
                byte[] buff = dataCache;
                dataBufferProcessor.write(buff, idx);

                // move the unfinished run (header and data) to the start of the buffer
                for (int i = 0; i <= count2 + 1; i++) {
                    dataCache[i] = dataCache[lastHeaderPos + i];
                }

                // For example, header 4 means 5 data bytes, so 6 bytes are moved and writing
                // resumes at index 6.
                dataPos = count2 + 2;
                lastHeaderPos = 0;
            }

            // copy new data to buffer
            for (int i = 0; i < count; i++) {
                dataCache[dataPos++] = inbuffer[offset++];
                runBytesLeft--;
            }

            totalLength += count;

            // update header
            dataCache[lastHeaderPos] = (byte) newCount;
        }

        // does this run need to be broken up
        while (runBytesLeft > 0) {
            count = MathUtil.min(128, runBytesLeft);
            runBytesAvail = dataCache.length - dataPos;

            // Needs room for the header plus all count bytes. Otherwise the cache is handed over
            // and the same chunk is retried in the emptied cache.
            if (count + 1 <= runBytesAvail) {
                // write header
                lastHeaderPos = dataPos;
                dataCache[dataPos++] = (byte) (count - 1);

                // write data
                for (int i = 0; i < count; i++) {
                    dataCache[dataPos++] = inbuffer[offset++];
                }

                runBytesLeft -= count;
                totalLength += count + 1;
            } else {
                // write out the current output buffer
                dataBufferProcessor.write(dataCache, dataPos);
                dataPos = 0;
                lastHeaderPos = -1; // can't continue last run
            }
        }

        return totalLength;
    }
}
