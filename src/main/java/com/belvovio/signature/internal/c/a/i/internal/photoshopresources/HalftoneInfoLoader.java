/*
 * Keeps the halftone information resource as raw bytes in a record, after checking that the
 * payload has at least the minimum size.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class HalftoneInfoLoader implements ResourceBlockFactory
{
    /**
     * Payloads of fewer than 72 bytes throw; longer ones are stored whole, including any extra
     * bytes.
     */
    public final static int MIN_LENGTH = 72;

    @Override
    public int getId()
    {
        return 0x03F5;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        com.belvovio.signature.internal.c.a.i.internal.imagerecords.HalftoneInfoRecord result = new com.belvovio.signature.internal.c.a.i.internal.imagerecords.HalftoneInfoRecord();
        if (dataBytes.length < HalftoneInfoLoader.MIN_LENGTH)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The Color halfrone information resource data is corrupted.", result);
        }

        result.setData(dataBytes);
        return result;
    }
}
