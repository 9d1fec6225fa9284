/*
 * Serializes combo box fields as "ComboBox" elements. The selected index is written as Value,
 * followed by the font, the item names, a Size taken from the padding, and one Option child per
 * entry. Reading restores Value, Items, Size and DefaultFont onto a field made by createField,
 * each only when the parser reports it present. Entries with custom drawing nest that drawing
 * node, written through writeNode, inside a CustomDraw element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;
import com.belvovio.signature.internal.foundation.rendering.TextNode;

public class ComboBoxSerializer extends WidgetSerializer {
    @Override
    protected String elementName() {
        return "ComboBox";
    }

    @Override
    public boolean matches(ApsNode node) {
        return node instanceof FormComboBox;
    }

    @Override
    protected void writeFieldAttributes(RenderElement element, SerializationContext context) {
        context.getWriter().writeTypedAttribute("Value", ((FormComboBox) element).getSelectedIndex());

    }

    @Override
    protected void writeFieldChildren(RenderElement element, SerializationContext context) {
        FormComboBox comboBox = TypeConverter.cast(element, FormComboBox.class);

        context.getWriter().writeAttribute("DefaultFont", comboBox.getFont());
        // Items are copied into an array sized to the list, so the writer gets every name in list
        // order; an empty list writes an empty array.
        String[] names = new String[comboBox.getItems().size()];
        comboBox.getItems().copyTo(names);
        context.getWriter().writeAttribute("Items", names);
        context.getWriter().writeAttribute("Size", comboBox.getPadding().duplicate());

        for (TextNode entry : comboBox.getEntries()) {
            context.getWriter().writeStartElement("Option");
            // An entry whose Id is null or empty gets no Id attribute at all.
            if (!StringHelper.isNullOrEmpty(entry.getId())) {
                context.getWriter().writeTypedAttribute("Id", entry.getId());
            }
            context.getWriter().writeAttribute("UseCustomDraw", entry.isUseCustomDraw());
            context.getWriter().writeAttribute("Selected", entry.isFlagged());
            // CustomDraw is written only when the entry both asks for custom drawing and has a
            // drawing; a drawing that is not an ApsNode reaches writeNode as null.
            if (entry.isUseCustomDraw() && entry.getCustomDraw() != null) {
                context.getWriter().writeStartElement("CustomDraw");
                writeNode(entry.getCustomDraw() instanceof ApsNode ? (ApsNode) entry.getCustomDraw() : null, context);
                context.getWriter().writeEndElement();
            }
            context.getWriter().writeEndElement();
        }
    }

    @Override
    protected void readFieldAttributes(RenderElement element, ApsContentParser parser) {
        FormComboBox comboBox = TypeConverter.cast(element, FormComboBox.class);

        int[] intContainer1 = {0};
        boolean result = parser.readInt("Value", intContainer1);
        int tmpValue = intContainer1[0];
        if (result) {
            comboBox.setSelectedIndex(tmpValue);
        }

        // readNameList fills this list, and it is handed to the field as is when reading succeeds.
        GenericList<String> genericListContainer1 = new GenericList<>();
        boolean result1 = parser.readNameList("Items", genericListContainer1);
        GenericList<String> tmpValues = genericListContainer1;
        if (result1) {
            comboBox.setItems(tmpValues);
        }

        SizeF2 tmpSize = new SizeF2();
        SizeF2[] SizeF2Container1 = {tmpSize};
        boolean result2 = parser.readSize("Size", SizeF2Container1);
        // Copying back from the container picks up a size the parser may have put in place of
        // tmpSize.
        SizeF2Container1[0].copyTo(tmpSize);
        if (result2) {
            comboBox.setPadding(tmpSize.duplicate());
        }

        TextStyle style = null;
        TextStyle[] textStyleContainer1 = {style};
        boolean result3 = parser.readFont("DefaultFont", textStyleContainer1);
        TextStyle tmpStyle = textStyleContainer1[0];
        if (result3) {
            comboBox.setFont(tmpStyle);
        }
    }

    @Override
    protected RenderElement createField() {
        return new FormComboBox();
    }
}
