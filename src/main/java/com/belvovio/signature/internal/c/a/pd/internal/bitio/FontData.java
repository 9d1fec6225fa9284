/*
 * Holds the values of one font header record as public fields and writes them out through a
 * BinaryWriter2 in declaration order. TrueTypeFontWriter.writeFont creates the record and fills
 * each field as it writes the matching value into its own buffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitio;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FontData {
    public long fileSize;
    public long bodyLength;
    public long tableFlags;
    public long tableMask;
    public byte[] headerBytes;
    public byte formatVersion;
    public byte embedFlag;
    public long maxSize;
    public int numTables;
    public int numEntries;
    public long[] metricIndices;
    public long[] extraIndices;
    public long glyphCount;
    public long[] locaIndices;
    public int nameFlags;
    public int nameCount;
    public byte[] nameData;
    public int cmapFlags;
    public int cmapCount;
    public byte[] cmapData;
    public int postFlags;
    public int postCount;
    public byte[] postData;
    public int osFlags;
    public int osCount;
    public byte[] osData;
    public int locaFlags;
    public int locaCount;

    /**
     * The write overload chosen for each field follows its Java type (long, int, byte or byte[]),
     * so changing a field's type changes which overload runs.
     */
    public void writeTo(BinaryWriter2 writer) {
        writer.write(fileSize);
        writer.write(bodyLength);
        writer.write(tableFlags);
        writer.write(tableMask);
        writer.write(headerBytes);
        writer.write(formatVersion);
        writer.write(embedFlag);
        writer.write(maxSize);
        writer.write(numTables);
        writer.write(numEntries);
        // The three index arrays must be non-null, because a for-each over null throws
        // NullPointerException; writeFont sets all three.
        for (long value : metricIndices) {
            writer.write(value);
        }
        for (long value : extraIndices) {
            writer.write(value);
        }
        writer.write(glyphCount);
        for (long value : locaIndices) {
            writer.write(value);
        }
        writer.write(nameFlags);
        writer.write(nameCount);
        // Only the low 16 bits of each count decide whether its data follows. writeFont stores the
        // count as length & 0xFFFF, so a 65536-byte array gives count 0 and its bytes are skipped.
        if ((nameCount & 0xFFFF) != 0) {
            writer.write(nameData);
        }
        writer.write(cmapFlags);
        writer.write(cmapCount);
        if ((cmapCount & 0xFFFF) != 0) {
            writer.write(cmapData);
        }
        writer.write(postFlags);
        writer.write(postCount);
        if ((postCount & 0xFFFF) != 0) {
            writer.write(postData);
        }
        writer.write(osFlags);
        writer.write(osCount);
        if ((osCount & 0xFFFF) != 0) {
            writer.write(osData);
        }
        writer.write(locaFlags);
        writer.write(locaCount);
    }
}
