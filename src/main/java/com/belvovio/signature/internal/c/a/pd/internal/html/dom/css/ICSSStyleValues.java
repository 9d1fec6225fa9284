/*
 * Declares only getters for a set of style values used in drawing: paint modes and brushes, stroke
 * settings, position, size and margins, line height, transform, clipping, SVG markers, filter and
 * box shadow. It extends Disposable, so implementations can be released through that interface.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Numeric;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.RenderNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public interface ICSSStyleValues extends Disposable
{
    /**
     * Fill and stroke modes come back as plain int codes rather than an enum.
     */
    int getFillMode();

    int getStrokeMode();

    IBrush getFillBrush();
    IBrush getStrokeBrush();
    Matrix2 getFont();

    Numeric getX();
    Numeric getY();

    int getLineCap();
    float getLineWidth();
    int getLineJoin();
    Numeric getMiterLimit();

    float[] getDashArray();
    Numeric getDashOffset();

    Numeric getOpacity();

    Numeric getLeft();
    Numeric getTop();

    Numeric getRight();
    Numeric getBottom();

    Numeric getWidth();
    Numeric getHeight();

    Numeric getMarginTop();
    Numeric getMarginRight();
    Numeric getMarginBottom();

    /**
     * Line height, transform and filter are returned as general CSSValue objects, unlike the
     * Numeric lengths above.
     */
    CSSValue getLineHeight();

    float getOrder();

    float getScale();
    float getRotation();

    CSSValue getTransform();

    RenderNode getClipPath();

    /**
     * Each marker position, meaning start, middle and end, has its own SVGMarkerElement getter.
     */
    SVGMarkerElement getMarkerStart();
    SVGMarkerElement getMarkerMid();
    SVGMarkerElement getMarkerEnd();

    CSSValue getFilter();
    CSSValueList getBoxShadow();
}
