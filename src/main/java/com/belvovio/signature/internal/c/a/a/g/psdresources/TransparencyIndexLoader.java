/*
 * Decodes resource 1047 into a ShortRecord holding the signed 16-bit value read from its two
 * bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.metadata.records.ShortRecord;

public class TransparencyIndexLoader implements ByteDecoderFactory
{
    public int getResourceId()
    {
        return 1047;
    }

    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        ShortRecord data = new ShortRecord();
        // The length must be exactly 2; both shorter and longer data are rejected with the empty
        // record attached, so trailing bytes are not tolerated.
        if (dataBytes.length != 2)
        {
            throw new ImageContextException("The transparency index resource is corrupted.", data);
        }

        data.setValue(ByteConverter.readShort(dataBytes, 0));

        return data;
    }
}
