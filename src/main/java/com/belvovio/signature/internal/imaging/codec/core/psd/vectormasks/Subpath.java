/*
 * Holds one subpath as a list of knots plus the compressed state, height and flags of the length
 * record that opens it. The record constructor converts each knot record through KnotPoints.
 * toEntries does the reverse, emitting a length record followed by one knot record per knot.
 */
package com.belvovio.signature.internal.imaging.codec.core.psd.vectormasks;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.LengthRecord2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;

import java.util.Iterator;

/**
 Shape subpath. Represents one subpath of the shape. 
*/
public class Subpath
{
    private boolean compressed;
    private int height;
    private int flags;
    private ItemList2<KnotPoints> knots;

    /**
     * A blank subpath has no knots and height 1; copySubpaths starts from this and then sets its
     * own values.
     */
    public Subpath()
    {
        setKnots(new ItemList2<KnotPoints>());
        setHeight(1);
    }

    public Subpath(LengthRecord2 lengthRecord, ItemList2<BezierKnotRecord2> points, Size2 origin)
    {
        this();
        setCompressed(lengthRecord.isCompressed());
        // Height and flags come straight from the length record. The record's width is not read,
        // because toEntries derives it from the knot count.
        setHeight(lengthRecord.getHeight());
        setFlags(lengthRecord.getFlags());
        buildKnots(points, origin.copy());
    }

    /**
     Gets a value indicating whether the subpath is compressed. 
    */
    public final boolean isCompressed()
    {
        return compressed;
    }

    /**
     Sets a value indicating whether the subpath is compressed. 
    */
    public final void setCompressed(boolean value)
    {
        compressed = value;
    }

    /**
     Gets the subpath height. 
    */
    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(int value)
    {
        height = value;
    }

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int value)
    {
        flags = value;
    }

    /**
     * Returns the live list; copySubpaths adds knots to a new subpath through it.
     */
    public final ItemList2<KnotPoints> getKnots()
    {
        return knots;
    }

    private void setKnots(ItemList2<KnotPoints> value)
    {
        knots = value;
    }

    /**
     * Example: three knots give a length record with width 3 and then three knot records, four
     * entries in all. Each knot record's start flag is this subpath's compressed state.
     */
    public final Collection2<PathEntry> toEntries(Size2 origin)
    {
        ItemList2<PathEntry> result = new ItemList2<PathEntry>();
        LengthRecord2 lengthRecord = new LengthRecord2();
        lengthRecord.setCompressed(isCompressed());
        lengthRecord.setWidth(getKnots().size());
        lengthRecord.setHeight(getHeight());
        lengthRecord.setFlags(getFlags());
        result.addItem(lengthRecord);
        {
            final Iterator<KnotPoints> iterator = getKnots().getItemIterator();
            try
            {
                while (iterator.hasNext())
                {
                    KnotPoints knotPoints = iterator.next();
                    result.addItem(knotPoints.toRecord(isCompressed(), origin.copy()));
                }
            }
            finally
            {
                // Disposes the iterator when it supports that, even if a conversion throws.
                if( TypeUtils.isInstanceOf(iterator, Disposable.class) ) ((Disposable)iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Replaces the knot list with one KnotPoints per record, in record order, each scaled by the
     * origin size.
     */
    private void buildKnots(Collection2<BezierKnotRecord2> points, Size2 origin)
    {
        ItemList2<KnotPoints> result = new ItemList2<KnotPoints>();
        {
            final Iterator<BezierKnotRecord2> iterator = points.getIterator();
            try
            {
                while (iterator.hasNext())
                {
                    BezierKnotRecord2 record = iterator.next();
                    result.addItem(new KnotPoints(record, origin.copy()));
                }
            }
            finally
            {
                if( TypeUtils.isInstanceOf(iterator, Disposable.class) ) ((Disposable)iterator).dispose();
            }
        }

        setKnots(result);
    }
}
