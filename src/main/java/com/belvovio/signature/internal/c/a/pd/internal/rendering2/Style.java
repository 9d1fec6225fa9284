/*
 * Disposable style record made of short type, flag and weight values, an offset, a size, a
 * ColorInfo fill, an AttributeInfo index list, a count and an index; everything is stored as
 * given, and only the index list has a second, List-based accessor pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ColorInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;

import java.util.List;

public class Style extends ManagedDisposable
{
    private short type;
    private short flags;
    private short weight;
    private double offsetX;
    private double offsetY;
    private double size;
    private ColorInfo fill;
    /**
     * Starts null, so getIndices throws NullPointerException until setIndices or setIndexList has
     * been called; getIndexList simply returns null in that state.
     */
    private AttributeInfo indexList;
    /**
     * Count and index are independent of the index list; nothing here checks them against its
     * size.
     */
    private int count;
    private int index;

    public final short getType()
    {
        return this.type;
    }

    public final void setType(short value)
    {
        this.type = value;
    }

    public final short getFlags()
    {
        return this.flags;
    }

    public final void setFlags(short value)
    {
        this.flags = value;
    }

    public final short getWeight()
    {
        return this.weight;
    }

    public final void setWeight(short value)
    {
        this.weight = value;
    }

    public final double getOffsetX()
    {
        return this.offsetX;
    }

    public final void setOffsetX(double value)
    {
        this.offsetX = value;
    }

    public final double getOffsetY()
    {
        return this.offsetY;
    }

    public final void setOffsetY(double value)
    {
        this.offsetY = value;
    }

    public final double getSize()
    {
        return this.size;
    }

    public final void setSize(double value)
    {
        this.size = value;
    }

    public final ColorInfo getFill()
    {
        return this.fill;
    }

    public final void setFill(ColorInfo value)
    {
        this.fill = value;
    }

    public final List<Integer> getIndices()
    {
        // Converts on every call through AttributeInfo.toList rather than returning a stored list.
        return this.indexList.toList();
    }
    
    public final void setIndices(List<Integer> value)
    {
        // Wraps the list in a new AttributeInfo, replacing any earlier one, including one set
        // through setIndexList.
        this.indexList = new AttributeInfo(value);
    }
    
    public final AttributeInfo getIndexList()
    {
        return this.indexList;
    }

    public final void setIndexList(AttributeInfo value)
    {
        this.indexList = value;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void setIndex(int value)
    {
        this.index = value;
    }

}
