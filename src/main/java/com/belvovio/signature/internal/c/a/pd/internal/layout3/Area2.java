package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Block;
import com.belvovio.signature.internal.c.a.pd.internal.text.Rect2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 Base class of the layout areas.
*/
public class Area2 extends AnnotationBase
{
    ///#region Fields of the class
    protected int startPos = 0;
    public int index = 0;
    protected int extent = 0;
    protected int sizeHint = 0;

    // offset collected while the area has no parent
    private int extraSpace = 0;
    protected Metrics metrics = null;
    ///#endregion


    ///#region Ctor
    /**
     Initializes a new instance of the Area2 class.
    */
    public Area2()
    {
        startPos = 0;
        setEndOffset(-1);
    }


    /**
     Initialise a new instance of the Area2 class.
     
     @param p_MetricScale The start position.
     @param p_IndexHint The initial end offset.
    */
    protected Area2(int p_MetricScale, int p_IndexHint)
    {
        startPos = p_MetricScale;
        setEndOffset(p_IndexHint);
    }
    ///#endregion


    ///#region Properties
    public Metrics getMetrics()
    {
        return metrics;
    }
    ///#endregion


    ///#region Setters
    public void initMetrics(int xWidth, int metricScale, int indexLimit)
    {
        metrics = new Metrics(xWidth, metricScale, indexLimit);
    }

    public void setMetricsLimit(int p_Value)
    {
        if (metrics != null)
            metrics.limit = p_Value;
    }

    public void addLength(int p_Length)
    {
        length += p_Length;
    }
    public void setStartPos(int p_StartPos)
    {
        startPos = p_StartPos;
    }

    /**
     Sets the size hint of the area.
    */
    public void setSizeHint(int p_Value)
    {
        sizeHint = p_Value;
    }
    public int getSizeHint()
    {
        return sizeHint;
    }
    /**
     Sets the extent of the area.
     
     @param tangent The extent.
    */
    public void setExtent(int tangent)
    {
        extent = tangent;
    }
    ///#endregion


    ///#region Accessors
    /**
     Gets the extent of the area.
     
     @return The extent, or 0 (zero) if it was not set.
    */
    public int getExtent()
    {
        return extent;
    }
    /**
     Gets the start pos of the area.
    */
    public int getStartPos()
    {
        return startPos;
    }
    @Override
    public void attachChild(AnnotationBase pd) {
        super.attachChild(pd);
        if (pd instanceof Area2)
            ((Area2)pd).setParent(this);
    }
    public boolean hasFlagA()
    {
        return hasFlag(AnnotationKeys.FLAG_A);
    }
    public boolean hasFlagB()
    {
        return hasFlag(AnnotationKeys.FLAG_B);
    }

    public boolean hasFlagC()
    {
        return hasFlag(AnnotationKeys.FLAG_C);
    }

    public boolean hasFlagD()
    {
        return hasFlag(AnnotationKeys.FLAG_D);
    }

    ///#endregion

    ///#region Layout methods
    public boolean advanceLayout(double expandScale, int expandH, int expandV)
    {
        if (metrics != null)
            setLength(getLength() + metrics.scaleLimit(expandScale));
        return false;
    }
    public void addOffset(int p_Value)
    {
        addLength(p_Value);
        propagateOffset(p_Value);
    }
    protected void propagateOffset(int p_Value)
    {
        // pass the offset up to the parent
        if (TypeConverter.isInstanceOf(getParent(), Area2.class))
            ((Area2)getParent()).addOffset(p_Value);
        else if (TypeConverter.isInstanceOf(getParent(), Block.class))
            ((Block)getParent()).applyDiff(p_Value);
        else if (getParent() == null)
            extraSpace += p_Value;
    }
    ///#endregion

    public int getStart()
    {
        return getStartPos();
    }
    public int getEnd()
    {
        return endOffset();
    }

    ///#region Public methods
    public GenericList<Rect2> collectBoxes(GenericList<Rect2> p_Results)
    {
        p_Results.addItem(new Rect2(this, new int[] { getIndex() }));
        return p_Results;
    }
    public boolean isWithin(Area2 p_Area)
    {
        return p_Area == this || isDescendantOf(p_Area);
    }
    public boolean isDescendantOf(Area2 p_Area)
    {
        boolean t = false;
        AnnotationBase mi = getParent();
        while (mi != null)
        {
            if (mi == p_Area)
            {
                t = true;
                break;
            }
            else if (mi instanceof Area2)
                mi = ((Area2)mi).getParent();
            else
                mi = null;
        }
        return t;
    }
    ///#endregion

    public static class Metrics
    {
        public int start;
        public int length;
        public int limit;
        public Metrics(int start, int length, int limit)
        {
            this.start = start;
            this.length = length;
            this.limit = limit;
        }
        public int scaleLimit(double scale)
        {
            int oldLimit = limit;
            this.limit = TypeConverter.round(limit * scale, 14);
            return this.limit - oldLimit;
        }
    }
}
