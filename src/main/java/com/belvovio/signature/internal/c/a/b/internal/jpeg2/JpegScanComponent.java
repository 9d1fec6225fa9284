/*
 * Represents a scan header: the ids of the frame components in the scan, the spectral start and
 * end, and a table selector byte, plus predictor, MCU position and restart fields for decoding
 * state. readScanHeader parses the header body against an already read JpegFrame, and
 * writeScanHeader emits a full scan segment from a frame and a scan.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codepages.internal.errors.NullMatrixException;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;

public class JpegScanComponent {
    /**
     * DC table selector in the high four bits and AC selector in the low four, as split by
     * getDcTable and getAcTable.
     */
    public byte tableSelectors;
    public byte spectralEnd = (byte) 63;
    public byte spectralStart;
    public int[] componentIds;
    /**
     * Ten predictor slots, all zero at construction.
     */
    private int[] predictors = new int[10];
    private int mcuX;
    private int mcuY;
    private int restartCount;

    /**
     * Allocates componentCount zeroed ids, to be filled in later.
     */
    public JpegScanComponent(byte spectralStart, byte spectralEnd, int dcTableId, int acTableId,
                             int componentCount) {
        this(spectralStart, spectralEnd, dcTableId, acTableId, new int[componentCount]);
    }

    public JpegScanComponent(byte spectralStart, byte spectralEnd, int dcTableId, int acTableId,
                             int[] componentIds) {
        setDcTable(dcTableId);
        setAcTable(acTableId);
        this.spectralStart = spectralStart;
        this.spectralEnd = spectralEnd;
        this.componentIds = componentIds;
    }

    /**
     * Leaves componentIds null, spectralEnd at 63 and every other field zero.
     */
    public JpegScanComponent() {
    }

    public int getDcTable() {
        return TypeHelper.toInt(TypeHelper.toByte(
                (TypeHelper.toInt(tableSelectors, 6) >> 4), 9), 6);
    }

    /**
     * The value is ORed into the upper bits; the constructors call it while tableSelectors is
     * still zero and before setAcTable.
     */
    public void setDcTable(int value) {
        tableSelectors = TypeHelper.toByte(
                (TypeHelper.toInt(tableSelectors, 6) | (value << 4)), 9);
    }

    public int getAcTable() {
        return TypeHelper.toInt(TypeHelper.toByte(
                (TypeHelper.toInt(tableSelectors, 6) & 0xF), 9), 6);
    }

    public void setAcTable(int value) {
        tableSelectors = TypeHelper.toByte(
                (TypeHelper.toInt(tableSelectors, 6) & 0xF0) | value, 9);
    }

    public int[] getPredictors() {
        return this.predictors;
    }

    public void setPredictors(int[] value) {
        this.predictors = value;
    }

    public int getMcuX() {
        return this.mcuX;
    }

    public void setMcuX(int value) {
        this.mcuX = value;
    }

    public int getMcuY() {
        return this.mcuY;
    }

    public void setMcuY(int value) {
        this.mcuY = value;
    }

    public int getRestartCount() {
        return this.restartCount;
    }

    public void setRestartCount(int value) {
        this.restartCount = value;
    }

    /**
     * Expects the stream just after the scan marker; skip(2) passes over the length. Each id must
     * match the first frame component whose getHuffmanTableId equals it, which readFrame filled
     * with the component id byte, or ParseException2 is thrown.
     */
    public static JpegScanComponent readScanHeader(JpegEntropyReader source, JpegFrame frame) {
        JpegScanComponent scanComponent = new JpegScanComponent();
        source.skip(2);
        int componentCount = 0;
        int componentId = 0;
        int sampling = 0;
        int spectralStart = 0;
        int spectralEnd = 0;
        int huffman = 0;

        int[] o = new int[] { componentCount };
        source.readByte(o);
        componentCount = o[0];
        scanComponent.componentIds = new int[componentCount];
        for (int i = 0; i < componentCount; i++) {
            componentId = 0;
            o[0] = componentId;
            source.readByte(o);
            componentId = o[0];

            int componentIndex = 0;
            boolean found = false;
            for (int j = 0; j < frame.getComponents().length; j++) {
                if ((frame.getComponents()[j].getHuffmanTableId() & 0xFF) == componentId) {
                    found = true;
                    componentIndex = j;
                    break;
                }
            }

            if (!found) {
                throw new ParseException2(StringHelper.empty, new NullMatrixException(
                        "Corrupted Jpeg scan component id definition. Cannot load image."));
            }

            scanComponent.componentIds[i] = componentId;
            sampling = 0;
            o[0] = sampling;
            source.readByte(o);
            sampling = o[0];
            // Store the whole sampling byte in the matching frame component
            frame.getComponents()[componentIndex].setPackedSampling(sampling & 0xFF);
        }

        // Scan Spectral selection info
        spectralStart = 0;
        o[0] = spectralStart;
        source.readByte(o);
        spectralStart = o[0];
        spectralEnd = 0;
        o[0] = spectralEnd;
        source.readByte(o);
        spectralEnd = o[0];
        huffman = 0;
        o[0] = huffman;
        source.readByte(o);
        huffman = o[0];

        // Store the loaded information.
        scanComponent.spectralStart = (byte) spectralStart;
        scanComponent.spectralEnd = (byte) spectralEnd;
        // The whole last header byte becomes tableSelectors, so getDcTable and getAcTable split it
        // into its high and low nibbles.
        scanComponent.tableSelectors = (byte) huffman;

        return scanComponent;
    }

    /**
     * The length counts itself, the count byte and the three trailing bytes (6) plus two bytes per
     * component, so three components give 12. Here componentIds entries are used as indexes into
     * the frame's component array.
     */
    public static void writeScanHeader(JpegStreamWriter writer, JpegFrame info,
                                       JpegScanComponent scan) {
        writer.writeByte((byte) 0xff);
        writer.writeByte((byte) 0xda);
        writer.writeUint16(6 + 2 * scan.componentIds.length & 0xFFFF);
        writer.writeByte((byte) scan.componentIds.length); // Component count
        for (int i = 0; i < scan.componentIds.length; i++) {
            writer.writeByte(info.getComponents()[scan.componentIds[i]].getHuffmanTableId());
            // Vertical factor goes in the high nibble and horizontal in the low, so factors 2 and
            // 1 give 0x21.
            writer.writeByte((byte) (((info.getComponents()[scan.componentIds[i]].getVerticalFactor() & 0xFF) << 4)
                    + (info.getComponents()[scan.componentIds[i]].getHorizontalFactor() & 0xFF)));
        }

        writer.writeByte(scan.spectralStart); // Spectral Start ( Zigzag index )
        writer.writeByte(scan.spectralEnd); // Spectral end ( Zigzag index )
        writer.writeByte(scan.tableSelectors); // tableSelectors
    }
}
