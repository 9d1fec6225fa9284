/*
 * Builds the outline and the text area of a rounded rectangle that may carry a callout pointer.
 * createPath reads two adjust values (ids 327 and 328) from the shape's command list and turns
 * them into a tip offset in 1/21600 units of the bounds. It then either returns a plain rounded
 * rectangle, or picks an edge from the tip's angle and splices a two-line pointer in between the
 * corner arcs. drawText repeats the same adjust and angle logic on the shape's own size, so its
 * text rectangle follows the body shift that createPath applies, then trims that rectangle for
 * border and indent before drawing.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.graphics.rendering.shapes.drawing.core.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.graphics.rendering.shapes.drawing.core.model.geometry.GraphicsPath2;

class RoundedRectangleGeometry extends ShapeBase {

    /**
     * Passes all four arguments unchanged to ShapeBase; the g and shape used below come from that
     * base class.
     */
    RoundedRectangleGeometry(RenderingContext g, float data, float dConner, DrawableShape shape) {
        super(g, data, dConner, shape);
    }

    /**
     * Returns a closed path inside data. When both adjust values are positive and their offsets
     * fit in data, it returns a plain rounded rectangle early. Otherwise it adds a pointer whose
     * tip sits at the adjust offset, shifting the body when the tip lies left of or above it.
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 data) {
        GraphicsPath2 path = new GraphicsPath2();
        // roundSize is the side of the square each corner arc is drawn in, 0.3 of the shorter
        // side; a 200x100 box gives 30, so the corner radius is 15.
        float roundSize = 2f * Math.min(data.getWidth(), data.getHeight()) * 0.15f;
        // These defaults are in 1/21600 units. 1111 gives about 0.051 of the width and 26041 about
        // 1.206 of the height, which puts the default tip just right of the left edge and below
        // the bottom.
        float adjValue = 1111f;
        float adjValue2 = 26041f;

        // These hold absolute offsets from the top-left of data; the sign stays in adjValue and
        // adjValue2 and drives the branch choice below.
        float adjCornerX = 0f;
        float adjCornerY = 0f;

        ArrayList<PathCommand> lst = shape._list.items;
        if (lst.size() > 0) {
            for (PathCommand item : lst) {
                // If an id appears more than once, the last item wins. If only one id is present,
                // the other value keeps its default.
                if (item.getId() == 327) {
                    adjValue = 1f * AngleConverter.toFloat(Integer.valueOf(item.getValue()));
                }

                if (item.getId() == 328) {
                    adjValue2 = 1f * AngleConverter.toFloat(Integer.valueOf(item.getValue()));
                }
            }

            // Adjust values are given in 1/21600 of the shape size
            adjCornerX = Math.abs(data.getWidth() * (adjValue / 21600f));
            // The Math.abs calls drop the sign: adjValue -5400 on a width of 200 gives adjCornerX
            // 50. Negative tips are handled later by moving the body instead.
            adjCornerY = Math.abs(data.getHeight() * (adjValue2 / 21600f));

            // This is the plain case, for example 10800 and 10800, which put the offset at the
            // centre. A zero or negative value, or an offset past the far edge, falls through to
            // the pointer logic.
            if (adjValue > 0 && adjValue2 > 0 && adjCornerX <= data.getWidth() && adjCornerY <= data.getHeight()) {
                // One rc is moved from corner to corner: top-left, top-right, bottom-right,
                // bottom-left. Each corner gets a 90-degree arc, so the outline runs clockwise.
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                path.addArc(rc, 180f, 90f);
                rc.setX(data.getRight() - roundSize);
                path.addArc(rc, 270f, 90f);
                rc.setY(data.getBottom() - roundSize);
                path.addArc(rc, 0f, 90f);
                rc.setX(data.getLeft());
                path.addArc(rc, 90f, 90f);
                path.closeFigure();
                return path;
            }
        } else {
            // With an empty list, the defaults are used as they stand and the plain-rectangle
            // shortcut is never taken.
            adjValue = 1111f;
            adjValue2 = 26041f;
            adjCornerX = data.getWidth() * Math.abs(adjValue / 21600f);
            adjCornerY = data.getHeight() * Math.abs(adjValue2 / 21600f);
        }

        // alpha0 is atan(width/height) in degrees: 45 for a square, about 63.4 for 200x100. The
        // branch limits 90-alpha0, 90+alpha0, 270-alpha0 and 270+alpha0 are built from it.
        float alpha0 = (float) (((Math.atan(data.getWidth() / data.getHeight()) * 180) / Math.PI));
        float beta = 0f;

        // Direction of the adjust point in degrees; selects the edge the pointer is attached to
        if (adjValue > 0 && adjValue2 > 0) {
            // The tip is left of the horizontal centre and below the bottom. The angle is taken
            // from the centre, which gives beta between 90 and 180.
            if (adjCornerX < data.getWidth() / 2 && adjCornerY > data.getHeight()) {
                beta = 90f + (float) ((Math.atan((data.getWidth() / 2 - adjCornerX) / (adjCornerY - data.getHeight() / 2)) * 180) / Math.PI);
            } else if (adjCornerX > data.getWidth() && adjCornerY < data.getHeight() / 2) {
                beta = 360f - (float) ((Math.atan((data.getHeight() / 2 - adjCornerY) / (adjCornerX - data.getWidth() / 2)) * 180) / Math.PI);
            } else {
                // Otherwise the angle of the offset is taken from the top-left corner, between 0
                // and 90. With the defaults on a 100x100 box, the branch above is taken instead:
                // atan(44.86/70.56) is about 32.4, so beta is about 122.4.
                beta = (float) ((Math.atan(adjCornerY / adjCornerX) * 180) / Math.PI);
            }
        } else if (adjValue < 0 && adjValue2 > 0) {
            if (adjCornerY > data.getHeight() / 2) {
                beta = 90f + (float) ((Math.atan((data.getWidth() / 2 + adjCornerX) / (adjCornerY - data.getHeight() / 2)) * 180) / Math.PI);
            } else {
                beta = 180f + (float) ((Math.atan((data.getHeight() / 2 - adjCornerY) / (adjCornerX + data.getWidth() / 2)) * 180) / Math.PI);
            }
        } else if (adjValue < 0 && adjValue2 < 0) {
            // The tip is left of and above the box, which puts beta in 180..270.
            beta = 180f + (float) ((Math.atan((data.getHeight() / 2 + adjCornerY) / (adjCornerX + data.getWidth() / 2)) * 180) / Math.PI);
        } else
        {
            // This is the remaining case: adjValue2 negative or zero, or adjValue zero. Tips right
            // of the centre map into 270..360, and the others into 180..270.
            if (adjCornerX > data.getWidth() / 2) {
                beta = 360f - (float) ((Math.atan((data.getHeight() / 2 + adjCornerY) / (adjCornerX - data.getWidth() / 2)) * 180) / Math.PI);
            } else {
                beta = 180f + (float) ((Math.atan((data.getHeight() / 2 + adjCornerY) / (data.getWidth() / 2 - adjCornerX)) * 180) / Math.PI);
            }
        }

        // points[0] and points[2] are the pointer's base on one edge and points[1] is its tip.
        // Their order follows the clockwise direction the path travels along that edge.
        PointF2[] points = new PointF2[7];

        // Bottom Right
        if (beta >= 0 && beta <= 90 - alpha0) {
            RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
            // The base sits on the right edge at 58% and 83% of the height. The lines come right
            // after the top-right arc, so they are drawn going down that edge.
            points[0] = new PointF2(data.getX() + data.getWidth(), data.getY() + data.getHeight() * 0.58f);
            points[1] = new PointF2(data.getX() + adjCornerX, data.getY() + adjCornerY);
            points[2] = new PointF2(data.getX() + data.getWidth(), data.getY() + data.getHeight() * 0.83f);

            path.addArc(rc, 180f, 90f);
            rc.setX(data.getRight() - roundSize);
            path.addArc(rc, 270f, 90f);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);

            rc.setY(data.getBottom() - roundSize);
            path.addArc(rc, 0f, 90f);
            rc.setX(data.getLeft());
            path.addArc(rc, 90f, 90f);
        } else if (beta > 90 - alpha0 && beta < 90) {
            // Right Bottom
            RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
            // The base sits on the bottom edge, drawn from 83% to 58% of the width, because after
            // the bottom-right arc the path runs leftward.
            points[0] = new PointF2(data.getX() + data.getWidth() * 0.83f, data.getY() + data.getHeight());
            points[1] = new PointF2(data.getX() + adjCornerX, data.getY() + adjCornerY);
            points[2] = new PointF2(data.getX() + data.getWidth() * 0.58f, data.getY() + data.getHeight());

            path.addArc(rc, 180f, 90f);
            rc.setX(data.getRight() - roundSize);
            path.addArc(rc, 270f, 90f);

            rc.setY(data.getBottom() - roundSize);
            path.addArc(rc, 0f, 90f);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);

            rc.setX(data.getLeft());
            path.addArc(rc, 90f, 90f);
        } else if (beta >= 90 && beta <= 90 + alpha0) { // Bottom Left!
            // The tip is left of data. Every arc and both base points move right by adjCornerX, so
            // the tip at the left x of data sits outside the shifted body.
            if (adjValue < 0) {
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                points[0] = new PointF2(adjCornerX + data.getWidth() * 0.42f + data.getX(), data.getY() + data.getHeight());
                points[1] = new PointF2(data.getX(), data.getY() + adjCornerY);
                points[2] = new PointF2(adjCornerX + data.getWidth() * 0.17f + data.getX(), data.getY() + data.getHeight());

                rc.setX(rc.getX() + adjCornerX);
                path.addArc(rc, 180f, 90f);
                rc.setX(data.getRight() - roundSize + adjCornerX);
                path.addArc(rc, 270f, 90f);

                rc.setY(data.getBottom() - roundSize);
                path.addArc(rc, 0f, 90f);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);

                rc.setX(data.getLeft() + adjCornerX);
                path.addArc(rc, 90f, 90f);

            } else {
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                // The default adjust values end up here; on a 100x100 box the base is at x+42 and
                // x+17 on the bottom, and the tip is at (x+5.1, y+120.6).
                points[0] = new PointF2(data.getX() + data.getWidth() * 0.42f, data.getY() + data.getHeight());
                points[1] = new PointF2(data.getX() + adjCornerX, data.getY() + adjCornerY);
                points[2] = new PointF2(data.getX() + data.getWidth() * 0.17f, data.getY() + data.getHeight());

                path.addArc(rc, 180f, 90f);
                rc.setX(data.getRight() - roundSize);
                path.addArc(rc, 270f, 90f);

                rc.setY(data.getBottom() - roundSize);
                path.addArc(rc, 0f, 90f);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);

                rc.setX(data.getLeft());
                path.addArc(rc, 90f, 90f);
            }
        } else if (beta > 90 + alpha0 && beta < 180) { // Left Bottom
            // The body moves right by adjCornerX and the tip is placed at the left x of data,
            // whatever the sign of adjValue. The base runs up the left side from 83% to 58% of the
            // height, added after all four arcs.
            RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
            points[0] = new PointF2(data.getX() + adjCornerX, data.getY() + data.getHeight() * 0.83f);
            points[1] = new PointF2(data.getX(), data.getY() + adjCornerY);
            points[2] = new PointF2(data.getX() + adjCornerX, data.getY() + data.getHeight() * 0.58f);

            rc.setX(rc.getX() + adjCornerX);
            path.addArc(rc, 180f, 90f);
            rc.setX(data.getRight() - roundSize + adjCornerX);
            path.addArc(rc, 270f, 90f);
            rc.setY(data.getBottom() - roundSize);
            path.addArc(rc, 0f, 90f);
            rc.setX(data.getLeft() + adjCornerX);
            path.addArc(rc, 90f, 90f);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
        } else if (beta >= 180 && beta <= 180 + (90f - alpha0)) {
            // Left Top
            if (adjValue2 < 0) {
                // The tip is above and left of data. The body moves by both offsets, the tip lands
                // on the data origin, and the base sits on the shifted left edge at adjCornerY
                // plus 42% and 17% of the height.
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                points[0] = new PointF2(data.getX() + adjCornerX, data.getHeight() * 0.42f + adjCornerY + data.getY());
                points[1] = new PointF2(data.getX(), data.getY());
                points[2] = new PointF2(data.getX() + adjCornerX, data.getHeight() * 0.17f + adjCornerY + data.getY());

                rc.setX(rc.getX() + adjCornerX);
                rc.setY(rc.getY() + adjCornerY);
                path.addArc(rc, 180f, 90f);
                rc.setX(data.getRight() - roundSize + adjCornerX);
                path.addArc(rc, 270f, 90f);

                rc.setY(data.getBottom() - roundSize + adjCornerY);
                path.addArc(rc, 0f, 90f);

                rc.setX(data.getLeft() + adjCornerX);
                path.addArc(rc, 90f, 90f);

                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
            } else {
                // Only x is shifted. The tip is at (x, y+adjCornerY) and the base runs up the left
                // edge from 42% to 17% of the height.
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                points[0] = new PointF2(data.getX() + adjCornerX, data.getY() + data.getHeight() * 0.42f);
                points[1] = new PointF2(data.getX(), data.getY() + adjCornerY);
                points[2] = new PointF2(data.getX() + adjCornerX, data.getY() + data.getHeight() * 0.17f);

                rc.setX(rc.getX() + adjCornerX);

                path.addArc(rc, 180f, 90f);
                rc.setX(data.getRight() - roundSize + adjCornerX);
                path.addArc(rc, 270f, 90f);

                rc.setY(data.getBottom() - roundSize);
                path.addArc(rc, 0f, 90f);

                rc.setX(data.getLeft() + adjCornerX);
                path.addArc(rc, 90f, 90f);

                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
            }

        } else if (beta >= 180 + (90f - alpha0) && beta < 270) {
            // Top Left
            if (adjValue < 0) {
                // The body moves by both offsets and the tip is the data origin. The lines follow
                // the top-left arc directly, because the top edge is the next one traced.
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                points[0] = new PointF2(adjCornerX + data.getWidth() * 0.17f + data.getX(), data.getY() + adjCornerY);
                points[1] = new PointF2(data.getX(), data.getY());
                points[2] = new PointF2(adjCornerX + data.getWidth() * 0.42f + data.getX(), data.getY() + adjCornerY);

                rc.setX(rc.getX() + adjCornerX);
                rc.setY(rc.getY() + adjCornerY);

                path.addArc(rc, 180f, 90f);

                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);

                rc.setX(data.getRight() - roundSize + adjCornerX);
                path.addArc(rc, 270f, 90f);

                rc.setY(data.getBottom() - roundSize + adjCornerY);
                path.addArc(rc, 0f, 90f);

                rc.setX(data.getLeft() + adjCornerX);
                path.addArc(rc, 90f, 90f);

            } else {
                // Only y is shifted, so the tip (x+adjCornerX, y) stands above the body. The base
                // is at 17% and 42% of the width on the lowered top edge.
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                points[0] = new PointF2(data.getX() + data.getWidth() * 0.17f, data.getY() + adjCornerY);
                points[1] = new PointF2(data.getX() + adjCornerX, data.getY());
                points[2] = new PointF2(data.getX() + data.getWidth() * 0.42f, data.getY() + adjCornerY);

                rc.setY(rc.getY() + adjCornerY);

                path.addArc(rc, 180f, 90f);

                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);

                rc.setX(data.getRight() - roundSize);
                path.addArc(rc, 270f, 90f);

                rc.setY(data.getBottom() - roundSize + adjCornerY);
                path.addArc(rc, 0f, 90f);

                rc.setX(data.getLeft());
                path.addArc(rc, 90f, 90f);
            }
        } else // Top right
        if (beta >= 270 && beta <= 270 + alpha0) {
            // The body moves down by adjCornerY, with the tip at (x+adjCornerX, y). The base is on
            // the lowered top edge at 58% and 83% of the width; the else branch below builds the
            // same points.
            if (adjCornerX > data.getWidth()) {
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                points[0] = new PointF2(data.getX() + data.getWidth() * 0.58f, data.getY() + adjCornerY);
                points[1] = new PointF2(data.getX() + adjCornerX, data.getY());
                points[2] = new PointF2(data.getX() + data.getWidth() * 0.83f, data.getY() + adjCornerY);

                rc.setY(rc.getY() + adjCornerY);

                path.addArc(rc, 180f, 90f);

                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);

                rc.setX(data.getRight() - roundSize);
                path.addArc(rc, 270f, 90f);

                rc.setY(data.getBottom() - roundSize + adjCornerY);
                path.addArc(rc, 0f, 90f);
                rc.setX(data.getLeft());
                path.addArc(rc, 90f, 90f);

            } else {
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                points[0] = new PointF2(data.getX() + data.getWidth() * 0.58f, data.getY() + adjCornerY);
                points[1] = new PointF2(data.getX() + adjCornerX, data.getY());
                points[2] = new PointF2(data.getX() + data.getWidth() * 0.83f, data.getY() + adjCornerY);

                rc.setY(rc.getY() + adjCornerY);
                path.addArc(rc, 180f, 90f);

                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);

                rc.setX(data.getRight() - roundSize);
                path.addArc(rc, 270f, 90f);

                rc.setY(data.getBottom() - roundSize + adjCornerY);
                path.addArc(rc, 0f, 90f);
                rc.setX(data.getLeft());
                path.addArc(rc, 90f, 90f);

            }
        } else if (beta >= 270 + alpha0 && beta <= 360) {
            // Top Right
            if (adjValue2 < 0) {
                // The body moves down by adjCornerY and the tip is at (x+adjCornerX, y). The base
                // is on the right edge at adjCornerY plus 17% and 42% of the height, inserted
                // after the top-right arc.
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                float shiftedX = adjCornerX - data.getWidth();
                points[0] = new PointF2(data.getWidth() + data.getX(), adjCornerY + data.getHeight() * 0.17f + data.getY());
                points[1] = new PointF2(data.getX() + adjCornerX, data.getY());
                points[2] = new PointF2(data.getWidth() + data.getX(), 0.42f * data.getHeight() + adjCornerY + data.getY());

                rc.setY(rc.getY() + adjCornerY);
                path.addArc(rc, 180f, 90f);
                rc.setX(data.getRight() - roundSize);
                path.addArc(rc, 270f, 90f);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                rc.setY(data.getBottom() - roundSize + adjCornerY);
                path.addArc(rc, 0f, 90f);

                rc.setX(data.getLeft());
                path.addArc(rc, 90f, 90f);

            } else {
                // There is no shift here: the tip (x+adjCornerX, y+adjCornerY) joins the right
                // edge between 17% and 42% of the height.
                RectangleF2 rc = new RectangleF2(data.getLocation(), new SizeF3(roundSize, roundSize));
                float shiftedX = adjCornerX - data.getWidth();
                points[0] = new PointF2(data.getWidth() + data.getX(), data.getHeight() * 0.17f + data.getY());
                points[1] = new PointF2(data.getX() + adjCornerX, data.getY() + adjCornerY);
                points[2] = new PointF2(data.getWidth() + data.getX(), 0.42f * data.getHeight() + data.getY());
                path.addArc(rc, 180f, 90f);
                rc.setX(data.getRight() - roundSize);
                path.addArc(rc, 270f, 90f);

                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                rc.setY(data.getBottom() - roundSize);
                path.addArc(rc, 0f, 90f);

                rc.setX(data.getLeft());
                path.addArc(rc, 90f, 90f);
            }
        }

        // Closing joins the last arc or pointer line back to the first arc's start.
        path.closeFigure();
        return path;
    }

    @Override
    void drawText() throws Exception {
        // This runs before the lone-newline return, so even text that draws nothing still clears g
        // first.
        g.clearItems();

        float adjCornerX = 0f;
        float adjCornerY = 0f;

        float adjValue = 1111f;
        float adjValue2 = 26041f;

        ArrayList<PathCommand> lst = shape._list.items;

        if (lst.size() > 0) {
            for (PathCommand item : lst) {
                if (item.getId() == 327) {
                    adjValue = 1f * AngleConverter.toFloat(Integer.valueOf(item.getValue()));
                }

                if (item.getId() == 328) {
                    adjValue2 = 1f * AngleConverter.toFloat(Integer.valueOf(item.getValue()));
                }
            }

            // These offsets come from the shape's own width and height, not from a passed
            // rectangle. There is no plain-rectangle shortcut here: in that case beta falls in
            // 0..90 and every matching branch below keeps the shape bounds.
            adjCornerX = Math.abs(shape.getWidth() * (adjValue / 21600f));
            adjCornerY = Math.abs(shape.getHeight() * (adjValue2 / 21600f));
        } else {
            adjValue = 1111f;
            adjValue2 = 26041f;
            adjCornerX = shape.getWidth() * Math.abs(adjValue / 21600f);
            adjCornerY = shape.getHeight() * Math.abs(adjValue2 / 21600f);
        }

        // The limits are the same as in createPath, so each text case lines up with the body shift
        // the outline used for that tip direction.
        float alpha0 = (float) (((Math.atan(shape.getWidth() / shape.getHeight()) * 180) / Math.PI));
        float beta = 0f;

        // Direction of the adjust point in degrees; selects the edge the pointer is attached to
        if (adjValue > 0 && adjValue2 > 0) {
            if (adjCornerX < shape.getWidth() / 2 && adjCornerY > shape.getHeight()) {
                beta = 90f + (float) ((Math.atan((shape.getWidth() / 2 - adjCornerX) / (adjCornerY - shape.getHeight() / 2)) * 180) / Math.PI);
            } else if (adjCornerX > shape.getWidth() && adjCornerY < shape.getHeight() / 2) {
                beta = 360f - (float) ((Math.atan((shape.getHeight() / 2 - adjCornerY) / (adjCornerX - shape.getWidth() / 2)) * 180) / Math.PI);
            } else {
                beta = (float) ((Math.atan(adjCornerY / adjCornerX) * 180) / Math.PI);
            }
        } else if (adjValue < 0 && adjValue2 > 0) {
            if (adjCornerY > shape.getHeight() / 2) {
                beta = 90f + (float) ((Math.atan((shape.getWidth() / 2 + adjCornerX) / (adjCornerY - shape.getHeight() / 2)) * 180) / Math.PI);
            } else {
                beta = 180f + (float) ((Math.atan((shape.getHeight() / 2 - adjCornerY) / (adjCornerX + shape.getWidth() / 2)) * 180) / Math.PI);
            }
        } else if (adjValue < 0 && adjValue2 < 0) {
            beta = 180f + (float) ((Math.atan((shape.getHeight() / 2 + adjCornerY) / (adjCornerX + shape.getWidth() / 2)) * 180) / Math.PI);
        } else
        {
            if (adjCornerX > shape.getWidth() / 2) {
                beta = 360f - (float) ((Math.atan((shape.getHeight() / 2 + adjCornerY) / (adjCornerX - shape.getWidth() / 2)) * 180) / Math.PI);
            } else {
                beta = 180f + (float) ((Math.atan((shape.getHeight() / 2 + adjCornerY) / (shape.getWidth() / 2 - adjCornerX)) * 180) / Math.PI);
            }
        }

        // Bottom Right
        RectangleF2 rc = new RectangleF2();
        if (beta >= 0 && beta <= 90 - alpha0) {
            // The body is not shifted for pointers on the right or bottom edge, so the text uses
            // the bounds as they are.
            rc = shape.getBounds();
        } else if (beta >= 90 - alpha0 && beta < 90) {
            // Right Bottom
            rc = shape.getBounds(); // Right Bottom Text
        } else if (beta >= 90 && beta <= 90 + alpha0) {
            // A negative adjValue moved the body right by adjCornerX in createPath, so the text
            // box moves by the same amount.
            if (adjValue < 0) {
                // Bottom Left
                rc = new RectangleF2(shape.getX() + adjCornerX, shape.getY(), shape.getBounds().getWidth(), shape.getBounds().getHeight());
            } else {
                // Bottom right
                rc = shape.getBounds();
            }
        } else if (beta >= 90 + alpha0 && beta < 180) {
            // Left Bottom
            rc = new RectangleF2(shape.getX() + adjCornerX, shape.getY(), shape.getBounds().getWidth(), shape.getBounds().getHeight());
        } else if (beta >= 180 && beta <= 180 + (90f - alpha0)) {
            // This mirrors the two Left Top outlines: shift both x and y when adjValue2 is
            // negative, otherwise x only.
            if (adjValue2 < 0) {
                // Left Top
                rc = new RectangleF2(shape.getX() + adjCornerX, shape.getY() + adjCornerY, shape.getBounds().getWidth(), shape.getBounds().getHeight());
            } else {
                // Left Bottom
                rc = new RectangleF2(shape.getX() + adjCornerX, shape.getY(), shape.getBounds().getWidth(), shape.getBounds().getHeight());
            }
        } else if (beta >= 180 + (90f - alpha0) && beta < 270) {
            // This matches the Top Left outlines: both offsets when adjValue is negative,
            // otherwise only the downward shift.
            if (adjValue < 0) {
                rc = new RectangleF2(shape.getX() + adjCornerX, shape.getY() + adjCornerY, shape.getBounds().getWidth(), shape.getBounds().getHeight());
            } else {
                rc = new RectangleF2(shape.getX(), shape.getY() + adjCornerY, shape.getBounds().getWidth(), shape.getBounds().getHeight());
            }
            // Top Left
        } else if (beta >= 270 && beta <= 270 + alpha0) {
            // Top right
            rc = new RectangleF2(shape.getX(), shape.getY() + adjCornerY, shape.getBounds().getWidth(), shape.getBounds().getHeight());
        } else if (beta >= 270 + alpha0 && beta <= 360) {
            // Top Right
            if (adjValue2 < 0) {
                adjCornerX = adjCornerX;
                rc = new RectangleF2(shape.getX(), shape.getY() + adjCornerY, shape.getBounds().getWidth(), shape.getBounds().getHeight());
            } else {
                adjCornerX = adjCornerX;
                rc = shape.getBounds();
            }
        }

        // tb refers to the same object as rc, so inflate and the setters below change rc too. A
        // border width of 4 inflates by -2 in each direction.
        RectangleF2 tb = rc;
        if (!shape.getBorder().isEmpty()) {
            tb.inflate(-(shape.getBorder().getWidth() / 2), -(shape.getBorder().getWidth() / 2));
        }

        // The indent is derived from the font size through GeometryUtil.divideByFour. The int
        // casts mean a margin below 1, such as 0.5, counts as zero and still gets the indent.
        float indent = GeometryUtil.divideByFour(shape.getFont().getSize());
        // Alignments 7 and 9 push the left side in by the indent when no left margin is set; 0 and
        // 8 shorten the width when no right margin is set.
        if (shape.getTextAlignment() == 7 || shape.getTextAlignment() == 9) {
            if ((int) shape.getTextMargins().getLeft() == 0) {
                tb.setX(tb.getX() + indent);
            }
        } else if (shape.getTextAlignment() == 0 || shape.getTextAlignment() == 8) {
            int txt = (int) shape.getTextMargins().getRight();
            if (txt == 0) {
                tb.setWidth(tb.getWidth() - indent);
            }
        }

        // A text of exactly one newline draws nothing.
        if (shape.getText().equals("\n")) {
            return;
        }

        // The text is drawn into the trimmed box with the shape's own format, font, brush,
        // alignment and options.
        GeometryUtil.drawTextInShape(g,
                shape,
                tb,
                shape.getText(),
                shape.getTextFormat(), shape.getFont(),
                shape.getTextBrush(),
                shape.getTextAlignment(),
                shape.getTextOptions());
    }

}
