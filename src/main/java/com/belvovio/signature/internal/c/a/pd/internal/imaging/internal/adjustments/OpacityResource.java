/*
 * Holds a single opacity byte in a 4-byte resource. The byte constructor takes it from the first
 * byte, and writeTo emits the entry header followed by that byte and three zero bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class OpacityResource extends SignatureRecord {
    public static final int SIGNATURE = 1766813793;

    public OpacityResource() {
        // Defaults to 0xFF, which is -1 as a signed Java byte and 255 when read unsigned.
        opacity = (byte) 0xFF;
    }

    /**
     * Rejects any length other than 4 with ArgumentException2; bytes 1 to 3 are never read.
     */
    public OpacityResource(byte[] data) {
        if (data.length != 4) {
            throw new ArgumentException2("Invalid iOpa Resource data. Expected length of iOpaResource is 4");
        }

        this.opacity = data[0];
    }

    private byte opacity;

    public final byte getOpacity() {
        return opacity;
    }

    public final void setOpacity(byte value) {
        opacity = value;
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getId() {
        return SIGNATURE;
    }

    @Override
    public int getLength() {
        return 4;
    }

    @Override
    public int getPayloadSize() {
        return 0;
    }

    @Override
    public void writeTo(DataWriter stream, int padding) {
        this.writeEntry(stream);

        // Always four bytes to match getLength; only the first byte carries the value.
        byte[] buf = new byte[4];
        buf[0] = this.opacity;
        stream.write(buf);
    }
}
