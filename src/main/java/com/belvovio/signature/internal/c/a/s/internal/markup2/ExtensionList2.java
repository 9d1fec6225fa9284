/*
 * Reads and writes a list of "ext" extension elements, each kept as an XmlElementWrapper in
 * document order. The reading constructor walks the reader until it reaches the end tag matching
 * its start element. It wraps each "ext" child and skips any other element. writeTo emits every
 * stored wrapper back as an "ext" child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ExtensionList2 extends XmlElementBase {
    // Fields
    private List<XmlElementWrapper> items;
    private final static KeywordTable ELEMENT_NAMES = new KeywordTable("ext");

    public ExtensionList2(final XmlReader reader) {
        initItems();
        // An empty start tag has no children and no end tag, so the list stays empty and the
        // reader is not moved.
        if (reader.isEmptyElement()) return;
        // Kept so the loop stops only at an end tag with this same name.
        final String startName = reader.getName();
        boolean next = false;
        // node type 15 is an end element, 1 is an element
        while (next || reader.hasMoreNodes()) {
            if (reader.getNodeType() == 15 && StringHelper.areEqual(reader.getName(), startName)) break;
            next = false;
            // Nodes that are not elements leave next false, so the loop moves on through
            // hasMoreNodes.
            if (reader.getNodeType() == 1) {
                switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                    case 0:
                        items.addItem(new XmlElementWrapper(reader));
                        next = true;
                        break;
                    default:
                        reader.skipElement();
                        next = true;
                        break;
                }
            }
        }
    }

    public ExtensionList2() {
        initItems();
    }

    private void initItems() {
        items = new List<XmlElementWrapper>();
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        // Each stored item is written with the "ssml" prefix and the name "ext", whatever ns was
        // passed for the list itself.
        writer.writeStartElement(ns, name, null);
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                ((XmlElementWrapper) iterator.next()).writeTo("ssml", writer, "ext");
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // does this even if writing an item throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
