/*
 * Reads and writes a merge-cell list: an optional count attribute plus a sequence of mergeCell
 * children kept in document order. The reader constructor fills in defaults, parses count through
 * the attribute handler, then collects children through the child handler. writeElement writes
 * count and then each child in stored order. One keyword table serves both passes: index 0 is used
 * for the attribute and index 1 for the child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * This class represents a collection of merged cell ranges.
 */
public class MergeCells extends ElementBase
{
    /**
     * 4294967295 (all low 32 bits set) means no count. writeElement skips the attribute in that
     * case, so a parsed count of exactly that value is also dropped on output.
     */
    private long count;
    private List<ReferenceElement2> mergeCells;
    
    public MergeCells(final XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String name, final String text) {
                switch (MergeCells.ATTRIBUTES.indexOf(name)) {
                    case 0: {
                        MergeCells.this.count = parseLong(text);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader element) {
                // Matches on the outer reader's current name. Only index 1, mergeCell, is
                // accepted; any other child makes the handler return false, reporting it
                // unhandled.
                switch (MergeCells.ATTRIBUTES.indexOf(reader.getName())) {
                    case 1: {
                        final ReferenceElement2 mergeCell = new ReferenceElement2(reader);
                        MergeCells.this.mergeCells.addItem(mergeCell);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public MergeCells() {
        this.initDefaults();
    }
    
    private void initDefaults() {
        this.count = 4294967295L;
        this.mergeCells = new List<ReferenceElement2>();
    }
    
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // The mask compares only the low 32 bits: a count of 5 writes "5", while 4294967295, or
        // any value whose low 32 bits are all ones, is omitted.
        if ((this.count & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttributeString("count", LongFormatter.format(this.count));
        }
        final Iterator iterator = this.mergeCells.iterator();
        try {
            while (iterator.hasNext()) {
                ((ReferenceElement2)iterator.next()).writeElement("ssml", writer, "mergeCell");
            }
        }
        finally {
            // The iterator is disposed in finally, so it is released even when writing a child
            // throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
    
    /**
     * Provides access to all {@code <mergeCell>} child elements.
     * @return {@code ReferenceElement2} objects, the {@code <mergeCell>} child
     * element collection of the current collection.
     */
    public final ReferenceElement2[] getMergeCells() {
        return this.mergeCells.toArray(new ReferenceElement2[0]);
    }
    
    private static final KeywordTable ATTRIBUTES = new KeywordTable(new String[] { "count", "mergeCell" });
}
