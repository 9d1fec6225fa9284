/*
 * Holds a single opacity byte in a four-byte record. The byte constructor accepts exactly four
 * bytes and keeps only the first, and writeContent writes that byte followed by three zero bytes
 * after the default header.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class OpacityResource extends SignatureRecord
{
    private byte opacity;

    public OpacityResource() {
        // -1 sets all eight bits, which is 0xFF when read as unsigned.
        this.opacity = -1;
    }

    public OpacityResource(final byte[] data) {
        // Any length other than four throws before the field is set.
        if (data.length != 4) {
            throw new CodecException("Invalid iOpa Resource data. Expected length of iOpaResource is 4");
        }
        this.opacity = data[0];
    }

    public final byte getOpacity() {
        return this.opacity;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1766813793;
    }

    @Override
    public int getLength() {
        return 4;
    }

    @Override
    public void writeContent(final StreamSlice streamSlice, final int n) {
        this.writeDefault(streamSlice);
        streamSlice.write(new byte[] { this.opacity, 0, 0, 0 });
    }
}
