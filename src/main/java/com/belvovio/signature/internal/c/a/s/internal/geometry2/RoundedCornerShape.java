/*
 * Builds a closed path with four rounded corners from the context's size and two adjust values,
 * adj1 and adj2, each passed through fixAdjustValue with limits 0 and 50000. Each value, scaled
 * against the shorter side, gives a corner radius, and the arcs alternate between adj2's radius
 * and adj1's radius. The two radii also yield an inset used for the path's bounds rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;

public class RoundedCornerShape extends PresetShape
{
    public RoundedCornerShape(final ShapeContext context) {
        super(context);
    }
    
    @Override
    public GeometryPath buildPath() {
        final double fixAdjustValue = this.fixAdjustValue(0.0, getAdjustValues().getValue("adj1"), 50000.0);
        final double fixAdjustValue2 = this.fixAdjustValue(0.0, getAdjustValues().getValue("adj2"), 50000.0);
        // Corner size from adj1 relative to the shorter side of the shape; numerator2 below does
        // the same for adj2.
        final double numerator = this.mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), fixAdjustValue, 100000.0);
        final double n = this.addSub(this.getContext().getSize().getWidth(), 0.0, numerator);
        final double numerator2 = this.mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), fixAdjustValue2, 100000.0);
        final double n2 = this.addSub(this.getContext().getSize().getHeight(), 0.0, numerator2);
        this.addSub(this.getContext().getSize().getWidth(), 0.0, numerator2);
        final double numerator3 = this.mulDiv(numerator, 29289.0, 100000.0);
        final double numerator4 = this.mulDiv(numerator2, 29289.0, 100000.0);
        // selectByPositive picks one of the two insets depending on the sign of their difference,
        // and the chosen inset is used on both axes of the bounds.
        final double selectByPositive = this.selectByPositive(this.addSub(numerator3, 0.0, numerator4), numerator3, numerator4);
        final double n3 = this.addSub(this.getContext().getSize().getHeight(), 0.0, selectByPositive);
        final double n4 = this.addSub(this.getContext().getSize().getWidth(), 0.0, selectByPositive);
        final GeometryPath path = new GeometryPath(this.getContext());
        path.addFigure(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 0, false, true);
        path.moveTo(numerator, 0.0);
        path.lineTo(n2, 0.0);
        // Each curveTo after a straight edge rounds one corner with that corner's radius.
        path.curveTo(numerator2, numerator2, 1.62E7, 5400000.0);
        path.lineTo(this.getContext().getSize().getHeight(), n);
        path.curveTo(numerator, numerator, 0.0, 5400000.0);
        path.lineTo(numerator2, this.getContext().getSize().getWidth());
        path.curveTo(numerator2, numerator2, 5400000.0, 5400000.0);
        path.lineTo(0.0, numerator);
        path.curveTo(numerator, numerator, 1.08E7, 5400000.0);
        path.closeFigure();
        path.setBounds(new RectangleF(selectByPositive, selectByPositive, n3, n4));
        return path;
    }
    
    @Override
    protected void initAdjustValues(final AdjustValues.AdjustValueSetter adjustValueSetter) {
        // Defaults used when the shape supplies no values: adj1 gives rounded corners, and adj2 of
        // 0 gives a zero radius.
        adjustValueSetter.addValue("adj1", 16667.0);
        adjustValueSetter.addValue("adj2", 0.0);
    }
}
