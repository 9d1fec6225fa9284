/*
 * Holds a GIF image as a logical screen descriptor, an optional global palette and an ordered list
 * of blocks (frames and extensions), one of which may be the active frame. Resizing and cropping
 * loop over every GifFrame in the list and then rewrite the header's width and height, while the
 * color filters rewrite frame or global palettes. Per-pixel reads and writes go to the active
 * frame alone, either directly or through the nested FrameSource delegate that each constructor
 * installs. Blocks that are raster layers carry a parent link to this image, and the add, insert
 * and remove methods keep that link in step with list membership. writeStream writes the header,
 * the global palette, every block in list order and, optionally, the trailer byte.
 */
package com.belvovio.signature.internal.gif2;

import com.belvovio.signature.internal.ext.imaging.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ext.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ext.imaging.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging2.PixelFilters;
import com.belvovio.signature.internal.ext.imaging.core.internal.lists.FillStyle;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.GifFrame;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.GraphicsControlExtension;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.PlainTextExtension;
import com.belvovio.signature.internal.ext.imaging.core.internal.color.ColorSpace2;
import com.belvovio.signature.internal.ext.imaging.core.internal.color.FrameSourceApi;
import com.belvovio.signature.internal.ext.imaging.core.internal.color.ImageSink;
import com.belvovio.signature.internal.ext.imaging.core.internal.color.RenderCallback;
import com.belvovio.signature.internal.ext.imaging.core.internal.processing.WrapException;
import com.belvovio.signature.internal.ext.imaging.core.internal.errors.ImageException;
import com.belvovio.signature.internal.ext.imaging.core.system.IDisposable;
import com.belvovio.signature.internal.ext.imaging.core.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.CachedPalette;
import com.belvovio.signature.internal.imaging.cache.ColorPalette2;
import com.belvovio.signature.internal.imaging.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RasterLayer;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.ext.imaging.core.internal.raster.SignatureContext2;
import com.belvovio.signature.internal.imaging.cache.StreamImage;

import java.util.Iterator;

public final class GifImage2 extends RasterImage2
{
	/**
	 * Descriptor that writeStream writes first; every resizing or cropping method rewrites its
	 * width and height, and applyPalette keeps its global color table flag and size in step with
	 * the palette.
	 */
	private final LogicalScreenDescriptor header;
	private final List<GifBlock> blocks = new List<GifBlock>();
	/**
	 * Frame that receives pixel reads and writes and answers depth, compression and alpha queries;
	 * it is null after clearBlocks, after that frame is removed, or after disposal.
	 */
	private GifFrame activeFrame;
	/**
	 * When true, writeStream appends the trailer byte after the last block.
	 */
	private boolean writeTrailer;
	
	public GifImage2(GifFrame firstFrame)
	{
		// Same as passing a null palette, so the global palette comes from the default only when
		// the frame has no color space of its own.
		this(firstFrame, null);
	}
	
	public GifImage2(GifFrame firstFrame, RenderCallback palette)
	{
		// Defaults are no transparency, background index 0, zero color resolution and aspect
		// ratio, and a trailer on write.
		this(firstFrame, palette, false, (byte)0, (byte)0, (byte)0, true);
	}
	
	public GifImage2(GifFrame firstFrame, RenderCallback palette,
			boolean transparent, byte backgroundIndex, byte globalColorResolution,
			byte pixelAspectRatio, boolean writeTrailer)
    {
        // A frame that already has a parent layer is refused, so one frame is never shared by two
        // images.
        if(firstFrame == null)	throw new ArgumentNullException("firstFrame");
        if(firstFrame.getParentLayer() != null)
			throw new ArgumentException("The first frame already " + "belongs to some other image. Check the Container property.", "firstFrame");

        RenderCallback frameRp = firstFrame.getColorSpace();

        // Three cases pick the global color table: an explicit palette uses the caller's
        // transparency and background index; with no palette and a frame without its own color
        // space, the default palette from SignatureContext2 fills in; otherwise the frame's color
        // space is used and no global table is declared.
        byte packed;
        int paletteSize = 0;
        if(palette != null)
        {
            paletteSize = palette.getEntriesCount();
            packed = LogicalScreenDescriptor.packColorTableInfo(paletteSize, true, transparent, backgroundIndex);
        }
        else if(frameRp == null)
        {
            palette = SignatureContext2.getDefaultPalette();
            paletteSize = palette.getEntriesCount();
            packed = LogicalScreenDescriptor.packColorTableInfo(paletteSize, true, false, (byte)0);
        }
        else
        {
            packed = LogicalScreenDescriptor.packColorTableInfo(0, false, false, (byte)0);
        }

        this.header = new LogicalScreenDescriptor(
        		TypeHelper.convert(Integer.valueOf(firstFrame.getWidth()), 9),
        		TypeHelper.convert(Integer.valueOf(firstFrame.getHeight()), 9),
        		packed, globalColorResolution, pixelAspectRatio);

        // The size packed into the header must equal the palette's entry count, or the palette is
        // rejected; a size of zero (no global table) skips the check.
        if(this.header.getColorTableSize() != paletteSize && paletteSize > 0)
            throw new ImageException("The palette specified should contain " + "entries count equal to power of 2. Minimal palette size is 2, " + "maximal is 256.");

        // The frame is added and linked before it becomes active, so setActiveFrame's ownership
        // rule already holds for it.
        this.blocks.addItem(firstFrame);
        firstFrame.setParentLayer(this);
        this.activeFrame = firstFrame;
        this.writeTrailer = writeTrailer;

        // The palette may still be null here, when the frame brings its own color space.
        this.setColorSpace(palette);
        // FrameSource reads activeFrame at each call, so later changes to the active frame take
        // effect without replacing the delegate.
        this.setDelegate(new FrameSource(this));
    }

