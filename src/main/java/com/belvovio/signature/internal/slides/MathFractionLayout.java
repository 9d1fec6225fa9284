/*
 * Lays out a fraction as a numerator and a denominator placed side by side with a '/' glyph
 * between them. measureFraction positions both parts from their copied layouts and the bounds
 * computed by ShapeBoundsCalculator. It also lays out the glyph and stores its position. draw must
 * follow measureFraction, because it renders the stored glyph at textPosition before the base
 * class draws the parts.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class MathFractionLayout extends FractionLayout {
    private final LayoutState layoutState;
    private LayoutProvider<ShapeProperties> glyphLayout;
    private PointF4 textPosition;

    /**
     * layoutState is filled from parentState through copyTo and supplies the weight used for the
     * '/' glyph.
     */
    MathFractionLayout(MathFraction fraction, FormatProvider formatProvider, LayoutState parentState) {
        super(fraction, formatProvider, parentState.copy());

        layoutState = new LayoutState();
        parentState.copyTo(layoutState);
        textPosition = new PointF4();
    }

    @Override
    protected ValueHolder measureFraction(PointF4 start) {
        // Measure components
        ValueHolder top = numerator.getLayout().copy();
        ValueHolder bottom = denominator.getLayout().copy();

        // Prepare geometry
        FloatRectangle topGeometry = top.position.copy();
        FloatRectangle bottomGeometry = bottom.position.copy();

        // Get vertical anchor positions
        CoordinateBox globalVertical = new CoordinateBox();
        globalVertical.startX = layoutInfo.getStartX();
        globalVertical.startY = 0;
        globalVertical.endX = layoutInfo.getEndX();
        globalVertical.endY = 0;
        globalVertical.weight = 0;

        float alphaForVertical = 0;
        // Both ShapeBoundsCalculator calls get alpha 0 and a box spanning layoutInfo's start and
        // end X, with zero Y and zero weight.
        PointF3 vposition = ShapeBoundsCalculator.computeOffset(topGeometry.copy(), bottomGeometry.copy(), alphaForVertical, globalVertical.copy()).getStart();
        FloatRectangle calculatedVertical = ShapeBoundsCalculator.interpolateBounds(topGeometry.copy(), bottomGeometry.copy(), alphaForVertical, globalVertical.copy(), vposition.copy()).getBounds();

        float horizontalVertical = calculatedVertical.left - topGeometry.left - vposition.pointX;

        // Layout fraction glyph
        float glyphSize = (topGeometry.left + bottomGeometry.left) * 0.7F;
        glyphLayout = getFormat().getLayout().layoutGlyph('/', layoutState.weight, glyphSize);

        // Calculate text placement
        float numeratorLeft = layoutInfo.getWidth();
        // The glyph's y is the numerator's right edge minus half of layoutInfo's height.
        float denominatorLeft = layoutInfo.getHeight() / 2;
        denominatorLeft = topGeometry.getRight() - denominatorLeft;
        textPosition = new PointF4(top.scale + (numeratorLeft - glyphLayout.getLayout().width) / 2, denominatorLeft);

        // Place items
        float verticalVertical = calculatedVertical.left - bottomGeometry.left + vposition.pointY;
        float bottomScale = layoutInfo.getWidth() + top.scale;

        // The numerator stays at x 0. Each part's y is the calculated left minus its own left,
        // less vposition X for the numerator and plus vposition Y for the denominator.
        numerator.setOffset(0, horizontalVertical);
        denominator.setOffset(bottomScale, verticalVertical);

        // Construct fraction metrics
        ValueHolder metrics = new ValueHolder();
        metrics.scale = MathUtil.max(top.scale, bottomScale + bottom.scale);
        calculatedVertical.copyTo(metrics.position);

        return metrics;
    }

    @Override
    public void draw(ShapeAnchorPair stacked) {
        GraphicsContext g = stacked.shapeAnchor;

        // The translation happens inside a GraphicsScope that is disposed in finally, even when
        // rendering throws, before super.draw runs.
        IDisposable saved = new GraphicsScope(g);
        try {
            g.translate(textPosition.coordX, textPosition.coordY);
            Brush2 brush = createBrush(stacked.shapeBounds);
            glyphLayout.render(g, brush);
        } finally {
            if (saved != null) {
                saved.dispose();
            }
        }

        super.draw(stacked.getShapeAnchor());
    }
}
