/*
 * Serializes a record with type code tySh and signature 8BIM as one flat byte run: flags, six
 * coordinate doubles, mode, a counted list of FontRecordHeader segments, a counted list of
 * WarpLevel items, a short and six bound ints, a counted list of WarpCharacter entries after four
 * zero bytes, and a caller-supplied data block. getLength predicts the number of bytes writeRecord
 * emits after the header, so the two must change together. Setters keep arrays by reference, and
 * writeRecord patches the data array in place just before writing it.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class WarpDataRecord extends PsdHeader {
    public static final int RECORD_TYPE = 0x74795368; // tySh
    private short flags;
    private double[] coordinates;
    private short mode;
    private FontRecordHeader[] segments;
    private WarpLevel[] levels;
    private short segmentCount;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int width;
    private int height;
    private WarpCharacter[] entries;
    private short unitA;
    private short unitB;
    private short unitC;
    private short unitD;
    private short unitE;
    private byte[] data;

    @Override
    public int getSignature() {
        return 0x3842494D; // 8BIM
    }

    @Override
    public int getId() {
        return RECORD_TYPE;
    }

    @Override
    public int getLength() {
        // Flags, the six doubles and mode give 2 + 48 + 2 = 52 bytes.
        int recordSize = 2 + 6 * 8 + 2;

        for (FontRecordHeader segment : getSegments()) {
            recordSize += segment.getRecordSize();
        }

        // Each WarpLevel writes exactly 26 bytes, and the extra 2 is the level-count short.
        recordSize += 2 + getLevelLength() * 26;
        // These 30 bytes cover the shorts and ints written outside the lists: the segment-count
        // short, segmentCount, the six bound ints and the entry-count short (2 + 2 + 24 + 2).
        // Adding the 52 above, the level count and the four zero bytes gives a fixed part of 88
        // bytes.
        recordSize += 4 * 7;
        recordSize += 2;

        // The 4 is the run of zero bytes after the entry count. Each WarpCharacter writes 4 bytes,
        // the char plus the constant pair 0, 1, so three entries add 4 + 12 = 16.
        recordSize += 4 + 4 * getEntries().length;
        recordSize += getData().length;

        return recordSize;
    }

    @Override
    public int getVersion2() {
        return 5;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short value) {
        this.flags = value;
    }

    public double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[] value) {
        this.coordinates = value;
    }

    public short getMode() {
        return mode;
    }

    public void setMode(short value) {
        this.mode = value;
    }

    /**
     * A null array reads as zero, so writeRecord writes a count of 0 and no items. The same holds
     * for getLevelLength and getEntryLength. The cast to short wraps lengths above 32767.
     */
    public short getSegmentLength() {
        return (short) (getSegments() == null ? 0 : getSegments().length);
    }

    public FontRecordHeader[] getSegments() {
        return segments;
    }

    public void setSegments(FontRecordHeader[] value) {
        this.segments = value;
    }

    public short getLevelLength() {
        return (short) (getLevels() == null ? 0 : getLevels().length);
    }

    public WarpLevel[] getLevels() {
        return levels;
    }

    public void setLevels(WarpLevel[] value) {
        this.levels = value;
    }

    public short getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(short value) {
        this.segmentCount = value;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        this.top = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        this.right = value;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        this.bottom = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public short getEntryLength() {
        return (short) (getEntries() == null ? 0 : getEntries().length);
    }

    public WarpCharacter[] getEntries() {
        return entries;
    }

    public void setEntries(WarpCharacter[] value) {
        this.entries = value;
    }

    public short getUnitA() {
        return unitA;
    }

    public void setUnitA(short value) {
        this.unitA = value;
    }

    public short getUnitB() {
        return unitB;
    }

    public void setUnitB(short value) {
        this.unitB = value;
    }

    public short getUnitC() {
        return unitC;
    }

    public void setUnitC(short value) {
        this.unitC = value;
    }

    public short getUnitD() {
        return unitD;
    }

    public void setUnitD(short value) {
        this.unitD = value;
    }

    public short getUnitE() {
        return unitE;
    }

    public void setUnitE(short value) {
        this.unitE = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    @Override
    public void writeRecord(StreamContainer svcstreamcontainer, int version) {
        // Everything written after the base-class header is what getLength counts.
        writeHeader(svcstreamcontainer);
        svcstreamcontainer.write(BitConverter2.shortToBytes(flags));
        double[] dArray = null;
        int index = 0;
        // Anything other than exactly six values, null included, becomes 48 zero bytes, so the
        // layout keeps the fixed 48 that getLength assumes.
        if (getCoordinates() == null || getCoordinates().length != 6) {
            svcstreamcontainer.write(new byte[48]);
        } else {
            dArray = getCoordinates();
            int length = dArray.length;
            while (index < length) {
                double copyTo = dArray[index];
                svcstreamcontainer.write(BitConverter2.doubleToBytes(copyTo));
                index++;
            }
        }
        svcstreamcontainer.write(BitConverter2.shortToBytes(mode));
        // The count written comes from the same length that bounds the loop, so a reader finds
        // exactly as many segments as the count says.
        int segLength = getSegmentLength();
        svcstreamcontainer.write(BitConverter2.shortToBytes((short) segLength));
        FontRecordHeader[] segs = getSegments();
        for (index = 0; index < segLength; index++) {
            FontRecordHeader segment = segs[index];
            segment.write(svcstreamcontainer);
        }
        short codesLength = getLevelLength();
        svcstreamcontainer.write(BitConverter2.shortToBytes(codesLength));
        WarpLevel[] fnts = getLevels();
        for (index = 0; index < codesLength; index++) {
            WarpLevel level = fnts[index];
            level.write(svcstreamcontainer, version);
        }
        svcstreamcontainer.write(BitConverter2.shortToBytes(segmentCount));
        svcstreamcontainer.write(BitConverter2.intToBytes(left));
        svcstreamcontainer.write(BitConverter2.intToBytes(top));
        svcstreamcontainer.write(BitConverter2.intToBytes(right));
        svcstreamcontainer.write(BitConverter2.intToBytes(bottom));
        svcstreamcontainer.write(BitConverter2.intToBytes(width));
        svcstreamcontainer.write(BitConverter2.intToBytes(height));
        // codesLength is reused here for the entries. The four zero bytes written after the count
        // are the 4 that getLength adds next to the entries.
        codesLength = getEntryLength();
        svcstreamcontainer.write(BitConverter2.shortToBytes(codesLength));
        svcstreamcontainer.write(new byte[4]);
        WarpCharacter[] warpCharacters = getEntries();
        for (index = 0; index < codesLength; index++) {
            WarpCharacter character = warpCharacters[index];
            character.write(svcstreamcontainer, version);
        }
        // The data array is changed in place, so the array passed to setData keeps these edits. It
        // must hold at least 33 bytes. Each unit's low byte is stored twice: unitB = 0x0102 puts
        // 0x02 at indices 2, 3, 25 and 26. Indices 0 and 1 are zeroed.
        byte[] data = getData();
        data[25] = (byte) unitB;
        data[26] = (byte) unitB;
        data[27] = (byte) unitC;
        data[28] = (byte) unitC;
        data[29] = (byte) unitD;
        data[30] = (byte) unitD;
        data[31] = (byte) unitE;
        data[32] = (byte) unitE;
        data[0] = (byte) 0;
        data[1] = (byte) 0;
        data[2] = (byte) unitB;
        data[3] = (byte) unitB;
        data[4] = (byte) unitC;
        data[5] = (byte) unitC;
        data[6] = (byte) unitD;
        data[7] = (byte) unitD;
        data[8] = (byte) unitE;
        data[9] = (byte) unitE;
        svcstreamcontainer.write(data);
    }
}
