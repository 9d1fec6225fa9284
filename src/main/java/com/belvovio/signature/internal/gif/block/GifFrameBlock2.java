/*
 * Represents one GIF frame and encodes it. It keeps the image descriptor fields (position, size,
 * packed flags, bits per pixel) and finds its graphic control extension and palette through the
 * containing GifImage2. Saving runs writeTo, then writeImageDescriptor, then the optional local
 * palette, then writeFrame and writeFrameBody, where the nested Encoder maps ARGB pixels to
 * palette indices and feeds them to an LZW compressor. Cloning builds the frame as it is
 * displayed: linkFrames numbers the frames, and composeFrame recurses through earlier frames
 * according to their disposal methods, then copyFrame alpha-blends this frame on top.
 */
package com.belvovio.signature.internal.gif.block;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.imaging.core.api.Color2;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.core.api.errors.InvalidOperationException3;
import com.belvovio.signature.internal.imaging.core.api.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.imaging.core.api.errors.system.InvalidOperationException2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.imaging.core.api.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.core.api.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.api.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.core.api.engine.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.imaging.core.api.engine.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedIntFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.AlphaBlendOperation;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PremultipliedAlphaFilter;
import com.belvovio.signature.internal.imaging.core.api.engine.lzw.LzwCompressor;
import com.belvovio.signature.internal.imaging.core.api.engine.lzw.Searcher;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifImage2;
import com.belvovio.signature.internal.c.a.a.g.gif2.PixelsDataDecoder;
import com.belvovio.signature.internal.c.a.a.g.pixels.ColorAdjuster;
import com.belvovio.signature.internal.tiff3.ColorOptions;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.streams3.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferProvider;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferStrategy;
import com.belvovio.signature.internal.imaging.core.api.engine.animation.AnimationFrame;
import com.belvovio.signature.internal.imaging.core.api.engine.threading.StateFlag;
import com.belvovio.signature.internal.imaging.core.api.engine.threading.ThreadStateFlag;
import com.belvovio.signature.internal.imaging.core.drawing.codec.quantization.Log2Table;

import java.util.Arrays;

public final class GifFrameBlock2 extends RasterImage2 implements AnimationFrame, ImageDataInfo, Block {
	/**
	 * Always between 2 and 8: initialize clamps it and setBitsPerPixel rejects anything outside
	 * that range.
	 */
	private byte bitsPerPixel;
	private int width;
	private int height;
	private int left;
	private int top;
	/**
	 * GIF descriptor packed byte: 0x80 means a local palette is present, the low bits hold the
	 * palette size field, 0x20 means sorted and 0x40 means interlaced.
	 */
	private byte packedFlags;
	/**
	 * Set only on clones and composed frames; getGraphicControl returns it before searching only
	 * while the container is a GifImage2.
	 */
	private GifGraphicControlExtension graphicControl;
	/**
	 * Written by linkFrames: the index of the earliest frame that composeFrame starts blending
	 * from for this frame.
	 */
	private int blendStart;
	private int frameIndex;

	/**
	 * Creates a frame with no local palette, no sort or interlace flags and 8 bits per pixel.
	 */
	public GifFrameBlock2(int left, int top, int width, int height) {
		this(null, left, top, width, height, null, false, false, (byte) 8);
	}

	public GifFrameBlock2(int left, int top, int width, int height, Palette colorPalette, boolean isColorPaletteSorted, boolean isInterlaced, byte bitsPerPixel) {
		this(null, left, top, width, height, colorPalette, isColorPaletteSorted, isInterlaced, bitsPerPixel);
	}

	/**
	 * Width and height are cut to 16 bits, so 70000 becomes 4464. A supplied decoder is attached
	 * and given this frame as its color info.
	 */
	private GifFrameBlock2(PixelsDataDecoder frameDecoder, int left, int top, int width, int height, Palette colorPalette, boolean isColorPaletteSorted, boolean isInterlaced, byte bitsPerPixel) {
		super(colorPalette);
		this.initialize(colorPalette, left, top, width & 0xFFFF, height & 0xFFFF, isColorPaletteSorted, isInterlaced, bitsPerPixel);
		if (frameDecoder != null) {
			this.setDecoder(frameDecoder);
			frameDecoder.setColorInfo(this);
		}
	}


