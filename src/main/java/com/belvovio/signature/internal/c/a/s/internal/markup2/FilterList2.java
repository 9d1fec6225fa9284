/*
 * Keeps the ordered children of a filter group, each either a filter-or list or a filter
 * condition. The reading constructor builds one object per recognised child element and stores it
 * under its tag name. writeElement later walks that list in the same order and writes each child
 * back under the "table" prefix, so document order is kept through a round trip.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FilterList2 extends ElementBase {
    /**
     * Each entry's name is one of the two ELEMENT_NAMES entries. writeElement uses that name both
     * to pick the cast and as the written tag.
     */
    private List<NamedValue> filters;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("filter-or", "filter-condition");

    public FilterList2(XmlReader reader) {
        resetFilters();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                // Matched on the name as getName reports it. A child with neither name makes the
                // handler return false and is not stored, so it never reaches writeElement.
                switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                    case 0:
                    {
                        FilterList filterList = new FilterList(reader);
                        filters.addItem(new NamedValue("filter-or", filterList));
                        return true;
                    }

                    case 1:
                    {
                        TableFilterCondition filterCondition = new TableFilterCondition(reader);
                        filters.addItem(new NamedValue("filter-condition", filterCondition));
                        return true;
                    }

                    default:
                    {
                        return false;
                    }
                }
            }
        });
    }

    public FilterList2() {
        resetFilters();
    }

    private void resetFilters() {
        filters = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The try/finally disposes the iterator when it implements IDisposable, even if writing a
        // child throws.
        Iterator iterator = filters.iterator();

        try {
            while (iterator.hasNext()) {
                NamedValue child = (NamedValue) iterator.next();
                switch (ELEMENT_NAMES.indexOf(child.getName())) {
                    case 0:
                    {
                        ((FilterList) child.getValue()).writeElement("table", writer, child.getName());
                        break;
                    }

                    case 1:
                    {
                        ((TableFilterCondition) child.getValue()).writeElement("table", writer, child.getName());
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        writer.writeEndElement();
    }
}
