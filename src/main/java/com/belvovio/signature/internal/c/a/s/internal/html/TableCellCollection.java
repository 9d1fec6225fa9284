/*
 * Holds a snapshot of a row's cells. The constructor walks the row's direct children once and
 * keeps those that are TableCellElement2, in document order, so later changes to the row are not
 * reflected. Index access, length and enumeration all read that list, and enumeration goes through
 * CellEnumerator, which yields the cells as Node2. Name lookup searches the cells by ID first and
 * then by NAME.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.lib.ported.markup.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.lib.ported.markup.Collections.Generic.List;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

import java.util.Iterator;

public class TableCellCollection extends HtmlFormControlsBase {
    private List<TableCellElement2> cells = new List<>();

    public TableCellCollection(TableRowElement row) {
        for (Element2 cell = row.getFirstChild(); cell != null; cell = cell.getNextSibling()) {
            // Children that are not TableCellElement2 come back null and are skipped, so indices
            // count cells only. A row of text, cell, text, cell has length 2.
            TableCellElement2 tableCellElement2 = TypeHelper.tryCast(cell, TableCellElement2.class);
            if (tableCellElement2 != null) {
                this.cells.addItem(tableCellElement2);
            }
        }
    }

    @Override
    public int getLength() {
        return this.cells.size();
    }

    @Override
    public IGenericEnumerator<Node2> iterator() {
        return new CellEnumerator(this.cells);
    }

    @Override
    public XmlNode namedItem(String name) {
        // Match by ID first, then by NAME.
        Iterator it = this.cells.iterator();
        try {
            while (it.hasNext()) {
                TableCellElement2 cell = (TableCellElement2) it.next();
                String id = cell.getAttribute("ID");
                if (id != null && StringHelper.equals(id, name, (short) 5)) {
                    return cell;
                }
            }
            // The first iterator is disposed before it is replaced, since the finally block only
            // sees the one held at exit.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
            it = this.cells.iterator();
            while (it.hasNext()) {
                TableCellElement2 cell = (TableCellElement2) it.next();
                String cellName = cell.getAttribute("NAME");
                if (cellName != null && StringHelper.equals(cellName, name, (short) 5)) {
                    return cell;
                }
            }
            return null;
        } finally {
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    @Override
    public Node2 item(int index) {
        return this.cells.get_Item(index);
    }

    /**
     * Adapts the typed cell enumerator to a raw IGenericEnumerator that yields Node2 values. It
     * forwards reset and dispose and refuses removal with UnsupportedOperationException.
     */
    private static class CellEnumerator implements IGenericEnumerator {
        private IGenericEnumerator<TableCellElement2> enumerator;

        public CellEnumerator(List<TableCellElement2> cells) {
            // Works on a clone of the list's enumerator, not the list's own enumerator.
            this.enumerator = cells.iterator().Clone();
        }

        @Override
        public final void dispose() {
            this.enumerator.dispose();
        }

        @Override
        public final boolean hasNext() {
            return this.enumerator.hasNext();
        }

        @Override
        public final void reset() {
            this.enumerator.reset();
        }

        public final Node2 nextNode() {
            return this.enumerator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextNode();
        }
    }
}
