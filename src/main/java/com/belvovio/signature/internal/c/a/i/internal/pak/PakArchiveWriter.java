/*
 * Builds the archive format that PakArchiveReader reads. createArchive opens each named file,
 * names the entry after the file name without its directories, and hands the list to writeEntries.
 * Every opened file is closed afterwards, even if writing fails. writeEntries writes the
 * signature, the current time in milliseconds as 8 bytes and the entry count, then each entry's
 * name length, UTF-8 name, compressed length and compressed data.
 */
package com.belvovio.signature.internal.c.a.i.internal.pak;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.fileio.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.fileio.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.compression.ArgumentValue;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.ArrayList;
import java.util.List;

public class PakArchiveWriter {

    public static void createArchive(String[] fileNames, Stream output) {
        List<PakEntry> entries = new ArrayList<PakEntry>();
        for (int i = 0; i < fileNames.length; i++) {
            String fileName = fileNames[i];
            FileStream fileStream = FileHelper.openRead(fileName);
            // Two paths with the same file name produce two entries with equal names, and
            // findEntry returns only the first of them.
            entries.add(new PakEntry(PathNames.getFileName(fileName), fileStream));
        }
        try {
            writeEntries(entries, output);
        } finally {
            for (PakEntry entry : entries) {
                entry.getData().close();
            }
        }
        output.flush();
    }

    /**
     * Readers decode the first SIGNATURE.length() bytes as ASCII and compare them with this value.
     */
    public static final String SIGNATURE = "PAK";

    public static void writeEntries(List<PakEntry> entries, Stream output) {
        output.write(Encoding2.getASCII().getBytes(SIGNATURE + ""), 0, (SIGNATURE + "").length());
        byte[] dateSource = BitConverter2.getBytes2(System.currentTimeMillis());
        output.write(dateSource, 0, 8);

        byte[] countSource = BitConverter2.getBytes2(entries.size());
        output.write(countSource, 0, 4);

        for (PakEntry entry : entries) {
            // write name
            byte[] nameSource = Encoding2.getUTF8().getBytes(entry.getName());
            // The length is the UTF-8 byte count, not the character count, because the reader
            // sizes its buffer in bytes.
            byte[] nameLengthSource = BitConverter2.getBytes2(nameSource.length);
            output.write(nameLengthSource, 0, 4);

            output.write(nameSource, 0, nameSource.length);

            // write data
            PakArchiveWriter.writeCompressedEntry(entry.getData(), output);

        }
        output.flush();
    }

    private static void writeCompressedEntry(Stream entryData, Stream output) {
        // Each entry is compressed fully into memory first, because its compressed length must be
        // written before its data. This also means output never needs to seek.
        MemoryStream gzipData = new MemoryStream();
        try {
            compress(entryData, gzipData);
            gzipData.setPosition(0L);
            byte[] dataLengthSource = BitConverter2.getBytes2((int) gzipData.getLength());
            output.write(dataLengthSource, 0, 4);
            // gzipData was rewound, so copyStream's getLength-sized copy starts at its first byte.
            PakArchiveReader.copyStream(gzipData, output);

        } finally {
            gzipData.close();
        }
    }

    private static void compress(Stream input, Stream output) {
        Stream gzipStream = new ArgumentValue(output, (int) 0, 9, true);
        try {
            // copyStream reads getLength() bytes from the entry data. For files opened by
            // createArchive, that is the whole file.
            PakArchiveReader.copyStream(input, gzipStream);
        } finally {
            // compress returns only after this stream is closed, and only then is gzipData rewound
            // and measured.
            gzipStream.close();
        }
    }
}
