package com.belvovio.signature.internal.imaging.core.engine.internal.quantizer;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.raster2.Palette;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Histogram quantizer that picks the most frequent colors after each 8-bit component is reduced to
 * 6 bits.
 */
class ColorQuantizer extends PaletteQuantizer
{
	public ColorQuantizer()
	{
	}

	/** 
	 Calculate votes for each color and then select N most advantageous.
	 
	 @param pixels Source ARGB pixels.
	 @param maxColors Maximum number of colors.
	 @return The palette of selected colors.
	*/
	@Override
	public TileData quantize(int[] pixels, int maxColors)
	{
		addColors(pixels);
		return paletteFor(maxColors);
	}

	private Dictionary2<Integer, ColorBucket> histogram;

	/** 
	 Inject color-stream into quantizer state.
	 
	 @param pixels Source ARGB pixels.
	*/
	@Override
	public void addColors(int[] pixels)
	{
		// The histogram is created once and kept, so repeated calls accumulate counts across pixel
		// arrays.
		super.addColors(pixels);

		if (histogram == null)
		{
			histogram = new Dictionary2<Integer, ColorBucket>();
		}

		for (int pixel : pixels)
		{
			// The sign bits from the shift are dropped when the value is masked with 0xFF below.
			byte a = (byte)((pixel >> 24));
			byte r = (byte)((pixel >> 16) & 0xFF);
			byte g = (byte)((pixel >> 8) & 0xFF);
			byte b = (byte)((pixel) & 0xFF);

			int key = ColorBucket.quantizeKey((int)(byte)r & 0xFF, (int)(byte)g & 0xFF,
				(int)(byte)b & 0xFF);

			{
				// Single-element array acting as an out parameter for tryGetValue.
				ColorBucket[] tempVar = new ColorBucket[] { null };
				boolean tempVar2 = histogram.tryGetValue(key, tempVar);
				ColorBucket cb = tempVar[0];
				if (tempVar2)
				{
					cb.add((int)(byte)a & 0xFF, (int)(byte)r & 0xFF, (int)(byte)g & 0xFF,
						(int)(byte)b & 0xFF);
				}
				else
				{
					histogram.addItem(key, new ColorBucket((int)(byte)a & 0xFF, (int)(byte)r & 0xFF,
						(int)(byte)g & 0xFF, (int)(byte)b & 0xFF));
				}
			}
		}
	}

	/** 
	 Perform fitting of remaining colors to optimal palette.
	 
	 @param maxColors Number of colors to add to palette.
	 @return Generated palette.
	*/
	@Override
	public TileData paletteFor(int maxColors)
	{
		GenericList<ColorBucket> list = new GenericList<ColorBucket>();
		{
			Iterator<ColorBucket> valueIterator = (histogram.getValues()).getEnumerator();
			try
			{
				while (valueIterator.hasNext())
				{
					ColorBucket cb = valueIterator.next();
					list.append(cb);
				}
			}
			finally
			{
				// Iterators that hold resources are released even if appending throws.
				if (TypeHelper.asType(valueIterator, Releasable.class) != null)
				{
					((Releasable)valueIterator).release();
				}
			}
		}

		// After sorting, the most populated buckets come first, so the cut below keeps the most
		// frequent colors.
		list.sort2();

		GenericList<DrawingColor> output = new GenericList<DrawingColor>();

		/*
		  Keep four slots free when a full 256-color palette is requested.
		*/
		int allowedColors = (maxColors == 256) ? maxColors - 4 : maxColors;

		{
			Iterator<ColorBucket> listIterator = (list.getListEnumerator());
			try
			{
				while (listIterator.hasNext())
				{
					ColorBucket cb = listIterator.next();
					if (output.size() >= allowedColors)
					{
						break;
					}

					output.append((cb.toColor()).copy());
				}
			}
			finally
			{
				if (TypeHelper.asType(listIterator, Releasable.class) != null)
				{
					((Releasable)listIterator).release();
				}
			}
		}

		/*
		  Fill remaining slots with copies of the first color.
		*/
		for (int i = output.size(); i < maxColors; i++)
		{
			output.append(output.getItem(0).copy());
		}

		return new Palette(output.toArray(new DrawingColor[0]), false);
	}
}
