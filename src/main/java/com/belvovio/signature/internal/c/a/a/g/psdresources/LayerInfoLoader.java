/*
 * Decodes resource 1054 into a StringTableRecord: a 32-bit count, then for each entry two 32-bit
 * integers and a byte-swapped UTF-16 string, read in that order with a running offset.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.metadata.records.StringTableRecord;

public class LayerInfoLoader implements ByteDecoderFactory
{
    public int getResourceId()
    {
        return 1054;
    }

    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        StringTableRecord data = new StringTableRecord();
        data.setCount(ByteConverter.readInt(dataBytes, 0));

        // Each entry needs at least 8 bytes for its two integers, so a count above (length − 4) /
        // 8 is rejected; 20 bytes allow at most 2 entries. String lengths are not part of this
        // bound.
        if (data.getCount() > (dataBytes.length - 4) / 8)
        {
            throw new ImageContextException("The layer information resource data is corrupted.", data);
        }

        // With a count of zero or less the arrays are not allocated and the loop does not run.
        if (data.getCount() > 0)
        {
            data.setKeys(new int[data.getCount()]);
            data.setValues(new int[data.getCount()]);
            data.setNames(new String[data.getCount()]);
        }

        int offset = 4;
        for (int i = 0; i < data.getCount(); i++)
        {
            data.getKeys()[i] = ByteConverter.readInt(dataBytes, offset);
            offset += 4;
            data.getValues()[i] = ByteConverter.readInt(dataBytes, offset);
            offset += 4;

            data.getNames()[i] = TiffStrings.readSwappedStringAt(dataBytes, offset);
            // The offset advances by the byte size TiffStrings reports for the string just read,
            // so the next entry starts right after it.
            offset += TiffStrings.sizeOfUtf16String(data.getNames()[i]);
        }

        return data;
    }
}
