/*
 * Holds one optional attribute string and an ordered list of SmartTagTextElement children, built
 * from an XmlReader or left empty. The reading constructor first fills the attribute through an
 * attribute handler. It then passes each child element to a child handler, which keeps only those
 * whose local name is listItem, in document order. writeTo emits the attribute if it is set, then
 * every stored child as w:listItem in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ListItemElement extends XmlElementBase {
    private String lastValue;
    private List<SmartTagTextElement> items;

    public ListItemElement(XmlReader reader) {
        // items must exist before readChildren runs, because the child handler appends to it.
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ListItemElement.lookupKeys.lookup(name)) {
                    case 0:
                        ListItemElement.this.lastValue = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Only the local name is compared, so any prefix on a listItem child is ignored;
                // lookup index 1 is listItem and everything else returns false.
                switch (ListItemElement.lookupKeys.lookup(reader.getLocalName())) {
                    case 1:
                        ListItemElement.this.items.addItem(new SmartTagTextElement(reader));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ListItemElement() {
        initFields();
    }

    private void initFields() {
        this.items = new List<>();
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // The attribute is skipped when null, which is the case after the no-argument constructor
        // or when the reader supplied no matching attribute.
        if (this.lastValue != null) {
            writer.writeAttribute("w:lastValue", this.lastValue);
        }
        Iterator<SmartTagTextElement> iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("w", writer, "listItem");
            }
        } finally {
            // The iterator is disposed in finally only if it implements IDisposable, so it is
            // released even when a child's writeTo throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    private static final KeywordTable lookupKeys = new KeywordTable("w_LastValue", "listItem");
}
