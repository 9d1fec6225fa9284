/*
 * Single-color source: one ShadingFunction, resolved against the shading context's pattern and
 * resources, gives the color of a SolidColorBrush. The function is created lazily as a
 * HexColorFunction when none was passed in or set, so the getter never returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidColorBrush;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.HexColorFunction;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;

public class SolidBrush2 extends ColorSource {
    private ShadingFunction colorSource;

    public SolidBrush2() {
    }

    public SolidBrush2(ShadingFunction colorSource) {
        this.colorSource = colorSource;
    }

    @Override
    public Brush2 createBrush(ShadingContext shadingContext) {
        // createBrush goes through colorAt, so the brush color always matches colorAt for the same
        // context.
        DrColor color = colorAt(shadingContext);
        return new SolidColorBrush(color);
    }

    @Override
    public void setColor(ShadingFunction value) {
        getColorSource().applyColor(value);
    }

    @Override
    public ColorSource copy() {
        SolidBrush2 brush = new SolidBrush2();
        // The new brush gets the source's own copy rather than sharing this brush's instance.
        brush.setColorSource(getColorSource().copy());
        return brush;
    }

    @Override
    public DrColor colorAt(ShadingContext shadingContext) {
        return getColorSource().resolve(shadingContext.getPattern(), shadingContext.getResources());
    }

    public ShadingFunction getColorSource() {
        if (colorSource == null) {
            colorSource = new HexColorFunction();
        }
        return colorSource;
    }

    public void setColorSource(ShadingFunction value) {
        colorSource = value;
    }
}
