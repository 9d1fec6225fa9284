/*
 * Lays out a fraction with the numerator, a slash glyph and the denominator side by side.
 * layoutContent builds the slash from the numerator and denominator layouts, merges their vertical
 * extents, moves both parts and stores the slash offset. render then draws the slash at that
 * offset inside a saved graphics state before delegating to the base rendering. layoutContent must
 * run before render, because slashSymbol is only assigned there.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

// Renders Skewed Fraction
final class SkewedFractionLayout extends FractionLayout {

    /**
     * Keeps its own copy of the format passed in, while the base class receives a separate copy.
     */
    private final LayoutState fractionFormat = new LayoutState();
    private LayoutProvider<Vector33> slashSymbol;
    private PointF4 slashOffset = new PointF4();

    SkewedFractionLayout(MathFraction fraction, FormatProvider baseline, LayoutState format) {
        super(fraction, baseline, format.copy());
        // Any fraction type other than 3 is rejected before the format is copied.
        if (fraction.getFractionType() != 3) {
            throw new ArgumentException();
        }

        format.copyTo(fractionFormat);
    }

    @Override
    protected ValueHolder layoutContent(PointF4 origin) {
        ValueHolder numeratorSize = numerator.getLayoutProvider().getLayout();
        ValueHolder denominatorSize = denominator.getLayoutProvider().getLayout();
        FloatRectangle numeratorRect = numeratorSize.position.copy();
        FloatRectangle denominatorRect = denominatorSize.position.copy();
        float slashWidth = (numeratorRect.left + denominatorRect.left) / 2;
        slashSymbol = getBaseline().getSymbolBuilder().buildSymbol('/', fractionFormat.weight, slashWidth);
        // The slash's extent is split around half its coordZ plus the spacing gap, and slashRect
        // is built from that split.
        float length = slashSymbol.getLayout().coordZ / 2 + spacing.getGap();
        FloatRectangle slashRect = new FloatRectangle(length, slashSymbol.getLayout().coordZ - length);

        FloatRectangle rect = FloatRectangle.minimum(numeratorRect.copy(), denominatorRect.copy()).copy();
        FloatRectangle.minimum(rect.copy(), slashRect.copy()).copyTo(rect);
        // The denominator starts after the numerator's scale plus the slash's coordX advance, and
        // is shifted by the difference between the combined rect and its own rect.
        PointF4 denominator_pos = new PointF4(numeratorSize.scale + slashSymbol
                .getLayout().coordX, rect.left - denominatorRect.left);
        float numerator_pos = rect.left - numeratorRect.left;

        // The slash sits right after the numerator horizontally, shifted by the same rect
        // difference.
        this.slashOffset = new PointF4(numeratorSize.scale, rect.left - slashRect.left);

        numerator.moveBy(0, numerator_pos);
        denominator.moveTo(denominator_pos.duplicate());

        ValueHolder size = new ValueHolder();
        // Total advance runs from the origin to the denominator's end.
        size.scale = denominator_pos.coordX + denominatorSize.scale;
        rect.copyTo(size.position);
        return size;
    }

    @Override
    public void render(ShapeAnchorPair anchorPair) {
        GraphicsContext graphics = anchorPair.shapeAnchor;
        // The translation is undone in finally, so it does not affect the base rendering that
        // follows.
        IDisposable state = new GraphicsStateScope(graphics);
        try {
            graphics.translate(slashOffset.coordX, slashOffset.coordY);
            Brush2 brush = createBrush(anchorPair.shapeBounds);
            slashSymbol.render(graphics, brush);
        } finally {
            if (state != null) {
                state.dispose();
            }
        }

        super.render(anchorPair.getAnchor());
    }
}
