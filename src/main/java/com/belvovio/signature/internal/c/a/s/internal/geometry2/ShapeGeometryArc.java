/*
 * Builds a preset geometry of two open cubic curves across the full width, shaped by one adjust
 * value scaled to the height. copyShape and cloneT carry that value to a new instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ShapeGeometryArc extends AdjustableShape {

    @Override
    public int getTypeId() {
        return 17;
    }

    public ShapeGeometryArc() {
    }

    @Override
    public TextWarpShape copyShape() {
        ShapeGeometryArc ret = new ShapeGeometryArc();
        // Copies the single adjust value onto the new instance.
        ret.getAdjustValues().setValue("adj", this.getAdjustValues().getValue("adj"));
        return ret;
    }

    @Override
    public Figure2 buildPath() {
        // adj is clamped to 0..56338 and taken per 100000 of the height; with the default 45977
        // and a height of 100 this gives 45.977, so y1 = 45.977, y2 = 34.48 and y3 = 57.47.
        double adjustValue = this.mulDiv(this.clamp(0, this.getAdjustValues().getValue("adj"), 56338), this.getContext().getSize().getHeight(), 100000);
        double adjustValue34 = this.mulDiv(adjustValue, 3.0D, 4.0D);
        double adjustValue54 = this.mulDiv(adjustValue, 5.0D, 4.0D);
        double adjustValue38 = this.mulDiv(adjustValue, 3.0D, 8.0D);
        double adjustValue18 = this.mulDiv(adjustValue, 1.0D, 8.0D);
        double adjustValueh38 = this.addSub(this.getContext().getSize().getHeight(), 0, adjustValue38);
        double adjustValueh18 = this.addSub(adjustValue18, this.getContext().getSize().getHeight(), 0);
        double y1 = this.addSub(0, adjustValue, 0);
        double y2 = this.addSub(0, adjustValue34, 0);
        double y3 = this.addSub(0, adjustValue54, 0);
        this.addSub(0, adjustValue38, 0);
        this.addSub(0, adjustValue18, 0);
        // x11 and x12 serve as y values in the second curve: with the same numbers x11 = 100 -
        // 17.24 = 82.76 and x12 = 5.75 + 100 = 105.75, putting its control points past the height.
        double x11 = this.addSub(0, adjustValueh38, 0);
        double x12 = this.addSub(0, adjustValueh18, 0);
        // x13 and x21 place both curves' control points at one third and two thirds of the width.
        double x13 = this.addSub(0, this.getContext().getSize().getWidth() / 3.0D, 0);
        double x21 = this.addSub(this.getContext().getSize().getWidth(), 0, this.getContext().getSize().getWidth() / 3.0D);
        Figure2 f = new Figure2(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);
        f.startFigure();
        // The first curve runs from the left edge at y1 to the right edge at 0.
        f.moveTo(0.0D, y1);
        f.cubicTo(new PathPoint(x13, y3), new PathPoint(x21, y2), new PathPoint(this.getContext().getSize().getWidth(), 0.0D));
        f.startFigure();
        f.moveTo(0.0D, x11);
        f.cubicTo(new PathPoint(x13, x12), new PathPoint(x21, x12), new PathPoint(this.getContext().getSize().getWidth(), x11));
        return f;
    }

    @Override
    protected void defineDefaults(AdjustValues.AdjustValueSetter defaults) {
        defaults.addValue("adj", 45977.0D);
    }

    @Override
    public Object cloneT() {
        return this.copyShape();
    }
}
