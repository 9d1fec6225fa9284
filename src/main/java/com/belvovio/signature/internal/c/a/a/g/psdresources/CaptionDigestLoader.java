/*
 * Decodes resource 1061 into a GuidRecord holding the raw data bytes, after checking that at least
 * 16 bytes are present.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.metadata.records.GuidRecord;

public class CaptionDigestLoader implements ByteDecoderFactory
{
    public int getResourceId()
    {
        return 1061;
    }

    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        GuidRecord data = new GuidRecord();

        // Data shorter than 16 bytes is rejected with the still-empty record attached; longer data
        // passes, and the whole array, including any bytes past the sixteenth, goes to setGuid.
        if (dataBytes.length < 16)
        {
            throw new ImageContextException("The CaptionDigest resource data is corrupted.", data);
        }

        data.setGuid(dataBytes);
        return data;
    }
}
