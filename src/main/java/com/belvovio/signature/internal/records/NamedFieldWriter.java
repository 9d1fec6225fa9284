/*
 * Fills FieldWriter's extra slot, between the visibility bit and the next integer, with the
 * display name and a count. The name goes through FlaggedFieldWriter's writeStringTo text path.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.ViewStyle;

public class NamedFieldWriter extends FlaggedFieldWriter {
    public NamedFieldWriter(BitBuffer bitBuffer1, ViewStyle viewStyle1,
            Document2 document2)
    {
        super(bitBuffer1, viewStyle1, document2);
    }

    @Override
    protected void writeExtra()
    {
        writeText(sourceInfo.getDisplayName());
        writeInt(sourceInfo.getCount());
    }
}
