/*
 * Exposes a GraphicsState as a public field and forwards each drawing call to it after converting
 * the argument through a mapping helper. A color matrix goes through RectConverter along with its
 * position, two colors go through their ARGB ints, and color pairs go through
 * GradientStopConverter.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.thirdparty.imaging.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.ColorPair;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.mapping.GradientStopConverter;
import com.belvovio.signature.internal.mapping.RectConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

@Metadata
public final class DrawingSurface
{
    public final GraphicsState canvas;

    public DrawingSurface()
    {
        canvas = new GraphicsState();
    }

    public void drawImage(ColorMatrix2 image, int x, int y)
    {
        canvas.setTransformAt(RectConverter.convertRect(image), x, y);
    }

    public void drawBetween(Color2 color, Color2 color2)
    {
        // Both colors pass through their packed ARGB values to become ArgbColor instances.
        canvas.copyBounds(ArgbColor.fromInt(color.toArgb()), ArgbColor.fromInt(color2.toArgb()));
    }

    public void drawPoints(ColorPair[] points)
    {
        canvas.setClipPaths(GradientStopConverter.convertStops(points));
    }

}
