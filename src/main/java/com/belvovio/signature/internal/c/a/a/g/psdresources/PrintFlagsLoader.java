/*
 * Decodes resource id 10000, a fixed 10-byte layout, into a CompositeRecord of index, flags, size
 * and mode.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.CompositeRecord;

public class PrintFlagsLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 10000;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        CompositeRecord compositeRecord = new CompositeRecord();
        // Payloads under 10 bytes throw, with the empty record attached.
        if (data.length < 10) {
            throw new ImageContextException("The PrintFlags resource data is corrupted.", compositeRecord);
        }
        compositeRecord.setIndex(ByteConverter.readShort(data, 0));
        // Byte 2 is the flags value and byte 3 is skipped, so the int size starts at offset 4 and
        // the short mode at offset 8, ending at byte 9.
        compositeRecord.setFlags(data[2]);
        compositeRecord.setSize(ByteConverter.readInt(data, 4));
        compositeRecord.setMode(ByteConverter.readShort(data, 8));
        return compositeRecord;
    }
}
