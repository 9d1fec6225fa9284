/*
 * Decodes resource 1040 into a BooleanRecord whose enabled flag is true only when the first byte
 * equals 1, so 0, 2 or 255 all give false; the data must hold at least one byte.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.metadata.records.BooleanRecord;

public class BooleanFlagLoader implements ByteDecoderFactory
{
    public int getResourceId()
    {
        return 1040;
    }

    @Override
    public ResourceBlock createDecoder(byte[] dataBytes)
    {
        BooleanRecord data = new BooleanRecord();
        data.setEnabled((dataBytes[0] & 0xFF) == 1);
        return data;
    }
}
