/*
 * Writes an attribute-definition entity with type code 3 as a fixed sequence of hooks around its
 * body, ending with the prompt string. Subclasses fill in the empty hooks; the body itself writes
 * the id, field length and flags.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.AttributeDefinition;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class BaseStyleWriter extends DwgEntityWriter {
    protected final AttributeDefinition sourceElement;

    public BaseStyleWriter(BitBuffer buffer, AttributeDefinition definition, Document2 document) {
        super(buffer, definition, 3, document);
        this.sourceElement = definition;
    }

    @Override
    protected boolean writeEntityData() {
        this.writeHeader2();
        this.writeExtra();
        this.writeSpacer();
        this.writeBody();
        this.writeSpacer();
        this.writeString(this.sourceElement.getPromptString());
        return true;
    }

    protected void writeBody() {
        this.writeString(this.sourceElement.getId());
        this.writeInt(this.sourceElement.getFieldLength());
        // Flags are narrowed to one byte, so only the low eight bits are kept.
        this.writeByte((byte)this.sourceElement.getFlags());
        this.writeTail();
    }

    protected void writeHeader2() {
    }

    protected void writeExtra() {
    }

    protected void writeTail() {
    }

    protected void writeSpacer() {
    }

    @Override
    public void writeString(String text) {
        this.writeText(text);
    }
}
