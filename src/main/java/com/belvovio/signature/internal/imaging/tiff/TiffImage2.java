/*
 * Represents one TIFF page as a bitmap and writes it out. save wraps the target stream and calls
 * writePage. writePage copies and adjusts the TIFF options, reserves room for the directory at the
 * current output position, and streams pixels through a PageWriter placed right after that space.
 * PageWriter hands pixels to a codec, which pushes encoded bytes into a StripTracker; the tracker
 * writes them at a running position and records each strip's offset and byte count. Only after the
 * pixel pass ends are those strip values copied into the directory, which is then written back at
 * the reserved position. For compression 6, JpegOldStyleWriter and CapturingWriter keep a copy of
 * the encoded stream and shift the first strip's values by an entry found in it.
 */
package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.codec2.CodecFactory;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters.TiffTagCollector;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ColorSpace;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.c.a.s.internal.factories2.ReaderFactory;
import com.belvovio.signature.internal.c.a.s.internal.factories2.RendererFactory;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.s.internal.jpegformat.JpegImage;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.pixels2.BitmapBase;
import com.belvovio.signature.internal.pixels2.ColorTintFilter;
import com.belvovio.signature.internal.pixels2.DisposableBase;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelReplacer;
import com.belvovio.signature.internal.c.a.s.internal.raster.RasterImage2;
import com.belvovio.signature.internal.c.a.s.internal.raster.RasterWriter;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.raster.StripCache;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.metadata.tiff.TagGroups;
import com.belvovio.signature.internal.c.a.s.internal.tagwriting.TagWriter;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.tiff.values2.ByteArrayValue;
import com.belvovio.signature.internal.tiff.values2.LongArrayValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.valuelists.ValueList;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.c.a.s.internal.binary.TiffDirectoryFactory;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * A single TIFF frame described by its TIFF options.
 */
public class TiffImage2  extends BitmapBase
{
    /**
     * The TIFF options of the frame.
     */
    private TiffOptions2 options;
    
    /**
     * The image height.
     */
    private int height;
    /**
     * The image width.
     */
    private int width;
    /**
     * The additional tag groups written with the frame.
     */
    private TagGroups tags;
	/**
	 * The XMP metadata of the frame.
	 */
	private XmpMetadata dataSource;
    
    /**
     * Initializes a new instance of the frame.
     *
     * @param options The TIFF options.
     * @param width The image width.
     * @param height The image height.
     */
    public TiffImage2(TiffOptions2 options, int width, int height) {
        // Only options is checked; width and height are stored as given, with no range check.
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.options = options;
        this.width = width;
        this.height = height;
    }
    
    /**
     * Reached through create; unlike the public constructor it also installs a renderer, and a
     * null renderer just skips setRenderer.
     */
    private TiffImage2(TiffOptions2 options, int width, int height, Renderer renderer)
    {
        if (options == null)
        {
            throw new ArgumentNullException("options");
        }

        this.options = options;
        this.width = width;
        this.height = height;

        if (renderer != null)
        {
            this.setRenderer(renderer);
        }
    }

	@Override
	public ColorSpace getColorSpace()
	{
		// Both color queries read the options through releaseResources, so its disposal check runs
		// before any options value is used.
		return this.releaseResources().getPixelData();
	}

	/**
	 * True when the options report alpha with any nonzero storage value; hasAlphaChannel narrows
	 * this to storage value 1, so for storage value 2 only this method returns true.
	 */
	@Override
	public boolean isReadOnlyBacking()
	{
		return this.releaseResources().hasAlpha() &&
		this.releaseResources().getAlphaStorage() !=0;
	}

	@Override
	public boolean hasAlphaChannel()
	{
		return this.releaseResources().hasAlpha() &&
		this.releaseResources().getAlphaStorage() ==  1;
	}

	/**
	 * Gets the XMP metadata of the frame.
	 */
	@Override
	public XmpMetadata getRasterSettings()
	{
		return this.dataSource;
	}

	/**
	 * Sets the XMP metadata of the frame.
	 */
	@Override
	public void setRasterSettings(XmpMetadata value)
	{
		// save passes this value to writePage, which stores it as a tag 700 byte entry; null
		// leaves that entry out.
		this.dataSource = value;
	}

