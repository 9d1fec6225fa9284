/*
 * Maps Marker2 items to and from "CheckBox" elements, writing and reading the highlighted flag as
 * Value and a float Size, and supplying a new Marker2 when a field is read back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FormField;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextItem;

public class CheckBoxHandler extends FieldHandler {
    @Override
    protected String getTagName() {
        return "CheckBox";
    }

    @Override
    public boolean canHandle(Node2 node2) {
        // FormField nodes are rejected before the Marker2 check, so a node that is both is not
        // claimed by this handler.
        if (TypeConverter.isInstanceOf(node2, FormField.class)) {
            return false;
        }
        return TypeConverter.isInstanceOf(node2, Marker2.class);
    }

    @Override
    protected void writeSpecificAttributes(TextItem textItem, ElementWriter elementWriter) {
        Marker2 marker2 = TypeConverter.castTo(textItem, Marker2.class);
        elementWriter.getAttributes().writeEntry("Value", marker2.isHighlighted());
        elementWriter.getAttributes().writeEntry("Size", marker2.getSize());
    }

    /**
     * A check box writes nothing beyond Value and Size.
     */
    @Override
    protected void writeExtraAttributes(TextItem textItem, ElementWriter elementWriter) {
    }

    @Override
    protected void readSpecificAttributes(TextItem textItem, AttributeReader attributeReader) {
        // Each attribute is optional: when Value or Size cannot be read, the marker keeps its
        // current setting instead of being reset.
        Marker2 marker2 = TypeConverter.castTo(textItem, Marker2.class);
        boolean[] valueHolder = {false};
        boolean tryGetBoolean = attributeReader.tryGetBoolean("Value", valueHolder);
        boolean value = valueHolder[0];
        if (tryGetBoolean) {
            marker2.setHighlighted(value);
        }
        float[] sizeHolder = {0.0f};
        boolean tryGetFloat = attributeReader.tryGetFloat("Size", sizeHolder);
        float size = sizeHolder[0];
        if (tryGetFloat) {
            marker2.setSize(size);
        }
    }

    /**
     * A new Marker2 is the instance type the castTo calls in this handler expect.
     */
    @Override
    protected TextItem createField() {
        return new Marker2();
    }
}
