/*
 * Models a JPEG start-of-scan header: the components in the scan, spectral start and end, and a
 * packed byte that holds either two sampling nibbles or the approximation byte read from the
 * stream. readScanHeader parses one from a HuffmanReader, checking each component id against the
 * frame and storing its table byte on that frame component; writeScanHeader serializes one as an
 * SOS segment using the frame's components.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwTableException;

public class ScanHeader {

    /**
     * All component ids start at 0.
     */
    public ScanHeader(byte start, byte end, int horizontal, int vertical, int componentCount) {
        this(start, end, horizontal, vertical, new int[componentCount]);
    }

    /**
     * The two sampling values are packed into the approximation byte, which writeScanHeader emits
     * as the last byte of the header.
     */
    public ScanHeader(byte start, byte end, int horizontal, int vertical, int[] ids) {
        setHorizontalSampling(horizontal);
        setVerticalSampling(vertical);

        this.spectralStart = start;
        this.spectralEnd = end;

        this.componentIds = ids;
    }

    public ScanHeader() {

    }

    public int getHorizontalSampling() {
        // Returns the high nibble of approximation as unsigned, e.g. 0x31 gives 3.
        return ((int) ((this.approximation & 0xFF) >> 4)) & 0xFF;
    }

    public void setHorizontalSampling(int value) {
        // ORs value << 4 into the current byte without clearing the high nibble, so the result
        // equals value only when that nibble was zero, as in a new instance.
        approximation = (byte) ((approximation & 0xFF) | (value << 4));
    }

    public int getVerticalSampling() {
        return this.approximation & 0x0F;
    }

    public void setVerticalSampling(int value) {
        // Keeps the high nibble and ORs in value; values above 15 spill into the high nibble.
        approximation = (byte) ((approximation & 0xF0) | value);
    }


    public int[] getTable() {
        return table;
    }

    public void setTable(int[] value) {
        table = value;
    }

    public int getSampleWidth() {
        return sampleWidth;
    }

    public void setSampleWidth(int value) {
        sampleWidth = value;
    }


    public int getSampleHeight() {
        return sampleHeight;
    }

    public void setSampleHeight(int value) {
        sampleHeight = value;
    }


    public int getRestartInterval() {
        return restartInterval;
    }

    public void setRestartInterval(int value) {
        restartInterval = value;
    }


    /**
     * Expects the reader positioned just after the SOS marker. On exhausted input readUnsignedByte
     * stores 0 in argsValue, so missing bytes parse as zero; a count of 0 gives an empty id array.
     */
    public static ScanHeader readScanHeader(HuffmanReader reader, FrameHeader frame) {
        ScanHeader result = new ScanHeader();
        int byteValue;
        int index;

        // Skip scan header length
        reader.skipBytes(2);
        int componentCount = 0;
        int[] argsValue = {0};
        boolean readFailed = !reader.readUnsignedByte(argsValue);
        componentCount = argsValue[0];

        int componentId = 0;

        // Read number of components in scan
        result.componentIds = new int[componentCount];
        for (int i = 0; i < componentCount; i++) {
            boolean idFound = false;
            componentId = 0;

            // Read component identifier
            argsValue[0] = 0;
            readFailed = !reader.readUnsignedByte(argsValue);
            componentId = argsValue[0];


            int componentIndex = 0;

            // The id must match one of the frame's components, compared as unsigned bytes;
            // otherwise the scan is rejected with an exception.
            for (index = 0; index < frame.getComponents().length; index++) {
                if ((frame.getComponents()[index].getComponentId() & 0xFF) == componentId) {
                    idFound = true;
                    componentIndex = index;
                    break;
                }
            }

            if (!idFound) {
                throw new LzwException(StringUtils.EMPTY, new LzwTableException("Corrupted Jpeg scan component id definition. Cannot load image."));
            }

            // Stores the id itself, not the component's index in the frame.
            result.componentIds[i] = componentId;

            /* Read DC/AC components */
            byteValue = 0;

            argsValue[0] = 0;
            readFailed = !reader.readUnsignedByte(argsValue);
            byteValue = argsValue[0];


            // The table-selector byte is stored on the matched frame component through its
            // horizontal-sampling setter, so reading a scan changes the frame it is given.
            frame.getComponents()[componentIndex].setHorizontalSampling((byte) byteValue & 0xFF);
        }

        // Read scan spec
        index = 0;
        byteValue = 0;

        argsValue[0] = 0;
        readFailed = !reader.readUnsignedByte(argsValue);
        byteValue = argsValue[0];

        int start = byteValue;

        index = (byte) 0;
        byteValue = 0;

        argsValue[0] = 0;
        readFailed = !reader.readUnsignedByte(argsValue);
        byteValue = argsValue[0];

        int end = byteValue;

        index = (byte) 0;
        byteValue = 0;

        argsValue[0] = 0;
        readFailed = !reader.readUnsignedByte(argsValue);
        byteValue = argsValue[0];

        int approximationValue = byteValue;

        // These three bytes replace whatever was packed into approximation before.
        result.spectralStart = (byte) start;
        result.spectralEnd = (byte) end;
        result.approximation = (byte) approximationValue;
        return result;
    }

    /**
     * Writes an SOS segment: marker 0xFFDA, length, component count, two bytes per component, then
     * spectral start, end and approximation.
     */
    public static void writeScanHeader(WordWriter writer, FrameHeader frame, ScanHeader header) {
        writer.writeByte((byte) 0xFF);
        writer.writeByte((byte) 0xDA);

        // Length counts its own two bytes, the count byte, the three trailing bytes and two per
        // component: 3 components give 6 + 6 = 12.
        int count = 6 + 2 * header.componentIds.length;

        writer.writeWord(count & 0xFFFF);
        writer.writeByte((byte) header.componentIds.length);

        FrameComponent[] components = frame.getComponents();

        // Each entry of componentIds is used as an index into the frame's component array; the
        // second byte puts the sampling byte in the high nibble and adds the horizontal sampling.
        for (int i = 0; i < header.componentIds.length; i++) {
            writer.writeByte(components[header.componentIds[i]].getComponentId());
            writer.writeByte((byte) (((components[header.componentIds[i]].getSamplingByte() & 0xFF) << 4) + (components[header.componentIds[i]].getHorizontalSampling() & 0xFF)));
        }

        writer.writeByte(header.spectralStart);
        writer.writeByte(header.spectralEnd);
        writer.writeByte(header.approximation);
    }

    public byte approximation;
    public byte spectralStart;
    /**
     * 63 is the last coefficient index of an 8-by-8 block, so by default a scan covers all 64
     * coefficients.
     */
    public byte spectralEnd = 63;
    public int[] componentIds;

    private int[] table = new int[10];

    private int sampleWidth;
    private int sampleHeight;

    private int restartInterval;
}