	/**
	 * Gets the TIFF options after checking that the frame is not disposed.
	 */
	public final TiffOptions2 releaseResources()
	{
		// The disposal check must come before the read because onDisposed sets options to null.
		this.checkNotDisposed();
		return this.options;
	}

	/**
	 * Gets the bitmap height.
	 */
	@Override
	public int getHeight()
	{
		return this.height;
	}

	/**
	 * Gets the bitmap width.
	 */
	@Override
	public int getWidth()
	{
		return this.width;
	}

    /**
     * Returns the groups stored by setTags, null until set; save forwards them to writePage, which
     * reads group1 and group2 from them.
     */
    public final TagGroups clearLoader()
    {
        return this.tags;
    }

    public final void setTags(TagGroups tagGroups)
    {
        this.tags = tagGroups;
    }
    
    /**
     * The only public way to attach a renderer while constructing the frame.
     */
    public static TiffImage2 create(TiffOptions2 options, int width, int height, Renderer renderer) {
        return new TiffImage2(options, width, height, renderer);
    }

    /**
     * Adapts raw byte pixel callbacks to PageWriter.writeBytes, carrying the RenderParams that
     * writePage built.
     */
    private static class RawLoader implements ByteArrayVisitor
    {
        private final PageWriter pageWriter;
        private final RenderParams params;
    
        public RawLoader(PageWriter pageWriter, RenderParams params)
        {
            this.pageWriter = pageWriter;
            this.params = params;
        }
    
        @Override
        public final void apply(Rectangle2 rectangle, byte[] array, Point3 point, Point3 point2)
        {
            // Passes null for the last argument; writeBytes never reads it.
            this.writeBytes(rectangle.copy(), array, point.getPoint(), point2.getPoint(), null);
        }
    
        public final void writeBytes(Rectangle2 rectangle, byte[] array, Point3 point, Point3 point2, OptionsSource optionsSource)
        {
            // Only CMYK and Rgb32 layouts are accepted; writePage sets CMYK before creating the
            // loader, so its calls pass this check.
            if (!PixelFormat2.equalFormats(this.params.getPixelFormat(), PixelFormat2.getCmyk()) && !PixelFormat2.equalFormats(this.params.getPixelFormat(), PixelFormat2.getRgb32()))
            {
                throw new NotSupportedException(StringHelper.format("PixelDataFormat {0} not supported the raw loader", new Object[]{this.params.getPixelFormat()}));
            }
    
            this.pageWriter.writeBytes(rectangle.copy(), array, this.params, point.getPoint(), point2.getPoint());
        }
    }
    
