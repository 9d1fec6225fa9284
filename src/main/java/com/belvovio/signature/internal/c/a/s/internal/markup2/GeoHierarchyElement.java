/*
 * Holds an ordered list of geoHierarchyEntity entries. The reader constructor appends one entry
 * per matching child, and writeTo writes them back in that order under the cx prefix, inside this
 * element's own start and end tags. Both constructors create the list first, so it is never null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GeoHierarchyElement
        extends ElementBase {
    private List<ExtraColorSchemeSerializer> children;
    private static final KeywordTable keys = new KeywordTable("geoHierarchyEntity");

    public GeoHierarchyElement(XmlReader reader) {
        // The list must exist before readChildren runs, since the handler appends to it.
        initChildren();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Only geoHierarchyEntity children are taken; repeated ones are each appended, and
                // any other name returns false.
                switch (keys.indexOf(reader.getLocalName())) {
                    case 0:
                        ExtraColorSchemeSerializer entry = new ExtraColorSchemeSerializer(reader);

                        children.addItem(entry);
                        return true;
                }

                return false;
            }
        });
    }

    public GeoHierarchyElement() {
        initChildren();
    }


    private void initChildren() {
        this.children = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator localIterator = this.children.iterator();
        try {
            while (localIterator.hasNext()) {
                ExtraColorSchemeSerializer child = (ExtraColorSchemeSerializer) localIterator.next();

                child.writeTo("cx", writer, "geoHierarchyEntity");
            }
        } finally {
            // Runs even if a child's writeTo throws, disposing the iterator when it implements
            // IDisposable.
            if (TypeHelper.isInstance(localIterator, IDisposable.class)) {
                ((IDisposable) localIterator).dispose();
            }
        }

        // With an empty list, only the start and end tags are written.
        writer.writeEndElement();
    }
}
