package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 An area container whose position, extent and limit are scaled during layout.
*/
public abstract class ScalableArea extends AreaContainer
{
    private int _StartPos = 0;
    private int _Extent = 0;
    private ScaleFactors _Sf = null;
    private int _Order = 0;
    
    /**
     Initializes a new instance of the ScalableArea class with scale factors.
     
     @param metricScale The start metric.
     @param indexHint The length metric.
     @param expandLimit The limit size.
    */
    public ScalableArea(int metricScale, int indexHint, int expandLimit)
    {
        _Sf = new ScaleFactors(metricScale, indexHint, expandLimit);
    }
    
    public ScalableArea()
    {
    }
    
    /**
     Gets the position of this area.
    */
    public int getPosition()
    {
        return _StartPos;
    }
    
    public void updateExtent(int p_Value)
    {
        _StartPos = p_Value;
    }
    ///#region Properties
    
    /**
     Gets the extent of the area.
    */
    public int getExtent2()
    {
        return _Extent;
    }

    public void setExtent2(int p_Value)
    {
        _Extent = p_Value;
    }
    
    /**
     Gets the order value of the area.
    */
    public int getOrder()
    {
        return _Order;
    }
    public void setOrder(int p_Value)
    {
        _Order = p_Value;
    }
    ///#endregion

    public void setScaleOrigin(int p_Value)
    {
        _Sf.scaleFactor = p_Value;
    }

    @Override
    public boolean advanceLayout(double expandScale, int expandH, int expandV)
    {
        if (_Sf != null)
        {
            double scaleX = 1f;
            if (expandScale < 0)
            {
                if (_StartPos < 0)
                    scaleX = (TypeConverter.toFixedPoint(_Sf.start, 9) / _Sf.length) * (TypeConverter.toFixedPoint(expandV, 9) / expandH);
                else
                    scaleX = (TypeConverter.toFixedPoint(_Sf.length, 9) / _Sf.start) * (TypeConverter.toFixedPoint(expandH, 9) / expandV);
            }

            int Sf;
            Sf = _Sf.scaleFactor;
            // scale the position relative to the scale origin
            _StartPos = Sf + TypeConverter.round((_StartPos - Sf) * expandScale * scaleX, 14);
            _Extent = TypeConverter.round(_Extent * expandScale, 14);
            int e0 = _Sf.limit;
            _Sf.limit = TypeConverter.round(_Sf.limit * scaleX * expandScale, 14);
            int e1 = _Sf.limit;
            length += (e1 - e0);
        }
        return false;
    }

    @Override
    public int getStart()
    {
        return getStartPos();
    }

    @Override
    public int getEnd()
    {
        return endOffset();
    }
    protected static class ScaleFactors extends Area2.Metrics
    {
        public int scaleFactor = 0;
        public ScaleFactors(int start, int length, int limit)
        {
            super(start, length, limit);
        }
    }
}
