/*
 * Assembles a pixel array for a fixed full area from partial int arrays delivered through apply. A
 * delivery that covers exactly the full area is adopted as the buffer itself. Any other delivery
 * is clipped to the full area and copied row by row into a buffer allocated on first need.
 * getPixels therefore returns null until some delivery overlaps.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

public class PartialPixelBuffer implements IntArrayVisitor
{
	Rectangle2 fullArea = new Rectangle2();
	private int[] pixels;

	public final int[] getPixels()
	{
		return pixels;
	}
	public PartialPixelBuffer(Rectangle2 fullArea)
	{
		fullArea.copyTo(this.fullArea);
	}

	@Override
	public final void apply(Rectangle2 areaToSet, int[] partialPixels, Point3 previousSize, Point3 newSize)
	{
		// The array is stored without copying, so later changes by the caller show through
		// getPixels, and any earlier partial data is dropped.
		if (areaToSet.equals(fullArea.copy()))
		{
			pixels = partialPixels;
		}
		else
		{
			Rectangle2 intersectedArea = Rectangle2.intersect(fullArea.copy(), areaToSet.copy()).copy();
			// Deliveries that miss the full area are ignored.
			if (intersectedArea.getWidth() > 0 && intersectedArea.getHeight() > 0)
			{
				if (pixels == null)
				{
					try
					{
						// The size is multiplied in long before the cast, and an allocation
						// failure becomes an XmpRuntimeException.
						pixels = new int[(int)((long)fullArea.getWidth()*fullArea.getHeight())];
					}
					catch (OutOfMemoryError outOfMem)
					{
						throw new XmpRuntimeException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
					}
					catch (OverflowException e)
					{
						throw new XmpRuntimeException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
					}
				}

				// Each offset skips the rows above the overlap: the source counts them in delivery
				// widths, the destination in full-area widths.
				int srcCountStart = (intersectedArea.getTop() - areaToSet.getTop())*areaToSet.getWidth();
				int destCountsStart = (intersectedArea.getTop() - fullArea.getTop())*fullArea.getWidth();
				// Equal left and right edges mean the rows line up, so the overlap is one
				// contiguous block. Example: full area (0,0,10,10) and delivery (0,3,10,4) give a
				// destination start of 30, and 40 values are copied in one call.
				if (areaToSet.getLeft() == fullArea.getLeft() && areaToSet.getRight() == fullArea.getRight())
				{
					System.arraycopy(partialPixels, srcCountStart, pixels, destCountsStart, intersectedArea.getWidth() * intersectedArea.getHeight());
				}
				else
				{
					// Otherwise rows are copied one at a time, and each index advances by its own
					// row width. Example: a 4 by 3 delivery at left 2, top 5 in full area
					// (0,0,10,10) starts at source 0 and destination 52, copying 4 values per row
					// with steps of 4 and 10.
					int srcI = srcCountStart + (intersectedArea.getLeft() - areaToSet.getLeft());
					int destI = destCountsStart + (intersectedArea.getLeft() - fullArea.getLeft());
					int srcTakeLength = areaToSet.getWidth();
					int destTakeLength = fullArea.getWidth();
					for (int y = 0; y < intersectedArea.getHeight(); y++)
					{
						System.arraycopy(partialPixels, srcI, pixels, destI, intersectedArea.getWidth());
						srcI += srcTakeLength;
						destI += destTakeLength;
					}
				}
			}
		}
	}
}
