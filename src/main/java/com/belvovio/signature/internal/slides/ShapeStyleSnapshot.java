/*
 * Captures a fixed copy of a text portion's formatting together with its text and a layout
 * rectangle. The constructor copies colors, the font name, flags and font height out of a
 * PortionStyle, and derives a start point from the rectangle's location. After that, only the
 * text, the rectangle's width and the point's x coordinate change, through appendText and
 * growSize. isEqualTo compares the formatting of two snapshots without looking at their text or
 * geometry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class ShapeStyleSnapshot {
    public ShapeStyleSnapshot(String text, RectangleF2 renderPolicy, PortionStyle source, String attrType) {
        textBuilder = new TextBuilder2(text);
        // transformData, sizeInfo and the three color fields are created by their initializers
        // before this body runs, so values are copied into those objects rather than the fields
        // being reassigned.
        renderPolicy.copyTo(transformData);

        tag = attrType;
        this.source = source;

        // The start point is the rectangle's location, shifted vertically by the portion's
        // escapement; see computeSize.
        PointF2 sizeData = computeSize(renderPolicy.getBounds(), source);
        sizeData.copyTo(sizeInfo);

        source.getFillColor().copyTo(fillColor);
        // strokeColor takes the source's current fill color, and shadowColor takes its colorModel.
        source.getCurrentFillColor().copyTo(strokeColor);
        source.colorModel.copyTo(shadowColor);

        label = source.getFontName();
        // The flag fields hold the source values under their own names: shadowVisible holds
        // isBold, glowVisible holds isItalic, and so on down to shadowFlag, which holds
        // isUnderlined.
        shadowVisible = source.isBold();
        glowVisible = source.isItalic();
        reflectionVisible = source.hasShadowEffect();
        softEdgeVisible = source.isLinked();
        bevelVisible = source.hasReflection();
        fillVisible = source.hasGlow();
        outlineVisible = source.hasInnerShadow();
        shadowFlag = source.isUnderlined();
        // True only when a line format exists, is enabled and has a style other than -1; a null
        // line format gives false without any further calls on it.
        hasCamera = source.getLineFormat() != null &&
                source.getLineFormat().isEnabled() &&
                source.getLineFormat().getStyle() != -1;
        scale = source.getFontHeight();
    }

    private final ColorValue fillColor = new ColorValue();
    private final ColorValue strokeColor = new ColorValue();
    private final ColorValue shadowColor = new ColorValue();
    private final String label;
    private final boolean shadowVisible;
    private final boolean glowVisible;
    private final boolean reflectionVisible;
    private final boolean softEdgeVisible;
    private final boolean bevelVisible;
    private final boolean fillVisible;
    private final boolean outlineVisible;
    private final boolean shadowFlag;
    private final boolean hasCamera;
    private final float scale;

    /**
     * Returns true when both snapshots have equal colors, label, the flags listed below, scale and
     * rectangle angle. outlineVisible, hasCamera, the text, tag, start point and rectangle width
     * take no part, so snapshots that differ only in those still compare equal. obj must not be
     * null, since its fields are read directly.
     */
    public final boolean isEqualTo(ShapeStyleSnapshot obj) {
        boolean color1 = ColorValue.isEqual(fillColor, obj.fillColor);
        boolean color2 = ColorValue.isEqual(strokeColor, obj.strokeColor);
        boolean color3 = ColorValue.isEqual(shadowColor, obj.shadowColor);
        boolean label = StringHelper.equals(this.label, obj.label);
        boolean shadowVisible = this.shadowVisible == obj.shadowVisible;
        boolean glowVisible = this.glowVisible == obj.glowVisible;
        boolean reflectionVisible = this.reflectionVisible == obj.reflectionVisible;
        boolean softEdgeVisible = this.softEdgeVisible == obj.softEdgeVisible;
        boolean bevelVisible = this.bevelVisible == obj.bevelVisible;
        boolean fillVisible = this.fillVisible == obj.fillVisible;
        boolean shadowFlag = this.shadowFlag == obj.shadowFlag;
        // Exact float comparison; a NaN font height never equals anything, not even another NaN.
        boolean scale = this.scale == obj.scale;
        boolean angle = transformData.getAngle() == obj.transformData.getAngle();

        return color1 && color2 && color3 && label && shadowVisible && glowVisible && reflectionVisible &&
                softEdgeVisible && bevelVisible && fillVisible && shadowFlag && scale && angle;
    }

    private RectangleF2 transformData = new RectangleF2();

    public final RectangleF2 getTransformData() {
        return transformData;
    }

    private final PortionStyle source;

    public final PortionStyle getSource() {
        return source;
    }

    private PointF2 sizeInfo = new PointF2();

    public final PointF2 getSizeInfo() {
        return sizeInfo;
    }

    public final ColorValue getFillColor() {
        return fillColor;
    }

    public final ColorValue getStrokeColor() {
        return strokeColor;
    }

    public final ColorValue getEffectColor() {
        return shadowColor;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isShadowVisible() {
        return shadowVisible;
    }

    public final boolean isReflectionVisible() {
        return reflectionVisible;
    }

    public final boolean isSoftEdgeVisible() {
        return softEdgeVisible;
    }

    public final boolean isBevelVisible() {
        return bevelVisible;
    }

    public final boolean isFillVisible() {
        return fillVisible;
    }

    public final boolean isShadowFlag() {
        return shadowFlag;
    }

    public final boolean hasCamera() {
        return hasCamera;
    }

    public final float getScale() {
        return scale;
    }

    public final boolean isGlowVisible() {
        return glowVisible;
    }

    private final TextBuilder2 textBuilder;

    private String tag;

    public final String getTag() {
        return tag;
    }

    public final String getText() {
        return textBuilder.toString();
    }

    /**
     * Starts from the rectangle's top-left location and moves y by escapement percent of the line
     * height. The escapement is cast to float before the division so fractions survive: escapement
     * 30 and line height 20 give 30/100*20 = 6, so y drops by 6, while a negative escapement
     * raises y instead.
     */
    private static PointF2 computeSize(RectangleF2 data, PortionStyle s) {
        PointF2 result = new PointF2(data.getLocation().getX(), data.getLocation().getY());
        result.setY(result.getY() - ((float) s.getEscapement() / 100) * s.getLineHeight());

        return result;
    }

    /**
     * Only the x coordinate of the start point advances; y keeps the value computeSize gave it.
     */
    public final void growSize(float h) {
        sizeInfo.setX(sizeInfo.getX() + h);
    }

    /**
     * Extends the stored text and widens the rectangle by the given width; location, height and
     * angle stay unchanged, and isEqualTo ignores both changes.
     */
    public final void appendText(String text, float width) {
        textBuilder.append(text);
        transformData.setWidth(transformData.getWidth() + width);
    }
}
