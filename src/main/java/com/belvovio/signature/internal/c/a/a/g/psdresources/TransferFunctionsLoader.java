/*
 * Checks the length of resource 1016 and wraps its bytes, unparsed, in a LargeBlobRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.metadata.records.LargeBlobRecord;

public class TransferFunctionsLoader implements ByteDecoderFactory
{
    public int getResourceId()
    {
        return 1016;
    }

    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        LargeBlobRecord data = new LargeBlobRecord();

        // Data shorter than 112 bytes is rejected with the empty record attached; 112 bytes or
        // more pass, and the entire array, not only its first 112 bytes, is stored.
        if (dataBytes.length < 112)
        {
            throw new ImageContextException("The Color transfer functions resource data is corrupted.", data);
        }

        data.setData(dataBytes);
        return data;
    }
}
