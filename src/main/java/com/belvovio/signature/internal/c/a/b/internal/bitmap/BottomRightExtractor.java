package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.shaded.imaging.core.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;

/**
 * Tracks the largest row and column holding a non-background pixel. Across strips, bottom and
 * right only ever grow.
 */
public class BottomRightExtractor extends BoundsExtractorBase
{
	private int bottom = -1;
	private int right = -1;
	
	BottomRightExtractor(RasterImage source, int background)
	{
		super(source, background);
	}
	
	@Override
	boolean isComplete()
	{
		return this.bottom != -1 && this.right != -1;
	}
	
	final int getBottom()
	{
		return this.bottom;
	}
	
	final int getRight()
	{
		return this.right;
	}
	
	@Override
	public void decodeStrip(Rectangle rect)
	{
		// A strip lying entirely inside the bounds found so far cannot extend them, so it is
		// skipped without reading pixels.
		if (isComplete())
		{
			if (rect.getRight() <= this.right && rect.getBottom() <= this.bottom)
			{
				return;
			}
		}
		
		// read complete image pixels rectangle
		int y = -1;
		int x = -1;
		int height = rect.getHeight() - 1;
		
		int[] pixels = this.source.readRegionInts(rect.toRect());
		int width = rect.getWidth() - 1;
		
		int rowBeginOffset = 0;
		int rectWidth = rect.getWidth();
		
		// search for vertical line for right and bottom
		if (!isComplete() || rect.getBottom() > this.bottom)
		{
			// Rows above the known bottom cannot raise it, so the row scan stops at the row of the
			// known bottom.
			if (isComplete() && rect.getTop() < this.bottom)
			{
				rowBeginOffset += this.bottom - rect.getTop();
			}
			
			// for every row starting from the last one, search non-background pixel
			for (int v = height; v >= rowBeginOffset; v--)
			{
				int pos = v * rectWidth;
				for (int h = width; h >= 0; h--)
				{
					int pixelOffset = pos + h;
					
					if (pixels[pixelOffset] != this.background)
					{
						// store coordinates and finish search
						x = h;
						y = v;
						break;
					}
				}
				
				if (x != -1 || y != -1)
				{
					break;
				}
			}
		}
		
		// Both coordinates still -1 means the strip is all background; nothing is stored in that
		// case.
		if (x != -1 && y != -1 || y == x)
		{
			// search for horizontal line for right and bottom
			if (x != -1 && y > 0 && (!isComplete() || this.right < rect.getRight()))
			{
				rowBeginOffset = x + rect.getX();
				// When a right edge is already known, columns up to it are skipped.
				if (isComplete() && rowBeginOffset < this.right)
				{
					x += this.right - rowBeginOffset;
				}
				
				// for every column starting from the last one, search non-background pixel
				boolean stop = false;
				for (int h = width; h > x; h--)
				{
					for (int v = y; v >= 0; v--)
					{
						int pixelOffset = h + v * rectWidth;
						
						if (pixels[pixelOffset] != this.background)
						{
							// store coordinates and finish search
							x = h;
							stop = true;
							break;
						}
					}
					
					if (stop)
					{
						break;
					}
				}
			}
			
			// Strip-relative results are converted to image coordinates before being merged.
			if (x >= 0 && y >= 0)
			{
				// store vertical line position
				y += rect.getY();
				if (this.bottom == -1 || this.bottom < y)
				{
					this.bottom = y;
				}
				
				// store horizontal line position
				x += rect.getX();
				if (this.right == -1 || this.right < x)
				{
					this.right = x;
				}
			}
		}
		else
		{
			throw new InvalidOperationException("Result is not valid, algorithm must be corrected");
		}
	}
	
	/**
	 * Returns to the -1 "not found" state.
	 */
	@Override
	void reset()
	{
		this.bottom = -1;
		this.right = -1;
	}
}
