/*
 * Models a table row: its position in the enclosing table and section, its cells, its alignment
 * and color attributes, and cell insertion and deletion. Row indices are found on demand by
 * searching upward for the nearest TableElement2 or TableSectionElement, with -1 when there is no
 * such ancestor. Each getCells call builds a new TableCellCollection from the current children.
 * getCell and deleteCell check the index against that fresh snapshot before changing the tree.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.lib.ported.markup.internal.html2.CellElement;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

public class TableRowElement extends HtmlElement {
    public TableRowElement(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
    }

    public final int getRowIndex() {
        TableElement2 table = findAncestor(TableElement2.class);
        if (table != null) {
            return indexIn(table.getRows());
        }
        return -1;
    }

    public final int getSectionRowIndex() {
        TableSectionElement section = findAncestor(TableSectionElement.class);
        if (section != null) {
            return indexIn(section.getRows());
        }
        return -1;
    }

    public final TableCellCollection getCells() {
        return new TableCellCollection(this);
    }

    public final String getAlign() {
        return getStringAttribute("align", StringHelper.EMPTY);
    }

    public final void setAlign(String value) {
        setAttribute("align", value);
    }

    public final String getBgcolor() {
        return getStringAttribute("bgcolor", StringHelper.EMPTY);
    }

    public final void setBgcolor(String value) {
        setAttribute("bgcolor", value);
    }

    public final String getChar() {
        return getStringAttribute("char", StringHelper.EMPTY);
    }

    public final void setChar(String value) {
        setAttribute("char", value);
    }

    public final String getCharoff() {
        return getStringAttribute("charoff", StringHelper.EMPTY);
    }

    public final void setCharoff(String value) {
        setAttribute("charoff", value);
    }

    public final String getValign() {
        return getStringAttribute("valign", StringHelper.EMPTY);
    }

    public final void setValign(String value) {
        setAttribute("valign", value);
    }

    /**
     * Always creates and inserts a new TD element. Valid indices run from -1 through the cell
     * count: -1 or the count appends, and any other index inserts before the cell now at that
     * position. With 3 cells, 0 inserts first, 3 or -1 appends, and 4 or -2 throws
     * SettingsException.
     */
    public final CellElement getCell(int index) {
        TableCellCollection collection = getCells();
        if (index < -1 || index > collection.getLength()) {
            throw new SettingsException((byte) 1);
        } else {
            // The TD is created by the owner document and cast with tryCast to CellElement.
            CellElement element = TypeHelper.tryCast(getOwnerDocument().createElement("TD"), CellElement.class);
            return index == -1 || index == collection.getLength() ? TypeHelper.tryCast(appendChild(element), CellElement.class) : TypeHelper.tryCast(insertBefore(element, (XmlNode) collection.item(index)), CellElement.class);
        }
    }

    /**
     * -1 removes the last cell and does nothing on an empty row. Any other index outside 0 to
     * count minus one throws SettingsException. With 2 cells, -1 and 1 both remove the second
     * cell, and 2 throws.
     */
    public final void deleteCell(int index) {
        TableCellCollection collection = getCells();
        if (index == -1 && collection.getLength() == 0) {
            return;
        }
        if (index >= -1 && index < collection.getLength()) {
            HtmlElement element = TypeHelper.tryCast(index == -1 ? collection.item(collection.getLength() - 1) : collection.item(index), HtmlElement.class);
            // The cell is removed through its own parent rather than through this row.
            element.getParentElement().removeChild(element);
        } else {
            throw new SettingsException((byte) 1);
        }
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // visitScripted comes before the children and visitTable after them.
        visitor.visitScripted(this);
        visitChildren(visitor);
        visitor.visitTable(this);
    }
}
