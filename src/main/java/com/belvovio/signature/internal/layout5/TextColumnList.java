/*
 * An ordered list of TextColumn entries used as a complex attribute. setCount pads the list with
 * default columns or trims it from the end. Deep cloning copies every column. Equality and hashing
 * consider only each column's width and space-after, position by position.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

class TextColumnList implements ComplexAttribute, Cloneable
{
    private ArrayList<TextColumn> columns = new ArrayList<TextColumn>();

    final void setCount(int value)
    {
        // Grows by appending new columns, then shrinks from the last index. For example, going
        // from 3 to 1 removes index 2, then index 1, and 0 empties the list.
        while (columns.size() < value)
            addColumn(new TextColumn());

        while (columns.size() > value)
            removeAt(columns.size() - 1);
    }

    final void addColumn(TextColumn item)
    {
        ListUtil.add(columns, item);
    }

    final void removeAt(int index)
    {
        columns.remove(index);
    }

    final int getCount()
    {
        return columns.size();
    }

    final TextColumn get(int index)
    {
        return columns.get(index);
    }

    /**
     * Returns true as soon as any column reports attributes. An empty list returns false.
     */
    final boolean hasComplexAttr()
    {
        for (TextColumn col : columns)
        {
            if (col.hasAttributes())
                return true;
        }
        return false;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean isInheritedComplexAttr()
    {
        return false;
    }

    @Override
    public ComplexAttribute deepCloneComplexAttr()
    {
        TextColumnList clone = (TextColumnList) memberwiseClone();
        // The shallow clone would otherwise share this list. Replacing it and deep-cloning each
        // column keeps the clone's edits separate.
        clone.columns = new ArrayList<TextColumn>();
        for (TextColumn column : columns)
            ListUtil.add(clone.columns, column.deepClone());
        return clone;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtil.referenceEquals(null, obj))
            return false;
        if (ObjectUtil.referenceEquals(this, obj))
            return true;

        if (obj.getClass() != getClass())
            return false;

        final TextColumnList other = (TextColumnList) obj;
        if (columns.size() != other.columns.size())
            return false;

        // Other column attributes are ignored, so lists that differ only in them compare equal.
        for (int i = 0; i < columns.size(); i++)
            if (!MathUtils.areEqual(get(i).getWidth(), other.get(i).getWidth()) || !MathUtils.areEqual(get(i).getSpaceAfter(), other.get(i).getSpaceAfter()))
                return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        for (int i = 0; i < columns.size(); i++)
        {
            // Java precedence makes this (hash + widthHash*397) ^ spaceAfterHash. For example,
            // starting at 0 with width hash 1 and space-after hash 2 gives 397 ^ 2 = 399.
            hash = hash + get(i).getWidthHash() * 397 ^ get(i).getSpaceAfterHash();
        }

        return hash;
    }

    final private Object memberwiseClone()
    {
        try
        {
            // Object.clone succeeds because the class implements Cloneable. The checked exception
            // is wrapped only to satisfy the compiler.
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
