/*
 * Decodes resource id 1062 into a FloatTripleRecord made of a short index followed by three
 * floats.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.FloatTripleRecord;

public class PrintScaleLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1062;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        FloatTripleRecord floatTripleRecord = new FloatTripleRecord();
        // Fourteen bytes covers the short (2 bytes) plus three floats (4 bytes each). Shorter
        // payloads throw with the empty record attached.
        if (data.length < 14) {
            throw new ImageContextException("The PrintScale resource data is corrupted.", floatTripleRecord);
        }
        floatTripleRecord.setIndex(ByteConverter.readShort(data, 0));
        // The floats sit back to back at offsets 2, 6 and 10, with no padding after the short, and
        // become x, y and z in that order.
        floatTripleRecord.setX(ByteConverter.readFloat(data, 2));
        floatTripleRecord.setY(ByteConverter.readFloat(data, 6));
        floatTripleRecord.setZ(ByteConverter.readFloat(data, 10));
        return floatTripleRecord;
    }
}
