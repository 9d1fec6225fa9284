/*
 * Stores a reference point as two doubles and writes it as a 16-byte body after the signed header.
 * It can be built from two values, from zeros, or from exactly 16 bytes holding x and then y.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.shaded.libs.imaging.StreamContainer;
import com.belvovio.signature.internal.shaded.libs.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.conversion.ByteConverter;

public class FxrpResource extends LayerResource {
    private double referenceX;
    private double referenceY;

    public FxrpResource(double referenceX, double referenceY) {
        this.referenceX = referenceX;
        this.referenceY = referenceY;
    }

    public FxrpResource() {
        this(0.0d, 0.0d);
    }

    public FxrpResource(byte[] data) {
        // Exactly 16 bytes are required: x comes from bytes 0 to 7 and y from bytes 8 to 15.
        if (data.length != 16) {
            throw new PsdImageArgumentException("Invalid Fxrp Resource value");
        }
        this.referenceX = ByteConverter.toDouble(data, 0);
        this.referenceY = ByteConverter.toDouble(data, 8);
    }

    public final void setReferenceX(double referenceX) {
        this.referenceX = referenceX;
    }

    public final void setReferenceY(double referenceY) {
        this.referenceY = referenceY;
    }

    @Override public int getSignature() {
        return 943868237;
    }

    @Override public int getKey() {
        return 1719169648;
    }

    @Override public int getLength() {
        // Fixed at 16, the two 8-byte doubles that read writes after the header.
        return 16;
    }

    @Override public void read(StreamContainer streamContainer, int i) {
        // The header goes first, then x and y in the same order the byte constructor reads them.
        writeSignedHeader(streamContainer);
        byte[] xBytes = ByteConverter.fromDouble(this.referenceX);
        byte[] yBytes = ByteConverter.fromDouble(this.referenceY);
        streamContainer.write(xBytes);
        streamContainer.write(yBytes);
    }
}
