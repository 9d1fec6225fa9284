/*
 * Resizes an image with a separable Lanczos filter of radius 3, whose 7×7 weight table is built
 * once from the scale factors. Source pixels reach process either as the whole image, which is
 * wrapped in place, or as partial regions, which are copied into a seven-row ring buffer. That
 * buffer lives in memory, or in a cache stream if the array allocation runs out of memory. Each
 * destination row is produced by filterRow once the source rows below it are present, sampled
 * through sampleColor and pushed in tiles to the inner processor. The ring buffer persists across
 * calls and is released in disposeManaged.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.components.ported.imaging.internal.array.MathHelper;
import com.belvovio.signature.internal.components.ported.imaging.internal.buffers.Buffers;
import com.belvovio.signature.internal.components.ported.imaging.internal.rendering.RasterProcessor;

import java.awt.Color;

/**
 * Performs image resizing using Lanczos algorithm.
 */
class LanczosResampler extends Resampler
{
	/**
	 * Number of taps on each side of the centre, so the kernel and the ring buffer are both 2*3+1
	 * = 7 wide.
	 */
	private static final int KERNEL_RADIUS = 3;
	
	private final int width;
	private final int height;
	private final double[][] kernel;
	private PixelBuffer buffer;

	public LanczosResampler(int srcWidth, int srcHeight, int dstWidth, int dstHeight, RasterProcessor inner)
	{
		super(srcWidth, srcHeight, dstWidth, dstHeight, inner);
		this.width = srcWidth;
		this.height = srcHeight;
		this.kernel = buildKernel(getScaleX(), getScaleY());
	}

	@Override
	public void process(Rectangle2 region, int[] inputPixels, Point2 outputPixelsOffset, Point2 outputPixelsDimensions)
	{
		// A region covering the whole source from the origin lets the input array be used
		// directly, with no copying and no row lag.
		if (region.getWidth() == this.width && region.getHeight() == this.height && region.getX() == 0 & region.getY() == 0)
		{
			ArrayPixelBuffer arrayBuffer = new ArrayPixelBuffer(this.width, this.height, this.kernel);
			arrayBuffer.attachPixels(inputPixels);

			for (int y = 0; y < region.getHeight(); y++)
			{
				this.filterRow(arrayBuffer, y);
			}
		}
		else
		{
			// Rows arrive piecewise: keep a ring buffer of kernel-height rows, falling back to a stream when memory is short
			if (this.buffer == null)
			{
				// Seven source rows: for width 100 that is 700 pixels, or 2800 bytes in the stream
				// variant.
				int bufferSize = ((KERNEL_RADIUS * 2) + 1) * this.width;
				this.buffer = new ArrayPixelBuffer(this.width, this.height, this.kernel);
				boolean success = false;
				try
				{
					this.buffer.allocate(bufferSize);
					success = true;
				}
				catch (java.lang.OutOfMemoryError memoryError)
				{
				}
				
				// The OutOfMemoryError from the array allocation is swallowed above so that the
				// stream-backed buffer can be tried with the same capacity.
				if (!success)
				{
					this.buffer = new StreamPixelBuffer(this.width, this.height, this.kernel);
					this.buffer.allocate(bufferSize);
				}
			}
			
			for (int y = 0; y < region.getHeight(); y++)
			{
				this.buffer.writeRow(inputPixels, y * region.getWidth(), region.getWidth(), region.getY() + y);
				// Filtering runs only when the region ends at the right edge, which means the
				// source row is complete. Narrower pieces only store their pixels.
				if (region.getRight() % this.width == 0)
				{
					// On the last image row the remaining rows are flushed, since no further input
					// will arrive. For height 10, row 9 filters rows 6 through 9.
					if (region.getBottom() == this.height && y == region.getHeight() - 1)
					{
						for (int i = 0; i <= KERNEL_RADIUS; i++)
						{
							this.filterRow(this.buffer, region.getY() + y + i - KERNEL_RADIUS);
						}
					}
					else
					{
						// Filtering lags input by three rows so that the rows below the centre are
						// already buffered. While y-3 is negative, filterRow returns at once.
						this.filterRow(this.buffer, region.getY() + y - KERNEL_RADIUS);
					}
				}
			}
		}
	}

	@Override
	protected void disposeManaged()
	{
		if (this.buffer != null)
		{
			this.buffer.dispose();
		}

		super.disposeManaged();
	}

