/*
 * Writes a TextEntity with code 27. needsTail writes the insertion point, thickness, extrusion
 * direction and then the text, and the text goes through the overridable writeText, so subclasses
 * decide the string encoding call.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.components.cad.core.format.objects.entities.TextEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class TextInfoWriter extends DwgEntityWriter 
{
    private final TextEntity source;

    public TextInfoWriter(BitBuffer stream, TextEntity entity, Document2 document) 
    {
        // The fixed code 27 is passed to the base.
        super(stream, entity, 27, document);
        this.source = entity;
    }

    @Override
    protected boolean needsTail() 
    {
        // Point, thickness, extrusion and then text, and this order is the record layout.
        super.writePoint3D(this.source.getInsertionPoint());
        super.writeDoubleRecord(this.source.getThickness());
        super.writePoint3DRecord(this.source.getExtrusionDirection());
        // The call dispatches to the runtime class, so PrefixedTextInfoWriter writes the text with
        // writeStringTo instead.
        this.writeText(this.source.getText());
        return true;
    }

    @Override
    public void writeText(String value) {
        super.writeStringValue(value);
    }
}
