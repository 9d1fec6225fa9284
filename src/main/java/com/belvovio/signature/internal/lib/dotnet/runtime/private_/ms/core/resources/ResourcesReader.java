/*
 * Loads a packed archive into a caller-supplied map of named in-memory files. The stream must
 * start with the ASCII label "PAK", followed by an 8-byte field. Everything after that is
 * zlib-compressed and holds a 4-byte file count and then one entry per file. Each entry's bytes
 * are copied into its own MemoryStream, so the entries stay readable after the compressed stream
 * is disposed.
 */
package com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.core.resources;

import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.IO.Stream;
import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.Strings;
import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.BitConverter;
import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.Text.Encoding;
import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.core.compression.zlib.ZlibStream;

import java.util.Map;

public class ResourcesReader {

    /**
     * Reads the resource from the input stream and loads the resources from it into the specified
     * map of {@link ResourceFile} instances
     *
     * @param pakStream The stream to read the resource data from
     * @param resources The resources store
     */
    public static void readPak(Stream pakStream, Map<String, ResourceFile> resources) {
        // The label is read as exactly three ASCII bytes, so any other leading bytes fail the
        // check below with IllegalArgumentException.
        byte[] formatBuf = new byte[PAK_LABEL.length()];
        pakStream.read(formatBuf, 0, PAK_LABEL.length());
        String format = Encoding.getASCII().getString(formatBuf);

        if (!Strings.equals(PAK_LABEL, format))
            throw new IllegalArgumentException("unknown format");

        byte[] zipLenBuf = new byte[8];  // just skip
        pakStream.read(zipLenBuf, 0, zipLenBuf.length);
        BitConverter.toInt64(zipLenBuf, 0);

        // All later reads go through this decompressing stream, which the finally block disposes
        // even when parsing throws.
        Stream zip = new ZlibStream(pakStream, 1, true);
        try {
            byte[] filesCountBuf = new byte[4];
            zip.read(filesCountBuf, 0, filesCountBuf.length);
            int filesCount = BitConverter.toInt32(filesCountBuf, 0);

            // Each entry is a 4-byte name length, that many UTF-8 name bytes, a 4-byte data
            // length, and then the data. A count of zero or less adds nothing.
            for (int i = 0; i < filesCount; ++i) {
                byte[] fileNameLenBuf = new byte[4];
                zip.read(fileNameLenBuf, 0, fileNameLenBuf.length);
                int fileNameLen = BitConverter.toInt32(fileNameLenBuf, 0);

                byte[] fileNameBytes = new byte[fileNameLen];
                zip.read(fileNameBytes, 0, fileNameLen);
                String fileName = Encoding.getUTF8().getString(fileNameBytes);

                byte[] fileDataLenBuf = new byte[4];
                zip.read(fileDataLenBuf, 0, fileDataLenBuf.length);
                int fileDataLen = BitConverter.toInt32(fileDataLenBuf, 0);

                MemoryStream data = readEntry(zip, fileDataLen);

                ResourceFile entry = new ResourceFile(fileName, data);
                // Keys are lower-cased, so names that differ only in case share a key and the
                // later entry replaces the earlier one; ResourceFile keeps the original spelling.
                resources.put(fileName.toLowerCase(), entry);
            }
        } finally {
            zip.dispose();
        }
    }

    private static MemoryStream readEntry(Stream input, int length) {
        MemoryStream res = new MemoryStream(length);
        copyStream(input, res, length);
        // Rewinding lets callers read the entry from its start, not from the end position the copy
        // left.
        res.setPosition(0L);
        return res;
    }

    /**
     * Copies exactly srcLen bytes with a buffer of that size, asking only for what remains. With
     * srcLen 10 and a first read of 6, the next read asks for 4 and the method then returns.
     */
    static void copyStream(Stream src, Stream dst, int srcLen) {
        final int bufferSize = srcLen;
        byte[] buffer = new byte[bufferSize];

        int readed = 0;
        int toRead = srcLen;
        while ((readed = src.read(buffer, 0, toRead)) > 0) {
            dst.write(buffer, 0, readed);

            toRead -= readed;
            if (toRead <= 0)
                return;
        }

        // Reached only when the source ends before srcLen bytes have arrived.
        if (toRead > 0)
            throw new IllegalArgumentException("input stream length less then Count");
    }

    private static final String PAK_LABEL = "PAK";
}
