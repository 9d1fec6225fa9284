/*
 * Decodes resource id 1026 as a packed run of shorts that fill a ShortArrayRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.metadata.records.ShortArrayRecord;

public class ShortArrayLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1026;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        ShortArrayRecord shortArrayRecord = new ShortArrayRecord();
        // The array length is the payload length halved with integer division. A 5-byte payload
        // gives two values and leaves its last byte unread, and an empty payload gives an empty
        // array.
        shortArrayRecord.setValues(new short[data.length / 2]);
        for (int i = 0; i < shortArrayRecord.getValues().length; i++) {
            shortArrayRecord.getValues()[i] = ByteConverter.readShort(data, i * 2);
        }
        return shortArrayRecord;
    }
}
