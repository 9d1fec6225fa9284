/*
 * Reads and writes a style element tagged with a family attribute and holding any mix of property
 * child elements. The constructor maps the family attribute to an int kind through ElementKinds.
 * It wraps each recognised child in a NamedValue and appends it to one list, which keeps document
 * order and allows repeats. writeElement always emits the family, then walks the list and uses
 * each entry's stored name to recover its concrete type and that type's write method. The same
 * keyword table drives both directions, so a stored name must match a table entry for the child to
 * be written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.port.core.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.port.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.port.core.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class StyleFamilyContainer extends XmlElementBase {
    private int type;
    private List<NamedValue> children;
    /**
     * Index 0 is the only attribute handled, and indexes 1–11 are child element names; the case
     * numbers in the reader and in writeElement depend on this order.
     */
    private static final KeywordTable childNames = new KeywordTable("style:family", "chart-properties", "graphic-properties", "table-cell-properties", "paragraph-properties", "text-properties", "section-properties", "ruby-properties", "table-properties", "table-column-properties", "table-row-properties", "drawing-page-properties");

    public StyleFamilyContainer(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String text) {
                // Only "style:family" is consumed here; a child element name appearing as an
                // attribute returns false like any unknown attribute.
                switch (childNames.indexOf(name)) {
                    case 0: {
                        type = ElementKinds.parseKind(text);
                        return true;
                    }
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Each case builds the property object from the reader and tags it with the same
                // name it will be written under, so names added here come from this table.
                switch (childNames.indexOf(reader.getName())) {
                    case 1: {
                        ChartStyleProperties nested = new ChartStyleProperties(reader);
                        children.addItem(new NamedValue("chart-properties", nested));
                        break;
                    }
                    case 2: {
                        GraphicProperties2 nested = new GraphicProperties2(reader);
                        children.addItem(new NamedValue("graphic-properties", nested));
                        break;
                    }
                    case 3: {
                        CellStyleProperties nested = new CellStyleProperties(reader);
                        children.addItem(new NamedValue("table-cell-properties", nested));
                        break;
                    }
                    case 4: {
                        ParagraphProperties2 nested = new ParagraphProperties2(reader);
                        children.addItem(new NamedValue("paragraph-properties", nested));
                        break;
                    }
                    case 5: {
                        TextProperties nested = new TextProperties(reader);
                        children.addItem(new NamedValue("text-properties", nested));
                        break;
                    }
                    case 6: {
                        OdfStylePropertiesElement nested = new OdfStylePropertiesElement(reader);
                        children.addItem(new NamedValue("section-properties", nested));
                        break;
                    }
                    case 7: {
                        RubyProperties3 nested = new RubyProperties3(reader);
                        children.addItem(new NamedValue("ruby-properties", nested));
                        break;
                    }
                    case 8: {
                        TableProperties2 nested = new TableProperties2(reader);
                        children.addItem(new NamedValue("table-properties", nested));
                        break;
                    }
                    case 9: {
                        ColumnStyle nested = new ColumnStyle(reader);
                        children.addItem(new NamedValue("table-column-properties", nested));
                        break;
                    }
                    case 10: {
                        RowProperties nested = new RowProperties(reader);
                        children.addItem(new NamedValue("table-row-properties", nested));
                        break;
                    }
                    case 11: {
                        DrawPageProperties nested = new DrawPageProperties(reader);
                        children.addItem(new NamedValue("drawing-page-properties", nested));
                        break;
                    }
                    // Unknown children return false and are not stored, so they are not reproduced
                    // by writeElement.
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public StyleFamilyContainer() {
        resetDefaults();
    }

    private void resetDefaults() {
        // With no family attribute read, type stays 0 and writeElement still writes
        // ElementKinds.kindName(0).
        type = 0;
        children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        writer.writeAttribute("style:family", ElementKinds.kindName(type));
        // The iterator is walked by hand so a disposable one is released in the finally block even
        // when a child's writer throws.
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue child = (NamedValue) iterator.next();
                // The name picks the cast; a NamedValue whose name is not at indexes 1–11, such as
                // one added through getChildren, is skipped with no output.
                switch (childNames.indexOf(child.getName())) {
                    case 1: {
                        ((ChartStyleProperties) child.getValue()).writeElement("style", writer, child.getName());
                        break;
                    }
                    case 2: {
                        ((GraphicProperties2) child.getValue()).writeElement("style", writer, child.getName());
                        break;
                    }
                    case 3: {
                        ((CellStyleProperties) child.getValue()).write("style", writer, child.getName());
                        break;
                    }
                    case 4: {
                        ((ParagraphProperties2) child.getValue()).writeAttributes("style", writer, child.getName());
                        break;
                    }
                    case 5: {
                        ((TextProperties) child.getValue()).writeElement("style", writer, child.getName());
                        break;
                    }
                    case 6: {
                        ((OdfStylePropertiesElement) child.getValue()).writeXml("style", writer, child.getName());
                        break;
                    }
                    case 7: {
                        ((RubyProperties3) child.getValue()).writeElement("style", writer, child.getName());
                        break;
                    }
                    case 8: {
                        ((TableProperties2) child.getValue()).writeXml("style", writer, child.getName());
                        break;
                    }
                    case 9: {
                        ((ColumnStyle) child.getValue()).writeContent("style", writer, child.getName());
                        break;
                    }
                    case 10: {
                        ((RowProperties) child.getValue()).write("style", writer, child.getName());
                        break;
                    }
                    case 11: {
                        ((DrawPageProperties) child.getValue()).writeAttributes("style", writer, child.getName());
                        break;
                    }
                }
            }
        } finally {
            // release the iterator if it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final int getType() {
        return type;
    }

    /**
     * Returns the field's list itself, so additions or removals through it change what
     * writeElement emits.
     */
    public final List<NamedValue> getChildren() {
        return children;
    }
}
