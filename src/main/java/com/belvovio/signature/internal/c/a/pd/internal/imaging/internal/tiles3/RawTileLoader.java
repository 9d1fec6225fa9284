/*
 * Decodes the tiles of a tiled image into raw pixel bytes, carrying an optional alpha or mask
 * source, and delivers them to a DecoderContext sink. render hands the rectangle to a
 * ByteTileProcessor together with the sink, one extra channel source and the image options. For
 * each tile, loadRawTile sets up DecodeParams, opens a substream at the tile's row offset and
 * decodes it with JpegLoader using the MemoryManager given at construction. It then loads raw data
 * for the frame through an OffsetRawProcessor, which shifts the region by the tile origin before
 * passing it to the sink.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.BlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.DecodedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.BufferedRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.DecoderState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.JpegLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ContextHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFormatFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.ByteTileProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TiffDecodeCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loadoptions.DecodeParams;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.core.ProgressEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/// <summary>
/// Tile processor with raw pixel data
/// </summary>
public class RawTileLoader implements TiffDecodeCallback, ContextHolder, PixelFiller
{
	/**
	 * The mask source is passed to ByteTileProcessor only when alphaSource is null.
	 */
	private final RawDataSettings2 maskSource;

	private final StreamReader2 dataSource;

	/**
	 * The alpha source is preferred over the mask in render and is also passed to loadRawData for
	 * every tile.
	 */
	private final RawDataSettings2 alphaSource;

	/**
	 * The same sink goes to ByteTileProcessor and, through OffsetRawProcessor, receives the
	 * decoded tile data.
	 */
	private final DecoderContext sink;

	/**
	 * Tile geometry and color model are read from imageSource here, once, and the memory manager
	 * is stored for all later decoding.
	 */
	public RawTileLoader(BufferedRenderer imageSource, StreamReader2 dataSource, byte[] profileData, RawDataSettings2 maskSource, RawDataSettings2 alphaSource, DecoderContext sink, MemoryManager context)
	{
		this.imageSource = imageSource;
		this.dataSource = dataSource;
		this.profileData = profileData;
		this.maskSource = maskSource;
		this.alphaSource = alphaSource;
		this.sink = sink;
		this.context = context;
		this.rowOffsets = imageSource.getRowOffsets();
		this.tileWidth = imageSource.getTileWidth();
		this.stepX = imageSource.getStepX();
		this.stepY = imageSource.getStepY();
		this.colorModel = imageSource.getColorModel().getValue();
	}

	/**
	 * This memory manager is the one passed to JpegLoader.load for every tile.
	 */
	private final MemoryManager context;

	@Override
	public final MemoryManager getContext()
	{
		return this.context;
	}

	/**
	 * The value is ignored, so getContext keeps returning the manager from the constructor.
	 */
	@Override
	public final void setContext(MemoryManager value)
	{
	}

	@Override
	public final void render(Rectangle2 rect)
	{
		// The alpha source wins when both are present, so a mask is used only for images without
		// one.
		new ByteTileProcessor(this.tileWidth, this.stepX, this.stepY, this.sink, (alphaSource != null) ? alphaSource : maskSource, this.imageSource.getOptions()).processTiles(rect,
				this);
	}

	@Override
	public final byte[] loadRawTile(int index, int tileX, int tileY, Rectangle2 frame)
	{
		// The tile origin is the tile index times the step. For example, tileX 2 with stepX 128
		// gives x = 256, and tileY 0 gives y = 0.
		int x = tileX * this.stepX;
		int y = tileY * this.stepY;

		byte[] buffer = null;

		DecodeParams params = new DecodeParams();
		// The pixel format for decoding comes from the stored color model value.
		params.setPixelFormat(PixelFormatFactory.create(this.colorModel));

		// Without profile data, no decoded or offset blocks are set on params.
		if (this.profileData != null)
		{
			// The profile data is parsed twice: once for decoded blocks, once for offset blocks
			ImageStream stream1 = new ImageStream(new MemoryStream2(this.profileData), true);
			// The inner try closes stream2, and the outer one makes sure stream1 is closed even if
			// the inner work fails.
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

		// The mask drops the high 32 bits, so the offset is used as an unsigned 32-bit position.
		// For example, 0x2_0000_0400 becomes 0x400.
		long offset = this.rowOffsets[index] & 0xffffffffl;
		DataWriter stream = this.dataSource.substream(offset);
		try
		{
			Object softwareBuffer = null;
			ProgressEventHandler progressEventHandler = null;
			// Missing options leave both the source and the progress handler null in params.
			if (this.imageSource.getOptions() != null)
			{
				softwareBuffer = this.imageSource.getOptions().getSource();
				progressEventHandler = this.imageSource.getOptions().getProgressEventHandler();
			}

			params.setSource(softwareBuffer);
			params.setProgressEventHandler(progressEventHandler);

			DecoderState colorSpace = JpegLoader.load(stream, params, this.context);
			try
			{
				// The color space needs the image source set before loadRawData is called.
				colorSpace.getColorSpace().setImageSource(this.imageSource);

				DecoderContext processor = new OffsetRawProcessor(new Point2(x, y), frame, this.sink);
				// The alpha source, which may be null, travels with the frame; the processor moves
				// the output to the tile's position.
				colorSpace.getColorSpace().loadRawData(frame, this.alphaSource, processor);
			}
			finally
			{
				// These resources are closed even when loading throws, and each one only if the
				// decoder created it.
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
			// The substream opened at the tile offset is closed after decoding, also when decoding
			// fails.
			if (stream != null)
				stream.close();
		}

		return buffer;
	}

	private final long[] rowOffsets;

	private final int tileWidth;
	private final int stepX;
	private final int stepY;

	private final int colorModel;
	private final byte[] profileData;
	private final BufferedRenderer imageSource;

	/**
	 * Shifts the processed region by the tile origin before passing the data on.
	 */
	private static class OffsetRawProcessor implements DecoderContext
	{
		/**
		 * These are instances owned by the processor, filled through CloneTo in the constructor so
		 * they can be cloned again on each call.
		 */
		private final Rectangle2 region = new Rectangle2();

		private final Point2 offset = new Point2();

		private final DecoderContext sink;

		public OffsetRawProcessor(Point2 offset, Rectangle2 region, DecoderContext sink)
		{
			offset.CloneTo(this.offset);
			this.sink = sink;
			region.CloneTo(this.region);
		}

		@Override
		public final void process(Rectangle2 rectangle, byte[] buffer, Point2 start, Point2 end)
		{
			// The four-argument form forwards with null decode options, so both overloads reach
			// the sink through one path.
			this.process(rectangle, buffer, start, end, null);
		}

		@Override
		public final void process(Rectangle2 rectangle, byte[] buffer, Point2 start, Point2 end, DecodeOptions args)
		{
			// A copy of the stored region is shifted on every call, and the incoming rectangle and
			// points are not used. The sink receives clones of the region and offset, and the end
			// point is the offset plus the region size.
			Rectangle2 shifted = this.region.Clone();
			shifted.setX(shifted.getX() + this.offset.getX());
			shifted.setY(shifted.getY() + this.offset.getY());
			this.sink.process(shifted, buffer, this.offset.Clone(), new Point2(this.offset.getX() + shifted.getWidth(), this.offset.getY() + shifted.getHeight()), args);
		}
	}
}
