/*
 * Keeps a width-by-height image as 32-bit pixels, 4 bytes each, in an int array, a byte array of
 * big-endian values, or a CacheStream, checked in that order. loadTile splits a requested
 * rectangle into row bands, and decodeTile copies each band out of the backing store, optionally
 * remaps it through the palette and hands it to a PixelWriter; storeTile copies colors in the
 * other direction. Errors come back as RasterException objects, which throw at once when
 * throwOnError is set. TileReaderAdapter exposes loadTile as a PartialPixelLoader.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.ColorPalette;
import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.PartialPixelLoader;
import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.PixelWriter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.TransformMatrix;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shaded.imaging.core.internal.exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Size;
import com.belvovio.signature.internal.shaded.imaging.core.internal.imageerrors.ImageException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.memory.BufferAllocator;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.CacheStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.GraphicsContext;
import com.belvovio.signature.internal.raster2.PaletteMapper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelBytes;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterLimits;
import com.belvovio.signature.internal.shaded.imaging.core.internal.runtime.Operators;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.shaded.imaging.core.internal.system.MathHelper;
import com.belvovio.signature.internal.arrayutil.Releasable;

import java.util.Iterator;

final class PixelDataCache
{
	/**
	 * Size of one stored pixel, and the unit that stream buffer lengths are rounded down to.
	 */
	private static final int BYTES_PER_PIXEL = 4;
	/**
	 * When true, every RasterException raises in its constructor, so no method returns one.
	 */
	private final boolean throwOnError;
	private final int width;
	private final int height;
	private final byte[] byteBuffer;
	private final int[] intBuffer;
	private final CacheStream stream;
	private final ColorPalette colorMap;
	public PixelDataCache(boolean throwOnError, int width, int height, byte[] byteBuffer,
	int[] intBuffer, CacheStream stream, ColorPalette cMap)
	{
		this.throwOnError = throwOnError;
		this.height = height;
		this.width = width;
		this.byteBuffer = byteBuffer;
		this.intBuffer = intBuffer;
		this.stream = stream;
		colorMap = cMap;
	}
	
	/**
	 * Each call builds a new adapter that holds a reference to this cache.
	 */
	public final PartialPixelLoader createReader()
	{
		return new TileReaderAdapter(this);
	}
	
	public final RasterException loadTile(Rectangle rect, PixelWriter writer)
	{
		RasterException exception = null;
		int bytesPerPixel = BYTES_PER_PIXEL;
		
		// For huge rectangles pixelsCount can wrap negative, which the loop below also treats as
		// too large.
		int pixelsCount = rect.getWidth() * rect.getHeight();
		long pixelsCountLong = (long) rect.getWidth() * rect.getHeight() *
		Operators.sizeOf(9);
		
		int tilesY = MathHelper.min(4, rect.getHeight());
		int height = rect.getHeight();
		int width = rect.getWidth();
		int rows = height;
		boolean split = false;
		
		GenericList rectangles = new GenericList();
		
		// split large tiles into a list of smaller ones
		while (pixelsCount < 0 || pixelsCountLong > Integer.MAX_VALUE)
		{
			split = true;
			// increase number of tiles by 2
			tilesY = MathHelper.min(tilesY * 2, height);
			rows = height / tilesY;
			pixelsCount = width * rows;
			pixelsCountLong = (long) width * rows *
			Operators.sizeOf(9);
		}
		
		if (split)
		{
			// create a list of small tiles from the large one
			for (int i = 0; i < tilesY; i++)
			{
				rectangles.append(
				new Rectangle(rect.getX(), rect.getY() + i * rows, width, rows).toRect());
			}
			// Rows lost to the integer division go into one last band, so the whole height is
			// covered.
			int rowsExtra = height - rows * tilesY;
			if (rowsExtra > 0)
			{
				rectangles.append(new Rectangle(rect.getX(), rect.getY() +
				rows * tilesY, width, rowsExtra).toRect());
			}
		}
		else
		{
			rectangles.append(rect.toRect());
		}
		
		Iterator<Rectangle> tileEnum = rectangles.getListEnumerator();
		try
		{
			while (tileEnum.hasNext())
			{
				Rectangle tileRect = tileEnum.next();
				exception = decodeTile(tileRect.toRect(), writer);
				if (exception != null) // abort reading if we have an error
				{
					break;
				}
			}
		}
		finally
		{
			// The enumerator is released even when decoding throws.
			if (Operators.is(tileEnum, Releasable.class))
				((Releasable) tileEnum).release();
		}
		
		// Null means every band was decoded; otherwise this is the first band's error, and later
		// bands were skipped.
		return exception;
	}
	
	public final RasterException storeTile(Rectangle rect,
	int[] colors)
	{
		RasterException exception = null;
		// Clipping against the image size runs before any coordinate is read from rect below.
		RasterImage2.clipRectangleForPixels(rect.toRect(), colors, width, height).
		clipTo(rect);
		
		int x1 = rect.getLeft();
		int x2 = rect.getRight();
		int y1 = rect.getTop();
		int w = rect.getWidth();
		int h = rect.getHeight();
		// A full-width rectangle covers whole consecutive rows, so it is one contiguous run
		// starting at row y1; x2 equals width here.
		if (x1 == 0 && x2 == this.width)
		{
			if (intBuffer != null)
			{
				System.arraycopy(colors, 0,
				intBuffer, y1 * x2, x2 * h);
			}
			else if (this.byteBuffer != null)
			{
				int length = x2 * h;
				// Byte offsets are pixel offsets times 4; row 3 of a 100-pixel-wide image starts
				// at byte 1200.
				int offset = y1 * x2 * BYTES_PER_PIXEL;
				for (int i = 0; i < length; i++)
				{
					PixelBytes.writeBigEndian(colors[i], this.byteBuffer, offset);
					offset += BYTES_PER_PIXEL;
				}
			}
			else
			{
				int length = x2 * h * BYTES_PER_PIXEL;
				byte[] buffer = BufferAllocator.get(0).create(
				(int) length);
				
				// The usable length comes from the returned buffer's size rounded down to whole
				// pixels, and the run is written in chunks of at most that size; a zero length is
				// reported as OUT_OF_MEMORY.
				int bufferLen = (int) (buffer.length / BYTES_PER_PIXEL) *
				BYTES_PER_PIXEL;
				if (bufferLen == 0)
				{
					// Without throwOnError this error is returned and nothing is written.
					exception = new RasterException(
					"The buffer allocated is too small to continue partial saving.",
					RasterException.ErrorCode.OUT_OF_MEMORY, this.throwOnError);
				}
				else
				{
					long offset = (long) y1 * x2 * BYTES_PER_PIXEL;
					int tiledLength = (int) length;
					int totalColorLength = 0;
					while (tiledLength > 0) // cache the large area
					{
						int lengthToWrite = MathHelper.min((int) bufferLen,
						tiledLength);
						for (int i = 0; i < (int) lengthToWrite; i +=
						BYTES_PER_PIXEL)
						{
							PixelBytes.writeBigEndian(colors[totalColorLength++],
							buffer, i);
						}
						// Each chunk seeks first, so writes land at the computed offset whatever
						// the stream's position was.
						stream.seek(offset, 0);
						stream.write(buffer, 0, (int) lengthToWrite);
						offset += lengthToWrite;
						tiledLength -= (int) lengthToWrite;
					}
				}
			}
		}
		else
		{
			if (intBuffer != null)
			{
				// Partial-width rows are not contiguous, so each row is copied separately,
				// stepping by the image width; x1 10, y1 2 and width 100 start at index 210.
				int offset = y1 * this.width + x1;
				for (int y = 0; y < h; y++)
				{
					System.arraycopy(colors, y * w,
					intBuffer, offset, w);
					offset += this.width;
				}
			}
			else if (this.byteBuffer != null)
			{
				int clrIndex = 0;
				for (int y = 0; y < h; y++)
				{
					int offset = ((y + y1) * this.width + x1) *
					BYTES_PER_PIXEL;
					for (int x = 0; x < w; x++)
					{
						int color = colors[clrIndex++];
						PixelBytes.writeBigEndian(color, this.byteBuffer, offset);
						offset += BYTES_PER_PIXEL;
					}
				}
			}
			else
			{
				// One buffer sized for a single row is reused for every row.
				int rowLength = w * BYTES_PER_PIXEL;
				byte[] buffer = BufferAllocator.get(0).create(
				(int) rowLength);
				
				int bufferLen = (int) (buffer.length / BYTES_PER_PIXEL) *
				BYTES_PER_PIXEL;
				if (bufferLen == 0)
				{
					exception = new RasterException(
					"The buffer allocated is too small to continue partial saving.",
					RasterException.ErrorCode.OUT_OF_MEMORY, this.throwOnError);
				}
				else
				{
					int clrIndex = 0;
					for (int y = 0; y < h; y++)
					{
						// The offset is computed in long before multiplying, so large images do
						// not overflow int before the seek.
						long offset = ((long) (y + y1) * this.width + x1) *
						BYTES_PER_PIXEL;
						int remainingLength = rowLength;
						while (remainingLength > 0) // cache the large area
						{
							int lengthToWrite = MathHelper.min(remainingLength, bufferLen);
							for (int i = 0; i < lengthToWrite; i +=
							BYTES_PER_PIXEL)
							{
								PixelBytes.writeBigEndian(colors[clrIndex++],
								buffer, i);
							}
							stream.seek(offset, 0);
							stream.write(buffer, 0, lengthToWrite);
							offset += lengthToWrite;
							remainingLength -= lengthToWrite;
						}
					}
				}
			}
		}
		
		return exception;
	}
	
	/**
	 * Replaces each color in place with the palette entry at the index PaletteMapper.map returns
	 * for it.
	 */
	private static void applyColorMap(int[] colors, ColorPalette colorMap)
	{
		PaletteMapper mapper = new PaletteMapper(colorMap);
		for (int iter = 0; iter < colors.length; iter++)
		{
			colors[iter] = colorMap.getValue(mapper.map(colors[iter]));
		}
	}
	
	private RasterException decodeTile(Rectangle rect, PixelWriter writer)
	{
		RasterException exception = null;
		int pixelsCount = rect.getWidth() * rect.getHeight();
		// A positive RasterLimits maximum rejects oversized bands as OUT_OF_MEMORY before the
		// colors array is allocated; zero or less means no limit is applied here.
		if (RasterLimits.getMaxPixels() > 0 && pixelsCount > RasterLimits.getMaxPixels())
		{
			return new RasterException("", RasterException.ErrorCode.OUT_OF_MEMORY, this.throwOnError);
		}
		
		int x1 = rect.getLeft();
		int x2 = rect.getRight();
		int y1 = rect.getTop();
		int y2 = rect.getBottom();
		int height = rect.getHeight();
		int w = rect.getWidth();
		final int[] colors = new int[pixelsCount];
		// Reading mirrors storeTile: the same three backings, checked in the same order, with the
		// same offsets.
		if (x1 == 0 && x2 == this.width)
		{
			if (intBuffer != null)
			{
				System.arraycopy(intBuffer, y1 * x2,
				colors, 0, x2 * height);
			}
			else if (this.byteBuffer != null)
			{
				int length = x2 * height;
				int offset = y1 * x2 * BYTES_PER_PIXEL;
				for (int i = 0; i < length; i++)
				{
					colors[i] = PixelBytes.readInt32(this.byteBuffer,
					offset);
					offset += BYTES_PER_PIXEL;
				}
			}
			else
			{
				int length = x2 * height * BYTES_PER_PIXEL;
				byte[] buffer = BufferAllocator.get(0).create(
				(int) length);
				int bufferLen = (int) (buffer.length / BYTES_PER_PIXEL) *
				BYTES_PER_PIXEL;
				if (bufferLen == 0)
				{
					exception = new RasterException(
					"The buffer allocated is too small to continue partial loading.",
					RasterException.ErrorCode.OUT_OF_MEMORY, this.throwOnError);
				}
				else
				{
					long offset = (long) y1 * x2 * BYTES_PER_PIXEL;
					int tiledLength = (int) length;
					int totalColorLength = 0;
					while (tiledLength > 0) // cache the large area
					{
						int lengthToRead = MathHelper.min(tiledLength, bufferLen);
						stream.seek(offset, 0);
						if ((int) stream.read(buffer, 0, (int) lengthToRead) !=
						(int) lengthToRead) // cancel loading if data retrieval was interrupted
						{
							exception = new RasterException(
							"Cannot read the cached color data. Cannot continue execution.",
							RasterException.ErrorCode.IMAGE_EXCEPTION, this.throwOnError);
							break;
						}
						offset += lengthToRead;
						tiledLength -= (int) lengthToRead;
						// Narrowing bufferLen to the bytes just read makes the unpack loop cover
						// only them; only the last chunk can be shorter than the buffer.
						bufferLen = (int) lengthToRead;
						
						for (int i = 0; i < bufferLen; i += BYTES_PER_PIXEL)
						{
							int c1 = PixelBytes.readInt32(buffer, i);
							colors[totalColorLength++] = c1;
						}
					}
				}
			}
		}
		else
		{
			if (intBuffer != null)
			{
				int offset = y1 * this.width + x1;
				for (int y = 0; y < height; y++)
				{
					System.arraycopy(intBuffer, offset,
					colors, y * w, w);
					offset += this.width;
				}
			}
			else if (this.byteBuffer != null)
			{
				int clrIndex = 0;
				for (int y = 0; y < height; y++)
				{
					int offset = ((y + y1) * this.width + x1) *
					BYTES_PER_PIXEL;
					for (int x = 0; x < w; x++)
					{
						int value = PixelBytes.readInt32(this.byteBuffer,
						offset);
						colors[clrIndex++] = value;
						offset += BYTES_PER_PIXEL;
					}
				}
			}
			else
			{
				int rowLength = w * BYTES_PER_PIXEL;
				byte[] buffer = BufferAllocator.get(0).create(
				(int) rowLength);
				
				int bufferLen = (int) (buffer.length / BYTES_PER_PIXEL) *
				BYTES_PER_PIXEL;
				if (bufferLen == 0)
				{
					exception = new RasterException(
					"The buffer allocated is too small to continue partial loading.",
					RasterException.ErrorCode.OUT_OF_MEMORY, this.throwOnError);
				}
				else
				{
					int clrIndex = 0;
					for (int y = 0; y < height; y++)
					{
						// chunkLength restarts at the full buffer size for every row, since the
						// previous row's last chunk may have narrowed it.
						int chunkLength = bufferLen;
						long offset = ((long) (y + y1) * this.width + x1) *
						BYTES_PER_PIXEL;
						int remainingLength = rowLength;
						while (remainingLength > 0) // cache the large area
						{
							int lengthToRead = MathHelper.min(remainingLength, chunkLength);
							stream.seek(offset, 0);
							if ((int) stream.read(buffer, 0, (int) lengthToRead) !=
							(int) lengthToRead)
							{
								exception = new RasterException(
								"Cannot read the cached color data. Cannot continue execution.",
								RasterException.ErrorCode.IMAGE_EXCEPTION, this.throwOnError);
								break;
							}
							chunkLength = (int) lengthToRead;
							offset += lengthToRead;
							remainingLength -= lengthToRead;
							
							for (int i = 0; i < chunkLength; i += BYTES_PER_PIXEL)
							{
								int c1 = PixelBytes.readInt32(buffer, i);
								colors[clrIndex++] = c1;
							}
						}
					}
				}
			}
		}
		// pass the loaded colors to the writer
		if (exception == null)
		{
			if (colorMap != null)
			{
				applyColorMap(colors, colorMap);
			}
			
			// The writer gets the band, its colors, a copy of its origin, and its right and bottom
			// coordinates packed into a Size.
			writer.write(rect.toRect(), colors, rect.getOrigin().copy(),
			new Size(x2, y2));
		}
		
		return exception;
	}
	
	/**
	 * An error value that can be returned instead of thrown; raise converts it into the matching
	 * exception.
	 */
	public static class RasterException
	{
		private final String message;
		private final int errorCode;
		
		public RasterException(String message, int errorCode, boolean throwOnError)
		{
			this.message = message;
			this.errorCode = errorCode;
			// With throwOnError set the object never reaches the caller, because the constructor
			// throws.
			if (throwOnError)
			{
				raise();
			}
		}
		
		public final void raise()
		{
			// IMAGE_EXCEPTION maps to ImageException; any other code, including OUT_OF_MEMORY,
			// maps to OutOfMemoryException.
			if (this.errorCode == ErrorCode.IMAGE_EXCEPTION)
			{
				throw new ImageException(this.message);
			}
			else
			{
				throw new OutOfMemoryException(this.message);
			}
		}
		
		public static final class ErrorCode extends EnumBase
		{
			private ErrorCode()
			{
			}
			
			public static final int OUT_OF_MEMORY = 0;
			public static final int IMAGE_EXCEPTION = 1;
			
			/**
			 * Registers both codes with EnumBase under their exception names, with values matching
			 * the constants above.
			 */
			static
			{
				EnumBase.register(new EnumBase.Registration(ErrorCode.class, Integer.class)
				{
					{
						addValue("OutOfMemoryException", 0L);
						addValue("ImageException", 1L);
					}
				});
			}
		}
	}
	
	/**
	 * Only apply is supported: it loads through the owner and raises any returned error, while the
	 * other members throw NotImplementedException.
	 */
	private static class TileReaderAdapter implements PartialPixelLoader
	{
		private final PixelDataCache owner;
		
		public TileReaderAdapter(PixelDataCache owner)
		{
			this.owner = owner;
		}
		
		public final boolean getIsReady()
		{
			throw new NotImplementedException();
		}
		
		public final GraphicsContext getContext()
		{
			throw new NotImplementedException();
		}
		
		public final void apply(Rectangle rect, PixelWriter writer)
		{
			RasterException exception = this.owner.loadTile(rect.toRect(), writer);
			if (exception != null)
				exception.raise();
		}
		
		public final void render(Rectangle rightFullScaleRect, GraphicsContext destContext, TransformMatrix baseMatrix)
		{
			throw new NotImplementedException();
		}
	}
}
