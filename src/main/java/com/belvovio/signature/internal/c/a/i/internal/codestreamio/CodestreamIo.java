package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.c.a.i.fileformats.jpeg2000.Jpeg2000CustomException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.i.internal.binary.converters.BigEndian;
import com.belvovio.signature.internal.c.a.i.internal.binary.converters.ByteUtils;
import com.belvovio.signature.internal.c.a.i.internal.codestreamcore.Jpeg2000Constants;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;

/**
 * Codestream I/O helper operations.
 */
public final class CodestreamIo {

    // Private constructor to prevent instantiation
    private CodestreamIo() {
    }

    /**
     * Reads an integer value from the provided buffer starting at the given offset.
     * If fewer than 4 bytes remain, the available bytes are copied in reverse order into a
     * scratch buffer and converted from there; otherwise the value is read directly from the buffer.
     *
     * @param buffer Source byte buffer
     * @param startOffset Starting offset in the buffer
     * @param remainingLength Number of bytes remaining in the buffer from the offset
     * @return the value read
     */
    public static long readBigEndianLong(byte[] buffer, long startOffset, long remainingLength) {
        long result;
        // Reading 4 bytes straight from the buffer here could run past the data, so the available
        // tail is staged in scratch instead. For example, remainingLength 2 at offset 10 puts
        // buffer[10] in scratch[1] and buffer[11] in scratch[0].
        if (remainingLength < 4) {
            byte[] scratch = new byte[4];
            // Copy the available bytes in reverse order
            int bytesToRead = (int) remainingLength;
            int scratchIndex = bytesToRead;
            int sourceIndex = (int) startOffset;
            // Post-decrement fills scratch from the highest index down while the source index
            // climbs, which reverses the byte order. With remainingLength 0 the loop body never
            // runs.
            while (scratchIndex-- > 0) {
                scratch[scratchIndex] = buffer[sourceIndex];
                sourceIndex++;
            }
            // The reversed staging is paired with ByteUtils here rather than BigEndian; change the
            // two together or the value read changes.
            result = ByteUtils.toUInt32(scratch, 0);
        } else {
            // The offset is narrowed to int because it indexes a Java array; only the low 32 bits
            // of startOffset are used.
            result = BigEndian.toUInt32(buffer, (int) startOffset);
        }

        return result;
    }

    /**
     * Reads a single-precision floating point value from the provided buffer starting at the given offset.
     *
     * @param buffer Source byte buffer
     * @param offset Starting offset in the buffer
     * @return 32-bit float value
     */
    public static float readFloat(byte[] buffer, long offset) {
        float result;
        // Same int narrowing of the offset as in readBigEndianLong.
        result = BigEndian.toSingle(buffer, (int) offset);
        return result;
    }

    /**
     * Reads a double-precision floating point value from the provided buffer starting at the given offset.
     *
     * @param buffer Source byte buffer
     * @param offset Starting offset in the buffer
     * @return 64-bit double value
     */
    public static double readDouble(byte[] buffer, long offset) {
        double result;
        result = BigEndian.toDouble(buffer, (int) offset);

        return result;
    }

    /**
     * Validates that the provided reader and stream objects are non-null.
     *
     * @param reader The decoding context (reader) to validate
     * @param stream The extension base (stream) to validate
     * @return Always true
     * @throws ArgumentNullException If either reader or stream is null
     */
    public static boolean checkReaderAndStream(DecodingContext reader, ExtensionBase stream) {
        // This never returns false, because a null argument throws instead. Callers can use the
        // result as a plain guard.
        boolean isValid;

        if (reader == null) {
            throw new ArgumentNullException("rdr");
        }

        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        isValid = true;
        return isValid;
    }

    /**
     * Calculates the number of bytes remaining in a stream based on its total length and current offset.
     * Guards against invalid configurations where the offset is negative or exceeds the total length.
     *
     * @param stream The stream to calculate the remaining bytes for
     * @return The number of bytes remaining in the stream, or 0 if the length is not positive
     */
    public static long remainingLength(ExtensionBase stream) {
        long remaining;

        // The negative-offset check comes first, so the next check always compares the length
        // against a non-negative offset.
        if (stream.getOffset() < 0) {
            throw new Jpeg2000CustomException("Stream offset can not be negative");
        }

        if (stream.getLength() < stream.getOffset()) {
            throw new Jpeg2000CustomException("User data length can not be smaller than bytes offset");
        }

        // Once both checks pass, the result is never negative. For example, length 100 and offset
        // 30 give 70, and length 0 gives 0.
        remaining = (stream.getLength() > 0) ? (stream.getLength() - stream.getOffset()) : 0;

        return remaining;
    }

