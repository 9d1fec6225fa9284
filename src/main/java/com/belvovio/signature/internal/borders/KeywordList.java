/*
 * Holds an ordered list of property values, which `getChildren` and `getObject` both expose as the
 * same live list. Its `Factory` accepts any value: an existing `KeywordList` is returned as-is,
 * and anything else becomes a one-item list. Equality and hashing follow the list contents.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.compat.port.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.compat.port.core.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

public class KeywordList extends LengthValue
{
    public List<LengthValue> items;

    protected KeywordList()
    {
    	items = new List<LengthValue>();
    }

    public KeywordList(LengthValue lengthValue)
    {
        this();
        add(lengthValue);
    }

    public void add(LengthValue lengthValue)
    {
        items.addItem(lengthValue);
    }

    @Override
    public List<LengthValue> getChildren() { return items; }
    @Override
    public Object getObject() { return items; }

    @Override
    public int hashCode()
    {
        return items.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        KeywordList other = TypeHelper.asType(obj, KeywordList.class);
        if (other == null)	return false;
        return ObjectHelper.areEqual(items, other.items);
    }

    public static class Factory extends AbstractValue implements Cloneable
    {
        public Factory(int type)
        {
            super(type);
        }

        @Override
        public LengthValue convert(LengthValue source, FoPropertyList propertyList, AbstractFoNode foNode)
        {
            if (TypeHelper.isInstance(source, KeywordList.class))
                return source;
            // A single value is wrapped rather than rejected, so callers reading children always
            // get a list, here of one item.
            return new KeywordList(source);
        }
    }
}
