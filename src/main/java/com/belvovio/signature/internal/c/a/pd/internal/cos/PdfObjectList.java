package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Provides basic functionality required by all
 * {@link PdfObject} lists.
 */
public interface PdfObjectList extends PdfDocument, PdfObject, Iterable<PdfObject> {
    /**
     * Gets the {@link PdfObject} object stored in this collection.
     *
     * @param index The index
     * @return The {@link PdfObject} object
     */
    PdfObject get(int index);

    /**
     * Sets the given {@link PdfObject} object at the given index.
     *
     * @param index The index
     * @param value The {@link PdfObject} object
     */
    void set(int index, PdfObject value);

    /**
     * Gets the size of the internal array.
     *
     * @return The size of the internal array
     */
    int size();

    /**
     * Adds the given {@link PdfObject} object to this collection.
     *
     * @param object The {@link PdfObject} object
     */
    void add(PdfObject object);

    /**
     * Adds each of the given objects. The varargs form also accepts a call with no objects.
     */
    void addAll(PdfObject... objects);

    /**
     * Adds the given {@link PdfObject} object at the given index.
     *
     * @param object The {@link PdfObject} object
     * @param index  The index
     */
    void insert(PdfObject object, int index);

    /**
     * Removes the given {@link PdfObject} object from this collection.
     *
     * @param object The {@link PdfObject} object
     */
    void remove(PdfObject object);

    /**
     * Removes the {@link PdfObject} object at the given index from this collection.
     *
     * @param index The index
     */
    void removeAt(int index);

    /**
     * Clears this collection.
     */
    void clear();

    /**
     * Returns the index of the given {@link PdfObject} object in this collection.
     *
     * @param object The {@link PdfObject} object
     * @return The index
     */
    int indexOf(PdfObject object);

    /**
     * Returns the stored objects as a GenericList.
     */
    GenericList<PdfObject> toGenericList();

    /**
     * Gets the element list that holds this collection's objects.
     */
    GenericList<PdfObject> getElements();

    /**
     * Replaces the element list with value.
     */
    void setElements(GenericList<PdfObject> value);
}
