/*
 * Keeps an ordered list of paragraph containers read from p child elements, and writes them back
 * in the same order as text:p elements inside the element named by the caller. Both constructors
 * create the list, so it is never null, and an element with no paragraphs writes as an empty
 * element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.common.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ParagraphCollection extends ElementBase {
    private List<OdfTextContainer> paragraphs;

    public ParagraphCollection(XmlReader reader) {
        initParagraphs();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // Only p is accepted, and each occurrence appends a new container, so repeated
                // paragraphs keep both their count and their order.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        OdfTextContainer paragraph = new OdfTextContainer(reader);
                        paragraphs.addItem(paragraph);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    public ParagraphCollection() {
        initParagraphs();
    }

    private void initParagraphs() {
        this.paragraphs = new List<OdfTextContainer>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // The finally block disposes the iterator only when it implements IDisposable. The loop
        // itself just writes each paragraph in list order.
        Iterator iterator = paragraphs.iterator();
        try {
            while (iterator.hasNext()) {
                OdfTextContainer paragraph = (OdfTextContainer) iterator.next();
                paragraph.writeTo("text", writer, "p");
            }
        } finally {
            // Release the iterator if it holds resources.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    private static final KeywordTable childNames
            = new KeywordTable("p");
}
