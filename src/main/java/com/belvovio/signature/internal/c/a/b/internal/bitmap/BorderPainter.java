/*
 * Shifts each strip's pixels up by marginTop rows and left by marginLeft columns within the same
 * RasterImage. It then paints the fill color over a band along the strip's bottom edge and a band
 * along its right edge. decodeStrip does the copy, and paintBorders sizes the bands and fills them
 * through SolidFill and TileProcessor.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.RectangleProcessor;
import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.TileProcessor;

class BorderPainter implements RectangleProcessor
{
	private final RasterImage source;
	private final int fillColor;
	private final int marginTop;
	private final int marginLeft;
	BorderPainter(RasterImage source, int fillColor, int marginTop, int marginLeft)
	{
		this.source = source;
		this.fillColor = fillColor;
		this.marginTop = marginTop;
		this.marginLeft = marginLeft;
	}
	
	public final void decodeStrip(Rectangle rect)
	{
		// With both margins zero the strip is left untouched and no band is painted.
		if (marginTop == 0 && marginLeft == 0)
		{
			return;
		}
		
		int top = rect.getY() - marginTop;
		int left = rect.getX() - marginLeft;
		
		// For a strip at (100, 50) sized 200x40 with margins 10 and 5, the pixels read from it are
		// written back at (95, 40).
		Rectangle sourceRect = new Rectangle(left, top, rect.getWidth(), rect.getHeight());
		int[] pixels = source.readRegionInts(rect.toRect());
		source.writeRegionInts(sourceRect.toRect(), pixels);
		
		paintBorders(rect.toRect());
	}
	
	private void paintBorders(Rectangle rect)
	{
		Rectangle topBorder = Rectangle.EMPTY.toRect();
		Rectangle leftBorder = Rectangle.EMPTY.toRect();
		
		// search for border height
		int marginTop = rect.getHeight();
		// A positive margin is used only when the strip does not start at row 0 and fits within
		// its height; otherwise the whole strip height is filled, and a zero margin paints no
		// band.
		if (this.marginTop > 0 && rect.getTop() > 0 && this.marginTop <= rect.getHeight())
		{
			marginTop = this.marginTop;
		}
		else if (this.marginTop == 0)
		{
			marginTop = 0;
		}
		
		// search for border width
		int marginLeft = rect.getWidth();
		if (this.marginLeft > 0 && rect.getLeft() > 0 && this.marginLeft <= rect.getWidth())
		{
			marginLeft = this.marginLeft;
		}
		else if (this.marginLeft == 0)
		{
			marginLeft = 0;
		}
		
		SolidFill writer = new SolidFill(source, this.fillColor);
		if (marginTop > 0)
		{
			// prepare border
			topBorder = new Rectangle(rect.getX(), rect.getBottom() - marginTop, rect.getWidth(), marginTop);
			// apply border
			TileProcessor.process(topBorder.toRect(), writer);
		}
		if (marginLeft > 0)
		{
			// prepare border
			Rectangle leftBord = new Rectangle(rect.getRight() - marginLeft, rect.getY(), marginLeft, rect.getHeight());
			
			// When a bottom band was painted, the right band is shortened by its height so the
			// corner is not filled twice; height 40 with margin 10 gives a right band 30 rows
			// high.
			if (!topBorder.isEmpty() && !leftBord.equals(topBorder.toRect()))
			{
				leftBord = new Rectangle(rect.getRight() - marginLeft, rect.getY(), marginLeft, rect.getHeight() - marginTop);
			}
			
			// apply border
			TileProcessor.process(leftBord.toRect(), writer);
		}
	}
}
