/*
 * Serializes check box fields as "CheckBox" elements carrying a checked Value and a Size, on top
 * of the shared field handling in WidgetSerializer. writeFieldAttributes and readFieldAttributes
 * mirror each other, and createField supplies the empty field that reading fills in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.RadioButtonField2;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;

public class CheckBoxSerializer extends WidgetSerializer {
    @Override
    protected String elementName() {
        return "CheckBox";
    }

    @Override
    public boolean matches(ApsNode node) {
        // Radio buttons are rejected before the check box test, so a RadioButtonField2 that is
        // also a CheckboxField2 is not handled here.
        if (node instanceof RadioButtonField2) {
            return false;
        }
        return node instanceof CheckboxField2;
    }

    @Override
    protected void writeFieldAttributes(RenderElement element, SerializationContext context) {
        CheckboxField2 field = TypeConverter.cast(element, CheckboxField2.class);
        context.getWriter().writeAttribute("Value", field.isChecked());
        context.getWriter().writeAttribute("Size", field.getSize());
    }

    @Override
    protected void writeFieldChildren(RenderElement element, SerializationContext context) {
    }

    @Override
    protected void readFieldAttributes(RenderElement element, ApsContentParser parser) {
        CheckboxField2 field = TypeConverter.cast(element, CheckboxField2.class);

        boolean[] booleanContainer1 = {false};
        boolean result2 = parser.readBoolean("Value", booleanContainer1);
        boolean tmpValue = booleanContainer1[0];
        // Each attribute is applied only when the parser reports it read, so a missing Value or
        // Size leaves the new field's own default in place.
        if (result2) {
            field.setChecked(tmpValue);
        }

        float tmpSize = 0;
        float[] floatContainer1 = {tmpSize};
        boolean result = parser.readFloat("Size", floatContainer1);
        tmpSize = floatContainer1[0];
        if (result) {
            field.setSize(tmpSize);
        }
    }

    @Override
    protected RenderElement createField() {
        return new CheckboxField2();
    }
}
