package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

/**
 * Contains base methods for operator collections.
 *
 */
public abstract class BaseOperatorCollection implements Iterable<Operator> {
    public abstract Operator get_Item(int index);

    public abstract void set_Item(int index, Operator value);

    @Override
    public abstract Iterator<Operator> iterator();

    public abstract GenericList<Operator> toList();

    abstract void copyToArray(Operator[] array, int index);

    public abstract int size();

    public boolean isEmpty() {
        // Uses <= 0, so a negative size is also treated as empty.
        return this.size() <= 0;
    }

    public abstract boolean isReadOnly();

    public abstract boolean isFastTextExtractionMode();

    abstract void setFastTextExtraction(boolean value);

    public abstract void suppressUpdate();

    public abstract void resumeUpdate();

    public abstract void insert(int index, Operator operator);

    public abstract void add(Operator operator);

    public abstract boolean remove(Operator operator);

    public abstract boolean contains(Operator value);

    public abstract void clear();

    /**
     * Returns instance of operator if graphics state is restricted. It allows to change instance, but it doesn't apply the changes.
     * In order to apply the changes it is necessary to call {@link #updateData()} method.
     *
     * @param index
     * @return {@link Operator}
     */
    public abstract Operator getUnrestricted(int index);

    /**
     * Applies changes made to operators obtained through getUnrestricted; until then those changes
     * have no effect.
     */
    public abstract void updateData();

    public abstract void deleteUnrestricted(int index);

    public abstract void cancelUpdate();

    abstract PdfDocument getEngineCollection();
}
