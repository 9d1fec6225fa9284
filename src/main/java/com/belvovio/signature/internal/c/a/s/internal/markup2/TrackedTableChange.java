/*
 * Represents a tracked change on a table: an id read from an attribute, plus optional cell-address
 * and change-track-table-cell children, written back under the table prefix. One keyword table
 * serves both handlers. The attribute handler acts only on index 0, and the child handler acts
 * only on indices 1 and 2.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TrackedTableChange extends ElementBase {
    private String tableId;
    private TableRepeatCounts cellAddress;
    private TableCellChange trackedCell;

    /**
     * Index 0 is compared against attribute names, and indices 1 and 2 against child local names.
     */
    private static final KeywordTable childNames = new KeywordTable("table:id"
            , "cell-address"
            , "change-track-table-cell");

    public TrackedTableChange(XmlReader reader) {
        addHandler(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // An attribute whose name matches a child keyword, such as cell-address, gives
                // index 1 and falls to default, so it is reported as not handled.
                switch (childNames.indexOf(name)) {
                    default:
                        return false;
                    case 0:
                        tableId = value;
                        break;
                }
                return true;
            }
        });

        addHandler(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only indices 1 and 2 are children; a local name that matches the first keyword
                // gives 0 and also returns false.
                switch (childNames.indexOf(reader.getLocalName())) {
                    default:
                        return false;
                    case 1:
                        cellAddress = new TableRepeatCounts(reader);
                        break;
                    case 2:
                        trackedCell = new TableCellChange(reader);
                        break;
                }
                return true;
            }
        });
    }

    public TrackedTableChange() {
    }


    @Override
    public void writeElement(String writerPrefix, XmlWriter writer, String elemName) {
        writer.writeStartElement(writerPrefix, elemName, null);
        // The id attribute is written before any child element is started, and each of the three
        // parts is skipped when it was never set.
        if (tableId != null) writer.writeAttribute("table:id", tableId);
        if (cellAddress != null) cellAddress.writeElement("table", writer, "cell-address");
        if (trackedCell != null) trackedCell.writeElement("table", writer, "change-track-table-cell");

        writer.writeEndElement();
    }
}
