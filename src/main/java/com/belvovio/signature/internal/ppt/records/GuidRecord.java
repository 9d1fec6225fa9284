/*
 * Fixed-size record of type 61726, passing 0 as the byte argument to the base constructor. It
 * carries four unsigned 32-bit values that are read and written in the order left, top, right,
 * bottom. The body size is always 16 bytes, four values of four bytes each.
 */
package com.belvovio.signature.internal.ppt.records;

public class GuidRecord extends Record {
    /**
     * The fields are long so the full unsigned 32-bit range read by readUInt32 fits without
     * turning negative.
     */
    private long left;
    private long top;
    private long right;
    private long bottom;

    GuidRecord() {
        super(61726, (byte) 0);
    }

    public GuidRecord(long left, long top, long right, long bottom) {
        super(61726, (byte) 0);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void read(com.belvovio.signature.internal.io4.BinaryReader reader) {
        left = reader.readUInt32();
        top = reader.readUInt32();
        right = reader.readUInt32();
        bottom = reader.readUInt32();
    }

    @Override
    public void write(com.belvovio.signature.internal.io4.BinaryWriter writer) {
        writer.writeUInt32(left);
        writer.writeUInt32(top);
        writer.writeUInt32(right);
        writer.writeUInt32(bottom);
    }

    @Override
    public int getDataLength() {
        return 16;
    }
}
