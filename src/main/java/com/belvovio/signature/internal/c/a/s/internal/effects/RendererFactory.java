/*
 * Chooses a painter for a render context by testing the brush and the graphics in a fixed order,
 * so earlier checks win: a solid brush gets SolidPatternPainter even under high smoothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.effects;

import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PatternBrush;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;

import java.awt.Rectangle;

public class RendererFactory {
    public static ShapePainter createRenderer(RenderContext2 context) {
        RasterGraphics raster = context.source;
        Brush2 paint = context.paint;

        if (paint instanceof SolidBrush2)
            return new SolidPatternPainter();

        if (paint instanceof PathGradientBrush2)
            return new ShapeTilePainter();

        if (raster.isSmoothingHigh())
            return new PaintPainter();

        // Only a TextureBrush2 with wrap mode 4 gets ShadowEffect2, which relies on this when it
        // casts the paint.
        if (paint instanceof TextureBrush2 && ((TextureBrush2) paint).getWrapMode() == 4)
            return new ShadowEffect2();

        if (paint instanceof PatternBrush) {
            Rectangle bounds = context.shape.getBounds();
            // The area threshold is 1024 × 1024 = 1,048,576; a 2000×600 pattern (1,200,000) goes
            // to PaintPainter, while a 1000×1000 one falls through to BaseRenderer.
            if (bounds.getWidth() * bounds.getHeight() > 1024.0 * 1024.0)
                return new PaintPainter();
        }

        return new BaseRenderer();
    }
}
