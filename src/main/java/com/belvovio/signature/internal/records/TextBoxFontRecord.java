/*
 * Fills TextBoxRecord's three hooks: leader style, text index, weight, scale and flags per leader
 * line, one zero short per root, and the two attachment types at the end.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.MultiLeaderContent;

public class TextBoxFontRecord extends TextBoxRecord {
    public TextBoxFontRecord(BitBuffer bitBuffer, MultiLeaderContent mLeader, Document2 document) {
        super(bitBuffer, mLeader, document);
    }

    @Override
    protected void writeExtraHeader() {
        // All five values come from the single leader of the text context, so every leader line
        // repeats them.
        this.writeInt(this.content.getTextContext().getLeader().getLeaderStyle());
        this.writeRecordShort(this.content.getTextContext().getLeader().getLeaderTextIndex());
        this.writeInt(this.content.getTextContext().getLeader().getWeight());
        this.writeDouble(this.content.getTextContext().getLeader().getLeaderScale());
        this.writeInt(this.content.getTextContext().getLeader().getFlags());
    }

    @Override
    protected void writeExtraBody() {
        this.writeShort((short) 0);
    }

    @Override
    protected void writeExtraFooter() {
        // Written after the text anchor index, closing the record.
        this.writeInt(this.content.getAttachmentTypeOne());
        this.writeInt(this.content.getAttachmentTypeTwo());
    }
}
