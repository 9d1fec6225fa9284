/*
 * Keeps the full mixed content of an element as an ordered list of NamedValue pairs and writes it
 * back in the same order. Each pair is either a nested SimpleElement tagged _AnyElement or a text
 * string tagged _TEXT. Instead of using a child handler, the reading constructor walks the reader
 * itself until it meets a node of type 15 carrying the starting element's name. writeTo first
 * emits the attributes list as name/value pairs, then replays content, choosing how to write each
 * pair by its name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class MixedContentElement extends XmlElementBase {
    private List<NamedValue> attributes;
    private List<NamedValue> content;

    public MixedContentElement(XmlReader reader) {
        initFields();
        // No attribute name matches a case, so every call returns false and nothing is added to
        // attributes.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (MixedContentElement.lookupKeys.lookup(name)) {
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content to walk, so the constructor stops here with both lists
        // empty.
        if (reader.isEmptyElement()) {
            return;
        }
        // rootName is compared with each type-15 node so that the loop stops at this element's own
        // boundary, after nested elements have been handed to SimpleElement.
        String rootName = reader.getName();
        boolean elementRead = false;
        // Reading a child element already moves the reader on, so it is not advanced again then
        while (elementRead || reader.moveNext()) {
            if (reader.getNodeType() != 15 || !StringHelper.isEqual(reader.getName(), rootName)) {
                elementRead = false;
                if (reader.getNodeType() == 1) {
                    // The switch has only a default branch, so every element node becomes a
                    // SimpleElement stored under _AnyElement. Setting elementRead then skips the
                    // next moveNext, because the reader has already moved on.
                    switch (lookupKeys.lookup(reader.getName())) {
                        default:
                            SimpleElement simpleElement = new SimpleElement(reader);
                            content.addItem(new NamedValue("_AnyElement", simpleElement));
                            elementRead = true;
                            continue;
                    }
                }
                // Only nodes of types 3, 13 and 14 are kept as _TEXT strings; nodes of any other
                // type are passed over without being stored.
                if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                    String text = reader.getText();
                    content.addItem(new NamedValue("_TEXT", text));
                }
            } else {
                return;
            }
        }
    }

    public MixedContentElement() {
        initFields();
    }

    private void initFields() {
        this.attributes = new List<>();
        this.content = new List<>();
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        Iterator<NamedValue> iterator = this.attributes.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue pair = iterator.next();
                // Each attribute value is cast to String, so a pair holding any other type would
                // throw ClassCastException here.
                writer.writeAttribute(pair.getName(), (String) pair.getValue());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Iterator<NamedValue> iterator2 = this.content.iterator();
        try {
            while (iterator2.hasNext()) {
                NamedValue it = iterator2.next();
                // Indexes 0 and 1 are _AnyElement and _TEXT; a pair with any other name matches no
                // case and writes nothing.
                switch (lookupKeys.lookup(it.getName())) {
                    case 0:
                        ((SimpleElement) it.getValue()).writeTo("", writer, it.getName());
                        break;
                    case 1:
                        writer.writeString((String) it.getValue());
                        break;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        writer.writeEndElement();
    }

    private static final KeywordTable lookupKeys = new KeywordTable("_AnyElement", "_TEXT");
}
