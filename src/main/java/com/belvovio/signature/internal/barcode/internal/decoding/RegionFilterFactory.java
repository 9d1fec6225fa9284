/*
 * Turns one region of a RegionImage into an 8-bit grayscale bitmap and a 256-bin histogram, and
 * serves them as cached data items. loadRegion splits the region into tiles and hands them to
 * HistogramTask. Worker threads convert BGRA pixels to gray blended over white, writing into the
 * shared bitmap and merging their counts into the shared histogram. loadUncached wraps both
 * results and caches them under formats 1 and 2.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorTableData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.DataItem;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.PixelArrayData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.PixelFormat2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.EncodedRegion;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionState;

/**
 * Region filter factory class
 *
 */
class RegionFilterFactory extends RegionTilerBase
{
	/**
	 * Loads the region from document. Converts it into an 8-bit grayscale
	 * bitmap.
	 *
	 * @param region The region number.
	 * @return The 8-bit grayscale bitmap with its histogram
	 */
	protected ImageWithData loadRegion(int region)
	{
		// Only a region number above getRegionCount() is rejected; one equal to the count passes
		// this check.
		if (source17.getRegionCount() < region)
		{
			throw new BarCodeRecognitionException(StringHelper.concat(new String[]{"Incorrect region value:", Int32.toString(region)}));
		}

		abortCheck.shouldAbort(true);

		RegionState regionInfo = source17.snapshot(region);
		ByteBitmap2 bitmap = new ByteBitmap2(regionInfo.bounds.getWidth(), regionInfo.bounds.getHeight());

		int[] histogram = new int[256];
		// Target size handed to splitIntoTiles; each resulting tile is one unit of work in
		// HistogramTask.
		int desiredTileSize = 1000000;
		GenericList<RegionInfo> tiles = splitIntoTiles(regionInfo.bounds.toRectangle(), desiredTileSize);

		// bulk histogram creation
		HistogramTask makeHistogram = new HistogramTask(source17, tiles, bitmap, histogram, abortCheck);
		// Fills bitmap and histogram in place; both are read back right after this call.
		makeHistogram.runParallel();

		abortCheck.shouldAbort(true);

		return new ImageWithData(bitmap, histogram);
	}

	@Override
	protected DataItem loadUncached(int region, int format)
	{
		// Formats 0 and 1 both return the color table. Any other format skips this block and
		// reaches the exception below.
		if (format == 0 || format == 1 || format == 2)
		{
			abortCheck.shouldAbort(true);

			ImageWithData imageWithData = loadRegion(region);

			// build both the bitmap and the histogram items
			ColorTableData colorTable = new ColorTableData(imageWithData.bitmap);
			PixelArrayData pixelData = new PixelArrayData(imageWithData.indices);
			storeInCache(region, 1, colorTable);
			storeInCache(region, 2, pixelData);

			abortCheck.shouldAbort(true);

			switch (format)
			{
				case 0:
				case 1:
					return colorTable;
				case 2:
					return pixelData;
			}
		}

		throw new BarCodeRecognitionException(StringHelper.concat(new String[]{EnumHelper.formatEnum(PixelFormat2.class, format), " entity is not supported by GrayBitmapFilter."}));
	}

	public RegionFilterFactory(RegionImage source17, DecodeSettings settings, AbortCheck abortCheck)
	{
		super(source17, settings, abortCheck);
	}

	/**
	 * Each worker takes tiles chunk.index, chunk.index + chunk.total, and so on, so no tile is
	 * handled by two workers.
	 */
	protected static class HistogramTask implements IndexedAction
	{
		private RegionImage source;
		private java.util.List<RegionInfo> regions;
		private ByteBitmap2 bitmap;
		private int[] histogram;
		private AbortCheck progress;

		public HistogramTask(RegionImage source, java.util.List<RegionInfo> regions, ByteBitmap2 bitmap, int[] histogram, AbortCheck progress)
		{
			this.source = source;
			this.regions = regions;
			this.bitmap = bitmap;
			this.histogram = histogram;
			this.progress = progress;
		}

		void runParallel()
		{
			ParallelRunner.defaultRunner.invokeWithLimit(regions.size(), this);
		}

		@Override
		public void run(WorkChunk chunk)
		{
			progress.shouldAbort(false);

			// Per-worker counts, so the shared histogram is locked only once for each converted
			// tile.
			int[] histo = new int[histogram.length];
			for (int regionIndex = chunk.index; regionIndex < regions.size(); regionIndex += chunk.total)
			{
				RegionInfo region = regions.get(regionIndex);
				EncodedRegion regionData = source.encodeRegionData(region);

				// Tiles whose encoded length matches neither value are skipped, leaving their
				// bitmap pixels and histogram counts untouched.
				if (925707 == regionData.length || 2498570 == regionData.length)
				{
					// Source pixels take 4 bytes each, in blue, green, red, alpha order.
					int stride = region.rect.getWidth() * 4;
					int width = region.rect.getWidth();
					int height = region.rect.getHeight();
					int startIndex = regionData.index;
					byte[] data = regionData.data;
					// Output rows start at regionData.index and use the tile width as the row
					// length.
					byte[] out_data = bitmap.data;
					for (int y = 0; y < height; y++)
					{
						for (int x = 0; x < width; x++)
						{
							int px = (y * stride) + (x << 2);
							int b = data[px + 0] & 0xff;
							int g = data[px + 1] & 0xff;
							int r = data[px + 2] & 0xff;
							// Gray is the plain mean of r, g and b, blended toward white by alpha.
							// For example, r = g = b = 0 with a = 128 gives 255 - 255*128/255 =
							// 127, and a = 0 gives 255 whatever the color, so histo[o] stays
							// within 0..255.
							int a = data[px + 3] & 0xff;

							// compute luminance
							int l = ((r + g + b) / 3);

							// blend with a white background using alpha
							int o = (255 - ((255 - l) * a / 255));

							// store result
							out_data[(y + startIndex) * width + x] = (byte) o;

							// accumulate histogram
							histo[o]++;
						}
					}

					// accumulate to result histogram
					synchronized (chunk.lock)
					{
						for (int i = 0; i < this.histogram.length; i++)
						{
							this.histogram[i] += histo[i];
						}
						// Clearing the local counts after each merge keeps the next tile from
						// adding them to the shared histogram a second time.
						java.util.Arrays.fill(histo, 0);
					}
				}
			}
		}

	}

}
