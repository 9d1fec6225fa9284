/*
 * Wraps any resource's bytes in a ByteArrayRecord as they are; unlike the other loaders it defines
 * no getResourceId of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.metadata.records.ByteArrayRecord;

public class RawResourceLoader implements ByteDecoderFactory 
{
    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        return new ByteArrayRecord(dataBytes);
    }
}
