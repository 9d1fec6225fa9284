/*
 * Builds archives in the layout ArchiveReader parses: the signature, the current time in
 * milliseconds as 8 bytes, the entry count, then for each entry its UTF-8 name with a byte-length
 * prefix and its body passed through ZlibStream with a size prefix. Each body is compressed into a
 * memory buffer first, because its size prefix has to be written before the body. packFiles opens
 * files as entries and feeds them to writeArchive.
 */
package com.belvovio.signature.internal.archive.internal.ms.core.resources;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.components.common.base.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.zlib.ZlibStream;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.components.common.base.internal.ms.System.Text.CharsetHolder;

import java.util.ArrayList;
import java.util.List;

public class ArchiveWriter {
    /**
     * Readers size their signature buffer from this string's length and compare it as ASCII, so
     * changing it breaks reading of existing archives.
     */
    public static final String signature = "PAK"; // 3 bytes

    /**
     * Entry names keep only the file name, so two paths that share a file name produce duplicate
     * entries. Every stream opened so far is finished in the finally block, including when opening
     * a later file fails.
     */
    public static void packFiles(String[] files, AsyncStream output) {
        List<ArchiveEntry> entries = new ArrayList<ArchiveEntry>();
        try {
            for (String file : files) {
                FileStream2 stream = CffStringIndex.openRead(file);
                entries.add(new ArchiveEntry(PathHelper.getFileName(file), stream));
            }
            writeArchive(entries, output);
            output.flush();
        } finally {
            for (ArchiveEntry entry : entries) {
                entry.getStream().finish();
            }
        }
    }

    public static void writeArchive(List<ArchiveEntry> entries, AsyncStream output) {
        // Write order must match the reader exactly: signature, timestamp, count, then the
        // entries.
        output.write(CharsetHolder.getASCII().getBytes(signature), 0, signature.length());
        output.write(BinaryConverter.getBytesInt64(System.currentTimeMillis()), 0, 8); // write timestamp
        output.write(BinaryConverter.getBytesInt32(entries.size()), 0, 4);

        for (ArchiveEntry entry : entries) {
            // the length prefix counts encoded bytes, not characters
            byte[] nameBytes = CharsetHolder.getUTF8().getBytes(entry.getName());
            output.write(BinaryConverter.getBytesInt32(nameBytes.length), 0, 4);
            output.write(nameBytes, 0, nameBytes.length);
            writeCompressedEntry(entry.getStream(), output);
        }
        output.flush();
    }

    /**
     * Compresses the whole source into a buffer, rewinds it, writes its length as the 4-byte size
     * prefix and then copies the buffer. The cast to int limits one compressed body to what a
     * 32-bit size can hold.
     */
    private static void writeCompressedEntry(AsyncStream source, AsyncStream output) {
        ByteBuffer2 buffer = new ByteBuffer2();
        try {
            deflateTo(source, buffer);
            buffer.setPosition(0);
            output.write(BinaryConverter.getBytesInt32((int) buffer.getLength()), 0, 4);
            ArchiveReader.copyStream(buffer, output);
        } finally {
            buffer.finish();
        }
    }

    /**
     * copyStream copies the source's full reported length, so the source must be positioned at its
     * start. The ZlibStream is finished before writeCompressedEntry reads the buffer's length.
     */
    private static void deflateTo(AsyncStream input, AsyncStream output) {
        final AsyncStream deflater = new ZlibStream(output, 1, 9, true);
                    try{
                        ArchiveReader.copyStream(input, deflater);
                    }finally{
                        deflater.finish();
                    }
    }
}