    /**
     * Builds an image from an existing header and block array: header, blocks and palette are
     * taken as given with no size or palette checks, and activeFrame is stored without checking
     * that it appears in blocks.
     */
    public GifImage2(LogicalScreenDescriptor header, GifBlock[] blocks, 
    		RenderCallback palette, boolean writeTrailer, GifFrame activeFrame)
    {
        super(palette);
        this.header = header;
        // Only blocks that are raster layers get a parent link; other blocks are stored without
        // one.
        for(int i = 0; i < blocks.length; i++)
        {
            RasterLayer layer = TypeHelper.castAs(blocks[i], RasterLayer.class);
            if(layer != null)layer.setParentLayer(this);
        }
        
        this.blocks.addRange(BaseArray.<GifBlock>wrapArray(blocks));

        this.writeTrailer = writeTrailer;
        this.activeFrame = activeFrame;
        this.setDelegate(new FrameSource(this));
    }

    public boolean getWriteTrailer()
	{
		return writeTrailer;
	}

	public void setWriteTrailer(boolean value)
	{
		writeTrailer = value;
	}
    public boolean isTransparent2()
	{
		return header.isColorTableSorted();
	}

	public void setTransparent2(boolean value)
	{
		header.setColorTableSorted(value);
	}

    public byte getBackgroundIndex()
	{
		return header.getColorResolution();
	}

	public void setBackgroundIndex(byte value)
	{
		header.setColorResolution(value);
	}
    @Override public int getWidth()
    {
        // Masks to the low 16 bits so the header value reads as unsigned, 0 to 65535.
        return (header.getWidth() & 0xFFFF);
    }

    @Override public int getHeight()
    {
        return (header.getHeight() & 0xFFFF);
    }

    @Override public int getDepth()
    {
        // Returns 0 when no frame is active.
        int num = 0;
        if(activeFrame != null)num = activeFrame.getDepth();

        return num;
    }

    public GifBlock[] getBlocks()
	{
		// Returns the blocks as an array in list order; isDirty, processPixel and writeContent
		// loop over this array rather than the live list.
		return blocks.toArray(new GifBlock[0]);
	}

    public GifFrame getActiveFrame()
	{
		return activeFrame;
	}

	public void setActiveFrame(GifFrame value)
	{
		// Null is accepted and clears the active frame; any other frame must already have this
		// image as its parent, which the constructors, addBlock or insertBlock set up.
		if(value != null)
		{
			if(value.getParentLayer() == null || value.getParentLayer() != this)
				throw new ImageException("The frame does not belong to the current GIF image.");
		}

		activeFrame = value;
	}
    @Override public int getBackgroundColor()
    {
        int num = 0;
        // The background index is read unsigned, and a color is returned only when a palette
        // exists and the index is inside it, otherwise 0; for example index 200 yields entry 200
        // of a 256-entry palette but 0 with a 16-entry palette.
        if(getColorSpace() != null && (int)(header.getBackgroundColorIndex() & 0xFF) < getColorSpace().getEntriesCount())
        {
            num = getColorSpace().getEntry((int)(header.getBackgroundColorIndex() & 0xFF));
        }
        return num;
    }

    @Override public void setDefaultValue(int value)
    {
        if(getColorSpace() != null)
        {
            // Stores the palette index of the given color as the background index, cast to a byte;
            // without a palette nothing changes.
            header.setBackgroundColorIndex((byte) getColorSpace().getIndex(value));
        }
    }

