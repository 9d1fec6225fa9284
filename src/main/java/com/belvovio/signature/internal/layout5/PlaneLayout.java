/*
 * Declares what a chart plane offers its users: turning series value pairs into packed positions,
 * converting values, origin and length, the axis range, bounds and axis drawables, and the plane's
 * size and visibility.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

interface PlaneLayout {
    long getSeriesLayout(ValuePair3 pair);

    double convertValue(NumericString value, boolean flag);

    void setOrigin(double x, double y);

    long getLength();

    void setLength(long length);

    ValueResolver getAxisRange();

    StrokeStyle createBounds() throws Exception;

    Drawable createAxisLayout(ContentNavigator navigator, ShapeItem2 item)
            throws Exception;

    double getWidth();

    double getHeight();

    boolean isVisible();
}
