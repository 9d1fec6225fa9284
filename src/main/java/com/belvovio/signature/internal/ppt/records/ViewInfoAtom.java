package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * <p>
 * ViewInfoAtom class.</p>
 *
 */
public class ViewInfoAtom extends Record {

    /**
     * <p>
     * Constructor for ViewInfoAtom.</p>
     */
    public ViewInfoAtom() {
        getHeader().setType(0x041D);
    }

    /**
     * <p>
     * readRecord.</p>
     *
     * @param br BinaryReader
     */
    @Override
    protected void readRecord(BinaryReader br) {
        // Four-byte record holding one unsigned 32-bit value, kept in a long.
        value = br.readUInt32();
    }

    /**
     * <p>
     * writeRecord.</p>
     *
     * @param bw BinaryWriter
     */
    @Override
    public void writeRecord(BinaryWriter bw) {
        // Only the low 32 bits are written; -1 goes out as 0xFFFFFFFF.
        bw.writeUInt32(value & 0xFFFFFFFFL);
    }

    /**
     * <p>
     * getSize.</p>
     *
     * @return a int.
     */
    @Override
    public int getSize() {
        return 4;
    }

    private long value;

    /**
     * <p>
     * Getter for the field <code>value</code>.</p>
     *
     * @return a long.
     */
    public final long getValue() {
        return value;
    }

    /**
     * <p>
     * Setter for the field <code>value</code>.</p>
     *
     * @param value a long.
     */
    public final void setValue(long value) {
        this.value = value;
    }
}
