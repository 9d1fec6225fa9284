package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

/**
 * This class represents the bit decoding stream state for decoding methods.
 */
public class DecoderState {

    /**
     * Bytes from start up to but not including end belong to this stream; position only moves
     * forward from start.
     */
    private int start;
    private int end;
    private int position;
    /**
     * Holds the last two bytes read, at most 16 bits; the low bitCount bits are still unread.
     */
    private int accumulator;
    private int bitCount;
    private byte[] data;

    /**
     * Starting offset.
     *
     * @return the start
     */
    public int getStart() {
        return this.start;
    }

    /**
     * Starting offset.
     *
     * @param value the start to set
     */
    public void setStart(int value) {
        this.start = value;
    }

    /**
     * Ending offset.
     *
     * @return the end
     */
    public int getEnd() {
        return this.end;
    }

    /**
     * Ending offset.
     *
     * @param value the end to set
     */
    public void setEnd(int value) {
        this.end = value;
    }

    /**
     * Current position
     *
     * @return the position
     */
    public int getPosition() {
        return this.position;
    }

    /**
     * Current position
     *
     * @param value the position to set
     */
    public void setPosition(int value) {
        this.position = value;
    }

    /**
     * Bit accumulator.
     *
     * @return the accumulator
     */
    public int getAccumulator() {
        return this.accumulator;
    }

    /**
     * Bit accumulator.
     *
     * @param value the accumulator to set
     */
    public void setAccumulator(int value) {
        this.accumulator = value;
    }

    /**
     * Number of bits in accumulator.
     *
     * @return the bitCount
     */
    public int getBitCount() {
        return this.bitCount;
    }

    /**
     * Number of bits in accumulator.
     *
     * @param value the bitCount to set
     */
    public void setBitCount(int value) {
        this.bitCount = value;
    }

    /**
     * Data (byte array).
     *
     * @return the data
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Data (byte array).
     *
     * @param value the data to set
     */
    public void setData(byte[] value) {
        // Only the reference is stored, so later changes to the array are seen by later reads.
        this.data = value;
    }
}
