/*
 * Decodes resource id 1064 into an IntDoubleRecord made of an int count at offset 0 and a double
 * ratio at offset 4.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.IntDoubleRecord;

public class PixelAspectRatioLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1064;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        IntDoubleRecord intDoubleRecord = new IntDoubleRecord();
        // Twelve bytes is the fixed layout: four for the int plus eight for the double. Shorter
        // payloads throw, and longer ones have their tail ignored.
        if (data.length < 12) {
            throw new ImageContextException("The PixelAspectRatio resource data is corrupted.", intDoubleRecord);
        }
        intDoubleRecord.setCount(ByteConverter.readInt(data, 0));
        intDoubleRecord.setRatio(ByteConverter.readDouble(data, 4));
        return intDoubleRecord;
    }
}
