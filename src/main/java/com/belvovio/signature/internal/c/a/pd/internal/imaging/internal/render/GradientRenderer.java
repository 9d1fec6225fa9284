/*
 * Builds a gradient brush from a Geometry's colors and positions, choosing the kind by its weight
 * code. Weight 0 gives a linear gradient over the bound box, rotated by the geometry's angle.
 * Weight 1 gives a path gradient over a rectangle enlarged by the square root of two about the box
 * centre. Any other weight, or weight 1 with fewer than two colors, falls back to a ListUtil brush
 * in a fixed color. Each color goes through the injected converter and is paired with the position
 * at the same index, so positions needs at least as many entries as colors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Geometry;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.AngleMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2.Entity2;

public class GradientRenderer implements Renderer {
    private final Geometry geometry;
    private final Entity2<ModelValue, Color2> colorConverter;

    public GradientRenderer(Geometry options, Entity2<ModelValue, Color2> colorConverter) {
        this.geometry = options;
        this.colorConverter = colorConverter;
    }

    @Override
    public final Brush2 render(RectangleF2 boundBox) {
        ModelValue[] colors = this.geometry.getSegments();
        float[] positions = this.geometry.getCoordinates();

        switch (this.geometry.getWeight()) {
        case 0: {
            GradientStop[] stops;
            // The low 16 bits of the vertex count set how far stops are pulled toward 0.5. When
            // those bits are zero, the colors and positions are used as given.
            if ((this.geometry.getVertexCount() & 0xffff) == 0) {
                stops = new GradientStop[colors.length];
                for (int i = 0; i < colors.length; i++) {
                    stops[i] = new GradientStop(colorConverter.convert(colors[i]), positions[i]);
                }
            } else {
                // Two extra stops pin the first color at 0 and the last at 1, so the squeezed
                // stops in between still span the whole range; three colors give five stops.
                stops = new GradientStop[colors.length + 2];
                stops[0] = new GradientStop(this.colorConverter.convert(colors[0]), 0.0f);
                stops[stops.length - 1] = new GradientStop(colorConverter.convert(colors[colors.length - 1]), 1.0f);
                for (int i = 0; i < colors.length; i++) {
                    stops[i + 1] = new GradientStop(this.colorConverter.convert(colors[i]),
                        adjustOffset(positions[i], this.geometry.getVertexCount()));
                }
            }

            // The box is rebuilt as the bitmap package's RectangleF2, which this constructor
            // takes. The stops and rotation are set on the brush afterwards.
            LinearGradientPaint2 brush = new LinearGradientPaint2(
                new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2(
                    boundBox.getX(),
                    boundBox.getY(),
                    boundBox.getWidth(),
                    boundBox.getHeight()),
                    Color2.GRADIENT_PLACEHOLDER,
                    Color2.GRADIENT_PLACEHOLDER);
            {
                brush.setStops(stops);
                brush.setTransform(createRotation(boundBox, this.geometry.getAngle()));
                return brush;
            }
        }
        case 1: {
            // One color or none skips the path gradient, reaches the break and ends in the
            // fallback brush.
            if (colors.length > 1) {
                Annotation2 path = new Annotation2();
                {
                    BlankElement element = new BlankElement();
                    {
                        // fix is about 0.2071, so a 100 by 100 box at (0, 0) becomes a rectangle
                        // about 141.4 square at about (-20.7, -20.7), grown equally on every side.
                        float scale = (float) MathUtils.sqrt(2);
                        float fix = (scale - 1) / 2;
                        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2 pathBox =
                            new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2(
                                boundBox.getX() - boundBox.getWidth() * fix,
                                boundBox.getY() - boundBox.getHeight() * fix,
                                boundBox.getWidth() * scale,
                                boundBox.getHeight() * scale);
                        element.setPath(new RectanglePath(pathBox));
                    }

                    path.addElement(element);

                    PathGradientBrush2 brush = new PathGradientBrush2(path,
                        new PointF2(boundBox.getX() + boundBox.getWidth() / 2, boundBox.getY() + boundBox.getHeight() / 2));
                    {
                        GradientStop[] stops = new GradientStop[colors.length];
                        brush.setStops(stops);
                        for (int i = 0; i < stops.length; i++) {
                            stops[i] = new GradientStop(this.colorConverter.convert(colors[i]), positions[i]);
                        }

                        // The last stop's color doubles as the centre color at the box midpoint.
                        brush.setCenterColor(stops[stops.length - 1].getColor());
                        return brush;
                    }
                }
            }

            break;
        }
        }

        // Reached for any weight other than 0 or 1 and for a weight-1 geometry with fewer than two
        // colors.
        return new ListUtil(Color2.FALLBACK_COLOR).render(boundBox);
    }

    /**
     * Returns the identity for a box with no area or for a zero angle. Otherwise the scale is the
     * diagonal length times the cosine of the angle between the gradient direction and the
     * diagonal. For example, a 100 by 100 box at 45 degrees gives a difference of 0, a scale of
     * about 141.4 and about 1.414 per axis.
     */
    private static Matrix2 createRotation(RectangleF2 boundBox, float angle) {
        if (boundBox.getWidth() <= 0 || boundBox.getHeight() <= 0 || angle == 0) {
            return new Matrix2();
        }

        double angleShift = MathUtils.normalize(AngleMath.toRadians(angle) - MathUtils.atan2(boundBox.getHeight(), boundBox.getWidth()));
        double scale = MathUtils.sqrt(boundBox.getWidth() * boundBox.getWidth() + boundBox.getHeight() * boundBox.getHeight()) * MathUtils.cos(angleShift);
        {
            Matrix2 matrix = new Matrix2();
            {
                // The translations to and from the box centre bracket the scale and rotation, so
                // both act about that centre rather than the page origin.
                float x = boundBox.getWidth() / 2;
                float y = boundBox.getHeight() / 2;
                matrix.translate(-boundBox.getX() - x, -boundBox.getY() - y, 1);
                matrix.scale((float)scale / boundBox.getWidth(), (float)scale / boundBox.getHeight(), 1);
                matrix.rotate((float) AngleMath.toRadians(angle), 1);
                matrix.translate(boundBox.getX() + x, boundBox.getY() + y, 1);
                return matrix;
            }
        }
    }

    /**
     * Pulls an offset toward 0.5 by the factor 1 minus the low 16 bits divided by 50. For example,
     * 10 gives 0.8, so 0.0 becomes 0.1 and 1.0 becomes 0.9; a value of 50 collapses every offset
     * to 0.5.
     */
    private static float adjustOffset(float offset, int petals) {
        float factor = 1 - (petals & 0xFFFF) / 50f;
        if (offset < 0.5f) {
            return 0.5f - (0.5f - offset) * factor;
        }
        return 0.5f + (offset - 0.5f) * factor;
    }
}
