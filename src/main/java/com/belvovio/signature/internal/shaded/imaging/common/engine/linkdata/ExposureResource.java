/*
 * Holds a fixed 16-byte buffer that is read and written in place: a short version at offset 0 and
 * three floats at offsets 2, 6 and 10. The default constructor sets version 1 and the values 0, 0
 * and 1. The byte-array constructor adopts a 16-byte buffer as given.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

import com.belvovio.signature.internal.shaded.imaging.common.engine.binary.ByteWriter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class ExposureResource extends GlyphRun {
    public ExposureResource() {
        // The buffer must be set before the setters below, since each of them writes into
        // getData().
        setData(new byte[16]);
        setVersion((short) 0x01);
        setFirstValue(0f);
        setSecondValue(0f);
        setThirdValue(1f);
    }

    public ExposureResource(byte[] bytes) {
        // Only the length is checked; the bytes themselves are not parsed.
        if (bytes.length != 16)
            throw new CodecException("Invalid Expa Resource data");

        setData(bytes);
    }

    private void setVersion(short value) {
        ByteWriter.INSTANCE.writeShort(value, getData(), 0);
    }

    public final float getFirstValue() {
        return ByteConverter.readFloat(getData(), 2);
    }

    public final void setFirstValue(float val) {
        ByteWriter.INSTANCE.writeFloat(val, getData(), 2);
    }

    public final float getSecondValue() {
        return ByteConverter.readFloat(getData(), 6);
    }

    public final void setSecondValue(float val) {
        ByteWriter.INSTANCE.writeFloat(val, getData(), 6);
    }

    public final float getThirdValue() {
        return ByteConverter.readFloat(getData(), 10);
    }

    public final void setThirdValue(float val) {
        ByteWriter.INSTANCE.writeFloat(val, getData(), 10);
    }

    @Override
    public int getId() {
        return 1702391873;
    }

    @Override
    public int getLength() {
        // A null buffer counts as 0 bytes before alignment.
        int metaDataLen = 0;

        if (getData() != null)
            metaDataLen += getData().length;

        return PaddingUtil.alignUp(metaDataLen);
    }
}
