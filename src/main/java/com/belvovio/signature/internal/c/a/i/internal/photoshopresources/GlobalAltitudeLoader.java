/*
 * Reads the global altitude resource as one 32-bit value from the first four bytes and stores it
 * in an unsigned-int record. Any bytes after the first four are ignored.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.imagerecords.UnsignedIntRecord;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class GlobalAltitudeLoader implements ResourceBlockFactory
{
    public final static int MIN_LENGTH = 4;
    
    @Override
    public int getId()
    {
        return 0x0419;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        UnsignedIntRecord result = new UnsignedIntRecord();
        // MIN_LENGTH covers exactly the single readInt at offset 0; a shorter payload throws with
        // the empty record attached.
        if (dataBytes.length < MIN_LENGTH)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The Global altitude resource data is corrupted.", result);
        }

        result.setValue(BitConverter.readInt(dataBytes, 0));
        return result;
    }
}
