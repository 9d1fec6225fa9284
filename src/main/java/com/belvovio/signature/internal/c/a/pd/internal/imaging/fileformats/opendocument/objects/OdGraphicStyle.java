/*
 * Holds the drawing and text settings for one graphic style: brush, pen, font and markers, along
 * with text, spacing, guide and transform values. Nearly every setting is a plain field behind a
 * getter and setter with no checks, so any value is accepted, including null. The pen and font are
 * final and created in the constructor, so callers change them through the objects the getters
 * return. copy starts a fresh instance from the constructor's defaults and then overwrites it
 * field by field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.brush.OdBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.brush.OdSolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.font.OdFont;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic.OdMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.pen.OdPen;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;

public class OdGraphicStyle {

    /**
     * Fill brush. It stays null until setBrush is called, because the constructor never sets it,
     * and copy leaves it null in that case.
     */
    private OdBrush Brush;
    /**
     * Both markers default to null, for the same reason.
     */
    private OdMarker StartMarker;
    private OdMarker EndMarker;
    private int textColor = -16777216;
    private int lineHeight = 100;
    private int textAlign = 1;

    /**
     * Each instance starts with its own transform, and copy gives the new style an independent
     * copy instead of sharing this one.
     */
    private OdTransformInfo transformInfo = new OdTransformInfo();

    public final OdBrush getBrush() {
        return Brush;
    }

    public final void setBrush(OdBrush value) {
        Brush = value;
    }

    private float startMarkerWidth;
    private float endMarkerWidth;
    /**
     * Like the other numeric fields below, this starts at 0 because the constructor never sets it.
     */
    private int opacity;
    private float spaceBefore;
    private float paddingTop;
    private float paddingLeft;
    private float paddingRight;
    private float paddingBottom;
    private float marginBottom;
    private float marginTop;
    private float startGuide;
    private float endGuide;
    private float measureLineDistance;
    private float stylePosition;

    public OdPen getPen() {
        return _pen;
    }

    /**
     * getPen never returns null, since the pen is built in the constructor. The returned pen is
     * live, so editing it changes this style.
     */
    private final OdPen _pen;

    public OdFont getFont() {
        return _font;
    }

    /**
     * Built in the constructor, so getFont never returns null, and edits to it change this style.
     */
    private final OdFont _font;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int value) {
        textColor = value;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(int value) {
        textAlign |= value;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int value) {
        lineHeight = value;
    }

    public OdTransformInfo getTransformInfo() {
        return transformInfo;
    }

    public OdMarker getStartMarker() {
        return StartMarker;
    }

    public void setStartMarker(OdMarker value) {
        StartMarker = value;
    }

    public OdMarker getEndMarker() {
        return EndMarker;
    }

    public void setEndMarker(OdMarker value) {
        EndMarker = value;
    }

    public float getStartMarkerWidth() {
        return startMarkerWidth;
    }

    public void setStartMarkerWidth(float value) {
        startMarkerWidth = value;
    }

    public float getEndMarkerWidth() {
        return endMarkerWidth;
    }

    public void setEndMarkerWidth(float value) {
        endMarkerWidth = value;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int value) {
        opacity = value;
    }

    public float getSpaceBefore() {
        return spaceBefore;
    }

    public void setSpaceBefore(float value) {
        spaceBefore = value;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(float value) {
        paddingTop = value;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(float value) {
        paddingLeft = value;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(float value) {
        paddingRight = value;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(float value) {
        paddingBottom = value;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float value) {
        marginBottom = value;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float value) {
        marginTop = value;
    }

    public float getStartGuide() {
        return startGuide;
    }

    public void setStartGuide(float value) {
        startGuide = value;
    }

    public float getEndGuide() {
        return endGuide;
    }

    public void setEndGuide(float value) {
        endGuide = value;
    }

    public float getMeasureLineDistance() {
        return measureLineDistance;
    }

    public void setMeasureLineDistance(float value) {
        measureLineDistance = value;
    }

    public float getStylePosition() {
        return stylePosition;
    }

    public void setStylePosition(float value) {
        stylePosition = value;
    }

    /**
     * Builds a separate style. The brush is deep-cloned. The pen's brush is cloned and its style
     * and width are copied into the copy's own pen. Five font properties are copied into the
     * copy's own font. The markers are assigned by reference, so both styles share the same
     * OdMarker objects. For example, a style holding a pattern brush yields a copy whose brush has
     * its own clone of the byte array.
     */
    public OdGraphicStyle copy() {
		final OdGraphicStyle copy = new OdGraphicStyle();
		if (Brush != null) {
			copy.Brush = (OdBrush) Brush.deepClone();
		}

		if (_pen != null) {
			// Replaces the solid brush that the copy's constructor put on its pen with a clone of
			// this pen's brush.
			copy._pen.setBrush((OdBrush) _pen.getBrush().deepClone());
			copy._pen.setPenStyle(_pen.getPenStyle());
			copy._pen.setWidth(_pen.getWidth());
		}
		copy._font.setFacename(_font.getFacename());
		copy._font.setHeight(_font.getHeight());
		copy._font.setStrikeout(_font.getStrikeout());
		copy._font.setBold(_font.getBold());
		copy._font.setItalic(_font.getItalic());
		copy.textColor = textColor;
		copy.textAlign = textAlign;
		copy.lineHeight = lineHeight;
		copy.StartMarker = StartMarker;
		copy.EndMarker = EndMarker;
		copy.transformInfo = transformInfo.copy();
		copy.opacity = opacity;
		copy.spaceBefore = spaceBefore;
		copy.startMarkerWidth = startMarkerWidth;
		copy.endMarkerWidth = endMarkerWidth;
		copy.paddingLeft = paddingLeft;
		copy.paddingTop = paddingTop;
		copy.paddingRight = paddingRight;
		copy.paddingBottom = paddingBottom;
		copy.marginTop = marginTop;
		copy.marginBottom = marginBottom;
		copy.startGuide = startGuide;
		copy.endGuide = endGuide;
		copy.measureLineDistance = measureLineDistance;
		copy.stylePosition = stylePosition;
		return copy;
	}

	/**
	 * Sets the defaults every style starts from. The font is Arial, with a height converted from
	 * 18.661998748779297 by FontSizeConversion.toFontUnits. The pen has style 1, width 1 and a
	 * solid brush.
	 */
	public OdGraphicStyle() {
		_font = new OdFont();
		_font.setFacename("Arial");
		_font.setHeight(FontSizeConversion.toFontUnits(FloatMath.toFloat(18.661998748779297)));

		// This brush belongs only to the pen and is not assigned to the style's own brush field.
		final OdSolidBrush styleBrush = new OdSolidBrush();
		styleBrush.setArgb32Color(-16777216);

		_pen = new OdPen();
		_pen.setBrush(styleBrush);
		_pen.setPenStyle(1);
		_pen.setWidth(1);
	}
}
