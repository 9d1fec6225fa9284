/*
 * Turns a stream of fixed-width byte rows into PackBits-style runs. Callers may pass any slice: a
 * row can span several encode calls, and rowPosition, previousByte and the run state carry over
 * between them. encode sorts bytes into literal and repeat stretches and hands each finished
 * stretch to writeLiteralRun or writeRepeatRun. Those two methods append headers and data to
 * dataCache, extend the newest header when they can, and flush the cache to dataBufferProcessor
 * themselves when it runs out of room. At each row end the row's encoded byte count goes into
 * rleTableCache.
 */
package com.belvovio.signature.internal.c.a.a.g.zlib;

import com.belvovio.signature.internal.engine.core.runtime.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.engine.core.runtime.errors.common.ProcessingException;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteWriter;
import com.belvovio.signature.internal.engine.core.runtime.formats.threading.StateFlag;
import com.belvovio.signature.internal.engine.core.runtime.formats.threading.ThreadStateFlag;
import com.belvovio.signature.internal.engine.core.runtime.formats.validation.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.runtime.formats.validation.ArgumentOutOfRangeException2;

/**
 * Encodes fixed-width rows into PackBits-style runs. A literal header is length - 1 (0..127), and
 * a repeat header is 1 - length as a byte. Encoded bytes gather in dataCache and go to
 * dataBufferProcessor every rowsPerDataFlush rows, after the last row or whenever the cache
 * fills. Each row's encoded length goes into a table of 2- or 4-byte entries.
 */
public class RleEncoder {
    private final ByteWriter dataBufferProcessor;
    private final ByteWriter rleBufferProcessor;
    private final int rowWidth;
    private final int rowsPerDataFlush;
    private final byte[] dataCache;
    private final byte[] rleTableCache;
    /**
     * The table cache length is rowCount times an even entry size, so this limit equals the length
     * and the table goes out when the last row's entry lands.
     */
    private final int rleTableCacheLimit;
    // 0 - no run, 1 - literal run, 2 - repeat run
    private int runMode;
    /**
     * Counts consecutive bytes that matched previousByte, so 2 means three equal bytes, the point
     * where a repeat run begins; it resets on a mismatch or at a row end.
     */
    private int repeatCount;
    private byte previousByte;
    /**
     * Bytes of the current row consumed so far across encode calls, counting the first byte taken
     * as previousByte.
     */
    private int rowPosition;
    private boolean hasPreviousByte;
    private boolean segmentStarted;
    /**
     * Index into the current call's data where the bytes not yet handed to a writer begin;
     * segmentStarted is cleared whenever that segment is written at a row end or at the end of a
     * call's data.
     */
    private int segmentStart = 0;
    private int rowsInCache = 0;
    private int rleTablePosition = 0;
    /**
     * Bytes added to dataCache for the current row, headers included; extending a repeat run only
     * rewrites its header and adds nothing.
     */
    private int rowEncodedLength = 0;
    /**
     * Cache index of the newest run header, or -1 after the cache is flushed past it or a row
     * ends; the writers use it to extend that run, so runs never join across rows.
     */
    private int lastHeaderIndex = -1;
    private int dataCachePosition = 0;
    private int rleEntrySize;
    private final boolean useFourByteLengths;
    /**
     * Rows still expected; when it reaches 0 both caches are written out.
     */
    private int remainingRows;