    public static void writePage(RasterImage2 img, ByteBufferWriter output, boolean closeStream,
            TiffOptions2 options, TagGroups tagGroups, XmpMetadata xmpData, Rectangle2 bounds)
    {
        TiffOptions2 tiffOptions;
        // The caller's options are copied while holding their lock, and every change below goes to
        // the copy, which the outer finally disposes whether or not writing succeeds.
        synchronized (options)
        {
            tiffOptions = new TiffOptions2(options);
        }
    
        try
        {
            tiffOptions.reset();
    
            // An empty bounds is filled in place from the image bounds, so the caller's rectangle
            // object is changed.
            if (bounds.isEmpty())
            {
                img.getBounds().cloneTo(bounds);
            }
    
            // Width and height are masked to unsigned 32-bit values before being stored.
            tiffOptions.setImageWidth(bounds.getWidth()&0xFFFFFFFFL);
        	tiffOptions.setImageLength(bounds.getHeight()&0xFFFFFFFFL);
            // A rows-per-strip of 0xFFFFFFFF is replaced by the page height, so a 300-row page
            // gets one 300-row strip; any other value is kept.
            tiffOptions.setRowsPerStrip(tiffOptions.getRowsPerStrip() == 0xFFFFFFFFL ? bounds.getHeight()&0xFFFFFFFFL : tiffOptions.getRowsPerStrip());
        	// For compression 7 the whole page becomes one strip, and defaults fill only tags not
        	// yet set: subsampling {2,2} when photometric is 6, otherwise {1,1}, and planar
        	// configuration 1 when tag 284 is absent.
        	if (tiffOptions.getCompression() ==   7)
        	{
        		tiffOptions.setRowsPerStrip(bounds.getHeight()&0xFFFFFFFFL);
        		if (tiffOptions.getPhotometricInterpretation() ==6)
                    {
                        if (!tiffOptions.hasTag(530))
                        {
                            tiffOptions.setSubSampling(new int[]{2, 2});
                        }
                    }
                    else
                    {
                        if (!tiffOptions.hasTag(530))
                            {
                                tiffOptions.setSubSampling(new int[]{1, 1});
                            }
                        }
            		if (!tiffOptions.hasTag(284))
                	{
                	    tiffOptions.setPlanarConfiguration(1);
                	}
        		}
        		// Compression 6 also uses a single strip and adds tags 513 and 514 holding 0; they
        		// get their real values after the pixels are written, once the strip layout is
        		// known.
        		if (tiffOptions.getCompression() ==  6)
                {
                    tiffOptions.setRowsPerStrip(bounds.getHeight()&0xFFFFFFFFL);
                    LongArrayValue longArrayValue = new LongArrayValue(513);
                    longArrayValue.setValues(new long[]{0});
                    tiffOptions.setTag(longArrayValue);
                    LongArrayValue longArrayValue2 = new LongArrayValue(514);
                    longArrayValue2.setValues(new long[]{0});
                    tiffOptions.setTag(longArrayValue2);
                }
    
                // This check applies photometric 6 subsampling under any compression, not just 7;
                // hasTag keeps a value already present.
                if (tiffOptions.getPhotometricInterpretation() ==6)
                {
                    if (!tiffOptions.hasTag(530))
                    {
                        tiffOptions.setSubSampling(new int[]{2, 2});
                    }
                }
    
                // One-element zero arrays stand in until the real strip values are read back from
                // the page writer after writing.
                tiffOptions.setStripOffsets(new long[]{0});
                tiffOptions.setStripByteCounts(new long[]{0});
    
                if (!tiffOptions.hasTag(278))
                {
                    tiffOptions.setRowsPerStrip(0xFFFFFFFFL);
                }
    
    
                // TagWriter fills the collector from the prepared options, and the merged entries
                // are stored back on the options before the directory is built.
                ValueList group = RendererFactory.create(tiffOptions);
                TiffTagCollector tagCollector = ReaderFactory.create(tiffOptions, img, bounds.copy());
                new TagWriter(tagCollector, group, true).write(tiffOptions);
                tiffOptions.setTagEntries(tagCollector.mergeTags(false).toArray(new TiffDataType2[0]));
    
                TiffDataType2[] group1 = null;
                TiffDataType2[] group2 = null;
    
                // A null tagGroups or xmpData leaves the matching directory argument null.
                if (tagGroups != null)
                {
                    group1 = tagGroups.getGroup1();
                    group2 = tagGroups.getGroup2();
                }
    
                TiffDataType2[] tagList = null;
    
                // The XMP string is encoded with the default encoding into a tag 700 byte entry.
                if (xmpData != null)
                {
                    ByteArrayValue byteArrayValue = new ByteArrayValue(700);
                    String xmpDataStr = xmpData.toXmpString();
                    byteArrayValue.setValues(Encoding2.getDefault().getBytes(xmpDataStr));
                    tagList = new TiffDataType2[]{byteArrayValue};
                }
    
                // The directory is built before any pixels so its size is known; pixel data starts
                // at pos plus that size, leaving a gap the directory fills later. For example, pos
                // 8 and size 200 put the first strip at 208.
                IfdDirectory ifdDirectory = new IfdDirectory(tiffOptions.getTagCount(), group1, group2, tagList);
    
                long pos = output.getPosition();
                long offset = pos + ifdDirectory.getSize();
                PageWriter pageWriter = createWriter(tiffOptions, offset & 0xFFFFFFFFL, output, bounds.getWidth(), bounds.getHeight());
    
                try {
                    // If bounds lies wholly outside the image, clipped is empty and no pixels are
                    // sent, but the strip values are still read back and the directory still
                    // written.
                    Rectangle2 clipped = Rectangle2.intersect(bounds.copy(), img.getBounds().copy()).copy();
                    RasterWriter targetSurface = new RasterWriter(img, bounds.copy(), pageWriter, img.getRowCount(), true);
    
                    try {
                        if (clipped.getWidth() > 0 && clipped.getHeight() > 0) {
                            boolean flag = false;
    
                            // The raw path needs a directly accessible, enabled image stored as
                            // Rgb32 or CMYK and photometric 5; bytes then go from writeRawPixels
                            // through RawLoader straight to pageWriter, bypassing targetSurface.
                            if (img.isDirectAccess() && img.getEnabled() && tiffOptions.getPhotometricInterpretation() == 5 && img.getDefaultOptions() != null && (PixelFormat2.equalFormats(img.getDefaultOptions(), PixelFormat2.getRgb32()) || PixelFormat2.equalFormats(img.getDefaultOptions(), PixelFormat2.getCmyk()))) {
                                flag = true;
                            }
    
                            if (flag) {
                                RenderParams params = new RenderParams();
                                params.setPixelFormat(PixelFormat2.getCmyk());
                                // Flags is channel count times the full image width, not the
                                // clipped width; a format with 4 channels on a 500-pixel-wide
                                // image gives 2000.
                                params.setFlags(params.getPixelFormat().getChannelCount() * img.getWidth());
                                RawLoader rawLoader = new RawLoader(pageWriter, params);
                                img.writeRawPixels(clipped.copy(), params, rawLoader);
                            } else {
                                // Otherwise int pixels flow through a chain ending at
                                // targetSurface; each wrapper added later sits in front, so when
                                // both apply ColorTintFilter sees pixels before PixelReplacer.
                                IntArrayVisitor targetSurface2 = targetSurface;
    
                                if (img.hasAlphaChannel()) {
                                    targetSurface2 = new PixelReplacer(img.getDefaultPixelFormat().getIndexed8Bpp(), img.getColorSpace().getIndexed8Bpp(), targetSurface2);
                                }
    
                                // Tests the source image's alpha state but the copy's alpha
                                // storage, so tinting happens only when the output options store
                                // no alpha.
                                if (img.isReadOnlyBacking() && tiffOptions.getAlphaStorage() == 0) {
                                    targetSurface2 = new ColorTintFilter(tiffOptions.getPixelData().getIndexed8Bpp(), targetSurface2);
                                }
    
                                img.processPixels(clipped.copy(), targetSurface2);
                            }
                        }
    
                        // Runs on the success path only; an exception skips it and goes straight
                        // to dispose in the finally.
                        targetSurface.releaseResources();
                    } finally {
                        if (targetSurface != null)
                            targetSurface.dispose();
                    }
    
                    // Only now are the strip offsets, byte counts and rows per strip known, so
                    // they overwrite the placeholders set before writing.
                    tiffOptions.setStripOffsets(pageWriter.getOffsets());
                    tiffOptions.setStripByteCounts(pageWriter.getByteCounts());
                    tiffOptions.setRowsPerStrip(pageWriter.getStrips().getRowsPerStrip());
    
                    // Tags 278, 279 and 273 are collected as the directory entries to replace,
                    // after the three values just set.
                    List list = new List();
                    list.addItem(tiffOptions.getTag(278));
                    list.addItem(tiffOptions.getTag(279));
                    list.addItem(tiffOptions.getTag(273));
    
                    if (tiffOptions.getCompression() == 6)
                        {
                            // Old-style JPEG: the interchange format starts right after the directory data.
                            long streamOffset = (offset&0xFFFFFFFFL);
                            // Tag 513 gets the start of the page data, directly after the
                            // directory.
                            LongArrayValue longArrayValue = TypeHelper.cast(tiffOptions.getTag(513), LongArrayValue.class);
    
                            // A missing tag or null value array leaves the entry unchanged, but it
                            // is still added to the list below.
                            if (longArrayValue != null && longArrayValue.getValues() != null)
                                longArrayValue.getValues()[0] = streamOffset;
    
                            LongArrayValue longArrayValue2 = TypeHelper.cast(tiffOptions.getTag(514), LongArrayValue.class);
    
                            if (longArrayValue2 != null && longArrayValue2.getValues() != null) {
                                long stripOffset = tiffOptions.getStripOffsets()[0] & 0xFFFFFFFFL;
                                long jpegOffset = streamOffset & 0xFFFFFFFFL;
                                // The length runs from that start to the end of the first strip.
                                // With start 1000, a JpegOldStyleWriter shift of 600 and 5000
                                // bytes written, the strip sits at 1600 with 4400 bytes, giving
                                // 4400 + (1600 − 1000) = 5000.
                                longArrayValue2.getValues()[0] = (tiffOptions.getStripByteCounts()[0] & 0xFFFFFFFFL) + ((stripOffset - jpegOffset)&0xFFFFFFFFL) & 0xFFFFFFFFL;
                            }
                            list.addItem(longArrayValue);
                            list.addItem(longArrayValue2);
                        }
    
                    // Replaces the placeholder entries in the directory with the final values
                    // collected above.
                    ifdDirectory.replaceEntries((TiffDataType2[]) list.toArray(new TiffDataType2[0]));
                    // The tracker's position is the byte after the last strip written; it is
                    // passed to writeDirectory along with the reserved start.
                    long position = pageWriter.getStrips().getPosition();
    
                    // The seek back to pos and the directory write stay together under the output
                    // lock that StripTracker also takes for its writes.
                    synchronized (output.getLock()) {
                        output.setPosition(pos);
                        ifdDirectory.writeDirectory(output, position & 0xFFFFFFFFL, closeStream);
                    }
                } finally {
                    if (pageWriter != null) {
                        pageWriter.dispose();
                    }
                }
            }
            finally
            {
                // Only the private copy is disposed; the caller's options object is left alive.
                if (tiffOptions != null)
                {
                    tiffOptions.dispose();
                }
            }
        }