	private static abstract class PixelBuffer extends DisposableObject2
	{
		protected final double[][] kernel;
		
		protected final int width;
		
		protected final int height;

		protected PixelBuffer(int width, int height, double[][] kernel)
		{
			this.kernel = kernel;
			this.width = width;
			this.height = height;
		}

		public abstract void allocate(int length);

		public abstract void writeRow(int[] sourcePixels, int sourceIndex, int length, int y);

		public abstract Color sampleColor(int centerX, int centerY);
	}

	private static class StreamPixelBuffer extends PixelBuffer
	{
		private BoundedStream stream;
		/**
		 * Position just past the last written pixel, counted in 4-byte pixels. Together with the
		 * source row of that last write, it lets sampleColor locate any buffered row.
		 */
		private int writeIndex;
		private int rowIndex;

		public StreamPixelBuffer(int width, int height, double[][] kernel)
		{
			super(width, height, kernel);
		}

		@Override
		public void allocate(int length)
		{
			// Each pixel takes four bytes, so a capacity of length pixels becomes length*4 bytes.
			this.stream = CacheManager.allocate(length * 4);
		}

		@Override
		public void writeRow(int[] sourcePixels, int sourceIndex, int length, int y)
		{
			// Reaching the end of the stream wraps writing to the start and overwrites the oldest
			// row. This relies on the capacity being a whole number of rows.
			if (this.writeIndex * 4L == this.stream.getLength())
			{
				this.writeIndex = 0;
			}

			this.stream.seek(this.writeIndex * 4, 0);
			
			byte[] buffer = new byte[4];
			for (int i = 0; i < length; i++)
			{
				int color = sourcePixels[sourceIndex++];

				// Stored as A, R, G, B bytes from most to least significant, the order in which
				// sampleColor reads them back.
				buffer[0] = (byte)(color >> 24);
				buffer[1] = (byte)((color >> 16) & 0xFF);
				buffer[2] = (byte)((color >> 8) & 0xFF);
				buffer[3] = (byte)(color & 0xFF);
				
				this.stream.writeBytes(buffer);
				
				this.writeIndex++;
			}

			this.rowIndex = y;
		}

		@Override
		public Color sampleColor(int centerX, int centerY)
		{
			int left = MathHelper.max(0, centerX - KERNEL_RADIUS);
			int right = MathHelper.min(this.width - 1, centerX + KERNEL_RADIUS);
			int top = MathHelper.max(0, centerY - KERNEL_RADIUS);
			int bottom = MathHelper.min(this.height - 1, centerY + KERNEL_RADIUS);

			// Position just past row bottom, counted back from the newest row. With width 4,
			// writeIndex 12 and rowIndex 5, a bottom of 4 gives 12-1*4 = 8.
			long index = this.writeIndex - (this.rowIndex - bottom) * this.width;

			double sumA = 0;
			double sumR = 0;
			double sumG = 0;
			double sumB = 0;
			double sum = 0;
			for (int sampleY = bottom; sampleY >= top; sampleY--)
			{
				// Stepping back one row lands on the start of row sampleY. A negative index wraps
				// to the last row slot of the ring.
				index -= this.width;
				
				if (index < 0)
				{
					index = this.stream.getLength() / 4 - this.width;
				}
				
				this.stream.seek((index + left) * 4, 0);

				byte[] buffer = new byte[4];
				for (int sampleX = left; sampleX <= right; sampleX++)
				{
					// The kernel is indexed [dx+3][dy+3] by offset from the centre, matching
					// buildKernel.
					double coeff = this.kernel[sampleX - centerX + KERNEL_RADIUS][sampleY - centerY + KERNEL_RADIUS];

					this.stream.readBytes(buffer);
					byte a = buffer[0];
					byte r = buffer[1];
					byte g = buffer[2];
					byte b = buffer[3];

					sumA += (coeff * (a & 255));
					sumR += (coeff * (r & 255));
					sumG += (coeff * (g & 255));
					sumB += (coeff * (b & 255));
					sum += coeff;
				}
			}

			// Dividing by the sum of the weights actually used renormalises taps clipped at the
			// image edges. Adding 0.5 before truncation rounds the result. The clamps below are
			// needed because negative Lanczos lobes can push values outside 0..255.
			int alpha = (int)((sumA / sum) + 0.5); 
			int red = (int)((sumR / sum) + 0.5);
			int green = (int)((sumG / sum) + 0.5);
			int blue = (int)((sumB / sum) + 0.5);
			
			if (alpha < 0)
			{
				alpha = 0;
			}
			
			if (red < 0)
			{
				red = 0;
			}
			
			if (green < 0)
			{
				green = 0;
			}
			
			if (blue < 0)
			{
				blue = 0;
			}

			if (alpha > 255)
			{
				alpha = 255;
			}
			
			if (red > 255)
			{
				red = 255;
			}
			
			if (green > 255)
			{
				green = 255;
			}

			if (blue > 255)
			{
				blue = 255;
			}

			return PixelBufferHelper.argbColor(alpha, red, green, blue);
		}