    public RleEncoder(long dataCacheSize, int rowWidth, int rowsPerDataFlush, int rowCount, ByteWriter dataBufferProcessor, ByteWriter rleBufferProcessor, boolean useFourByteLengths) {
        if (dataCacheSize <= 0) {
            throw new ArgumentOutOfRangeException2("dataCacheSize", "Incorrect data cache size specified. Expected positive number.");
        }
        if (rowWidth <= 0) {
            throw new ArgumentOutOfRangeException2("rowWidth", "Incorrect row width specified. Expected positive number.");
        }
        if (dataBufferProcessor == null) {
            throw new ArgumentNullException2("dataBufferProcessor");
        }
        if (rleBufferProcessor == null) {
            throw new ArgumentNullException2("rleBufferProcessor");
        }
        this.useFourByteLengths = useFourByteLengths;
        if (useFourByteLengths) {
            this.rleEntrySize = 4;
        } else {
            this.rleEntrySize = 2;
        }
        this.rowsPerDataFlush = rowsPerDataFlush;
        this.dataBufferProcessor = dataBufferProcessor;
        this.rleBufferProcessor = rleBufferProcessor;
        this.rowWidth = rowWidth;
        this.remainingRows = rowCount;
        this.dataCache = (byte[]) AllocationFactory.getAllocator(0).allocate(Byte.TYPE, dataCacheSize);
        // Rejects caches smaller than min(129, rowWidth + 1). For a 5-byte row that is 6 bytes:
        // one header plus the whole row.
        if (this.dataCache.length < MathHelper.min(129, rowWidth + 1)) {
            throw new ProcessingException("Cannot continue execution. The buffer allocated for data cache is too small to continue.");
        }
        // One length entry per row: rowCount 3 with 2-byte entries gives a 6-byte table, written
        // to rleBufferProcessor once after the third row.
        this.rleTableCache = (byte[]) AllocationFactory.getAllocator(0).allocate(Byte.TYPE, rowCount * this.rleEntrySize);
        this.rleTableCacheLimit = (this.rleTableCache.length / 2) * 2;
        if (this.rleTableCacheLimit == 0) {
            throw new ProcessingException("Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
        }
    }

    public ByteWriter getDataBufferProcessor() {
        return this.dataBufferProcessor;
    }

    public ByteWriter getRleBufferProcessor() {
        return this.rleBufferProcessor;
    }

    public static int calculateTableSize(int count, int multiplier) {
        return (count * 2) * multiplier;
    }

    /**
     * Consumes data[offset..dataEnd) as the next bytes of the row stream (dataEnd exclusive, at
     * least one byte). The slice need not line up with rows: a partial row is encoded as far as it
     * goes and continues on the next call.
     */
    public void encode(byte[] data, int offset, int dataEnd) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        if (dataEnd - offset <= 0) {
            throw new ArgumentOutOfRangeException2("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        }
        if (offset >= data.length || offset < 0) {
            throw new ArgumentOutOfRangeException2("offset", "Expected offset inside the data.");
        }
        if (dataEnd > data.length) {
            throw new ArgumentOutOfRangeException2("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");
        }
        // Polled on each pass of the outer loop, which covers at most the rest of one row; a
        // flagged state aborts with ProcessInterruptedException.
        StateFlag currentThreadState = ThreadStateFlag.getCurrent();
        // Bytes of this call not yet handed to a writer; the end-of-call check below uses it to
        // decide whether an open segment still has to be written.
        int remaining = dataEnd - offset;
        while (dataEnd - offset > 0) {
            if (currentThreadState != null && currentThreadState.isFlagged()) {
                throw new ProcessInterruptedException("The operation has been interrupted");
            }
            if (!this.segmentStarted) {
                this.segmentStart = offset;
                this.segmentStarted = true;
            }
            // A row's first byte has nothing to compare with, so it only seeds previousByte; for a
            // one-byte row or call, chunk below is then 0.
            if (!this.hasPreviousByte) {
                int index = offset;
                offset++;
                this.previousByte = data[index];
                this.hasPreviousByte = true;
                this.rowPosition++;
            }
            int chunk = MathHelper.min(dataEnd - offset, this.rowWidth - this.rowPosition);
            for (int n = 0; n < chunk; n++) {
                int index = offset;
                offset++;
                byte current = data[index];
                if (this.previousByte == current) {
                    this.repeatCount++;
                    // Only three equal bytes in a row (previousByte plus two matches) start a
                    // repeat run; a pair stays inside the literal.
                    if (this.repeatCount >= 2) {
                        if (this.runMode == 1) {
                            // The literal ends at the first of the three equal bytes, and the
                            // repeat starts at the second. For B A A A C, the third A leaves
                            // offset at 4, so B A go out as a literal and segmentStart becomes 2.
                            // The C then closes a 2-byte repeat of A, giving literal [B A], repeat
                            // 2×A, literal [C], 7 bytes in all. The subtraction below equals the
                            // literal's byte count.
                            int encoded = writeLiteralRun(data, this.segmentStart, (offset - 1) - 2);
                            this.rowEncodedLength += encoded;
                            remaining -= ((offset - this.segmentStart) - 1) - 1;
                            this.segmentStart = offset - 2;
                        }
                        this.runMode = 2;
                    }
                } else {
                    this.repeatCount = 0;
                    if (this.runMode == 2) {
                        // A mismatch ends a repeat run at the previous byte, covering
                        // segmentStart..offset-2. The new segment starts at the current byte, and
                        // runMode drops to 0 so the next byte decides the mode.
                        int encoded = writeRepeatRun(data[offset - 2], (offset - this.segmentStart) - 1);
                        this.rowEncodedLength += encoded;
                        remaining -= (offset - this.segmentStart) - 1;
                        this.segmentStart = offset - 1;
                        this.runMode = 0;
                    } else {
                        this.runMode = 1;
                    }
                }
                this.previousByte = current;
            }
            this.rowPosition += chunk;
            // The open segment is written when the row is complete, or when this call's data runs
            // out with bytes still unwritten, so a segment never outlives the array it indexes.
            if (this.rowPosition == this.rowWidth || (offset == dataEnd && remaining > 0)) {
                // Mode 0 or 1 writes the segment as a literal ending at the last consumed byte;
                // mode 2 writes offset - segmentStart copies of that byte.
                int encoded = (this.runMode == 0 || this.runMode == 1) ? writeLiteralRun(data, this.segmentStart, offset - 1) : writeRepeatRun(data[offset - 1], offset - this.segmentStart);
                this.runMode = 0;
                remaining -= offset - this.segmentStart;
                this.rowEncodedLength += encoded;
                this.segmentStarted = false;
                if (this.rowPosition == this.rowWidth) {
                    // row finished: store its encoded length in the rle table
                    this.repeatCount = 0;
                    // Clearing lastHeaderIndex stops the next row's runs from extending this row's
                    // last run, so each table entry counts only its own row's bytes.
                    this.lastHeaderIndex = -1;
                    this.hasPreviousByte = false;
                    this.rowPosition = 0;
                    if (this.useFourByteLengths) {
                        ByteConverter.writeInt(this.rowEncodedLength, this.rleTableCache, this.rleTablePosition);
                    } else {
                        // The short cast keeps only the low 16 bits of the length.
                        ByteConverter.writeShort((short) this.rowEncodedLength, this.rleTableCache, this.rleTablePosition);
                    }
                    this.rleTablePosition += this.rleEntrySize;
                    this.remainingRows--;
                    this.rowEncodedLength = 0;
                    if (this.rleTablePosition == this.rleTableCacheLimit || this.remainingRows == 0) {
                        this.rleBufferProcessor.write(this.rleTableCache, this.rleTablePosition);
                        this.rleTablePosition = 0;
                    }
                    this.rowsInCache++;
                    // rowsInCache counts from 1, so a rowsPerDataFlush of 0 or less never matches;
                    // data then goes out only when the cache fills or after the last row.
                    if (this.rowsInCache == this.rowsPerDataFlush || this.remainingRows == 0) {
                        this.rowsInCache = 0;
                        this.dataBufferProcessor.write(this.dataCache, this.dataCachePosition);
                        this.dataCachePosition = 0;
                    }
                }
            }
        }
    }

    /**
     * Appends count copies of value as header/value pairs of at most 128 bytes each and returns
     * the bytes added to the cache, 2 per pair. Each header is -(length - 1) as a byte, so 128
     * gives 0x81 and 2 gives 0xFF.
     */
    private int writeRepeatRun(byte value, int count) {
        int storedCount;
        // extend the previous repeat run of the same byte when possible
        if (this.lastHeaderIndex >= 0 && this.dataCache[this.lastHeaderIndex + 1] == value && (storedCount = (~(this.dataCache[this.lastHeaderIndex] & 255)) & 255) < 127) {
            // storedCount is the stored run length minus 2: a 3-byte run's header 0xFE gives 255 -
            // 254 = 1. A literal header (0..127) yields 128..255 and fails the < 127 test. merged
            // is capped at 126, which is 128 bytes. Writing ~merged keeps the same encoding:
            // storedCount 1 plus count 5 gives ~6 = 0xF9, which decodes as 257 - 249 = 8 bytes.
            int merged = MathHelper.min(storedCount + count, 126);
            count -= merged - storedCount;
            this.dataCache[this.lastHeaderIndex] = (byte) (~merged);
        }
        // Pairs still needed after the merge, rounded up: count 300 gives 3 pairs (128 + 128 + 44)
        // and 6 bytes, while count 0 skips the loop and returns 0.
        int runCount = ((count + 128) - 1) / 128;
        int bytesLeft = runCount * 2;
        int written = 0;
        // Pairs are written only while both bytes fit. When the cache fills mid-run it is flushed
        // and filling resumes at index 0, with lastHeaderIndex cleared because that header has
        // left the cache.
        int available = MathHelper.min(this.dataCache.length - this.dataCachePosition, bytesLeft);
        while (count > 0) {
            int pairs = available / 2;
            for (int n = 0; n < pairs; n++) {
                int runLength = MathHelper.min(128, count);
                this.lastHeaderIndex = this.dataCachePosition;
                byte[] cache = this.dataCache;
                int headerPosition = this.dataCachePosition;
                this.dataCachePosition = headerPosition + 1;
                cache[headerPosition] = (byte) (-(runLength - 1));
                byte[] valueCache = this.dataCache;
                int valuePosition = this.dataCachePosition;
                this.dataCachePosition = valuePosition + 1;
                valueCache[valuePosition] = value;
                count -= runLength;
            }
            int pairBytes = pairs * 2;
            written += pairBytes;
            if (count > 0) {
                bytesLeft -= pairBytes;
                this.dataBufferProcessor.write(this.dataCache, this.dataCachePosition);
                this.dataCachePosition = 0;
                this.lastHeaderIndex = -1;
                available = MathHelper.min(this.dataCache.length, bytesLeft);
            }
        }
        return written;
    }

    /**
     * Appends data[start..last] (last inclusive) as literal runs of at most 128 bytes, each behind
     * a length - 1 header, and returns the bytes added to the cache, headers included.
     */
    private int writeLiteralRun(byte[] data, int start, int last) {
        int written = 0;
        int length = (last - start) + 1;
        // extend the previous literal run when possible
        if (this.lastHeaderIndex >= 0 && (this.dataCache[this.lastHeaderIndex] & 255) < 127) {
            // A repeat header reads 129..255 unsigned, so the < 127 test passes only an open
            // literal run of at most 127 bytes. merged is capped at 127, which is 128 bytes. For
            // example, a 4-byte run (header 3) plus 6 new bytes gives merged 9 and appended 6.
            int storedCount = this.dataCache[this.lastHeaderIndex] & 255;
            int free = this.dataCache.length - this.dataCachePosition;
            int merged = MathHelper.min(storedCount + length, 127);
            int appended = merged - storedCount;
            if (free < appended) {
                // If the appended bytes don't fit, everything before the open run is flushed. The
                // run, its header plus storedCount + 1 bytes, then moves to index 0, so it can
                // still be extended in place.
                this.dataBufferProcessor.write(this.dataCache, this.lastHeaderIndex);
                for (int n = 0; n <= storedCount + 1; n++) {
                    this.dataCache[n] = this.dataCache[this.lastHeaderIndex + n];
                }
                this.dataCachePosition = storedCount + 2;
                this.lastHeaderIndex = 0;
            }
            for (int n = 0; n < appended; n++) {
                byte[] cache = this.dataCache;
                int target = this.dataCachePosition;
                this.dataCachePosition = target + 1;
                int source = start;
                start++;
                cache[target] = data[source];
            }
            // Only the appended data bytes count, since the header was counted when the run was
            // opened.
            written = 0 + appended;
            this.dataCache[this.lastHeaderIndex] = (byte) merged;
            length = (last - start) + 1;
        }
        while (length > 0) {
            int runLength = MathHelper.min(128, length);
            // A new run is written only when its header and bytes fit. Otherwise the whole cache
            // is flushed and the same run is retried on an empty cache, so progress needs a cache
            // of at least runLength + 1 bytes.
            if (runLength + 1 <= this.dataCache.length - this.dataCachePosition) {
                this.lastHeaderIndex = this.dataCachePosition;
                byte[] headerCache = this.dataCache;
                int headerPosition = this.dataCachePosition;
                this.dataCachePosition = headerPosition + 1;
                headerCache[headerPosition] = (byte) (runLength - 1);
                for (int n = 0; n < runLength; n++) {
                    byte[] cache = this.dataCache;
                    int target = this.dataCachePosition;
                    this.dataCachePosition = target + 1;
                    int source = start;
                    start++;
                    cache[target] = data[source];
                }
                length -= runLength;
                written += runLength + 1;
            } else {
                this.dataBufferProcessor.write(this.dataCache, this.dataCachePosition);
                this.dataCachePosition = 0;
                this.lastHeaderIndex = -1;
            }
        }
        return written;
    }
}
