/*
 * Reads a solid brush that has a single colour, handing the whole read to ByteQuadReader and
 * storing the colour it returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.SolidBrushData;
import com.belvovio.signature.internal.io4.BinaryReader;

public class WrapperParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final SolidBrushData res = new SolidBrushData();

        final ByteQuadReader readeByteQuadReader = new ByteQuadReader();
        res.setColor((ArgbColor) readeByteQuadReader.read(reader));

        return res;
    }
}
