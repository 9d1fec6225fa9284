/*
 * Specializes ObjectCommandProcessor so that its default state is a ColoredBox and color reset and
 * end handling do nothing. applyStyle writes line width, opacity and colors onto the current node.
 * getRemaining measures the output past a given position and records that size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;

import java.awt.Color;
import java.io.InputStream;

class TexRenderer extends ObjectCommandProcessor {

    protected TexRenderer(TexFontSpec fonts, GraphicsDevice device, TexOptions options) {
        super(fonts, device, options);
    }

    public TexRenderer(GraphicsDevice device, TexOptions options) {
        super(device, options);
    }

    public TexRenderer(String file, GraphicsDevice device, TexOptions options) {
        super(file, device, options);
    }

    public TexRenderer(InputStream inputStream, GraphicsDevice device, TexOptions options) {
        super(inputStream, device, options);
    }

    @Override
    protected TexState createDefaultState() {
        return new ColoredBox();
    }

    @Override
    protected void resetColor() {
        // no-op
    }

    void applyStyle(int line, float alpha, Color backgroundColor, Color foregroundColor) {
        // The cast expects the current node to be a ColoredBox, the type createDefaultState
        // produces; any other node type throws ClassCastException.
        ColoredBox box = (ColoredBox) this.currentNode();
        box.setBaseColor(backgroundColor);
        box.setWidth(line);
        box.setAlpha(alpha);
        box.setColor(foregroundColor);
    }

    @Override
    protected void onEnd() {
        // no-op
    }

    long getRemaining(long end) {
        // With an output length of 1200 and end 200, this records and returns 1000.
        long length = this.getOutput().getLength() - end;
        ConsumptionCounter.recordSize(length);
        return length;
    }
}
