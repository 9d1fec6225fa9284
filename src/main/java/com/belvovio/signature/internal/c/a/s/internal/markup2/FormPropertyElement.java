/*
 * Represents a form property element with a name, a value type and a list of list-value children.
 * Reading fills propertyName and valueType from attributes and appends one CellValueElement per
 * list-value child. writeTo emits both attributes, then each list value in stored order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class FormPropertyElement extends ElementBase {
    private static final com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex ATTRIBUTES = new com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex("form:property-name", "office:value-type", "list-value");
    private String propertyName;
    /**
     * Holds the code returned by DataTypes.parse; it is 0 after resetDefaults and is always
     * written back through DataTypes.toName.
     */
    private int valueType;
    private List<CellValueElement> listValues;

    public FormPropertyElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (ATTRIBUTES.indexOf(name)) {
                    case 0:
                        propertyName = value;
                        return true;
                    case 1:
                        valueType = DataTypes.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader child) {
                // Every list-value child is appended, so repeated values are all kept in order;
                // other child names return false.
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 2:
                        CellValueElement cellValue = new CellValueElement(reader);
                        listValues.addItem(cellValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public FormPropertyElement() {
        resetDefaults();
    }

    /**
     * Both constructors run this, so listValues exists before the child handler appends to it.
     */
    private void resetDefaults() {
        valueType = 0;
        listValues = new List<CellValueElement>();
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttributeString("form:property-name", propertyName);
        writer.writeAttributeString("office:value-type", DataTypes.toName(valueType));
        Iterator iterator = listValues.iterator();
        try {
            while (iterator.hasNext())
                ((CellValueElement) iterator.next()).writeContent("", writer, "list-value");
        } finally {
            // Disposes the iterator in finally when it implements IDisposable, even if a write
            // throws.
            if (com.belvovio.signature.internal.c.a.s.internal.helpers.TypeCheck.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