    @Override
    protected void onDisposed()
    {
        // Dropping the reference is why releaseResources checks disposal before reading this
        // field.
        this.options = null;
        super.onDisposed();
    }

    @Override
    protected void save(Stream2 stream) {
        // The byte order defaults to 18761 and is replaced by the result of initialize() when the
        // source is a TiffMultiFrame. The page is written with this frame's options, tags, XMP and
        // full bounds into a SubStream that is disposed afterwards.
        this.checkNotDisposed();

        // Default byte order marker ("II", little-endian).
        int byteOrder = 18761;

        if (TypeHelper.isInstance(getSource(), TiffMultiFrame.class)) {
            byteOrder = TypeHelper.cast(getSource(), TiffMultiFrame.class).initialize();
        }

        SubStream out = new SubStream(stream);
        try
        {
        	writePage(this, TiffDirectoryFactory.create(out, byteOrder), true, this.options, this.tags, this.getRasterSettings(), this.getBounds().copy());
        }
        finally
        {
        	if (out != null)
        		out.dispose();
        }
    }

    @Override
    protected void writeRows(int newWidth, int newHeight) {
        // Only records the new size and marks the frame modified; the stored options keep their
        // old dimensions until writePage sets them from bounds.
        width = newWidth;
        height = newHeight;

        markModified(true);
    }

