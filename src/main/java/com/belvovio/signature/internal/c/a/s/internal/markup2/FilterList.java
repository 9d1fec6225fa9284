/*
 * Reads and writes a table filter container whose children are "filter-and" groups (FilterList2)
 * and "filter-condition" entries (TableFilterCondition). Each child is stored as a NamedValue that
 * pairs its element name with the parsed object, so mixed children keep their document order.
 * writeXml looks the name up again to choose the cast and writes each child with the "table"
 * prefix under its stored name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.office.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FilterList extends XmlElementBase
{
    /**
     * Each entry's name is one of the two ELEMENT_NAMES strings, and writeXml relies on this to
     * cast the value back to the right type.
     */
    private List<NamedValue> filters;
    private static final com.belvovio.signature.internal.util2.KeywordTable ELEMENT_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "filter-and",
            "filter-condition");

    public FilterList(XmlReader reader)
    {
        initFilters();
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader current)
            {
                switch (ELEMENT_NAMES.indexOf(reader.getName()))
                {
                    case 0:
                        FilterList2 filterAnd = new FilterList2(reader);
                        // The literal name matches ELEMENT_NAMES index 0, which is how writeXml
                        // later casts the value to FilterList2.
                        FilterList.this.filters.addItem(new NamedValue("filter-and", filterAnd));

                        break;
                    case 1:
                        TableFilterCondition filterCondition = new TableFilterCondition(reader);
                        FilterList.this.filters.addItem(new NamedValue("filter-condition", filterCondition));

                        break;
                    default:
                        // Unrecognised children return false. Both known cases break out to the
                        // shared return true.
                        return false;
                }
                return true;
            }
        });
    }

    public FilterList()
    {
        initFilters();
    }

    private void initFilters()
    {
        filters = new List<NamedValue>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        Iterator<NamedValue> iterator = filters.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = iterator.next();
                // An entry whose name matches neither case is passed over without output.
                switch (ELEMENT_NAMES.indexOf(namedValue.getName())) {
                    case 0:
                        ((FilterList2) namedValue.getValue()).writeXml("table", writer, namedValue.getName());
                        break;
                    case 1:
                        ((TableFilterCondition) namedValue.getValue()).writeXml("table", writer,
                                namedValue.getName());
                }
            }
        }
        finally {
            // Runs in the finally block, so an iterator that implements IDisposable is disposed
            // even if a child write throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
