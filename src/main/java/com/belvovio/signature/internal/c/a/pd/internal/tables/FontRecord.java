/*
 * Holds the header values that buildFont produces, one field per written field, and writeTo
 * serializes them through a BinaryWriter2 in declaration order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tables;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FontRecord
{
    /**
     * Set by buildFont to the full buffer size, font data included.
     */
    public long headerLength;
    public long dataLength;
    public long baseOffset;
    public long endOffset;
    public byte[] prefixBytes;
    public byte majorFlag;
    public byte minorFlag;
    public long serialNumber;
    public int formatCount;
    public int encodingCount;
    public long[] sectionIds;
    public long[] sectionSizes;
    public long totalLength;
    public long[] extraValues;
    public int flagsA;
    public int sizeB;
    public byte[] dataB;
    public int flagsC;
    public int sizeC;
    public byte[] dataC;
    public int flagsD;
    public int sizeD;
    public byte[] dataD;
    public int flagsE;
    public int sizeE;
    public byte[] dataE;
    public int flagsF;
    public int countF;

    public FontRecord()
    {
    }

    /**
     * sectionIds, sectionSizes and extraValues must be non-null before this call, since each array
     * is iterated.
     */
    public void writeTo(BinaryWriter2 bw)
    {

        bw.write(headerLength);
        bw.write(dataLength);
        bw.write(baseOffset);
        bw.write(endOffset);
        bw.write(prefixBytes);
        bw.write(majorFlag);
        bw.write(minorFlag);
        bw.write(serialNumber);
        bw.write(formatCount);
        bw.write(encodingCount);

        long[] array = sectionIds;
        for(long v : array) {
            bw.write(v);
        }

        array = sectionSizes;
        for(long v : array) {
            bw.write(v);
        }

        bw.write(totalLength);

        array = extraValues;
        for(long v : array) {
            bw.write(v);
        }

        // Name data is written only when its 16-bit size is non-zero
        bw.write(flagsA);
        bw.write(sizeB);
        // The mask tests only the low 16 bits, matching the 16-bit prefix that buildFont writes; a
        // size of 65536 counts as zero, so its bytes are skipped.
        if ((sizeB & 0xFFFF) != 0) {
            bw.write(dataB);
        }

        bw.write(flagsC);
        bw.write(sizeC);
        if ((sizeC & 0xFFFF) != 0) {
            bw.write(dataC);
        }

        bw.write(flagsD);
        bw.write(sizeD);
        if ((sizeD & 0xFFFF) != 0) {
            bw.write(dataD);
        }

        bw.write(flagsE);
        bw.write(sizeE);
        if ((sizeE & 0xFFFF) != 0) {
            bw.write(dataE);
        }

        // flagsF and countF end the record and have no data bytes after them.
        bw.write(flagsF);
        bw.write(countF);
    }
}
