package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.shaded.imaging.core.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;

/**
 * Tracks the smallest row and column holding a non-background pixel. Across strips, top and left
 * only ever shrink.
 */
public class TopLeftExtractor extends BoundsExtractorBase
{
	private int top = -1;
	private int left = -1;
	
	TopLeftExtractor(RasterImage source, int background)
	{
		super(source, background);
	}
	
	@Override
	boolean isComplete()
	{
		return this.top != -1 && this.left != -1;
	}
	
	final int getTop()
	{
		return this.top;
	}
	
	final int getLeft()
	{
		return this.left;
	}
	
	@Override
	public void decodeStrip(Rectangle rect)
	{
		// A strip starting at or after the known corner cannot move it, so it is skipped without
		// reading pixels.
		if (isComplete())
		{
			if (rect.getX() >= this.left && rect.getY() >= this.top)
			{
				return;
			}
		}
		
		int[] pixels = this.source.readRegionInts(rect.toRect());
		
		int stride = rect.getWidth();
		int height = rect.getHeight();
		
		int xStart = -1;
		int yStart = -1;
		int rowBeginOffset = 0;
		if (!isComplete() || rect.getY() < this.top)
		{
			// When a top is known, rows at or below it are excluded from the row scan, since they
			// cannot lower it.
			if (isComplete() && rect.getBottom() > this.top)
			{
				height -= rect.getBottom() - this.top;
			}
			
			// find start point (yStart, xStart), means top and left values for original image
			for (int i = rowBeginOffset; i < height; i++)
			{
				int startRowPos = i * stride;
				for (int j = 0; j < stride; j++)
				{
					if (pixels[j + startRowPos] != this.background)
					{
						xStart = j;
						yStart = i;
						break;
					}
				}
				
				if (xStart != -1 || yStart != -1)
				{
					break;
				}
			}
		}
		
		// With a corner already known, rows the row scan did not reach can still hold a pixel left
		// of the known left edge, so the columns left of it are scanned over the whole strip.
		if (xStart == -1 && isComplete() && rect.getX() < this.left)
		{
			int columns = Math.min(this.left - rect.getX(), stride);
			boolean found = false;
			for (int i = 0; i < columns && !found; i++) // iterate image columns
			{
				for (int j = 0; j < rect.getHeight(); j++) // iterate column pixels
				{
					if (pixels[i + j * stride] != this.background)
					{
						this.left = rect.getX() + i;
						found = true;
						break;
					}
				}
			}
		}
		
		// Both coordinates still -1 means the strip is all background; nothing is stored in that
		// case.
		if (xStart != -1 && yStart != -1 || xStart == yStart)
		{
			height = rect.getHeight();
			// The column scan covers the full strip height from yStart down and looks only at
			// columns left of xStart. It can only move xStart further left.
			if (xStart != -1 && yStart < height - 1 && (!isComplete() || rect.getX() < this.left))
			{
				rowBeginOffset = xStart + rect.getX();
				// When a left edge is already known, the scan is limited to columns left of it.
				if (isComplete() && rowBeginOffset > this.left)
				{
					xStart -= rowBeginOffset - this.left;
				}
				
				boolean stop = false;
				for (int i = 0; i < xStart; i++) // iterate image columns
				{
					for (int j = yStart; j < height; j++) // iterate column pixels
					{
						if (pixels[i + j * stride] != this.background)
						{
							xStart = i;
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
			
			// store top and left
			if (xStart >= 0 && yStart >= 0)
			{
				// Strip-relative results are converted to image coordinates before being merged.
				yStart += rect.getY();
				if (this.top == -1 || this.top > yStart)
				{
					this.top = yStart;
				}
				
				xStart += rect.getX();
				if (this.left == -1 || this.left > xStart)
				{
					this.left = xStart;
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
		this.top = -1;
		this.left = -1;
	}
}
