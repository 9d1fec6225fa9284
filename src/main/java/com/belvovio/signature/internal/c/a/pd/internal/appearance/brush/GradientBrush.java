/*
 * Two-color gradient source: a start and an end ShadingFunction are each resolved against the
 * shading context's pattern and resources. The two colors and an integer direction then become a
 * PatternBrush. Both functions default lazily to a HexColorFunction, so a fresh brush already has
 * sources to resolve. setColor pushes one value into both sources, and the single color this brush
 * reports is its end color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.HexColorFunction;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;

public class GradientBrush extends ColorSource {
    private ShadingFunction startColorSource;
    private int direction;
    private ShadingFunction endColorSource;

    @Override
    public Brush2 createBrush(ShadingContext shadingContext) {
        DrColor endColor = endColor(shadingContext);
        DrColor startColor = startColor(shadingContext);
        // PatternBrush takes its arguments in the order direction, end color, start color.
        return new PatternBrush(getDirection(), endColor, startColor);
    }

    private DrColor startColor(ShadingContext shadingContext) {
        return getStartColorSource().resolve(shadingContext.getPattern(), shadingContext.getResources());
    }

    private DrColor endColor(ShadingContext shadingContext) {
        return getEndColorSource().resolve(shadingContext.getPattern(), shadingContext.getResources());
    }

    @Override
    public void setColor(ShadingFunction value) {
        // Both sources receive the same value through applyColor, end first and then start.
        getEndColorSource().applyColor(value);
        getStartColorSource().applyColor(value);
    }

    @Override
    public ColorSource copy() {
        GradientBrush gradientBrush = new GradientBrush();
        gradientBrush.setDirection(getDirection());
        // The color sources are duplicated through their own copy method instead of being shared
        // with the new brush.
        gradientBrush.setStartColorSource(getStartColorSource().copy());
        gradientBrush.setEndColorSource(getEndColorSource().copy());
        return gradientBrush;
    }

    @Override
    public DrColor colorAt(ShadingContext shadingContext) {
        // For callers that want one color, the gradient reports its end color.
        return endColor(shadingContext);
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int value) {
        direction = value;
    }

    public ShadingFunction getStartColorSource() {
        if (startColorSource == null) {
            startColorSource = new HexColorFunction();
        }
        return startColorSource;
    }

    public void setStartColorSource(ShadingFunction value) {
        startColorSource = value;
    }

    public ShadingFunction getEndColorSource() {
        if (endColorSource == null) {
            endColorSource = new HexColorFunction();
        }
        return endColorSource;
    }

    public void setEndColorSource(ShadingFunction value) {
        endColorSource = value;
    }
}
