/*
 * A gradient fill between two paths. It hands the type and angle to LineCap and keeps its own
 * references to both paths for getFirst and getSecond.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.engine.core.document.platform.runtime.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.engine.core.document.platform.runtime.drawing.drawing2d.LineCap;

/**
 * Gradient fill
 */
public class GradientFill extends LineCap {

    private GraphicsPath2 first = null;
    private GraphicsPath2 second = null;

    public GradientFill(GraphicsPath2 _first, GraphicsPath2 _second, int _gradientType, float _gradientAngle)
    {
        super(_first, _second, _gradientType, _gradientAngle);
        // The fields start as null, so a null argument leaves them null.
        if (_first != null)
            first = _first;
        if (_second != null)
            second = _second;

    }

    public GradientFill(GraphicsPath2 _first, GraphicsPath2 _second, int _gradientType)
    {
        this(_first, _second, _gradientType, 0.0f);

    }



    public GradientFill(GraphicsPath2 _first, GraphicsPath2 _second)
    {
        this(_first, _second, 0);

    }

    @Override
    public Object copy()
    {
        // The copy shares both path objects and takes its angle and offset from this instance.
        GradientFill retVal = new GradientFill(first, second, getGradientType());
        retVal.setAngle(getAngle());

        // Single-element arrays act as out parameters that getOffset fills.
        int[] X1 = { 0 };
        int[] Y1 = { 0 };
        getOffset(X1, Y1);
        retVal.setOffset(X1[0], Y1[0]);

        return retVal;
    }


    public GraphicsPath2 getFirst()
    {
        return first;
    }


    public GraphicsPath2 getSecond()
    {
        return second;
    }


}
