/*
 * Fills the effects step of TextBlockElement with the text block's line spacing style as a short,
 * its horizontal width and a closing false bit.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.TextEntity;

public class SheetPropertiesRecord extends TextBlockElement {
    public SheetPropertiesRecord(BitBuffer bitBuffer, TextEntity textEntity, Document2 document) {
        super(bitBuffer, textEntity, document);
    }

    @Override
    protected void applyEffects() {
        this.writeShort((short) textBlock.getLineSpacingStyleValue());
        this.writeDouble(textBlock.getHorizontalWidth());
        this.writeBit(false);
    }
}
