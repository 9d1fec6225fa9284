/*
 * Reads and writes a column style element. The constructor that takes an XmlReader stores five
 * known attributes in fields and keeps each child element as a SimpleElement. writeContent writes
 * the element back with only the attributes that differ from their defaults, followed by the kept
 * children in the order they were read. Both constructors call initDefaults first, so the sentinel
 * values that writeContent tests are set before any attribute is read. The getter and setter cover
 * only the column width.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ColumnStyle extends ElementBase {
    private String columnWidth;
    private String relColumnWidth;
    /**
     * This is a three-state value where -1 means the attribute was absent. writeContent writes
     * "true" only for 1 and writes "false" for any other value except -1.
     */
    private byte useOptimalColumnWidth;
    /**
     * For both break fields, 0 means unset and the attribute is left out. breakBefore is parsed
     * and formatted by ColumnPageModeEnum, while breakAfter uses BreakTypes.
     */
    private int breakBefore;
    private int breakAfter;
    private List<SimpleElement> entries;
    /**
     * The attribute handler switches on positions 0 to 4 of this table, so inserting or reordering
     * a name shifts every case label.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("style:column-width", "style:rel-column-width", "style:use-optimal-column-width", "fo:break-before", "fo:break-after");

    public ColumnStyle(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Names not in the table reach the default branch, which returns false and leaves
                // every field untouched.
                switch (ColumnStyle.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        ColumnStyle.this.columnWidth = value;
                        return true;
                    }
                    case 1: {
                        ColumnStyle.this.relColumnWidth = value;
                        return true;
                    }
                    case 2: {
                        ColumnStyle.this.useOptimalColumnWidth = parseByte(value);
                        return true;
                    }
                    case 3: {
                        ColumnStyle.this.breakBefore = ColumnPageModeEnum.parseBreakMode(value);
                        return true;
                    }
                    case 4: {
                        ColumnStyle.this.breakAfter = BreakTypes.parseBreakType(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // An empty element has no end tag, so scanning for one would run past this element.
        if (reader.isEmptyElement()) {
            return;
        }
        // Every child element is kept as a generic entry until the matching end tag is reached.
        boolean skip = false;
        // Keep the start element's name. The loop stops at a node of type 15 that has this same
        // name.
        String end = reader.getName();
        // When skip is set and the reader is not at its end, the current node is examined without
        // calling read(). This means the node the reader is on after the SimpleElement constructor
        // returns is checked rather than passed over by another read.
        while ((skip && !reader.isAtEnd()) || reader.read()) {
            skip = false;
            if (reader.getNodeType() == 15 && StringHelper.areEqual(reader.getName(), end)) {
                return;
            }
            // Nodes of any type other than 1 are passed over without being stored.
            if (reader.getNodeType() != 1) {
                continue;
            }
            // The switch has only a default branch, so every child of type 1 becomes a
            // SimpleElement whatever its name.
            switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                default: {
                    this.entries.addItem(new SimpleElement(reader));
                    skip = true;
                    continue;
                }
            }
        }
    }

    public ColumnStyle() {
        this.initDefaults();
    }

    /**
     * Sets the sentinels that writeContent compares against: -1 for the optimal-width flag and 0
     * for both breaks. It also gives entries an empty list, so writeContent can iterate it even
     * when nothing was read.
     */
    private void initDefaults() {
        this.useOptimalColumnWidth = -1;
        this.breakBefore = 0;
        this.breakAfter = 0;
        this.entries = new List<SimpleElement>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        if (this.columnWidth != null) {
            writer.writeAttribute("style:column-width", this.columnWidth);
        }
        if (this.relColumnWidth != null) {
            writer.writeAttribute("style:rel-column-width", this.relColumnWidth);
        }
        if (this.useOptimalColumnWidth != -1) {
            writer.writeAttribute("style:use-optimal-column-width", (this.useOptimalColumnWidth == 1) ? "true" : "false");
        }
        if (this.breakBefore != 0) {
            writer.writeAttribute("fo:break-before", ColumnPageModeEnum.formatBreakMode(this.breakBefore));
        }
        if (this.breakAfter != 0) {
            writer.writeAttribute("fo:break-after", BreakTypes.formatBreakType(this.breakAfter));
        }
        // Children are written after all attributes, and each entry is passed an empty prefix and
        // name.
        final Iterator<SimpleElement> iterator = this.entries.iterator();
        try {
            while (iterator.hasNext()) {
                final SimpleElement entry = iterator.next();
                entry.writeContent("", writer, "");
            }
        } finally {
            // If the iterator implements IDisposable, it is disposed in finally, even when writing
            // an entry throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEnd();
    }

    public final String getColumnWidth() {
        return this.columnWidth;
    }

    public final void setColumnWidth(String value) {
        this.columnWidth = value;
    }
}
