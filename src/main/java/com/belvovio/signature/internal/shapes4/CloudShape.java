/*
 * Builds the outline of a cloud from eleven elliptical arcs and reports the inner rectangle where
 * text goes. Each arc's ellipse sits at fixed fractions of the bounding rectangle, and those
 * ellipses are the same in every case. Only the start angles and sweeps change: one set is used
 * when the box is wider than tall, another otherwise. Each set also comes in two variants chosen
 * by the alternateShape flag. drawShapeBody sets that flag only while the superclass draws the
 * body, so any createGeometry call made during that drawing builds one connected figure, and calls
 * made at other times build separate open arcs.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.formats.impl.spreadsheet.platform.system.drawing.drawing2d.GraphicsPath2;

class CloudShape extends ShapeTextRenderer3 {
    /**
     * Selects between the joined-arc variant (true) and the separate-figure variant (false). It is
     * true only while drawShapeBody is running and false at every other time.
     */
    private boolean alternateShape = false;

    /**
     * Passes all arguments straight to the superclass and adds no setup of its own.
     */
    CloudShape(RenderContext3 renderContext3, float x, float y, ShapeProperties4 shapeProperties4) throws Exception {
        super(renderContext3, x, y, shapeProperties4);
    }

    /**
     * Each addArc call takes the ellipse's left, top, width and height as fractions of the bounds,
     * then a start angle and a sweep in degrees. For bounds at (0,0) of size 200x100, the first
     * ellipse sits at (17.6, 9.7) and measures 63.6 by 44.5. Because every position is scaled by
     * width or height, the cloud stretches with its box.
     */
    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        // A square box, where width equals height, goes to the tall branch.
        if (width > height) {
            if (this.alternateShape) {
                // No startFigure separates these arcs, so all eleven stay in one figure. They are
                // added in order round the cloud, starting at the left and going over the top,
                // down the right and back along the bottom.
                graphicsPath2.addArc(x + (0.088f * width), y + (0.097f * height), 0.318f * width, 0.445f * height, 175.0f, 130.0f);
                graphicsPath2.addArc(x + (0.307f * width), y + (0.034f * height), 0.25f * width, 0.371f * height, 205.0f, 115.0f);
                graphicsPath2.addArc(x + (0.503f * width), y + (0.008f * height), 0.212f * width, 0.329f * height, 210.0f, 113.0f);
                graphicsPath2.addArc(x + (0.65f * width), y + (0.005f * height), 0.245f * width, 0.4f * height, 230.0f, 112.0f);
                graphicsPath2.addArc(x + (0.736f * width), y + (0.132f * height), 0.243f * width, 0.329f * height, 290.0f, 87.0f);
                graphicsPath2.addArc(x + (0.7f * width), y + (0.281f * height), 0.3f * width, 0.426f * height, 330.0f, 110.0f);
                graphicsPath2.addArc(x + (0.597f * width), y + (0.511f * height), 0.271f * width, 0.374f * height, 0.0f, 125.0f);
                graphicsPath2.addArc(x + (0.356f * width), y + (0.61f * height), 0.313f * width, 0.396f * height, 15.0f, 140.0f);
                graphicsPath2.addArc(x + (0.127f * width), y + (0.555f * height), 0.32f * width, 0.392f * height, 45.0f, 120.0f);
                graphicsPath2.addArc(x + (0.021f * width), y + (0.563f * height), 0.192f * width, 0.264f * height, 72.0f, 145.0f);
                graphicsPath2.addArc(x + (0.003f * width), y + (0.34f * height), 0.21f * width, 0.275f * height, 135.0f, 120.0f);
            } else {
                // Each startFigure ends the current figure, so the next arc is not joined to the
                // one before and each bump is its own open stroke. Most sweeps here are wider than
                // in the joined set above (for example 170/150 against 175/130).
                graphicsPath2.addArc(x + (0.088f * width), y + (0.097f * height), 0.318f * width, 0.445f * height, 170.0f, 150.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.307f * width), y + (0.034f * height), 0.25f * width, 0.371f * height, 205.0f, 115.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.503f * width), y + (0.008f * height), 0.212f * width, 0.329f * height, 200.0f, 120.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.65f * width), y + (0.005f * height), 0.245f * width, 0.4f * height, 210.0f, 137.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.736f * width), y + (0.132f * height), 0.243f * width, 0.329f * height, 290.0f, 110.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.7f * width), y + (0.281f * height), 0.3f * width, 0.426f * height, 330.0f, 110.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.597f * width), y + (0.511f * height), 0.271f * width, 0.374f * height, 303.0f, 185.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.356f * width), y + (0.61f * height), 0.313f * width, 0.396f * height, 0.0f, 168.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.127f * width), y + (0.555f * height), 0.32f * width, 0.392f * height, 45.0f, 120.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.021f * width), y + (0.563f * height), 0.192f * width, 0.264f * height, 55.0f, 160.0f);
                graphicsPath2.startFigure();
                graphicsPath2.addArc(x + (0.003f * width), y + (0.34f * height), 0.21f * width, 0.275f * height, 90.0f, 172.0f);
            }
        } else if (this.alternateShape) {
            graphicsPath2.addArc(x + (0.088f * width), y + (0.097f * height), 0.318f * width, 0.445f * height, 170.0f, 120.0f);
            graphicsPath2.addArc(x + (0.307f * width), y + (0.034f * height), 0.25f * width, 0.371f * height, 227.0f, 65.0f);
            graphicsPath2.addArc(x + (0.503f * width), y + (0.008f * height), 0.212f * width, 0.329f * height, 225.0f, 75.0f);
            graphicsPath2.addArc(x + (0.65f * width), y + (0.005f * height), 0.245f * width, 0.4f * height, 240.0f, 95.0f);
            graphicsPath2.addArc(x + (0.736f * width), y + (0.132f * height), 0.243f * width, 0.329f * height, 280.0f, 130.0f);
            graphicsPath2.addArc(x + (0.7f * width), y + (0.281f * height), 0.3f * width, 0.426f * height, 312.0f, 125.0f);
            graphicsPath2.addArc(x + (0.597f * width), y + (0.511f * height), 0.271f * width, 0.374f * height, 0.0f, 110.0f);
            graphicsPath2.addArc(x + (0.356f * width), y + (0.61f * height), 0.313f * width, 0.396f * height, 20.0f, 117.0f);
            graphicsPath2.addArc(x + (0.127f * width), y + (0.555f * height), 0.32f * width, 0.392f * height, 62.0f, 83.0f);
            graphicsPath2.addArc(x + (0.021f * width), y + (0.563f * height), 0.192f * width, 0.264f * height, 72.0f, 167.0f);
            graphicsPath2.addArc(x + (0.003f * width), y + (0.34f * height), 0.21f * width, 0.275f * height, 110.0f, 152.0f);
        } else {
            // This is the tall-box separate-figure variant; it has the same structure as the wide
            // one, using this branch's angles.
            graphicsPath2.addArc(x + (0.088f * width), y + (0.097f * height), 0.318f * width, 0.445f * height, 160.0f, 140.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.307f * width), y + (0.034f * height), 0.25f * width, 0.371f * height, 222.0f, 81.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.503f * width), y + (0.008f * height), 0.212f * width, 0.329f * height, 210.0f, 93.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.65f * width), y + (0.005f * height), 0.245f * width, 0.4f * height, 230.0f, 110.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.736f * width), y + (0.132f * height), 0.243f * width, 0.329f * height, 280.0f, 140.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.7f * width), y + (0.281f * height), 0.3f * width, 0.426f * height, 310.0f, 135.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.597f * width), y + (0.511f * height), 0.271f * width, 0.374f * height, 290.0f, 182.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.356f * width), y + (0.61f * height), 0.313f * width, 0.396f * height, 0.0f, 155.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.127f * width), y + (0.555f * height), 0.32f * width, 0.392f * height, 62.0f, 91.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.021f * width), y + (0.563f * height), 0.192f * width, 0.264f * height, 72.0f, 167.0f);
            graphicsPath2.startFigure();
            graphicsPath2.addArc(x + (0.003f * width), y + (0.34f * height), 0.21f * width, 0.275f * height, 90.0f, 172.0f);
        }
        // All four variants get the same fill mode value.
        graphicsPath2.setFillMode(1);
        return graphicsPath2;
    }

    /**
     * fillBoundsArray gets a one-element array so it can replace the rectangle as well as report
     * success. When it returns true, its rectangle is used unchanged.
     */
    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
        RectangleF2[] boundsHolder = {bounds};
        boolean resolved = fillBoundsArray(boundsHolder);
        RectangleF2 result = boundsHolder[0];
        if (resolved) {
            return result;
        }
        // Only the width and height of shapeBounds are read; its origin is not used below.
        RectangleF2 shapeBounds = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        // The text area is inset from the shape's own size, not from the incoming bounds. For a
        // 200x100 shape, x moves right by 30.81 and y down by 16.95, and the size becomes 114.36
        // by 56.50. Result is modified in place, so if the holder still holds the caller's
        // rectangle, that rectangle changes too.
        result.setX(result.getX() + (0.154047f * shapeBounds.getWidth()));
        result.setY(result.getY() + (0.16949153f * shapeBounds.getHeight()));
        result.setWidth(0.57180154f * shapeBounds.getWidth());
        result.setHeight(0.56497175f * shapeBounds.getHeight());
        return result;
    }

    /**
     * The flag is raised only for the duration of the superclass body drawing. If that call
     * throws, the reset below is skipped and the flag stays true for later geometry builds.
     */
    @Override
    void drawShapeBody(RenderContext3 renderContext3, float x, float y, float width, float height) throws Exception {
        this.alternateShape = true;
        super.drawShapeBody(renderContext3, x, y, width, height);
        this.alternateShape = false;
    }
}
