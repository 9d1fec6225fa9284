/*
 * Models a JPEG start-of-scan header: the components in the scan, the spectral selection range,
 * and the successive-approximation nibbles packed into one byte. readScanHeader parses the segment
 * that follows the marker. It checks each component id against the JpegFrame and stores each table
 * selector byte on the matching frame component. writeScanHeader emits the marker and the segment,
 * taking each component's id and its DC and AC table numbers from the frame.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ScanHeader {
    public byte spectralStart;
    /**
     * The default of 63 applies only to the no-argument constructor; readScanHeader overwrites it.
     */
    public byte spectralEnd = 63;
    /**
     * The high nibble holds the successive-approximation high value and the low nibble the low
     * value.
     */
    public byte successive;
    public int[] componentIds;

    private int[] extra = new int[10];

    private int sampleA;
    private int sampleB;
    private int sampleC;

    public ScanHeader(byte specstart, byte specend, int successiveHi, int successiveLo, int components) {
        // Allocates a zero-filled component array of the given size for the caller to fill.
        this(specstart, specend, successiveHi, successiveLo, new int[components]);
    }

    public ScanHeader(byte specstart, byte specend, int successiveHi, int successiveLo, int[] components) {
        // The high nibble is set first on a zero byte. Example: high 1 and low 0 give 0x10.
        setSuccessiveHigh(successiveHi);
        setSuccessiveLow(successiveLo);
        spectralStart = specstart;
        spectralEnd = specend;
        componentIds = components;
    }

    public ScanHeader() {
    }

    public int getSuccessiveHigh() {
        return TypeConverter.toInt(TypeConverter.toByte(TypeConverter.toInt(successive, 6) >> 4, 9), 6);
    }

    public void setSuccessiveHigh(int value) {
        // ORs into the high nibble without clearing it first, so the nibble equals value only if
        // it was still zero.
        successive = TypeConverter.toByte(TypeConverter.toInt(successive, 6) | (value << 4), 9);
    }

    public int getSuccessiveLow() {
        return TypeConverter.toInt(TypeConverter.toByte(TypeConverter.toInt(successive, 6) & 0x0F, 9), 6);
    }

    public void setSuccessiveLow(int value) {
        // Clears the low nibble and ORs value in, so value is expected to fit in four bits.
        successive = TypeConverter.toByte(TypeConverter.toInt(successive, 6) & 0xf0 | value, 9);
    }

    public int[] getExtra() {
        return extra;
    }

    public void setExtra(int[] extra) {
        this.extra = extra;
    }

    public int getSampleA() {
        return sampleA;
    }

    public void setSampleA(int sampleA) {
        this.sampleA = sampleA;
    }

    public int getSampleB() {
        return sampleB;
    }

    public void setSampleB(int sampleB) {
        this.sampleB = sampleB;
    }

    public int getSampleC() {
        return sampleC;
    }

    public void setSampleC(int sampleC) {
        this.sampleC = sampleC;
    }

    public static ScanHeader readScanHeader(JpegStreamReader streamReader, JpegFrame frame) {
        ScanHeader header = new ScanHeader();
        int length = 0;
        int components = 0;
        int id = 0;
        int _id = 0;
        boolean foundItem = false;
        int temp = 0;
        byte info = 0;
        int[] value = { 0 };
        // The two-byte segment length is skipped; the component count read next sets how much is
        // parsed.
        streamReader.skip(2); // length
        streamReader.readByte(value);
        components = value[0];
        header.componentIds = new int[components];
        for (int i = 0; i < components; i++) {
            length = 0;
            // id
            value[0] = 0;
            streamReader.readByte(value);
            id = value[0];
            foundItem = false;
            temp = 0;
            // Linear search for the frame component with this id. If no component matches,
            // ImageLoadException is thrown.
            for (int f = 0; f < frame.getComponents().length; f++) {
                if ((frame.getComponents()[f].getId() & 0xff) == id) {
                    foundItem = true;
                    temp = f;
                    break;
                }
            }
            if (foundItem == false) {
                throw new ImageLoadException(StringHelper.INVALID_DATA,
                        new ImageFormatException("Corrupted Jpeg scan component id definition. Cannot load image."));
            }
            _id = temp;
            // componentIds receives the id exactly as read from the stream.
            header.componentIds[i] = id;
            info = 0;
            streamReader.readByte(value);
            info = (byte) value[0];
            // The table selector byte is stored on the matched frame component, found by its array
            // position.
            frame.getComponents()[_id].setTableSelector(info & 0xff);
        }
        byte a = 0;
        byte b = 0;
        byte c = 0;
        value[0] = 0;
        streamReader.readByte(value);
        a = (byte) value[0];
        value[0] = 0;
        streamReader.readByte(value);
        b = (byte) value[0];
        value[0] = 0;
        streamReader.readByte(value);
        c = (byte) value[0];
        // The three trailing bytes are spectral start, spectral end and the packed successive
        // byte, stored as read.
        header.spectralStart = a;
        header.spectralEnd = b;
        header.successive = c;
        return header;
    }

    public static void writeScanHeader(ByteStream stream, JpegFrame frame, ScanHeader header) {
        stream.writeByte((byte) 0xff);
        stream.writeByte((byte) 0xda);
        // The length covers its own 2 bytes, the count byte, 2 bytes per component and the 3
        // trailing bytes, so 3 components give 6 + 6 = 12.
        int scanLength = 6 + 2 * header.componentIds.length;
        stream.writeUInt16(scanLength & 0xffff);
        stream.writeByte((byte) header.componentIds.length);
        for (int i = 0; i < header.componentIds.length; i++) {
            // Each componentIds entry is used as an index into the frame's component array.
            stream.writeByte(frame.getComponents()[header.componentIds[i]].getId());
            // The DC table number goes in the high nibble and the AC table number in the low
            // nibble.
            stream.writeByte((byte) (((frame.getComponents()[header.componentIds[i]].getDcTable() & 0xff) << 4)
                    + (frame.getComponents()[header.componentIds[i]].getAcTable() & 0xff)));
        }
        stream.writeByte(header.spectralStart);
        stream.writeByte(header.spectralEnd);
        stream.writeByte(header.successive);
    }

}
