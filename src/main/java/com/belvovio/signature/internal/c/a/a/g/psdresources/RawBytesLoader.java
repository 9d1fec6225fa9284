/*
 * Handles resource id 1072 by storing the payload array in a ByteArrayRecord2 without parsing it.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.metadata.records.ByteArrayRecord2;

public class RawBytesLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1072;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        // No length check is made, so an empty payload is stored as it is.
        ByteArrayRecord2 byteArrayRecord2 = new ByteArrayRecord2();
        byteArrayRecord2.setData(data);
        return byteArrayRecord2;
    }
}
