package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamWriter2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class HorizontalMetric extends CloneBase
{
    // region Members

    public int advanceWidth;
    public short leftSideBearing;

    // endregion

    // region Constructor

	/**
	 Creates a new instance of the HorizontalMetric class.
	*/
    public HorizontalMetric()
    {
    }

	/**
	 Creates a new instance of the HorizontalMetric class with the given values.
	*/
    public HorizontalMetric(int advanceWidth, short leftSideBearing)
    {
        this.advanceWidth = advanceWidth;
        this.leftSideBearing = leftSideBearing;
    }

	/**
	 Creates a new instance of the HorizontalMetric class from a stream.
	*/
    public HorizontalMetric(StreamReader2 reader)
    {
        advanceWidth = reader.readUInt16();
        leftSideBearing = reader.readInt16();
    }

    // endregion

    // region Public Methods

	/**
	 Writes a table to a stream.
	 @param writer The stream writer.
	*/
    public final void writeTo(StreamWriter2 writer)
    {
        writer.writeUInt16(advanceWidth & 0x0000ffff);
        writer.writeUInt16(leftSideBearing);
    }

    public void copyTo(HorizontalMetric copy)
    {
        HorizontalMetric hMetric = copy == null ? new HorizontalMetric() : copy;
        hMetric.advanceWidth = advanceWidth;
        hMetric.leftSideBearing = leftSideBearing;
    }

    public HorizontalMetric copy()
    {
        HorizontalMetric metric = new HorizontalMetric();
        copyTo(metric);
        return metric;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    // endregion

    // region Private Methods

    private boolean isSameMetric(HorizontalMetric other)
    {
        return other.advanceWidth == advanceWidth && other.leftSideBearing == leftSideBearing;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (ObjectTypes.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof HorizontalMetric))
        {
            return false;
        }
        return isSameMetric((HorizontalMetric)obj);
    }

    public static boolean areEqual(HorizontalMetric a, HorizontalMetric b)
    {
        return a.equals(b);
    }

    // endregion

    // region 'Clone Base' Support

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((HorizontalMetric)obj);
    }

    // endregion
}
