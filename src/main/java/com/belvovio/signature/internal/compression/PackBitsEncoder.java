package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing.callbacks.ByteWriter;
import com.belvovio.signature.internal.shared.imaging.core.internal.xmpexceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.raster2.ByteConverter;

/** 
 Compresses the rows with the PackBits algorithm.
 
*/
class PackBitsEncoder {
    /** 
     Indicates whether the buffers are allocated directly instead of through the allocator.
    */
    private static boolean useCache;

    /** 
     Indicates whether the buffers are allocated directly instead of through the allocator.
    */
    public static boolean isUseCache() {
        // When true, buffers are plain arrays of the exact requested size. Otherwise they come
        // from AllocatorFactory and their lengths are checked.
        return useCache;
    }

    public static void setUseCache(boolean value) {
        useCache = value;
    }

	/** 
     Represents the encoded data cache.
    */
    private final byte[] dataCache;

    /** 
     Represents the data cache position.
    */
    private int cachePosition;

    /** 
     Represents the processor that receives the encoded data.
    */
    private final ByteWriter dataBufferProcessor;

    public final ByteWriter getDataBufferProcessor() {
        return dataBufferProcessor;
    }

    /** 
     Represents the processor that receives the rle table.
    */
    private final ByteWriter rleBufferProcessor;

    public final ByteWriter getRleBufferProcessor() {
        return rleBufferProcessor;
    }

    /** 
     Represents the usable length of the rle table.
    */
    private final int rleTableLength;

    /** 
     Represents the encoded row lengths.
    */
    private final byte[] rleTable;

    /** 
     Represents the buffer size in rows.
    */
    private final int blockRows;

    /** 
     Represents the current run header index.
    */
    private int runHeaderIndex = -1;

    /** 
     Represents the previous byte value.
    */
    private byte previousByte;

    /** 
     Represents the number of repeated bytes in the row.
    */
    private int repeatCount;

    /** 
     Represents the encoded length of the current row.
    */
    private int rowEncodedLength;

    /** 
     Represents the value indicating whether the previous byte value is valid.
    */
    private boolean previousValid;

    /** 
     Value indicating that we are in the beginning of the row.
    */
    private boolean rowStarted;

    /** 
     Current run pack mode.
    */
    private int runState = PackBitsMode.UNKNOWN;

    /** 
     Represents the row width.
    */
    private final int rowWidth;

    /** 
     Represents the current column of the row.
    */
    private int columnIndex;

    /** 
     Represents the number of buffered rows.
    */
    private int rowsInBlock;

    /** 
     Represents the start offset of the current run.
    */
    private int rowStart;

    /** 
     Represents the current rle table position.
    */
    private int rleTablePosition;

    /** 
     Calculates the data cache size.
     
     @param rowWidth Width of a row.
     @param rows Number of rows to evaluate.
     
     @return Cache size.
    */
    public static int calculateCacheSize(int rowWidth, int rows) {
        // Reserves two bytes per input byte. Example: width 100 and 4 rows gives 800.
        return (rowWidth * 2) * rows;
    }

    /** 
     Represents the number of remaining rows.
    */
    private int remainingRows;

