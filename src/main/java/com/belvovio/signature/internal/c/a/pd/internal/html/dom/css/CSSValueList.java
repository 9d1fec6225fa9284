/*
 * Ordered list of CSS values reported as CSSValue type 2, with a flag saying whether it is comma
 * separated. The flag can be set only through a constructor and otherwise stays false. The list's
 * text comes from CssSerializer and cannot be assigned, because setCSSText throws an
 * invalid-access DOM error. Items are appended with add and read by index or iterator, and two
 * lists are equal when their items are equal in order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;

public class CSSValueList extends CSSValue implements ICSSValueList, GenericList2<CSSValue>
{
    private final GenericList<CSSValue> values;
    private boolean auto_IsCommaSeparatedList;

    public CSSValueList()
    {
        super(2);
        this.values = new GenericList<CSSValue>();
    }

    /**
     * Holds a new GenericList built from the given items, so later calls to add go to that list
     * and not to the argument.
     */
    public CSSValueList(GenericList2<CSSValue> values)
    {
        super(2);
        this.values = new GenericList<CSSValue>(values);
    }

    /**
     * Varargs form; the array is wrapped into a GenericList2 and handed to the list constructor.
     */
    public CSSValueList(CSSValue... values)
    {
        this(ArrayHelper.<CSSValue>wrap(values));
    }

    /**
     * The separator flag can be set only here and in the two constructors below, since its setter
     * is private.
     */
    public CSSValueList(boolean commaSeparated)
    {
        this();
        setCommaSeparatedList(commaSeparated);
    }

    public CSSValueList(boolean commaSeparated, GenericList2<CSSValue> values)
    {
        this(values);
        setCommaSeparatedList(commaSeparated);
    }

    public CSSValueList(boolean commaSeparated, CSSValue... values)
    {
        this(commaSeparated, ArrayHelper.<CSSValue>wrap(values));
    }

    public void add(CSSValue value)
    {
        values.addItem(value);
    }

    @Override
    public String getCSSText()
    {
        return CssSerializer.serialize(this);
    }

    @Override
    public void setCSSText(String value)
    {
        // The text is always derived from the items, so assigning it is rejected.
        throw DomExceptions.createInvalidAccessError();
    }

    @Override
    public int getLength()
    {
        return values.size();
    }

    @Override
    public CSSValue get_Item(int propertyName)
    {
        return values.get_Item(propertyName);
    }

    public boolean isCommaSeparatedList()
    {
        return auto_IsCommaSeparatedList;
    }

    private void setCommaSeparatedList(boolean auto_IsCommaSeparatedList)
    {
        this.auto_IsCommaSeparatedList = auto_IsCommaSeparatedList;
    }

    @Override
    public IEnumerator2<CSSValue> iterator()
    {
        return values.iterator();
    }

    @Override
    protected boolean equals(CSSValue other)
    {
        CSSValueList otherList = TypeConverter.<CSSValueList>cast(other, CSSValueList.class);
        if (ObjectHelper.referenceEquals(null, otherList))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, otherList))
        {
            return true;
        }
        if (UShort.areEqual(getCSSValueType(), otherList.getCSSValueType()) && otherList.getLength() == getLength())
        {
            for (int i = 0; i < getLength(); i++)
            {
                // Items of this list must be non-null here, since equals is called on them.
                if (!get_Item(i).equals(otherList.get_Item(i)))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
