/*
 * Turns the caption digest resource into a record that keeps the raw bytes unchanged, after a
 * length check.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class CaptionDigestLoader implements ResourceBlockFactory
{
    /**
     * Payloads shorter than 16 bytes are rejected; longer ones are accepted and kept whole.
     */
    public final static int MIN_LENGTH = 16;
    
    @Override
    public int getId()
    {
        return 0x0425;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        // The record is created before the check so that the thrown exception can carry it.
        com.belvovio.signature.internal.c.a.i.internal.imagerecords.CaptionDigestRecord result = new com.belvovio.signature.internal.c.a.i.internal.imagerecords.CaptionDigestRecord();
        if (dataBytes.length < CaptionDigestLoader.MIN_LENGTH)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The CaptionDigest resource data is corrupted.", result);
        }

        result.setData(dataBytes);
        return result;
    }
}