    protected static PageWriter createWriter(TiffOptions2 options, long startOffset, ByteBufferWriter output, int width, int height)
    {
    	PageWriter pageWriter;
        // Compression 6 gets JpegOldStyleWriter, which adjusts the first strip's values; every
        // other compression uses the plain PageWriter.
        switch(options.getCompression())
        {
        case 6:
            pageWriter = new JpegOldStyleWriter(options, startOffset, output, width, height);
            break;
        default:
            pageWriter = new PageWriter(options, startOffset, output, width, height);
            break;
        }
        return pageWriter;
    }

	/**
	 * Reports the first strip shifted by a value read from the captured stream: offset plus shift
	 * and byte count minus shift, with all later strips copied unchanged.
	 */
	private static class JpegOldStyleWriter extends PageWriter
	{
		private boolean loaded = false;
		private int quantization = -1;

		public JpegOldStyleWriter(TiffOptions2 options, long startOffset, ByteBufferWriter output, int width, int height)
		{
			super(options, startOffset, output, width, height);
		}

		@Override
		public long[] getOffsets()
		{
			// The tracker array is copied before editing, so repeated calls never add the shift to
			// stored values twice.
			long[] result = new long[this.getStrips().getOffsets().length];
			SystemArray.copy(this.getStrips().getOffsets(), 0, result, 0, result.length);
			// Kept to unsigned 32 bits; with offset 1000 and shift 600 this yields 1600.
			result[0] = ((result[0] & 0xFFFFFFFFL) + (this.readOldStyleQuantization() & 0xFFFFFFFFL) & 0xFFFFFFFFL);
			return result;
		}