    public byte getAspectRatio()
	{
		return header.getBackgroundColorIndex();
	}

	public void setAspectRatio(byte value)
	{
		header.setBackgroundColorIndex(value);
	}

    public byte getColorResolution()
	{
		return header.getPixelAspectRatio();
	}

	public void setColorResolution(byte value)
	{
		header.setPixelAspectRatio(value);
	}
    @Override public final boolean isDirty()
    {
        GifBlock[] b = this.getBlocks();
        // Starts true, so an image with no StreamImage blocks reports dirty; otherwise it returns
        // false as soon as one StreamImage block is not dirty, and true only when every one is.
        boolean res = true;
        for(int i = 0; i < b.length; i++)
        {
            if(TypeHelper.isInstanceOf(b[i], StreamImage.class))
            {
                res = TypeHelper.castAs(b[i], StreamImage.class).isDirty();
                if(res == false)break;
            }
        }

        return res;
    }

    @Override public boolean isAlphaPremultiplied()
    {
        return activeFrame.isAlphaPremultiplied();
    }

    @Override public void setAlphaPremultiplied(boolean value)
    {
        activeFrame.setAlphaPremultiplied(value);
    }

    @Override public int getCompressionType()
    {
        return activeFrame.getCompressionType();
    }

    @Override public boolean isTransparent()
    {
        // True when getBackgroundColor is non-zero, so false whenever there is no palette or the
        // background index falls outside it.
        return this.getBackgroundColor() != 0;
    }

    @Override public void processPixel(int offset, int value, RenderCallback palette)
    {
        // Every frame receives the same offset, value and palette; blocks that are not frames are
        // skipped.
        GifBlock[] b = this.getBlocks();
        for(int i = 0; i < b.length; i++)
        {
            GifFrame f = TypeHelper.castAs(b[i], GifFrame.class);
            if(f != null)f.processPixel(offset, value, palette);
        }
    }

    @Override public final void writeContent()
    {
        // Only blocks that are StreamImage are asked to write their content.
        GifBlock[] b = this.getBlocks();
        for(int i = 0; i < b.length; i++)
        {
            if(TypeHelper.isInstanceOf(b[i], StreamImage.class))
                TypeHelper.castAs(b[i], StreamImage.class).writeContent();
        }
    }

