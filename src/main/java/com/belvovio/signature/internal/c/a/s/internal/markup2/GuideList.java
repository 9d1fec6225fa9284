/*
 * Collects the repeated guide children of an element into a list and writes them back in the same
 * order. The list is created by both constructors, so reading and writing never meet a null list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GuideList extends ElementBase {
    private List<OrientedPosition> guides;
    private static final KeywordTable attributeNames = new KeywordTable("guide");

    public GuideList(XmlReader xmlReader) {
        initDefaults();
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean onChild(XmlReader childReader) {
                switch (GuideList.attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        // Each guide is appended, which keeps document order and keeps duplicates.
                        GuideList.this.guides.addItem(new OrientedPosition(xmlReader));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public GuideList() {
        initDefaults();
    }

    private void initDefaults() {
        // The list is never null, so a GuideList with no guides writes just an empty start and end
        // element.
        this.guides = new List<>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        Iterator<OrientedPosition> it = this.guides.iterator();
        try {
            while (it.hasNext()) {
                it.next().writeElement("p", xmlWriter, "guide");
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if
            // writing one guide throws.
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }
}