    /**
     * Reads data from a packet stream into a destination buffer.
     * Copies directly from the available buffered data when possible, otherwise loads further chunks.
     *
     * @param stream The source stream to read from
     * @param destination The destination buffer to write data into
     * @param destinationOffset Array containing the current write position (passed by reference)
     * @param remainingBytes The maximum number of bytes to read
     * @return The number of bytes read, or 0xFFFFFFFE if the end of the data was reached with nothing read
     */
    public static long readPacketData(ExtensionBase stream, byte[] destination, long[] destinationOffset, long remainingBytes) {
        int copyStart;
        long totalBytesRead;

        totalBytesRead = 0;

        // Fast path: the whole request is already buffered, so one copy is made and position,
        // offset and remaining all advance by the same count.
        if (stream.getAvailable() >= remainingBytes) // The whole chunk is in the available data
        {
            // Direct byte-to-byte copy from available buffer
            copyStart = (int) stream.getPosition();
            System.arraycopy(stream.getBuffer(), copyStart, destination, (int) destinationOffset[0], (int) remainingBytes);

            // Update stream state
            stream.setPosition(stream.getPosition() + remainingBytes);
            // Counts are handled as unsigned 32-bit values, and the masks make the subtraction
            // wrap like an unsigned int. For example, 10 available minus a 4-byte request leaves
            // 6.
            stream.setRemaining((stream.getAvailable() & 0xFFFFFFFFL) - (remainingBytes & 0xFFFFFFFFL) & 0xFFFFFFFFL);
            totalBytesRead = remainingBytes & 0xFFFFFFFFL;
            stream.setOffset(stream.getOffset() + remainingBytes);

            return totalBytesRead;
        } else // Not enough available data
        {
            // FLAG_BIT_4 is set once loadChunk has reported the end of the codestream. No further
            // chunk is loaded; only the bytes still buffered are handed back.
            if ((stream.getFlags() & Jpeg2000Constants.FLAG_BIT_4) == Jpeg2000Constants.FLAG_BIT_4) // End of codestream reached
            {
                totalBytesRead = stream.getAvailable() & 0xFFFFFFFFL;
                copyStart = (int) stream.getPosition();
                System.arraycopy(stream.getBuffer(), copyStart, destination, (int) destinationOffset[0], (int) stream.getAvailable());

                // Update stream state
                stream.setPosition(stream.getPosition() + stream.getAvailable());
                stream.setOffset(stream.getOffset() + stream.getAvailable());
                stream.setRemaining(0);

                // 4294967294L (0xFFFFFFFE) is the value returned when nothing could be read.
                // Callers must test for it before treating the result as a byte count.
                return (totalBytesRead & 0xFFFFFFFFL) > 0 ? totalBytesRead : 4294967294L;
            }

            // Any partly buffered data is drained first. The loop below then loads chunks for the
            // shortfall.
            if (stream.getAvailable() > 0) {
                totalBytesRead = stream.getAvailable() & 0xFFFFFFFFL;

                // Copy available data from buffer
                copyStart = (int) stream.getPosition();
                System.arraycopy(stream.getBuffer(), copyStart, destination, (int) destinationOffset[0], (int) stream.getAvailable());

                // Update state after copy
                stream.setRemaining(stream.getNextRemaining());
                stream.setPosition(stream.getNextPosition());
                destinationOffset[0] = (destinationOffset[0] & 0xFFFFFFFFL) + (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                remainingBytes = (remainingBytes & 0xFFFFFFFFL) - (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                stream.setOffset(stream.getOffset() + stream.getAvailable());
                stream.setRemaining(0);
            } else {
                stream.setRemaining(stream.getNextRemaining());
                stream.setPosition(stream.getNextPosition());
            }

            // Loop to read chunks until target is reached or end of codestream
            boolean shouldBreak;
            long currentTotal;
            do {
                // The helper reports its results through one-element arrays. They are copied back
                // after each call, so the next iteration sees the updated counts.
                long[] remainingBytesRef = new long[]{remainingBytes};
                long[] totalBytesReadRef = new long[]{totalBytesRead};
                long[] currentTotalRef = new long[]{0};
                shouldBreak = readPacketChunk(stream, destination, destinationOffset, remainingBytesRef, totalBytesReadRef, currentTotalRef);
                remainingBytes = remainingBytesRef[0];
                totalBytesRead = totalBytesReadRef[0];
                currentTotal = currentTotalRef[0];
            } while (!shouldBreak);

            // This is only the last helper call's currentTotal: either the running byte total or
            // the end sentinel.
            return currentTotal;
        }
    }

    /**
     * Helper method to process a single chunk during data reading.
     */
    private static boolean readPacketChunk(ExtensionBase stream, byte[] destination, long[] destinationOffset, long[] remainingBytes, long[] totalBytesRead, long[] currentTotal) {
        // This returns true when the request is satisfied or the codestream has ended, and false
        // when bytes are still owed and the caller must call again. currentTotal is set only when
        // true is returned.
        int copyStart;
        byte[][] dataPtr = new byte[1][];

        currentTotal[0] = 0;


        // A request smaller than one chunk loads a full chunk into the stream's buffer, leaving
        // the surplus buffered for later reads. A larger request loads exactly the remaining
        // count.
        if ((remainingBytes[0] & 0xFFFFFFFFL) < (stream.getChunkSize() & 0xFFFFFFFFL)) {
            // Load a new chunk
            stream.setRemaining(stream.loadChunk(dataPtr, stream.getChunkSize()));
            stream.setBuffer(dataPtr[0]);
            stream.setChunk(dataPtr[0]);
            stream.setStart(0);
            stream.setPosition(0);

            // loadChunk reports the end of the codestream with 0xFFFFFFFE. Setting FLAG_BIT_4
            // makes later readPacketData calls take the end path without loading again.
            if ((stream.getAvailable() & 0xFFFFFFFFL) == 4294967294L) {
                stream.setRemaining(0);
                stream.setFlags(stream.getFlags() | Jpeg2000Constants.FLAG_BIT_4);
                // If earlier iterations already copied bytes, that count is returned instead of
                // the sentinel.
                currentTotal[0] = (totalBytesRead[0] & 0xFFFFFFFFL) > 0 ? totalBytesRead[0] : 4294967294L;
                return true; // Exit loop
            } else {
                if ((stream.getAvailable() & 0xFFFFFFFFL) >= (remainingBytes[0] & 0xFFFFFFFFL)) {
                    totalBytesRead[0] = (totalBytesRead[0] & 0xFFFFFFFFL) + (remainingBytes[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL;

                    // Copy data from chunk to destination
                    copyStart = (int) stream.getPosition();
                    System.arraycopy(stream.getBuffer(), copyStart, destination, (int) destinationOffset[0],
                            (int) remainingBytes[0]);

                    stream.setPosition(stream.getPosition() + remainingBytes[0]);
                    stream.setRemaining((stream.getAvailable() & 0xFFFFFFFFL) - (remainingBytes[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL);
                    stream.setOffset(stream.getOffset() + remainingBytes[0]);
                    currentTotal[0] = totalBytesRead[0];
                    return true; // Exit loop
                } else {
                    totalBytesRead[0] = (totalBytesRead[0] & 0xFFFFFFFFL) + (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;

                    // Copy data from chunk to destination
                    copyStart = (int) stream.getPosition();
                    System.arraycopy(stream.getBuffer(), copyStart, destination, (int) destinationOffset[0],
                            (int) stream.getAvailable());

                    stream.setRemaining(stream.getNextRemaining());
                    stream.setPosition(stream.getNextPosition());

                    destinationOffset[0] = (destinationOffset[0] & 0xFFFFFFFFL) + (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    remainingBytes[0] = (remainingBytes[0] & 0xFFFFFFFFL) - (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    stream.setOffset(stream.getOffset() + stream.getAvailable());
                    stream.setRemaining(0);
                }
            }
        } else {
            // Direct read from stream
            stream.setRemaining(stream.loadChunk(dataPtr, remainingBytes[0]));

            if ((stream.getAvailable() & 0xFFFFFFFFL) == 4294967294L) {
                stream.setRemaining(0);
                stream.setFlags(stream.getFlags() | Jpeg2000Constants.FLAG_BIT_4);
                currentTotal[0] = (totalBytesRead[0] & 0xFFFFFFFFL) > 0 ? totalBytesRead[0] : 4294967294L;
                return true; // Exit loop
            } else {
                // Copy data to destination
                System.arraycopy(dataPtr[0], 0, destination, (int) destinationOffset[0], (int) stream.getAvailable());

                if ((stream.getAvailable() & 0xFFFFFFFFL) >= (remainingBytes[0] & 0xFFFFFFFFL)) {
                    totalBytesRead[0] = (totalBytesRead[0] & 0xFFFFFFFFL) + (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;

                    stream.setOffset(stream.getOffset() + stream.getAvailable());

                    stream.setRemaining(stream.getNextRemaining());
                    stream.setPosition(stream.getNextPosition());

                    stream.setRemaining(0);

                    currentTotal[0] = totalBytesRead[0];

                    return true; // Exit loop
                } else {
                    totalBytesRead[0] = (totalBytesRead[0] & 0xFFFFFFFFL) + (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    stream.setRemaining(stream.getNextRemaining());
                    stream.setPosition(stream.getNextPosition());
                    destinationOffset[0] = (destinationOffset[0] & 0xFFFFFFFFL) + (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    remainingBytes[0] = (remainingBytes[0] & 0xFFFFFFFFL) - (stream.getAvailable() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    stream.setOffset(stream.getOffset() + stream.getAvailable());
                    stream.setRemaining(0);
                }
            }
        }

        // Some bytes were copied but the request is not yet satisfied.
        return false; // Continue loop
    }

    /**
     * Adds a new entry to the tile index for a specific tile, growing the entry array by 100 when it is full.
     * For start-of-tile markers the offset is also recorded in the tile's marker array.
     *
     * @param tileNumber The index of the tile to add an entry to
     * @param index The codestream index containing the tile information
     * @param code The 16-bit JPEG 2000 marker code
     * @param offset The absolute offset of the marker in the stream
     * @param length The length of the marker
     * @return Always true
     * @throws NullReferenceException If the codestream index or tile information is null
     */
    public static boolean addTileIndexEntry(long tileNumber, ShapePathRenderer index, long code, long offset, long length) {
        // getCount() is the number of entries in use, and getDataOffset() is treated as the
        // capacity of the segments array.
        boolean result;


        if (index == null) {
            throw new NullReferenceException("codestream index");
        }

        CodestreamHeader[] tization = index.getTiles();

        if (tization == null) {
            throw new NullReferenceException("Tile Index");
        }

        // Only the low 32 bits of tileNumber are used as the tile index.
        int tileNo = (int) tileNumber;

        // Get data offset
        int dataOffset = tization[tileNo].getCount();
        // The array grows in steps of 100 when the next slot would pass the capacity. For example,
        // count 100 with capacity 100 raises the capacity to 200 and resizes segments to 200.
        if (dataOffset + 1 > (tization[tileNo].getDataOffset() & 0xFFFFFFFFL)) {
            // Expand 'data' list
            tization[tileNo].setDataOffset(
                    100 + (tization[tileNo].getDataOffset() & 0xFFFFFFFFL) & 0xFFFFFFFFL);

            // Resize array
            index.getTiles()[tileNo].setSegments(
                    ArrayUtils.resizeArray(index.getTiles()[tileNo].getSegments(),
                            (int) tization[tileNo].getDataOffset()));

            // The tile array is read again after the resize, so the accesses below see the
            // replaced segments array.
            tization = index.getTiles();
        }

        CffEncodingTable[] data = tization[tileNo].getSegments();
        // An existing entry object in the slot is overwritten in place; a null slot gets a new
        // one.
        if (data[dataOffset] == null) {
            data[dataOffset] = new CffEncodingTable();
        }
        // Marker codes such as 0xFF90 do not fit a signed short and are stored as negative values.
        // Mask with 0xFFFF before comparing them with the marker constants.
        data[dataOffset].setCode((short) code);
        data[dataOffset].setOffset(offset & 0xFFFFFFFFL);
        data[dataOffset].setLength((int) length);

        // The count advances only after the entry is fully written.
        tization[tileNo].setCount(dataOffset + 1);

        // Update marker information
        if (code == Jpeg2000Constants.MARKER_SOT) {
            // For start-of-tile markers the slot comes from getEndY(). A null marker array skips
            // the recording.
            int sot = (int) tization[tileNo].getEndY();
            ShadingResource[] markerBuffer = tization[tileNo].getMarkers();
            if (markerBuffer != null) {
                if (markerBuffer[sot] == null) {
                    markerBuffer[sot] = new ShadingResource();
                }
                markerBuffer[sot].setValue(offset);
            }
        }

        // This never returns false; failures throw instead.
        result = true;
        return result;
    }



}
