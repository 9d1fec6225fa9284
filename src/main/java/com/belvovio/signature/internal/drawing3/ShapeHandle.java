/*
 * Declares a releasable stroke description with its color, width and dash style, where the dash
 * style can be set after creation.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing4.DrawingColor;

public interface ShapeHandle extends Releasable {

    DrawingColor getCanvas();

    float getStrokeWidth();

    DashStyle getDashStyle();

    void setDashStyle(DashStyle dashStyle);
}