		@Override
		public long[] getByteCounts()
		{
			long[] result = new long[this.getStrips().getByteCounts().length];
			SystemArray.copy(this.getStrips().getByteCounts(), 0, result, 0, result.length);
			result[0] = ((result[0] & 0xFFFFFFFFL) - (this.readOldStyleQuantization() & 0xFFFFFFFFL) & 0xFFFFFFFFL);
			return result;
		}

		/**
		 * Decodes the captured stream and takes the first entry found for segment 0xDA. The result
		 * is cached only once an entry is found; until then each call decodes again and returns
		 * the initial -1.
		 */
		private int readOldStyleQuantization()
		{
			if (!loaded)
			{
				try
				{
					// The cast finds a capturing tracker because StripTracker.create chooses
					// CapturingWriter for compression 6, the same case that selects this writer.
					CapturingWriter capturingWriter = TypeHelper.cast(this.getStrips(), CapturingWriter.class);
					if (capturingWriter != null)
					{
						JpegDecoder decoder = new JpegDecoder();
						// Rewinds the buffer so decoding starts at its first captured byte.
						capturingWriter.getStream().setPosition(0L);
						SubStream input = null;
						try
						{
							input = new SubStream(capturingWriter.getStream());
							IDisposable image = (JpegImage) decoder.decode(input, null);
							try
							{
								// Looks up the start-of-scan segment (0xDA).
								List segments = JpegDecoder.findSegments((byte)0xDA, decoder.getSegments());
								if (segments != null && segments.size() != 0)
								{
									this.quantization = (Integer) segments.get_Item(0);
									loaded = true;
								}
							}
							finally
							{
								if (image != null)
								{
									image.dispose();
								}
							}
						}
						finally
						{
							((StripCache) StripCache.getInstance()).releaseSource(input);
						}
					}
				}
				catch (RuntimeException exc)
				{
					// Any runtime failure while decoding is rethrown wrapped, keeping the original
					// as cause.
					throw new XmpRuntimeException("Failed to load JPEG image with old-style compression", exc);
				}
			}

			return this.quantization;
		}
	}

	/**
	 * Writes each chunk through the base tracker and then appends the same array region to an
	 * in-memory buffer, so the buffer holds the whole encoded stream for later decoding.
	 */
	private static class CapturingWriter extends StripTracker
	{
		private final MemoryStream2 buffer = new MemoryStream2();

		public CapturingWriter(TiffOptions2 options, ByteBufferWriter output, long startOffset, long totalRows, long rowsPerStrip, boolean swapBytes)
		{
			super(options, output, startOffset, totalRows, rowsPerStrip, swapBytes);
		}

		final Stream2 getStream()
		{
			return buffer;
		}

		@Override
		public final void onBytes(byte[] stripBuffer, int count)
		{
			super.onBytes(stripBuffer, count);
			buffer.write(stripBuffer, 0, count);
		}
	}
    
    /**
     * Writes encoded bytes at a running position and turns row-completion events into per-strip
     * offsets and byte counts.
     */
    public static class StripTracker implements StreamSink
    {
        private final ByteBufferWriter output;
        private final long[] offsets;
        private final long[] byteCounts;
        private final long rowsPerStrip;
        private final long stripDepth;
        private final boolean swapBytes;
        private long position;
        private long stripIndex;
        private long stripBytes;
        private long rowCount;
    
