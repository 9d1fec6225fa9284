/*
 * Finds one named entry in a PAK archive stream by reading it front to back: a 3-byte "PAK" tag,
 * an 8-byte version, a 4-byte entry count, then per entry a 4-byte name length, the UTF-8 name, a
 * 4-byte data length and the data. The first entry whose name matches is copied into memory and
 * decompressed through CompressionStream; earlier entries are passed over with seek. Reading
 * advances the source stream, so findEntry expects it positioned at the archive start.
 */
package com.belvovio.signature.internal.pak;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.compression.CompressionStream;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class PakReader
{
    /**
     * Returns null when no entry matches; throws IllegalArgumentException on a wrong tag or a
     * negative length.
     */
    public static PakEntry findEntry(ColorSpace2 stream, String name)
    {
        // MAGIC STRING HEADER
        final String extensionHeader = "PAK";
        byte[] headerBytes = new byte[extensionHeader.length()];
        stream.read(headerBytes, 0, extensionHeader.length());
        String headerString = AsciiEncoding.getAscii().getString(headerBytes);
        if (!StringUtils.areEqual(extensionHeader, headerString))
        {
            throw new IllegalArgumentException("unknown format");
        }

        // LOCAL VERSION (read but not used)
        final int versionLength = 8;
        byte[] versionBytes = new byte[versionLength];
        stream.read(versionBytes, 0, versionLength);
        BitConverter2.toInt64(versionBytes, 0);

        // NUMBER OF ITEMS
        final int numberOfItemsLength = 4;
        byte[] numberOfItemsBytes = new byte[numberOfItemsLength];
        stream.read(numberOfItemsBytes, 0, numberOfItemsLength);
        int numberOfItems = BitConverter2.toInt32(numberOfItemsBytes, 0);

        // read entries
        for (int i = 0; i < numberOfItems; i++)
        {
            final int fileNameLengthLength = 4;
            byte[] fileNameLengthBytes = new byte[fileNameLengthLength];
            stream.read(fileNameLengthBytes, 0, fileNameLengthLength);
            int fileNameLength = BitConverter2.toInt32(fileNameLengthBytes, 0);
            if (fileNameLength < 0)
            {
                throw new IllegalArgumentException("unknown format");
            }

            // FILE NAME
            byte[] fileNamePadding = new byte[fileNameLength];
            stream.read(fileNamePadding, 0, fileNameLength);
            String fileName = AsciiEncoding.getUtf8().getString(fileNamePadding);

            // DATA LENGTH
            final int entityLength = 4;
            byte[] entityLengthBytes = new byte[entityLength];
            stream.read(entityLengthBytes, 0, entityLength);
            int dataLength = BitConverter2.toInt32(entityLengthBytes, 0);
            if (dataLength < 0)
            {
                throw new IllegalArgumentException("unknown format");
            }

            // Only the first entry with a matching name is returned; later entries with the same
            // name are never reached.
            if (StringUtils.areEqual(name, fileName))
            {
                ColorSpace2 entryStream = extractEntry(stream, dataLength);
                PakEntry result = new PakEntry(fileName, entryStream);
                return result;
            }
            // Keeps the stream aligned on the next entry's length field without decompressing the
            // passed-over data.
            skipBytes(stream, dataLength);
        }
        return null;
    }

    /**
     * Two steps: copyExact pulls exactly length compressed bytes into a buffer, which is rewound
     * and decompressed by copyStream into a second buffer, rewound so callers read from the start.
     * The source stream is left just past this entry.
     */
    private static ColorSpace2 extractEntry(ColorSpace2 stream, int length)
    {
        MemoryStream2 outputStream = new MemoryStream2(length);
        copyExact(stream, outputStream, length);
        outputStream.setPosition(0);
        MemoryStream2 data = new MemoryStream2(length);
        try
        {
            copyStream(outputStream, data);
        }
        finally
        {
            outputStream.close();
        }
        data.setPosition(0);
        return data;
    }

    private static void skipBytes(ColorSpace2 stream, int count)
    {
        stream.seek(count, 1);
    }

    private static void copyStream(ColorSpace2 source, ColorSpace2 target)
    {
        // The compression stream is closed in finally even if a read or write fails; the loop ends
        // once read returns 0 or less.
        ColorSpace2 stream = new CompressionStream(source, 1, true);
        try
        {
            byte[] buffer = new byte[0x10000];
            int nRead;
            while ((nRead = stream.read(buffer, 0, buffer.length)) > 0)
            {
                target.write(buffer, 0, nRead);
            }
        }
        finally
        {
            stream.close();
        }
    }

    /**
     * The buffer is capped at 64 KiB: for count 100000 it reads 65536 then 34464 bytes. Count 0
     * reads nothing and does not throw; a source that ends before count bytes throws
     * IllegalArgumentException.
     */
    static void copyExact(ColorSpace2 source, ColorSpace2 target, int count)
    {
        byte[] buffer = new byte[Math.min(count, 0x10000)];
        int nRead;
        while (count > 0 && (nRead = source.read(buffer, 0, Math.min(count, buffer.length))) > 0)
        {
            target.write(buffer, 0, nRead);
            count -= nRead;
            if (count <= 0) return;
        }
        if (count > 0) throw new IllegalArgumentException("input stream length less then Count");

    }
}
