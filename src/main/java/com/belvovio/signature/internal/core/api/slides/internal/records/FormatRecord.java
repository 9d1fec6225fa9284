/*
 * Holds an int code, an ArgbColor format, and short mask and priority values for a record built
 * with a parent RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class FormatRecord extends RecordBase {
    private int code;
    /**
     * The format is held by reference and stays null until setFormat is called.
     */
    private com.belvovio.signature.internal.bitmap3.ArgbColor format;
    /**
     * Mask and priority are signed shorts stored unchecked, so a mask with its top bit set reads
     * back negative.
     */
    private short mask;
    private short priority;

    public FormatRecord(RecordBase parent) {
        super(parent);
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int value) {
        code = value;
    }

    public final com.belvovio.signature.internal.bitmap3.ArgbColor getFormat() {
        return format;
    }

    public final void setFormat(com.belvovio.signature.internal.bitmap3.ArgbColor value) {
        format = value;
    }

    public final short getMask() {
        return mask;
    }

    public final void setMask(short value) {
        mask = value;
    }

    public final short getPriority() {
        return priority;
    }

    public final void setPriority(short value) {
        priority = value;
    }
}
