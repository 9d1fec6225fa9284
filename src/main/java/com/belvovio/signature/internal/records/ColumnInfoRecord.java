/*
 * Overrides the layout step to write the text block's background fill mode followed, when bit 1 or
 * 2 is set, by scale, spacing code and alignment.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.TextEntity;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;

public class ColumnInfoRecord extends SheetPropertiesRecord {
    public ColumnInfoRecord(BitBuffer bitBuffer, TextEntity textEntity, Document2 document) {
        super(bitBuffer, textEntity, document);
    }

    @Override
    protected void applyLayout() {
        this.writeInt(textBlock.getBackgroundFillMode());
        // For example a mode of 3 writes all four values, while 16 writes only the mode; a null
        // scale or alignment becomes 0.
        if ((textBlock.getBackgroundFillMode() & 1) == 1
                || (textBlock.getBackgroundFillMode() & 2) == 2) {
            this.writeDouble(NullCoalescer.<Double>coalesce(textBlock.getBackgroundScale(), 0.0));
            this.writeRecordShort((int) textBlock.getSpacingCode());
            this.writeInt(NullCoalescer.<Integer>coalesce(textBlock.getAlignmentCode(), 0));
        }
    }
}
