/*
 * A bit-flag record built on BitFlags with 319 and false, whose setters set or clear single bits
 * of the 32-bit value. Two combined setters each force one bit on and set another to the argument.
 */
package com.belvovio.signature.internal.ppt.records;

public class OptionsRecord extends BitFlags {
    public OptionsRecord(long value) {
        super(319, false, value);
    }

    public OptionsRecord() {
        super(319, false, 0L);
    }

    public final void setFlagA(boolean value) {
        // ~262144L sets every high bit of the long, and the trailing 4294967295 mask trims the
        // result back to 32 bits.
        this.setValue(value ? (this.getValue() | 262144L) & 4294967295L : this.getValue() & ~262144L & 4294967295L);
    }

    public final void setFlagB(boolean value) {
        this.setValue(value ? (this.getValue() | 131072L) & 4294967295L : this.getValue() & ~131072L & 4294967295L);
    }

    public final void setFlagC(boolean value) {
        this.setValue(value ? (this.getValue() | 65536L) & 4294967295L : this.getValue() & ~65536L & 4294967295L);
    }

    public final void setFlagD(boolean value) {
        this.setValue(value ? (this.getValue() | 4L) & 4294967295L : this.getValue() & ~4L & 4294967295L);
    }

    public final void setFlagE(boolean value) {
        this.setValue(value ? (this.getValue() | 2L) & 4294967295L : this.getValue() & ~2L & 4294967295L);
    }

    /**
     * Forces 262144 on and sets 4 to value; for example, setFlagF(false) starting from 0 gives
     * 262144. setFlagG pairs 131072 with 2 in the same way.
     */
    public final void setFlagF(boolean value) {
        this.setFlagA(true);
        this.setFlagD(value);
    }

    public final void setFlagG(boolean value) {
        this.setFlagB(true);
        this.setFlagE(value);
    }
}
