/*
 * Changes the transform of the graphics context instead of drawing. The stored MatrixData is
 * converted to a Matrix2, which then either replaces the current transform or is multiplied into
 * it. The mode decides which; blendMode supplies the order argument for the multiply.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.drawing.engine.core.imaging.geometry.Matrix2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.imaging2.MatrixData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.MatrixMapper;

public class LayerEffect extends AbstractEffect
{
    private TransformMode mode;
    private MatrixData fillSpec;
    /**
     * Only its ordinal reaches multiplyTransform, so reordering the InsertMode constants would
     * change the value passed.
     */
    private InsertMode blendMode = InsertMode.Prepend;

    public LayerEffect()
    {
    }

    /**
     * Copies fillSpec through the MatrixData copy constructor and takes mode from obj. blendMode
     * is set to Prepend rather than taken from obj.
     */
    public LayerEffect(LayerEffect obj)
    {
        this.fillSpec = new MatrixData(obj.fillSpec);
        this.mode = obj.mode;
        this.blendMode = InsertMode.Prepend;
    }

    public final MatrixData getFillSpec()
    {
        return this.fillSpec;
    }

    public final void setFillSpec(MatrixData value)
    {
        this.fillSpec = value;
    }

    public final TransformMode getMode()
    {
        return this.mode;
    }

    public final void setMode(TransformMode value)
    {
        this.mode = value;
    }

    public final InsertMode getBlendMode()
    {
        return this.blendMode;
    }

    public final void setBlendMode(InsertMode value)
    {
        this.blendMode = value;
    }

    @Override
    protected void renderRaster(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc)
    {
        // The matrix is built before the branch, so both cases use the same converted value.
        Matrix2 matrix = MatrixMapper.toMatrix(getFillSpec());
        if (this.mode == TransformMode.Replace)
        {
            // The old transform is disposed before the new one is installed.
            dc.getTransform().dispose();
            dc.setTransform(matrix);
        }
        else
        {
            // Any mode other than Replace, including null, takes this branch, because enum
            // comparison with == is false for null.
            dc.multiplyTransform(matrix, this.blendMode.ordinal());
        }
    }
}
