/*
 * Decodes resource id 1037 by reading one int from the first four bytes of the payload into an
 * OffsetRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.OffsetRecord;

public class GlobalAngleLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1037;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        OffsetRecord offsetRecord = new OffsetRecord();
        // Payloads shorter than four bytes are rejected, and the exception carries the still-empty
        // record. Bytes after the first four are ignored.
        if (data.length < 4) {
            throw new ImageContextException("The Global angle resource data is corrupted.", offsetRecord);
        }
        offsetRecord.setOffset(ByteConverter.readInt(data, 0));
        return offsetRecord;
    }
}
