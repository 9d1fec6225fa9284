/*
 * Reads a strip of rows from a PixelRows source, turns them into interleaved bytes in the target
 * frame's format and passes them to a ResultSink. The constructor decides once whether a color
 * conversion is needed by comparing the source and target color models. Without a target frame,
 * the source's own frame is used and no conversion happens. decodeStrip drives the path: it reads
 * the rows, has createTransform build a TileAssembler over the chosen converter, assembles the
 * buffer and writes it. The tag from the FillSettings is passed to every converter.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.colorconversion.internal.ttf.CmykToRgbConverter2;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ColorConverter;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ConverterRegistry;
import com.belvovio.signature.internal.colorconversion.internal.ttf.InvertedRgbConverter;
import com.belvovio.signature.internal.colorconversion.internal.ttf.PlanarToInterleaved;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.PixelRows;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.MemoryUtils;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RasterImageHolder;
import com.belvovio.signature.internal.raster2.StreamCache;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

public class PixelPipeline implements ContextCloser
{
	//region Fields

	private final PixelRows frame;
	private final ResultSink writer;
	private final ContextState targetFrame;
	private final RasterImageHolder tables;
	/**
	 * True only when a target frame was given whose color model differs from the source's.
	 */
	private final boolean needsConversion;
	/**
	 * Holds the FillSettings tag rather than the settings; null when no settings were given.
	 */
	private Object options;

	//endregion
	//region Constructors

	public PixelPipeline(PixelRows frame, ResultSink writer, ContextState targetFrame, RasterImageHolder tables, FillSettings options)
	{
		this.frame = frame;
		this.writer = writer;
		this.tables = tables;

		if (targetFrame == null)
		{
			this.targetFrame = this.frame.getTargetFrame();
			this.needsConversion = false;
		}
		else
		{
			this.targetFrame = targetFrame;

			if (this.frame.getTargetFrame().getClipper().getColorModel() != targetFrame.getClipper().getColorModel())
			{
				this.needsConversion = true;
			}
			else
			{
				this.needsConversion = false;
			}
		}

		if (options != null)
		{
			this.applyOptions(options);
		}
	}

	//endregion

	//region Methods

	public final void decodeStrip(Rect2 clip)
	{
		// The check applies only when a positive limit is set. It scales the clip's area by
		// TypeHelper.sizeOf(9) and throws before any rows are read.
		if ((MemoryUtils.getSizeLimit() > 0) && (((clip.getWidth() * clip.getHeight()) * TypeHelper.sizeOf(9)) > MemoryUtils.getSizeLimit()))
		{
			throw new OutOfMemoryException2();
		}

		this.frame.getBuffer().getStream().reset();
		this.frame.readRows(this.frame.getBuffer().getStream(), clip.copy());
		this.writeBlocks(this.frame.getRows(), clip.copy(), clip.copy());
	}

    private void writeBlocks(byte[][] rows, Rect2 dest, Rect2 clip)
    {
        Rect2 at = dest.copy();
        // at is dest in clip-relative coordinates: dest at (10, 20) inside a clip at (8, 16) gives
        // (2, 4).
        at.offset(-clip.getX(), -clip.getY());
        TileAssembler t = this.createTransform(dest.copy(), clip.copy());
        byte[] buffer = t.assemble(rows, at.copy());
        // The sink gets dest's own location as the offset and its right-bottom corner as the pitch
        // point.
        this.writer.write(dest.copy(), buffer, dest.getLocation().copy(), new IntPoint(dest.getRight(), dest.getBottom()));
    }

    private TileAssembler createTransform(Rect2 dest, Rect2 clip)
    {
        Rect2 l = dest.copy();
        l.offset(-clip.getX(), -clip.getY());
        PixelFormat2 sourceFormat = this.frame.getTargetFrame().getClipper();
        PixelFormat2 targetFormat = this.targetFrame.getClipper();
        // The internal format keeps the source color model and name but forces 8 bits per channel,
        // matching the byte rows handed to the assembler.
        int[] precision = new int[sourceFormat.getChannelCount()];

        for (int j = 0; j < precision.length; j++)
        {
            precision[j] = 8;
        }

        PixelFormat2 internalFormat = new PixelFormat2(precision, sourceFormat.getColorModel(), sourceFormat.getName());
        dest.getWidth();
        byte[] buffer = new byte[dest.getWidth() * dest.getHeight() * targetFormat.getChannelCount()];

        if (this.needsConversion)
        {
	        // Color models 4 and 5 need ICC profiles. The frame's own foreground and background
	        // profiles are used unless they are missing or isTransparent is set; otherwise a SWOP
	        // profile is used for the foreground and sRGB for the background.
	        if (internalFormat.getColorModel() == 4)
	        {
	        	AsyncStream foreground = this.tables.getForeground() != null && !this.tables.isTransparent()
	        		? this.tables.getForeground().getStream()
	        		: IccProfiles.createSwopProfile().getStream();
	            AsyncStream background = this.tables.getBackground() != null && !this.tables.isTransparent()
	                ? this.tables.getBackground().getStream()
	                : IccProfiles.createSrgbProfile().getStream();
	            OffsetStream foregroundWrapper = new OffsetStream(foreground);
	            OffsetStream backgroundWrapper = new OffsetStream(background);

	            try
	            {
	            	InvertedRgbConverter converter = new InvertedRgbConverter();
	                // The source stride is clip width times source channels, and the target stride
	                // is dest width times target channels; a 64-wide clip with 4 channels gives
	                // 256 bytes per source row.
	                converter.initialize(clip.getWidth(), clip.getHeight(), clip.getWidth() * internalFormat.getChannelCount(), null, internalFormat, l.copy(), null, targetFormat, l.getWidth() * targetFormat.getChannelCount(), 0, null, null, 0, this.options);
	                converter.setProfiles(foregroundWrapper, backgroundWrapper, false, false);
	                return new TileAssembler(converter, targetFormat.getChannelCount(), clip.getWidth());
	            }
	            finally
	            {
                    // The profile wrappers go back to the StreamCache once setProfiles is done,
                    // and also when set-up throws.
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseImage(foregroundWrapper);
                    cache.releaseImage(backgroundWrapper);
	            }
	        }
	        else
	        {
	        	if (internalFormat.getColorModel() == 5)
		        {
		        	AsyncStream foreground1 = this.tables.getForeground() != null && !this.tables.isTransparent()
		        		? this.tables.getForeground().getStream()
		        		: IccProfiles.createSwopProfile().getStream();
		            AsyncStream background1 = this.tables.getBackground() != null && !this.tables.isTransparent()
		                ? this.tables.getBackground().getStream()
		                : IccProfiles.createSrgbProfile().getStream();
		            OffsetStream foregroundWrapper1 = new OffsetStream(foreground1);
		            OffsetStream backgroundWrapper1 = new OffsetStream(background1);

		            try
		            {
		            	CmykToRgbConverter2 converter = new CmykToRgbConverter2();
		                converter.initialize(clip.getWidth(), clip.getHeight(), clip.getWidth() * internalFormat.getChannelCount(), null, internalFormat, l.copy(), null, targetFormat, l.getWidth() * targetFormat.getChannelCount(), 0, null, null, 0, this.options);
		                converter.setProfiles(foregroundWrapper1, backgroundWrapper1, false, false);
		                return new TileAssembler(converter, targetFormat.getChannelCount(), clip.getWidth());
		            }
		            finally
		            {
                        StreamCache cache = (StreamCache) StreamCache.getInstance();
                        cache.releaseImage(foregroundWrapper1);
                        cache.releaseImage(backgroundWrapper1);
		            }
		        }
	        	else
	        	{
		            // Any other color model goes through ConverterRegistry, which also receives
		            // the target frame's owner.
		            ColorConverter converter = ConverterRegistry.convert(clip.getWidth(), clip.getHeight(), internalFormat.getChannelCount() * clip.getWidth(), null, internalFormat, l.copy(), this.targetFrame.getOwner(), targetFormat, l.getWidth() * targetFormat.getChannelCount(), 0, null, null, 0, this.options);
		            return new TileAssembler(converter, targetFormat.getChannelCount(), clip.getWidth());
	        	}
	        }
       }
       else
       {
            // The color models match, so only planar-to-interleaved reordering is needed.
            ColorConverter converter = new PlanarToInterleaved();
            converter.initialize(clip.getWidth(), clip.getHeight(), clip.getWidth() * internalFormat.getChannelCount(), null, internalFormat, l.copy(), null, targetFormat, l.getWidth() * targetFormat.getChannelCount(), 0, null, null, 0, this.options);
            return new TileAssembler(converter, targetFormat.getChannelCount(), clip.getWidth());
       }
    }

    private void applyOptions(FillSettings options)
    {
        // Only the tag is kept, and it is passed unchanged to each converter built in
        // createTransform.
        this.options = options.getTag();
    }

    //endregion
 }
