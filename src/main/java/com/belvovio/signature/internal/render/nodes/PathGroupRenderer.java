/*
 * Walks a clip-path tree and combines the outline of every GlyphPath in it into one ClipBounds,
 * which is read through getPathGroup. Each GlyphPath is built by the inherited PathRenderer
 * callbacks. A builder that is still open is stacked while a nested GlyphPath is built, and it is
 * restored when the nested one ends.
 */
package com.belvovio.signature.internal.render.nodes;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

public class PathGroupRenderer extends PathRenderer
{
    private final Stack<GraphicsPath2> pathStack = new Stack<GraphicsPath2>();

    public final ClipBounds getPathGroup()
    {
        // Null when the walk met no GlyphPath.
        return region;
    }

    private ClipBounds region;

    @Override
    public void onEnter(GlyphPath elem)
    {
        if (getBuilder() != null)
        {
            pathStack.push(getBuilder());
        }
        super.onEnter(elem);
    }

    @Override
    public void onLeave(GlyphPath elem)
    {
        if (elem.getTransform() != null)
        {
            Matrix2 matrix2 = MatrixConverter.toInternalMatrix(elem.getTransform());
            try
            {
                getBuilder().transform(matrix2);
            }
            finally
            {
                if (matrix2 != null)
                {
                    matrix2.dispose();
                }
            }
        }
        // The first finished path creates the region, and each later one, after its own transform
        // is applied, is passed to include.
        if (region == null)
        {
            region = new ClipBounds(getBuilder());
        }
        else
        {
            region.include(getBuilder());
        }
        if (pathStack.size() != 0)
        {
            setBuilder(pathStack.pop());
        }
    }
}
