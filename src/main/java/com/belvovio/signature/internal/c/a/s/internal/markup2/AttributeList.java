/*
 * Reads a list of "attr" child elements into XmlNamedValue items and writes them back as "w:attr"
 * children. The wrapper element's prefix and name come from the caller. Parsing goes through
 * readChildren with a handler that recognises only the "attr" name. Writing walks the list in the
 * order the items were added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

import java.util.Iterator;

public class AttributeList
        extends ElementBase {
    /**
     * Items are kept in insertion order, and duplicates are kept as separate entries.
     */
    private List<XmlNamedValue> attributes;
    private static final KeywordTable attributeNames = new KeywordTable("attr");

    public AttributeList(yd reader) {
        // The list must exist before readChildren runs, because the handler adds to it during that
        // call.
        initAttributes();

        readChildren(reader, new ChildHandler() {
            // The handler reads names and values from this captured outer reader, not from its own
            // parameter.
            final yd localVar = reader;

            @Override
            public boolean handle(yd reader) {
                // The only index in the table is 0 ("attr"). Every other local name returns false
                // and stores nothing.
                switch (attributeNames.indexOf(this.localVar.t9())) {
                    case 0:
                        XmlNamedValue attr = new XmlNamedValue(this.localVar);
                        AttributeList.this.attributes.addItem(attr);

                        return true;
                }
                return false;
            }
        });
    }

    public AttributeList() {
        initAttributes();
    }

    private void initAttributes() {
        this.attributes = new List();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        Iterator iterator = this.attributes.iterator();
        try {
            while (iterator.hasNext()) {
                ((XmlNamedValue) iterator.next()).writeElement("w", writer, "attr");
            }
        } finally {
            // Runs in finally, so an iterator that implements IDisposable is disposed even when
            // writing a child throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
