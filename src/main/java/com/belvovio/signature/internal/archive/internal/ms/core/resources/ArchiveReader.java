/*
 * Parses the archive layout that ArchiveWriter produces: a 3-byte ASCII signature, an 8-byte
 * timestamp, a 4-byte entry count, then per entry a 4-byte name length, the UTF-8 name, a 4-byte
 * body size and the body bytes. readEntries, readIndexWithOption and findEntry each repeat the
 * header parse from the stream's current position, so each needs a stream positioned at the
 * signature. Bodies are loaded into memory through readEntryData, which can pass them through
 * ZlibStream. extractAll then writes entries to disk under a root directory, using
 * resolveEntryPath to check where each one lands.
 */
package com.belvovio.signature.internal.archive.internal.ms.core.resources;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.components.common.base.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.zlib.ZlibStream;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.components.common.base.internal.ms.System.Text.CharsetHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArchiveReader {

    /**
     * Writes each entry's stream to a file at rootDir plus the entry name, in list order. A name
     * that resolves outside rootDir throws before any file is created for that entry, but files
     * written for earlier entries stay.
     */
    public static void extractAll(List<ArchiveEntry> entries, String rootDir) {
        for (ArchiveEntry entry: entries) {
            FileStream2 file = CffStringIndex.create(resolveEntryPath(rootDir, entry.getName()));
            try {
                copyStream(entry.getStream(), file);
                file.flush();
            } finally {
                file.finish();
            }
        }
    }

    /**
     * Canonicalizes both the root and the combined path, then accepts the path only if the root is
     * a proper ancestor of the target. For example, root "/out" with name "../etc/x" resolves to
     * "/etc/x", whose parents "/etc" and "/" never equal "/out", so it throws; a name resolving to
     * the root itself also throws, because the walk starts at the target's parent.
     */
    private static String resolveEntryPath(String rootDir, String entryName) {
        String path = PathHelper.combine(rootDir, entryName);
        try {
            File base = new File(rootDir).getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            // Walking parents stops at the filesystem root, where getParentFile returns null.
            for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
                if (parent.equals(base)) {
                    return path;
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("invalid entry name: " + entryName, e);
        }
        throw new IllegalArgumentException("entry name points outside of the target directory: " + entryName);
    }

    /**
     * Reads every entry body fully into memory and runs each through ZlibStream; the result keeps
     * archive order and keeps duplicate names.
     */
    public static List<ArchiveEntry> readEntries(AsyncStream input) {
        byte[] signatureBuffer = new byte[ArchiveWriter.signature.length()];
        input.read(signatureBuffer, 0, ArchiveWriter.signature.length());
        if (!StringHelper.isEqual(ArchiveWriter.signature, CharsetHolder.getASCII().getString(signatureBuffer))) {
            throw new IllegalArgumentException("unknown format");
        }

        // The timestamp bytes must be consumed so the next read lands on the entry count.
        byte[] timestampBuffer = new byte[8];
        input.read(timestampBuffer, 0, 8);
        BinaryConverter.toInt64(timestampBuffer, 0);

        List<ArchiveEntry> entries = new ArrayList<ArchiveEntry>();
        byte[] entriesBuffer = new byte[4];
        input.read(entriesBuffer, 0, 4);
        // A zero count yields an empty list after the header.
        int entriesCount = BinaryConverter.toInt32(entriesBuffer, 0);
        for (int i = 0; i < entriesCount; i++) {

            byte[] entryNameLengthBuffer = new byte[4];
            input.read(entryNameLengthBuffer, 0, 4);
            int entryNameLength = BinaryConverter.toInt32(entryNameLengthBuffer, 0);

            // The length prefix counts UTF-8 bytes, matching ArchiveWriter, so multi-byte names
            // decode correctly.
            byte[] entryNameBuffer = new byte[entryNameLength];
            input.read(entryNameBuffer, 0, entryNameLength);
            String name = CharsetHolder.getUTF8().getString(entryNameBuffer);

            byte[] entrySizeBuffer = new byte[4];
            input.read(entrySizeBuffer, 0, 4);
            int size = BinaryConverter.toInt32(entrySizeBuffer, 0);

            ByteBuffer2 stream = readStream(input, size);
            entries.add(new ArchiveEntry(name,stream));
        }

        return entries;
    }

    /**
     * Same as readIndexWithOption with the ZlibStream pass enabled.
     */
    public static void readIndex(AsyncStream input, Map<String, ArchiveEntry> output) {
        readIndexWithOption(input, output, true);
    }

    /**
     * Fills the caller's map instead of returning a list; with shouldDecompress false each entry
     * holds the stored body bytes unchanged, rewound to position 0.
     */
    public static void readIndexWithOption(AsyncStream input, Map<String, ArchiveEntry> output, boolean shouldDecompress) {

        byte[] signatureBuffer = new byte[ArchiveWriter.signature.length()];
        input.read(signatureBuffer, 0, ArchiveWriter.signature.length());
        if (!StringHelper.isEqual(ArchiveWriter.signature, CharsetHolder.getASCII().getString(signatureBuffer))) {
            throw new IllegalArgumentException("unknown format");
        }

        byte[] timestampBuffer = new byte[8];
        input.read(timestampBuffer, 0, timestampBuffer.length);
        BinaryConverter.toInt64(timestampBuffer, 0);

        byte[] entriesBuffer = new byte[4];
        input.read(entriesBuffer, 0, entriesBuffer.length);

        int entriesCount = BinaryConverter.toInt32(entriesBuffer, 0);

        for (int i = 0; i < entriesCount; i++) {
            byte[] entryNameLengthBuffer = new byte[4];
            input.read(entryNameLengthBuffer, 0, entryNameLengthBuffer.length);
            int entryNameLength = BinaryConverter.toInt32(entryNameLengthBuffer, 0);

            byte[] entryNameBuffer = new byte[entryNameLength];
            input.read(entryNameBuffer, 0, entryNameLength);
            String name = CharsetHolder.getUTF8().getString(entryNameBuffer);

            byte[] entrySizeBuffer = new byte[4];
            input.read(entrySizeBuffer, 0, entrySizeBuffer.length);
            int size = BinaryConverter.toInt32(entrySizeBuffer, 0);

            ByteBuffer2 stream = readEntryData(input, size, shouldDecompress);
            ArchiveEntry entry = new ArchiveEntry(name,stream);
            // Keys are lowercased, so names differing only in case collide and the later entry
            // replaces the earlier one, while the entry itself keeps the original name.
            output.put(name.toLowerCase(), entry);
        }
    }

    /**
     * Scans headers in order and returns the first entry whose name matches fileName, seeking past
     * the bodies of the others without loading them. Returns null when nothing matches; on a match
     * the stream is left just after that entry's body.
     */
    public static ArchiveEntry findEntry(AsyncStream input, String fileName) {

        byte[] signatureBuffer = new byte[ArchiveWriter.signature.length()];
        input.read(signatureBuffer, 0, ArchiveWriter.signature.length());
        if (!StringHelper.isEqual(ArchiveWriter.signature, CharsetHolder.getASCII().getString(signatureBuffer))) {
            throw new IllegalArgumentException("unknown format");
        }

        byte[] timestampBuffer = new byte[8];
        input.read(timestampBuffer, 0, 8);
        BinaryConverter.toInt64(timestampBuffer, 0);

        byte[] entriesBuffer = new byte[4];
        input.read(entriesBuffer, 0, 4);
        int entriesCount = BinaryConverter.toInt32(entriesBuffer, 0);
        for (int i = 0; i < entriesCount; i++) {
            byte[] entryNameLengthBuffer = new byte[4];
            input.read(entryNameLengthBuffer, 0, 4);
            int entryNameLength = BinaryConverter.toInt32(entryNameLengthBuffer, 0);

            byte[] entryNameBuffer = new byte[entryNameLength];
            input.read(entryNameBuffer, 0, entryNameLength);
            String name = CharsetHolder.getUTF8().getString(entryNameBuffer);

            byte[] entrySizeBuffer = new byte[4];
            input.read(entrySizeBuffer, 0, 4);
            int size = BinaryConverter.toInt32(entrySizeBuffer, 0);

            // Only the matched body is read and passed through ZlibStream; every other entry costs
            // just a seek.
            if (StringHelper.isEqual(fileName, name)) {
                ByteBuffer2 stream = readStream(input, size);
                return new ArchiveEntry(name,stream);
            } else
                skipBytes(input, size);
        }

        return null;
    }

    /**
     * Always takes the ZlibStream path of readEntryData.
     */
    private static ByteBuffer2 readStream(AsyncStream input, int length) {
        return readEntryData(input, length, true);
    }

    /**
     * Copies exactly length bytes into a memory buffer and rewinds it. Without the ZlibStream pass
     * that buffer is returned directly; otherwise its bytes go through ZlibStream into a second
     * buffer, which is rewound and returned.
     */
    private static ByteBuffer2 readEntryData(AsyncStream input, int length, boolean shouldDecompress) {
        ByteBuffer2 result = new ByteBuffer2(length);
        copyExact(input, result, length);
        result.setPosition(0);

        if (!shouldDecompress)
            return result;

        ByteBuffer2 output = new ByteBuffer2(length);
        // The raw buffer is finished even when the ZlibStream pass throws, since only the output
        // buffer is handed back.
        try{
                        inflateTo(result, output);
                    }finally{
                        result.finish();
                    }
        output.setPosition(0);
        return output;
    }

    /**
     * Moves the input by length through seek with origin argument 1 instead of reading, so the
     * next header read starts at the following entry.
     */
    private static void skipBytes(AsyncStream input, int length) { input.seek(length, 1); }

    /**
     * Pulls bytes through a ZlibStream opened over the input in 64 KiB chunks until read returns
     * zero or less, writing each chunk to output.
     */
    private static void inflateTo(AsyncStream input, AsyncStream output) {
        final AsyncStream inflater = new ZlibStream(input, 0, true);
                    try{
                        byte[] buffer = new byte[65536];
                        int readed;
                        while ((readed = inflater.read(buffer, 0, buffer.length)) > 0) {
                            output.write(buffer, 0, readed);
                        }
                    }finally{
                        inflater.finish();
                    }
    }

    /**
     * Copies the input's whole reported length, read from its current position, so the input must
     * be rewound first, as readEntryData and writeCompressedEntry do. The buffer is sized to the
     * full length rather than to a fixed chunk. It throws if the input ends early; for example,
     * length 10 with reads of 6 and then 0 leaves 4 and throws.
     */
    static void copyStream(AsyncStream input, AsyncStream output) {
        int count = (int) input.getLength();
        byte[] buffer = new byte[count];
        int bytesToReadCount = count;
        int readed;
        while ((readed = input.read(buffer, 0, bytesToReadCount)) > 0) {
            output.write(buffer, 0, readed);
            bytesToReadCount -= readed;
            if (bytesToReadCount <= 0)
                return;
        }

        if (bytesToReadCount > 0)
            // The number of bytes requested has not been read
            throw new IllegalArgumentException("input stream length less then Count");
    }

    /**
     * Same loop as copyStream but with an explicit count, so it stops after count bytes even when
     * the input holds more. Reads of 6 and 4 for a count of 10 return normally, while reads of 6
     * and then 0 throw.
     */
    static void copyExact(AsyncStream input, AsyncStream output, int count) {
        byte[] buffer = new byte[count];
        int bytesToReadCount = count;
        int readed;
        while ((readed = input.read(buffer, 0, bytesToReadCount)) > 0) {
            output.write(buffer, 0, readed);
            bytesToReadCount -= readed;
            if (bytesToReadCount <= 0)
                return;
        }

        if (bytesToReadCount > 0)
            // The number of bytes requested has not been read
            throw new IllegalArgumentException("input stream length less then Count");
    }
}
