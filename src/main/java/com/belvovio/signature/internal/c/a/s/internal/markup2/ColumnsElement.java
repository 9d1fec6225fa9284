/*
 * Reads a column-layout element from an XmlReader into a column count, an optional gap string, an
 * optional separator and an ordered list of per-column entries, and writes the same shape back
 * through an XmlWriter. Both constructors create the column list first, because the child handler
 * appends to it while parsing. The attribute handler and the child handler look names up in one
 * shared keyword table, so each case number is the position of a name in that table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ColumnsElement extends ElementBase {

    private long columnCount;
    private String columnGap;
    private TableCellStyle2 columnSep;
    private List<StyleIndentProperties> columns;

    public ColumnsElement(final XmlReader reader) {
        initColumns();
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Positions 0 and 1 are the two attribute names; a name found at a child position
                // such as 3 falls to default and is reported as unhandled.
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        columnCount = parseLong(value);
                        return true;
                    case 1:
                        columnGap = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader xmlReader) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 2:
                        columnSep = new TableCellStyle2(reader);
                        break;
                    // Each column child is appended, so document order is kept and repeated
                    // columns all survive, while a later column-sep replaces an earlier one.
                    case 3:
                        StyleIndentProperties column = new StyleIndentProperties(reader);
                        columns.addItem(column);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ColumnsElement() {
        initColumns();
    }

    private void initColumns() {
        columns = new List<StyleIndentProperties>();
    }

    @Override
    public void write(String xmlNS, XmlWriter writer, String elementName) {
        writer.writeStartElement(xmlNS, elementName, null);
        // The count is written even when the attribute was never parsed, in which case the long
        // field's default 0 is formatted.
        writer.writeAttribute("fo:column-count", LongFormatter.formatLong(columnCount));
        if (columnGap != null) {
            writer.writeAttribute("fo:column-gap", columnGap);
        }

        if (columnSep != null) {
            columnSep.write("style", writer, "column-sep");
        }

        Iterator<StyleIndentProperties> iterator = columns.iterator();
        try {
            while (iterator.hasNext()) {
                StyleIndentProperties column = iterator.next();
                column.write("style", writer, "column");
            }
        } finally {
            // Runs even if a column write throws; the iterator is disposed only when it implements
            // IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            new String[] { "fo:column-count", "fo:column-gap", "column-sep", "column" });

}