	/**
	 * The frame's own palette wins over the logical screen palette; if both are null this throws
	 * instead of returning null.
	 */
	public static Palette selectPalette(Palette framePalette, Palette logicalScreenPalette) {
		Palette palette = null;
		if (framePalette != null) {
			palette = framePalette;
		} else if (logicalScreenPalette != null) {
			palette = logicalScreenPalette;
		}
		if (palette == null) {
			throw new InvalidOperationException2("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
		}
		return palette;
	}

	/**
	 * Builds the palette, sort and interlace bits of the descriptor's packed byte; a null palette
	 * leaves the palette bits at zero.
	 */
	public static byte computePackedFlags(Palette colorPalette, boolean isColorPaletteSorted, boolean isInterlaced) {
		byte packedFlags = 0;
		if (colorPalette != null) {
			// Switches the "hasPalette" flag on
			if (colorPalette.getEntriesCount() == 1) {
				throw new ArgumentOutOfRangeException2("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
			}
			byte logTwo = 0;
			// Counts halvings down to 2, so the stored field n means 2^(n+1) entries: 256 gives 7
			// and packed 0x87, while 2 skips the loop and gives 0x80. A count such as 6 halves to
			// 3, which is odd and throws.
			for (int i = colorPalette.getEntriesCount(); i > 2; i >>= 1) {
				if ((i & 0x01) == 0x01) {
					throw new ArgumentOutOfRangeException2("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
				}
				logTwo++;
			}
			packedFlags = (byte) (((byte) (logTwo & 0xFF) & 0xFF) | 0x80);
		}
		if (isColorPaletteSorted) {
			packedFlags = (byte) (packedFlags & 0xFF | 0x20);
		}
		if (isInterlaced) {
			packedFlags = (byte) (packedFlags & 0xFF | 0x40);
		}
		return packedFlags;
	}

	public static GifFrameBlock2 create(PixelsDataDecoder frameDecoder, int left, int top, int width,
	                                    int height, Palette colorPalette,
	                                    boolean isColorPaletteSorted, boolean isInterlaced, byte bitsPerPixel) {
		return new GifFrameBlock2(frameDecoder, left, top, width, height, colorPalette,
				isColorPaletteSorted, isInterlaced, bitsPerPixel);
	}

	/**
	 * Writes the 10-byte image descriptor: separator, left, top, width, height as 16-bit values,
	 * then the packed byte.
	 */
	public static void writeImageDescriptor(StreamSlice outputStream, Rectangle2 bounds, byte packedFields) {
		// Image separator character
		outputStream.writeByte((byte) 0x2C);
		// frame dimension and position
		BinaryWriter bw = new BinaryWriter(outputStream);
		bw.writeShort(bounds.getLeft());
		bw.writeShort(bounds.getTop());
		bw.writeShort(bounds.getWidth());
		bw.writeShort(bounds.getHeight());
		// packed fields
		outputStream.writeByte(packedFields);
	}

	/**
	 * The save options' index is used as the maximum color difference (0..1000); the minimum LZW
	 * code size byte has to come before the compressed data.
	 */
	public static void writeFrame(RasterImage3 image, StreamSlice outputStream, Palette palette, byte minCodeSize,
	                              Rectangle2 frameBounds, ColorOptions gifSaveOptions) {
		if (palette == null) {
			throw new ArgumentNullException2("palette");
		}
		if (gifSaveOptions == null) {
			throw new ArgumentNullException2("gifSaveOptions");
		}
		if (gifSaveOptions.getIndex() < 0 || gifSaveOptions.getIndex() > 1000) {
			throw new ArgumentException2("GifOptions.MaxDiff must be in range [0, 1000].");
		}
		// Writes the byte which describes upper bound of colors count in frame.
		// must be before actually writing the frame data
		outputStream.writeByte(minCodeSize);

		writeFrameBody(image, outputStream, palette, minCodeSize, frameBounds, gifSaveOptions);
	}

	/**
	 * A frame inside a container uses the container's memory scope (see getMemoryScope), so giving
	 * it a separate scope is refused.
	 */
	@Override
	public void setMemoryScope(MemoryScope memoryScope, boolean recursive) {
		if (this.getContainer() != null) {
			throw new NotSupportedException3("Setting a memory manager for an image-related frame is not allowed.");
		}
		super.setMemoryScope(memoryScope, recursive);
	}

	/**
	 * Runs the Encoder over the part of the image that lies inside frameBounds. Encoding is
	 * interlaced or progressive depending on the smooth option.
	 */
	private static void writeFrameBody(RasterImage3 image, StreamSlice outputStream, Palette palette,
	                                   byte minCodeSize, Rectangle2 frameBounds, ColorOptions saveOptions) {
		Encoder filter = new Encoder(image, outputStream, palette, minCodeSize & 255, frameBounds, saveOptions.getIndex(),
				saveOptions.getMatrix());

		try {
			Rectangle2 bounds = Rectangle2.intersect(image.getBounds(), frameBounds);
			if (bounds.getWidth() > 0 && bounds.getHeight() > 0) {
				boolean useInterlacing = saveOptions.isSmooth();
				GifFrameBlock2 frameBlock = TypeUtils.asType(image, GifFrameBlock2.class);
				PixelsDataDecoder frameDecoder = frameBlock == null ? null : TypeUtils.asType(frameBlock.getDecoder(), PixelsDataDecoder.class);
				// For a decoded frame, pixels are reordered into interlaced order only when the
				// stored frame is not already interlaced; the decoder's done flag is set for the
				// pass and cleared afterwards.
				if (frameDecoder != null) {
					useInterlacing = !frameBlock.registerCache() && saveOptions.isSmooth();
					frameDecoder.setDone(!useInterlacing);
				}
				if (useInterlacing) {
					RegionProcessor.processInterlaced(bounds, image.getWidth4(), image.getHeight4(), filter, image);
				} else {
					RegionProcessor.processRegion(bounds, filter, image);
				}
				if (frameDecoder != null) {
					frameDecoder.setDone(false);
				}
			} // else: the frame size is zero, just flush the stream
			// Runs even when nothing was processed. With pixels still counted in remaining, it
			// pushes the buffered bytes and ends the rows.
			filter.flush(true);
		} finally {
			filter.close();
		}
	}

	@Override
	public long getHeaderSize() {
		return 4;
	}

	@Override
	public int getWidth4() {
		return this.width;
	}

	@Override
	public int getHeight4() {
		return this.height;
	}

	@Override
	public int getBitDepth() {
		this.verifyNotDisposed();
		return this.bitsPerPixel & 255;
	}

	/**
	 * The extension stores delay in hundredths of a second and this returns milliseconds: a stored
	 * 5 gives 50. With no extension the result is 10.
	 */
	@Override
	public int getDelay() {
		GifGraphicControlExtension graphicControl = this.getGraphicControl();
		return graphicControl == null ? 10 : (graphicControl.getDelayTime() & 0xFFFF) * 10;
	}

	/**
	 * Stores the value divided by 10 and truncated, so 55 becomes 5; with no extension nothing is
	 * stored.
	 */
	public void setDelay(int value) {
		GifGraphicControlExtension graphicControl = this.getGraphicControl();
		if (graphicControl != null) {
			graphicControl.setDelayTime(value / 10 & 0xFFFF);
		}
	}

	/**
	 * Tests the interlace bit 0x40 of the packed flags.
	 */
	public boolean registerCache() {
		this.verifyNotDisposed();
		return (this.packedFlags & 255 & 64) != 0;
	}

	@Override
	public boolean isReady() {
		return this.registerCache();
	}

	public boolean isSorted() {
		this.verifyNotDisposed();
		return (this.packedFlags & 255 & 32) != 0;
	}

	public byte getBitsPerPixel() {
		this.verifyNotDisposed();
		return this.bitsPerPixel;
	}

	/**
	 * The byte is read unsigned, so (byte) -1 counts as 255 and is rejected as too big.
	 */
	public void setBitsPerPixel(byte value) {
		this.verifyNotDisposed();
		if ((value & 255) > 8) {
			throw new ArgumentOutOfRangeException2("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
		}
		if ((value & 255) < 2) {
			throw new ArgumentOutOfRangeException2("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
		}
		this.bitsPerPixel = value;
	}

	public int getLeft() {
		this.verifyNotDisposed();
		return this.left;
	}

	public void setLeft(int value) {
		this.verifyNotDisposed();
		this.left = value;
	}

	public int getTop() {
		this.verifyNotDisposed();
		return this.top;
	}

	public void setTop(int value) {
		this.verifyNotDisposed();
		this.top = value;
	}

	/**
	 * Only the low 16 bits are returned: a top of -1 yields 65535.
	 */
	@Override
	public int getTop4() {
		return getTop() & 0xFFFF;
	}

	@Override
	public int getLeft4() {
		return getLeft() & 0xFFFF;
	}

	/**
	 * Maps GIF disposal methods to frame disposal codes: 0 and 2 give 1, 3 gives 2, and 1 or any
	 * other value gives 0. A frame with no extension gives 1.
	 */
	@Override
	public int getDisposal() {
		GifGraphicControlExtension graphicControl = this.getGraphicControl();
		if (graphicControl == null) {
			return 1;
		}
		switch (graphicControl.getDisposalMethod()) {
			case 2:
			case 0:
				return 1;
			case 3:
				return 2;
			case 1:
			default:
				return 0;
		}
	}

	/**
	 * Outside a GifImage2 container this is always null, even when the cached field is set. Inside
	 * one, it finds this frame in a copy of the block list and walks backwards: the nearest
	 * graphic control extension is returned, but reaching an earlier frame first yields null, so
	 * an extension applies only to the frame that directly follows it.
	 */
	public GifGraphicControlExtension getGraphicControl() {
		GifGraphicControlExtension graphicControl = null;
		Image2 container = this.getContainer();
		if (container instanceof GifImage2) {
			if (this.graphicControl != null) {
				return this.graphicControl;
			}
			Block[] blocks = ((GifImage2) container).copyBlocks();
			for (int i = 0; i < blocks.length; i++) {
				if (blocks[i] == this) {
					if (i > 0) {
						for (int j = i - 1; j >= 0; j--) {
							Block block = blocks[j];
							if (TypeUtils.isType(block, GifGraphicControlExtension.class)) {
								return (GifGraphicControlExtension) block;
							}
							if (block instanceof GifFrameBlock2) {
								return graphicControl;
							}
						}
					}
					return graphicControl;
				}
			}
		}
		return graphicControl;
	}

	@Override
	public boolean hasTransparentColor() {
		GifGraphicControlExtension graphicControl = this.getGraphicControl();
		return graphicControl != null && graphicControl.hasTransparentColor();
	}

	/**
	 * Looks the index up in the effective palette without checking the extension's transparency
	 * flag; an index past the palette's end gives the empty color.
	 */
	@Override
	public Color2 getTransparentColor() {
		GifGraphicControlExtension graphicControl = this.getGraphicControl();
		if (graphicControl == null) {
			return Color2.getEmpty();
		}
		Palette palette = this.getEffectivePalette();
		int index = graphicControl.getTransparentColorIndex() & 255;
		return index < palette.getEntriesCount() ? Color2.fromArgb(palette.getArgb32Color(index)) : Color2.getEmpty();
	}

	@Override
	public MemoryScope getMemoryScope() {
		return this.getContainer() != null ? this.getContainer().getMemoryScope() : super.getMemoryScope();
	}

	@Override
	public Color2 getBackgroundColor() {
		return this.getContainer().getBackgroundColor();
	}

	/**
	 * Only palette entries are changed, not pixel indices; a frame without a local palette is left
	 * as is.
	 */
	@Override
	public void adjustBrightness(int brightness) {
		if (getPalette() != null) {
			int[] entries = getPalette().getArgb32Entries();
			ColorAdjuster.adjustBrightness(entries, brightness);
			setPalette(new ArgbPalette(entries));
		}
	}

	/**
	 * composeFrame returns this when the frame is not inside a GifImage2 with at least two frames.
	 * In that case a new canvas is made from the origin to the frame's right and bottom edges
	 * (left 10 and width 20 give width 30), and the frame is drawn at its offset.
	 */
	@Override
	public RasterImage3 createClone() {
		GifFrameBlock2 clone = this.composeFrame(true);
		if (clone == this) {
			clone = new GifFrameBlock2(0, 0, (this.getLeft() & 0xFFFF) + this.width, (this.getTop() & 0xFFFF) + this.height);
			clone.setSource(this.getSource());
			this.copyFrame(clone, this);
		}
		// The clone gets its own extension with no transparency. setDelay only takes effect if
		// copyFrame gave the clone a GifImage2 container.
		clone.graphicControl = new GifGraphicControlExtension();
		clone.graphicControl.setPackedFields(GifGraphicControlExtension.packFlags(false, false, 0));
		clone.graphicControl.setTransparentColor(false);
		clone.setDelay(this.getDelay());
		return clone;
	}

	@Override
	public Palette getActivePalette() {
		return this.getContainer() != null ? this.getContainer().getPalette() : this.getPalette();
	}

	/**
	 * The palette is written to the container; without a container nothing changes and false is
	 * returned.
	 */
	@Override
	public boolean trySetPalette(Palette value) {
		boolean result = this.getContainer() != null;
		if (result) {
			this.getContainer().setPalette(value);
		}
		return result;
	}

	@Override
	public void readFrom(ColorSpace2 colorSpace) {
	}

	/**
	 * Writes the descriptor, then the local palette if there is one, then the LZW data with a
	 * maximum difference of 0 (plain LZW). Pixels are interlaced exactly when the interlace flag
	 * is set, and indices are mapped through the effective palette.
	 */
	@Override
	protected void writeTo(ColorSpace2 colorSpace) {
		this.verifyNotDisposed();
		StreamSlice outputStream = new StreamSlice(colorSpace.toInputStream());
		try {
			writeImageDescriptor(outputStream, new Rectangle2(this.left & 0xFFFF, this.top & 0xFFFF,
					this.width, this.height), this.packedFlags);
			Palette palette = this.getPalette();
			if (palette != null) {
				GifHelper.writePalette(outputStream, palette);
			}
			ColorOptions saveOptions = new ColorOptions();
			saveOptions.setSmooth(registerCache());
			saveOptions.setIndex(0);
			writeFrame(this, outputStream, this.getEffectivePalette(), this.bitsPerPixel, this.getBounds(), saveOptions);
		} finally {
			outputStream.close();
		}
	}

	@Override
	protected void onResize(int newWidth, int newHeight) {
		this.width = newWidth;
		this.height = newHeight;
	}

	/**
	 * Keeps the same transparent color across a palette change: the color is read from the current
	 * state, then its nearest index in the new palette (or the effective one when the new palette
	 * is null) is stored.
	 */
	@Override
	protected void onPaletteChanged(Palette oldPalette, Palette newPalette) {
		if (this.hasTransparentColor()) {
			int argb = this.getTransparentColor().toArgb();
			Palette palette = newPalette != null ? newPalette : this.getEffectivePalette();
			this.setTransparentIndex(argb, palette);
		}
		super.onPaletteChanged(oldPalette, newPalette);
	}

	/**
	 * Rebuilds the packed flags and keeps the sort and interlace bits; the local palette bits are
	 * set only when newPalette is not null. For indexed images the bit depth follows the palette
	 * size, and setBitsPerPixel throws if that falls outside 2..8.
	 */
	@Override
	protected void onPaletteUpdated(Palette oldPalette, Palette newPalette) {
		this.packedFlags = computePackedFlags(newPalette, (this.packedFlags & 32) > 0,
				(this.packedFlags & 64) > 0);
		if (this.isIndexed()) {
			Palette palette = newPalette != null ? newPalette : this.getEffectivePalette();
			this.setBitsPerPixel((byte) Log2Table.bitsForPalette(palette));
		}
		super.onPaletteUpdated(oldPalette, newPalette);
	}

	public Palette getEffectivePalette() {
		Palette globalPalette = null;
		if (this.getContainer() != null) {
			globalPalette = this.getContainer().getPalette();
		}
		return selectPalette(this.getPalette(), globalPalette);
	}

	/**
	 * With no extension in place, a new one is inserted at this frame's index in the block list,
	 * so it sits just before the frame and getGraphicControl finds it. If the frame is not in the
	 * list, nothing is inserted.
	 */
	private void setTransparentIndex(int argb32Color, Palette palette) {
		GifGraphicControlExtension graphicControl = this.getGraphicControl();
		if (graphicControl == null) {
			if (!(this.getContainer() instanceof GifImage2)) {
				throw new InvalidOperationException3("The block does not belong to any image and transparent color could not be set.");
			}
			Block[] blocks = ((GifImage2) this.getContainer()).copyBlocks();
			for (int i = 0; i < blocks.length; i++) {
				if (blocks[i] == this) {
					GifImage2 image = (GifImage2) this.getContainer();
					GifGraphicControlExtension block = new GifGraphicControlExtension();
					block.setTransparentColorIndex((byte) palette.getNearestColorIndex(argb32Color));
					block.setTransparentColor(true);
					image.insertBlock(i, block);
					return;
				}
			}
		} else {
			graphicControl.setTransparentColorIndex((byte) palette.getNearestColorIndex(argb32Color));
			graphicControl.setTransparentColor(true);
		}
	}

	private void initialize(Palette colorPalette, int left, int top, int width, int height, boolean isColorPaletteSorted, boolean isInterlaced, byte bitsPerPixel) {
		this.packedFlags = computePackedFlags(colorPalette, isColorPaletteSorted, isInterlaced);
		this.left = left;
		this.top = top;
		// The value is compared unsigned: 1 becomes 2, and 12 or (byte) -1 (255) becomes 8.
		if ((bitsPerPixel & 255) > 8) {
			this.bitsPerPixel = 8;
		} else if ((bitsPerPixel & 255) < 2) {
			this.bitsPerPixel = 2;
		} else {
			this.bitsPerPixel = bitsPerPixel;
		}
		this.width = width;
		this.height = height;
	}

	/**
	 * Gives every child frame its index and the index composition starts from. Disposal 0 or 2 on
	 * a later frame restarts blending at that frame; otherwise blendStart carries over. For four
	 * frames where only frame 2 has disposal 2, blendStart becomes 0, 0, 2, 2.
	 */
	private void linkFrames() {
		GifImage2 image = (GifImage2) this.getContainer();
		if (image == null) {
			return;
		}
		int blendStart = 0;
		int frameIndex = 0;
		Image2[] images = image.getChildren();
		int length = images.length;
		for (int i = 0; i < length; i++) {
			// Every child of the container is cast to GifFrameBlock2.
			GifFrameBlock2 frame = (GifFrameBlock2) images[i];
			if (frameIndex > 0) {
				GifGraphicControlExtension graphicControl = frame.getGraphicControl();
				if (graphicControl != null) {
					switch (graphicControl.getDisposalMethod()) {
						case 0:
						case 2:
							blendStart = frameIndex;
							break;
						case 3:
							blendStart = MathHelper.min(0, frameIndex - 2);
							break;
						case 1:
						default:
							break;
					}
				}
			}
			frame.blendStart = blendStart;
			frame.frameIndex = frameIndex;
			++frameIndex;
		}
	}

	/**
	 * Returns a full-canvas frame showing how this frame is displayed. With disposal 2 the canvas
	 * starts filled with the background color; when blendStart equals frameIndex it starts empty;
	 * otherwise the previous frame is composed first, without relinking, and this frame is blended
	 * over it.
	 */
	private GifFrameBlock2 composeFrame(boolean optimizePalette) {
		if (optimizePalette) {
			this.linkFrames();
		}
		GifImage2 image = (GifImage2) this.getContainer();
		if (image != null && image.getCount() >= 2) {
			GifFrameBlock2 output;
			GifGraphicControlExtension graphicControl = this.getGraphicControl();
			if (graphicControl != null && graphicControl.getDisposalMethod() == 2) {
				output = new GifFrameBlock2(0, 0, image.getWidth4() & 65535, image.getHeight4() & 65535);
				// If filling with the background throws, the new canvas is closed; on success the
				// caller takes ownership of it.
				boolean handleException = true;

				try {
					int[] buffer = new int[output.width];
					Arrays.fill(buffer, this.getBackgroundColor().toArgb());
					for (int y = 0; y < output.height; y++) {
						output.writePixels(new Rectangle2(0, y, output.width, 1), buffer);
					}
					handleException = false;
				} finally {
					if (handleException) {
						output.close();
					}
				}
			} else if (this.blendStart == this.frameIndex) {
				output = new GifFrameBlock2(0, 0, image.getWidth4() & 65535, image.getHeight4() & 65535);
			} else {
				// The recursion stops at the frame whose blendStart equals its own index, which
				// holds for frame 0 after linkFrames.
				output = ((GifFrameBlock2) image.getChildren()[this.frameIndex - 1]).composeFrame(false);
			}

			output.setSource(this.getSource());
			this.copyFrame(output, this);
			return output;
		} else {
			return this;
		}
	}

	/**
	 * Alpha-blends the source frame onto the destination at the source's left and top offset. It
	 * gives the destination this frame's container and extension, so the destination must be a
	 * GifFrameBlock2.
	 */
	private void copyFrame(RasterImage3 destinationImage, RasterImage3 sourceImage) {
		GifFrameBlock2 sourceFrame = (GifFrameBlock2) sourceImage;
		Rectangle2 bounds = new Rectangle2(sourceFrame.getLeft() & '\uffff', sourceFrame.getTop() & '\uffff',
				sourceFrame.width, sourceFrame.height);
		AlphaBlendOperation operation = new AlphaBlendOperation(sourceImage, bounds, destinationImage);
		destinationImage.setContainer(this.getContainer());
		((GifFrameBlock2) destinationImage).graphicControl = this.getGraphicControl();
		destinationImage.applyOperation(bounds, operation);
	}

	/**
	 * Turns a frame's ARGB pixels into palette indices and LZW output. With a limited memory scope
	 * each block is encoded into a pooled buffer and mapped through the palette directly.
	 * Otherwise one byte buffer holds the whole frame and colors are looked up through a
	 * CachedPalette. remaining counts the pixels still to come, and reaching 0 ends the frame.
	 */
	private static class Encoder extends DisposableBase implements PixelFilter, RegionHandler, PixelSink, BufferedSink {
		private final StreamSlice outputStream;
		private final Palette palette;
		private final CachedPalette colorConverter;
		private final LzwCompressor compressor;
		private final Rectangle2 bounds = new Rectangle2();
		private final RasterImage3 owner;
		private final BufferProvider<Byte> bufferPool;
		private final Color2 transparentColor = new Color2();
		private final boolean hasTransparency;
		private byte[] buffer;
		private int bufferIndex;
		private int remaining;
		private final InterlacedIntFilter pixelWriter;

		public Encoder(RasterImage3 owner, StreamSlice output, Palette palette, int bitCount,
		               Rectangle2 frameBounds, int maxDiff, Color2 transparentColor) {
			super();
			this.owner = owner;
			this.palette = palette;
			transparentColor.copyTo(this.transparentColor);
			// A non-empty transparent color from the options turns on blending of partly
			// transparent pixels against it.
			this.hasTransparency = !transparentColor.isEmpty();
			this.outputStream = new StreamSlice(output.getBaseStream().toInputStream());
			this.outputStream.seekBegin();
			// A positive maximum difference selects the Searcher, given the frame's transparent
			// index or -1; otherwise a plain LZW compressor is used. Either one is initialized
			// before any data is written.
			if (maxDiff > 0) {
				int transIndex = -1;
				GifFrameBlock2 block = TypeUtils.asType(this.owner, GifFrameBlock2.class);
				if (block != null) {
					GifGraphicControlExtension control = block.getGraphicControl();
					if (control != null) {
						transIndex = control.getTransparentColorIndex() & 255;
					}
				}
				this.compressor = new Searcher(this, bitCount, maxDiff, palette, transIndex);
			} else {
				this.compressor = new LzwCompressor(this, bitCount);
			}
			this.compressor.init();
			frameBounds.copyTo(this.bounds);
			this.remaining = frameBounds.getWidth() * frameBounds.getHeight();
			if (this.owner.getMemoryScope().isLimited()) {
				this.bufferPool = BufferStrategy.createDefault(Byte.TYPE, 1);
				this.colorConverter = null;
			} else {
				this.buffer = (byte[]) AllocationFactory.getAllocator(0).allocate(Byte.TYPE,
						(long) frameBounds.getWidth() * frameBounds.getHeight());
				this.colorConverter = new CachedPalette(palette);
				this.bufferPool = null;
			}
			this.pixelWriter = new InterlacedIntFilter(this.owner, this.bounds, this, this.palette, true);
		}

		@Override
		public void apply(Rectangle2 sourceBounds, int[] pixels, Point2 sourceStride, Point2 pixelStride) {
			if (this.bufferPool != null) {
				this.encodeArgb(sourceBounds, pixels);
			} else {
				// encodePixels may already hand a full buffer to the compressor and returns where
				// the next pixel goes in the buffer.
				this.bufferIndex = this.encodePixels(this.buffer, this.bufferIndex, pixels, this.colorConverter);
				this.remaining -= pixels.length;
				if (this.remaining == 0) {
					this.flush(false);
				}
			}
		}

		@Override
		public void accept(Rectangle2 block, byte[] data, Point2 blockOrigin, Point2 pixelStride) {
			this.compressor.write(data, data.length);
			this.remaining -= data.length;
			if (this.remaining == 0) {
				this.compressor.flushRows(this.bounds.getHeight());
			}
		}

		@Override
		public void accept(Rectangle2 block, byte[] data, Point2 blockOrigin, Point2 pixelStride, LoadContext info) {
			throw new NotSupportedException2();
		}

		@Override
		public void write(byte[] buffer, int count) {
			this.outputStream.write(buffer, 0, count);
		}

		@Override
		public void flush() {
		}

		@Override
		public void onRowCount(int rowsCount) {
		}

		@Override
		public void handleRegion(Rectangle2 rectangle) {
			this.owner.applyFilter(rectangle, this.pixelWriter);
		}

		/**
		 * flush(false) always writes. flush(true), called after processing, writes only if pixels
		 * remain, so a frame that apply or encodeArgb already ended is not flushed twice.
		 */
		public void flush(boolean endBlock) {
			if (!endBlock || this.remaining > 0) {
				this.pixelWriter.flush();
				this.compressor.write(this.buffer, this.bufferIndex);
				this.compressor.flushRows(this.bounds.getHeight());
			}
		}

		@Override
		protected void releaseManagedResources() {
			this.pixelWriter.dispose();
			this.outputStream.dispose();
			super.releaseManagedResources();
		}

		/**
		 * Returns 0 for a zero pixel or one with zero alpha; otherwise the RGB is kept and alpha
		 * forced to 255, so 0x80FF0000 becomes 0xFFFF0000.
		 */
		protected static int opaquePixel(int argb32Color) {
			if (argb32Color != 0 && (argb32Color >> 24) != 0) {
				return (int) ((argb32Color | (255L << 24)) & 0xFFFFFFFFL);
			}

			return 0;
		}

		/**
		 * Blends the pixel over destinationColor and returns an opaque result. Alpha 255 keeps the
		 * pixel's RGB; partial alpha adds the pixel's channels scaled by alpha to the
		 * destination's channels scaled by 255 minus alpha. Zero or zero-alpha pixels give 0.
		 */
		protected static int blendPixel(int sourceColor, Color2 destinationColor) {
			int alpha = sourceColor >> 24 & 255;
			if (sourceColor != 0 && alpha != 0) {
				if (alpha == 255) {
					return (int) ((sourceColor | (255L << 24)) & 0xFFFFFFFFL);
				}
				int red = sourceColor >> 16 & 255;
				int green = sourceColor >> 8 & 255;
				int blue = sourceColor & 255;

				int newRed = PremultipliedAlphaFilter.scaleChannel(red, alpha);
				int newGreen = PremultipliedAlphaFilter.scaleChannel(green, alpha);
				int newBlue = PremultipliedAlphaFilter.scaleChannel(blue, alpha);

				newRed += PremultipliedAlphaFilter.scaleChannel(destinationColor.getR() & 255,
						255 - alpha);
				newGreen += PremultipliedAlphaFilter.scaleChannel(destinationColor.getG() & 255,
						255 - alpha);
				newBlue += PremultipliedAlphaFilter.scaleChannel(destinationColor.getB() & 255,
						255 - alpha);
				return (int) (((newRed << 16) | (newGreen << 8) | newBlue | (255L << 24)) & 0xFFFFFFFFL);
			}
			return 0;
		}

		/**
		 * A pooled buffer sized to the block is encoded from index 0. The last block ends the
		 * frame through flush(false); any other block goes straight to the compressor.
		 */
		private void encodeArgb(Rectangle2 block, int[] data) {
			this.buffer = (byte[]) this.bufferPool.getBuffer(block.getWidth() * block.getHeight());
			this.bufferIndex = 0;
			this.bufferIndex = this.encodePixels(this.buffer, this.bufferIndex, data, this.palette);
			this.remaining -= data.length;
			if (this.remaining == 0) {
				this.flush(false);
			} else {
				this.compressor.write(this.buffer, this.bufferIndex);
			}
		}

		/**
		 * The transparent index is taken from the frame's extension. If colorTable differs in size
		 * from the effective palette, lacks that index or holds another color there, the nearest
		 * match is used instead. With no transparency but an opaque background, index 0 is used.
		 */
		private int encodePixels(byte[] buffer, int index, int[] data, Palette colorTable) {
			int bufferCount = MathHelper.min(buffer.length - index, data.length);
			int writeIndex = 0;
			int transIndex = -1;
			GifFrameBlock2 block = TypeUtils.asType(this.owner, GifFrameBlock2.class);
			int zeroColor = 0;
			if (block != null && block.getGraphicControl() != null && block.hasTransparentColor()) {
				int tmpTranIdx = block.getGraphicControl().getTransparentColorIndex() & 255;
				Color2 frameTransparentColor = block.getTransparentColor();
				transIndex = ((colorTable.getEntriesCount() != block.getEffectivePalette().getEntriesCount()
						|| colorTable.getEntriesCount() <= tmpTranIdx
						|| colorTable.getArgb32Color(tmpTranIdx) != frameTransparentColor.toArgb())
						? (byte) colorTable.getNearestColorIndex2(frameTransparentColor) :
						(byte) tmpTranIdx) & 255;
			} else if (this.owner.isBackgroundOpaque()) {
				transIndex = 0;
			}
			StateFlag interruptMonitor = ThreadStateFlag.getCurrent();

			// Pixels that become 0 are written as the transparent index when there is one; others
			// get their nearest palette index. The interrupt flag is checked for each pixel.
			do {
				if (transIndex == -1) {
					for (int i = 0; i < bufferCount; ++i) {
						if (interruptMonitor != null && interruptMonitor.isFlagged()) {
							throw new ProcessInterruptedException("The operation has been interrupted.");
						}
						int argbColor;
						if (this.hasTransparency) {
							argbColor = blendPixel(data[writeIndex++], this.transparentColor);
						} else {
							argbColor = opaquePixel(data[writeIndex++]);
						}

						buffer[index++] = (byte) colorTable.getNearestColorIndex(argbColor);
					}
				} else {
					for (int i = 0; i < bufferCount; ++i) {
						if (interruptMonitor != null && interruptMonitor.isFlagged()) {
							throw new ProcessInterruptedException("The operation has been interrupted.");
						}

						int argbColor;
						if (this.hasTransparency) {
							argbColor = blendPixel(data[writeIndex++], this.transparentColor);
						} else {
							argbColor = opaquePixel(data[writeIndex++]);
						}

						buffer[index++] = argbColor == zeroColor ? (byte) transIndex :
								(byte) colorTable.getNearestColorIndex(argbColor);
					}
				}

				// A full buffer is sent to the compressor and reused from 0. Example: with length
				// 100, index 90 and 30 pixels, 10 fill the buffer, 100 bytes are written, then 20
				// more follow and 20 is returned.
				if (buffer.length - index == 0) {
					this.compressor.write(buffer, index);
					index = 0;
				}

				bufferCount = MathHelper.min(buffer.length - index, data.length - writeIndex);
			}
			while (bufferCount > 0);

			return index;
		}
	}
}