		@Override
		protected void disposeManaged()
		{
			this.stream.dispose();
			super.disposeManaged();
		}
	}

	private static class ArrayPixelBuffer extends PixelBuffer
	{
		private int[] pixels;
		private int writeIndex;
		private int rowIndex;

		public ArrayPixelBuffer(int width, int height, double[][] kernel)
		{
			super(width, height, kernel);
		}

		public void attachPixels(int[] pixels)
		{
			this.pixels = pixels;
			// Attaching the full image sets the state as if every row had been written, with the
			// last row newest and no wrapping. For example, 10 rows of width 4 give rowIndex 9 and
			// writeIndex 40.
			this.rowIndex = (this.pixels.length / this.width) - 1;
			this.writeIndex = this.pixels.length;
		}

		@Override
		public void allocate(int length)
		{
			this.pixels = Buffers.allocateInts(length);
		}

		@Override
		public void writeRow(int[] sourcePixels, int sourceIndex, int length, int y)
		{
			if (this.writeIndex == this.pixels.length)
			{
				this.writeIndex = 0;
			}

			for (int i = 0; i < length; i++)
			{
				int color = sourcePixels[sourceIndex++];
				this.pixels[this.writeIndex++] = color;
			}

			this.rowIndex = y;
		}

		@Override
		public Color sampleColor(int centerX, int centerY)
		{
			int left = MathHelper.max(0, centerX - KERNEL_RADIUS);
			int right = MathHelper.min(this.width - 1, centerX + KERNEL_RADIUS);
			int top = MathHelper.max(0, centerY - KERNEL_RADIUS);
			int bottom = MathHelper.min(this.height - 1, centerY + KERNEL_RADIUS);

			int index = this.writeIndex - (this.rowIndex - bottom) * this.width;

			double sumA = 0;
			double sumR = 0;
			double sumG = 0;
			double sumB = 0;
			double sum = 0;
			for (int sampleY = bottom; sampleY >= top; sampleY--)
			{
				index -= this.width;
				if (index < 0)
				{
					index = this.pixels.length - this.width;
				}

				for (int sampleX = left; sampleX <= right; sampleX++)
				{
					double coeff = this.kernel[sampleX - centerX + KERNEL_RADIUS][sampleY - centerY + KERNEL_RADIUS];

					int color = this.pixels[sampleX + index];
					byte a = (byte)(color >> 24);
					byte r = (byte)((color >> 16) & 0xFF);
					byte g = (byte)((color >> 8) & 0xFF);
					byte b = (byte)(color & 0xFF);
					sumA += (coeff * (a & 255));
					sumR += (coeff * (r & 255));
					sumG += (coeff * (g & 255));
					sumB += (coeff * (b & 255));
					sum += coeff;
				}
			}

			int alpha = (int)((sumA / sum) + 0.5);
			int red = (int)((sumR / sum) + 0.5);
			int green = (int)((sumG / sum) + 0.5);
			int blue = (int)((sumB / sum) + 0.5);
			if (alpha < 0)
			{
				alpha = 0;
			}
			
			if (red < 0)
			{
				red = 0;
			}
			
			if(green < 0)
			{
				green = 0;
			}
			
			if (blue < 0)
			{
				blue = 0;
			}

			if (alpha > 255)
			{
				alpha = 255;
			}
			
			if (red > 255)
			{
				red = 255;
			}
			
			if (green > 255)
			{
				green = 255;
			}
			
			if (blue > 255)
			{
				blue = 255;
			}

            return PixelBufferHelper.argbColor(alpha, red, green, blue);
		}
	}

