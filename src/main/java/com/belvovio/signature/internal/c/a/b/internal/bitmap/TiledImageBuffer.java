/*
 * Presents a fixed-size, 32-bit RasterImage whose pixel data lives in a CachedDataLoader built
 * during construction and registered as the image's data loader. Region writes and palette changes
 * are forwarded to that loader, while saving, direct-save support and release throw
 * NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.ColorPalette;
import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.PixelDataLoader;
import com.belvovio.signature.internal.shaded.imaging.core.internal.exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.io.DataStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.loaders.CachedDataLoader;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.runtime.Operators;
import com.belvovio.signature.internal.arrayutil.Releasable;

final class TiledImageBuffer extends RasterImage
{
	private final int width;
	private final int height;
	private PixelDataLoader source;
	
	TiledImageBuffer(RasterImage source, int tileWidth, int tileHeight)
	{
		// getWidth and getHeight report these tile dimensions, not the source's.
		this.width = tileWidth;
		this.height = tileHeight;
		
		init(source);
	}
	
	private void init(RasterImage source)
	{
		PixelDataLoader tempSource = null;
		try
		{
			// The loader starts from getTile() and takes its color space from source; the field is
			// set only after both steps succeed.
			tempSource = new CachedDataLoader(getTile());
			tempSource = ((CachedDataLoader) tempSource).withColorSpace(source);
			this.source = tempSource;
			this.setDataLoader(this.source);
			
			if (source != null)
			{
				// A source that is not a RasterImage2 fails this cast, and the catch below handles
				// that like any other runtime failure; attachSource itself does nothing.
				attachSource((RasterImage2) source);
			}
		}
		catch (RuntimeException e)
		{
			// release the partially created loader before rethrowing
			if (Operators.isInstanceOf(tempSource, Releasable.class))
				((Releasable) tempSource).release();
			throw e;
		}
	}
	
	private void attachSource(RasterImage2 tiledImage)
	{
		// intentionally does nothing
	}
	
	@Override
	public int getWidth()
	{
		return this.width;
	}
	
	@Override
	public int getHeight()
	{
		return this.height;
	}
	
	@Override
	public int getBitDepth()
	{
		return 32;
	}
	
	@Override
	public boolean supportsDirectSave()
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void release3()
	{
		throw new NotImplementedException();
	}
	
	@Override
	protected void writeData(DataStream stream)
	{
		throw new NotImplementedException();
	}
	
	@Override
	protected void writeRegionRaw(Rectangle rect, int[] pixels)
	{
		// Region writes are handed to the data loader created in init.
		source.writeRegion(rect.toRect(), pixels);
	}
	
	@Override
	protected void onPaletteChanged(
	ColorPalette oldPalette, ColorPalette newPalette)
	{
		// The loader receives the new palette before the base class reacts to the change.
		this.source.setTile(newPalette);
		super.onPaletteChanged(oldPalette, newPalette);
	}
}
