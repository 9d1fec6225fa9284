/*
 * Keeps an ordered list of TimeNodeLevel templates read from tmpl child elements and writes each
 * back as p:tmpl inside the outer element. The list is created in both constructors before any
 * reading, so it is never null, and an empty list writes just the start and end tags.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SlideTemplateList extends ElementBase {
    private List<TimeNodeLevel> templates;
    private static final KeywordTable KEYWORDS = new KeywordTable("tmpl");

    public SlideTemplateList(XmlReader xmlReader) {
        initTemplates();
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Each tmpl child is appended in document order; any other name is reported as not
                // handled.
                switch (SlideTemplateList.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        SlideTemplateList.this.templates.addItem(new TimeNodeLevel(xmlReader));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public SlideTemplateList() {
        initTemplates();
    }

    private void initTemplates() {
        this.templates = new List<>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator<TimeNodeLevel> it = this.templates.iterator();
        try {
            while (it.hasNext()) {
                it.next().writeElement("p", writer, "tmpl");
            }
        } finally {
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        writer.writeEndElement();
    }
}
