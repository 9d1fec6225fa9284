/*
 * Wraps a parsed WMF or EMF metafile, held in core, so it can be used as a raster image.
 * Constructors read it from a stream or file, or create an empty WMF tied to a target stream, and
 * every size, resolution, header and playback call goes to core. Throughout, a core whose
 * isValid() is true is cast to WmfImage2 and any other to EmfMetafile; that choice sets the
 * format, the DPI source and the save path. getImageData builds its result once and then reuses
 * it. Records are walked by two enumerators whose getCurrent consumes the next record, so hasNext
 * must be called before the first read.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.Runtime.InteropServices.ExternalException;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.encoding.ImageEncoderSettings;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.EmfMetafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.WmfImage2;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class Metafile extends RasterImage2
{
	/**
	 * Wrapped metafile that every query, playback and save method delegates to; being final, it is
	 * never replaced after construction.
	 */
	private final com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile core;

	/**
	 * True only after the width/height constructors; getSupportedDimensions writes core to
	 * targetStream when this is set and throws otherwise.
	 */
	boolean memoryBased = false;
	private Stream targetStream;

	/**
	 * Used by deepClone; it leaves memoryBased false and targetStream null, so the copy cannot be
	 * written through getSupportedDimensions.
	 */
	private Metafile(com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile core)
	{
		this.core = core;
	}

	public Metafile(Stream stream)
	{
		// A null stream raises ArgumentException and an empty one raises ExternalException before
		// any parsing; a parse failure (EmfException2) is rethrown as ArgumentException with the
		// original as its cause.
		if (stream == null)
		{
			throw new ArgumentException("stream");
		}
		if (stream.getLength() == 0)
		{
			throw new ExternalException("stream");
		}
		try
		{
			this.core = com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile.read(stream.toInputStream());
		}
		catch (EmfException2 ex)
		{
			throw new ArgumentException(ex.getMessage(), ex);
		}
	}

	public Metafile(String fileName)
	{
		if (fileName == null)
		{
			throw new ArgumentException("filename");
		}
		// Any failure from load, including unchecked exceptions and errors, is wrapped in
		// ExternalException with its message and cause.
		try
		{
			this.core = com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile.load(fileName);
		}
		catch (Throwable e)
		{
			throw new ExternalException(e.getMessage(), e);
		}
	}

	public Metafile(int width, int height, boolean useWmf, String fileName)
	{
		// Only useWmf true is supported; the core starts empty at the given size and is later
		// saved to the opened file by getSupportedDimensions.
		memoryBased = true;
		// file mode and access flags of the target file
		targetStream = new FileStream(fileName, 2, 2);
		if (useWmf)
		{
			core = WmfImage2.createEmpty(width, height);
		}
		else
		{
			throw new NotImplementedException();
		}
	}

	public Metafile(int width, int height, boolean useWmf, Stream stream)
	{
		// Same as the file variant, but the caller's stream is the one that receives the saved
		// metafile.
		memoryBased = true;
		targetStream = stream;
		if (useWmf)
		{
			core = WmfImage2.createEmpty(width, height);
		}
		else
		{
			throw new NotImplementedException();
		}
	}

	/**
	 * Filled on the first getImageData call and never cleared, so records added later with
	 * addRecord do not show in the cached image.
	 */
	private ImageData2 cachedData = null;

	@Override
	public ImageData2 getImageData()
	{
		if (cachedData == null)
		{
			FrameDimension dimension = FrameDimension.getResolution();

			// A valid core gives the WMF format and uses WmfImage2.getDpi for both axes; otherwise
			// the format is EMF and the DPI comes from core.getDpiX and getDpiY through the
			// resolution getters. No extra frames are stored.
			ImageFormat2 format = (core.isValid()) ? ImageFormat2.getWmf() : ImageFormat2.getEmf();

			cachedData = new ImageData2((Image) core.toDefaultImage(), null, format, (core.isValid()) ? ((WmfImage2) core).getDpi() : getHorizontalResolution(), (core.isValid()) ? ((WmfImage2) core).getDpi() : getVerticalResolution(), dimension);
		}

		return cachedData;
	}


	@Override
	public int getHeight()
	{
		return core.getHeight();
	}

	@Override
	public int getWidth()
	{
		return core.getWidth();
	}

	@Override
	public RectangleF2 getBounds(int[] bounds)
	{
		// The bounds argument is ignored; the origin comes from core and the size from getWidth
		// and getHeight.
		return new RectangleF2((float)core.getX(), core.getY(), (float)getWidth(), getHeight());
	}

	@Override
	public float getHorizontalResolution()
	{
		return core.getDpiX();
	}

	@Override
	public float getVerticalResolution()
	{
		return core.getDpiY();
	}

	@Override
	public SizeF2 getSize()
	{
		// Only a WMF core that lacks either kind of header is converted here. For example, 960 x
		// 480 px at 96 dpi gives 960 / 96 * 2540 = 25400 by 12700 HIMetric units (hundredths of a
		// millimetre). Every other case uses the base class size.
		if (core.isValid() && core instanceof WmfImage2)
		{
			if ((!((WmfImage2) core).hasHeader() || !((WmfImage2) core).hasPlaceableHeader()))
			{
				float hiMetric = 2540.0f;

				// convert pixel to HIMetric
				return new SizeF2(getWidth() / getHorizontalResolution() * hiMetric, getHeight() / getVerticalResolution() * hiMetric);
			}
		}

		return super.getSize();
	}

	public MetafileHeader getHeader()
	{
		return new MetafileHeader(this.core);
	}

	/**
	 * Returns the metafile header (WMF or EMF specific).
	 *
	 * @param stream The stream to read the metafile from.
	 * @return The header of the metafile.
	 */
	public static MetafileHeader readHeader(Stream stream)
	{
		// Parses the whole stream just to build the header; unlike the Stream constructor, the
		// ArgumentException thrown here carries only the message, not the cause.
		if (stream == null)
		{
			throw new NullReferenceException();
		}
		try
		{
			com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile metafile = com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile.read(stream.toInputStream());
			return new MetafileHeader(metafile);
		}
		catch (EmfException2 ex)
		{
			throw new ArgumentException(ex.getMessage());
		}
	}

	/**
	 * Loads the named file and returns its header. A null name raises ArgumentNullException, and
	 * parse or missing-file errors become ArgumentException with the message only.
	 */
	public static MetafileHeader isMultiPageFile(String fileName)
	{
		if (fileName == null)
		{
			throw new ArgumentNullException();
		}
		try
		{
			com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile metafile = com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile.load(fileName);
			return new MetafileHeader(metafile);
		}
		catch (EmfException2 ex)
		{
			throw new ArgumentException(ex.getMessage());
		}
		catch (FileNotFoundException e)
		{
			throw new ArgumentException(e.getMessage());
		}
	}

	/**
	 * Wraps core.getRecordsFor(canvas) in a one-pass enumerator; it cannot be reset, so call this
	 * again for a new pass.
	 */
	public IEnumerator2<MetafileRecord> getFrameCount(GraphicsCanvas canvas)
	{
		Iterator iterator = core.getRecordsFor(canvas);
		return new IteratorEnumerator(iterator);
	}

	public void playRecords(GraphicsCanvas canvas)
	{
		core.play(canvas);
	}

	/**
	 * This method plays an 'enumerated' record to the canvas.
	 * @param type Enumerated type
	 * @param record Record to play
	 * @param canvas Canvas representing the recording surface
	 */
	public void playRecord(int type, MetafileRecord record, GraphicsCanvas canvas)
	{
		// The type must equal record.getType(); a mismatch throws before anything is drawn.
		if (type != record.getType())
		{
			throw new ArgumentException("wrong record type");
		}
		core.playRecord(type, record, canvas);
	}

	/**
	 * This method plays the records to the canvas with the given transformation.
	 * @param canvas The recording surface.
	 * @param transform The transformation matrix to use.
	 */
	public void playRecordTransformed(GraphicsCanvas canvas, AffineTransform transform)
	{
		try
		{
			// Renders the whole metafile with the transform applied; EmfException2 comes out as
			// ArgumentException.
			core.render(canvas, transform);
		}
		catch (EmfException2 ex)
		{
			throw new ArgumentException(ex.getMessage());
		}
	}

	@Override
	public Object deepClone()
	{
		// The copy wraps core.clone() through the private constructor, so it starts with no cached
		// image data and is not memory-based.
		return new Metafile((com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile) core.clone());
	}

	public static RasterImage2 fromStream(Stream stream)
	{
		return new Metafile(stream);
	}

	/**
	 * Writes the image with the specified format.
	 * @param stream The output stream to write to.
	 * @param altStream The stream used for GIF, TIFF, JPEG and PNG output.
	 * @param options Format-specific options.
	 * @param colorNames Color space names.
	 */
	@Override
	protected void writeImage(ImageOutputStream stream, Stream altStream, ImageEncoderSettings options, ColorSpaceNames colorNames)
	{
		// Vector targets are rejected; for every raster target, core is first rendered to its
		// default image. GIF, TIFF, JPEG and PNG writers get altStream, any other format gets
		// stream, and I/O failures are rethrown as the library's IOException.
		if (options.getFormat().isVector())
		{
			throw new NotImplementedException();
		}

		try
		{
			RenderedImage image = core.toDefaultImage();
			ImageWriter writer = options.getWriter();

			if (options.getFormat().equals(ImageFormat2.getGif()) || options.getFormat().equals(ImageFormat2.getTiff()) || options.getFormat().equals(ImageFormat2.getJpeg()) || options.getFormat().equals(ImageFormat2.getPng()))
			{
				writer.setOutput(altStream);
			}
			else
			{
				writer.setOutput(stream);
			}

			writer.write(image);
		}
		catch (IOException e)
		{
			throw new com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.IO.IOException(e.getMessage(), e);
		}
	}

	@Override
	public ImageFormat2 getRawFormat()
	{
		// The result is WMF only when core is valid and is not a WmfImage2 without a placeable
		// header. A WMF core with no placeable header, or an invalid core, reports EMF. A new
		// ImageFormat2 is built from the GUID on each call.
		ImageFormat2 format = ImageFormat2.getWmf();

		if (core.isValid())
		{
			if (core instanceof WmfImage2 && !((WmfImage2) core).hasPlaceableHeader())
			{
				format = ImageFormat2.getEmf();
			}
		}
		else
		{
			format = ImageFormat2.getEmf();
		}

		return new ImageFormat2(format.getGuid());
	}


	public void getSupportedDimensions()
	{
		// Writes core to targetStream, which needs one of the width/height constructors; otherwise
		// it throws ArgumentException. The WMF branch flushes after saving.
		if (memoryBased)
		{
			if (core.isValid())
			{
				WmfImage2 wmf = (WmfImage2) core;
				try
				{
					wmf.save(targetStream);
					targetStream.flush();
				}
				catch (IOException e)
				{
					throw new com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.IO.IOException(e.getMessage(), e);
				}
			}
			else
			{
				EmfMetafile emf = (EmfMetafile) core;
				try
				{
					emf.writeTo(targetStream);
				}
				catch (IOException e)
				{
					targetStream.flush();
					throw new com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.IO.IOException(e.getMessage(), e);
				}
			}
		}
		else
		{
			throw new ArgumentException("Unable to save memory metafile.");
		}
	}

	@Override
	protected Image[] renderFrames(Image[] images)
	{
		// A null array gives null and an empty array gives an empty array. Each frame is copied
		// with its own raster (copyData(null)) and no properties, so the results share no pixel
		// data with the input.
		if (images == null)
		{
			return null;
		}
		Image[] result = new Image[images.length];
		for (int i = 0; i < result.length; i++)
		{
			BufferedImage src = null;
			if (images[i] instanceof BufferedImage)
			{
				src = (BufferedImage) images[i];
			}
			// Any Image that is not a BufferedImage aborts the whole call with
			// ArgumentNullException whose message names it, and frames already copied are dropped.
			if (src == null)
			{
				throw new ArgumentNullException("src", StringFormatter.format("Unsupported image type '{0}'", new Object[]{images[i].toString()}));
			}
			result[i] = new BufferedImage(src.getColorModel(), src.copyData(null), src.isAlphaPremultiplied(), null);
		}
		return result;
	}

	@Override
	protected int getNativeFormat()
	{
		return core.getBackgroundColor();
	}

	public IEnumerator2<MetafileRecord> getRecordEnumerator()
	{
		// Unlike getFrameCount, this enumerator can be reset to start again from
		// core.getRecords().
		return new MetafileEnumerator(core);
	}

	public void addRecord(MetafileRecord record)
	{
		// Appends straight to core; a cachedData that was already built is not refreshed.
		core.addRecord(record);
	}


	/**
	 * Returns the internal representation.
	 * @return The core.
	 */
	public com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile getCore()
	{
		// Returns the live core, so changes made through it affect this wrapper too.
		return this.core;
	}

	@Override
	public Verification getPalette()
	{
		// Always throws; this class provides no palette.
		throw new ExternalException();
	}

	/**
	 * Adapts a Java Iterator to IEnumerator2 for a single pass. hasNext sets started and must come
	 * first. getCurrent and next both advance the iterator, so each call returns a new record:
	 * hasNext followed by getCurrent twice yields records one and two.
	 */
	private static class IteratorEnumerator implements IEnumerator2
	{
		private final Iterator<MetafileRecord> iterator;

		private boolean started = false;

		public IteratorEnumerator(Iterator<MetafileRecord> iterator)
		{
			this.iterator = iterator;
		}

		public MetafileRecord getCurrent()
		{
			if (!started)
			{
				throw new InvalidOperationException("Enumeration has not started.");
			}

			try
			{
				// Because it advances here, getCurrent does not return the same record twice;
				// running past the end maps to InvalidOperationException.
				return iterator.next();
			}
			catch (NoSuchElementException e)
			{
				throw new InvalidOperationException("Enumeration has already ended");
			}
		}

		@Override
		public boolean hasNext()
		{
			started = true;
			return iterator.hasNext();
		}

		@Override
		public void reset()
		{
			throw new NotSupportedException("reset");
		}

		@Override
		public void remove()
		{
			throw new NotSupportedException("");
		}

		@Override
		public Object next()
		{
			return getCurrent();
		}
	}

	/**
	 * Same one-record-per-read contract as IteratorEnumerator, but it walks all of core's records
	 * and can be restarted.
	 */
	private static class MetafileEnumerator implements IEnumerator2
	{
		private final com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile core;

		private boolean started = false;

		private Iterator<MetafileRecord> iterator;

		public MetafileEnumerator(com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile core)
		{
			this.core = core;
			// Calling reset here fetches the first iterator, so iterator is never null after
			// construction.
			reset();
		}

		public MetafileRecord getCurrent()
		{
			if (!started)
			{
				throw new InvalidOperationException("Enumeration has not started.");
			}

			try
			{
				return iterator.next();
			}
			catch (NoSuchElementException e)
			{
				throw new InvalidOperationException("Enumeration has already ended");
			}
		}

		@Override
		public boolean hasNext()
		{
			started = true;
			return iterator.hasNext();
		}

		@Override
		public void reset()
		{
			// A fresh iterator from core restarts at the first record; clearing started makes
			// getCurrent fail until hasNext is called again.
			iterator = core.getRecords();
			started = false;
		}

		@Override
		public void remove()
		{
			throw new NotSupportedException("");
		}

		@Override
		public Object next()
		{
			return getCurrent();
		}
	}


}
