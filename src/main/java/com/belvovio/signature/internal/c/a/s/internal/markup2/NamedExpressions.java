/*
 * Collects named-range and named-expression children into one list, tagging each with its element
 * name so the two kinds stay interleaved in document order. When the list is written, each item's
 * stored name picks the cast and the write method. The same name is reused as the output element
 * name under the table prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class NamedExpressions extends ElementBase {
    /**
     * Each NamedValue pairs an element name with a NamedRange or a TableRef; writeElement relies
     * on that pairing to cast correctly.
     */
    private List<NamedValue> items;
    private static final KeywordTable NAMED_KEYWORDS;

    public NamedExpressions(XmlReader reader) {
        this.initFields();
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (NAMED_KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        NamedRange range = new NamedRange(reader);
                        // The name given here has to match a keyword, because writeElement
                        // switches on it; an item with any other name would be skipped on output.
                        items.addItem(new NamedValue("named-range", range));
                        break;
                    }
                    case 1: {
                        TableRef expression = new TableRef(reader);
                        items.addItem(new NamedValue("named-expression", expression));
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public NamedExpressions() {
        this.initFields();
    }

    private void initFields() {
        this.items = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Items are visited in insertion order, so a range read before an expression is also
        // written before it.
        Iterator<NamedValue> obj_iterator = this.items.iterator();
        try {
            while (obj_iterator.hasNext()) {
                NamedValue item = obj_iterator.next();
                switch (NAMED_KEYWORDS.indexOf(item.getName())) {
                    case 0: {
                        ((NamedRange) item.getValue()).writeElement("table", writer, item.getName());
                        break;
                    }
                    case 1: {
                        ((TableRef) item.getValue()).writeXml("table", writer, item.getName());
                        break;
                    }
                }
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, and it does
            // so even if a write throws.
            if (TypeHelper.isInstance(obj_iterator, IDisposable.class)) {
                ((IDisposable) obj_iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    static {
        NAMED_KEYWORDS = new KeywordTable("named-range", "named-expression");
    }
}
