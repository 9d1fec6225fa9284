/*
 * Wraps a resource payload of any length in a BinaryDataRecord for resource id 1039, backed by a
 * MemoryStream over the given bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.bundled.media.core.engine.errors.ArgumentNullException;
import com.belvovio.signature.internal.bundled.media.core.io.streams.MemoryStream;
import com.belvovio.signature.internal.metadata.records.BinaryDataRecord;

public class EmbeddedIccLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1039;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        // A null array is rejected with ArgumentNullException. An empty array yields a record
        // whose data was never set, rather than an empty stream.
        if (data == null) {
            throw new ArgumentNullException("dataBytes");
        }
        BinaryDataRecord binaryDataRecord = new BinaryDataRecord();
        if (data.length > 0) {
            binaryDataRecord.setData(new MemoryStream(data));
        }
        return binaryDataRecord;
    }
}
