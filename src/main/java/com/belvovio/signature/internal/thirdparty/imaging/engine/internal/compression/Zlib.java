package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.compression;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

/**
 * Represents a zlib compression/decompression library wrapper.
 */
class Zlib
{
    /**
     * Compress compress data with specified compression level
     *
     * @param data  Data to compress
     * @param level Compression level [0...9]
     * @return Compressed data
     *
     * @throws IOException Error occurred during compression.
     */
    public static byte[] deflate(byte[] data, int level) throws IOException
    {
        Deflater deflater = new Deflater(level);
        deflater.setInput(data);

        // The input length is only an initial capacity; the stream grows as needed.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);

        // finish() must come before the loop. Without it finished() never becomes true and the
        // loop does not end.
        deflater.finish();
        byte[] buffer = new byte[1024];
        while (!deflater.finished())
        {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Compresses data by chunk with gived compression method.
     *
     * @param data  Data to compress.
     * @param level Compression level.
     * @return Compressed data
     * @throws IOException Error occurred during compression.
     */
    public static byte[] deflateChunked(byte[] data, int level) throws IOException
    {
        Deflater deflater = new Deflater(level);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);

        DeflaterOutputStream deflaterOnputData = new DeflaterOutputStream(outputStream, deflater);

        // Input is fed in 1024-byte slices, and the last slice is shortened. For example, 2500
        // bytes go in as 1024, 1024 and 452.
        int chunkSize = 1024;
        for (int index = 0; index < data.length; index += chunkSize)
        {
            if (index + chunkSize > data.length)
                chunkSize = data.length - index;

            deflaterOnputData.write(data, index, chunkSize);
        }

        // finish() writes the trailer before close; toByteArray is read only after both.
        deflaterOnputData.finish();
        deflaterOnputData.close();
        return outputStream.toByteArray();
    }

    /**
     * Compress compress data with specified compression level
     *
     * @param data  Data to compress
     * @param level Compression level [0...9]
     * @return Compressed data
     *
     * @throws IOException Error occurred during compression.
     */
    public static byte[] deflateRaw(byte[] data, int level) throws IOException
    {
        // Produces zlib output, then strips it to raw deflate data.
        byte[] buffer = deflate(data, level);
        int writed = buffer.length;

        // This drops the 2-byte zlib header and the 4-byte Adler-32 trailer. For example, 40 bytes
        // written keep the 34 bytes starting at offset 2.
        byte[] result = new byte[writed - 6];
        System.arraycopy(buffer, 2, result, 0, writed - 6);

        return result;
    }

    /**
     * Decompress gived data.
     *
     * @param data Data to decompress.
     * @return The decompressed data.
     *
     * @throws IOException         Error occurred during compression.
     * @throws DataFormatException Source data contains error.
     */
    public static byte[] inflate(byte[] data) throws IOException, DataFormatException
    {
        // Expects zlib-wrapped input, header included, and reads until the stream-end marker.
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];
        while (!inflater.finished())
        {
            int count = inflater.inflate(buffer);
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                throw new DataFormatException("Incomplete compressed data");
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }
}
