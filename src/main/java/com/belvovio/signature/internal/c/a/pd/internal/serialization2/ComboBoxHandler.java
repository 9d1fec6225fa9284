/*
 * Handles TableElement2 fields as "ComboBox" elements. Besides FieldHandler's shared attributes,
 * it writes the column count inline as Value, then DefaultFont, the labels as an Items string
 * array, the margin as Size, and one nested Option element per item. Each Option can hold a
 * CustomDraw subtree written through FieldHandler.writeChildren. Reading restores Value, Items,
 * Size and DefaultFont, each only when it is present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextItem;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class ComboBoxHandler extends FieldHandler {
    @Override
    protected String getTagName() {
        return "ComboBox";
    }

    @Override
    public boolean canHandle(Node2 element) {
        return TypeConverter.isInstance(element, TableElement2.class);
    }

    @Override
    protected void writeSpecificAttributes(TextItem field, ElementWriter writer) {
        TableElement2 ch = (TableElement2) field;
        writer.getAttributes().writeInlineAttribute("Value", ch.getColumnCount());
    }

    @Override
    protected void writeExtraAttributes(TextItem field, ElementWriter writer) {
        TableElement2 ch = TypeConverter.cast(field, TableElement2.class);
        writer.getAttributes().writeAttribute("DefaultFont", ch.getFont());
        // The labels are copied into an array sized to the list, so Items is written as a String[]
        // that holds every label in list order.
        final String[] tempStrings = new String[ch.getLabels().size()];
        ch.getLabels().copyTo(tempStrings);
        writer.getAttributes().writeAttribute("Items", tempStrings);
        writer.getAttributes().writeAttribute("Size", ch.getMargin().duplicate());

        {
            final Iterator iterator0 = ch.getItems().iterator();
            try {
                while (iterator0.hasNext()) {
                    // The raw iterator's items are cast to TextRun2; any other element type in
                    // getItems() would throw ClassCastException.
                    TextRun2 item = (TextRun2) iterator0.next();
                    writer.getAttributes().startElement("Option");
                    // Id is left out entirely when it is null or empty, so it never appears as an
                    // empty attribute.
                    if (!StringHelper.isNullOrEmpty(item.getId()))
                        writer.getAttributes().writeInlineAttribute("Id", item.getId());
                    writer.getAttributes().writeAttribute("UseCustomDraw", item.isUseCustomDraw());
                    // Selected is taken from the run's isReversed flag.
                    writer.getAttributes().writeAttribute("Selected", item.isReversed());
                    // A CustomDraw child is written only when the run asks for custom drawing and
                    // actually has content; its node tree is emitted recursively, each node by its
                    // own handler.
                    if (item.isUseCustomDraw() && item.getCustomDraw() != null) {
                        writer.getAttributes().startElement("CustomDraw");
                        writeChildren(TypeConverter.<Node2>cast(item.getCustomDraw(), Node2.class), writer);
                        writer.getAttributes().endElement();
                    }
                    writer.getAttributes().endElement();
                }
            } finally {
                // This runs even when writing an option throws, and it disposes the iterator if
                // the iterator implements Disposable.
                if (TypeConverter.isInstance(iterator0, Disposable.class)) {
                    ((Disposable) iterator0).dispose();
                }
            }
        }
    }

    @Override
    protected void readSpecificAttributes(TextItem field, AttributeReader reader) {
        TableElement2 ch = TypeConverter.cast(field, TableElement2.class);
        int value = 0;
        int[] tempvar0 = new int[]{0};
        // When Value is missing, the column count set by createField is left unchanged.
        boolean tempvar1 = reader.tryGetInt("Value", tempvar0);
        value = tempvar0[0];
        if (tempvar1) {
            ch.setColumnCount(value);
        }
        GenericList[] tempvar2 = new GenericList[]{null};
        boolean tempvar5 = reader.tryGetList("Items", tempvar2);
        GenericList labels = tempvar2[0];
        if (tempvar5) {
            // The list read from Items replaces the element's labels as a whole rather than being
            // merged into them.
            ch.setLabels(labels);
        }
        SizeF2 size = new SizeF2();
        SizeF2[] tempvar6 = new SizeF2[]{size};
        boolean tempvar7 = reader.tryGetSize("Size", tempvar6);
        tempvar6[0].copyTo(size);
        if (tempvar7) {
            ch.setMargin(size.duplicate());
        }
        FontMetrics2[] tempvar8 = new FontMetrics2[]{null};
        boolean tempvar9 = reader.tryGetFont("DefaultFont", tempvar8);
        FontMetrics2 font = tempvar8[0];
        if (tempvar9) {
            ch.setFont(font);
        }
    }

    @Override
    protected TextItem createField() {
        return new TableElement2();
    }
}
