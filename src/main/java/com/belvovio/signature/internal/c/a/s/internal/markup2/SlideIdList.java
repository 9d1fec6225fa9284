/*
 * Keeps the ordered list of sldId entries read from child elements, lets callers append new empty
 * entries, and writes all entries back inside one wrapper element under the "p" prefix. init
 * creates the list before reading because the child handler appends to it directly. Entries keep
 * document order, followed by any entries added through addSlide.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class SlideIdList extends ElementBase {
    /**
     * Shared by reading, addSlide and writing; an empty list produces an empty wrapper element.
     */
    private List<RelationshipRef2> slides;

    private static final KeywordTable SLD_ID_NAME = new KeywordTable("sldId");

    public SlideIdList(final XmlReader reader) {
        init();

        parseChildren(reader, new ChildHandler() {
                @Override
                public boolean handle(XmlReader childReader) {
                    // sldId is the only entry in the table, so index 0 is the sole accepted child.
                    switch (SLD_ID_NAME.indexOf(reader.getLocalName())) {
                    case 0:
                        RelationshipRef2 slide;
                        slides.addItem((slide = new RelationshipRef2(reader)));
                        return true;
                    default:
                        return false;
                    }
                }
            });
    }

    public SlideIdList() {
        init();
    }

    private void init() {
        slides = new List<RelationshipRef2>();
    }

    @Override
    public void writeContents(String defaultNamespace, XmlWriter writer, String name) {
        writer.writeStartElement(defaultNamespace, name, null);

        Iterator<RelationshipRef2> iterator = slides.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeElement("p", writer, "sldId");
            }
        } finally {
            // release the enumerator when it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * The returned entry is already in the list, so values set on it afterwards appear when the
     * list is written.
     */
    public final RelationshipRef2 addSlide() {
        RelationshipRef2 slide = new RelationshipRef2();
        slides.addItem(slide);
        return slide;
    }

    /**
     * Returns the entries as an array in list order, including any added with addSlide.
     */
    public final RelationshipRef2[] getSlideArray() {
        return slides.toArray(new RelationshipRef2[0]);
    }
}
