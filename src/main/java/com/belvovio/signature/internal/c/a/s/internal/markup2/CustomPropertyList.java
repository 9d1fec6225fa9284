/*
 * Keeps an ordered list of customPr relationship entries read from child elements and writes them
 * back inside one wrapper element. Reading appends each customPr child in document order, and
 * writing emits the entries in that order under the "ssml" prefix. init must run before reading
 * because the child handler adds straight to the list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class CustomPropertyList extends ElementBase {
    /**
     * init creates the list empty, so writing an instance with no entries produces an empty
     * wrapper element.
     */
    private List<NamedRelationshipElement> items;

    private static final KeywordTable CUSTOM_PR_NAME = new KeywordTable("customPr");

    public CustomPropertyList(final XmlReader reader) {
        init();
        
        parseChildren(reader, new ChildHandler() {
                @Override
                public boolean handle(XmlReader childReader) {
                    // "customPr" is the only name in the table, so index 0 is the single accepted
                    // child and anything else is reported as unhandled.
                    switch (CUSTOM_PR_NAME.indexOf(reader.getLocalName())) {
                    case 0:
                        NamedRelationshipElement item;
                        items.addItem((item = new NamedRelationshipElement(reader)));
                        return true;
                    default:
                        return false;
                    }
                }
            });
    }

    public CustomPropertyList() {
        init();
    }

    private void init() {
        items = new List<NamedRelationshipElement>();
    }

    @Override
    public void writeContents(String defaultNamespace, XmlWriter writer, String name) {
        writer.writeStartElement(defaultNamespace, name, null);

        Iterator<NamedRelationshipElement> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                // The element name is fixed to "customPr" rather than taken from the entry.
                iterator.next().writeTo("ssml", writer, "customPr");
            }
        } finally {
            // release the enumerator when it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
