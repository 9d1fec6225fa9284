/*
 * Decodes resource 1044 into an Int32Record holding the 32-bit integer that ByteConverter.readInt
 * reads from the first four bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.metadata.records.Int32Record;

public class DocumentIdsLoader implements ByteDecoderFactory
{
    public int getResourceId()
    {
        return 1044;
    }

    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        Int32Record data = new Int32Record();

        // Fewer than four bytes cannot hold the integer, so such data is rejected with the
        // still-empty record attached to the exception; bytes after the fourth are ignored.
        if (dataBytes.length < 4)
        {
            throw new ImageContextException("The Document specific ids resource data is corrupted.", data);
        }

        data.setValue(ByteConverter.readInt(dataBytes, 0));
        return data;
    }
}
