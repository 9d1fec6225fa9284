/*
 * Holds a count and an ordered list of CellXf items. The reader constructor parses the count
 * attribute and appends a new CellXf for each xf child, in document order. addChild appends a
 * blank item and returns it for the caller to fill, and getChildren returns the items as an array.
 * writeTo emits count only when it is not the unset value, then writes every item as an "ssml" xf
 * element in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Element with a count attribute and a list of xf children.
 */
public class OdfSequence extends ElementBase {
    /**
     * 4294967295 is the unset marker, so a count is only written when it was parsed or set to
     * something else.
     */
    private long count;
    private List<CellXf> items;
    /**
     * Index 0 is matched against attribute names and index 1 against child local names.
     */
    private final static KeywordTable attributeKeys = new KeywordTable("count", "xf");

    /**
     * Initializes a new instance of the OdfSequence class.
     */
    public OdfSequence(final XmlReader reader) {
        // resetDefaults must run before readContent, because the child handler appends to items;
        // without it items would still be null at the first xf child.
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(attributeKeys.indexOf(name))
                {
                    case 0:
                        count = parseLong(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch(attributeKeys.indexOf(reader.getLocalName()))
                {
                    case 1:
                        CellXf cellXf = new CellXf(reader);
                        // Every xf child gets its own entry, so duplicates are all kept and their
                        // order matches the source.
                        items.addItem(cellXf);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Initializes a new instance of the OdfSequence class.
     */
    public OdfSequence() {
        resetDefaults();
    }

    private void resetDefaults() {
        // The marker equals all 32 low bits set, which is what writeTo tests for.
        count = 4294967295L;
        items = new List<CellXf>();
    }

    /**
     * Sets the count attribute; when its low 32 bits are all set, the attribute is not written.
     */
    public final void setCount(long value) {
        count = value;
    }

    public final CellXf[] getChildren() {
        // The zero-length argument only supplies the element type; the result holds every item in
        // list order.
        return items.toArray(new CellXf[0]);
    }

    public final CellXf addChild() {
        CellXf child = new CellXf();
        items.addItem(child);
        return child;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Only the low 32 bits are compared. For example, 4294967295 and -1 are both skipped,
        // because -1 masked is 0xFFFFFFFF, while a count of 5 is written as "5".
        if ((count & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("count", XmlConvert.toString(count));
        }
        Iterator<CellXf> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("ssml", writer, "xf");
            }
        } finally {
            // Disposal sits in finally, so the iterator is released even when writing a child
            // throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
