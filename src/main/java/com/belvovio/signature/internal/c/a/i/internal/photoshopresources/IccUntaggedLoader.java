/*
 * Reads the untagged-ICC resource as a single flag byte taken from the start of the payload.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.imagerecords.IccUntaggedRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class IccUntaggedLoader implements ResourceBlockFactory
{
    @Override
    public int getId()
    {
        return 0x0411;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        IccUntaggedRecord result = new IccUntaggedRecord();
        // An empty payload throws; otherwise only byte 0 is used and the rest is ignored.
        if (dataBytes.length < 1)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The IccUntagged resource data is corrupted.", result);
        }

        result.setFlag(dataBytes[0]);
        return result;
    }
}
