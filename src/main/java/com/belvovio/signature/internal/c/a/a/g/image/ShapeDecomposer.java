/*
 * Converts a render task's area into a path made of axis-aligned rectangle figures. toRegion first
 * asks the task for rectangles. If it gets none and the bounds are not empty, a RectangleScanner
 * fills the shape into a one-bit image and merges runs of filled pixels, row by row, into
 * rectangles mapped back to task coordinates. The scanner's pending and finished lists are shared
 * by rasterize and scanRow, and collectRegions must run before release, which nulls them.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

public final class ShapeDecomposer {
    private static final Matrix2 pathFilter = new Matrix2();

    public static GraphicsPath2 toRegion(RenderTask task) {
        GraphicsPath2 retval = new GraphicsPath2();
        FloatRectangle[] rr = task.toRectangles(pathFilter);
        if (rr.length == 0) {
            // An empty bounding box has no area, so the result stays empty and no image is
            // allocated.
            if (task.getBounds2D().isEmpty() == true)
                rr = new FloatRectangle[0];
            else {
                RectangleScanner scanner = new RectangleScanner(task);
                rr = scanner.collectRegions();
                // Release must come after collecting, because collectRegions reads the finished
                // list that release sets to null.
                scanner.release();
            }
        }

        for (FloatRectangle r : rr) {
            retval.addChild(PathFigure.fromRectangle(r));
        }
        return retval;
    }

    /**
     * Each scanner is used once: the constructor rasterizes, collectRegions reads the result, and
     * release drops it. pending holds rectangles still growing downward, and finished holds closed
     * ones, both in image pixels.
     */
    static class RectangleScanner {
        private Rectangle bounds;
        private BufferedImage image;
        private Shape shape;
        private float scale = 1.0f;

        public RectangleScanner(Shape shape) {
            this.shape = shape;
            bounds = shape.getBounds();
            // check if image is too large
            double pixels = bounds.getWidth() * bounds.getHeight();
            // Shrinks both sides by one factor so the image stays near Integer.MAX_VALUE pixels.
            // For example, bounds of 100000 by 100000 give 1e10 pixels, scale sqrt(2147483647 /
            // 1e10) ≈ 0.463, and an image of about 46341 by 46341.
            if (pixels > Integer.MAX_VALUE)
                scale = (float)Math.sqrt((double)Integer.MAX_VALUE / pixels);
            // A new TYPE_BYTE_BINARY image is all zero, so pixels read back as 0 where the shape
            // is not filled and nonzero where it is filled white.
            image = new BufferedImage((int)(bounds.width * scale), (int)(bounds.height * scale), BufferedImage.TYPE_BYTE_BINARY);
            try {
                rasterize();
            } catch(OutOfMemoryError e) {
                release();
                throw e;
            }
        }

        public FloatRectangle[] collectRegions() {
            int count = finished.size();
            FloatRectangle[] retval = new FloatRectangle[count];
            int shiftX = bounds.x;
            int shiftY = bounds.y;
            for (int i = 0; i < count; i++) {
                Rectangle r = finished.get(i);
                // Inverts the rasterizing transform by dividing by scale and then adding the
                // bounds origin. For example, scale 0.5, bounds.x 10 and pixel x 4 give 10 + 4 /
                // 0.5 = 18.
                retval[i] = new FloatRectangle(shiftX + r.x / scale, shiftY + r.y / scale, r.width / scale, r.height / scale);
            }
            return retval;
        }

        public void release() {
            image = null;
            if (finished != null)
                finished.clear();
            finished = null;
            pending = null;
            bounds = null;
            shape = null;
        }

        private List<Rectangle> finished = new ArrayList<Rectangle>();
        private List<Rectangle> pending = new ArrayList<Rectangle>();

        private void rasterize() {
            try {
                Graphics2D graphics = image.createGraphics();
                try {
                    // The scale is applied after the translation, so a point p lands at scale * (p
                    // - bounds origin), which puts the bounds corner at pixel 0,0.
                    AffineTransform transform = AffineTransform.getScaleInstance(scale, scale);
                    transform.translate(-bounds.x, -bounds.y);
                    graphics.setTransform(transform);
                    graphics.setColor(Color.WHITE);
                    graphics.fill(shape);
                }
                finally {
                    graphics.dispose();
                }
                final WritableRaster raster = image.getRaster();
                int height = image.getHeight();
                int width = image.getWidth();
                int[] row = new int[width];
                // Rows go top to bottom, one scanRow call each, because scanRow extends the
                // rectangles left pending by the previous row.
                for (int y = 0; y < height; y++) {
                    raster.getPixels(0, y, row.length, 1, row);
                    scanRow(row, y);
                }
                row = null;
                // Rectangles still open after the last row are closed here; the finally block
                // clears pending even if scanning throws.
                finished.addAll(pending);
            }
            finally {
                pending.clear();
            }
        }

        /**
         * Splits the row into spans of filled pixels, then walks pending rectangles and spans left
         * to right together. A rectangle grows one pixel taller only when a span has exactly its x
         * and width; otherwise it is closed. Unmatched spans start new one-pixel-high rectangles
         * at row y. For example, span 2-4 on rows 0 and 1 gives a rectangle of height 2; span 2-5
         * on row 2 closes it and opens one of width 4.
         */
        private void scanRow(int[] row, int y) {
            List<Span> spans = new ArrayList<Span>();
            int x = 0;
            while (x < row.length) {
                // locate white pixel
                while ((x < row.length) && (row[x] == 0)) x++;
                if (x < row.length) {
                    // locate black pixel or the end of row
                    boolean found = false;
                    for (int i = x + 1; i < row.length; i++) {
                        if (row[i] == 0) {
                            spans.add(new Span(x, i - 1));
                            x = i;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        spans.add(new Span(x, row.length - 1));
                        break;
                    }
                }
            }

            // iterate pending
            if (spans.isEmpty()) { // no spans - complete all pending rectangles
                finished.addAll(pending);
                pending.clear();
            }
            else // there are some spans
            {
                int rectIndex = 0;
                int spanIndex = 0;
                while(rectIndex < pending.size())
                {
                    if (spanIndex >= spans.size()) { // no more spans
                        // complete all remaining rectangles in pending
                        finished.add(pending.get(rectIndex));
                        pending.remove(rectIndex);
                    }
                    else {
                        Span gs = spans.get(spanIndex);
                        Rectangle rect = pending.get(rectIndex);
                        // 1. if the span starts left of the pending rectangle and reaches it - complete the rectangle
                        if ((gs.start < rect.x) && ((gs.end >= rect.x) || (gs.end >= rect.getMaxX()))) {
                            finished.add(rect);
                            pending.remove(rectIndex);
                        }
                        else {
                            // 2. if the pending rectangle starts left of the span - complete the rectangle
                            if (rect.x < gs.start) {
                                finished.add(rect);
                                pending.remove(rectIndex);
                            }
                            else {
                                // 3. if the pending rectangle starts right of the span
                                if (rect.x > gs.start) {
                                    // Inserting at rectIndex keeps pending ordered by x, and both
                                    // indexes then move past the new pair so it is not matched
                                    // again in this row.
                                    pending.add(rectIndex, new Rectangle(gs.start, y, gs.length(), 1)); // ... prepend a new rectangle and skip it
                                    rectIndex++;
                                    spanIndex++;
                                }
                                else { // pending rectangle and span start together
                                    // 4. if rectangle has the same width - increase it's height
                                    if ((rect.x == gs.start) && (rect.width == gs.length())) {
                                        rect.height++; // ... increase height for an existing rectangle
                                        spanIndex++;
                                        rectIndex++;
                                    }
                                    else {
                                        // 5. rectangle doesn't fit span and gets completed
                                        finished.add(rect);
                                        pending.remove(rectIndex);
                                    }
                                }
                            }
                        }
                    }
                }

                // process remaining spans
                while(spanIndex < spans.size()) {
                    // Spans lying to the right of every matched rectangle open new rectangles at
                    // the end of pending.
                    Span gs = spans.get(spanIndex);
                    pending.add(new Rectangle(gs.start, y, gs.length(), 1));
                    spanIndex++;
                }
            }
            spans.clear();
            spans = null;
        }

        class Span {
            int start, end;

            Span(int start, int end) {
                this.start = start;
                this.end = end;
            }

            /**
             * Both ends are inclusive, so span 4-4 has length 1.
             */
            int length() {
                return end - start + 1;
            }
        }
    }

    private ShapeDecomposer() {
    }
}
