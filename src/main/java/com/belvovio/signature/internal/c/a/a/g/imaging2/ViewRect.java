/*
 * Extends the renderer callback with a settable position, size and measure unit.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.MeasureUnit;

public interface ViewRect extends ImageRenderer
{
    int getX();

    void setX(int value);

    int getY();

    void setY(int value);

    int getWidth();

    void setWidth(int value);

    int getHeight();

    void setHeight(int value);

    MeasureUnit getUnit();

    void setUnit(MeasureUnit value);
}
