/*
 * Holds at most one text style and one cell style for a table-cell style element. They are parsed
 * from tcTxStyle and tcStyle children or created through the create methods. writeTo emits them
 * under the a prefix, text style first.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableCellStyles extends ElementBase {
    private FontProperties textStyle;
    private TableCellStyle cellStyle;
    private static final KeywordTable names = new KeywordTable("tcTxStyle", "tcStyle");

    public TableCellStyles(XmlReader reader) {
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Compares getName() rather than the getLocalName() used by the other parsers
                // here. A repeated child replaces the earlier one instead of raising an error.
                switch (names.indexOf(reader.getName())) {
                    case 0:
                        TableCellStyles.this.textStyle = new FontProperties(reader);
                        break;
                    case 1:
                        TableCellStyles.this.cellStyle = new TableCellStyle(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TableCellStyles() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // A part that was never parsed or created is null and is left out of the output.
        if (textStyle != null) textStyle.writeTo("a", writer, "tcTxStyle");
        if (cellStyle != null) cellStyle.writeTo("a", writer, "tcStyle");
        writer.writeEndElement();
    }

    public final FontProperties createTextStyle() {
        // Refuses a second text style, so only one tcTxStyle can be written. It also throws when
        // one was already parsed from the reader.
        if (textStyle != null)
            throw new Exception("Only one <tcTxStyle> element can be added.");
        return textStyle = new FontProperties();
    }

    public final TableCellStyle createCellStyle() {
        if (cellStyle != null)
            throw new Exception("Only one <tcStyle> element can be added.");
        return cellStyle = new TableCellStyle();
    }

    public final FontProperties getTextStyle() {
        return textStyle;
    }

    public final TableCellStyle getCellStyle() {
        return cellStyle;
    }
}
