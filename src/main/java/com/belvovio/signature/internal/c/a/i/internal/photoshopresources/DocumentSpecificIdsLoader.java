/*
 * Reads the document-specific ids resource as one 32-bit integer taken from the first four bytes
 * of the payload. Any bytes after the first four are ignored.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.imagerecords.IntValueRecord;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class DocumentSpecificIdsLoader implements ResourceBlockFactory
{
    @Override
    public int getId()
    {
        return 0x0414;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        IntValueRecord result = new IntValueRecord();
        // At least four bytes are needed for readInt at offset 0; the exception carries the empty
        // record.
        if (dataBytes.length < 4)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The Document specific ids resource data is corrupted.", result);
        }

        result.setValue(BitConverter.readInt(dataBytes, 0));
        return result;
    }
}
