package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Eight-byte record with a start and an end time, each stored as flag, minutes, seconds and one
 * padding byte.
 */
public class TimeRangeAtom extends Record {

    /**
     * <p>
     * Constructor for TimeRangeAtom.</p>
     */
    TimeRangeAtom() {
        getHeader().setType(0x1012);
        getHeader().setInstance((short) 1);
        getHeader().setVersion((byte) 1);
    }

    /**
     * <p>
     * readRecord.</p>
     *
     * @param br BinaryReader
     */
    @Override
    protected void readRecord(BinaryReader br) {
        startFlag = br.readByte();

        byte minutes = br.readByte();
        byte seconds = br.readByte();
        // Bytes are read unsigned and combined into total seconds; 2 minutes 5 seconds gives 125.
        startTime = (short) (60 * (minutes & 0xFF) + (seconds & 0xFF));

        byte unused = br.readByte();

        endFlag = br.readByte();

        minutes = br.readByte();
        seconds = br.readByte();
        endTime = (short) (60 * (minutes & 0xFF) + (seconds & 0xFF));

        unused = br.readByte();
    }

    /**
     * <p>
     * writeRecord.</p>
     *
     * @param bw BinaryWriter
     */
    @Override
    public void writeRecord(BinaryWriter bw) {
        bw.writeByte(startFlag);
        // Split back into minutes and seconds; 125 writes 2 and 5. A minute count above 255 does
        // not fit the byte.
        bw.writeByte((byte) (startTime / 60));
        bw.writeByte((byte) (startTime % 60));

        // Padding is always written as zero, whatever was read.
        bw.writeByte((byte) 0);

        bw.writeByte(getEndFlag());
        bw.writeByte((byte) (endTime / 60));
        bw.writeByte((byte) (endTime % 60));

        bw.writeByte((byte) 0);
    }

    private byte startFlag;

    /**
     * <p>
     * Getter for the field <code>startFlag</code>.</p>
     *
     * @return a byte.
     */
    public final byte getStartFlag() {
        return startFlag;
    }

    private short startTime;

    /**
     * <p>
     * Getter for the field <code>startTime</code>.</p>
     *
     * @return a short.
     */
    public final short getStartTime() {
        return startTime;
    }

    private byte endFlag;

    /**
     * <p>
     * getEndFlag.</p>
     *
     * @return a byte.
     */
    public final byte getEndFlag() {
        return endFlag;
    }

    private short endTime;

    /**
     * <p>
     * Getter for the field <code>endTime</code>.</p>
     *
     * @return a short.
     */
    public final short getEndTime() {
        return endTime;
    }

    /**
     * <p>
     * getSize.</p>
     *
     * @return a int.
     */
    @Override
    public int getSize() {
        // Fixed size matching the eight bytes writeRecord emits.
        return 8;
    }
}
