/*
 * Decodes resource id 1041 into a ByteRecord holding the first byte of the payload.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.ByteRecord;

public class IccUntaggedLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1041;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        ByteRecord byteRecord = new ByteRecord();
        // An empty payload is rejected. With one or more bytes, only the first is kept, as a
        // signed Java byte.
        if (data.length < 1) {
            throw new ImageContextException("The IccUntagged resource data is corrupted.", byteRecord);
        }
        byteRecord.setValue(data[0]);
        return byteRecord;
    }
}
