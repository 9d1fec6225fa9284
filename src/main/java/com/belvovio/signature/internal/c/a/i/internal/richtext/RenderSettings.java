/*
 * Holds one set of drawing properties (order, offset, size, angle, line style, dash, gradient and
 * control-point arrays, opacity, point data and flags) behind the NumericProperties interface.
 * Every getter and setter reads or writes its field directly, with no checks or defaults, so
 * untouched numbers stay 0, flags stay false and arrays stay null. Copying from another
 * NumericProperties and comparing with one are both handed to PropertyUtils, so what those two
 * operations cover is decided there, not here.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

public class RenderSettings implements NumericProperties {
    private int order;
    private double offsetX;
    private double offsetY;
    private double width;
    private double height;
    private double angle;
    private boolean visible;
    private int lineCap;
    private int lineJoin;
    private int fillRule;
    private int blendMode;
    private double miterLimit;
    /**
     * The array setters keep the caller's array itself, and the getters return that same array, so
     * writing into an array passed to a setter or obtained from a getter also changes this
     * object's state.
     */
    private double[] dashPattern;
    private double[] gradientStops;
    private double[] controlPoints;
    private double opacity;
    /**
     * pointCount is stored separately from controlPoints, xValues and yValues, and nothing here
     * keeps it in step with their lengths.
     */
    private int pointCount;
    private boolean closed;
    private boolean smooth;
    private int revision;
    private boolean locked;
    private double[] xValues;
    private double[] yValues;

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(int value) {
        this.order = value;
    }

    @Override
    public double getOffsetX() {
        return this.offsetX;
    }

    @Override
    public void setOffsetX(double value) {
        this.offsetX = value;
    }

    @Override
    public double getOffsetY() {
        return this.offsetY;
    }

    @Override
    public void setOffsetY(double value) {
        this.offsetY = value;
    }

    @Override
    public double getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(double value) {
        this.width = value;
    }

    @Override
    public double getHeight() {
        return this.height;
    }

    @Override
    public void setHeight(double value) {
        this.height = value;
    }

    @Override
    public double getAngle() {
        return this.angle;
    }

    @Override
    public void setAngle(double value) {
        this.angle = value;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean value) {
        this.visible = value;
    }

    @Override
    public int getLineCap() {
        return this.lineCap;
    }

    @Override
    public void setLineCap(int value) {
        this.lineCap = value;
    }

    @Override
    public int getLineJoin() {
        return this.lineJoin;
    }

    @Override
    public void setLineJoin(int value) {
        this.lineJoin = value;
    }

    @Override
    public int getFillRule() {
        return this.fillRule;
    }

    @Override
    public void setFillRule(int value) {
        this.fillRule = value;
    }

    @Override
    public int getBlendMode() {
        return this.blendMode;
    }

    @Override
    public void setBlendMode(int value) {
        this.blendMode = value;
    }

    @Override
    public double getMiterLimit() {
        return this.miterLimit;
    }

    @Override
    public void setMiterLimit(double value) {
        this.miterLimit = value;
    }

    @Override
    public double[] getDashPattern() {
        return this.dashPattern;
    }

    @Override
    public void setDashPattern(double[] value) {
        this.dashPattern = value;
    }

    @Override
    public double[] getGradientStops() {
        return this.gradientStops;
    }

    @Override
    public void setGradientStops(double[] value) {
        this.gradientStops = value;
    }

    @Override
    public double[] getControlPoints() {
        return this.controlPoints;
    }

    @Override
    public void setControlPoints(double[] value) {
        this.controlPoints = value;
    }

    @Override
    public double getOpacity() {
        return this.opacity;
    }

    @Override
    public void setOpacity(double value) {
        this.opacity = value;
    }

    @Override
    public int getPointCount() {
        return this.pointCount;
    }

    @Override
    public void setPointCount(int value) {
        this.pointCount = value;
    }

    @Override
    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public void setClosed(boolean value) {
        this.closed = value;
    }

    @Override
    public boolean isSmooth() {
        return this.smooth;
    }

    @Override
    public void setSmooth(boolean value) {
        this.smooth = value;
    }

    @Override
    public int getRevision() {
        return this.revision;
    }

    @Override
    public void setRevision(int value) {
        this.revision = value;
    }

    @Override
    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public void setLocked(boolean value) {
        this.locked = value;
    }

    public double[] getXValues() {
        return this.xValues;
    }

    public void setXValues(double[] value) {
        this.xValues = value;
    }

    public double[] getYValues() {
        return this.yValues;
    }

    public void setYValues(double[] value) {
        this.yValues = value;
    }

    /**
     * Hands the whole copy to PropertyUtils.copyParagraphFormat, passing this object first and the
     * given one second; because it is final, a subclass cannot change what gets copied.
     */
    @Override
    public final void copyFrom(NumericProperties properties) {
        PropertyUtils.copyParagraphFormat(this, properties);
    }

    /**
     * PropertyUtils.isParagraphEqual decides the result, with this object as the first argument;
     * this is separate from equals, which the class does not override.
     */
    @Override
    public final boolean matches(NumericProperties properties) {
        return PropertyUtils.isParagraphEqual(this, properties);
    }
}
