package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CopyrightList extends ElementBase {
    public CopyrightList(final XmlReader xmlReader) {
        initialize();
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Children are matched by qualified name through getName, and index 0 is the only
                // key.
                switch (KEYS.indexOf(xmlReader.getName())) {
                    case 0:
                        String text = xmlReader.getText();
                        // Empty elements are not added to the list.
                        if (!xmlReader.isEmptyElement()) {
                            while (xmlReader.getNodeType() != 15) {
                                xmlReader.read();
                                text = StringHelper.concat(text, xmlReader.getText());
                            }
                            copyrights.addItem(text);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public CopyrightList() {
        initialize();
    }

    private void initialize() {
        copyrights = new List<String>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        Iterator<String> iterator = copyrights.iterator();
        try {
            while (iterator.hasNext()) {
                String text = iterator.next();
                writeStringElement("cx", xmlWriter, "copyright", text, false);
            }
        } finally {
            // Disposes the iterator in finally so it is released even when a write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }

    private List<String> copyrights;
    private static final KeywordTable KEYS = new KeywordTable("copyright");
}
