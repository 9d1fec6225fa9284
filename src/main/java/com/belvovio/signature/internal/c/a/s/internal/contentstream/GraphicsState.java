/*
 * Holds the drawing parameters for one point in content-stream rendering: paints, colour spaces,
 * line style, transforms, clipping, opacity, blending and shading. The constructor fills in
 * defaults, plain getters and setters read and write the fields, and copy builds a new state that
 * carries every field over. The matrix, transformMatrix and textMatrix values are copied on each
 * get and set, so callers never hold the stored instance. Layout gets a new instance in copy,
 * while all other object fields are shared by reference between a state and its copies.
 */
package com.belvovio.signature.internal.c.a.s.internal.contentstream;

import com.belvovio.signature.internal.c.a.s.internal.colorrendering.SpaceWrapper;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceGrayColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.patterns.PatternData;
import com.belvovio.signature.internal.c.a.s.internal.brush.BrushOpacity;
import com.belvovio.signature.internal.c.a.s.internal.brush.BrushType2;
import com.belvovio.signature.internal.c.a.s.internal.brush.Opacity;
import com.belvovio.signature.internal.c.a.s.internal.shading.BezierCurve;
import com.belvovio.signature.internal.c.a.s.internal.shading.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.shading.LinearGradient;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.drawing8.ColorValue;

public class GraphicsState {
    /**
     * Left null by the constructor, which is why copy checks it before calling copy on it.
     */
    private Matrix2 layout;
    private GraphicsPath2 brush;
    private ColorState fillPaint;
    private ColorState strokePaint;
    private ColorSpace2 fillColor;
    private ColorSpace2 strokeColor;
    private float lineWidth;
    /**
     * Stored and returned as the same array, and copy passes this reference on, so a state and its
     * copies see changes to the array's elements.
     */
    private float[] dashPattern;
    /**
     * Initialised here so the field is never null, because getMatrix calls copy on it
     * unconditionally; the constructor then replaces it with a copy of another new instance.
     */
    private GraphicsParameters matrix = new GraphicsParameters();
    private float miterLimit;
    private int lineCap;
    private int lineJoin;
    private float flatness;
    private PatternData clipPath;
    private int blendMode;
    private boolean antiAlias;
    private BrushType2 font;
    private SpaceWrapper colorSpace;
    private float fillOpacity;
    private float strokeOpacity;
    private boolean overprint;
    private boolean evenOdd;
    private boolean smoothing;
    private double dashPhase;
    private PdfObject softMask;
    private double shadowDistance;
    private double shadowAngle;
    private String label;
    /**
     * Initialised here for the same reason as matrix, since getTransformMatrix calls copy on the
     * stored value; textMatrix below follows the same rule.
     */
    private ColorValue transformMatrix = new ColorValue();
    private BezierCurve pattern;
    private LinearGradient shading;
    private ImageBase stencil;
    private ColorValue textMatrix = new ColorValue();

    public final Matrix2 getLayout() {
        return layout;
    }

    public final void setLayout(Matrix2 value) {
        layout = value;
    }

    public final GraphicsPath2 getBrush() {
        return brush;
    }

    public final void setBrush(GraphicsPath2 value) {
        brush = value;
    }

    public final ColorState getFillPaint() {
        return fillPaint;
    }

    public final void setFillPaint(ColorState value) {
        fillPaint = value;
    }

    public final ColorState getStrokePaint() {
        return strokePaint;
    }

    public final void setStrokePaint(ColorState value) {
        strokePaint = value;
    }

    public final ColorSpace2 getFillColor() {
        return fillColor;
    }

    public final void setFillColor(ColorSpace2 value) {
        fillColor = value;
    }

    public final ColorSpace2 getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokeColor(ColorSpace2 value) {
        strokeColor = value;
    }

    public final float getLineWidth() {
        return lineWidth;
    }

    public final void setLineWidth(float value) {
        lineWidth = value;
    }

    public final float[] getDashPattern() {
        return dashPattern;
    }

    public final void setDashPattern(float[] value) {
        dashPattern = value;
    }

    /**
     * Returns a copy, so editing the result leaves this state unchanged; a change only takes
     * effect once the result is passed back through setMatrix.
     */
    public final GraphicsParameters getMatrix() {
        return matrix.copy();
    }

    /**
     * Stores a copy of value, so the caller may keep editing its own instance; a null argument
     * throws NullPointerException from value.copy(), as do the transform and text matrix setters.
     */
    public final void setMatrix(GraphicsParameters value) {
        matrix = value.copy();
    }

    public final float getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(float value) {
        miterLimit = value;
    }

    public final int getLineCap() {
        return lineCap;
    }

    public final void setLineCap(int value) {
        lineCap = value;
    }

    public final int getLineJoin() {
        return lineJoin;
    }

    public final void setLineJoin(int value) {
        lineJoin = value;
    }

    public final float getFlatness() {
        return flatness;
    }

    public final void setFlatness(float value) {
        flatness = value;
    }

    public final PatternData getClipPath() {
        return clipPath;
    }

    public final void setClipPath(PatternData value) {
        clipPath = value;
    }

    public final int getBlendMode() {
        return blendMode;
    }

    public final void setBlendMode(int value) {
        blendMode = value;
    }

    public final boolean isAntiAlias() {
        return antiAlias;
    }

    public final void setAntiAlias(boolean value) {
        antiAlias = value;
    }

    public final BrushType2 getFont() {
        return font;
    }

    public final void setFont(BrushType2 value) {
        font = value;
    }

    public final SpaceWrapper getColorSpace() {
        return colorSpace;
    }

    public final void setColorSpace(SpaceWrapper value) {
        colorSpace = value;
    }

    public final float getFillOpacity() {
        return fillOpacity;
    }

