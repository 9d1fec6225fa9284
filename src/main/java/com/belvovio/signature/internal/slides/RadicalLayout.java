/*
 * Lays out and draws a radical: a root sign sized to its base, with an optional smaller degree at
 * the upper left. The constructor builds child layouts for the base and, unless the degree is
 * hidden, for the degree at a lower weight. layoutContent creates the sign glyph from the base
 * extent, centres the base under the bar and places the degree. If the degree would stick out to
 * the left, it shifts base, degree and sign together. render draws the sign at the computed
 * position and then the children, so layout must run first, since radicalSign is only assigned
 * there.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.ObjectModel.ReadOnlyCollection;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

class RadicalLayout extends DrawingHandlerBase {
    private final LayoutState radicalState = new LayoutState();
    private final DrawingHandlerBase baseLayout;
    private DrawingHandlerBase degreeLayout;
    private LayoutProvider<GlyphBox> radicalSign;
    private LayoutPoint radicalBarPosition = new LayoutPoint();
    private IPortionFormat portionFormat;

    public RadicalLayout(MathRadical radical, FormatProvider provider, LayoutState state) {
        super(radical, provider);
        // Raises depth on the caller's own state before the snapshot, so the caller, this layout
        // and both children all see the increase.
        state.depth++;
        state.copyTo(this.radicalState);
        this.baseLayout = createLayout(radical.getBase(), state.copy());
        if (!radical.getHideDegree()) {
            LayoutState degreeState = state.copy();
            // Degree weight factor: weight 96 gives a degree weight of 61.44, or 86.4 when the
            // state is enabled.
            float scale = 0.64F;
            if (state.enabled) {
                scale = 0.9F;
            }
            degreeState.weight = scale * state.weight;
            degreeState.visible = true;
            this.degreeLayout = createLayout(radical.getDegree(), degreeState.copy());
        }
        this.portionFormat = radical.controlProperties.getPortionFormat();
    }

    public final MathRadical getRadical() {
        return (MathRadical) element;
    }

    @Override
    public void render(ShapeAnchorPair shapeAnchorPair) {
        GraphicsContext graphics = shapeAnchorPair.shapeAnchor;
        // The scope is disposed in finally, even if drawing fails, before the children are drawn
        // with a nested anchor pair.
        IDisposable disposable = new GraphicsStateScope(graphics);
        try {
            graphics.translate(this.radicalBarPosition.coordX, this.radicalBarPosition.coordY);
            this.radicalSign.draw(graphics, getFormatProvider().fillForPortion.invoke((PortionFormat) this.portionFormat));
        } finally {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        super.render(shapeAnchorPair.createNested());
    }

    @Override
    protected ValueHolder layoutContent(LayoutPoint offset) {
        // Converts the fixed offsets below (26 and 7) from units at weight 96. Weight 48 gives
        // 0.5, so they become 13 and 3.5.
        float pixelScale = this.radicalState.weight / 96.0F;
        ChartMetrics metrics = getFormatProvider().getMetrics(getFormatProvider().currentFont);
        ValueHolder baseExtent = this.baseLayout.getExtent().copy();
        FloatRectangle baseRange = baseExtent.position.copy();
        // Later checks below replace this value and the last match wins. Example with getRight 20
        // and thickness 2: the start is 22. It becomes 25.4 if not compact and 21 exceeds the
        // height limit, goes back to 22 at level above 0, and is 24.2 if also stacked with a
        // radical among the children.
        float signHeight = baseRange.getRight() + metrics.getRuleThickness();
        if (!getFormatProvider().isCompact() && baseRange.getRight() + metrics.getRuleThickness() / 2.0F > metrics.getHeightLimit()) {
            signHeight += metrics.getRuleThickness() * 1.7F;
        }
        if (this.radicalState.level > 0) {
            signHeight = baseRange.getRight() + metrics.getRuleThickness();
        }
        if (getFormatProvider().isStacked() && this.radicalState.level > 0 && containsRadicalIn(this.children)) {
            signHeight = baseRange.getRight() + metrics.getRuleThickness() * 2.1F;
        }
        this.radicalSign = getFormatProvider().getGlyphFactory().createRadicalSign(this.radicalState.weight, signHeight, baseExtent.scale);
        new LayoutPoint();
        new ValueHolder();
        GlyphBox signBox = this.radicalSign.getLayout().copy();
        float ruleThickness = metrics.getRuleThickness();
        float barBottom = signBox.positionZ + ruleThickness;
        // The base is centred vertically between the bar and the bottom of the sign.
        float baseTop = barBottom + (signBox.positionY - barBottom - baseRange.getRight()) / 2.0F;
        LayoutPoint basePosition = new LayoutPoint(signBox.positionX - baseExtent.scale, baseTop);
        // Reset on every pass because the baseline and shift steps below add to it with +=;
        // without it, repeated layout would keep moving the sign.
        LayoutPoint.Empty.copyTo(this.radicalBarPosition);
        float top = baseTop + baseRange.left;
        ValueHolder result = new ValueHolder();
        // The range runs from the base top to the larger of the sign's positionY and the base's
        // bottom.
        result.position = new FloatRectangle(top, MathUtil.max(signBox.positionY, baseTop + baseRange.getRight()) - top);
        result.scale = basePosition.coordX + baseExtent.scale;
        // Only the outermost radical applies the baseline shift; isWithinRadical starts at the
        // parent, so this layout itself does not count.
        if (!isWithinRadical(this.parent)) {
            basePosition.coordY += metrics.getBaselineShift();
            this.radicalBarPosition.coordY += metrics.getBaselineShift();
        }
        if (getRadical().getHideDegree()) {
            this.baseLayout.setPosition(basePosition.coordX, basePosition.coordY);
            return result;
        }
        ValueHolder degreeExtent = this.degreeLayout.getExtent().copy();
        // The degree ends at x = 26 units minus its own width, with its bottom at 0.4 of the
        // sign's positionY. cropByOffset returns its vertical shift through the one-element array.
        LayoutPoint degreePosition = new LayoutPoint(26.0F * pixelScale - degreeExtent.scale, 0.4F * this.radicalSign.getLayout().positionY - degreeExtent.position.getRight());
        float initialShift = 0.0F;
        float[] shiftOut = {0.0F};
        FloatRectangle resultRange = FloatRectangle.cropByOffset(result.position.copy(), degreeExtent.position.getRight(), degreePosition.coordY, shiftOut).copy();
        float verticalShift = shiftOut[0];
        float leftOverflow = 0.0F;
        // If the degree would start left of zero, everything moves right by the overflow plus 7
        // units. Example: pixelScale 1 and degree scale 30 give x = -4, a shift of 11, and the
        // degree lands at 7.
        if (degreePosition.coordX < 0.0F) {
            leftOverflow = -degreePosition.coordX;
        }
        float horizontalShift = leftOverflow + 7.0F * pixelScale;
        if (!isWithinRadical(this.parent)) {
            degreePosition.coordY += metrics.getBaselineShift();
        }
        // Degree, base and sign get the same shifts so they stay aligned with each other.
        this.degreeLayout.setPosition(degreePosition.coordX + horizontalShift, degreePosition.coordY + verticalShift);
        this.baseLayout.setPosition(basePosition.coordX + horizontalShift, basePosition.coordY + verticalShift);
        this.radicalBarPosition.coordY += verticalShift;
        this.radicalBarPosition.coordX += horizontalShift;
        ValueHolder adjusted = new ValueHolder();
        resultRange.copyTo(adjusted.position);
        adjusted.scale = result.scale + horizontalShift;
        return adjusted;
    }

    /**
     * Checks the given layout and then each ancestor through parent links; null gives false.
     */
    static boolean isWithinRadical(DrawingHandlerBase layout) {
        while (layout != null) {
            if (TypeHelper.isInstanceOf(layout, RadicalLayout.class)) {
                return true;
            }
            layout = layout.parent;
        }
        return false;
    }

    static boolean isWithinScriptLayout(DrawingHandlerBase layout) {
        while (layout != null) {
            if (TypeHelper.isInstanceOf(layout, ScriptLayoutBox.class)) {
                return true;
            }
            layout = layout.parent;
        }
        return false;
    }

    /**
     * Depth-first search that returns true at the first RadicalLayout, descending only into
     * MathBlockBox children. An empty collection gives false. The iterator is disposed in finally
     * when it implements IDisposable.
     */
    private boolean containsRadicalIn(ReadOnlyCollection<DrawingHandlerBase> layouts) {
        Iterator<DrawingHandlerBase> iterator = layouts.iterator();
        try {
            DrawingHandlerBase layout;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                layout = iterator.next();
                if (TypeHelper.isInstanceOf(layout, MathBlockBox.class) && containsRadicalIn(layout.children)) {
                    return true;
                }
            } while (!TypeHelper.isInstanceOf(layout, RadicalLayout.class));
            return true;
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
