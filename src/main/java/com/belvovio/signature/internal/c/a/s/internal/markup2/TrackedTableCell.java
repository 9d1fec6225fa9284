/*
 * Pairs an optional table:id attribute with one change-track-table-cell child stored as a
 * TableCellChange. The reading constructor applies the attribute and then the child, and the
 * no-argument constructor creates an empty TableCellChange. writeElement writes the id when it is
 * set, then always writes the child with the prefix "table".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/// Holds a table id and its change-track-table-cell child.
public class TrackedTableCell extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
    public TrackedTableCell(XmlReader node) {
        handleAttributes(node, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only "table:id", at index 0, is an attribute; "change-track-table-cell" at index
                // 1 falls to default here.
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.TrackedTableCell.attributeNames.indexOf(name)) {
                    case 0: {
                        TrackedTableCell.this.tableId = value;
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
        handleChildren(node, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The lookup uses node's current local name. A repeated change-track-table-cell
                // child replaces the earlier one.
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.TrackedTableCell.attributeNames.indexOf(node.getLocalName())) {
                    case 1: {
                        TrackedTableCell.this.changeTrackTableCell = new com.belvovio.signature.internal.c.a.s.internal.markup2.TableCellChange(node);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TrackedTableCell() {
        changeTrackTableCell = new com.belvovio.signature.internal.c.a.s.internal.markup2.TableCellChange();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // tableId stays null when no table:id attribute was read, and the attribute is then left
        // out.
        if (tableId != null) {
            writer.writeAttribute("table:id", tableId);
        }

        // The child is written after the attribute on every call, with no null check.
        changeTrackTableCell.writeElement("table", writer, "change-track-table-cell");
        writer.writeEndElement();
    }

    private String tableId;

    private TableCellChange changeTrackTableCell;

    private static final KeywordTable attributeNames = new KeywordTable("table:id", "change-track-table-cell");
}
