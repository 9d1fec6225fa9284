/*
 * Performs a four-way flood fill on the clip-region bitmap held by the device context, starting at
 * the record's point and stopping at pixels of the record's colour. The pen must be a solid brush,
 * and its colour becomes the fill colour. Pixels are locked and copied into an int array, then
 * filled breadth-first using a queue and a list of filled points. They are copied back, and the
 * bitmap is unlocked.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Queue;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.core.api.slides.internal.records.AnchorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class FloodFillHandler2 extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        AnchorRecord anchor = (AnchorRecord) metafileRecord;

        SolidBrush2 solidBrush = TypeHelper.castTo(context.getPen(), SolidBrush2.class);
        // A null result ends the call before anything is locked, so the bitmap stays untouched.
        if (solidBrush == null) {
            return;
        }
        int fillColor = solidBrush.getColor().getArgb();
        int boundaryColor = anchor.getAnchor().getColor().getArgb();

        // The record's second value is x and its first is y; the point is moved into device space
        // by the graphics transform, then rounded with roundToEven and converted to int.
        PointF2[] p = {new PointF2(anchor.getSecond(), anchor.getFirst())};
        graphics.getTransformMatrix().transformFloatPoints(p);

        int startX = TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(p[0].getX())), 14),
                startY = TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(p[0].getY())), 14);

        Rectangle2 region = new Rectangle2(0, 0, context.getClipRegion().getWidth(), context.getClipRegion().getHeight());
        BitmapData data = context.getClipRegion().lockRegion(region.copy(), 3, 0x26200A);

        // Copy the RGB values into the array.
        int[] rgbValues = new int[data.getStride() / 4 * data.getHeight()];
        MemoryCopy.copyBytesToInts(data.getPixelData(), rgbValues, 0, rgbValues.length);

        // four-way fill from the start point up to the boundary color
        if (region.contains(new Point3(startX, startY))
                && rgbValues[startX + startY * data.getStride() / 4] != boundaryColor) {
            List<Point3> filled = new List<Point3>();
            Queue<Point3> fifo = new Queue<Point3>();
            fifo.enqueue(new Point3(startX, startY));

            while (fifo.size() > 0) {
                Point3 point = ((Point3) fifo.dequeue()).copy();
                // A dequeued boundary pixel is dropped without being added to the filled list, so
                // another filled neighbour can queue it again; each pixel has at most four
                // neighbours, which keeps the loop finite.
                if (boundaryColor != rgbValues[point.getX() + point.getY() * data.getStride() / 4]) {

                    rgbValues[point.getX() + point.getY() * data.getStride() / 4] = fillColor;

                    filled.addItem(point.copy());

                    Point3 left = new Point3(point.getX() - 1, point.getY());
                    Point3 right = new Point3(point.getX() + 1, point.getY());
                    Point3 top = new Point3(point.getX(), point.getY() - 1);
                    Point3 bottom = new Point3(point.getX(), point.getY() + 1);

                    enqueueIfUnvisited(left.copy(), region.copy(), fifo, filled);
                    enqueueIfUnvisited(right.copy(), region.copy(), fifo, filled);
                    enqueueIfUnvisited(top.copy(), region.copy(), fifo, filled);
                    enqueueIfUnvisited(bottom.copy(), region.copy(), fifo, filled);
                }
            }

            // Copy the RGB values back to the bitmap
            MemoryCopy.copyIntsToBytes(rgbValues, 0, data.getPixelData(), rgbValues.length);
        }

        // Unlock the bits.
        context.getClipRegion().unlockRegion(data);
    }

    /**
     * Queues a neighbour only if it lies in the region, is not already waiting in the queue and
     * has not been filled, so each fillable pixel is painted once.
     */
    private static void enqueueIfUnvisited(Point3 item, Rectangle2 region, Queue<Point3> queue, List<Point3> visited) {
        if (region.contains(item.copy()) && (!queue.contains(item.copy())) && (!visited.containsItem(item.copy()))) {
            queue.enqueue(item.copy());
        }
    }
}
