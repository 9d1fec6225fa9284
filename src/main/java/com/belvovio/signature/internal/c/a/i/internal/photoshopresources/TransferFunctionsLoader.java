package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

/**
 * Factory for resource 0x03F8. It stores the raw bytes and requires at least 112 bytes.
 */
public class TransferFunctionsLoader implements ResourceBlockFactory
{
    public final static int MIN_LENGTH = 112;
    
    @Override
    public int getId()
    {
        return 0x03F8;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        com.belvovio.signature.internal.c.a.i.internal.imagerecords.TransferFunctionsRecord result = new com.belvovio.signature.internal.c.a.i.internal.imagerecords.TransferFunctionsRecord();
        // Short data throws with the unfilled record. Extra bytes beyond 112 are kept unchanged.
        if (dataBytes.length < TransferFunctionsLoader.MIN_LENGTH)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The Color transfer functions resource data is corrupted.", result);
        }

        result.setData(dataBytes);
        return result;
    }
}
