/*
 * Converts values given in a view coordinate space into a fixed width-by-height box using one
 * scale factor per axis, and runs line and fill builders against a shared ShapeContext2 canvas.
 * setOrigin derives scaleX and scaleY, which stay 0.0 until it is called, so convertValue and
 * getSeriesLayout return zeros before then. createBounds and createAxisLayout save canvas state,
 * move the canvas color map to the origin at the same size, call a builder, and restore the saved
 * state in a finally block. offset is a packed point that setOrigin resets, getLength and
 * setLength expose, and getSeriesLayout can return in place of the point it computes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class ScaledPageLayout implements PlaneLayout
{
    private double width;
    private double height;
    private LineFormat3 factory;
    private FillFormat2 layouter;
    private ShapeContext2 canvas;
    private ValueResolver settings;
    /**
     * Packed point that getSeriesLayout returns for the "xl", "xr", "xt" and "xb" keys when their
     * point falls inside the box; starts at 0.
     */
    private long offset;
    /**
     * Read back through isVisible, and when set it makes buildLayout call setAlignment(2) on the
     * built line.
     */
    private boolean wrapped;
    private double viewWidth;
    private double viewHeight;
    private double scaleX;
    private double scaleY;
    
    public ScaledPageLayout(final double width, final double height, final LineFormat3 factory, final FillFormat2 layouter, final ShapeContext2 canvas, final ValueResolver scaleWeightApplier) {
        this.offset = 0L;
        this.width = width;
        this.height = height;
        this.factory = factory;
        this.layouter = layouter;
        this.canvas = canvas;
        this.settings = scaleWeightApplier;
    }
    
    @Override
    public final void setOrigin(final double n, final double n2) {
        // Passing -1.0 for an axis uses the box size itself, which gives a scale of 1; for example
        // width 200 with n = 400 gives scaleX 0.5, so a value of 100 converts to 50.
        this.viewWidth = ((n == -1.0) ? this.width : n);
        this.viewHeight = ((n2 == -1.0) ? this.height : n2);
        // A zero or negative view size gives a scale of 0 instead of dividing by it.
        if (this.viewWidth > 0.0) {
            this.scaleX = this.width / this.viewWidth;
        }
        else {
            this.scaleX = 0.0;
        }
        if (this.viewHeight > 0.0) {
            this.scaleY = this.height / this.viewHeight;
        }
        else {
            this.scaleY = 0.0;
        }
        // Each new origin discards any offset stored for the previous one.
        this.offset = 0L;
    }
    
    @Override
    public final long getSeriesLayout(final ValuePair3 pair) {
        // Both coordinates are scaled and rounded, narrowed to float, and packed by FloatBits into
        // one long.
        final long packedPoint = FloatBits.pack((float)this.convertValue(pair.getFirst(), true), (float)this.convertValue(pair.getSecond(), false));
        // The stored offset replaces the computed point only when both of these hold: the first
        // value's string is one of the four keys, and the point lies inside the rectangle from
        // (0,0) to (width, height). In every other case the computed point is returned.
        if (("xl".equals(pair.getFirst().getString()) || "xr".equals(pair.getFirst().getString()) || "xt".equals(pair.getFirst().getString()) || "xb".equals(pair.getFirst().getString())) && new RectF(0.0f, 0.0f, (float)this.width, (float)this.height).contains(packedPoint)) {
            return this.offset;
        }
        return packedPoint;
    }
    
    @Override
    public final double convertValue(final NumericString numericString, final boolean b) {
        // Evaluates the value through settings and multiplies it by the scale for the chosen axis
        // (true for x, false for y), then rounds it; for example 10 with scaleY 1.5 gives 15.
        return MathUtil.round(numericString.evaluate(this.settings) * (b ? this.scaleX : this.scaleY));
    }
    
    @Override
    public final StrokeStyle createBounds() throws Exception {
        // With no canvas there is no color map to save, so the line is built with a null canvas.
        if (this.canvas == null) {
            return this.buildLayout();
        }
        final RectF colorMap = this.canvas.getColorMap();
        try {
            // The builder sees a color map at the origin with the same size; the finally block
            // restores the original even if buildLine throws.
            this.canvas.setColorMap(new RectF(0.0f, 0.0f, colorMap.getWidth(), colorMap.getHeight()));
            return this.buildLayout();
        }
        finally {
            this.canvas.setColorMap(colorMap);
        }
    }
    
    private StrokeStyle buildLayout() throws Exception {
        final StrokeStyle strokeStyle = this.factory.buildLine(this.canvas, false);
        if (this.wrapped && strokeStyle != null) {
            strokeStyle.setAlignment(2);
        }
        return strokeStyle;
    }
    
    @Override
    public final Drawable createAxisLayout(final ContentNavigator block, final ShapeItem2 shapeItem) throws Exception {
        // Parent block, pattern and color map are all saved first so that the finally block can
        // put back every property the call changes.
        final ContentNavigator parentBlock = this.canvas.getParentBlock();
        final ShapeItem2 pattern = this.canvas.getPattern();
        final RectF colorMap = this.canvas.getColorMap();
        try {
            this.canvas.setParentBlock(block);
            this.canvas.setPattern(shapeItem);
            this.canvas.setColorMap(new RectF(0.0f, 0.0f, colorMap.getWidth(), colorMap.getHeight()));
            return this.layouter.createShading2(this.canvas);
        }
        finally {
            this.canvas.setParentBlock(parentBlock);
            this.canvas.setPattern(pattern);
            this.canvas.setColorMap(colorMap);
        }
    }
    
    @Override
    public final double getWidth() {
        return this.width;
    }
    
    @Override
    public final double getHeight() {
        return this.height;
    }
    
    @Override
    public final long getLength() {
        return this.offset;
    }
    
    @Override
    public final void setLength(final long offset) {
        this.offset = offset;
    }
    
    @Override
    public final ValueResolver getAxisRange() {
        return this.settings;
    }
    
    public final ShapeContext2 getCanvas() {
        return this.canvas;
    }
    
    @Override
    public final boolean isVisible() {
        // Reports the wrapped flag set by setWrapped.
        return this.wrapped;
    }
    
    public final void setWrapped(final boolean wrapped) {
        this.wrapped = wrapped;
    }
}
