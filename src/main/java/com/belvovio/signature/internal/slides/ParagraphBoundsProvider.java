/*
 * Computes the rectangle of one paragraph from its text frame's layout, with a separate path for
 * frames inside table cells.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

class ParagraphBoundsProvider implements BoundsProvider
{
    public final Paragraph paragraph;
    
    public ParagraphBoundsProvider(Paragraph p)
    {
        if (p == null)
        {
            throw new ArgumentNullException("paragraph");
        }
        this.paragraph = p;
    }
    
    @Override
    public final RectangleF2 getBounds()
    {
        TextFrame tf = paragraph.getParentCollection().getParentFrame();
        ShapeTextLayout2 shapeLayout = tf.internalFrame;
        
        // In a cell, layout is rebuilt with the cell width minus both cell margins as X, 0 as Y
        // and no render context. The paragraph's min corner is shifted by the frame's effective
        // left and top margins, and its max corner gives width and height.
        if (TypeHelper.isInstance(TypeHelper.tryCast(tf, IParentElement.class).getParent_Immediate(), Cell.class))
        {
            Cell cell = TypeHelper.tryCast(TypeHelper.tryCast(tf, IParentElement.class).getParent_Immediate(), Cell.class);
            RenderState scale = new RenderState((float)(cell.getWidth() - cell.getMarginLeft() - cell.getMarginRight()), 0);
            shapeLayout.applyTransform(scale, null);
            PointPair pp = shapeLayout.getParagraphLayout(paragraph).copy();
            ITextFrameFormatEffectiveData tps = tf.getTextFrameFormat().getEffective();
            float lt = (float)tps.getMarginLeft();
            float tp = (float)tps.getMarginTop();
            return new RectangleF2(pp.min.coordX + lt, pp.min.coordY + tp, pp.max.coordX, pp.max.coordY);
        }
        else
        {
            // Single-element arrays act as out parameters for ShapeTextLayout.autofitText; their
            // contents are copied back into scale and bounds.
            ColorTransformState scale = new ColorTransformState();
            RectangleF2 bounds = new RectangleF2();
            ColorTransformState[] scaleRef = new ColorTransformState[1];
            scaleRef[0] = scale;
            RectangleF2[] boundsRef = new RectangleF2[1];
            boundsRef[0] = bounds;
            ShapeTextLayout.autofitText(shapeLayout, scaleRef, boundsRef, null);
            scaleRef[0].copyTo(scale);
            boundsRef[0].copyTo(bounds);

            TextFrameFormat tfp = tf.frameFormat;
            FloatRect tm = tf.getMargins().copy();
            Matrix2 newBounds = ShapeTextLayout.computeRotatedTextPosition(scale.getFrame().getBounds(), bounds.copy(), tm.copy(), tfp.getVerticalType(), tfp.getRotationAngle(), tfp.getWrapText(), tfp.getAnchoring());
            // On each axis the offset is the matrix scale times the difference between the matrix
            // offset and matrixA.
            RenderState offset = scale.matrixA.duplicate();
            offset.coordX = newBounds.getScaleX() * (newBounds.getOffsetX() - offset.coordX);
            offset.coordY = newBounds.getScaleY() * (newBounds.getOffsetY() - offset.coordY);

            PointPair pp = shapeLayout.getParagraphLayout(paragraph).copy();
            RenderState pos = pp.min.duplicate();
            RenderState.add(pos, offset).copyTo(pos);
            
            // A negative scale mirrors that axis, so the position becomes -pos - size; x 10 with
            // width 30 under scaleX -1 gives -40.
            if (newBounds.getScaleX() < 0)
            {
                pos.coordX = -pos.coordX - pp.max.coordX;
            }
            if (newBounds.getScaleY() < 0)
            {
                pos.coordY = -pos.coordY - pp.max.coordY;
            }

            return new RectangleF2(pos.coordX, pos.coordY, pp.max.coordX, pp.max.coordY);
        }
    }
}
