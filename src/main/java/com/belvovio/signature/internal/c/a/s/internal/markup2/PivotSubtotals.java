/*
 * Holds an ordered list of subtotal function entries read from data-pilot-subtotal children.
 * writeElement writes them back as table:data-pilot-subtotal elements inside one wrapper element.
 * Both constructors start with an empty list, so writing with no entries gives an empty wrapper.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class PivotSubtotals extends ElementBase {
    private List<TableFunction> subtotals;
    private static final KeywordTable SUBTOTAL_KEYWORDS = new KeywordTable("data-pilot-subtotal");

    public PivotSubtotals(XmlReader reader) {
        this.initFields();
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Only data-pilot-subtotal children are kept; any other child name makes the
                // handler return false.
                switch (SUBTOTAL_KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        TableFunction subtotal = new TableFunction(reader);
                        subtotals.addItem(subtotal);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public PivotSubtotals() {
        this.initFields();
    }

    private void initFields() {
        this.subtotals = new List<TableFunction>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator<TableFunction> obj_iterator = this.subtotals.iterator();
        try {
            while (obj_iterator.hasNext()) {
                TableFunction subtotal = obj_iterator.next();
                // The child prefix and name are fixed here, while the caller's prefix and
                // localName apply only to the wrapper.
                subtotal.writeXml("table", writer, "data-pilot-subtotal");
            }
        } finally {
            // The iterator is disposed in a finally block when it implements IDisposable, so a
            // failing write still releases it.
            if (TypeHelper.isInstance(obj_iterator, IDisposable.class)) {
                ((IDisposable) obj_iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
