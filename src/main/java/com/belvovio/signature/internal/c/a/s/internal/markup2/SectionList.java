/*
 * Collects section entries, each a SlideEntry, from XML or through addSection, and writes them in
 * list order as p14:section children of a p14 element. writeElement sets the p14 prefix and
 * namespace itself and declares the p prefix only when it is not already in scope.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.util.TypeUtils;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SectionList extends ElementBase {
    private List<SlideEntry> sections;
    private final static KeywordTable SECTION_NAME = new KeywordTable("section");

    public SectionList(XmlReader reader) {
        // Runs before readChildren because the handler appends each section as it is parsed.
        initSections();

        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (SECTION_NAME.indexOf(reader.getLocalName())) {
                    case 0:
                        SlideEntry slideEntry = new SlideEntry(reader);
                        sections.addItem(slideEntry);
                        return true;
                }

                return false;
            }
        });
    }

    public SectionList() {
        initSections();
    }

    private void initSections() {
        this.sections = new List<SlideEntry>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement("p14", name, "http://schemas.microsoft.com/office/powerpoint/2010/main");
        // The xmlns:p declaration is written only when lookupPrefix finds no prefix for the
        // presentation namespace, so an existing binding is not declared again.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main") == null) {
            writer.writeNamespaceAttribute("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
        }

        Iterator<SlideEntry> iterator = sections.iterator();
        try {
            while (iterator.hasNext()) {
                SlideEntry slideEntry = iterator.next();
                slideEntry.writeXml("p14", writer, "section");
            }
        } finally {
            // Disposes the iterator in finally, so disposal happens even if writing a section
            // throws.
            if (TypeUtils.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    /**
     * Appends an empty SlideEntry after all existing ones and returns it for the caller to fill.
     */
    public final SlideEntry addSection() {
        SlideEntry slideEntry = new SlideEntry();
        sections.addItem(slideEntry);
        return slideEntry;
    }

    public final SlideEntry[] getSections() {
        return sections.toArray(new SlideEntry[0]);
    }

}
