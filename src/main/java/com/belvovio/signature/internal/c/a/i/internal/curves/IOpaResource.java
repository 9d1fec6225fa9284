/*
 * Stores one byte as a fixed 4-byte resource record: the byte comes first and the other three
 * bytes are zero on write. The byte-array constructor accepts exactly 4 bytes and keeps only the
 * first.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;

public class IOpaResource extends PsdHeader {

    // "iOpa"
    public static final int IOPA_TAG = 1766813793;
    private byte value;

    public IOpaResource() {
        // Byte -1 is 0xFF, which reads as 255 when treated as unsigned.
        this.value = -1;
    }

    public IOpaResource(byte[] data) {
        if (data.length != 4) {
            throw new AdjustmentException("Invalid iOpa Resource data. Expected length of iOpaResource is 4");
        }
        value = data[0];
    }

    public final byte getValue() {
        return value;
    }

    public final void setValue(byte value) {
        this.value = value;
    }

    @Override
    public int getSignature() {
        // "8BIM"
        return 943868237;
    }

    @Override
    public int getId() {
        return IOPA_TAG;
    }

    @Override
    public int getLength() {
        return 4;
    }

    @Override
    public int getVersion2() {
        return 0;
    }

    @Override
    public void writeRecord(StreamContainer container, int version) {
        writeHeader(container);
        // Pads the single value out to the 4 bytes that getLength reports, leaving bytes 1 to 3
        // zero.
        byte[] tmpValue = new byte[4];
        tmpValue[0] = value;
        container.write(tmpValue);
    }
}
