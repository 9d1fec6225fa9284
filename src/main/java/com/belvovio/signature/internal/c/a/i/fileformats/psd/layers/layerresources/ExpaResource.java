/*
 * Keeps exposure adjustment settings in a 16-byte array set on the base class. The array holds a
 * 2-byte version at offset 0 and three floats, for exposure, offset and gamma correction, at
 * offsets 2, 6 and 10. The getters and setters read and write that array in place.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.shaded.libs.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.binary.BitWriter;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.helpers.PaddingHelper;

public class ExpaResource extends AdjustmentLayerResource {
    public ExpaResource() {
        // The array has to exist before the setters write into it; the defaults are version 1,
        // exposure and offset 0, and gamma 1.
        setData(new byte[16]);
        setVersion((short) 1);
        setExposure(0.0f);
        setOffset(0.0f);
        setGammaCorrection(1.0f);
    }

    public ExpaResource(byte[] data) {
        // Any other size is rejected because the accessors index fixed offsets up to byte 13.
        if (data.length != 16) {
            throw new PsdImageArgumentException("Invalid Expa Resource data");
        }
        setData(data);
    }

    private void setVersion(short s) {
        BitWriter.INSTANCE.putInt16(s, getData(), 0);
    }

    public final float getExposure() {
        return ByteConverter.toSingle(getData(), 2);
    }

    public final void setExposure(float f) {
        BitWriter.INSTANCE.putSingle(f, getData(), 2);
    }

    public final float getOffset() {
        return ByteConverter.toSingle(getData(), 6);
    }

    public final void setOffset(float f) {
        BitWriter.INSTANCE.putSingle(f, getData(), 6);
    }

    public final float getGammaCorrection() {
        return ByteConverter.toSingle(getData(), 10);
    }

    public final void setGammaCorrection(float f) {
        BitWriter.INSTANCE.putSingle(f, getData(), 10);
    }

    @Override public int getKey() {
        return 1702391873;
    }

    @Override public int getLength() {
        int i = 0;
        if (getData() != null) {
            // A null array counts as length 0 before alignment.
            i = 0 + getData().length;
        }
        return PaddingHelper.alignLength(i);
    }
}
