/*
 * Wraps the bytes of resource 1025 in a PayloadRecord without checking their length or content, so
 * an empty array is accepted as it is.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.metadata.records.PayloadRecord;

public final class ImageDataLoader implements ByteDecoderFactory {

    public final int getResourceId() {
        return 1025;
    }

    @Override
    public final ResourceBlock createDecoder(byte[] dataBytes) {
        return new PayloadRecord(dataBytes);
    }
}
