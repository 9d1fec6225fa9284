/*
 * Handles TextBlock fields as "Button" elements on top of FieldHandler's shared field layout. It
 * adds an inline Caption from the block's text, then writes Size and DefaultFont after Origin, and
 * it reads the same three back onto the TextBlock that createField supplies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextItem;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ButtonHandler extends FieldHandler {
    @Override
    protected String getTagName() {
        return "Button";
    }

    @Override
    public boolean canHandle(Node2 element) {
        return TypeConverter.isInstance(element, TextBlock.class);
    }

    @Override
    protected void writeSpecificAttributes(TextItem field, ElementWriter writer) {
        // The unchecked cast assumes the field passed canHandle; any other TextItem subtype would
        // throw ClassCastException here.
        writer.getAttributes().writeInlineAttribute("Caption", ((TextBlock) field).getText());
    }

    @Override
    protected void writeExtraAttributes(TextItem field, ElementWriter writer) {
        TextBlock ch = (TextBlock) field;
        // Size carries a duplicate of the block's position and is restored through setPosition.
        writer.getAttributes().writeAttribute("Size", ch.getPosition().duplicate());
        writer.getAttributes().writeAttribute("DefaultFont", ch.getFont());
    }

    @Override
    protected void readSpecificAttributes(TextItem field, AttributeReader reader) {
        // Each attribute is optional: when its read fails, the matching setter is skipped and the
        // TextBlock keeps the value it already had from createField and the shared attributes.
        TextBlock ch = TypeConverter.cast(field, TextBlock.class);
        String[] tempvar5 = new String[]{null};
        boolean tempvar0 = reader.tryGetString("Caption", tempvar5);
        String cpt = tempvar5[0];
        if (tempvar0) {
            ch.setText(cpt);
        }
        SizeF2 size = new SizeF2();
        SizeF2[] tempvar1 = new SizeF2[]{size};
        boolean tempvar2 = reader.tryGetSize("Size", tempvar1);
        tempvar1[0].copyTo(size);
        if (tempvar2) {
            ch.setPosition(size.duplicate());
        }
        FontMetrics2[] tempvar3 = new FontMetrics2[]{null};
        boolean tempvar4 = reader.tryGetFont("DefaultFont", tempvar3);
        FontMetrics2 font = tempvar3[0];
        if (tempvar4) {
            ch.setFont(font);
        }
    }

    @Override
    protected TextItem createField() {
        return new TextBlock();
    }
}
