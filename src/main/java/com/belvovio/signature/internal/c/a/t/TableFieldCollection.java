package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class TableFieldCollection implements List<TableField> {
    //region Fields

    /**
     Represents the fields.
     */
    private final com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<TableField> fields;

    /**
     Represents the parent table instance.
     */
    private final Table parentTable;

    //endregion

    //region Constructors

    TableFieldCollection(Table parent) {
        parentTable = parent;
        fields = new com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<TableField>();
    }

    //endregion

    //region Methods

    /**
     Adds a table field to the end of the collection.
     @param field The field to add to the collection
     */
    @Override
    public boolean add(final TableField field) {
        if (field == null)
            throw new ArgumentNullException(die.a(new byte[]{}));

        return fields.add(field);
    }

    /**
     Adds a table field at the passed index.
     @param index The index at which to add the field.
     @param field The field to add to the collection
     */
    @Override
    public final void add(int index, TableField field) {
        if (field == null)
            throw new ArgumentNullException(die.a(new byte[]{}));

        fields.add(index, field);
    }

    @Override
    public boolean addAll(Collection<? extends TableField> c) {
        return fields.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends TableField> c) {
        return fields.addAll(index, c);
    }

    /**
     Clears all fields from the collection.
     */
    @Override
    public void clear() {
        fields.clear();
    }

    @Override
    public boolean contains(Object o) {
        return fields.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return fields.containsAll(c);
    }

    /**
     Used internally to find a TableField instance based on its field type.

     @param field The field type to look for.

     @return The found TableField instance, or null if no matching field was found.
     */
    TableField findFieldByField(int field) {
        for (TableField f : fields) {
            if (f.getField() == field) {
                return f;
            }
        }

        return null;
    }

    /**
     Gets the TableField at the given index.

     @param index The zero-based index of the specified element in the list.

     @return The TableField at the given index.
     */
    @Override
    public TableField get(int index) {
        return fields.get(index);
    }

    /**
     Gets the parent project of the table owning this collection.
     */
    public Project getParentProject() {
        return parentTable.getParentProject();
    }

    /**
     Gets the index of the input field in the collection.

     @param field The field to get the index of.

     @return Index of input field, or -1.
     */
    public int indexOf(TableField field) {
        return fields.indexOf(field);
    }

    @Override
    public int indexOf(Object o) {
        return fields.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return fields.isEmpty();
    }

    /**
     Gets a TableField enumerator

     @return The Enumerator.
     */
    @Override
    public Iterator<TableField> iterator() {
        return fields.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return fields.lastIndexOf(o);
    }

    @Override
    public ListIterator<TableField> listIterator() {
        return fields.listIterator();
    }

    @Override
    public ListIterator<TableField> listIterator(int index) {
        return fields.listIterator(index);
    }

    /**
     Removes the first occurrence of a specific TableField from the collection.

     @param field The field to remove from the collection.

     @return True if the object is successfully removed; otherwise, false. This method also returns false if field was not found in the collection.
     */
    @Override
    public boolean remove(Object field) {
        return fields.remove(field);
    }

    @Override
    public TableField remove(int index) {
        return fields.remove(index);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return fields.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return fields.retainAll(c);
    }

    /**
     Sets a TableField at a given index.

     @param index The zero-based index of the element to replace.
     @param field The TableField instance to replace the old value with.

     @return The old value.
     */
    @Override
    public TableField set(int index, TableField field) {
        return fields.set(index, field);
    }

    /**
     Gets the number of elements contained in the TableFieldCollection.
     */
    @Override
    public int size() {
        return fields.size();
    }

    @Override
    public List<TableField> subList(int fromIndex, int toIndex) {
        return fields.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return fields.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return fields.toArray(a);
    }
    //endregion
}
