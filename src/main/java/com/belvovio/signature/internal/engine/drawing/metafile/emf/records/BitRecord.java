/*
 * Reads two parts of the flag word: bit 0 as an on switch, and bits 1 to 7 as a small number.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class BitRecord extends ComponentRecord {
    public BitRecord(Record source) {
        super(source);
    }

    // bits 1 to 7 of the flags
    public final byte getBits() {
        // Flags 0x00FF mask to 0xFE and shift down to 0x7F, so bit 0 never reaches the result.
        return (byte) ((this.getFlags() & (0xfe)) >> 1);
    }

    public final boolean isActive() {
        return hasFlag(0x00);
    }
}
