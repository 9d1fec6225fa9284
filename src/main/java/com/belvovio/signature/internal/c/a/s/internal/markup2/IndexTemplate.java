/*
 * Reads and writes an index entry template element. The reader constructor stores two attributes,
 * the outline level and the style name. It then turns each recognised child into a typed object
 * and appends it to entries as a NamedValue tagged with the child's local name. writeElement
 * writes both attributes, then replays entries in the order they were read, choosing the concrete
 * type from each entry's stored name. A single knownAttributes table drives attribute lookup,
 * child lookup and the write-time dispatch, so the case numbers in all three switches depend on
 * its order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class IndexTemplate extends ElementBase {
    private long outlineLevel;
    private String styleName;
    /**
     * Keeps the entry children in document order as name/value pairs, so different child kinds can
     * interleave and still be written back in the same sequence.
     */
    private List<NamedValue> entries;
    /**
     * Indices 0 and 1 are attribute names with prefixes. Indices 2 to 6 are child local names with
     * no prefix. Reordering this table shifts every case label below.
     */
    private static final KeywordTable knownAttributes = new KeywordTable("text:outline-level", "text:style-name", "index-entry-chapter", "index-entry-page-number", "index-entry-text", "index-entry-span", "index-entry-tab-stop");

    public IndexTemplate(XmlReader reader) {
        // entries must exist before readChildren runs, because the child handler appends to it.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // An unknown attribute name gives an index that matches no case, so the handler
                // returns false.
                switch (IndexTemplate.knownAttributes.indexOf(name)) {
                    case 0: {
                        outlineLevel = ElementBase.parseLong(value);
                        return true;
                    }
                    case 1: {
                        styleName = value;
                        return true;
                    }
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Children are matched by local name, so a child matches whatever its prefix is.
                // Indices 0 and 1 fall to default here, so a child named like an attribute is not
                // consumed.
                switch (IndexTemplate.knownAttributes.indexOf(reader.getLocalName())) {
                    case 2: {
                        TextNumberStyle textNumberStyle = new TextNumberStyle(reader);
                        // The stored name is the same table string that writeElement looks up
                        // again, which is how the value's concrete type is recovered when writing.
                        entries.addItem(new NamedValue("index-entry-chapter", textNumberStyle));
                        break;
                    }
                    case 3: {
                        StyleNameElement2 styleNameElement = new StyleNameElement2(reader);
                        entries.addItem(new NamedValue("index-entry-page-number", styleNameElement));
                        break;
                    }
                    case 4: {
                        TextStyleRef3 textStyleRef = new TextStyleRef3(reader);
                        entries.addItem(new NamedValue("index-entry-text", textStyleRef));
                        break;
                    }
                    case 5: {
                        TextStyleReference textStyleReference = new TextStyleReference(reader);
                        entries.addItem(new NamedValue("index-entry-span", textStyleReference));
                        break;
                    }
                    case 6: {
                        TabStop2 tabStop = new TabStop2(reader);
                        entries.addItem(new NamedValue("index-entry-tab-stop", tabStop));
                        break;
                    }
                    default: {
                        // Returning false leaves the unrecognised child to readChildren's own
                        // handling.
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public IndexTemplate() {
        initDefaults();
    }

    private void initDefaults() {
        // Both constructors call this, so entries is never null for writeElement to iterate.
        this.entries = new List();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // outline-level is written unconditionally. If the attribute was absent it stays at the
        // long default of 0, so the output gets "0".
        writer.writeAttribute("text:outline-level", LongFormatter.format(this.outlineLevel));
        writer.writeAttribute("text:style-name", this.styleName);
        Iterator<NamedValue> entryIterator = this.entries.iterator();
        try {
            while (entryIterator.hasNext()) {
                NamedValue v = (NamedValue) entryIterator.next();
                // Entries are only ever added with the five names for cases 2 to 6, so each one
                // matches a case here. Each is written with the fixed prefix "text", whatever
                // prefix its source had.
                switch (knownAttributes.indexOf(v.getName())) {
                    case 2: {
                        ((TextNumberStyle) v.getValue()).writeElement("text", writer, v.getName());
                        break;
                    }
                    case 3: {
                        ((StyleNameElement2) v.getValue()).writeElement("text", writer, v.getName());
                        break;
                    }
                    case 4: {
                        ((TextStyleRef3) v.getValue()).writeElement("text", writer, v.getName());
                        break;
                    }
                    case 5: {
                        ((TextStyleReference) v.getValue()).writeElement("text", writer, v.getName());
                        break;
                    }
                    case 6: {
                        ((TabStop2) v.getValue()).writeElement("text", writer, v.getName());
                        break;
                    }
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable. Doing this in finally
            // means it is released even if a child's writeElement throws.
            if (TypeHelper.isInstanceOf(entryIterator, IDisposable.class)) {
                ((IDisposable) entryIterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