        public StripTracker(TiffOptions2 options, ByteBufferWriter output, long startOffset, long totalRows, long rowsPerStrip, boolean swapBytes)
        {
            this.swapBytes = swapBytes;
            this.output = output;
            this.position = startOffset;
    
            // Zero rows per strip means one strip covering all rows.
            if ((rowsPerStrip&0xFFFFFFFFL) == 0L)
            {
                rowsPerStrip = totalRows;
            }
    
            this.rowsPerStrip = rowsPerStrip;
            // The strip count is rounded up: 100 rows at 32 per strip gives 3 remainder 4, so 4
            // strips.
            long stripCount = (totalRows&0xFFFFFFFFL) / (rowsPerStrip&0xFFFFFFFFL);
            stripCount &= 0xFFFFFFFFL;
    
            if (((totalRows&0xFFFFFFFFL) % (rowsPerStrip&0xFFFFFFFFL)&0xFFFFFFFFL) != 0L)
            {
            	stripCount++;
            }
    
            // Planar data keeps one strip set per sample.
            long len = options.getPlanarConfiguration() ==  1 ? stripCount : (stripCount&0xFFFFFFFFL) * (options.getSampleCount()&0xFFFF) & 0xFFFFFFFFL;
    
            // Non-1 planar configuration multiplies the slots, so 4 strips with 3 samples allocate
            // 12; only offsets[0] is known at this point.
            this.offsets = new long[(int)(len&0xFFFFFFFFL)];
            this.byteCounts = new long[(int)(len&0xFFFFFFFFL)];
            this.offsets[0] = startOffset;
            // stripDepth is the total row count, so the last, shorter strip closes when rows reach
            // it even if that is not a multiple of rowsPerStrip.
            this.stripDepth = totalRows;
        }
    
        public final long[] getOffsets()
        {
            return this.offsets;
        }
    
        public final long[] getByteCounts()
        {
            return this.byteCounts;
        }
    
        public final long getRowsPerStrip()
        {
            return this.rowsPerStrip;
        }
    
        public final long getPosition()
        {
            return this.position;
        }
    
        static StripTracker create(TiffOptions2 options, ByteBufferWriter output, long startOffset, long totalRows, long rowsPerStrip, boolean swapBytes)
        {
        	StripTracker stripWriter;
            switch (options.getCompression())
            {
                case 6:
                    // Compression 6 gets CapturingWriter so the encoded bytes stay readable by
                    // JpegOldStyleWriter.
                    stripWriter = new CapturingWriter(options, output, startOffset, totalRows, rowsPerStrip, swapBytes);
                    break;
                default:
                    stripWriter = new StripTracker(options, output, startOffset, totalRows, rowsPerStrip, swapBytes);
                    break;
            }
    
            return stripWriter;
        }
    
        @Override
        public void onBytes(byte[] buffer, int count)
        {
            // Bytes are optionally swapped first, then written at this tracker's own position;
            // seek and write share the output lock because the output position is also moved by
            // the directory write.
            if (this.swapBytes)
            {
                TiffCodecBase.encodeBytes(buffer, 0, count);
            }
    
            synchronized (this.output.getLock())
            {
                this.output.setPosition(this.position&0xFFFFFFFFL);
                this.output.writeBytes(buffer, 0, count);
            }
    
            // Position and current strip size grow by the count, wrapped to unsigned 32 bits.
            this.position = ((this.position&0xFFFFFFFFL) + (count&0xFFFFFFFFL))&0xFFFFFFFFL;
            this.stripBytes = ((this.stripBytes&0xFFFFFFFFL) + (count&0xFFFFFFFFL))&0xFFFFFFFFL;
        }
    
