/*
 * Paints a gradient mesh record onto the graphics context. The record's getLength value selects
 * the mode. Modes 0 and 1 fill one rectangle per index pair with a linear gradient running across
 * or down. Mode 2 fills one triangle per index triple, and any other value draws nothing. Each
 * vertex holds its position in its first two fields and color channels in the next four, which
 * toColor reduces to 8-bit values.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.IdPair;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IntSextet;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongTriple;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PathData;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PolyRecord;
import com.belvovio.signature.internal.c.a.s.internal.operators.StateSyncOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;

public class TriangleMeshRenderer extends StateSyncOperator {

    public TriangleMeshRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawState(PolyRecord r, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        PathData pathData = r.getPoints();
        // Modes 0 and 1 share the rectangle loop, in which each pair's major and minor indexes
        // name the two corners.
        if (r.getLength() == 0 || r.getLength() == 1) {
            for (IdPair types : r.getPoints().getTypes()) {
                // The indexes are cast to int. An index past the end of the point array throws
                // ArrayIndexOutOfBoundsException.
                IntSextet p1 = pathData.getPoints()[(int)types.getMajor()];
                IntSextet p2 = pathData.getPoints()[(int)types.getMinor()];
                Rectangle2 rect = Rectangle2.fromBounds(p1.getFirst(), p1.getSecond(), p2.getFirst(), p2.getSecond()).copy();
                LinearGradientBrush2 paint = null;
                // Mode 0 runs the gradient across x along the rectangle's middle row. Corners
                // (0,0) and (10,20) give a gradient from (0,10) to (10,10), going from the first
                // corner's color to the second's.
                if (r.getLength() == 0) {
                    float y = (p1.getSecond() + p2.getSecond()) / 2f;

                    PointF2 f1 = new PointF2(p1.getFirst(), y);
                    PointF2 f2 = new PointF2(p2.getFirst(), y);
                    ColorValue c1 = toColor(p1).toAwtColor();
                    ColorValue c2 = toColor(p2).toAwtColor();
                    paint = new LinearGradientBrush2(f1.toPoint(), f2.toPoint(), c1.toAwtColor(), c2.toAwtColor());

                } else {
                    // Mode 1 runs the gradient down y along the middle column. The same corners
                    // give a gradient from (5,0) to (5,20).
                    float x = (p1.getFirst() + p2.getFirst()) / 2f;
                    PointF2 f1 = new PointF2(x, p1.getSecond());
                    PointF2 f2 = new PointF2(x, p2.getSecond());
                    ColorValue c1 = toColor(p1).toAwtColor();
                    ColorValue c2 = toColor(p2).toAwtColor();
                    paint = new LinearGradientBrush2(f1.toPoint(), f2.toPoint(), c1.toAwtColor(), c2.toAwtColor());
                }

                graphicsContext.fillGradientRectangle(paint, rect.copy());
            }
        } else if (r.getLength() == 2) {
            // Mode 2 reads its triples from getPathItems instead of the pair list, each triple
            // naming three vertices.
            for (LongTriple types : pathData.getPathItems()) {
                IntSextet p1 = pathData.getPoints()[(int)types.getFirst()];
                IntSextet p2 = pathData.getPoints()[(int)types.getSecond()];
                IntSextet p3 = pathData.getPoints()[(int)types.getThird()];
                PointF2[] pts = new PointF2[] { new PointF2(p1.getFirst(), p1.getSecond()), new PointF2(p2.getFirst(), p2.getSecond()), new PointF2(p3.getFirst(), p3.getSecond()) };
                ColorValue c1 = toColor(p1);
                ColorValue c2 = toColor(p2);
                ColorValue c3 = toColor(p3);
                ColorValue[] colors = new ColorValue[] { c1, c2, c3 };
                GraphicsPath2 path = new GraphicsPath2();
                path.addPolygon(pts);
                // A triangle whose bounds are empty, such as three identical points, is skipped
                // before any brush is built.
                if (path.getBounds28().isEmpty()) continue;
                Brush2 paint = null;
                // When all three vertex colors match, a solid brush takes the place of the
                // gradient. Otherwise the path gradient centers on the first vertex, using its
                // position and color, with the three colors as the surround.
                if (colors[0].equals(colors[1].toAwtColor()) && colors[0].equals(colors[2].toAwtColor())) {
                    paint = new SolidBrush2(colors[0].toAwtColor());
                } else {
                    PathGradientBrush2 pathGradientBrush = new PathGradientBrush2(path);
                    pathGradientBrush.setCenterColor(colors[0].toAwtColor());
                    pathGradientBrush.setCenterPoint(pts[0].toPoint());
                    pathGradientBrush.setSurroundColors(colors);
                    paint = pathGradientBrush;
                }
                graphicsContext.fillPath(paint, path);
            }
        }
    }

    /**
     * Reduces each channel to 8 bits: a value above 0xFF is shifted right by 8, so 0xFF00 becomes
     * 0xFF and 0x1234 becomes 0x12, while 0x0080 stays 0x80. The returned color is always fully
     * opaque.
     */
    private ColorValue toColor(IntSextet p) {
        int red = p.getThird() & 0xFFFF;
        int green = p.getFourth() & 0xFFFF;
        int blue = p.getFifth() & 0xFFFF;
        int alpha = p.getSixth() & 0xFFFF;
        if (red > 0xFF) {
            red >>= 8;
        }
        if (green > 0xFF) {
            green >>= 8;
        }
        if (blue > 0xFF) {
            blue >>= 8;
        }
        return ColorValue.fromArgb(0xFF, red, green, blue);
    }
}
