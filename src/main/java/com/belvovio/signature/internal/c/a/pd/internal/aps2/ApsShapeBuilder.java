/*
 * Draws evenly spaced horizontal bands across a page. A single ApsPath with a black-on-transparent
 * pattern brush is added to the layer, and each band is a closed four-point figure inside that
 * path that spans the full layer width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

public class ApsShapeBuilder
{
    public ApsShapeBuilder()
    {

    }

    public static Page2 addTickMarks(Page2 layer, float offset, float step, int count)
    {
        ApsPath path = new ApsPath();
        path.setBrush(new PatternBrush(32, DrColor.BLACK, DrColor.TRANSPARENT));
        layer.addChild((ApsNode) path);

        // Bands are centred on y and 1.4 units tall. For example, offset 10, step 5 and count 3
        // give bands at 10, 15 and 20, the first spanning 9.3 to 10.7. A count of 0 or less leaves
        // an empty path on the layer.
        float y = offset;
        for (int i = 0; i < count; ++i)
        {
            PathFigure figure = new PathFigure();
            path.addChild((ApsNode) figure);

            figure.addSegment(new PolyLineSegment(new float[]{
                        0.0F, y - .7f,
                        layer.getWidth(), y - .7f,
                        layer.getWidth(), y + .7f,
                        0.0F, y + .7f}));
            figure.setClosed(true);

            y += step;
        }
        return layer;
    }
}
