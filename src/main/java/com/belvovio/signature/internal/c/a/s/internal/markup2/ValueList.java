/*
 * Holds an element with an optional last-value attribute and an ordered list of child items. The
 * reading constructor takes the attribute and collects each listItem child as a
 * SmartTagTextElement. writeTo emits them again under the w prefix in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ValueList extends XmlElementBase {
    /**
     * Null when absent, and writeTo then omits w:lastValue.
     */
    private String lastValue;
    private List<SmartTagTextElement> items;

    public ValueList(XmlReader reader) {
        // The list is created before reading so that the child handler can append to it.
        initItems();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                // Attribute names are looked up in ATTRIBUTE_NAMES, where index 0 is the entry
                // w_LastValue.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        lastValue = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader child) {
                // The reader's local name must match index 1, listItem, and each match is
                // appended, which keeps document order.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 1:
                        SmartTagTextElement item = new SmartTagTextElement(reader);
                        items.addItem(item);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ValueList() {
        initItems();
    }
    private void initItems() {
        items = new List<SmartTagTextElement>();
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (lastValue != null)
            writer.writeAttribute("w:lastValue", lastValue);
        // Items are written in list order, each as w:listItem, and afterwards the iterator is
        // disposed if it implements IDisposable.
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                ((SmartTagTextElement) iterator.next()).writeElement("w", writer, "listItem");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
    /**
     * Index 0 serves the attribute handler and index 1 the child handler, so the order of these
     * two entries must not change.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("w_LastValue", "listItem");
}