        @Override
        public final void finish()
        {
            // Counts one row; reaching a multiple of rowsPerStrip or stripDepth closes the strip.
            // With 32 rows per strip and 100 rows, strips close at rows 32, 64, 96 and 100.
            this.rowCount += 1L;
            if (((this.rowCount&0xFFFFFFFFL) % (this.rowsPerStrip&0xFFFFFFFFL)&0xFFFFFFFFL) == 0L ||
                    ((this.rowCount&0xFFFFFFFFL) % (this.stripDepth&0xFFFFFFFFL)&0xFFFFFFFFL) == 0L)
            {
                this.byteCounts[(int) this.stripIndex++] = this.stripBytes;
    
                // The bounds check skips the offset that would follow the final strip, which has
                // no slot.
                if ((this.stripIndex&0xFFFFFFFFL) < this.offsets.length)
                {
                    this.offsets[(int)this.stripIndex] = this.position;
                }
    
                this.stripBytes = 0L;
            }
        }
    
        @Override
        public final void write(int rowWritten)
        {
            // Adds rowWritten rows at once, then applies the same closing test; a count that
            // passes a boundary without landing on a multiple, such as 0 plus 40 with 32 per
            // strip, closes nothing.
            this.rowCount = ((this.rowCount&0xFFFFFFFFL) + (rowWritten&0xFFFFFFFFL))&0xFFFFFFFFL;
    
            if (((this.rowCount&0xFFFFFFFFL) % (this.rowsPerStrip&0xFFFFFFFFL)&0xFFFFFFFFL) == 0L ||
                    ((this.rowCount&0xFFFFFFFFL) % (this.stripDepth&0xFFFFFFFFL)&0xFFFFFFFFL) == 0L)
            {
                this.byteCounts[(int) this.stripIndex++] = this.stripBytes;
    
                if ((this.stripIndex&0xFFFFFFFFL) < this.offsets.length)
                {
                    this.offsets[(int)this.stripIndex] = this.position;
                }
    
                this.stripBytes = 0L;
            }
        }
    }

    /**
     * Links the codec to a StripTracker: pixel ints or bytes go to the codec, which writes encoded
     * output into the tracker, and the tracker's strip values are read after writing.
     */
    public static class PageWriter extends DisposableBase implements IntArrayVisitor
    {
        private final StripTracker strips;
        private TiffChunkCodec chunkCodec;
    
        public PageWriter(TiffOptions2 options, long startOffset, ByteBufferWriter output, int width, int height)
        {
            // The codec is made first because its strip count becomes the tracker's total rows,
            // and its photometric planar count of 2 turns on byte swapping.
            chunkCodec = CodecFactory.createCodec(options, width, height);
            long rowsPerStrip = options.getRowsPerStrip();
            this.strips = StripTracker.create(options, output, startOffset, chunkCodec.getStripCount() & 0xffffffffL, rowsPerStrip, chunkCodec.getPhotometric().getPlanarCount() == 2);
        }
    
        public long[] getOffsets()
        {
            return this.strips.getOffsets();
        }
    
        public long[] getByteCounts()
        {
            return this.strips.getByteCounts();
        }
    
        public final StripTracker getStrips()
        {
            return this.strips;
        }
    
        @Override
        public final void apply(Rectangle2 bitmapBounds, int[] colors, Point3 rasterOffset, Point3 arrayOffset)
        {
            try
            {
                // An OutOfMemoryError during encoding becomes an XmpRuntimeException with the
                // error as cause; writeBytes does the same.
                this.chunkCodec.decodeInts(colors, bitmapBounds.copy(), this.strips);
            }
            catch (OutOfMemoryError error)
            {
                throw new XmpRuntimeException("Fatal error", error);
            }
        }
    
        public final void writeBytes(Rectangle2 rectangle, byte[] values, RenderParams params, Point3 point, Point3 point2)
        {
            try
            {
                this.chunkCodec.decodeBytes(values, rectangle.copy(), this.strips, params);
            }
            catch (OutOfMemoryError error)
            {
                throw new XmpRuntimeException("Fatal error", error);
            }
        }
    
        @Override
        protected void onDisposed()
        {
            // The codec is disposed and cleared only when it implements IDisposable; otherwise the
            // reference is kept.
            IDisposable chunkCodec2 = TypeHelper.cast(this.chunkCodec, IDisposable.class);
    
            if (chunkCodec2 != null)
            {
                chunkCodec2.dispose();
                this.chunkCodec = null;
            }
    
            super.onDisposed();
        }
    }
}
