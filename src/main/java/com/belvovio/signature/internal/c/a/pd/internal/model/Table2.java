/*
 * A table node built from rows of cells, where each cell is itself a container whose content nodes
 * are chained like a paragraph's. Rows are created with addRow, and cells are created with
 * Row2.addCell, which records the column and row spans. The width methods size columns from
 * Cell2.countLines: computeColumnWidths takes the largest count at each column position across all
 * rows, while getFirstRowWidths uses the first row alone. The table also links to neighbouring
 * nodes and carries a collapsed flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.calendar.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.calendar.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.visitor.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.visitor.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class Table2 implements Node {
    private boolean collapsed;
    /**
     * Rows are kept in insertion order, and each row may have any number of cells.
     */
    private GenericList<Row2> rows = new GenericList();
    private Node previous;
    private Node next;

    public final boolean isCollapsed() {
        return this.collapsed;
    }

    public final void setCollapsed(boolean value) {
        this.collapsed = value;
    }

    public final GenericList<Row2> getRows() {
        return this.rows;
    }

    public final GenericList<Integer> computeColumnWidths() {
        GenericList<Integer> result = new GenericList();

        int index;
        for (index = 0; index < this.getRows().size(); ++index) {
            result.addItem(0);
        }

        Iterator rowIterator = this.getRows().iterator();

        try {
            while (rowIterator.hasNext()) {
                Row2 row = (Row2) rowIterator.next();

                // Columns are matched by each cell's position within its row, and spans are not
                // consulted.
                for (index = 0; index < row.getCells().size(); ++index) {
                    // The list grows when a row has more cells than there are entries so far.
                    if (index >= result.size()) {
                        result.addItem(0);
                    }
                    int width = ((Table2.Cell2) row.getCells().get_Item(index)).countLines();
                    // Keeps the maximum: a row whose cells count 3 and 5, followed by a row whose
                    // first cell counts 4, gives widths 4 and 5 for the first two columns.
                    if (width > (Integer) result.get_Item(index)) {
                        result.set_Item(index, width);
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(rowIterator, Disposable.class)) {
                ((Disposable) rowIterator).dispose();
            }
        }

        return result;
    }

    public final GenericList<Integer> getFirstRowWidths() {
        // Reads row 0, so the table is expected to have at least one row; later rows do not affect
        // the result.
        int columns = ((Table2.Row2) this.getRows().get_Item(0)).getCells().size();
        GenericList<Integer> result = new GenericList();

        int index;
        // The zeros give set_Item an existing entry to replace at each index.
        for (index = 0; index < columns; ++index) {
            result.addItem(0);
        }

        for (index = 0; index < columns; ++index) {
            result.set_Item(index, ((Table2.Cell2) ((Table2.Row2) this.getRows().get_Item(0)).getCells().get_Item(index)).countLines());
        }

        return result;
    }

    /**
     * Returns the new row so the caller can add its cells.
     */
    public final Table2.Row2 addRow() {
        Table2.Row2 row = new Table2.Row2();
        this.getRows().addItem(row);
        return row;
    }

    @Override
    public final Node getPrevious() {
        return this.previous;
    }

    @Override
    public final void setPrevious(Node value) {
        this.previous = value;
    }

    @Override
    public final Node getNext() {
        return this.next;
    }

    @Override
    public final void setNext(Node value) {
        this.next = value;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }

    public static class Row2 {
        private GenericList<Table2.Cell2> cells = new GenericList();

        public final GenericList<Table2.Cell2> getCells() {
            return this.cells;
        }

        /**
         * Returns the new cell so the caller can fill its content; the spans are stored as given,
         * without checks.
         */
        public final Table2.Cell2 addCell(int colSpan, int rowSpan) {
            Table2.Cell2 cell = new Table2.Cell2(colSpan, rowSpan);
            this.getCells().addItem(cell);
            return cell;
        }
    }

    public static class Cell2 implements Container {
        private int columnSpan;
        private int rowSpan;
        /**
         * The content is chained through addContent in the same way as Paragraph's.
         */
        private GenericList<Node> content;

        public final int getColumnSpan() {
            return this.columnSpan;
        }

        public final int getRowSpan() {
            return this.rowSpan;
        }

        @Override
        public final GenericList<Node> getContent() {
            return this.content;
        }

        public Cell2(int colSpan, int rowSpan) {
            this.columnSpan = colSpan;
            this.rowSpan = rowSpan;
            this.content = new GenericList();
        }

        @Override
        public final void addContent(Node contentItem) {
            // Links the new node to the current tail before appending it.
            if (this.getContent().size() != 0) {
                contentItem.setPrevious((Node) this.getContent().get_Item(this.getContent().size() - 1));
                ((Node) this.getContent().get_Item(this.getContent().size() - 1)).setNext(contentItem);
            }

            this.getContent().addItem(contentItem);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            // Lets an ElementVisitor handle a cell the way it handles an element.
            visitor.visit(this);
        }

        // Counts the text elements of all text content in the cell.
        public final int countLines() {
            int count = 0;
            Iterator i = this.getContent().iterator();

            try {
                while (true) {
                    while (i.hasNext()) {
                        Node item = (Node) i.next();
                        // Only ContentItem content, such as FormattedText2 and Link, adds text to
                        // the count.
                        ContentItem lineContent = TypeConverter.cast(item, ContentItem.class);
                        if (lineContent != null) {
                            TextElementEnumerator se = GraphemeString.getTextElements(lineContent.getText());
                            while (se.hasNext()) {
                                ++count;
                            }
                        }
                    }

                    return count;
                }
            } finally {
                if (TypeConverter.isInstance(i, Disposable.class)) {
                    ((Disposable) i).dispose();
                }
            }
        }
    }
}
