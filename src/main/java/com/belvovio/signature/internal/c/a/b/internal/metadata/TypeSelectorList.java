/*
 * Exposes the Grouper's underlying list as a list of TypeItem: accessors forward to getList and
 * cast on the way out, and get(int) goes through the same typed lookup. It can also render its
 * items as text into a StringBuilderHelper and find the first item that carries a non-negative
 * index.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.collections.Grouper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

public class TypeSelectorList extends Grouper {

    public final TypeItem getItem(int index) {
        return (TypeItem) getList().get(index);
    }

    public final void setItem(int index, TypeItem value) {
        getList().set(index, value);
    }


    public final int addItem(TypeItem value) {
        return getList().add(value);
    }


    public final void insertItem(int index, TypeItem value) {
        getList().insert(index, value);
    }


    public final int removeItem(TypeItem value) {
        return this.getList().indexOf(value);
    }


    public final boolean hasItem(TypeItem value) {
        return this.getList().contains(value);
    }


    public final void removeItemAt(TypeItem value) {
        getList().remove4(value);
    }


    public final void copyTo(TypeItem[] array, int arrayIndex) {
        getList().copyTo(DotNetArray.wrap((Object) array), arrayIndex);
    }


    /**
     * An empty list writes nothing at all, not even the prefix or the closing '|'; otherwise the
     * output is the prefix, then each item as written by ItemWriter in list order, then '|'.
     */
    void writeTo(StringBuilderHelper builder) {
        if (super.size() == 0)
        {
            return;
        }

        builder.append("XEAS ");

        for (int i = 0; i < size(); i++) {
            ItemWriter.write(getItem(i), builder);
        }

        builder.append('|');
    }


    // Returns the first non-negative index among the items, or -1 if there is none.
    int findFirstValidIndex() {
        for (TypeItem item : (Iterable<TypeItem>) this) {
            // Items are checked in list order, so items with indexes -1, 3 and 0 give 3.
            if (item.getIndex() >= 0) {
                return item.getIndex();
            }
        }

        return -1;
    }

    /**
     * Overriding get sends base-class lookups through getItem, so each element comes back cast to
     * TypeItem.
     */
    @Override
    public Object get(int i) {
        return getItem(i);
    }
}
