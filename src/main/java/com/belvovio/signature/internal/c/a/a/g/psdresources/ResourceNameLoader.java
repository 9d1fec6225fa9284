/*
 * Decodes resource 1045 into a StringRecord whose text TiffStrings.readStringAtStart reads from
 * the start of the data.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.metadata.records.StringRecord;

public class ResourceNameLoader implements ByteDecoderFactory
{
    public final int getResourceId()
    {
        return 1045;
    }

    @Override
    public final ResourceBlock createDecoder(byte[] dataBytes)
    {
        StringRecord data = new StringRecord();
        // Empty data yields StringUtils.EMPTY directly, so the string reader is only called when
        // at least one byte is present.
        if (dataBytes.length == 0) // empty string
        {
            data.setText(StringUtils.EMPTY);
        }
        else
        {
            data.setText(TiffStrings.readStringAtStart(dataBytes));
        }

        return data;
    }
}
