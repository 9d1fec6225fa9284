/*
 * Parses resource 0x042D into a color table record: a signed 16-bit count followed by that many
 * 32-bit integers.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ColorTableRecord;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class IntArrayLoader implements ResourceBlockFactory
{
    @Override
    public int getId()
    {
        return 0x042D;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        ColorTableRecord result = new ColorTableRecord();
        if (dataBytes.length < 2)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The color table resource data is corrupted.", result);
        }

        short count = BitConverter.readShort(dataBytes, 0);
        // The count must be non-negative and fit in the bytes after the 2-byte prefix; for
        // example, a 14-byte payload allows at most (14 - 2) / 4 = 3 values. Trailing bytes beyond
        // count * 4 are ignored.
        if (count < 0 || count > (dataBytes.length - 2) / 4)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The color table resource data is corrupted.", result);
        }

        result.setCount(count);
        result.setValues(new int[result.getCount()]);
        for (int i = 0; i < result.getCount(); i++)
        {
            // Value i starts at offset 2 + 4i, after the count prefix.
            result.getValues()[i] = BitConverter.readInt(dataBytes, i * 4 + 2);
        }

        return result;
    }
}
