/*
 * Decodes resource id 1069 as a short count at offset 0 followed by that many ints, stored in an
 * IntListRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.metadata.records.IntListRecord;

public class IntArrayLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1069;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        IntListRecord intListRecord = new IntListRecord();
        intListRecord.setCount(ByteConverter.readShort(data, 0));
        intListRecord.setValues(new int[intListRecord.getCount()]);
        for (int i = 0; i < intListRecord.getCount(); i++) {
            // Value i sits at 2 + 4i, so a count of 3 reads offsets 2, 6 and 10 and uses 14 bytes
            // in all.
            intListRecord.getValues()[i] = ByteConverter.readInt(data, (i * 4) + 2);
        }
        return intListRecord;
    }
}
