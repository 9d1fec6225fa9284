/*
 * Handles button form fields for the widget serializer. It adds a Caption attribute, writes Size
 * and DefaultFont after the shared widget attributes, and reads all three back onto a fresh
 * ButtonField2 from createField.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ButtonSerializer extends WidgetSerializer {
    @Override
    protected String elementName() {
        return "Button";
    }

    @Override
    public boolean matches(ApsNode node) {
        return node instanceof ButtonField2;
    }

    @Override
    protected void writeFieldAttributes(RenderElement formField, SerializationContext writer) {
        // Casts directly, so the RenderElement passed here has to be a ButtonField2; matches
        // selects only ButtonField2 nodes.
        writer.getWriter().writeString("Caption", ((ButtonField2) formField).getCaption());
    }

    @Override
    protected void writeFieldChildren(RenderElement formField, SerializationContext writer) {
        ButtonField2 buttonField = (ButtonField2) formField;
        // Runs after the Origin point in WidgetSerializer.writeAttributes, so Size and DefaultFont
        // come after the shared widget fields.
        writer.getWriter().writeSize("Size", buttonField.getSize().duplicate());
        writer.getWriter().writeFont("DefaultFont", buttonField.getDefaultFont());
    }

    @Override
    protected void readFieldAttributes(RenderElement formField, ApsContentParser parser) {
        // Size and DefaultFont are written by writeFieldChildren but are read here too. Each of
        // the three values is optional and is set only when present, so a missing one keeps the
        // default from new ButtonField2().
        ButtonField2 duplicate = (ButtonField2) TypeConverter.cast(formField, ButtonField2.class);
        String[] strArr = {null};
        boolean readString = parser.readString("Caption", strArr);
        String str = strArr[0];
        if (readString) {
            duplicate.setCaption(str);
        }
        SizeF2 sizeF2 = new SizeF2();
        SizeF2[] sizeF2Arr = {sizeF2};
        boolean readSize = parser.readSize("Size", sizeF2Arr);
        sizeF2Arr[0].copyTo(sizeF2);
        if (readSize) {
            duplicate.setSize(sizeF2.duplicate());
        }
        TextStyle[] textStyleArr = {null};
        boolean readFont = parser.readFont("DefaultFont", textStyleArr);
        TextStyle textStyle = textStyleArr[0];
        if (readFont) {
            duplicate.setDefaultFont(textStyle);
        }
    }

    @Override
    protected RenderElement createField() {
        return new ButtonField2();
    }
}
