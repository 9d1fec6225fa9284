/*
 * Checks the length of resource 1013 and wraps its bytes, unparsed, in a BinaryBlockRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.metadata.records.BinaryBlockRecord;

public class HalftoneInfoLoader implements ByteDecoderFactory
{
    public int getResourceId()
    {
        return 1013;
    }

    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        BinaryBlockRecord data = new BinaryBlockRecord();

        // Data shorter than 72 bytes is rejected with the empty record attached; 72 bytes or more
        // pass, and the entire array, not only its first 72 bytes, is stored.
        if (dataBytes.length < 72)
        {
            throw new ImageContextException("The Color halfrone information resource data is corrupted.", data);
        }

        data.setData(dataBytes);

        return data;
    }
}
