/*
 * Lays out and draws an n-ary math operator with its base argument and optional upper and lower
 * limits. The constructor creates child handlers in a fixed order, base first, then superscript,
 * then subscript, and each gets its own copy of the layout state. layoutContent sizes the operator
 * glyph through the format provider's layout factory, positions every child around it and returns
 * the combined bounds. render draws that glyph, then delegates to the base class.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class NaryOperatorLayout extends DrawingHandlerBase {
    /**
     * Private copy of the incoming state; its weight sets the scale used throughout layoutContent.
     */
    private final LayoutState layoutMetrics = new LayoutState();
    /**
     * Kept in a field because its child index is 1 or 2, depending on whether the superscript is
     * hidden.
     */
    private DrawingHandlerBase subScript;
    /**
     * Operator glyph layout, null until layoutContent runs; render skips the glyph while it is
     * null, so only the children are drawn.
     */
    private LayoutProvider<Vector33> limitLayout;
    /**
     * Translation applied to the glyph in render, computed in layoutContent.
     */
    private PointF4 offset = new PointF4();

    public NaryOperatorLayout(MathNaryOperator element, FormatProvider formatProvider, LayoutState state) {
        super(element, formatProvider);
        state.copyTo(this.layoutMetrics);
        this.createChild(element.getBase(), state.copy());
        // Both limits share one derived state: one level deeper, 73% of the parent weight and
        // order 2, so a weight of 24 gives limits of weight 17.52.
        LayoutState exponentState = state.copy();
        exponentState.start++;
        exponentState.weight = state.weight * 0.73F;
        exponentState.order = 2;
        if (!element.getHideSuperscript()) {
            this.createChild(element.getSuperscript(), exponentState.copy());
        }

        if (!element.getHideSubscript()) {
            this.subScript = this.createChild(element.getSubscript(), exponentState.copy());
        }
    }

    public final MathNaryOperator getNaryOperator() {
        return (MathNaryOperator) element;
    }

    @Override
    public void render(ShapeAnchorPair pair) {
        GraphicsContext graphics = pair.shapeAnchor;
        if (this.limitLayout != null) {
            // Draw the operator glyph inside a saved graphics state, shifted by the layout offset.
            IDisposable disposable = new GraphicsStateScope(graphics);

            try {
                graphics.translate(this.offset.coordX, this.offset.coordY);
                this.limitLayout.draw(graphics, pair.shapeBounds);
            } finally {
                if (disposable != null) {
                    disposable.dispose();
                }

            }
        }

        super.render(pair.getAnchorPair());
    }

    @Override
    protected ValueHolder layoutContent(PointF4 location) {
        // Child 0 is always the base, because the constructor adds it first.
        DrawingHandlerBase base = this.children.get_Item(0);
        ValueHolder baseLayout = base.getLayoutProvider().getLayout();
        // Spacing constants are given for weight 96 and scaled. At weight 24 the scale is 0.25,
        // which gives offsets of 4 and 6.5 and a glyph width of 32.5 for an integral or 35.5
        // otherwise.
        float scale = this.layoutMetrics.weight / 96.0F;
        float horizontalOffset = 16.0F * scale;
        float verticalOffset = 26.0F * scale;
        float width;
        if (this.isIntegral()) {
            width = 130.0F * scale;
            // For an integral whose limit location is not 1 and whose base is a MathematicalText,
            // the base sits directly against the glyph with no horizontal gap.
            if (this.getNaryOperator().getLimitLocation() != 1 && TypeHelper.isType(this.getNaryOperator().getBase(), MathematicalText.class)) {
                horizontalOffset = 0.0F;
            }
        } else {
            width = 142.0F * scale;
        }

        this.limitLayout = this.getFormatProvider().getLayoutFactory().createLayout(this.getNaryOperator().getOperator(), this.layoutMetrics.weight, width);
        Vector33 operatorLayout = this.limitLayout.getLayout().getPosition();
        float topSubLevel = 0.0F;
        if (!this.getNaryOperator().getHideSuperscript()) {
            // Index 1 is the superscript here, because the guard ensures it was created.
            topSubLevel = verticalOffset + this.children.get_Item(1).getLayoutProvider().getLayout().position.getHeight();
        }

        this.offset.coordX = 0.0F;
        FloatRectangle boundary = new FloatRectangle();
        FloatRectangle.minimum(new FloatRectangle(operatorLayout.coordY + topSubLevel, operatorLayout.coordZ - operatorLayout.coordY).copy(), baseLayout.position.copy()).copyTo(boundary);
        FloatRectangle.minimum(boundary.copy(), new FloatRectangle(width, 0.0F)).copyTo(boundary);
        this.offset.coordY = boundary.width - operatorLayout.coordY;
        PointF4 basePosition = new PointF4(operatorLayout.coordX + horizontalOffset, boundary.width - baseLayout.position.width);
        float topLevel = 0.0F;
        if (!this.getNaryOperator().getHideSuperscript()) {
            DrawingHandlerBase top = this.children.get_Item(1);
            float topPosition;
            // With limit location 1, an integral puts its upper limit at three quarters of the
            // glyph's coordX and its lower limit at one quarter; otherwise both sit at one half.
            // Each limit is then moved left by half its child's scale.
            if (this.isIntegral() && this.getNaryOperator().getLimitLocation() == 1) {
                topPosition = 3.0F * operatorLayout.coordX / 4.0F;
            } else {
                topPosition = operatorLayout.coordX / 2.0F;
            }

            topLevel = topPosition - top.getLayoutProvider().scale / 2.0F;
        }

        PointF4 subPosition = PointF4.Empty.duplicate();
        if (this.subScript != null) {
            if (this.isIntegral() && this.getNaryOperator().getLimitLocation() == 1) {
                subPosition.coordX = operatorLayout.coordX / 4.0F;
            } else {
                subPosition.coordX = operatorLayout.coordX / 2.0F;
            }

            ValueHolder subLayout = this.subScript.getLayoutProvider().getLayout();
            // The gap below the glyph is at least 12 scaled units and grows as the subscript gets
            // narrower; at scale 0.25 a subscript of width 10 gives max(3, 4.5) = 4.5.
            float subExtraOffset = MathUtil.max(12.0F * scale, 58.0F * scale - subLayout.position.width);
            subPosition.coordX -= subLayout.scale / 2.0F;
            subPosition.coordY = this.offset.coordY + operatorLayout.coordZ + subExtraOffset;
            // subBottom is how far the subscript reaches past boundary.width; the boundary's left
            // and top are raised to at least that amount.
            float subBottom = subPosition.coordY + subLayout.position.getHeight() - boundary.width;
            boundary.left = MathUtil.max(boundary.left, subBottom);
            boundary.top = MathUtil.max(boundary.top, subBottom);
        }

        // Shift everything right so that no part starts left of zero.
        float commonOffset = MathUtil.min(MathUtil.min(0.0F, topLevel), subPosition.coordX);
        // commonOffset is never positive, so subtracting it moves every part right by the same
        // amount; a topLevel of -3 with a subscript x of 1 shifts everything by 3.
        float relativeTopLevel = topLevel - commonOffset;
        subPosition.coordX -= commonOffset;
        basePosition.coordX -= commonOffset;
        this.offset.coordX -= commonOffset;
        if (!this.getNaryOperator().getHideSuperscript()) {
            // The superscript is placed at the top edge, y = 0.
            this.children.get_Item(1).setLocation(new PointF4(relativeTopLevel, 0.0F));
        }

        if (this.subScript != null) {
            this.subScript.setLocation(subPosition.duplicate());
        }

        base.setLocation(basePosition.duplicate());
        ValueHolder metricData = new ValueHolder();
        boundary.copyTo(metricData.position);
        // The result's scale is the base's right extent: its x position plus its own scale.
        metricData.scale = basePosition.coordX + baseLayout.scale;
        return metricData;
    }

    // U+222B is the integral sign.
    private boolean isIntegral() {
        return this.getNaryOperator().getOperator() == '\u222b';
    }
}
