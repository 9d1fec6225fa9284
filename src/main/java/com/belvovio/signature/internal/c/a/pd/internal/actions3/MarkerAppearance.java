/*
 * Draws a small mark at each point of an annotation. The context's color-space value picks the
 * shape, and the mark is drawn in the context's paint color. Mark size is the context's dash
 * length times a scale factor, so every mark from one call has the same size. Each shape helper
 * builds paths around a center and adds them to the context one by one, in point order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

/// <summary>
/// Draws appearance for line end markers.
/// </summary>    
public class MarkerAppearance extends ActionCommand {

    /// <summary>
    /// Initialize new instance of <see cref="MarkerAppearance" /> 
    /// object.
    /// </summary>
    /// <param name="marker"></param>
    public MarkerAppearance(Annotation2 marker) {
        super(marker);
    }

    /// <summary>
    /// Draws end markers depending on type.
    /// </summary>
    @Override
    protected void apply() {
        FloatPoint[] points = TypeConverter.convert(getCommand(), Annotation2.class).getPoints();

        // Without scaling, the dash length is multiplied by 100. With scaling, the factor is a
        // tenth of the larger page side divided by 100. An 800 by 600 page gives 0.8, so a dash
        // length of 5 yields a mark 4 units across.
        final float kEpsilonLength = 100;
        float scale = kEpsilonLength;
        if (getContext().getSource().isScaled()) {
            // scale marker in 1 to 10 ratio of maximum side used
            scale = Math.max(getContext().getSource().getPage().getSize().getWidth(),
                            getContext().getSource().getPage().getSize().getHeight()) * 0.1f / kEpsilonLength;
        }

        double length = getContext().getDashLength() * scale;

        // Value 1 fills and value 4 outlines the path that PathFactory builds from the mark's
        // square. Value 5 draws an X, 2 a plus and 3 a slashed mark. Any other value draws
        // nothing.
        if (1 == getContext().getColorSpace()) {
            for (FloatPoint point : points) {
                drawCircle(point.copy(), length, getContext().getPaintColor(), true);
            }
        } else if (4 == getContext().getColorSpace()) {
            for (FloatPoint point : points) {
                drawCircle(point.copy(), length, getContext().getPaintColor(), false);
            }
        } else if (5 == getContext().getColorSpace()) {
            for (FloatPoint point : points) {
                drawCross(point.copy(), length, getContext().getPaintColor());
            }
        } else if (2 == getContext().getColorSpace()) {
            for (FloatPoint point : points) {
                drawPlus(point.copy(), length, getContext().getPaintColor());
            }
        } else if (3 == getContext().getColorSpace()) {
            for (FloatPoint point : points) {
                drawSlashed(point.copy(), length, getContext().getPaintColor());
            }
        }
    }

    private void drawCircle(FloatPoint center, double length, DrColor color, boolean filled) {
        // The mark fills a square of side length centered on the point: center (10,10) with length
        // 4 spans (8,8) to (12,12).
        double half = length / 2.0;
        ApsPath marker = PathFactory.create(new Rectangle2(
                (float)(center.getX() - half),
                (float)(center.getY() - half),
                (float)length,
                (float)length).toRectangle());

        // A filled mark gets only a brush, and an outlined one only a pen.
        if (filled) {
            marker.setBrush(new SolidBrush2(color));
        } else {
            marker.setPen(new StrokeStyle(color));
        }
        getContext().addNode(marker);
    }

    private void drawCross(FloatPoint center, double length, DrColor color) {
        double half = length / 2.0;
        // Two separate open two-point paths form the diagonals of the same square, each with its
        // own pen.
        ApsPath cross = ApsPath.fromPoints(new FloatPoint[] {
                        new FloatPoint((float) (center.getX() - half), (float) (center.getY() - half)),
                        new FloatPoint((float) (center.getX() + half), (float) (center.getY() + half)),
                },
                false);
        cross.setPen(new StrokeStyle(color));
        getContext().addNode(cross);

        cross = ApsPath.fromPoints(new FloatPoint[] {
                        new FloatPoint((float) (center.getX() - half), (float) (center.getY() + half)),
                        new FloatPoint((float) (center.getX() + half), (float) (center.getY() - half)),
                },
                false);
        cross.setPen(new StrokeStyle(color));
        getContext().addNode(cross);
    }

    private void drawPlus(FloatPoint center, double length, DrColor color) {
        double half = length / 2.0;
        // The vertical and horizontal strokes each run the full length through the center.
        ApsPath cross = ApsPath.fromPoints(new FloatPoint[] {
                        new FloatPoint(center.getX(), (float) (center.getY() - half)),
                        new FloatPoint(center.getX(), (float) (center.getY() + half)),
                },
                false);
        cross.setPen(new StrokeStyle(color));
        getContext().addNode(cross);

        cross = ApsPath.fromPoints(new FloatPoint[] {
                        new FloatPoint((float) (center.getX() - half), center.getY()),
                        new FloatPoint((float) (center.getX() + half), center.getY()),
                },
                false);
        cross.setPen(new StrokeStyle(color));
        getContext().addNode(cross);
    }

    private void drawSlashed(FloatPoint center, double length, DrColor color) {
        double half = length / 2.0;
        // Draws a vertical stroke plus two lines crossing at the center. Each line rises or falls
        // half as far as it runs: with length 8, half is 4 and step is 2, so the first goes from
        // (cx-4, cy-2) to (cx+4, cy+2).
        double step = length / 4.0;

        ApsPath mark = ApsPath.fromPoints(new FloatPoint[] {
                        new FloatPoint(center.getX(), (float)(center.getY() - half)),
                        new FloatPoint(center.getX(), (float)(center.getY() + half)),
                },
                false);
        mark.setPen(new StrokeStyle(color));
        getContext().addNode(mark);

        mark = ApsPath.fromPoints(new FloatPoint[] {
                        new FloatPoint((float)(center.getX() - half), (float)(center.getY() - step)),
                        new FloatPoint((float)(center.getX() + half), (float)(center.getY() + step)),
                },
                false);
        mark.setPen(new StrokeStyle(color));
        getContext().addNode(mark);

        mark = ApsPath.fromPoints(new FloatPoint[] {
                        new FloatPoint((float)(center.getX() - half), (float)(center.getY() + step)),
                        new FloatPoint((float)(center.getX() + half), (float)(center.getY() - step)),
                },
                false);
        mark.setPen(new StrokeStyle(color));
        getContext().addNode(mark);
    }
}
