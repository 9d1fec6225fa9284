/*
 * Declares the stroke and fill settings a format object exposes, as paired getters and setters for
 * stroke colors, visibility, transparency and weight, dash, join, cap and line style, arrowheads
 * at each end, a theme provider and a fill object. The dash, join, cap, line-style and arrow
 * values are plain int codes whose meaning is left to implementers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

interface FillableFormat {
    Color2 getStrokeForeColor();

    void setStrokeForeColor(Color2 color);

    Color2 getStrokeBackColor();

    void setStrokeBackColor(Color2 color);

    boolean getStrokeVisible();

    void setStrokeVisible(boolean visible);

    double getStrokeTransparency();

    void setStrokeTransparency(double transparency);

    double getWeight();

    void setWeight(double weight);

    int getDashStyle();

    void setDashStyle(int dashStyle);

    int getJoinStyle();

    void setJoinStyle(int joinStyle);

    int getEndCap();

    void setEndCap(int endCap);

    int getLineStyle();

    void setLineStyle(int lineStyle);

    int getStartArrowType();

    void setStartArrowType(int arrowType);

    int getEndArrowType();

    void setEndArrowType(int arrowType);

    int getStartArrowWidth();

    void setStartArrowWidth(int arrowWidth);

    int getStartArrowLength();

    void setStartArrowLength(int arrowLength);

    int getEndArrowWidth();

    void setEndArrowWidth(int arrowWidth);

    int getEndArrowLength();

    void setEndArrowLength(int arrowLength);

    /**
     * Only this accessor declares a checked Exception, so every caller must catch or propagate it.
     */
    byte[] getStrokeImageBytes() throws Exception;

    int getLineFillType();

    ThemeStyleProvider getStrokeThemeProvider();

    FillFormat2 getStrokeFill();

    void setStrokeFill(FillFormat2 fill);
}
