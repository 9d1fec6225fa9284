/*
 * Holds a named table style with pivot and table flags, an optional count and a list of
 * tableStyleElement entries, and writes it back as XML. init sets the defaults first; the reader
 * constructor then overrides them from attributes and appends each tableStyleElement child as a
 * ConditionalFormatRule. writeTo leaves out every attribute still at its default, except name,
 * which is always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

import java.util.Iterator;

public class TableStyle3 extends ElementBase {
    /**
     * This is the style's own name, distinct from the element name writeTo receives; the handler
     * and writeTo use TableStyle3.this.name or this.name because parameters called name shadow it.
     */
    private String name;
    private boolean pivot;
    private boolean table;
    private long count;
    private List<ConditionalFormatRule> tableStyleElements;
    /**
     * Indices 0 to 3 are attributes and index 4 is the only child name. Each switch accepts only
     * its own range, so a child element called "name" returns false.
     */
    private static final KeywordTable NAMES = new KeywordTable("name", "pivot", "table", "count", "tableStyleElement");

    public TableStyle3(yd reader) {
        init();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (NAMES.indexOf(name)) {
                    case 0:
                        TableStyle3.this.name = value;
                        break;
                    case 1:
                        TableStyle3.this.pivot = nc.n6(value);
                        break;
                    case 2:
                        TableStyle3.this.table = nc.n6(value);
                        break;
                    case 3:
                        TableStyle3.this.count = ElementBase.parseLong(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(yd child) {
                switch (NAMES.indexOf(reader.t9())) {
                    case 4:
                        ConditionalFormatRule tableStyleElement = new ConditionalFormatRule(reader);
                        tableStyleElements.addItem(tableStyleElement);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TableStyle3() {
        init();
    }

    private void init() {
        // Both flags default to true, which writeTo treats as the implicit value and does not
        // emit.
        this.pivot = true;
        this.table = true;
        // 0xFFFFFFFF marks an unset count
        this.count = 4294967295L;
        this.tableStyleElements = new List<ConditionalFormatRule>();
    }

    @Override
    public void writeTo(String ns, XmlWriter e, String name) {
        e.writeStartElement(ns, name, null);
        e.writeAttribute("name", this.name);
        // The attribute appears only when the flag is false, so the value written here is always
        // "0"; table below works the same way.
        if (!this.pivot) {
            e.writeAttribute("pivot", this.pivot ? "1" : "0");
        }
        if (!this.table) {
            e.writeAttribute("table", this.table ? "1" : "0");
        }
        // Only the low 32 bits are compared with the unset marker, so count 3 is written and
        // 4294967295 is left out.
        if ((4294967295L & this.count) != 4294967295L) {
            e.writeAttribute("count", nc.ql(this.count));
        }
        // Rules are written in list order under the fixed name tableStyleElement with the ssml
        // prefix; the finally block disposes the iterator when it implements IDisposable.
        Iterator iterator = this.tableStyleElements.iterator();
        try {
            while (iterator.hasNext()) {
                ((ConditionalFormatRule) iterator.next()).writeTo("ssml", e, "tableStyleElement");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        e.writeEndElement();
    }
}
