/*
 * Draws a shape built from five separate outline parts: a rounded centre band, two notched end
 * pieces and two small fold pieces. The constructor may replace the graphics transform with a flip
 * or a half turn, chosen by the shape's draw mode. paint builds every part with buildPath and
 * fills each one. It then strokes each one and draws the text last. Each buildPath call first
 * recomputes the two offset fields from shape.textLayout.values, then lays out one part from them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.cells.model.platform.common.AngleConverter;
import com.belvovio.signature.internal.office.cells.model.platform.common.drawing.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.cells.model.platform.common.drawing.geometry.ArcTransform;
import com.belvovio.signature.internal.office.cells.model.platform.common.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

/**
 * Represents bracket pair shapes.
 */
class BracketShape extends ShapeBase {
    /**
     * Horizontal measure used to place the band. buildPath overwrites it on every call before
     * reading it, so no value carries from one call to the next.
     */
    private float sideOffset = 0;
    /**
     * Vertical measure, equal to the band's depth. Like sideOffset, buildPath recomputes it on
     * every call.
     */
    private float topOffset = 0;

    /**
     * Initializes a new instance of the {@link BracketShape} class.
     *
     * @param context  The graphics.
     * @param parentX  The parent x.
     * @param parentY  The parent y.
     * @param drawable The shape.
     */
    BracketShape(RenderingContext context, float parentX, float parentY, DrawableShape drawable) {
        super(context, parentX, parentY, drawable);
        // apply the transform matching the draw mode
        switch (shape.drawMode) {
            // Only modes 1, 3 and 4 replace the transform; any other mode keeps whatever items the
            // base constructor left in graphics.
            case 1: {
                // flip vertically
                ArcTransform translate =
                        new ArcTransform(1, 0, 0, -1, 0, shape.getRenderBounds().getHeight());
                // Clearing first makes the flip replace earlier items rather than stack on them.
                // The matrix sends y to h - y, so with a height of 80 a point at y = 10 lands at
                // 70, inside the same render bounds.
                graphics.clearItems();
                graphics.addItem(translate);
                break;
            }
            case 3: {
                // rotate 180
                ArcTransform translate = new ArcTransform(
                        -1,
                        0,
                        0,
                        -1,
                        shape.getRenderBounds().getWidth(),
                        shape.getRenderBounds().getHeight());
                // The matrix sends (x, y) to (w - x, h - y); with 200 by 80 bounds, the point (10,
                // 10) lands at (190, 70).
                graphics.clearItems();
                graphics.addItem(translate);
                break;
            }
            case 4: {
                // flip horizontally
                ArcTransform translate = new ArcTransform(-1, 0, 0, 1, shape.getRenderBounds().getWidth(), 0);
                graphics.clearItems();
                graphics.addItem(translate);
                break;
            }
        }
    }

    /**
     * Paints this instance.
     *
     * @throws Exception the exception
     */
    @Override
    void paint() throws Exception {
        // These four values are the same origin and size passed to every buildPath call below.
        float left = shape.getX();
        float top = shape.getY();
        float width = shape.getWidth();
        float height = shape.getHeight();
        RectangleF2 bounds = new RectangleF2(left, top, width, height);
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(bounds);
        GeometryUtil.createFillBrush(shape.getLineFormat(), path);
        Pen2 pen = GeometryUtil.createLinePen(shape.getFillFormat());
        // Parts 0 to 4 are built in order; from here on, path holds part 0.
        path = buildPath(left, top, width, height, 0);
        Brush2 brush1 = GeometryUtil.createFillBrush(shape.getLineFormat(), path);
        GraphicsPath2 path2 = buildPath(left, top, width, height, 1);
        Brush2 brush2 = GeometryUtil.createFillBrush(shape.getLineFormat(), path2);
        GraphicsPath2 path3 = buildPath(left, top, width, height, 2);
        Brush2 brush3 = GeometryUtil.createFillBrush(shape.getLineFormat(), path3);
        GraphicsPath2 path4 = buildPath(left, top, width, height, 3);
        // The two fold parts, 3 and 4, get their brushes from createFillBrushScaled with 0.8f and
        // 0.0f, while parts 0 to 2 use the plain createFillBrush.
        Brush2 brush4 = GeometryUtil.createFillBrushScaled(shape.getLineFormat(), path4, 0.8f, 0.0f);
        GraphicsPath2 path5 = buildPath(left, top, width, height, 4);
        Brush2 brush5 = GeometryUtil.createFillBrushScaled(shape.getLineFormat(), path5, 0.8f, 0.0f);
        // draw with fill outline
        if (!shape.getLineFormat().isNone()) {
            // Fills run part by part before any pen stroke, so the outlines sit above every fill
            // and later parts cover earlier ones where they overlap.
            graphics.drawTextPath(brush1, path);
            graphics.drawTextPath(brush2, path2);
            graphics.drawTextPath(brush3, path3);
            graphics.drawTextPath(brush4, path4);
            graphics.drawTextPath(brush5, path5);
        }
        // draw with line outline
        if (!shape.getFillFormat().isNone()) {
            // Strokes run only when the fill format is not none, and all use the single pen built
            // earlier from getFillFormat.
            graphics.drawPath(pen, path);
            graphics.drawPath(pen, path2);
            graphics.drawPath(pen, path3);
            graphics.drawPath(pen, path4);
            graphics.drawPath(pen, path5);
        }

        // Text is drawn after both passes, so it sits above the fills and outlines.
        super.drawText();
    }


