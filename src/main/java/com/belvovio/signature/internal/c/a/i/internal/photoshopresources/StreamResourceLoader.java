/*
 * Wraps the payload of resource 0x040F in an in-memory stream held by a stream record.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.StreamRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class StreamResourceLoader implements ResourceBlockFactory
{
    @Override
    public int getId()
    {
        return 0x040F;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        // Only null is rejected; an empty payload returns a record whose stream is never set, so
        // callers must allow for that.
        if (dataBytes == null)
        {
            throw new ArgumentNullException("dataBytes");
        }

        StreamRecord result = new StreamRecord();
        if (dataBytes.length > 0)
        {
            // The stream is built over the given array.
            result.setStream(new MemoryStream(dataBytes));
        }

        return result;
    }
}