    /** 
     Creates a new PackBits encoder.
     
     @param dataCacheSize Size of the data cache.
     @param rowWidth Width of the row.
     @param rowsPerCacheBlock Specifies how many rows can be written in the cache.
     @param rowCount Total image row count.
     @param dataBufferProcessor The processor for the encoded data.
     @param rleBufferProcessor The processor for the rle table.
    */
    public PackBitsEncoder(long dataCacheSize, int rowWidth, int rowsPerCacheBlock, int rowCount, ByteWriter dataBufferProcessor, ByteWriter rleBufferProcessor) {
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

        // The cache is handed to dataBufferProcessor after exactly this many completed rows.
        this.blockRows = rowsPerCacheBlock;
        this.dataBufferProcessor = dataBufferProcessor;
        this.rleBufferProcessor = rleBufferProcessor;
        this.rowWidth = rowWidth;

        remainingRows = rowCount;

        // Each row takes two table bytes, a big-endian 16-bit encoded length.
        if (useCache) {
            dataCache = new byte[(int) dataCacheSize];

            // Allocate memory for the strip bytecounts
            rleTable = new byte[rowCount * 2];
            rleTableLength = rleTable.length;
            return;
        }

        dataCache = AllocatorFactory.get(0).create((int) dataCacheSize);

        // Ensure that the buffer is large enough to save at least one row.
        int minimalCacheSize = MathUtil.min(129, rowWidth + 1);
        // The cache must hold one row plus a header byte, capped at 129.
        if (dataCache.length < minimalCacheSize) {
            throw new FormatException2("Cannot continue execution. The buffer allocated for data cache is too small to continue.");
        }

        // Allocate memory for the strip bytecounts
        rleTable = AllocatorFactory.get(0).create(rowCount * 2);

        // Ensure that the buffer allocated for the rle table cache is not empty
        rleTableLength = ((rleTable.length / 2) * 2);
        // Rounded down to even so every entry stays whole. Example: 7 allocated bytes give 6
        // usable.
        if ((rleTableLength == 0)) {
            throw new FormatException2("Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
        }
    }

    /** 
     Performs packbit encoding.
     
     @param data The data buffer.
     @param offset The starting offset in the buffer.
     @param dataEnd The end index in the buffer (exclusive).
    */
    public final void encode(byte[] data, int offset, int dataEnd) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        if ((dataEnd - offset) <= 0) {
            throw new ArgumentOutOfRangeException2("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        }
        if ((offset >= data.length) || (offset < 0)) {
            throw new ArgumentOutOfRangeException2("offset", "Expected offset inside the data.");
        }
        if (dataEnd > data.length) {
            throw new ArgumentOutOfRangeException2("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");
        }

        // Input bytes of this call not yet covered by a written run; used to flush a partial row
        // at the end of the call.
        int remaining = dataEnd - offset;
        // We work until we have no data to process.
        while ((dataEnd - offset) > 0) {
            // Store the start of the row, if we're starting it.
            if (!rowStarted) {
                // Row state persists between calls, so one row may span several encode calls.
                rowStart = offset;
                rowStarted = true;
            }

            // Load the first byte of the row to encode.
            if (!previousValid) {
                // The first byte of a row only primes previousByte; it still counts toward
                // columnIndex.
                previousByte = data[offset++];
                previousValid = true;
                columnIndex++;
            }

            // Limited both by the data left in this call and by what remains of the current row.
            int count = MathUtil.min(dataEnd - offset, rowWidth - columnIndex);

            // Cycle in all unprocessed elements to define, how many of them are repetitive.
            for (int i = 0; i < count; i++) {
                byte item = data[offset++];
                if (previousByte == item) {
                    ++repeatCount;
                    // If there were three or more equal bytes, we're in the Replicated-Run mode
                    if (repeatCount >= 2) {
                        // If there was a Literal Run, write it down.
                        if (runState == PackBitsMode.LITERAL) {
                            // repeatCount 2 means three equal bytes at offset-3..offset-1. The
                            // literal run ends at offset-3 and the replicate run starts at
                            // offset-2.
                            int addLength = writeLiteralRun(data, rowStart, offset - 3);
                            rowEncodedLength += addLength;

                            remaining -= ((offset - rowStart) - 2);
                            rowStart = offset - 2;
                        }
                        runState = PackBitsMode.REPLICATE;
                    }
                } // If the current byte differs from the previous.
                else {
                    repeatCount = 0;
                    // If there was a Replicate Run, write it down.
                    if (runState == PackBitsMode.REPLICATE) {
                        // The repeated byte sits at offset-2. The run covers rowStart up to, but
                        // not including, the differing byte at offset-1.
                        int addLength = writeReplicateRun(data[offset - 2], (offset - rowStart) - 1);
                        rowEncodedLength += addLength;

                        remaining -= ((offset - rowStart) - 1);
                        rowStart = offset - 1;
                        runState = PackBitsMode.UNKNOWN;
                    } // Other way we're going to start Literal-Run
                    else {
                        runState = PackBitsMode.LITERAL;
                    }
                }

                // Swaps appropriate values for the current and the previous values.
                previousByte = item;
            }

            columnIndex += count;
            // If we got the last row bytes, it's time to flush it to the data stream.
            if (columnIndex == rowWidth || (offset == dataEnd && remaining > 0)) {
                // Reached at row end, or when this call's data ends mid-row with unwritten bytes.
                int addLength;
                // In the Replicated-Mode flush the replicated run, otherwise flush a literal run.
                if (runState == PackBitsMode.UNKNOWN || runState == PackBitsMode.LITERAL) {
                    addLength = writeLiteralRun(data, rowStart, offset - 1);
                } else {
                    addLength = writeReplicateRun(data[offset - 1], offset - rowStart);
                }

                runState = PackBitsMode.UNKNOWN;
                remaining -= (offset - rowStart);
                rowEncodedLength += addLength;

                // The next chunk starts a new run at its own offset, while previousByte and
                // columnIndex carry on within the row.
                rowStarted = false;

                // If we've finished processing the current row.
                if (columnIndex == rowWidth) {
                    // Set all the values to zero for Rle processing.
                    repeatCount = 0;
                    runHeaderIndex = -1;
                    previousValid = false;
                    columnIndex = 0;

                    // Only the low 16 bits of the row length are stored.
                    ByteConverter.writeBigEndian((short) rowEncodedLength, rleTable, rleTablePosition);
                    rleTablePosition += 2;
                    remainingRows--;
                    rowEncodedLength = 0;
                    // The table goes out when full or after the last row, then it is refilled from
                    // its start.
                    if (rleTablePosition == rleTableLength || remainingRows == 0) {
                        rleBufferProcessor.write(rleTable, rleTablePosition);
                        rleTablePosition = 0;
                    }

                    rowsInBlock++;

                    // Flush the cache when full or after the last row.
                    if (rowsInBlock == blockRows || remainingRows == 0) {
                        rowsInBlock = 0;
                        dataBufferProcessor.write(dataCache, cachePosition);
                        cachePosition = 0;
                    }
                }
            }
        }
    }

	/** 
     Writes the Replicate Run to the buffer.
     
     @param byteToWrite Represents the byte to write.
     @param length Represents the run length.
     
     @return Total amount of bytes that was written to the temporary buffers.
    */
    private int writeReplicateRun(byte byteToWrite, int length) {
        // Check if the previous run was also replicated and use it if it has identical byte value.
        if (runHeaderIndex >= 0 && dataCache[runHeaderIndex + 1] == byteToWrite) {
            // Extends the previous run if its next cache byte equals byteToWrite. Headers are
            // complemented, the merged count is capped at 126, and only the rest becomes new runs.
            byte header = (byte) ~(dataCache[runHeaderIndex] & 0xFF);
            if ((header & 0xFF) < 127) {
                int merged = MathUtil.min((header & 0xFF) + length, 126);
                length -= merged - (header & 0xFF);

                dataCache[runHeaderIndex] = (byte) ~merged;
            }
        }

        // Each run of up to 128 bytes takes two bytes in the cache.
        int allocatedSize = (length + 127) / 128 * 2;
        // Example: length 300 needs (300+127)/128 = 3 runs, so 6 bytes.
        int i = 0;
        int sizeInCache = MathUtil.min(dataCache.length - cachePosition, allocatedSize);

        while (length > 0) {
            int pages = sizeInCache / 2;
            for (int j = 0; j < pages; j++) {
                int countSize = MathUtil.min(128, length);
                runHeaderIndex = cachePosition;
                // The header is minus (count-1): 128 gives -127 and 3 gives -2.
                dataCache[cachePosition++] = (byte) -(countSize - 1);
                dataCache[cachePosition++] = byteToWrite;
                length -= countSize;
            }

            int pageBytes = pages * 2;
            i += pageBytes;

            if (length > 0) {
                // The cache is full: flush it and continue from its beginning.
                allocatedSize -= pageBytes;
                dataBufferProcessor.write(dataCache, cachePosition);
                cachePosition = 0;
                // No merging is allowed into a run that has already been flushed.
                runHeaderIndex = -1;
                sizeInCache = MathUtil.min(dataCache.length, allocatedSize);
            }
        }
        // Counts only bytes of new runs, not counts merged into an earlier header.
        return i;
    }

    /** 
     Writes the Literal Run to the buffer.
     
     @param data Represents the data to write.
     @param start The run starting index.
     @param end The run ending index (inclusive).
     
     @return Total amount of bytes that was written to the temporary buffers.
    */
    private int writeLiteralRun(byte[] data, int start, int end) {
        int sizeWritten = 0;
        // Get the length of the run.
        int length = (end - start) + 1;
        // Extend the previous literal run if it still has room.
        if (runHeaderIndex >= 0 && (dataCache[runHeaderIndex] & 0xFF) < 127) {
            // Only a previous header below 127, read unsigned, is extended, up to 127.
            byte runHeader = dataCache[runHeaderIndex];
            // We can write up to 127 values in one run.
            // Calculate how many free bytes we have to allocate.
            int allocationSize = dataCache.length - cachePosition;
            // If the extension does not fit, everything before the run is flushed and the run,
            // header plus data, is moved to the cache start.
            int runByteCount = MathUtil.min((runHeader & 0xFF) + length, 127);

            // If we don't have enough space, we're writing down everything before the run and move the run to the start of the buffer.
            if (allocationSize < (runByteCount - (runHeader & 0xFF))) {
                // Store the information into the stream
                dataBufferProcessor.write(dataCache, runHeaderIndex);

                // Move the current run to the beginning of the cache.
                for (int i = 0; i <= (runHeader & 0xFF) + 1; i++) {
                    dataCache[i] = dataCache[runHeaderIndex + i];
                }

                // Set pointers.
                cachePosition = (runHeader & 0xFF) + 2;
                runHeaderIndex = 0;
            }

            // Append the bytes to the run.
            for (int i = 0; i < (runByteCount - (runHeader & 0xFF)); i++) {
                dataCache[cachePosition++] = data[start++];
            }

            sizeWritten += runByteCount - (runHeader & 0xFF);

            dataCache[runHeaderIndex] = (byte) runByteCount;
            // Recomputed from the advanced start; whatever did not fit the extension becomes new
            // runs.
            length = (end - start) + 1;
        }

        while (length > 0) {
            // Which portion to write
            int portionSize = MathUtil.min(128, length);

            // Check if the header and the portion fit into the cache.
            if ((portionSize + 1) <= dataCache.length - cachePosition) {
                // Write the header.
                runHeaderIndex = cachePosition;
                // Portions are up to 128 bytes with header portion-1 (0..127). If one does not
                // fit, the cache is flushed and the portion retried.
                dataCache[cachePosition++] = (byte) ((portionSize - 1));

                for (int i = 0; i < portionSize; i++) {
                    dataCache[cachePosition++] = data[start++];
                }

                length -= portionSize;
                sizeWritten += portionSize + 1;
            } else {
                dataBufferProcessor.write(dataCache, cachePosition);
                cachePosition = 0;
                runHeaderIndex = -1;
            }
        }

        // Counts header plus data for new runs, but only the data for an extension.
        return sizeWritten;
    }
}
