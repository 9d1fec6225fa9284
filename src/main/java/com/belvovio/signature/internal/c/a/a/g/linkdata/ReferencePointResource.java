/*
 * Holds a point as two doubles in a 16-byte record. The byte constructor requires exactly 16 bytes
 * and reads x at offset 0 and y at offset 8. writeContent writes them back in that order after the
 * default header, and getLength reports the fixed 16.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class ReferencePointResource extends SignatureRecord
{
    private double x;
    private double y;

    public ReferencePointResource(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    public ReferencePointResource() {
        this(0.0, 0.0);
    }

    public ReferencePointResource(final byte[] data) {
        // Any other length throws CodecException before either coordinate is read.
        if (data.length != 16) {
            throw new CodecException("Invalid Fxrp Resource value");
        }
        this.x = ByteConverter.readDouble(data, 0);
        this.y = ByteConverter.readDouble(data, 8);
    }

    /**
     * The setters do no range check and accept any double.
     */
    public final void setX(double x) {
        this.x = x;
    }

    public final void setY(double y) {
        this.y = y;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1719169648;
    }

    @Override
    public int getLength() {
        return 16;
    }

    @Override
    public void writeContent(final StreamSlice streamSlice, final int n) {
        this.writeDefault(streamSlice);
        final byte[] xBytes = ByteConverter.doubleToBytes(this.x);
        final byte[] yBytes = ByteConverter.doubleToBytes(this.y);
        streamSlice.write(xBytes);
        streamSlice.write(yBytes);
    }
}
