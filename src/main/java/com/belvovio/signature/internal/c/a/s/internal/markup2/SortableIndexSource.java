/*
 * Holds the sorting and formatting options of an element: prefix and suffix text, numbered-entries
 * and sort-by-position flags, language, country, sort algorithm, and an ordered list of sort keys.
 * The reader constructor sets defaults first, then fills in the attributes and collects the
 * sort-key children. writeElement writes only strings that are non-null and flags that differ from
 * their defaults, followed by the sort keys in the order they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SortableIndexSource extends ElementBase {
    /**
     * Holds the text:prefix attribute value, not an XML namespace prefix. Inside writeElement the
     * parameter of the same name hides it, so it is reached as this.prefix.
     */
    private String prefix;
    private String suffix;
    private boolean numberedEntries;
    private boolean sortByPosition;
    private String language;
    private String country;
    private String sortAlgorithm;
    private List<TextSortKey> sortKeys;
    /**
     * Indexes 0 to 6 are attribute names and index 7 is the sort-key child; both handlers depend
     * on this order.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("text:prefix",
            "text:suffix", "text:numbered-entries", "text:sort-by-position",
            "fo:language", "fo:country", "text:sort-algorithm", "sort-key");

    public SortableIndexSource(XmlReader reader) {
        this.initFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0: {
                        prefix = value;
                        return true;
                    }
                    case 1: {
                        suffix = value;
                        return true;
                    }
                    case 2: {
                        numberedEntries = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 3: {
                        sortByPosition = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 4: {
                        language = value;
                        return true;
                    }
                    case 5: {
                        country = value;
                        return true;
                    }
                    case 6: {
                        sortAlgorithm = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 7: {
                        TextSortKey sortKey = new TextSortKey(reader);
                        sortKeys.addItem(sortKey);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public SortableIndexSource() {
        this.initFields();
    }

    /**
     * The defaults are numberedEntries false and sortByPosition true. The reader constructor sets
     * them before reading, so missing attributes keep these values.
     */
    private void initFields() {
        this.numberedEntries = false;
        this.sortByPosition = true;
        this.sortKeys = new List<TextSortKey>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Null string fields are left out of the output entirely.
        if (this.prefix != null) {
            writer.writeAttribute("text:prefix", this.prefix);
        }
        if (this.suffix != null) {
            writer.writeAttribute("text:suffix", this.suffix);
        }
        // Only a true value is written, since false is the default; for example, numberedEntries
        // read as false produces no attribute.
        if (this.numberedEntries) {
            String numberedEntriesText = this.numberedEntries ? "true" : "false";
            writer.writeAttribute("text:numbered-entries", numberedEntriesText);
        }
        // This is the reverse of the numbered-entries case: sort-by-position is written only when
        // false, and then always as "false".
        if (!this.sortByPosition) {
            String sortByPositionText = this.sortByPosition ? "true" : "false";
            writer.writeAttribute("text:sort-by-position", sortByPositionText);
        }
        if (this.language != null) {
            writer.writeAttribute("fo:language", this.language);
        }
        if (this.country != null) {
            writer.writeAttribute("fo:country", this.country);
        }
        if (this.sortAlgorithm != null) {
            writer.writeAttribute("text:sort-algorithm", this.sortAlgorithm);
        }
        // Sort keys are written after all attributes, each as text:sort-key, in the order they
        // were read.
        Iterator<TextSortKey> obj_iterator = this.sortKeys.iterator();
        try {
            while (obj_iterator.hasNext()) {
                TextSortKey key = obj_iterator.next();
                key.writeElement("text", writer, "sort-key");
            }
        } finally {
            if (TypeHelper.isInstance(obj_iterator, IDisposable.class)) {
                ((IDisposable) obj_iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
