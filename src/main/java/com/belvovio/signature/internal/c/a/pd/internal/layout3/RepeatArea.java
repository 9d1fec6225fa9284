package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 An area whose children are repeated as often as the repeat count fits into its length.
*/
public class RepeatArea extends AreaContainer
{
    ///#region private fields
    private int _RepeatCount;
    ///#endregion
    
    public void updateExtent(int p_Value)
    {
        _RepeatCount = p_Value;
    }
    
    /**
     Gets the repeat count.
    */
    public int getRepeatCount()
    {
        return _RepeatCount;
    }
    
    ///#region Overrides of Area
    
    /**
     Gets the largest end offset among the children.
     
     @return Maximum non-negative end offset of the children
    */
    @Override
    public int endOffset()
    {
        int myend = 0;
        for (Area2 mi : getChildren())
        {
            if (myend < mi.endOffset())
                myend = mi.endOffset();
        }
        return myend;
    }
    
    /**
     Gets the child items collection of the area, repeated
     length / repeat count times.
     
     @return List of child elements/areas.
    */
    @Override
    public GenericList<Area2> getChildren()
    {
        int len = getLength();
        int n = len / _RepeatCount;
        // replicate n-times
        GenericList<Area2> rep = new GenericList<Area2>();
        for (int i = 0; i < n; i++)
            rep.addRange(_children);
        return rep;
    }
    
    @Override
    public boolean advanceLayout(double expandScale, int expandH, int expandV)
    {
        setLength(getLength() + metrics.scaleLimit(expandScale));
        return false;
    }

    ///#endregion
}
