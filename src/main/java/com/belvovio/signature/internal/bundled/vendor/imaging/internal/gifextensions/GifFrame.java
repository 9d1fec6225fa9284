/*
 * Represents one GIF image frame: its position, size, packed descriptor flags and a 2..8 value
 * that writeFrame emits before the image data and passes to the sub-block writer as the code size.
 * Transparency is kept in the GraphicsControlExtension placed just before the frame in the parent
 * GifImage2's block list, so those accessors search that list and may insert a new extension. The
 * pixel palette is the frame's own color space or else the parent's; onColorSpaceChanged rebuilds
 * the flags so the palette bits keep matching it. writeStream emits the image descriptor, the
 * local palette if the frame has one, then the image data produced by the nested ImageDataWriter.
 */
package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions;

import com.belvovio.signature.internal.vendor.bundled.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.CachedImage;
import com.belvovio.signature.internal.imaging.cache.CachedPalette;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.DisposableObject2;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RasterImageProxy;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.TileSplitter;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.compression.SubBlockWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.paletteerrors.PaletteException;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.imagingerrors.ImagingException;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.pixels.ByteSink;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.pixels.ColorSpace2;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.pixels.ImageSink;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.pixels.PixelSink;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.pixels.RenderCallback;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.gif.GifBlock;
import com.belvovio.signature.internal.gif2.GifImage2;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.gif2.PaletteImage;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class GifFrame extends CachedImage implements GifBlock
{
	public static final int IMAGE_SEPARATOR = 0x2C; // ',' character


	/**
	 * Derived as 1 separator byte + 4 two-byte fields (left, top, width, height) + 1 flags byte =
	 * 10.
	 */
	public static final int DESCRIPTOR_SIZE = 9 + 1;


	/**
	 * Kept in 2..8: initialize clamps into that range and setBitsPerPixel throws outside it.
	 */
	private byte bitsPerPixel3;
	private int width;
	private int height;
	private int left;
	private int top;
	private byte packedFlags;

	public GifFrame(int width, int height)
	{
		this(0, 0, width, height);
	}

	public GifFrame(int left, int top, int width, int height)
	{
		this(null, left, top, width, height, null, false, false, (byte)8);
	}

	public GifFrame(int left, int top, int width, int height, RenderCallback colorPalette, boolean sort, boolean interlace, byte bitsPerPixel)
	{
		this(null, left, top, width, height, colorPalette, sort, interlace, bitsPerPixel);
	}

	public GifFrame(RasterImage2 image)
	{
		this(image, 0, 0, false, false, (byte)8);
	}

	public GifFrame(RasterImage2 image, int left, int top)
	{
		this(image, left, top, false, false, (byte)8);
	}

	public GifFrame(RasterImage2 image, int left, int top, boolean sort, boolean interlace, byte bitsPerPixel)
	{
		if (image == null)
		{
			throw new ArgumentNullException("image");
		}

		this.initFromImage(new RasterImageProxy(image), left, top, sort, interlace, bitsPerPixel);
	}

	public GifFrame(PaletteImage frameObject, int left, int top, int width, int height, RenderCallback colorPalette, boolean sort, boolean interlace, byte bitsPerPixel)
	{
		super(colorPalette);
		// Width and height are masked to 16 bits to fit the descriptor fields, e.g. 70000 & 0xffff
		// = 4464.
		this.initialize(colorPalette, left, top, width & 0xffff, height & 0xffff, sort, interlace, bitsPerPixel);


		if (frameObject != null)
		{
			// The frame takes the pixel source, and the source is told which frame describes it.
			this.replaceImage(frameObject);
			frameObject.setImageInfo(this);
		}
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
	public int getDepth()
	{
		this.checkNotDisposed();
		// Masked with 0xff so the byte is read as unsigned.
		return this.bitsPerPixel3 & 0xff;
	}

	public boolean isInterlaced()
	{
		this.checkNotDisposed();
		return (this.packedFlags & 0x40) != 0;
	}
	public void setInterlaced(boolean value)
	{
		this.checkNotDisposed();
		// Bit 0x40 is the interlace flag; clearing it with 0xbf leaves every other flag bit as it
		// was.
		this.packedFlags = value ? (byte)(this.packedFlags & 0xff | 0x40) : (byte)(this.packedFlags & 0xbf);
	}

	public boolean isSorted()
	{
		this.checkNotDisposed();
		return (this.packedFlags & 0x20) != 0;
	}
	public void setSorted(boolean value)
	{
		this.checkNotDisposed();
		// Bit 0x20 is the sort flag; 0xdf clears only that bit.
		this.packedFlags = value ? (byte)(this.packedFlags & 0xff | 0x20) : (byte)(this.packedFlags & 0xdf);
	}

	public byte getBitsPerPixel2()
	{
		this.checkNotDisposed();
		return this.bitsPerPixel3;
	}
	public void setBitsPerPixel(byte value)
	{
		this.checkNotDisposed();
		if ((value & 0xff) > 8)
		{
			throw new ArgumentOutOfRangeException("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
		}
		else if ((value & 0xff) < 2)
		{
			throw new ArgumentOutOfRangeException("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
		}

		this.bitsPerPixel3 = value;
	}

	public int getLeft()
	{
		this.checkNotDisposed();
		return this.left;
	}
	public void setLeft(int value)
	{
		this.checkNotDisposed();
		this.left = value;
	}

	public int getTop()
	{
		this.checkNotDisposed();
		return this.top;
	}
	public void setTop(int value)
	{
		this.checkNotDisposed();
		this.top = value;
	}

	public byte getPackedFlags()
	{
		this.checkNotDisposed();
		return this.packedFlags;
	}
	/**
	 * Only a changed value is checked, and it must agree with the current palette: bit 0x80 must
	 * be set exactly when a palette is present, and the palette must hold 2 << (value & 7)
	 * entries, e.g. low bits 3 require 16 colors.
	 */
	public void setPackedFlags(byte value)
	{
		this.checkNotDisposed();
		if (this.packedFlags != value)
		{
			if ((value & 0x80) > 0 && this.getColorSpace() == null)
			{
				throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette is not present but flags indicate it is.");
			}
			if ((value & 0x80) == 0 && this.getColorSpace() != null)
			{
				throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette is present but flags indicate it is not.");
			}
			if (this.getColorSpace() != null && this.getColorSpace().getColorCount() != 2 << (value & 7))
			{
				throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette entries count do not correspond to flags entries count.");
			}

			this.packedFlags = value;
		}
	}


	/**
	 * Only the block directly before this frame in the parent's list counts, so this returns null
	 * when the parent is not a GifImage2, the frame is not in the list, it is the first block, or
	 * the previous block is of another type.
	 */
	public GraphicsControlExtension getGraphicControl()
	{
		GraphicsControlExtension result = null;
		if (TypeHelper.isInstanceOf(this.getParentLayer(), GifImage2.class))
		{
			GifBlock[] blocks = TypeHelper.asInstanceOf(this.getParentLayer(), GifImage2.class).getBlocks();
			for (int i = 0; i < blocks.length; i++)
			{
				if (blocks[i] == this)
				{
					if (i > 0)
					{
						GifBlock block = blocks[i - 1];
						if (TypeHelper.isInstanceOf(block, GraphicsControlExtension.class))
						{
							result = (GraphicsControlExtension)block;
						}
					}

					return result;
				}
			}
		}

		return result;
	}

	@Override 
	public boolean isAlphaPremultiplied()
	{
		GraphicsControlExtension ext = this.getGraphicControl();
		if (ext == null)
		{
			return false;
		}
		else
		{
			return ext.hasTransparency();
		}
	}

	@Override 
	public void setAlphaPremultiplied(boolean value)
	{
		// With no existing extension, a new one carrying the value is inserted at the frame's
		// index in the parent's block list; a frame without a GifImage2 parent throws.
		if (this.getGraphicControl() != null)
		{
			this.getGraphicControl().setTransparency(value);
		}
		else
		{
			if (TypeHelper.isInstanceOf(this.getParentLayer(), GifImage2.class))
			{
				GifBlock[] blocks = TypeHelper.asInstanceOf(this.getParentLayer(), GifImage2.class).getBlocks();
				for (int i = 0; i < blocks.length; i++)
				{
					if (blocks[i] == this)
					{
						GifImage2 gifImage = TypeHelper.asInstanceOf(this.getParentLayer(), GifImage2.class);
						GraphicsControlExtension ext = new GraphicsControlExtension();

						ext.setTransparency(value);

						gifImage.insertBlock(i, ext);
					}
				}
			}
			else
			{
				throw new ImagingException("The block does not belong to any image and transparent color could not be set.");
			}
		}
	}

	@Override 
	public int getCompressionType()
	{
		// Returns the palette color at the extension's transparent index, or 0 when there is no
		// extension or the index is past the palette; resolvePalette throws if no palette is
		// found.
		GraphicsControlExtension ext = this.getGraphicControl();
		if (ext == null)
		{
			return 0;
		}
		else
		{
			int result = 0;
			RenderCallback palette = this.resolvePalette();
			if (palette != null && (ext.getTransparentColorIndex() & 0xff) < palette.getColorCount())
			{
				result = palette.getColorAt(ext.getTransparentColorIndex() & 0xff);
			}

			return result;
		}
	}

	@Override 
	public void setCompressionType(int value)
	{
		GraphicsControlExtension ext = this.getGraphicControl();
		// Resolved up front, so a frame with no palette of its own or from its parent throws
		// PaletteException before anything changes.
		RenderCallback palette = this.resolvePalette();

		int color = value;
		if (ext == null)
		{
			if (TypeHelper.isInstanceOf(this.getParentLayer(), GifImage2.class))
			{
				GifBlock[] blocks = TypeHelper.asInstanceOf(this.getParentLayer(), GifImage2.class).getBlocks();
				for (int i = 0; i < blocks.length; i++)
				{
					if (blocks[i] == this)
					{
						GifImage2 gifImage = TypeHelper.asInstanceOf(this.getParentLayer(), GifImage2.class);

						GraphicsControlExtension newExt = new GraphicsControlExtension();
						// The color is turned into a palette index, and the new extension is
						// inserted at the frame's index with transparency switched on.
						newExt.setTransparentColorIndex((byte)palette.indexOf(color));
						newExt.setTransparency(true);

						gifImage.insertBlock(i, newExt);

						return;
					}
				}
			}
			else
			{
				throw new ImagingException("The block does not belong to any image and transparent color could not be set.");
			}
		}

		if (palette != null)
		{
			ext.setTransparentColorIndex((byte)palette.indexOf(color));
		}
	}

	/**
	 * The first palette wins, the second is the fallback, and the pair null/null throws instead of
	 * returning null.
	 */
	public static RenderCallback selectPalette(RenderCallback colorPalette, RenderCallback colorPalette2)
	{
		RenderCallback palette = null;
		if (colorPalette != null)
		{
			palette = colorPalette;
		}
		else if (colorPalette2 != null)
		{
			palette = colorPalette2;
		}

		if (palette == null)
		{
			throw new PaletteException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
		}

		return palette;
	}

	/**
	 * Encodes the palette size as log2(count) - 1 in the low bits, e.g. 256 colors halve 7 times
	 * down to 2, giving 7, and setPackedFlags checks 2 << 7 = 256. A count of 1, or an odd count
	 * met while halving, such as 6 becoming 3, throws.
	 */
	public static byte buildFlags(RenderCallback colorPalette, boolean sort, boolean interlace)
	{
		byte flags = 0;
		if (colorPalette != null)
		{
			if (colorPalette.getColorCount() == 1)
			{
				throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
			}

			byte sizeFlag = 0;
			int ncolor = colorPalette.getColorCount();
			while (ncolor > 2)
			{
				if ((ncolor & 0x1) == 1)
				{
					throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
				}

				ncolor >>= 1;
				sizeFlag++;
			}

			// palette size bits plus the palette-present flag
			flags = (byte)(TypeHelper.limitBits((byte)(TypeHelper.limitBits(flags, 6) | TypeHelper.limitBits(sizeFlag, 6)), 6) | 0x80);
		}

		if (sort)
		{
			flags = (byte)(TypeHelper.limitBits(flags, 6) | 0x20);
		}

		if (interlace)
		{
			flags = (byte)(TypeHelper.limitBits(flags, 6) | 0x40);
		}

		return flags;
	}

	/*internal*/ static void writeDescriptor(BoundedStream stream, Rectangle2 frameRect, byte flags)
	{
		// Writes, in order, the separator, x, y, width and height, then the packed flags, matching
		// DESCRIPTOR_SIZE.
		stream.writeByte((byte)IMAGE_SEPARATOR);
		stream.writeBytes(BitConverter2.getBytes(TypeHelper.narrowValue(frameRect.getX(), 9)));
		stream.writeBytes(BitConverter2.getBytes(TypeHelper.narrowValue(frameRect.getY(), 9)));
		stream.writeBytes(BitConverter2.getBytes(TypeHelper.narrowValue(frameRect.getWidth(), 9)));
		stream.writeBytes(BitConverter2.getBytes(TypeHelper.narrowValue(frameRect.getHeight(), 9)));
		stream.writeByte(flags);

	}

	/*internal*/ static void writeFrame(RasterImage2 image, BoundedStream writer, RenderCallback currentPalette, byte bitsPerPixel, boolean interlace)
	{
		if (currentPalette == null)
		{
			throw new ArgumentNullException("palette");
		}


		// This byte precedes the compressed data and equals the code size that writeImageData
		// hands to SubBlockWriter.
		writer.writeByte(bitsPerPixel);

		writeImageData(image, writer, currentPalette, bitsPerPixel, interlace);
	}

	@Override 
	protected /*internal*/ void writeStream(Stream stream)
	{
		this.checkNotDisposed();
		final
		BoundedStream writer = new BoundedStream(stream);
		try
		{
			// The descriptor must come first, and the local palette is written only when the frame
			// has its own color space, matching the 0x80 flag that buildFlags set.
			writeDescriptor(writer, new Rectangle2(TypeHelper.limitBits(this.left, 8), TypeHelper.limitBits(this.top, 8), this.width, this.height), this.packedFlags);

			RenderCallback palette = this.getColorSpace();
			if (palette != null)
			{
				GifStreamHelper.writePalette(writer, palette);
			}

			// Pixels are indexed against the resolved palette, which may be the parent's when the
			// frame has none.
			writeFrame(this, writer, this.resolvePalette(), this.bitsPerPixel3, this.isInterlaced());
		}
		finally
		{
			// Disposed in finally so the wrapper is released even when writing throws.
			writer.dispose();
		}
	}

	@Override 
	protected void resizeCache(int newWidth, int newHeight)
	{
		// Only the stored size changes here; the cache data is not touched.
		this.width = newWidth;
		this.height = newHeight;
	}

	@Override 
	protected void onColorSpaceChanged(RenderCallback oldColorSpace, RenderCallback newColorSpace)
	{
		// Rebuilding from the new palette keeps the palette bits valid while carrying over the
		// existing sort and interlace bits.
		this.packedFlags = buildFlags(newColorSpace, (TypeHelper.limitBits(this.packedFlags, 6) & 0x20) > 0, (TypeHelper.limitBits(this.packedFlags, 6) & 0x40) > 0);
		super.onColorSpaceChanged(oldColorSpace, newColorSpace);
	}

	private static void writeImageData(RasterImage2 rasterImage, BoundedStream imageDataStream, RenderCallback colorPalette, byte bitsPerPixel, boolean interlace)
	{
		ImageDataWriter imageDataWriter = new ImageDataWriter(rasterImage, imageDataStream, colorPalette, TypeHelper.limitBits(bitsPerPixel, 6), rasterImage.getWidth(), rasterImage.getHeight());
		try
		{
			// The interlace flag selects which TileSplitter routine feeds the writer; in both
			// cases the writer's pixel countdown triggers the final flush.
			if (interlace)
			{
				TileSplitter.processTilesWithSize(rasterImage.getBounds().getRectangle(), rasterImage.getWidth(), rasterImage.getHeight(), imageDataWriter);
			}
			else
			{
				TileSplitter.processTiles(rasterImage.getBounds().getRectangle(), imageDataWriter);
			}
		}
		finally
		{
			imageDataWriter.dispose();
		}
	}

	private RenderCallback resolvePalette()
	{
		RenderCallback parentPalette = null;
		if (this.getParentLayer() != null)
		{
			parentPalette = this.getParentLayer().getColorSpace();
		}

		return selectPalette(this.getColorSpace(), parentPalette);
	}

	private void initialize(RenderCallback colorPalette, int left, int top, int width, int height, boolean sort, boolean interlace, byte bitsPerPixel)
	{
		this.packedFlags = buildFlags(colorPalette, sort, interlace);

		this.left = left;
		this.top = top;

		// Out-of-range values are clamped instead of rejected, e.g. 1 becomes 2 and 12 becomes 8,
		// unlike setBitsPerPixel, which throws.
		if (TypeHelper.limitBits(bitsPerPixel, 6) > 8)
		{
			this.bitsPerPixel3 = 8;
		}
		else if (TypeHelper.limitBits(bitsPerPixel, 6) < 2)
		{
			this.bitsPerPixel3 = 2;
		}
		else
		{
			this.bitsPerPixel3 = bitsPerPixel;
		}

		this.width = width;
		this.height = height;
	}

	private void initFromImage(RasterImageProxy proxyImage, int left, int top, boolean sort, boolean interlace, byte bitsPerPixel)
	{
		// If any step fails, the proxy is disposed and the exception rethrown, so the wrapper is
		// not left open when the frame never took it over.
		try
		{
			this.initialize(proxyImage.getImage().getColorSpace(), left, top, proxyImage.getImage().getWidth(), proxyImage.getImage().getHeight(), sort, interlace, bitsPerPixel);
			this.setColorSpace(proxyImage.getImage().getColorSpace());
			this.replaceImage(proxyImage);
		}
		catch (RuntimeException rte)
		{
			proxyImage.dispose();
			throw rte;
		}
	}

	/**
	 * Receives pixels or ready indices from the image loader, maps colors to palette indices, and
	 * feeds them to SubBlockWriter, which hands compressed blocks back through writeBuffer.
	 * remaining counts the pixels still expected; when it reaches zero the writer flushes and
	 * calls finish.
	 */
	private static class ImageDataWriter extends DisposableObject2 implements ByteSink, ImageSink, PixelSink, ColorSpace2
	{
		private final BoundedStream output;
		private final RenderCallback palette;
		private final CachedPalette indexer;
		private final SubBlockWriter blockWriter;
		private final int imageHeight;
		private byte[] buffer = null;
		private final RasterImage2 image;
		private int bufferPos;
		private int remaining;

		public ImageDataWriter(RasterImage2 image, BoundedStream imageDataStream, RenderCallback colorPalette, int lzwMinCodeSize, int imageWidth, int imageHeight)
		{
			this.image = image;
			this.palette = colorPalette;
			this.indexer = new CachedPalette(this.palette);
			// Writes go to a separate wrapper over the same base stream, released in
			// disposeManaged.
			this.output = new BoundedStream(imageDataStream.getBaseStream());
			this.output.rewind();

			this.blockWriter = new SubBlockWriter(this, lzwMinCodeSize);
			this.blockWriter.begin();
			this.imageHeight = imageHeight;
			// Counts every pixel of the image, e.g. 10 x 4 gives 40, and each write subtracts what
			// it received.
			this.remaining = imageWidth * imageHeight;

			// The index buffer, sized for the whole image, exists only outside frame mode, so
			// writeIndices relies on that mode.
			if (!this.isInFrameMode())
			{
				this.buffer = MemoryUtils.allocateBytes(this.remaining);
			}
		}

		@Override 
		public void writeFrame(Rectangle2 nonDisposedRectangle)
		{
			// In frame mode the palette image decodes its stored indices straight into this
			// writer; otherwise pixels are loaded from the raster image.
			if (this.isInFrameMode())
			{
				((PaletteImage)this.image.getDelegate()).decodeIndexedFrame(nonDisposedRectangle.getRectangle(), (ColorSpace2)this);
			}
			else
			{
				this.image.loadPixels(nonDisposedRectangle.getRectangle(), this);
			}
		}

		@Override 
		public void writeIndices(Rectangle2 area, int[] indices, Point2 desiredSize, Point2 pointShift)
		{
			int written = 0;
			// Fills the buffer in chunks and flushes it when full, e.g. with 100 slots, position
			// 90 and 30 colors: 10 fill it and flush, 20 go to the emptied buffer, and the loop
			// ends at count 0.
			int count = MathUtils.min(this.buffer.length - this.bufferPos, indices.length);
			do
			{
				for (int i = 0; i < count; i++)
				{
					int color = indices[written++];

					// Each incoming color is mapped to its palette index through the cached lookup
					// before it is stored as a byte.
					buffer[this.bufferPos++] = (byte)indexer.indexOf(color);
				}

				if (buffer.length - bufferPos == 0)
				{
					this.blockWriter.write(this.buffer, this.bufferPos);

					this.bufferPos = 0;
				}

				count = MathUtils.min(this.buffer.length - this.bufferPos, indices.length - written);

			} while (count > 0);

			this.remaining -= indices.length;
			if (this.remaining == 0)
			{
				// After the last pixel, whatever is left in the buffer is written before the
				// writer is finished.
				this.blockWriter.write(this.buffer, this.bufferPos);
				this.blockWriter.finish(this.imageHeight);
			}
		}

		@Override 
		public void writeBytes(Rectangle2 area, byte[] pixels, Point2 desiredSize, Point2 pointShift)
		{
			// Bytes are already palette indices here, so they skip the buffer and go straight to
			// the block writer.
			this.blockWriter.write(pixels, pixels.length);

			this.remaining -= pixels.length;
			if (this.remaining == 0)
			{
				this.blockWriter.finish(this.imageHeight);
			}
		}

		@Override 
		public void writeUnsupported(Rectangle2 area, byte[] pixels, Point2 desiredSize, Point2 pointShift, DecodeOptions options)
		{
			throw new NotImplementedException();
		}

		@Override 
		public void writeBuffer(byte[] buf, int count)
		{
			// Callback from SubBlockWriter carrying compressed output; it goes to the stream as
			// one block.
			this.output.writeBlock(buf, 0, count);
		}

		@Override 
		public void onStart()
		{
		}

		@Override 
		public void onComplete(int headerSize)
		{
		}

		@Override 
		protected void disposeManaged()
		{
			this.output.dispose();
			super.disposeManaged();
		}

		private boolean isInFrameMode()
		{
			// True only when the image is a GifFrame whose delegate is a PaletteImage, that is, a
			// frame that already holds indexed data.
			return TypeHelper.isInstanceOf(this.image, GifFrame.class) && TypeHelper.isInstanceOf(TypeHelper.asInstanceOf(this.image, GifFrame.class).getDelegate(), PaletteImage.class);
		}
	}
}
