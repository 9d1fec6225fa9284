/*
 * Draws a dimension line between point1 and point2, with its end markers and two guide lines. It
 * places the measurement text by writing a rotation and a translation into the renderer's saved
 * transform. renderContent2 only hides the object. All drawing happens in afterRender, which makes
 * the object visible again before handing on to the base class.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMeasure;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.RenderState;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.OdGraphicsUtil;

public class MeasureRenderer extends StyledObjectRenderer2 {
    @Override
    protected void renderContent2(RenderState state, OdObject odObject) {
        // The object is hidden during the normal content pass, and afterRender turns visibility
        // back on.
        state.setVisible(false);
    }

    @Override
    protected void afterRender(RenderState state, OdObject odObject) {
        OdMeasure shape = TypeHelper.cast(odObject, OdMeasure.class);
        if (shape == null)
            return;

        float measureAngle = 90f - OdGraphicsUtil.angleBetween(shape.getPoint3(), shape.getPoint4());
        PointF measureOrigin = shape.getPoint1();

        // The test holds for angles above 0 and below 225. In that range the text is turned by 180
        // and its origin moves to point2; for example, angleBetween of 30 gives 60, which becomes
        // 240.
        if (measureAngle > 0 && measureAngle - 90f < 135f) {
            measureAngle += 180f;
            shape.getPoint2().CloneTo(measureOrigin);
        }

        DocumentRenderer renderer = state.getRenderer();

        /// remember the text rotation and origin in the saved transform
        renderer.getSavedTransform().setRotateAngle(measureAngle);

        // Converts degrees to radians for the trigonometry below.
        float angleRad = measureAngle * ((float) Math.PI / 180f);

        // The text origin is pushed out along the text angle by twice the font height.
        renderer.getSavedTransform().setTranslateX(measureOrigin.getX() +
                (shape.getStyle().getFont().getHeight() * 2) * (float) MathUtils.cos(angleRad));
        renderer.getSavedTransform().setTranslateY(measureOrigin.getY() -
                (shape.getStyle().getFont().getHeight() * 2) * (float) MathUtils.sin(angleRad));

        // Falls back to a fixed default when the style gives a line distance of zero.
        float distance = shape.getStyle().getMeasureLineDistance() != 0 ? shape.getStyle().getMeasureLineDistance() : 512.2f / 10f;
        float lineLength = OdGraphicsUtil.distanceBetween(shape.getPoint1(), shape.getPoint2());

        float distAngle = 180f - OdGraphicsUtil.angleBetween(shape.getPoint1(), shape.getPoint2());
        // When the measured length is shorter than the width held in state.getSize(), the
        // dimension line is extended. It starts d1 plus that width before point1 and ends d2 past
        // point2, the marker angles are swapped compared with the other branch, and the text
        // origin shifts along the line.
        if (lineLength < state.getSize().getWidth()) {
            float d1 = 20f;
            float d2 = 25f;

            PointF distPoint1 = new PointF();
            PointF distPoint2 = new PointF();

            float d1total = d1 + state.getSize().getWidth();
            float distAngleRad = distAngle * ((float) Math.PI / 180f);
            float cosA = (float) MathUtils.cos(distAngleRad);
            float sinA = (float) MathUtils.sin(distAngleRad);

            distPoint1.setX(shape.getPoint1().getX() - d1total * cosA);
            distPoint1.setY(shape.getPoint1().getY() + d1total * sinA);

            distPoint2.setX(shape.getPoint2().getX() + d2 * cosA);
            distPoint2.setY(shape.getPoint2().getY() - d2 * sinA);

            renderer.addLine(distPoint1, distPoint2);

            OdGraphicsUtil.drawMarker(state, distAngle, shape.getPoint1(), shape.getStyle().getStartMarker(), 1f);
            OdGraphicsUtil.drawMarker(state, distAngle + 180f, shape.getPoint2(), shape.getStyle().getEndMarker(), 1f);

            // Each axis shifts by d1total when its cosine or sine is non-negative, and by the
            // measured length otherwise.
            renderer.getSavedTransform().setTranslateX(renderer.getSavedTransform().getTranslateX() - (cosA >= 0 ? d1total : lineLength) * cosA);
            renderer.getSavedTransform().setTranslateY(renderer.getSavedTransform().getTranslateY() + (sinA >= 0 ? d1total : lineLength) * sinA);
        } else {
            renderer.addLine(shape.getPoint1(), shape.getPoint2());

            OdGraphicsUtil.drawMarker(state, distAngle - 180f, shape.getPoint1(), shape.getStyle().getStartMarker(), 1f);
            OdGraphicsUtil.drawMarker(state, distAngle, shape.getPoint2(), shape.getStyle().getEndMarker(), 1f);
        }

        // The guide angle is 90 minus distAngle, which is perpendicular to the dimension-line
        // direction used above. Each guide runs from a fixed length on one side of its endpoint to
        // the line distance plus its style guide length on the other side.
        float angle = 90f - distAngle;
        float length = distance + shape.getStyle().getStartGuide();
        float length2 = 11.820001f;
        float length3 = distance + shape.getStyle().getEndGuide();

        float aRad = angle * ((float) Math.PI / 180f);
        float cosA = (float) MathUtils.cos(aRad);
        float sinA = (float) MathUtils.sin(aRad);

        PointF gp11 = new PointF(shape.getPoint1().getX() + length * cosA, shape.getPoint1().getY() + length * sinA);
        PointF gp12 = new PointF(shape.getPoint1().getX() - length2 * cosA, shape.getPoint1().getY() - length2 * sinA);

        PointF gp21 = new PointF(shape.getPoint2().getX() + length3 * cosA, shape.getPoint2().getY() + length3 * sinA);
        PointF gp22 = new PointF(shape.getPoint2().getX() - length2 * cosA, shape.getPoint2().getY() - length2 * sinA);

        renderer.addLine(gp12, gp11);
        renderer.addLine(gp22, gp21);

        state.setVisible(true);
        super.afterRender(state, odObject);
    }
}
