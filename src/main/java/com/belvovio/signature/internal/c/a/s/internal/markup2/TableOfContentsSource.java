/*
 * Represents a table-of-contents source element with an outline level and an ordered list of
 * index-source-style children, each held as a TextStyleName. One keyword table resolves the
 * outline-level attribute at position 0 and the child name at position 1. writeTo writes the level
 * and then each entry in list order under the "text" prefix, and disposes the iterator afterwards
 * if it is disposable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

// <toc-source>
public class TableOfContentsSource extends ElementBase {
    /**
     * Stays 0 when the attribute is absent, and is written on every call.
     */
    private long outlineLevel;
    // <index-source-style>+
    private List<TextStyleName> sourceEntries;
    
    private static final KeywordTable outlineAttributes = new KeywordTable(
        "text:outline-level",
        "index-source-style");
        
    public TableOfContentsSource(XmlReader xmlReader) {
        // The list is created before reading so that children can be appended; the no-argument
        // constructor does the same, so sourceEntries is never null.
        initEntries();
        readAttributes(xmlReader, new AttributeHandler() {
            public boolean handle(String a, String v) {
                switch (outlineAttributes.indexOf(a)) {
                case 0:
                    outlineLevel = parseLong(v);
                    return true;
                default:
                    return false;
                }
            }
        });
        readElements(xmlReader, new ChildHandler() {
            public boolean handle(XmlReader r) {
                switch (outlineAttributes.indexOf(xmlReader.getLocalName())) {
                case 1:
                    TextStyleName textStyle = new TextStyleName(xmlReader);
                    // Every index-source-style child is appended, so duplicates are kept in
                    // document order.
                    sourceEntries.addItem(textStyle);
                    return true;
                default:
                    return false;
                }
            }
        });
    }

    public TableOfContentsSource() { 
        initEntries();
    }

    private void initEntries() {
        sourceEntries = new List<TextStyleName>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttributeString(
             "text:outline-level", LongFormatter.format(outlineLevel));

        // The iterator is a raw type, so each element is cast to TextStyleName as it is written.
        Iterator iterator = sourceEntries.iterator();
        try {
            while (iterator.hasNext())
                ((TextStyleName) iterator.next()).writeTo("text", writer, "index-source-style");
        } finally {
            // The finally block disposes the iterator even when a child's writeTo throws;
            // iterators that are not disposable are left alone.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }
}
