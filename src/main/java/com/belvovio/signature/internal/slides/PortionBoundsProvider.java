/*
 * Computes a text portion's bounding rectangle inside its text frame. It measures the portion
 * through the frame's layout and offsets the result by the frame's effective left and top margins.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class PortionBoundsProvider implements FormatProvider2
{
    public final Portion portion;

    public PortionBoundsProvider(Portion portion)
    {
        if (portion == null){
            throw new ArgumentNullException("portion");
        }
        this.portion = portion;
    }

    @Override
    public final RectangleF2 getLayout(boolean shouldUpdateLayout)
    {
        TextFrame parent = portion.getParagraph().getParagraphFormat().getTextFrame();
        ShapeTextLayout2 layout = parent.internalFrame;
        IParentElement textParent = TypeHelper.castTo(parent, IParentElement.class).getParent_Immediate();
        PointPair pairBounds = new PointPair();
        // Inside a table cell, the layout is transformed with the cell width minus its left and
        // right margins before measuring, and shouldUpdateLayout is not used. Elsewhere the shape
        // bounds are refreshed first and the flag is passed through.
        if (TypeHelper.isOfType(textParent, Cell.class)) {

            Cell c = TypeHelper.castTo(textParent, Cell.class);
            // размеры фрейма внутри ячейки таблицы должны быть установлены в паддингах.
            PointF4 locationSize = new PointF4((float) (c.getWidth() - c.getMarginLeft() - c.getMarginRight()), 0.0F);
            layout.applyTransform(locationSize, null);

            layout.getPortionLayout(portion, false).measure(pairBounds);

        } else {
            ShapeLayoutHelper.updateShapeBounds(layout);
            layout.getPortionLayout(portion, shouldUpdateLayout).measure(pairBounds);

        }

        ITextFrameFormatEffectiveData ptParentEffectiveData =
                parent.getTextFrameFormat().getEffective();
        float left = (float)ptParentEffectiveData.getMarginLeft();
        float top = (float)ptParentEffectiveData.getMarginTop();
        // Only the minimum corner is shifted by the margins; the maximum coordinates are passed on
        // as measured. A minimum of (10, 5) with margins 7.2 and 3.6 becomes (17.2, 8.6).
        return new RectangleF2(pairBounds.min.coordX + left, pairBounds.min.coordY + top, pairBounds.max.coordX, pairBounds.max.coordY);
    }

    @Override
    public final RectangleF2 getLayout()
    {
        // Defaults to not updating the portion layout.
        return getLayout(false);
    }
}
