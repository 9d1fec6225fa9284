/*
 * Draws a fixed 28-point star outline scaled into the given bounding box, with no adjust values or
 * orientation to read. createPath maps each stored fraction pair onto the box and hands all the
 * points to a GraphicsPath2 in one call, so the star stretches with the box's aspect ratio.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.paths.GraphicsPath2;

class Star28Shape extends ShapeBase {
    Star28Shape(RenderingContext context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 boundingBox) {

        float x = boundingBox.getX();
        float y = boundingBox.getY();
        float width = boundingBox.getWidth();
        float height = boundingBox.getHeight();

        // Each point is x + fx*width, y + fy*height. The fractions reach 0 and 1 on both axes, so
        // the outline touches all four sides of the box; on a 200-wide box, for example, the first
        // point sits 0.0557*200 = 11.14 in from the left edge.
        PointF2[] points = new PointF2[]{
                new PointF2(x + (0.0557f * width), y + (0.3832f * height)),
                new PointF2(x + (0.2516f * width), y + (0.3641f * height)),
                new PointF2(x + (0.2103f * width), y + (0.1712f * height)),
                new PointF2(x + (0.3979f * width), y + (0.2962f * height)),
                new PointF2(x + (0.4516f * width), y + (0.0898f * height)),
                new PointF2(x + (0.5320f * width), y + (0.2038f * height)),
                new PointF2(x + (0.6866f * width), y + (0.0f * height)),
                new PointF2(x + (0.6742f * width), y + (0.2690f * height)),
                new PointF2(x + (0.8351f * width), y + (0.1495f * height)),
                new PointF2(x + (0.7588f * width), y + (0.3044f * height)),
                new PointF2(x + (1.0000f * width), y + (0.3098f * height)),
                new PointF2(x + (0.7876f * width), y + (0.4375f * height)),
                new PointF2(x + (0.8474f * width), y + (0.5245f * height)),
                new PointF2(x + (0.7588f * width), y + (0.5734f * height)),
                new PointF2(x + (0.8742f * width), y + (0.7228f * height)),
                new PointF2(x + (0.6784f * width), y + (0.6658f * height)),
                new PointF2(x + (0.6928f * width), y + (0.8043f * height)),
                new PointF2(x + (0.5649f * width), y + (0.7391f * height)),
                new PointF2(x + (0.5402f * width), y + (0.8750f * height)),
                new PointF2(x + (0.4598f * width), y + (0.8043f * height)),
                new PointF2(x + (0.4062f * width), y + (0.9130f * height)),
                new PointF2(x + (0.3505f * width), y + (0.8397f * height)),
                new PointF2(x + (0.2287f * width), y + (1.0000f * height)),
                new PointF2(x + (0.2247f * width), y + (0.8451f * height)),
                new PointF2(x + (0.0619f * width), y + (0.8261f * height)),
                new PointF2(x + (0.1567f * width), y + (0.7120f * height)),
                new PointF2(x + (0.0000f * width), y + (0.5978f * height)),
                new PointF2(x + (0.1835f * width), y + (0.5380f * height))
        };


        GraphicsPath2 path = new GraphicsPath2();
        // The points go in as one array in the order listed, which is the order the outline is
        // walked, so reordering entries would make its edges cross.
        path.addPoints(points);

        return path;

    }

}
