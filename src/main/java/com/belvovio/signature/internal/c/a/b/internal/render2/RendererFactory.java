/*
 * Picks a Renderer for a context by testing, in order: solid brush, path gradient brush, flipped
 * surface, texture brush with wrap mode 4, and linear gradient whose path bounds exceed 1024*1024
 * pixels. Anything else gets BaseRenderer. Because of this order, a path gradient brush gets
 * ThumbnailRenderer even on a flipped surface.
 */
package com.belvovio.signature.internal.c.a.b.internal.render2;

import com.belvovio.signature.internal.c.a.b.internal.gradient.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing4.TextureBrush2;
import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;

import java.awt.Rectangle;

public class RendererFactory {
    private static final int maxArea = 1024 * 1024; // 1MPix

    public static Renderer createRenderer(RenderContext2 context) {
        RasterGraphics surface = context.surface;
        Brush2 brush = context.source;
        if (brush instanceof SolidBrush2)
            return new SolidFillPainter();

        if (brush instanceof PathGradientBrush2)
            return new ThumbnailRenderer();

        if (surface.isFlipped())
            // Flipped surfaces are filled directly
            return new FillRenderer();

        if (brush instanceof TextureBrush2 && ((TextureBrush2) brush).getWrapMode() == 4)
            return new ShadowRenderer();

        if (brush instanceof LinearGradientBrush2) {
            Rectangle renderBounds = context.path.getBounds();
            // Example: bounds of 2000 by 600 give 1,200,000, which exceeds 1,048,576, so the
            // gradient is filled directly.
            if (renderBounds.getWidth() * renderBounds.getHeight() > maxArea)
                return new FillRenderer();
        }

        return new BaseRenderer();
    }
}
