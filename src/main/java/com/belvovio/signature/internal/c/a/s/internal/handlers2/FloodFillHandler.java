/*
 * Flood-fills the clip-region bitmap of the device context from one seed point, using the colour
 * of the context's pen, which must be a SolidBrush2. renderShape moves the record's point into
 * bitmap space and copies the locked pixels into an int array. It then runs a breadth-first fill
 * over the four neighbours of each pixel, copies the array back and unlocks. enqueueIfFillable
 * filters only by bounds and by whether a point was already queued or painted; the colour test
 * happens when a point is dequeued. Style 0 fills each reachable pixel that differs from the
 * record's colour, and style 1 each reachable pixel that equals it.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Queue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.core.api.slides.internal.records.FormatRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class FloodFillHandler extends RasterOperationBase
{
	@Override
	public void renderShape(RecordBase record, GraphicsContext graphics, final WmfDeviceContext context)
	{		
		FormatRecord r = (FormatRecord) record;

		int fillStyle = r.getCode();
		int border = 0;

		int argb, bgargb, triggerArgb;

		// A pen that is not a SolidBrush2 gives null here, and the record is skipped before any
		// bitmap is locked.
		SolidBrush2 brush = com.belvovio.signature.internal.util2.TypeHelper.castTo(context.getPen(), SolidBrush2.class);
		if (brush == null)
		{
			return;
		}
		argb = brush.getColor().toArgb();

		bgargb = r.getFormat().getColor().toArgb();
		triggerArgb = bgargb;
		// The seed comes from getPriority and getMask and is moved by the current graphics
		// transform before being rounded to integer pixel coordinates.
		PointF2[] points = new PointF2[]{new PointF2(r.getPriority(), r.getMask())};
		graphics.getTransformMatrix().transformFloatPoints(points);
		int x = TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(points[0].getX())), 14);
		int y = TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(points[0].getY())), 14);
		Rectangle2 rect = new Rectangle2(0, 0, context.getClipRegion().getWidth(), context.getClipRegion().getHeight());
		// Returning here happens before lockBits, so no unlock is owed.
		if (!rect.contains(new Point3(x, y)))
		{
			return;
		}
		BitmapData data = context.getClipRegion().lockBits(rect.copy(), 
			3, 
			2498570);

		// Stride is in bytes and each pixel is four bytes, so a stride of 400 gives 100 ints per
		// row, and pixel (3, 2) sits at 3 + 2 * 400 / 4 = 203.
		int length = data.getStride() / 4 * data.getHeight();
		int[] pixels = new int[length];
		MemoryCopy.copy(data.getPixelData(), pixels, 0, pixels.length);

		// get color to replace
		int colorToReplace = pixels[x + y * data.getStride() / 4];
		// If the seed pixel fails the style's test, nothing is painted and the array is not copied
		// back, but the bits are still unlocked below.
		if ((fillStyle == 0 && colorToReplace != bgargb) || 
			(fillStyle == 1 && colorToReplace == triggerArgb))
		{
			// save all points in this list (processed)
			List<Point3> points1 = new List<Point3>();

			// create queue
			Queue<Point3> queue = new Queue<Point3>();

			// start from first point
			queue.enqueue(new Point3(x, y));

			// fill loop
			while (queue.size() > 0)
			{
				// take next point
				Point3 point = queue.dequeue().copy();
				// Neighbours are queued without a colour check, so the colour test is made here,
				// when a point is dequeued.
				if ((fillStyle == 0 && bgargb != pixels[point.getX() + point.getY() * data.getStride() / 4]) ||
					(fillStyle == 1 && pixels[point.getX() + point.getY() * data.getStride() / 4] == triggerArgb))
				{
					// set pixel
					pixels[point.getX() + point.getY() * data.getStride() / 4] = argb;

					// add this point to processed list
					points1.addItem(point.copy());

					// scan left, right, top and down pixels
					Point3 left = new Point3(point.getX() - 1, point.getY());
					Point3 right = new Point3(point.getX() + 1, point.getY());
					Point3 top = new Point3(point.getX(), point.getY() - 1);
					Point3 down = new Point3(point.getX(), point.getY() + 1);

					// Painted points stay in points1, which keeps them from being queued again.
					// Under style 0 a painted pixel still differs from the record colour, so
					// without that check the loop would not end.
					enqueueIfFillable(left.copy(), rect.copy(), queue, points1);
					enqueueIfFillable(right.copy(), rect.copy(), queue, points1);
					enqueueIfFillable(top.copy(), rect.copy(), queue, points1);
					enqueueIfFillable(down.copy(), rect.copy(), queue, points1);
				}
			}
			MemoryCopy.copy(pixels, 0, data.getPixelData(), pixels.length);
		}
		context.getClipRegion().unlockBits(data);
	}

	private static void enqueueIfFillable(Point3 point, Rectangle2 rect, Queue<Point3> queue, List<Point3> points)
	{
		// rect spans the whole bitmap from (0, 0), so this bounds test keeps every computed index
		// inside the pixel array.
		if (rect.contains(point.copy()) && !queue.contains(point.copy()) && !points.containsItem(point.copy()))
		{
			queue.enqueue(point.copy());
		}
	}
}