    public void setTransparentColorIndex(int transparentColorIndex)
    {
        checkNotDisposed();

        // Passes the index to clearRow on every frame, then copies the active frame's size into
        // the header.
        Iterator<GifBlock> iterator = this.blocks.iterator();

        // The finally block disposes the iterator when it is IDisposable, even if a frame throws;
        // the same pattern guards every loop over blocks below.
        try
        {
            while(iterator.hasNext())
            {
                GifBlock block = iterator.next();
                if(TypeHelper.isInstanceOf(block, GifFrame.class))
                {
                    TypeHelper.castAs(block, GifFrame.class).clearRow(transparentColorIndex);
                }
            }
        }
        finally
        {
            if(TypeHelper.implementsType(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
        }

        this.header.setWidth(this.activeFrame.getWidth() & 0xFFFF);
        this.header.setHeight(this.activeFrame.getHeight() & 0xFFFF);
    }

    public void removeExtensionBlocks()
    {
        checkNotDisposed();

        // Graphics control extensions that follow another one before the next frame or plain text block are removed.
        FillStyle whatRemove = new FillStyle();
        // Example: blocks GCE0, GCE1, GCE2, Frame3 give an interval of 1 and 2, which are marked
        // for removal while GCE0 stays, and scanning resumes after Frame3.
        int blocksCount = this.blocks.size();
        for(int blockI = 0; blockI < blocksCount; blockI++)
        {
            GifBlock block = this.blocks.get_Item(blockI);
            if(TypeHelper.isInstanceOf(block, GraphicsControlExtension.class))
            {
                FillStyle interval = new FillStyle();
                // Later control extensions are collected into interval until a frame or plain text
                // block closes the run.
                int blockJ = blockI + 1;
                for(; blockJ < blocksCount; blockJ++)
                {
                    GifBlock block2 = this.blocks.get_Item(blockJ);
                    if(TypeHelper.isInstanceOf(block2, GraphicsControlExtension.class))
                    {
                        interval.add(blockJ);
                    }
                    else if(TypeHelper.isInstanceOf(block2, GifFrame.class) ||
                            TypeHelper.isInstanceOf(block2, PlainTextExtension.class))
                    {
                        whatRemove.addRange(interval.toArray(), 0, interval.getCount());
                        // Jumps to the closing block; the outer loop's increment then moves past
                        // it.
                        blockI = blockJ;
                        break;
                    }
                }

                // Reaching the end without a frame or plain text block drops the pending interval
                // and ends the scan, so trailing control extensions are never removed.
                if(blockJ == blocksCount)
                {
                    break;
                }
            }
        }

        // Indexes are collected in ascending order, so removing from the highest down keeps the
        // earlier ones valid as the list shrinks.
        for(int j = whatRemove.getCount() - 1; j >= 0; j--)
        {
            int index = whatRemove.get(j);

            RasterLayer layerBlock = TypeHelper.castAs(this.blocks.get_Item(index), RasterLayer.class);
            if(layerBlock != null)
            {
                // Unlinks a removed raster layer so another image can accept it.
                layerBlock.setParentLayer(null);
            }

            this.blocks.removeAt(index);
        }
    }

    public void clearBlocks()
    {
        checkNotDisposed();
        // Only the list and the active frame are reset here.
        this.blocks.clear();
        this.activeFrame = null;
    }

    public void insertBlock(int index, GifBlock block)
    {
        checkNotDisposed();
        if (block == null)	throw new ArgumentNullException("block");

        RasterLayer rLayer = TypeHelper.castAs(block, RasterLayer.class);
        // A raster layer owned by another image is refused; one already owned by this image is
        // accepted, so the same block can appear twice in the list.
        if (rLayer != null && rLayer.getParentLayer() != null && rLayer.getParentLayer() != this)
        {
            throw new ArgumentOutOfRangeException("block", "The block belongs to other image and " +
                    "cannot be inserted into this GIF image.");
        }

        this.blocks.insertItem(index, block);
        // The parent is set only after insertItem returns, so a failure there leaves the block's
        // parent unchanged.
        if(rLayer!=null)rLayer.setParentLayer(this);
    }

    public void addBlock(GifBlock block)
	{
        checkNotDisposed();
        if (block == null)	throw new ArgumentNullException("block");

        RasterLayer rLayer = TypeHelper.castAs(block, RasterLayer.class);
        if (rLayer != null && rLayer.getParentLayer() != null && rLayer.getParentLayer() != this) {
            throw new ArgumentOutOfRangeException("block", "The block belongs to other image and " +
                    "cannot be added to this GIF image.");
        }

        this.blocks.addItem(block);
        // Linking after addItem keeps the parent unchanged if adding fails.
        if(rLayer!=null)rLayer.setParentLayer(this);
	}

        public void removeBlock(GifBlock block)
        {
                checkNotDisposed();
                if(block == null)	throw new ArgumentNullException("block");

                RasterLayer layerBlock = TypeHelper.castAs(block, RasterLayer.class);
                // Only raster layers are checked for ownership; any other block goes straight to
                // removeItem.
                if(layerBlock != null && layerBlock.getParentLayer() != this)
                    throw new ArgumentOutOfRangeException("block", "The block does not belong to " +
                            "the current GIF image.");

                this.blocks.removeItem(block);
                if(layerBlock != null)layerBlock.setParentLayer(null);
                // Removing the active frame leaves none active, so pixel access fails until
                // setActiveFrame is called again.
                if((Object)this.activeFrame == (Object)block)this.activeFrame = null;
        }

        @Override public void clearRow(int colorIndex)
        {
                checkNotDisposed();

                // Applies to the active frame alone, then copies its new size into the header.
                this.activeFrame.clearRow(colorIndex);
                this.header.setWidth(TypeHelper.convert(Integer.valueOf(this.activeFrame.getWidth()), 9));
                this.header.setHeight(TypeHelper.convert(Integer.valueOf(this.activeFrame.getHeight()), 9));
        }

        @Override public void fillRun(int newWidth, int newHeight, int fillColor)
        {
                checkNotDisposed();

                if(newWidth <= 0)
                    throw new ArgumentOutOfRangeException("newWidth", "The new width should be positive number and at least 1.");
                if(newHeight <= 0)
                    throw new ArgumentOutOfRangeException("newHeight", "The new height should be positive number and at least 1.");

                Iterator<GifBlock> iterator = this.blocks.iterator();
                try
                {
                    while(iterator.hasNext())
                    {
                        // Every frame gets the same new size and fill color whatever its own size
                        // was; the header then takes the masked size, so a width of 70000 would be
                        // stored as 70000 & 0xFFFF = 4464.
                        GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
                        if(f != null)
                            f.fillRun(newWidth, newHeight, fillColor);
                    }
                }
                finally
                {
                    if(TypeHelper.implementsType(iterator, IDisposable.class))
                            ((IDisposable)iterator).dispose();
                }

                this.header.setWidth(newWidth & 0xFFFF);
                this.header.setHeight(newHeight & 0xFFFF);
        }

        public void scale(int newWidth, int newHeight, int backgroundColor)
	{
		checkNotDisposed();

		// Ratios come from the header size and are applied to each frame's own size: scaling a
		// 200x100 image to 100x50 gives a 31-pixel-wide frame (0.5 * 31) + 0.5 = 16.0, so 16
		// pixels.
		double scaleX = (double)newWidth / (double)this.getWidth();
		double scaleY = (double)newHeight / (double)this.getHeight();

		Iterator<GifBlock> iterator = this.blocks.iterator();
		try 
		{
			while(iterator.hasNext())
			{
				GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
				if (f != null)
				{
					// fillRun does the per-frame resize, with backgroundColor as its fill color.
					f.fillRun(TypeHelper.toInt((scaleX * (double)f.getWidth()) + 0.5d),
							TypeHelper.toInt((scaleY * (double)f.getHeight()) + 0.5d), backgroundColor);
				}
			}
		}
		finally {
			if(TypeHelper.implementsType(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		this.header.setWidth(newWidth & 0xFFFF);
		this.header.setHeight(newHeight & 0xFFFF);
	}

        @Override public void fillRectangle(Rectangle2 rectangle)
		{
			checkNotDisposed();
			// Empty or negative rectangles are rejected first, and the bounds check must pass
			// before any frame is touched, so a bad rectangle leaves all frames unchanged.
			if(rectangle.isEmpty() || rectangle.getX() < 0 || rectangle.getY() < 0 || rectangle.getWidth() < 0 || rectangle.getHeight() < 0)
				throw new ArgumentException("Rectangle incorrect.", "rectangle");
			if(!this.getBounds().contains(rectangle.copy())) throw new ArgumentException("Rectangle must be contained in the image bounds.", "rectangle");

			int index = 0;

			Iterator<GifBlock> iterator = this.blocks.iterator();
			try
			{
				while(iterator.hasNext())
				{
					GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
					if(f == null)continue;
					try
					{
						// Each frame gets its own copy of the rectangle; a failure is wrapped with
						// the count of frames already done.
						f.fillRectangle(rectangle.copy());
						index++;
					}
					catch(RuntimeException e)
					{
						throw new WrapException(
								StringFormatter.concat(new String[] { "Can't crop image. Frame index: ", IntParser.format(index) }),
								e);
					}
				}
			}
			finally
			{
				if(TypeHelper.implementsType(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}

			// The header takes the rectangle's size once every frame has succeeded.
			this.header.setWidth(rectangle.getWidth() & 0xFFFF);
			this.header.setHeight(rectangle.getHeight() & 0xFFFF);
		}

		/**
		 * Turns palette entries to gray and leaves pixel indexes as they are, so every frame is
		 * recolored through its palette.
		 */
		@Override public void rotate270()
		{
			checkNotDisposed();
			int index = 0;

			Iterator<GifBlock> iterator = this.blocks.iterator();
			try
			{
				while(iterator.hasNext())
				{
					GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
					if(f == null)continue;
					try
					{
						// A frame's own palette is used when present, otherwise the global one,
						// and the new palette goes back to the same place.
						int[] p;
						if(f.getColorSpace() != null)
							p = f.getColorSpace().getEntries();
						else
							p = this.getColorSpace().getEntries();

						for(int i = 0; i < p.length; i++)
						{
							int c = p[i];

							// Weighted sum 0.2126 R + 0.7152 G + 0.0722 B: opaque red 0xFFFF0000
							// gives about 54.2, so gray 54 and entry 0xFF363636, with alpha kept.
							int gray = TypeHelper.toInt((0.2126d * (double)((c >> 16) & 0xFF)) +
									(0.7152d * (double)((c >> 8) & 0xFF)) + (0.0722d * (double)(c & 0xFF))) & 0xFF;

							p[i] = (int)((c & 0xFF000000) | (gray << 16) | (gray << 8) | gray);
						}

						// Each frame without its own palette rewrites the global palette from its
						// current entries.
						if(f.getColorSpace() != null)
							f.setColorSpace(new ColorPalette2(p));
						else
							this.setColorSpace(new ColorPalette2(p));
					}
					catch(RuntimeException e)
					{
						throw new WrapException(
								StringFormatter.concat(new String[] { "Can't make image grayscale. Frame index: ", IntParser.format(index) }),
								e);
					}

					index++;
				}
			}
			finally
			{
				if(TypeHelper.implementsType(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}
		}

		/**
		 * Same gray step as rotate270, then each entry becomes black or white against a fixed
		 * cutoff read unsigned.
		 */
		@Override public void writeByte(byte minimumGrayscaleBrightness)
		{
			checkNotDisposed();
			int index = 0;
			int min = minimumGrayscaleBrightness & 0xFF;

			Iterator<GifBlock> iterator = this.blocks.iterator();
			try
			{
				while(iterator.hasNext())
				{
					GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
					if(f == null)continue;
					try
					{
						int[] p;
						if(f.getColorSpace() != null)
							p = f.getColorSpace().getEntries();
						else
							p = this.getColorSpace().getEntries();

						for(int i = 0; i < p.length; i++)
						{
							int c = p[i];

							int gray = TypeHelper.toInt((0.2126d * (double)((c >> 16) & 0xFF)) +
									(0.7152d * (double)((c >> 8) & 0xFF)) + (0.0722d * (double)(c & 0xFF))) & 0xFF;

							// Only values strictly above the cutoff turn white: with a cutoff of
							// 128, gray 128 becomes 0x00 and 129 becomes 0xFF.
							gray = ((gray > min) ? 0xFF : 0x00) & 0xFF;

							p[i] = (int)((c & 0xFF000000) | (gray << 16) | (gray << 8) | gray);
						}

						if(f.getColorSpace() != null)
							f.setColorSpace(new ColorPalette2(p));
						else
							this.setColorSpace(new ColorPalette2(p));
					}
					catch(RuntimeException e)
					{
						throw new WrapException(
								StringFormatter.concat(new String[] { "Can't make image grayscale. Frame index: ", IntParser.format(index) }),
								e);
					}

					index++;
				}
			}
			finally
			{
				if(TypeHelper.implementsType(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}
		}

		@Override public void rotate90()
		{
			checkNotDisposed();
			int index = 0;

			Iterator<GifBlock> iterator = this.blocks.iterator();
			try
			{
				while(iterator.hasNext())
				{
					GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
					if(f == null)continue;
					try
					{
						int[] p;
						if(f.getColorSpace() != null)
							p = f.getColorSpace().getEntries();
						else
							p = this.getColorSpace().getEntries();

						// The cutoff comes from PixelFilters.otsuThreshold over the palette
						// entries rather than from the caller; entries above it go white, the rest
						// black, with alpha kept.
						int threshold = PixelFilters.otsuThreshold(p) & 0xFF;

						for(int i = 0; i < p.length; i++)
						{
							int c = p[i];
							int alpha = (c >> 24) & 0xFF;
							int gray = TypeHelper.toInt((0.2126d * (double)((c >> 16) & 0xFF)) +
									(0.7152d * (double)((c >> 8) & 0xFF)) + (0.0722d * (double)(c & 0xFF))) & 0xFF;

							gray = ((gray > threshold) ? 0xFF : 0x00) & 0xFF;

							p[i] = (int)((alpha << 24) | (gray << 16) | (gray << 8) | gray);
						}

						if(f.getColorSpace() != null)
							f.setColorSpace(new ColorPalette2(p));
						else
							this.setColorSpace(new ColorPalette2(p));
					}
					catch(RuntimeException e)
					{
						throw new WrapException(
								StringFormatter.concat(new String[] { "Can't make image grayscale. Frame index: ", IntParser.format(index) }),
								e);
					}

					index++;
				}
			}
			finally
			{
				if(TypeHelper.implementsType(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}
		}

		@Override public void setOrientation(int value)
		{
			checkNotDisposed();
			int index = 0;
			boolean isUpdatedGlobalPalette = false;

			Iterator<GifBlock> iterator = this.blocks.iterator();
			try
			{
				while(iterator.hasNext())
				{
					GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
					if(f == null)continue;
					try
					{
						int[] p;
						if(f.getColorSpace() != null)
							p = f.getColorSpace().getEntries();
						else
							p = this.getColorSpace().getEntries();

						// Brightness changes only the palette entries; pixel indexes stay as they
						// are.
						PixelFilters.adjustBrightness(p, value);

						// The global palette is changed once, by the first frame without its own
						// palette, so frames sharing it are not adjusted several times.
						if(f.getColorSpace() != null)
							f.setColorSpace(new ColorPalette2(p));
						else if(isUpdatedGlobalPalette == false)
						{
							this.setColorSpace(new ColorPalette2(p));
							isUpdatedGlobalPalette = true;
						}
					}
					catch(RuntimeException e)
					{
						throw new WrapException(
								StringFormatter.concat(new String[] { "Can't change brightness. Frame index: ", IntParser.format(index) }),
								e);
					}

					index++;
				}
			}
			finally
			{
				if(TypeHelper.implementsType(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}
		}

		@Override public void setOpacity(float value)
		{
			checkNotDisposed();
			int index = 0;
			boolean isUpdatedGlobalPalette = false;

			Iterator<GifBlock> iterator = this.blocks.iterator();
			try
			{
				while(iterator.hasNext())
				{
					GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
					if(f == null)continue;
					try
					{
						// Pixels over the whole image area are read before the palette changes, so
						// they hold colors of the old palette.
						Rectangle2 b = new Rectangle2(0, 0, this.getWidth(), this.getHeight());
						int[] data = f.getPixels(b.copy());

						RenderCallback srcPalette;
						if(f.getColorSpace() != null)
							srcPalette = f.getColorSpace();
						else
							srcPalette = this.getColorSpace();
						int[] p = srcPalette.getEntries();

						// Contrast is applied to a copy of the source palette's entries, which
						// later serves as the destination palette.
						PixelFilters.adjustContrast(p, value);

						ColorPalette2 destPalette = new ColorPalette2(p);

						// After the palette is replaced, each old color is mapped to the new color
						// at the same index and written back; frames after the first that share
						// the global palette are skipped, pixels included.
						if(f.getColorSpace() != null)
						{
							f.setColorSpace(destPalette);
							int[] pixels = this.mapPixels(srcPalette, destPalette, data);
							f.setPixels(b.copy(), pixels);
						}
						else if(isUpdatedGlobalPalette == false)
						{
							this.setColorSpace(destPalette);
							int[] pixels = this.mapPixels(srcPalette, destPalette, data);
							f.setPixels(b.copy(), pixels);
							isUpdatedGlobalPalette = true;
						}
					}
					catch(RuntimeException e)
					{
						throw new WrapException(
								StringFormatter.concat(new String[] { "Can't change contrast. Frame index: ", IntParser.format(index) }),
								e);
					}

					index++;
				}
			}
			finally
			{
				if(TypeHelper.implementsType(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}
		}

		@Override public void setColorTransform(float redGamma, float greenGamma, float blueGamma)
		{
			checkNotDisposed();
			int index = 0;
			boolean isUpdatedGlobalPalette = false;

			Iterator<GifBlock> iterator = this.blocks.iterator();
			try
			{
				while(iterator.hasNext())
				{
					GifFrame f = TypeHelper.castAs(iterator.next(), GifFrame.class);
					if(f == null)continue;
					try
					{
						Rectangle2 b = new Rectangle2(0, 0, this.getWidth(), this.getHeight());
						int[] data = f.getPixels(b.copy());

						RenderCallback srcPalette;
						if(f.getColorSpace() != null)
							srcPalette = f.getColorSpace();
						else
							srcPalette = this.getColorSpace();
						int[] p = srcPalette.getEntries();

						// Same flow as setOpacity, with per-channel gamma in place of contrast.
						PixelFilters.applyGamma(p, redGamma, greenGamma, blueGamma);

						ColorPalette2 destPalette = new ColorPalette2(p);

						if(f.getColorSpace() != null)
						{
							f.setColorSpace(destPalette);
							int[] pixels = this.mapPixels(srcPalette, destPalette, data);
							f.setPixels(b.copy(), pixels);
						}
						else if(isUpdatedGlobalPalette == false)
						{
							this.setColorSpace(destPalette);
							int[] pixels = this.mapPixels(srcPalette, destPalette, data);
							f.setPixels(b.copy(), pixels);
							isUpdatedGlobalPalette = true;
						}
					}
					catch(RuntimeException e)
					{
						throw new WrapException(
								StringFormatter.concat(new String[] { "Can't change gamma. Frame index: ", IntParser.format(index) }),
								e);
					}

					index++;
				}
			}
			finally
			{
				if(TypeHelper.implementsType(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}
		}

		@Override public void setContrast(float value)
		{
			// Uses the same value as gamma for red, green and blue through setColorTransform.
			this.setColorTransform(value, value, value);
		}

    @Override protected void writeStream(Stream outStream)
    {
        checkNotDisposed();

        // Header, palette and trailer go through the BoundedStream wrapper, while blocks write to
        // its base stream.
        BoundedStream imageStream = new BoundedStream(outStream);

        try
        {
            this.header.writeTo(imageStream);

            if(this.getColorSpace() != null)
                GifStreamHelper.writePalette(imageStream, this.getColorSpace());

            Iterator<GifBlock> iterator = this.blocks.iterator();
            try
            {
                while(iterator.hasNext())
                    iterator.next().writeTo(imageStream.getBaseStream());
            }
            finally
            {
                if (TypeHelper.implementsType(iterator, IDisposable.class))	((IDisposable)iterator).dispose();
            }

            // GIF trailer
            if(this.writeTrailer)imageStream.writeByte((byte) 0x3b);
            // Sets the length to the current position, dropping anything the stream held beyond
            // what was just written.
            imageStream.setLength(imageStream.getPosition());
        }
        finally
        {
            // The wrapper is disposed even when a write throws.
            imageStream.dispose();
        }
    }

    @Override protected void writePixels(Rectangle2 rectangle, int[] pixels)
    {
		// Writes go to the active frame only, with a copy of the rectangle.
		if (this.activeFrame == null)
			throw new ImageException("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
		this.activeFrame.setPixels(rectangle.copy(), pixels);
    }

    @Override protected void setPalette(RenderCallback oldPalette, RenderCallback value)
    {
        if(value != null)
        {
            int size = value.getEntriesCount();
            // Only 2, 4, 8, 16, 32, 64, 128 or 256 entries are allowed, so a 3- or 512-entry
            // palette throws before the base class sees it; null passes.
            if (!(size == 2 || size == 4 || size == 8 || size == 16 || size == 32 || size == 64 || size == 128 || size == 256))
            {
                throw new ImageException("The color palette cannot be changed as " + "palette specified should contain entries count equal " + "to power of 2. Minimal palette size is 2, maximal is 256.");
            }
        }

        super.setPalette(oldPalette, value);
    }

    @Override protected void applyPalette(RenderCallback oldPalette, RenderCallback value)
    {
        // The header flag follows whether a palette exists, and the size is left as it was when
        // the palette is removed.
        this.header.setGlobalColorTable(value != null);
        if(value != null)this.header.setColorTableSize(value.getEntriesCount());

        super.applyPalette(oldPalette, value);
    }

    @Override protected void disposeManaged()
	{
        // Disposes every disposable block before clearing the list and the active frame, then lets
        // the base class release its own resources.
        Iterator<GifBlock> iterator = this.blocks.iterator();
        try
        {
            while(iterator.hasNext())
            {
                IDisposable layerBlock = TypeHelper.castAs(iterator.next(), IDisposable.class);
                if(layerBlock != null)layerBlock.dispose();
            }
        }
        finally
        {
            if (TypeHelper.implementsType(iterator, IDisposable.class)) ((IDisposable)iterator).dispose();
        }

        this.blocks.clear();
        this.activeFrame = null;

        super.disposeManaged();
	}

    // Looks up each pixel's index in the source palette and takes the color at that index from the destination palette.
    private int[] mapPixels(RenderCallback srcPalette, RenderCallback destPalette, int[] pixels)
    {
        // Indexes are kept as bytes and read back unsigned, covering 0 to 255; CachedPalette does
        // the color-to-index lookups for the whole array.
        byte[] indexes = new byte[pixels.length];
        int[] result = new int[pixels.length];

        int index = -1;
        CachedPalette cachedPalette = new CachedPalette(srcPalette);
        for(int pixel : pixels)
        {
            index++;
            indexes[index] = (byte)cachedPalette.indexOf(pixel);
        }

        int[] p = destPalette.getEntries();
        for(int i = 0; i < pixels.length; i++)
        {
            result[i] = p[indexes[i] & 0xFF];
        }

        return result;
    }

    /**
     * Returns the same descriptor that writeStream writes, so changes to it reach the output.
     */
    public LogicalScreenDescriptor getHeader() {
        return this.header;
    }

	/**
	 * Delegate that forwards frame access to whichever frame is active on the owner at the moment
	 * of each call.
	 */
	private static class FrameSource implements FrameSourceApi
	{
		private final GifImage2 owner;

		public FrameSource(GifImage2 owner)
		{
			this.owner = owner;
		}

		@Override
		public boolean isAvailable()
		{
			return this.owner.activeFrame.isAvailable();
		}

		@Override
		public RawDataSettings2 getFrameInfo()
		{
			return this.owner.activeFrame.getFrameInfo();
		}

		@Override
		public void loadPixels(Rectangle2 area, ImageSink destination)
		{
			// Loading needs an active frame and passes it a copy of the area.
			if(this.owner.activeFrame == null)
                throw new ImageException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
			this.owner.activeFrame.loadPixels(area.copy(), destination);
		}

		@Override
		public void storePixels(Rectangle2 area, RawDataSettings2 sourceInfo, ColorSpace2 colorSpace)
		{
			this.owner.activeFrame.storePixels(area.copy(), sourceInfo, colorSpace);
		}
	}
}