    /// <param name="left">      The left.</param>
    /// <param name="top">       The top.</param>
    /// <param name="width">     The width.</param>
    /// <param name="height">    The height.</param>
    /// <param name="pathCount"> Which part of the shape to build (0 to 4).</param>
    /// <returns>GraphicsPath.</returns>
    GraphicsPath2 buildPath(float left, float top, float width, float height, int pathCount) {
        GraphicsPath2 path = new GraphicsPath2();
        // With two values, the first sets topOffset and the second sets sideOffset. Each raw value
        // is converted through AngleConverter.toFloat and scaled against 21600.
        if (shape.textLayout.values.size() == 2) {
            // For example, a height of 100 and a first value of 10800 give a topOffset of 100 *
            // 10800 / 21600 = 50.
            topOffset = shape.getHeight()
                    * AngleConverter.toFloat(((ShapeProperty) shape.textLayout.values.get(0)).getValue())
                    / 21600;
            // Larger values give a smaller offset: with a width of 300, a value of 0 gives 100 and
            // a value of 21600 gives 0.
            sideOffset = shape.getWidth()
                    / 3
                    * AngleConverter.toFloat(21600f - ((ShapeProperty) shape.textLayout.values.get(1)).getValue())
                    / 21600;
        } else if (shape.textLayout.values.size() == 1) {
            // With a single value, id 327 sets topOffset and id 328 sets sideOffset. The offset
            // not chosen falls back to its default, and any other id leaves both at their
            // defaults.
            if (((ShapeProperty) shape.textLayout.values.get(0)).getId() == 327) {
                topOffset = shape.getHeight()
                        * AngleConverter.toFloat(((ShapeProperty) shape.textLayout.values.get(0)).getValue())
                        / 21600;

            } else {
                // Default depth: with a height of 100 this is 100 * 5452 / 21600, about 25.24.
                topOffset = shape.getHeight() * 5452 / 21600f;
            }
            if (((ShapeProperty) shape.textLayout.values.get(0)).getId() == 328) {
                sideOffset = shape.getWidth()
                        / 3
                        * AngleConverter.toFloat(21600f - ((ShapeProperty) shape.textLayout.values.get(0)).getValue())
                        / 21600;
            } else {
                // Default side measure: with a width of 300 this is 100 * 18753 / 21600, about
                // 86.82.
                sideOffset = shape.getWidth() / 3 * 18753 / 21600f;
            }
        } else {
            // Reached when there are no values or more than two.
            topOffset = shape.getHeight() * 5452 / 21600f;
            sideOffset = shape.getWidth() / 3 * 18753 / 21600f;
        }
        // bzx is the gap from the left edge to the band's side, and height2 works out to equal
        // topOffset. With a 300 by 100 shape and defaults, bzx is about 63.18, bzy about 74.76 and
        // height2 about 25.24.
        float bzx = width / 2 - sideOffset;
        float bzy = height - topOffset;
        float height2 = height - bzy;
        // The corner arcs are .0555 * width wide and height2 / 2 tall. The straight edges start
        // .0277 * width in, half an arc's width, so they meet each arc at its end.
        if (pathCount == 0) {
            path.addArc(left + bzx, top + bzy, .0555f * width, height2 / 2, 180, 90);
            path.addLine(left + bzx + .0277f * width, top + bzy, left + width - .0277f * width - bzx, top + bzy);
            path.addArc(left + width - .0555f * width - bzx, top + bzy, .0555f * width, height2 / 2, -90, 90);
            // startFigure keeps the band's lower edge as its own figure, separate from the open
            // run of right side, top and left side.
            path.startFigure();
            path.addLine(left + width - bzx, top + height - (3 * height2 / 4), left + width - bzx, top + height2 / 4);
            path.addArc(left + width - .0555f * width - bzx, top, .0555f * width, height2 / 2, 0, -90);
            path.addLine(left + width - bzx - .0277f * width, top, left + bzx + .0277f * width, top);
            path.addArc(left + bzx, top, .0555f * width, height2 / 2, 270, -90);
            path.addLine(left + bzx, top + height2 / 4, left + bzx, top + height - (3 * height2 / 4));
        } else if (pathCount == 1) {
            // Left end piece, from x = left to the band's side between y = height2 and the bottom.
            // It has an inward notch point at .125 * width.
            path.addLine(left, top + height2, left + bzx, top + height2);
            path.addLine(left + bzx, top + height2, left + bzx,top + height - (3 * height2 / 4));
            path.addArc(left + bzx, top + bzy, .0555f * width, height2 / 2, 180, -90);
            path.addLine(left + bzx + .0277f * width, top + height - height2 / 2, left + bzx + .1f * width, top + height - height2 / 2);
            path.addArc(left + bzx + .0722f * width, top + bzy + height2 / 2, .0555f * width, height2 / 2, 270, 180);
            path.addLine(left, top + height, left + .125f * width, top + height2 + bzy / 2);
            path.addLine(left + .125f * width, top + height2 + bzy / 2, left, top + height2);
            // closeFigure joins the last point back to the piece's start at (left, top + height2).
            path.closeFigure();
        } else if (pathCount == 2) {
            // Right end piece, the mirror of part 1 about the vertical centre, with its notch
            // point at .875 * width.
            path.addLine(left + width, top + height2, left + width - bzx, top + height2);
            path.addLine(left + width - bzx, top + height2, left + width - bzx, top + height - (3 * height2 / 4));
            path.addArc(left + width - .0555f * width - bzx, top + bzy, .0555f * width, height2 / 2, 0, 90);
            path.addArc(left + width - bzx - .1277f * width, top + bzy + height2 / 2, .0555f * width, height2 / 2, 270, -180);
            path.addLine(left + width, top + height, left + .875f * width, top + height2 + bzy / 2);
            path.addLine(left + .875f * width, top + height2 + bzy / 2, left + width, top + height2);
            path.closeFigure();
        } else if (pathCount == 3) {
            // Left fold piece: two arcs near the band's lower left corner, then a separate figure
            // of one vertical and one horizontal line at .1277 * width past bzx.
            path.addArc(left + bzx, top + bzy, .0555f * width, height2 / 2, 270, -180);
            path.addArc(left + bzx + .0722f * width, top + bzy + height2 / 2, .0555f * width, height2 / 2, 270, 90);
            path.startFigure();
            path.addLine(left + bzx + .1277f * width, top + height - height2 / 4, left + bzx + .1277f * width, top + bzy);
            path.addLine(left + bzx + .1277f * width, top + bzy, left + bzx + .0277f * width, top + bzy);
        } else {
            // Right fold piece, mirroring part 3. Any pathCount outside 0 to 3, such as 7, also
            // builds this part.
            path.addArc(left + width - .0555f * width - bzx, top + bzy, .0555f * width, height2 / 2, 270, 180);
            path.addArc(left + width - bzx - .1277f * width, top + bzy + height2 / 2, .0555f * width, height2 / 2, 270, -90);
            path.startFigure();
            path.addLine(left + width - bzx - .1277f * width, top + height - height2 / 4, left + width - bzx - .1277f * width, top + bzy);
            path.addLine(left + width - bzx - .1277f * width, top + bzy, left + width - bzx - .0277f * width, top + bzy);
        }
        return path;
    }
}
