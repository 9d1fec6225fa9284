/*
 * Reads an element holding an optional soft page break and a table row from an XmlReader, and
 * writes them back with the page break first under the text prefix and the row under the table
 * prefix. Each child kind is kept in a single field, so when one kind repeats only its last
 * occurrence survives.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableRows extends ElementBase {

    private PlaceholderElement softPageBreak;
    private TableRow tableRow;

    public TableRows(XmlReader reader) {
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader reader_) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0:
                        softPageBreak = new PlaceholderElement(reader);
                        break;
                    case 1:
                        tableRow = new TableRow(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public TableRows() {
        // Only the row is created here; the page break stays null and is left out of the output.
        this.tableRow = new TableRow();
    }

    @Override
    public void write(String xmlNS, XmlWriter writer, String elementName) {
        writer.writeStartElement(xmlNS, elementName, null);
        if (softPageBreak != null) {
            softPageBreak.write("text", writer, "soft-page-break");
        }

        tableRow.write("table", writer, "table-row");
        writer.writeEndElement();
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            new String[] { "soft-page-break", "table-row" });

}
