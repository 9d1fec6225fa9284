/*
 * Decodes one tile of a tiled image at a time into 32-bit ARGB pixels and hands them to a
 * caller-supplied PixelProcessor. render gives the requested rectangle to a TileProcessor, with
 * this loader as the ChunkDecoder that supplies tile data. For each tile, loadArgbTile builds
 * DecodeParams, opens a substream at that tile's entry in rowOffsets and decodes it with
 * JpegLoader. It then pulls the frame's ARGB pixels through an OffsetArgbProcessor, which moves
 * the coordinates to the tile's place in the image before calling the callback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.BlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.DecodedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.BufferedRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.DecoderState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.JpegLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFormatFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.ChunkDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TileProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loadoptions.DecodeParams;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.core.ProgressEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Tile processor with ARGB pixels
 */
public class ArgbTileLoader extends ImageFlagBlock implements ChunkDecoder, PixelFiller
{
	/**
	 * Tile geometry and color model are read from imageSource once, here; the row offset array is
	 * kept as it is returned.
	 */
	public ArgbTileLoader(BufferedRenderer imageSource, StreamReader2 dataSource, PixelProcessor callback, byte[] profileData)
	{
		this.dataSource = dataSource;
		this.callback = callback;
		this.profileData = profileData;
		this.rowOffsets = imageSource.getRowOffsets();
		this.tileWidth = imageSource.getTileWidth();
		this.stepX = imageSource.getStepX();
		this.stepY = imageSource.getStepY();
		this.colorModel = imageSource.getColorModel().getValue();
		this.imageSource = imageSource;
	}

	private final StreamReader2 dataSource;

	@Override
	public final void render(Rectangle2 rect)
	{

		// A new TileProcessor is built on every call, using the tile width, step sizes and
		// callback stored at construction.
		new TileProcessor(this.tileWidth, this.stepX, this.stepY, this.callback).processTiles(rect, this);
	}

	@Override
	public final int[] loadArgbTile(int index, int tileX, int tileY, Rectangle2 frame)
	{
		// The tile origin in image pixels is the tile index times the step. For example, tileX 3
		// with stepX 256 gives x = 768, and tileY 2 with stepY 256 gives y = 512.
		int x = tileX * this.stepX;
		int y = tileY * this.stepY;
		DecodeParams params = new DecodeParams();

		// The decoder's output pixel format is derived from the color model value taken from
		// imageSource.
		params.setPixelFormat(PixelFormatFactory.create(this.colorModel));

		// Without profile data, the decoded and offset blocks are left unset in params.
		if (this.profileData != null)
		{
			// The profile data is parsed twice: once for decoded blocks, once for offset blocks
			ImageStream stream1 = new ImageStream(new MemoryStream2(this.profileData), true);
			// Nesting the try blocks means stream1 is closed even if creating or reading stream2
			// throws.
			try
			{
				ImageStream stream2 = new ImageStream(new MemoryStream2(this.profileData), true);
				try
				{
					DecodedBlock[] headers = BlockReader.readDecodedBlocks(stream1);
					ImageOffsetBlock[] offsetBlocks = BlockReader.readOffsetBlocks(stream2);
					params.setDecodedBlocks(headers);
					params.setOffsetBlocks(offsetBlocks);
				}
				finally
				{
					stream2.close();
				}
			}
			finally
			{
				stream1.close();
			}

		}

		// Masking keeps only the low 32 bits, so the offset is read as an unsigned 32-bit value.
		// For example, 0x1_0000_0010 becomes 0x10.
		long offset = this.rowOffsets[index] & 0xffffffffl;
		DataWriter stream = this.dataSource.substream(offset);
		try
		{
			Object softwareBuffer = null;
			ProgressEventHandler progressEventHandler = null;
			// When the image source has no options, both the source and the progress handler stay
			// null.
			if (this.imageSource.getOptions() != null)
			{
				softwareBuffer = this.imageSource.getOptions().getSource();
				progressEventHandler = this.imageSource.getOptions().getProgressEventHandler();
			}

			params.setSource(softwareBuffer);
			params.setProgressEventHandler(progressEventHandler);
			// Decoding uses the memory context returned by getContext().
			DecoderState colorSpace = JpegLoader.load(stream, params, getContext());
			try
			{
				// The image source is attached to the decoded color space before any pixels are
				// loaded from it.
				colorSpace.getColorSpace().setImageSource(this.imageSource);
				// The processor pairs the tile origin with the frame, so the callback receives
				// image coordinates instead of tile coordinates.
				PixelProcessor processor = new OffsetArgbProcessor(new Point2(x, y), frame, this.callback);
				colorSpace.getColorSpace().loadPartialArgb32Pixels(frame, processor);
			}
			finally
			{
				// The page stream and frame buffer are closed whether or not loading succeeded;
				// the null checks skip parts the decoder did not produce.
				if (colorSpace.getPageInfo() != null && colorSpace.getPageInfo().getStream() != null)
				{
					colorSpace.getPageInfo().getStream().close();
				}

				if (colorSpace.getFrameInfo() != null && colorSpace.getFrameInfo().getBuffer() != null)
				{
					colorSpace.getFrameInfo().getBuffer().close();
				}
			}
		}
		finally
		{
			if (stream != null)
				stream.close();
		}
		return null;
	}

	private final PixelProcessor callback;
	private final long[] rowOffsets;
	private final byte[] profileData;
	private final int tileWidth;
	private final int stepX;
	private final int stepY;
	private final int colorModel;
	private final BufferedRenderer imageSource;

	/**
	 * Shifts the processed region by the tile origin before passing the pixels on.
	 */
	private static class OffsetArgbProcessor implements PixelProcessor
	{
		/**
		 * These are separate instances owned by the processor, filled through CloneTo in the
		 * constructor.
		 */
		private final Rectangle2 region = new Rectangle2();
		private final Point2 offset = new Point2();

		private final PixelProcessor processor;

		public OffsetArgbProcessor(Point2 offset, Rectangle2 region, PixelProcessor processor)
		{
			offset.CloneTo(this.offset);
			this.processor = processor;
			region.CloneTo(this.region);
		}

		@Override
		public final void process(Rectangle2 rectangle, int[] pixels, Point2 srcStart, Point2 srcEnd)
		{
			// A copy of the stored region is shifted on every call, and the incoming rectangle and
			// points are not used. For example, a region at (0,0) with offset (768,512) is
			// reported at (768,512), and the end point is the offset plus the region size.
			Rectangle2 shifted = this.region.Clone();
			shifted.setX(shifted.getX() + this.offset.getX());
			shifted.setY(shifted.getY() + this.offset.getY());
			this.processor.process(shifted, pixels, this.offset, new Point2(this.offset.getX() + shifted.getWidth(), this.offset.getY() + shifted.getHeight()));
		}
	}
}