    public final void setFillOpacity(float value) {
        fillOpacity = value;
    }

    public final float getStrokeOpacity() {
        return strokeOpacity;
    }

    public final void setStrokeOpacity(float value) {
        strokeOpacity = value;
    }

    /**
     * Built anew on each call from the current font and stroke opacity; fill opacity takes no
     * part, so changing only the fill opacity leaves the result the same.
     */
    public final Opacity createFontMetrics() {
        return BrushOpacity.create(getFont(), getStrokeOpacity());
    }

    public final boolean isOverprint() {
        return overprint;
    }

    public final void setOverprint(boolean value) {
        overprint = value;
    }

    public final boolean isEvenOdd() {
        return evenOdd;
    }

    public final void setEvenOdd(boolean value) {
        evenOdd = value;
    }

    public final boolean isSmoothing() {
        return smoothing;
    }

    public final void setSmoothing(boolean value) {
        smoothing = value;
    }

    public final double getDashPhase() {
        return dashPhase;
    }

    public final void setDashPhase(double value) {
        dashPhase = value;
    }

    public final PdfObject getSoftMask() {
        return softMask;
    }

    public final void setSoftMask(PdfObject value) {
        softMask = value;
    }

    public final double getShadowDistance() {
        return shadowDistance;
    }

    public final void setShadowDistance(double value) {
        shadowDistance = value;
    }

    public final double getShadowAngle() {
        return shadowAngle;
    }

    public final void setShadowAngle(double value) {
        shadowAngle = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final ColorValue getTransformMatrix() {
        return transformMatrix.copy();
    }

    /**
     * Copies on store like setMatrix, so the state never shares its transform matrix with the
     * caller.
     */
    public final void setTransformMatrix(ColorValue value) {
        transformMatrix = value.copy();
    }

    public final BezierCurve getPattern() {
        return pattern;
    }

    public final void setPattern(BezierCurve value) {
        pattern = value;
    }

    public final LinearGradient getShading() {
        return shading;
    }

    public final void setShading(LinearGradient value) {
        shading = value;
    }

    public final ImageBase getStencil() {
        return stencil;
    }

    public final void setStencil(ImageBase value) {
        stencil = value;
    }

    public final ColorValue getTextMatrix() {
        return textMatrix.copy();
    }

    public final void setTextMatrix(ColorValue value) {
        textMatrix = value.copy();
    }

    /**
     * Starts from a default-constructed state, but every one of its 33 fields is then overwritten
     * from this state, so no constructor default survives. Fill and stroke ColorState objects, the
     * clip path, the colour spaces and the other references are shared, so changing such an object
     * through one state shows in the other.
     */
    public final GraphicsState copy() {
        GraphicsState result = new GraphicsState();

        result.setFillOpacity(getFillOpacity());
        result.setOverprint(isOverprint());
        result.setFont(getFont());
        result.setBrush(getBrush());
        result.setLineWidth(getLineWidth());
        result.setDashPattern(getDashPattern());
        // The result gets its own instance because the getter, the explicit copy and the setter
        // each copy; textMatrix and matrix below take the same path.
        result.setTransformMatrix(getTransformMatrix().copy());
        result.setLabel(getLabel());
        result.setStencil(getStencil());
        result.setPattern(getPattern());
        result.setShading(getShading());
        result.setShadowDistance(getShadowDistance());
        result.setLineCap(getLineCap());
        result.setTextMatrix(getTextMatrix().copy());
        result.setClipPath(getClipPath());
        result.setLineJoin(getLineJoin());
        result.setMiterLimit(getMiterLimit());
        result.setFlatness(getFlatness());
        result.setStrokeOpacity(getStrokeOpacity());
        result.setStrokePaint(getStrokePaint());
        result.setStrokeColor(getStrokeColor());
        result.setSmoothing(isSmoothing());
        result.setEvenOdd(isEvenOdd());
        result.setDashPhase(getDashPhase());
        result.setBlendMode(getBlendMode());
        result.setShadowAngle(getShadowAngle());
        result.setColorSpace(getColorSpace());
        result.setAntiAlias(isAntiAlias());
        result.setFillPaint(getFillPaint());
        result.setFillColor(getFillColor());
        result.setMatrix(getMatrix().copy());
        result.setSoftMask(getSoftMask());
        // Layout stays null when unset, because the constructor never assigns it and calling copy
        // on null would throw.
        result.setLayout(getLayout() == null ? null : getLayout().copy());
        return result;
    }

    /**
     * Fields not set here keep Java defaults: 0 for lineWidth, lineCap, lineJoin and blendMode,
     * and null for brush, dashPattern, layout, colorSpace, label, pattern, shading and stencil.
     */
    public GraphicsState() {
        setFillPaint(new ColorState());
        setStrokePaint(new ColorState());
        // Fill and stroke point to the same shared INSTANCE, so no colour space object is created
        // per state.
        setFillColor(DeviceGrayColorSpace.INSTANCE);
        setStrokeColor(DeviceGrayColorSpace.INSTANCE);
        setMatrix(new GraphicsParameters());
        setMiterLimit(1.0f);
        setFlatness(10.0f);
        setClipPath(new PatternData());
        setAntiAlias(false);
        setFont(BrushType2.opaque);
        // Both opacities start at 255 and are stored unconverted, so a fresh state passes 255 as
        // the stroke opacity to BrushOpacity.create in createFontMetrics.
        setFillOpacity(255);
        setStrokeOpacity(255);
        setOverprint(false);
        setEvenOdd(false);
        setSmoothing(false);
        setDashPhase(0);
        setSoftMask((PdfObject) null);
        setShadowDistance(1);
        setShadowAngle(0.0d);
    }
}