	/**
	 * Each weight is the product of the row and column values of 3·sin(πt)·sin(πt/3)/(π²t²), where
	 * t is the offset times the scale.
	 */
	private static double[][] buildKernel(double scaleX, double scaleY)
	{
		double[][] result = new double[(KERNEL_RADIUS * 2) + 1][(KERNEL_RADIUS * 2) + 1];

		for (int y = -KERNEL_RADIUS; y <= KERNEL_RADIUS; y++)
		{
			double rowPhase = y * scaleY;
			double rowFactor = KERNEL_RADIUS * MathHelper.sin(Math.PI * rowPhase) * MathHelper.sin(Math.PI * rowPhase / KERNEL_RADIUS) /
				(Math.PI * Math.PI * rowPhase * rowPhase);
			// At zero offset the formula is 0/0, which gives NaN. It is replaced by its limit 1.0
			// so the centre tap has full weight.
			if (DoubleHashes.isNaN(rowFactor))
			{
				rowFactor = 1.0;
			}

			for (int x = -KERNEL_RADIUS; x <= KERNEL_RADIUS; x++)
			{
				double phase = x * scaleX;
				double factor = KERNEL_RADIUS * MathHelper.sin(Math.PI * phase) * MathHelper.sin(Math.PI * phase / KERNEL_RADIUS) /
					(Math.PI * Math.PI * phase * phase);
				if (DoubleHashes.isNaN(factor))
				{
					factor = 1.0;
				}

				result[x + KERNEL_RADIUS][y + KERNEL_RADIUS] = factor * rowFactor;
			}
		}

		return result;
	}

	private void filterRow(PixelBuffer buffer, int y)
	{
		// Negative rows come from the three-row lag at the start of piecewise input and have
		// nothing to produce yet.
		if (y < 0)
		{
			return;
		}

		// The one-row source strip is mapped to the destination rectangle it covers, and an empty
		// rectangle produces no output.
		Rectangle2 bounds = transformRect(new Rectangle2(0, y, this.width, 1));
		if ((bounds.getWidth() <= 0) || (bounds.getHeight() <= 0))
		{
			return;
		}

		int x = bounds.getX();
		int dy = bounds.getY();
		Tile tile = PixelBufferHelper.allocate(bounds.getRegion());
		int pos = 0;
		int area = bounds.getWidth() * bounds.getHeight();
		int currWidth = tile.getRectangle().getWidth();
		int currHeight = tile.getRectangle().getHeight();
		int offsetX = 0;
		int offsetY = 0;

		double xScaleFactor = getInverseScaleX();
		double yScaleFactor = getInverseScaleY();

		RasterProcessor inner = this.getInner();
		Rectangle2 rect;
		while (pos < area)
		{
			if (x + offsetX + currWidth > bounds.getRight())
			{
				currWidth -= (x + offsetX + currWidth) - bounds.getRight();
			}

			if (dy + offsetY + currHeight > bounds.getBottom())
			{
				currHeight -= (dy + offsetY + currHeight) - bounds.getBottom();
			}

			for (int sy = 0; sy < currHeight; sy++)
			{
				for (int sx = 0; sx < currWidth; sx++)
				{
					// Each destination pixel samples the source at its own centre scaled back.
					// With inverse scale 2, column 3 maps to (int)(2*3.5) = 7.
					Color color = buffer.sampleColor(
						(int)(xScaleFactor * (sx + x + offsetX + 0.5)),
						(int)(yScaleFactor * (sy + dy + offsetY + 0.5)));

					tile.getPixels()[sx + (sy * tile.getRectangle().getWidth())] = PixelBufferHelper.toArgb(color);
				}
			}

			rect = new Rectangle2(x + offsetX, dy + offsetY, currWidth, currHeight);
			inner.process(
				rect.getRegion(),
				tile.getPixels(),
				rect.getLocation().copy(),
				new Point2(rect.getRight(), rect.getBottom()));

			pos += currWidth * currHeight;

			// Multi-row chunks advance downward. Single-row chunks advance across, then wrap to
			// the next row and restore the full tile width when that row is done.
			if (currHeight > 1)
			{
				offsetY += currHeight;
			}
			else
			{
				offsetX += currWidth;
				if (offsetX >= bounds.getWidth())
				{
					offsetX = 0;
					offsetY++;
					currWidth = tile.getRectangle().getWidth();
				}
			}
		}
	}
}
