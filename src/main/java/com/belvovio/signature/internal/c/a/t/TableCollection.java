package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.an;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.bj;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

public class TableCollection extends AbstractCollection<Table> {
    //region Fields

    /**
     * Gets the collected entities stored in the SortedList.
     */
    private final SortedList<Integer, Table> items;

    /**
     * Represents the parent project instance.
     */
    private Project parentProject;

    //endregion

    //region Constructors

    TableCollection(Project parent) {
        setParentProject(parent);

        items = new SortedList<Integer, Table>();
    }

    //endregion

    //region Methods

    /**
     * Adds a table to the SortedList, replacing a table with the same uid.
     * @param table The table to add to the collection.
     * @return True if the collection contains the table afterwards.
     */
    @Override
    public final boolean add(final Table table) {
        if (table == null)
            throw new ArgumentNullException(die.a(new byte[]{}));

        if (!items.containsKey(table.getUid())) {
            items.addItem(table.getUid(), table);
        } else {
            items.set_Item(table.getUid(), table);
        }

        table.setParentProject(getParentProject());

        return items.containsKey(table.getUid());
    }

    /**
     * Removes all items from the SortedList.
     */
    @Override
    public final void clear() {
        items.clear();
    }

    /**
     * Determines whether the SortedList contains a specific value.
     * @param table The table to locate in the SortedList.
     * @return true if table is found in the SortedList; otherwise, false.
     */
    public final boolean contains(final Table table) {
        if (table == null)
            throw new ArgumentNullException(die.a(new byte[]{}));

        return items.containsKey(table.getUid());
    }

    /**
     * Copies the collection elements starting at a specified index of target array.
     * @param array      The destination array.
     * @param arrayIndex The zero-based index in an array at which copying begins.
     */
    public final void copyTo(Table[] array, int arrayIndex) {
        copyToList().copyToTArray(array, arrayIndex);
    }

    /**
     * Finds a table by its name and table type.
     * @return Returns the found instance or null.
     */
    final Table findTable(String name, int tableType) {
        if (name == null)
            name = die.a(new byte[]{});

        final String nameToFind = name;
        Iterator iterator = this.items.b().iterator();
        try {
            while (iterator.hasNext()) {
                final Table t = (Table) iterator.next();
                if ((bj.e(t.getName(), nameToFind)
                        || bj.e(bj.a(t.getName(), die.a(new byte[]{}), bj.a), bj.a(nameToFind, die.a(new byte[]{}), bj.a)))
                        && tableType == t.getTableType()) {
                    return t;
                }
            }
            return null;
        } finally {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, an.class)) {
                ((an) iterator).h_();
            }
        }
    }

    /**
     * Gets the parent project instance
     */
    public final Project getParentProject() {
        return parentProject;
    }

    /**
     * Sets parent project instance
     */
    final void setParentProject(Project value) {
        parentProject = value;
    }

    /**
     * Returns an iterator over a copy of the tables.
     */
    @Override
    public Iterator<Table> iterator() {
        return copyToList().iterator();
    }


    /**
     * Removes the first occurrence of a specific object from the SortedList.
     * @param table The value of the object to remove.
     * @return true if table was successfully removed from the SortedList; otherwise, false.
     */
    public final boolean remove(final Table table) {
        if (table == null)
            throw new ArgumentNullException(die.a(new byte[]{}));
        return this.items.removeItemByKey(table.getUid());
    }


    /**
     * Gets the number of elements that are contained in the SortedList.
     */
    @Override
    public final int size() {
        return items.size();
    }


    public final List<Table> toList() {
        return com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List.a(copyToList());
    }

    /**
     * Copies the tables into a new list in uid order.
     */
    com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Table> copyToList() {
        final com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Table> l = new com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<Table>(items.size() + 1);

        Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                l.addItem(((KeyValuePair<Integer, Table>) iterator.next()).b());
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, an.class)) {
                ((an) iterator).h_();
            }
        }

        return l;
    }

    //endregion
}
