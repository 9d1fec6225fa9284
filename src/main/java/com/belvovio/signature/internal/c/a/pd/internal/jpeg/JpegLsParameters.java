/*
 * Holds five JPEG-LS coding parameters (sample maximum, three thresholds and reset value) and
 * serialises them as one marker segment through write. Setters accept any int, and write keeps
 * only the low 16 bits of each.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

import com.belvovio.signature.internal.c.a.pd.internal.core.DataStream;

public class JpegLsParameters {
    private int maxValue;
    private int threshold1;
    private int threshold2;
    private int threshold3;
    private int resetValue;

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int value) {
        this.maxValue = value;
    }

    public int getThreshold1() {
        return threshold1;
    }

    public void setThreshold1(int value) {
        this.threshold1 = value;
    }

    public int getThreshold2() {
        return threshold2;
    }

    public void setThreshold2(int value) {
        this.threshold2 = value;
    }

    public int getThreshold3() {
        return threshold3;
    }

    public void setThreshold3(int value) {
        this.threshold3 = value;
    }

    public int getResetValue() {
        return resetValue;
    }

    public void setResetValue(int value) {
        this.resetValue = value;
    }

    static void write(DataStream stream, JpegLsParameters parameters) {
        // #  Write marker
        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0xF8);

        // #  Write segment length
        writeUInt16(stream, 13); // length

        stream.writeByte((byte) 1); // type

        // Only the low 16 bits survive, so 70000 is written as 4464 and -1 as 65535.
        writeUInt16(stream, parameters.maxValue & 0xffff);
        writeUInt16(stream, parameters.threshold1 & 0xffff);
        writeUInt16(stream, parameters.threshold2 & 0xffff);
        writeUInt16(stream, parameters.threshold3 & 0xffff);

        writeUInt16(stream, parameters.resetValue & 0xffff);
    }

    /**
     * Writes big-endian, high byte first, so 0x1234 goes out as 0x12 then 0x34.
     */
    private static void writeUInt16(DataStream stream, int value) {
        stream.writeByte((byte) ((value & 0xffff) >> 8));
        stream.writeByte((byte) (value & 0xffff));
    }
}
