/*
 * Finds the box of non-background content by running a TopLeftExtractor and a
 * BottomRightExtractor, which share this source and background, over the same strips. The getters
 * return the inner extractors' values, which stay -1 until found, and reset clears both.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.TileProcessor;

public class ContentBoundsExtractor extends BoundsExtractorBase
{
	private final BottomRightExtractor bottomRightExtractor;
	private final TopLeftExtractor topLeftExtractor;
	
	ContentBoundsExtractor(RasterImage source, int background)
	{
		super(source, background);
		
		this.bottomRightExtractor = new BottomRightExtractor(source, background);
		this.topLeftExtractor = new TopLeftExtractor(source, background);
	}
	
	@Override
	boolean isComplete()
	{
		return this.topLeftExtractor.isComplete() && this.bottomRightExtractor.isComplete();
	}
	
	final int getTop()
	{
		return this.topLeftExtractor.getTop();
	}
	
	final int getLeft()
	{
		return this.topLeftExtractor.getLeft();
	}
	
	final int getBottom()
	{
		return this.bottomRightExtractor.getBottom();
	}
	
	final int getRight()
	{
		return this.bottomRightExtractor.getRight();
	}
	
	/**
	 * Each strip is first scanned for the top-left corner; the bottom-right scan runs only once
	 * that corner is known and lies above the strip's last row or left of its last column.
	 */
	@Override
	public void decodeStrip(Rectangle rect)
	{
		// search for top and left
		TileProcessor.process(rect.toRect(), this.topLeftExtractor);
		// search content borders
		if (this.topLeftExtractor.isComplete() && (getTop() < rect.getY() + rect.getHeight() - 1 || getLeft() < rect.getX() + rect.getWidth() - 1))
		{
			// search for bottom and right
			TileProcessor.process(rect.toRect(), this.bottomRightExtractor);
		}
	}
	
	@Override
	void reset()
	{
		this.topLeftExtractor.reset();
		this.bottomRightExtractor.reset();
	}
}
