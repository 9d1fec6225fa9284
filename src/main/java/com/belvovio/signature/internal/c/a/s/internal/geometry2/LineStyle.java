/*
 * A ShapeGeometry2 that holds only a dash style index, 0 unless the constructor is given another.
 * createPath and cloneT both return a new LineStyle with the same index. The static table holds
 * eleven keyword strings.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.util2.KeywordTable;

public final class LineStyle extends ShapeGeometry2 
{
    private int dashIndex;

    /**
     * LineStyle.
     */
    public LineStyle() 
    {
        this.dashIndex = 0;
    }

    /**
     * LineStyle.
     *
     * @param dashIndex dash style index.
     */
    public LineStyle(final int dashIndex) 
    {
        this.dashIndex = dashIndex;
    }

    /**
     Creates a copy of this style.
    */
    @Override
    public ShapeGeometry2 createPath() 
    {
        // dashIndex is the only instance state, so copying it reproduces the style.
        return new LineStyle(dashIndex);
    }
    @Override
public Object cloneT()
{
return createPath();	
}

    private static final KeywordTable dashStyleNames = new KeywordTable(
            "dash", "dashDot", "dot", "lgDash", "lgDashDot", "lgDashDotDot", "solid", "sysDash", "sysDashDot", "sysDashDotDot", "sysDot");
}
