/*
 * Holds one GIF animation frame as a cached raster image with its own size, bit depth, alpha flag,
 * frame time and position. A frame is built from an existing raster image, from a bare size, or
 * from a decoded GifFrameStream, and the constructor used decides which data loader, if any,
 * supplies its pixels. When GifImage2 adds a frame it sets itself as the frame's container, and
 * from then on the frame uses that container's memory manager. Time and position are stored in
 * short fields and widened to int by the AnimatedImage getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.FrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.GifFrameStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.OutputStream;

/**
 * Represents a gif frame.
 */
public class GifFrame extends CachedRasterImage implements AnimatedImage, GifBlock {
	/**
	 * Width and height are not final because updateDimensions overwrites them.
	 */
	private int width;
	private int height;
	/**
	 * Only the stream constructor sets this, and hasAlpha uses it only as its last fallback.
	 */
	private boolean hasAlphaFlag;
	private final int bitsPerPixel;
	private short frameTime;
	private short frameLeft;
	private short frameTop;

	public GifFrame(RasterImage3 image) {
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.bitsPerPixel = image.getBitsPerPixel();

		// The source image is wrapped as the pixel loader; no alpha flag is stored here, so the
		// flag stays false.
		this.setDataLoader( new ImageDataLoader(image) );
	}

	public GifFrame(int width, int height) {
		this.width = width;
		this.height = height;
		// No loader is set here, so this frame has no pixel source until one is attached, and its
		// bit depth is fixed at 32.
		this.bitsPerPixel = 32;
	}

	GifFrame(GifFrameStream frame) {
		final FrameInfo info = new FrameInfo(frame);
		this.width = frame.getWidth();
		this.height = frame.getHeight();
		this.hasAlphaFlag = info.hasAlpha();
		// The cast keeps only the low 16 bits, so a frame time of 40000 is stored as -25536 and
		// getFrameTime then returns that negative value.
		this.frameTime = (short)frame.getFrameTime();
		this.bitsPerPixel = FrameInfo.getDefaultBitsPerPixel();

		this.loadFrameInfo( info );
	}

	@Override
	public int getBitsPerPixel() {
		return this.bitsPerPixel;
	}

	/**
	 * Gets the height.
	 */
	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * Gets the width.
	 */
	@Override
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the image has alpha values
	 */
	@Override
	public boolean hasAlpha() {
		// The loader is asked first, as a FrameInfo and then as a RasterImage3; the stored flag is
		// used only when there is no loader or neither type matches.
		DataLoader loader = this.getDataLoader();
		if (loader != null) {
			FrameInfo info = TypeHelper.asType(loader, FrameInfo.class);
			if (info != null)
				return info.hasAlpha();

			RasterImage3 image = TypeHelper.asType(loader, RasterImage3.class);
			if (image != null)
				return image.hasAlpha();
		}

		return this.hasAlphaFlag;
	}

	@Override
	public MemoryManager getMemoryManager() {
		// A frame held by a GifImage2 shares the container's memory manager, while a frame on its
		// own falls back to the base one.
		Image2 container = this.getContainer();
		if (container != null)
			return container.getMemoryManager();

		return super.getMemoryManager();
	}

	@Override
	public short getFrameTimeValue() {
		return frameTime;
	}

	@Override
	public void setFrameTimeValue(short value) {
		frameTime = value;
	}

	@Override
	public short getFrameLeftValue() {
		return frameLeft;
	}

	@Override
	public void setFrameLeftValue(short value) {
		frameLeft = value;
	}

	@Override
	public short getFrameTopValue() {
		return frameTop;
	}

	@Override
	public void setFrameTopValue(short value) {
		frameTop = value;
	}

	@Override
	public final int getFrameTime() {
		return frameTime;
	}

	@Override
	public final int getFrameTop() {
		return frameTop;
	}

	@Override
	public final int getFrameLeft()
	{
		return frameLeft;
	}

	@Override
	public final int getDisposalMethod()
	{
		return 1;
	}

	@Override
	public final RasterImage3 getFullFrame() {
		// The frame itself is returned, not a copy.
		return this;
	}

	@Override
	protected void saveData( OutputStream stream ) {
		throw new NotImplementedException();
	}

	@Override
	protected void saveData(BaseStream stream)
	{
		throw new NotImplementedException();
	}

	@Override
	protected void updateDimensions(int newWidth, int newHeight) {
		// Both getters read these fields, so they report the new size straight away.
		this.width = newWidth;
		this.height = newHeight;
	}
}
