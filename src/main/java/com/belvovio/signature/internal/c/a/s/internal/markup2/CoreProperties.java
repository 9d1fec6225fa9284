/*
 * Holds document metadata, namely a creator, a date and a list of text paragraphs, which are read
 * from XML child elements and written back under the dc and text prefixes. For creator and date,
 * the reading constructor gathers text by joining readString results until the reader reaches the
 * end element. Each p child becomes a new paragraph, appended in order. writeElement writes
 * creator and date before the paragraphs.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

public class CoreProperties extends ElementBase {
    private String creator;
    private String date;
    private List<OdfTextContainer> paragraphs;

    public CoreProperties(final XmlReader reader) {
        // The paragraph list must exist before readChildren runs, so that the handler can append
        // to it.
        initParagraphs();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Case numbers are positions in attributeNames: creator is 0, date is 1 and p is
                // 2; any other name returns false to readChildren.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        creator = reader.readString();
                        if (reader.isEmptyElement())
                            return true;
                        // append the remaining text until the end element (node type 15)
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            creator = StringHelper.concat(creator, reader.readString());
                        }
                        return true;
                    case 1:
                        date = reader.readString();
                        // An empty element has no further text and no separate end node, so
                        // reading stops after the first readString.
                        if (reader.isEmptyElement())
                            return true;
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            date = StringHelper.concat(date, reader.readString());
                        }
                        return true;
                    case 2:
                        // Each p element adds another paragraph in document order, so repeated
                        // paragraphs are all kept.
                        OdfTextContainer p = new OdfTextContainer(reader);
                        paragraphs.addItem(p);
                        return true;
                }
                return false;
            }
        });
    }

    public CoreProperties() {
        initParagraphs();
    }

    private void initParagraphs() {
        this.paragraphs = new List<OdfTextContainer>();
    }

    @Override
    public void writeElement(String namespaceURI, XmlWriter writer, String elmName) {
        writer.writeStartElement(namespaceURI, elmName, null);

        writeElement("dc", writer, "creator", this.creator, false);
        writeElement("dc", writer, "date", this.date, false);
        // The iterator is disposed in finally when it implements IDisposable, so it is released
        // even if writing a paragraph throws.
        Iterator<OdfTextContainer> iterator = this.paragraphs.iterator();
        try {
            while (iterator.hasNext())
                iterator.next().writeElement("text", writer, "p");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    final static private KeywordTable attributeNames = new KeywordTable("creator", "date", "p");
}
