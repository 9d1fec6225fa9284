/*
 * Reads the archive format that PakArchiveWriter produces. The layout is an ASCII signature, 8
 * timestamp bytes and a 4-byte entry count, followed by each entry's 4-byte name length, UTF-8
 * name, 4-byte compressed length and compressed data. readEntries inflates every entry into
 * memory. findEntry walks the entry headers, seeks past data it does not need, and returns the
 * first entry with a matching name, or null. extractAll writes entries to files and first checks
 * that each target path stays inside the output directory. copyStream and copyStreamCounted are
 * shared with the writer.
 */
package com.belvovio.signature.internal.c.a.i.internal.pak;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.fileio.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.fileio.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.compression.ArgumentValue;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PakArchiveReader {

    public static void extractAll(List<PakEntry> entries, String outputPath) {
        for (PakEntry entry : entries) {
            // Only the file stream is closed here, in the finally block; entry data streams are
            // left open for the caller.
            FileStream fileStream = FileHelper.create(resolveEntryPath(outputPath, entry.getName()));
            try {
                copyStream(entry.getData(), fileStream);
                fileStream.flush();
            } finally {
                fileStream.close();
            }
        }
    }

    private static String resolveEntryPath(String outputPath, String entryName) {
        String combined = PathNames.combine(outputPath, entryName);
        try {
            // Both paths are canonicalised so that ".." and links are resolved before comparing. A
            // null or empty output path means the current directory.
            File base = new File(outputPath == null || outputPath.length() == 0 ? "." : outputPath).getCanonicalFile();
            File target = new File(combined).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            // The base path gets a trailing separator before comparing. With base /out, entry
            // "../etc/x" resolves to /etc/x and is rejected, as is a name like "." that resolves
            // to /out itself.
            if (!target.getPath().startsWith(basePath)) {
                throw new IllegalArgumentException("entry name is outside of the output path: " + entryName);
            }
        } catch (IOException e) {
            // Only the IOException's message is kept; the exception is rethrown as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e.getMessage());
        }
        return combined;
    }

    public static List<PakEntry> readEntries(Stream stream) {
        // The buffer is sized to SIGNATURE's length (3 bytes for "PAK"); appending "" does not
        // change the string.
        byte[] signatureSource = new byte[new StringBuilder().append(PakArchiveWriter.SIGNATURE).append("").toString().length()];
        stream.read(signatureSource, 0, new StringBuilder().append(PakArchiveWriter.SIGNATURE).append("").toString().length());
        if (!StringFormatter.areEqual(PakArchiveWriter.SIGNATURE, Encoding2.getASCII().getString(signatureSource))) {
            throw new IllegalArgumentException("unknown format");
        }
        byte[] dateSource = new byte[8];
        stream.read(dateSource, 0, 8);
        // creation timestamp, not used
        BitConverter2.toInt642(dateSource, 0);

        List<PakEntry> entries = new ArrayList<PakEntry>();

        byte[] countSource = new byte[4];
        stream.read(countSource, 0, 4);
        int filesCount = BitConverter2.toInt32(countSource, 0);
        // A count of zero or less returns an empty list.
        for (int i = 0; i < filesCount; i++) {
            byte[] nameLengthSource = new byte[4];
            stream.read(nameLengthSource, 0, 4);
            int nameLength = BitConverter2.toInt32(nameLengthSource, 0);

            byte[] nameSource = new byte[nameLength];
            stream.read(nameSource, 0, nameLength);
            String name = Encoding2.getUTF8().getString(nameSource);

            byte[] dataLengthSource = new byte[4];
            stream.read(dataLengthSource, 0, 4);
            int dataLength = BitConverter2.toInt32(dataLengthSource, 0);

            // Each entry gets its own MemoryStream positioned at 0. Nothing in this class closes
            // it.
            MemoryStream data = readEntryData(stream, dataLength);
            entries.add(new PakEntry(name, data));
        }
        return entries;
    }

    public static PakEntry findEntry(Stream stream, String fileName) {
        byte[] signatureSource = new byte[new StringBuilder().append(PakArchiveWriter.SIGNATURE).append("").toString().length()];
        stream.read(signatureSource, 0, new StringBuilder().append(PakArchiveWriter.SIGNATURE).append("").toString().length());
        if (!StringFormatter.areEqual(PakArchiveWriter.SIGNATURE, Encoding2.getASCII().getString(signatureSource))) {
            throw new IllegalArgumentException("unknown format");
        }
        byte[] dateSource = new byte[8];
        stream.read(dateSource, 0, 8);
        // creation timestamp, not used
        BitConverter2.toInt642(dateSource, 0);

        byte[] countSource = new byte[4];
        stream.read(countSource, 0, 4);
        int filesCount = BitConverter2.toInt32(countSource, 0);
        for (int i = 0; i < filesCount; i++) {
            byte[] nameLengthSource = new byte[4];
            stream.read(nameLengthSource, 0, 4);
            int nameLength = BitConverter2.toInt32(nameLengthSource, 0);

            byte[] nameSource = new byte[nameLength];
            stream.read(nameSource, 0, nameLength);
            String name = Encoding2.getUTF8().getString(nameSource);

            byte[] dataLengthSource = new byte[4];
            stream.read(dataLengthSource, 0, 4);
            int dataLength = BitConverter2.toInt32(dataLengthSource, 0);

            // Names are compared exactly through StringFormatter.areEqual. Reading stops at the
            // first match, leaving the stream just past that entry's data.
            if (StringFormatter.areEqual(fileName, name)) {
                MemoryStream data = readEntryData(stream, dataLength);
                return new PakEntry(name, data);
            } else {
                // skip the data of a non-matching entry
                skipBytes(stream, dataLength);
            }
        }

        return null;
    }

    private static MemoryStream readEntryData(Stream stream, int dataLength) {
        // Exactly dataLength compressed bytes are copied out first. This way, inflating the data
        // cannot read into the next entry's header.
        MemoryStream data = new MemoryStream(dataLength);
        copyStreamCounted(stream, data, dataLength);
        data.setPosition(0L);
        MemoryStream entryData;

        entryData = new MemoryStream(dataLength);
        try {
            // The compressed buffer is closed in the finally block even if inflating fails. The
            // size given to entryData is only an initial capacity.
            PakArchiveReader.decompress(data, entryData);
        } finally {
            data.close();
        }

        entryData.setPosition(0L);
        return entryData;

    }

    private static void skipBytes(Stream stream, int bytesLength) {
        stream.seek(bytesLength, (int) 1);
    }

    private static void decompress(Stream input, Stream output) {
        Stream gzipStream = new ArgumentValue(input, (int) 1, true);
        try {
            int count;
            byte[] bytes = new byte[64 * 1024];
            // Reads in 64 KiB chunks until read returns 0 or less.
            while ((count = gzipStream.read(bytes, 0, bytes.length)) > 0) {
                output.write(bytes, 0, count);
            }
        } finally {
            gzipStream.close();
        }
    }

    static void copyStream(Stream input, Stream output) {
        // Copies getLength() bytes from the current position, using a buffer as large as the whole
        // input. A length of 0 copies nothing and does not throw. If the input ends before the
        // full count, the method throws.
        final int size = (int) input.getLength();
        byte[] buffer = new byte[size];
        int remain = size;
        int readbytes;
        while ((readbytes = input.read(buffer, 0, size)) > 0) {
            output.write(buffer, 0, readbytes);
            remain -= readbytes;
            if (remain <= 0) {
                return;
            }
        }
        if (remain > 0) {
            throw new IllegalArgumentException("input stream length less then Count");
        }
    }

    static void copyStreamCounted(Stream input, Stream output, int count) {
        int remain = count;
        byte[] buffer = new byte[count];
        int readbytes;
        // Each read asks for at most the bytes still owed, so no more than count bytes are ever
        // taken from input. For example, with a count of 100, a first read of 60 means the next
        // read asks for 40.
        while ((readbytes = input.read(buffer, 0, remain)) > 0) {
            output.write(buffer, 0, readbytes);
            remain -= readbytes;
            if (remain <= 0) {
                return;
            }
        }
        if (remain > 0) {
            throw new IllegalArgumentException("input stream length less then Count");
        }
    }
}
