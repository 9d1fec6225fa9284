/*
 * Compresses rows of bytes into run-length packets: a header byte n-1 followed by n literal bytes,
 * or a header -(n-1) followed by one value byte for a run of n, with n at most 128. encode scans
 * the input, tracks whether the current run is literal or replicate, and hands finished runs to
 * writeLiteral and writeReplicate. Those methods append packets to dataBuffer and may extend the
 * previous packet found through lastHeaderIndex. When a row ends, its encoded byte count goes into
 * rleTable as a two-byte entry. Both buffers go to their BufferProcessors when full, every
 * rowsPerFlush rows, and when the rowCount-th row completes.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.buffers.BufferProcessor;
import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;

public class RleEncoder
{
    /**
     * Encoded packets not yet passed to dataProcessor; dataPosition is the next free index.
     */
    private final byte[] dataBuffer;
    private final byte[] rleTable;
    /**
     * rleTable's length rounded down to an even number, so tablePosition, which grows by 2, lands
     * exactly on it when the table is full; for example, 7 bytes give 6.
     */
    private final int rleTableCapacity;
    private final int rowsPerFlush;
    private final BufferProcessor rleProcessor;
    private final BufferProcessor dataProcessor;
    private final int rowWidth;
    /**
     * Static, so one value is shared by every encoder; only the constructor reads it, and true
     * skips MemoryUtils and both minimum-size checks.
     */
    private static boolean fastMode;
    private int dataPosition;
    /**
     * Index in dataBuffer of the last packet header, or -1 when there is none, as after a row
     * ends.
     */
    private int lastHeaderIndex = -1;
    private byte previousByte;
    /**
     * Counts consecutive equal byte pairs; a value of 2 means three equal bytes in a row.
     */
    private int repeatCount;
    private boolean hasPreviousByte;
    private boolean runStarted;
    // 0 = unknown, 1 = literal, 2 = replicate (see RleRunType)
    private int runState = 0;
    private int rowPosition;
    private int rowCounter;
    private int runStart;
    private int rowEncodedSize;
    private int tablePosition;
    private int rowsRemaining;

    /**
     * rowsPerFlush and rowCount are not checked; the table needs two bytes per row, so 100 rows
     * take 200 bytes.
     */
    public RleEncoder(long dataCacheSize, int rowWidth, int rowsPerFlush, int rowCount, BufferProcessor dataBufferProcessor, BufferProcessor rleBufferProcessor) {
        if (rowWidth <= 0) {
            throw new ArgumentOutOfRangeException("rowWidth", "Incorrect row width specified. Expected positive number.");
        } else if (dataBufferProcessor == null) {
            throw new ArgumentNullException("dataBufferProcessor");
        } else if (rleBufferProcessor == null) {
            throw new ArgumentNullException("rleBufferProcessor");
        } else {
            this.rowsPerFlush = rowsPerFlush;
            this.dataProcessor = dataBufferProcessor;
            this.rleProcessor = rleBufferProcessor;
            this.rowWidth = rowWidth;
            this.rowsRemaining = rowCount;
            if (fastMode) {
                this.dataBuffer = new byte[(int)dataCacheSize];
                this.rleTable = new byte[rowCount * 2];
                this.rleTableCapacity = this.rleTable.length;
            } else {
                this.dataBuffer = MemoryUtils.allocateBytes(dataCacheSize);
                // The data cache must hold at least min(129, rowWidth + 1) bytes; for example
                // rowWidth 40 needs 41 bytes and rowWidth 500 needs 129.
                int minimalSize = MathUtils.min(129, rowWidth + 1);
                // With this size, a literal packet of up to 128 bytes, or a whole shorter row,
                // plus its header fits into an emptied buffer; otherwise writeLiteral could never
                // place it.
                if (this.dataBuffer.length < minimalSize) {
                    throw new InvalidOperationException("RleCompressorException: Cannot continue execution. The buffer allocated for data cache is too small to continue.");
                } else {
                    this.rleTable = MemoryUtils.allocateBytes((long)(rowCount * 2));
                    this.rleTableCapacity = this.rleTable.length / 2 * 2;
                    if (this.rleTableCapacity == 0) {
                        throw new InvalidOperationException("RleCompressorException: Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
                    }
                }
            }
        }
    }

    public static boolean getFastMode() {
        return fastMode;
    }

    public static void setFastMode(boolean value) {
        fastMode = value;
    }

    public BufferProcessor getDataProcessor() {
        return this.dataProcessor;
    }

    public BufferProcessor getRleProcessor() {
        return this.rleProcessor;
    }

    /**
     * Two bytes per entry times factor; for example, 10 and 3 give 60, in int arithmetic.
     */
    public static int computeTableSize(int value, int factor) {
        return value * 2 * factor;
    }

    /**
     * Continues the current row, so input may end mid-row and the next call resumes it, because
     * rowPosition and previousByte persist. Throws on null data, an empty or negative range, an
     * offset outside data, or a dataEnd past its length.
     */
    public void encode(byte[] data, int offset, int dataEnd) {
        if (data == null) {
            throw new ArgumentNullException("data");
        } else if (dataEnd - offset <= 0) {
            throw new ArgumentOutOfRangeException("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        } else if (offset < data.length && offset >= 0) {
            if (dataEnd > data.length) {
                throw new ArgumentOutOfRangeException("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");
            } else {
                // Input bytes of this call not yet covered by packets; each write subtracts what
                // it covered, so a positive value at the end of input means a run is still open.
                int remaining = dataEnd - offset;
                while (dataEnd - offset > 0) {
                    if (!this.runStarted) {
                        this.runStart = offset;
                        this.runStarted = true;
                    }

                    if (!this.hasPreviousByte) {
                        this.previousByte = data[offset++];
                        this.hasPreviousByte = true;
                        ++this.rowPosition;
                    }

                    // Stops at the end of the input or the end of the row, whichever comes first;
                    // for example, rowWidth 10, rowPosition 4 and 20 bytes left give 6.
                    int count = MathUtils.min(dataEnd - offset, this.rowWidth - this.rowPosition);

                    for(int index = 0; index < count; ++index) {
                        byte current = data[offset++];
                        if ((this.previousByte & 255) == (current & 255)) {
                            ++this.repeatCount;
                            // On the third equal byte in a row, any pending literal is written
                            // through index offset-3, and the run restarts at offset-2 as a
                            // replicate.
                            if (this.repeatCount >= 2) {
                                if (this.runState == 1) {
                                    int written = this.writeLiteral(data, this.runStart, offset - 3);
                                    this.rowEncodedSize += written;
                                    remaining -= offset - this.runStart - 2;
                                    this.runStart = offset - 2;
                                }

                                this.runState = 2;
                            }
                        } else {
                            this.repeatCount = 0;
                            // A differing byte ends a replicate: runStart through offset-2 is
                            // written, and the new byte starts the next run with state unknown.
                            if (this.runState == 2) {
                                int written = this.writeReplicate(data[offset - 2], offset - this.runStart - 1);
                                this.rowEncodedSize += written;
                                remaining -= offset - this.runStart - 1;
                                this.runStart = offset - 1;
                                this.runState = 0;
                            } else {
                                this.runState = 1;
                            }
                        }

                        this.previousByte = current;
                    }

                    this.rowPosition += count;
                    // Writes the open run at the row end, or at the end of input while bytes are
                    // pending; runStart indexes this call's array, so no run is carried into the
                    // next call. State 0 or 1 is written as a literal.
                    if (this.rowPosition == this.rowWidth || offset == dataEnd && remaining > 0) {
                        int written;
                        if (this.runState != 0 && this.runState != 1) {
                            written = this.writeReplicate(data[offset - 1], offset - this.runStart);
                        } else {
                            written = this.writeLiteral(data, this.runStart, offset - 1);
                        }

                        this.runState = 0;
                        remaining -= offset - this.runStart;
                        this.rowEncodedSize += written;
                        this.runStarted = false;
                        if (this.rowPosition == this.rowWidth) {
                            this.repeatCount = 0;
                            this.lastHeaderIndex = -1;
                            this.hasPreviousByte = false;
                            this.rowPosition = 0;
                            // The short cast keeps only the low 16 bits of the row size.
                            ByteOrderUtils.writeShort((short)this.rowEncodedSize, this.rleTable, this.tablePosition);
                            this.tablePosition += 2;
                            --this.rowsRemaining;
                            this.rowEncodedSize = 0;
                            // The table is handed on when full or after the last row; the data
                            // buffer is handed on every rowsPerFlush rows and after the last row.
                            if (this.tablePosition == this.rleTableCapacity || this.rowsRemaining == 0) {
                                this.rleProcessor.process(this.rleTable, this.tablePosition);
                                this.tablePosition = 0;
                            }

                            ++this.rowCounter;
                            // Counts rows since the last data flush; with rowsPerFlush 8 the
                            // buffer goes out after rows 8, 16 and so on. A value of 0 or less
                            // never matches.
                            if (this.rowCounter == this.rowsPerFlush || this.rowsRemaining == 0) {
                                this.rowCounter = 0;
                                this.dataProcessor.process(this.dataBuffer, this.dataPosition);
                                this.dataPosition = 0;
                            }
                        }
                    }
                }

            }
        } else {
            throw new ArgumentOutOfRangeException("offset", "Expected offset inside the data.");
        }
    }

    /**
     * Writes two-byte packets of up to 128 repeats each and returns the bytes added; when the room
     * runs out, the buffer is handed on and writing resumes at index 0.
     */
    private int writeReplicate(byte value, int count) {
        int written = 0;
        // extend the previous replicate packet when it repeats the same value
        if (this.lastHeaderIndex >= 0 && this.dataBuffer[this.lastHeaderIndex + 1] == value) {
            byte previousLength = (byte)(~(this.dataBuffer[this.lastHeaderIndex] & 255));
            if ((previousLength & 255) < 127) {
                int merged = MathUtils.min((previousLength & 255) + count, 126);
                count -= merged - (previousLength & 255);
                this.dataBuffer[this.lastHeaderIndex] = (byte)(~merged);
            }
        }

        // Two bytes per started block of 128; for example, count 300 gives 3 packets, which is 6
        // bytes.
        int pending = (count + 127) / 128 * 2;
        int available = MathUtils.min(this.dataBuffer.length - this.dataPosition, pending);

        while(count > 0) {
            int packets = available / 2;

            for(int index = 0; index < packets; ++index) {
                int length = MathUtils.min(128, count);
                this.lastHeaderIndex = this.dataPosition;
                this.dataBuffer[this.dataPosition++] = (byte)(-(length - 1));
                this.dataBuffer[this.dataPosition++] = value;
                count -= length;
            }

            int packetBytes = packets * 2;
            written += packetBytes;
            if (count > 0) {
                pending -= packetBytes;
                this.dataProcessor.process(this.dataBuffer, this.dataPosition);
                this.dataPosition = 0;
                this.lastHeaderIndex = -1;
                available = MathUtils.min(this.dataBuffer.length, pending);
            }
        }

        return written;
    }

    /**
     * Copies data[start..end], with end inclusive, first topping up the previous literal packet to
     * header 127, then writing new packets of up to 128 bytes; returns the bytes added.
     */
    private int writeLiteral(byte[] data, int start, int end) {
        int written = 0;
        int count = end - start + 1;
        // extend the previous literal packet while it has room
        if (this.lastHeaderIndex >= 0 && (this.dataBuffer[this.lastHeaderIndex] & 255) < 127) {
            byte previousHeader = this.dataBuffer[this.lastHeaderIndex];
            int available = this.dataBuffer.length - this.dataPosition;
            byte mergedHeader = (byte)MathUtils.min((previousHeader & 255) + count, 127);
            int appended = (mergedHeader & 255) - (previousHeader & 255);
            // Without room, everything before the open packet is handed on and the packet is moved
            // to index 0 so it can keep growing; for example, header 4 means a 6-byte packet,
            // copied to indexes 0 to 5, and writing resumes at 6.
            if (available < appended) {
                this.dataProcessor.process(this.dataBuffer, this.lastHeaderIndex);

                // move the open packet to the start of the buffer
                for(int index = 0; index <= (previousHeader & 255) + 1; ++index) {
                    this.dataBuffer[index] = this.dataBuffer[this.lastHeaderIndex + index];
                }

                this.dataPosition = (previousHeader & 255) + 2;
                this.lastHeaderIndex = 0;
            }

            for(int index = 0; index < appended; ++index) {
                this.dataBuffer[this.dataPosition++] = data[start++];
            }

            written += appended;
            this.dataBuffer[this.lastHeaderIndex] = mergedHeader;
            count = end - start + 1;
        }

        while(count > 0) {
            int length = MathUtils.min(128, count);
            // If the packet does not fit, the buffer is handed on and the same packet is retried
            // in the emptied buffer.
            if (length + 1 <= this.dataBuffer.length - this.dataPosition) {
                this.lastHeaderIndex = this.dataPosition;
                this.dataBuffer[this.dataPosition++] = (byte)(length - 1);

                for(int index = 0; index < length; ++index) {
                    this.dataBuffer[this.dataPosition++] = data[start++];
                }

                count -= length;
                written += length + 1;
            } else {
                this.dataProcessor.process(this.dataBuffer, this.dataPosition);
                this.dataPosition = 0;
                this.lastHeaderIndex = -1;
            }
        }

        return written;
    }
}
