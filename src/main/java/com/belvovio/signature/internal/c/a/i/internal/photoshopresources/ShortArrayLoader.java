/*
 * Reads the whole payload as consecutive 16-bit values into a short array record. No length check
 * is made.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ShortArrayRecord;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class ShortArrayLoader implements ResourceBlockFactory
{
    @Override
    public int getId()
    {
        return 0x0402;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        ShortArrayRecord result = new ShortArrayRecord();
        // Integer division drops an odd trailing byte; an empty payload gives an empty array.
        result.setValues(new short[dataBytes.length / 2]);
        short[] values = result.getValues();
        for (int i = 0; i < values.length; i++)
        {
            values[i] = BitConverter.readShort(dataBytes, i * 2);
        }

        return result;
    }
}
