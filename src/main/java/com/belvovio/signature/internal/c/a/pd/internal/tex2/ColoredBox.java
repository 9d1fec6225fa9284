/*
 * Holds a width, color and alpha that callers set, and apply passes them with the device to
 * RenderUtils.setFillColor. createProcessor gives a fresh instance with width 1000 and a fully
 * transparent black color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.RenderUtils;

import java.awt.Color;

class ColoredBox extends TexObjectProcessor {
    private int width = 1000;
    private Color color = new Color(0, 0, 0, 0);
    private float alpha;

    void setWidth(int width) {
        this.width = width;
    }

    void applyColor(Color value) {
        initColorState(value);
    }

    void setColor(Color value) {
        this.color = value;
    }

    void setAlpha(float value) {
        this.alpha = value;
    }

    @Override
    protected void apply() {
        RenderUtils.setFillColor(getDevice(), width, color, alpha);
    }

    @Override
    TexProcessor createProcessor() {
        return new ColoredBox();
    }
}
