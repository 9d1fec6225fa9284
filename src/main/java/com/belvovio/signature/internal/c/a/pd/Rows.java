package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.InternalMember;

import java.util.Iterator;

/**
 * Ordered list of a table's rows. Row indices here are the row numbers that Row uses for row
 * spans.
 */
public final class Rows implements Iterable<Row> {

    /**
     * List of table rows
     */
    private GenericList<Row> rows = new GenericList<Row>();

    /**
     * Adds and returns a new table row to the table.
     *
     * @return the row.
     */
    public Row add() {
        // Appends a new empty row at the end and returns it so that it can be filled.
        Row row = new Row();
        rows.addItem(row);
        return row;
    }

    /**
     * Adds a table row to the table.
     *
     * @param row Row object.
     */
    public void add(Row row) {
        rows.addItem(row);
    }

    /**
     * Returns the zero-based index of the first occurrence of a value in the
     * list
     *
     * @param value The value to locate in the list. The value can be a null
     * reference (Nothing in Visual Basic) for reference types.
     * @return The zero-based index of the first occurrence of value within the
     * collection
     */
    public int indexOf(Row value) {
        return rows.indexOf(value);
    }

    /**
     * Remove passed the <see cref="Row"/> object.
     *
     * @param value Row object
     */
    public void remove(Row value) {
        rows.removeItem(value);
    }

    /**
     * Removes the <see cref="Row"/> object from the specified index
     *
     * @param index the index value of the <see cref="Row"/> object.
     */
    public void removeAt(int index) {
        rows.removeAt(index);
    }

    /**
     * Removes the given range of Rows from the Rows collection.
     *
     * @param index the index value of the parameter
     * @param count the total number of Rows for delete.
     */
    public void removeRange(int index, int count) {
        rows.removeRange(index, count);
    }

    /**
     * Returns an enumerator over the rows.
     */
    @InternalMember
    public CellIterator iterator_Rename_Namesake() {
        // Uses the same list iterator as iterator().
        return rows.iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    /**
     * Measures between items.
     *
     * @param table The table.
     * @param y The y-coordinate on the page where this Table is
     * currently drawn.
     * @return The sum of heights of all rows belonging to this Rows collection.
     */
    final double measure(Table table, Page page, double y, double bottomMargin) {
        // Every row is measured at the same y and bottom margin, not at its own position. The
        // result is the sum of the rows' computed heights, and 0 when empty.
        double res = 0;
        for (int i = 0; i < getCount(); i++) {
            res += get_Item(i).measure(table, page, y, bottomMargin);
        }
        return res;
    }

    /**
     * Gets the number of rows.
     *
     * @return The size.
     */
    public int getCount() {
        return rows.size();
    }

    /**
     * Gets the <see cref="Row"/> with the specified index.
     *
     * @param index the index value of Row.
     * @return The row object
     */
    public Row get_Item(int index) {
        return rows.get_Item(index);
    }

    /**
     * Sets the <see cref="Row"/> with the specified index.
     *
     * @param index the index value of row
     * @param value Row object
     */
    public void set_Item(int index, Row value) {
        rows.set_Item(index, value);
    }
}
