/*
 * Outlines a stored path with the pen supplied by PenEffect. Equality and hashing add that path to
 * the parent's state.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.utils.GraphicsPathConverter;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;

/**
 * Figure outlining operation.
 */
public class DrawPathOperation extends PenEffect
{
    private GraphicsPath path;

    /**
     * Gets the path.
     *
     * @return The path.
     */
    public GraphicsPath getPath()
    {
        return this.path;
    }

    /**
     * Sets the path.
     *
     * @param value The path.
     */
    public void setPath(GraphicsPath value)
    {
        this.path = value;
    }

    /**
     * Renders specific effect to bitmap.
     *
     * @param image    Image.
     * @param bitmap   Bitmap.
     * @param graphics Graphics.
     * @param pen      Pen.
     */
    @Override
    @SuppressWarnings("unused")
    protected void renderWithPen(RasterImage image, Bitmap2 bitmap, GraphicsCanvas graphics, Pen2 pen)
    {
        // The stored path is converted to the canvas path type on each render. The converted path
        // is disposed in finally, and the null check skips disposal when the conversion returned
        // null.
        GraphicsPath2 path = GraphicsPathConverter.convertGraphicsPath(this.path);
        try
        {
            graphics.drawPath(pen, path);
        }
        finally
        {
            if (path != null)
            {
                path.dispose();
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DrawPathOperation))
        {
            return false;
        }

        if (!super.equals(obj))
        {
            return false;
        }

        DrawPathOperation that = (DrawPathOperation) obj;
        // Paths are compared by value through TypeUtils, only after the type check and parent
        // equality have passed.
        return TypeUtils.valueEquals(this.path, that.path);
    }

    @Override
    public int hashCode()
    {
        int hash = super.hashCode();
        // A null path contributes 0, so operations with null paths and equal parent state hash
        // alike.
        return 397 * hash ^ (this.path != null ? this.path.hashCode() : 0);
    }
}
