/*
 * Gathers the smartTagType child elements of one element as NamespaceReference objects. writeTo
 * writes each back, in reading order, as an ssml-prefixed smartTagType child inside a wrapper
 * named by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class SmartTagList extends ElementBase {
    private static final KeywordTable KEYWORDS = new KeywordTable("smartTagType");
    /**
     * Created by initFields in both constructors, starting empty.
     */
    private List<NamespaceReference> items;

    public SmartTagList(XmlReader reader) {
        initFields();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        NamespaceReference reference = new NamespaceReference(reader);
                        items.addItem(reference);
                        return true;
                    }

                    default:
                        // Any other child name returns false and leaves the list unchanged.
                        return false;
                }
            }
        });
    }

    public SmartTagList() {
        initFields();
    }

    private void initFields() {
        items = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        Iterator<NamespaceReference> references = items.iterator();
        try {
            while (references.hasNext())
                references.next().writeTo("ssml", writer, "smartTagType");
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if a
            // reference's writeTo throws.
            if (TypeHelper.isInstance(references, IDisposable.class))
                ((IDisposable) references).dispose();
        }
        writer.writeEndElement();
    }
}
