/*
 * Serialises print settings as a resource block with a fixed ID: a short version, a flags byte, a
 * zero padding byte, an int bleed width and a short bleed scale, in that order.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains print flags information.
 */
public final class PrintFlagsResource extends ResourceBlock {

    public PrintFlagsResource() {
        setResourceId((short) 10000);
    }

    @Override
    public int getDataSize() {
        // Adds up as 2 + 1 + 1 + 4 + 2 bytes, so any change to the fields in writeData must be
        // made here as well.
        return 10;
    }

    private short version;

    public void setVersion(short value) {
        version = value;
    }

    private byte printFlags;

    public void setPrintFlags(byte value) {
        printFlags = value;
    }

    private int bleedWidth;

    public void setBleedWidth(int value) {
        bleedWidth = value;
    }

    private short bleedScale;

    public void setBleedScale(short value) {
        bleedScale = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int16ToBytes(version));
        writer.writeByte(printFlags);
        // A constant zero byte between the flags and the bleed width; removing it would shift
        // every later field.
        writer.writeByte((byte) 0);
        writer.write(ByteConverter.int32ToBytes(this.bleedWidth));
        writer.write(ByteConverter.int16ToBytes(this.bleedScale));
    }

}
