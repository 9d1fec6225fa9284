/*
 * Builds a thick arc shape as a band. An outer arc is drawn over the shape bounds, and an inner
 * arc, inset by a radius, is swept back the other way; the path is then closed. The constructor
 * swaps the graphics transform list for a single mirror chosen by the flip mode. The static helper
 * finds the start point, end point and centre of an arc on an ellipse inset from the given bounds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.shapes4.platform.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.engine.shapes4.platform.drawing.model.drawing2d.ArcTransform;
import com.belvovio.signature.internal.core.engine.shapes4.platform.drawing.model.drawing2d.GraphicsPath2;

class ArcShapeBuilder extends ShapeTextRenderer3
{
    ArcShapeBuilder(RenderingContext page, float x, float y, ShapeProperties4 shape) throws Exception {
        super(page, x, y, shape);
        // Read as m11, m12, m21, m22, dx, dy, mode 2 maps y to height minus y, mode 3 mirrors both
        // axes, and mode 4 maps x to width minus x. clearItems runs first so only that mirror
        // remains; any other mode keeps the inherited items.
        switch (this.shape.flipMode) {
            case 2: {
                ArcTransform matrix = new ArcTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.shape.getSize().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(matrix);
                break;
            }
            case 3: {
                ArcTransform matrix2 = new ArcTransform(-1.0f, 0.0f, 0.0f, -1.0f, this.shape.getSize().getWidth(), this.shape.getSize().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(matrix2);
                break;
            }
            case 4: {
                ArcTransform matrix3 = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f, this.shape.getSize().getWidth(), 0.0f);
                this.graphics.clearItems();
                this.graphics.addItem(matrix3);
                break;
            }
        }
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 clipRect) {
        float angCenter = 0.0f;
        float angRadius = 0.0f;
        float angValues = 0.0f;
        float minDim = Math.min(clipRect.getWidth(), clipRect.getHeight());
        float a1 = 180.0f;
        float a2 = 0.0f;
        // By default the start is 180, the end is 0 and the inset is a quarter of the smaller clip
        // side: a 200 by 100 clip gives 100 * 25000 / 100000 = 25.
        float innerRadius = minDim * 25000.0f / 100000.0f;
        // Once any adjustment exists, indices 0, 1 and 2 are all read, so three entries are
        // needed. Angles are in 60000ths of a degree (5400000 gives 90), and the inset is in
        // 100000ths of the smaller side.
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            a1 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 60000.0f;
            a2 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(1)) / 60000.0f;
            innerRadius = minDim * AngleConverter.toFloat(this.shape.getAdjustments().values.get(2)) / 100000.0f;
        }
        GraphicsPath2 path = new GraphicsPath2();
        float x = this.currentX;
        float y = this.currentY;
        float width = this.shape.getBounds().getWidth();
        float height = this.shape.getBounds().getHeight();
        RectangleF2 arcRect = new RectangleF2(x, y, width, height);
        // An end angle beyond the start angle is swept directly. Any other end angle wraps past 360; the
        // defaults 180 and 0 give 360 - 180 + 0 = 180 degrees.
        if (a2 > a1) {
            path.addArc(arcRect, a1, a2 - a1);
        }
        else {
            path.addArc(arcRect, a1, 360.0f - a1 + a2);
        }
        // The inner arc starts at the outer arc's end angle and sweeps the same amount in reverse,
        // so the outline runs out along one edge and back along the other; with 270 and 90 both
        // sweeps are 180.
        if (a2 > a1) {
            path.addArc(x + innerRadius, y + innerRadius, width - 2.0f * innerRadius, height - 2.0f * innerRadius, a2, -(a2 - a1));
        }
        else {
            path.addArc(x + innerRadius, y + innerRadius, width - 2.0f * innerRadius, height - 2.0f * innerRadius, a2, -(360.0f - a1 + a2));
        }
        path.close();
        return path;
    }

    /**
     * Returns the start point, the end point and the centre of shapeBounds, in that order.
     * Adjusted angles are reduced modulo 360 and lifted into 0 to 360, so -90 becomes 270.
     */
    static PointF2[] computeArcPoints(RectangleF2 shapeBounds, Geometry arcShape) {
        float width = shapeBounds.getWidth();
        float height = shapeBounds.getHeight();
        float xp1 = shapeBounds.getX();
        float yp1 = shapeBounds.getY();
        float xp2 = shapeBounds.getX() + width;
        float yp2 = shapeBounds.getY() + height;
        float xc = xp1 + width / 2.0f;
        float yc = yp1 + height / 2.0f;
        float radiusM2 = Math.min(width, height);
        float valueS2 = 180.0f;
        float valueE2 = 0.0f;
        float value2 = radiusM2 * 0.25f;
        if (arcShape != null && arcShape.getShapeAdjustValues().getCount() > 0) {
            float startAngle = (float)arcShape.getShapeAdjustValues().get(0).getRawValue() / 60000.0f;
            float endAngle = (float)arcShape.getShapeAdjustValues().get(1).getRawValue() / 60000.0f;
            value2 = radiusM2 * (float)arcShape.getShapeAdjustValues().get(2).getValue();
            valueS2 = startAngle % 360.0f;
            valueE2 = endAngle % 360.0f;
            if (valueS2 < 0.0f) {
                valueS2 += 360.0f;
            }
            if (valueE2 < 0.0f) {
                valueE2 += 360.0f;
            }
        }
        PointF2[] arcPoints = new PointF2[3];
        float valueS3 = (float)AngleUtil.toRadians(valueS2);
        float valueE3 = (float)AngleUtil.toRadians(valueE2);
        // These are the squared semi-axes of the ellipse shrunk by value2: a 200 by 100 box with
        // value2 = 25 gives 87.5 squared across and 37.5 squared down.
        float iV2Sqr = (width - value2) * (width - value2) / 4.0f;
        float iV3Sqr = (height - value2) * (height - value2) / 4.0f;
        // On the ray at angle t, the ellipse equation gives a horizontal offset of sqrt(a^2 b^2 /
        // (b^2 + a^2 tan^2 t)). The cosine sets its sign, and angles below 180 give a larger y. In
        // the example, 0 gives (xc + 87.5, yc) and 90 gives about (xc, yc + 37.5).
        float x2 = (float)Math.sqrt(iV2Sqr * iV3Sqr / (iV3Sqr + iV2Sqr * (float)Math.pow(Math.tan(valueS3), 2.0)));
        arcPoints[0] = new PointF2(xc + x2 * (float)((Math.cos(valueS3) > 0.0) ? 1 : -1), yc + x2 * (float)Math.abs(Math.tan(valueS3)) * (float)((valueS2 < 180.0f) ? 1 : -1));
        x2 = (float)Math.sqrt(iV2Sqr * iV3Sqr / (iV3Sqr + iV2Sqr * (float)Math.pow(Math.tan(valueE3), 2.0)));
        arcPoints[1] = new PointF2(xc + x2 * (float)((Math.cos(valueE3) > 0.0) ? 1 : -1), yc + x2 * (float)Math.abs(Math.tan(valueE3)) * (float)((valueE2 < 180.0f) ? 1 : -1));
        arcPoints[2] = new PointF2(xc, yc);
        return arcPoints;
    }
}
