/*
 * Adapts a Metafile to the ImageBase API. The source is loaded from a stream or a file, or created
 * empty at a given width and height with an output stream for later saving. Size, DPI, origin and
 * bounds are read from the source; getActiveFrame renders it once and caches the frame, and
 * saveImage renders it again for an image writer. isEmpty2 decides whether the code treats the
 * source as a WMF Metafile2 or an EMF EmfMetafile. Records are listed through enumerators that
 * need hasNext before each record, and saveChanges writes them back only in memory mode.
 */
package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ExternalException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.emf.render.EmfMetafile;
import com.belvovio.signature.internal.emf.render.EmfRecord2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.emf.render.Metafile2;
import com.belvovio.signature.internal.codec.core.base.internal.ms.core.System.Drawing.Imaging.ImageCodecAdapter;
import com.belvovio.signature.internal.codec.core.base.internal.parsing.FormatException2;
import com.belvovio.signature.internal.codec.core.base.internal.system.ErrorText;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class MemoryMetafile extends ImageBase
{

	/**
	 * Every member reads through this field. Where isEmpty2 is true the code casts it to
	 * Metafile2; otherwise saveChanges casts it to EmfMetafile.
	 */
	private Metafile source;
	/**
	 * Set only by the width/height constructors, and saveChanges refuses to write unless it is
	 * true.
	 */
	boolean memory = false;
	/**
	 * The target for saveChanges; only the width/height constructors assign it, so it stays null
	 * otherwise.
	 */
	private AsyncStream stream;
	/**
	 * Filled on the first getActiveFrame call and never cleared, so later record changes do not
	 * show in it.
	 */
	private RasterFrame cachedFrame = null;

	/**
	 * Used by deepClone. The result has memory false and no stream, so saveChanges on a clone
	 * throws.
	 */
	private MemoryMetafile(Metafile wrappedClass)
	{
		source = wrappedClass;
	}


	/**
	 * Null throws ArgumentException2. A zero-length stream is rejected with
	 * ExternalException2 before any reading.
	 */
	public MemoryMetafile(AsyncStream stream)
	{

		if (stream == null)
		{
			throw new ArgumentException2("stream");
		}
		if (stream.getLength() == 0)
		{
			throw new ExternalException2("stream");
		}
		// A FormatException2 from parsing becomes ArgumentException2 with the original as its
		// cause; other exceptions pass through unchanged.
		try
		{
			this.source = Metafile.fromStream(stream.asInputStream());
		}
		catch (FormatException2 ex)
		{
			throw new ArgumentException2(ex.getMessage(), ex);
		}
	}

	public MemoryMetafile(String filename)
	{

		if (filename == null)
		{
			throw new ArgumentException2("filename");
		}

		// Any failure while loading, errors included, is rethrown as ExternalException2 carrying
		// the cause.
		try
		{
			this.source = Metafile.load(filename);
		}
		catch (final Throwable e)
		{
			throw new ExternalException2(e.getMessage(), e);
		}
	}

	public MemoryMetafile(int width, int height, boolean header, String fileName)
	{
		this.memory = true;
		this.stream = new FileStream2(fileName, 2, 2);
		// Only a true header is supported; it creates an empty Metafile2 of the given size for
		// saveChanges to write.
		if (header)
		{
			this.source = Metafile2.createEmpty(width, height);
		}
		else
		{
			throw new NotImplementedException2();
		}
	}

	public MemoryMetafile(int width, int height, boolean header, AsyncStream stream)
	{
		this.memory = true;
		// Keeps the caller's stream as the save target. saveChanges flushes it, but nothing in
		// this class closes it.
		this.stream = stream;
		if (header)
		{
			this.source = Metafile2.createEmpty(width, height);
		}
		else
		{
			throw new NotImplementedException2();
		}
	}

	@Override
	public RasterFrame getActiveFrame()
	{
		// Builds the frame lazily by rendering the source to an image. When isEmpty2 is true the
		// frame is tagged WMF and uses the Metafile2 default DPI; otherwise it is tagged EMF and
		// uses the source's own DPI.
		if (this.cachedFrame == null)
		{
			PixelType type = PixelType.getDefault();

			ImageFormat2 format;
			if (this.source.isEmpty2())
			{
				format = ImageFormat2.getWmf();
			}
			else
			{
				format = ImageFormat2.getEmf();
			}
			this.cachedFrame = new RasterFrame((Image)this.source.toRenderedImage(), null, format, this.source.isEmpty2() ? ((Metafile2)this.source)
					.getDefaultDpi() : 	getDpiX(),
					this.source.isEmpty2() ? ((Metafile2)this.source).getDefaultDpi() : getDpiY(), type);
		}
		return this.cachedFrame;
	}

	@Override
	public int getHeight12()
	{
		return this.source.getHeight11();
	}

	@Override
	public int getWidth12()
	{
		return this.source.getWidth11();
	}

	@Override
	public RectangleF2 getRect(int[] coordinates)
	{
		// The coordinates argument is ignored; the rectangle is the source origin with its pixel
		// width and height.
		return new RectangleF2(this.source.getX(), this.source.getY(), getWidth12(), getHeight12());
	}

	@Override
	public float getDpiX()
	{

		return this.source.getDpiX();
	}

	@Override
	public float getDpiY()
	{
		return this.source.getDpiY();
	}

	@Override
	public SizeF2 getBounds()
	{
		// Applies only to an isEmpty2 Metafile2 that lacks either header kind. For example, 960 by
		// 480 pixels at 96 DPI is 10 by 5 inches, giving 25400 by 12700. Every other source falls
		// back to the base class.
		if (this.source.isEmpty2() && this.source instanceof Metafile2
				&& (!((Metafile2)this.source).hasHeader() || !((Metafile2)this.source).hasPlaceableHeader()))
		{
			// Pixels divided by dpi, scaled to hundredths of a millimetre
			float factor = (float)2540;
			return new SizeF2((float)getWidth12() / getDpiX() * factor, (float)getHeight12() / getDpiY() * factor);
		}
		return super.getBounds();

	}

	public MetafileWrapper toWrapper()
	{
		return new MetafileWrapper(this.source);
	}

	/**
	 * Unlike the stream constructor, there is no zero-length check here. A FormatException2
	 * becomes ArgumentException2 with its message only, and the cause is dropped.
	 */
	public static MetafileWrapper loadFromStream(AsyncStream stream)
	{
		if (stream == null)
		{
			throw new NullReferenceException2();
		}
		try
		{
			Metafile loadedSource = Metafile.fromStream(stream.asInputStream());
			return new MetafileWrapper(loadedSource);
		}
		catch (FormatException2 ex)
		{
			throw new ArgumentException2(ex.getMessage());
		}
	}

	/**
	 * Returns a wrapper rather than a boolean. Null gives ArgumentNullException2, and a parse
	 * failure or a missing file gives ArgumentException2 with the message.
	 */
	public static MetafileWrapper isMetafile(String filename)
	{
		if (filename == null)
		{
			throw new ArgumentNullException2();
		}
		try
		{
			Metafile loadedSource = Metafile.load(filename);
			return new MetafileWrapper(loadedSource);
		}
		catch (FormatException2 ex)
		{
			throw new ArgumentException2(ex.getMessage());
		}
		catch (FileNotFoundException e)
		{
			throw new ArgumentException2(e.getMessage());
		}
	}

	/**
	 * The result wraps one iterator taken from the source, so it cannot be reset;
	 * getRecordEnumerator gives a restartable one.
	 */
	public IEnumerator2<EmfRecord2> enumerateRecords(RenderContext2 context)
	{
		Iterator<EmfRecord2> baseIterator = source.enumerateRecords(context);
		return new WrappedRecordEnumerator(baseIterator);
	}

	public void deleteRecord(RenderContext2 context)
	{
		this.source.play(context);
	}

	public void insertRecord(int type, EmfRecord2 record, RenderContext2 context)
	{
		// The record's own type must match type, and this is checked before the source is touched;
		// a null record fails at getRecordType.
		if (type != record.getRecordType())
		{
			throw new ArgumentException2("wrong record type");
		}
		this.source.insertRecord(type, record, context);
	}

	public void renderRecord(RenderContext2 context, AffineTransform transform)
	{
		try
		{
			this.source.playTransformed(context, transform);
		}
		catch (FormatException2 ex)
		{
			throw new ArgumentException2(ex.getMessage());
		}
	}

	@Override
	public Object deepClone()
	{
		// The clone goes through the private constructor, so it starts with no cached frame, no
		// stream and memory off.
		Metafile clonedNative = (Metafile)this.source.clone();
		return (new MemoryMetafile(clonedNative));
	}

	public static ImageBase createFromStream(AsyncStream stream)
	{
		return new MemoryMetafile(stream);
	}

	@Override
	protected void saveImage(ImageOutputStream stream, AsyncStream output, ImageCodecAdapter encoder,
			Candidate candidate)
	{
		// Unsupported formats stop here with NotImplementedException2. Otherwise the source is
		// rendered afresh, the writer's output depends on the format, and an IOException is
		// rewrapped as IoException.
		if (encoder.getFormat().isUnsupported())
		{
			throw new NotImplementedException2();
		}
		else
		{
			try
			{
				RenderedImage image = this.source.toRenderedImage();

				{
					ImageWriter imageWr = encoder.getWriter();

					// These formats are written straight to the target stream
					if (encoder.getFormat().equals(ImageFormat2.getGif())
							|| encoder.getFormat().equals(ImageFormat2.getTiff())
							|| encoder.getFormat().equals(ImageFormat2.getJpeg())
							|| encoder.getFormat().equals(ImageFormat2.getPng()))
					{
						imageWr.setOutput(output);
					}
					else
					{
						imageWr.setOutput(stream);
					}

					imageWr.write(image);
				}
			}
			catch (IOException e)
			{
				throw new IoException(e.getMessage(), e);
			}
		}
	}

	@Override
	public ImageFormat2 getImageType()
	{
		ImageFormat2 renderFormat = ImageFormat2.getWmf();

		// The result stays WMF only for an isEmpty2 source that is not a Metafile2 or that has a
		// placeable header; every other case becomes EMF. getActiveFrame instead tags every
		// isEmpty2 source as WMF, so the two can differ.
		if (this.source.isEmpty2())
		{
			if (this.source instanceof Metafile2)
			{
				if (!((Metafile2)this.source).hasPlaceableHeader())
				{
					renderFormat = ImageFormat2.getEmf();
				}
			}
		}
		else
		{
			renderFormat = ImageFormat2.getEmf();
		}
		return new ImageFormat2(renderFormat.getId());

	}

	public void saveChanges()
	{
		// Only memory-mode instances can save; any other instance gets ArgumentException2.
		if (this.memory)
		{
			if (this.source.isEmpty2())
			{
				Metafile2 target = (Metafile2)this.source;
				try
				{
					target.writeTo(this.stream);
					// In this branch flush follows writeTo. In the EMF branch below, flush runs
					// only when saveTo fails, just before the rethrow.
					this.stream.flush();
				}
				catch (IOException e)
				{
					throw new IoException(e.getMessage(), e);
				}
			}
			else
			{
				EmfMetafile emfMetafile = (EmfMetafile)this.source;
				try
				{
					emfMetafile.saveTo(this.stream);
				}
				catch (IOException e)
				{
					this.stream.flush();
					throw new IoException(e.getMessage(), e);
				}
			}
		}
		else
		{
			throw new ArgumentException2("Unable to save memory metafile.");
		}
	}

	@Override
	protected Image[] copyImages(Image[] src)
	{
		// Null input gives null. Every element must be a BufferedImage, otherwise
		// ArgumentNullException2 is thrown naming the element's type.
		if (src == null)
			return null;

		Image[] canvas = new Image[src.length];
		for (int i = 0; i < canvas.length; i++)
		{
			Image t = src[i];
			BufferedImage bufferedImage = (t instanceof BufferedImage) ? (BufferedImage)t : null;
			if (bufferedImage == null)
				throw new ArgumentNullException2("src", ErrorText.format("Unsupported image type '{0}'", new Object[] { t.toString() }));

			// copyData(null) allocates a new raster, so each copy owns its pixels. The colour
			// model and premultiplied flag are kept, and properties are dropped.
			WritableRaster raster = bufferedImage.copyData(null);
			BufferedImage newImage = new BufferedImage(bufferedImage.getColorModel(),
					raster, bufferedImage.isAlphaPremultiplied(), null);

			canvas[i] = newImage;
		}
		return canvas;
	}

	@Override
	protected int getPageCount()
	{
		return this.source.getImageType();
	}

	public IEnumerator2<EmfRecord2> getRecordEnumerator()
	{

		return new RecordEnumerator(source);
	}

	public void addRecord(EmfRecord2 record)
	{
		this.source.addRecord(record);
	}

	public Metafile getBacking()
	{
		return this.source;
	}


	@Override
	public ColorPalette2 getPalette()
	{
		// Always throws, so no palette is ever returned from this class.
		throw new ExternalException2();
	}

	/**
	 * Single-pass enumerator over an iterator from enumerateRecords. nextRecord and next throw
	 * until hasNext has been called once, and reading past the end raises
	 * InvalidOperationException2 instead of NoSuchElementException. reset is unsupported because
	 * only the iterator is held.
	 */
	private static class WrappedRecordEnumerator implements IEnumerator2
	{
		private Iterator<EmfRecord2> iterator;
		private boolean started = false;

		public WrappedRecordEnumerator(Iterator<EmfRecord2> iterator)
		{
			this.iterator = iterator;
		}

		public EmfRecord2 nextRecord()
		{
			if (!started)
			{
				throw new InvalidOperationException2("Enumeration has not started.");
			}
			try
			{
				return this.iterator.next();
			}
			catch (NoSuchElementException e)
			{
				throw new InvalidOperationException2("Enumeration has already ended");
			}
		}

		@Override
		public boolean hasNext()
		{
			// Any hasNext call counts as starting, so a next without a prior hasNext throws even
			// when records remain.
			started = true;
			return iterator.hasNext();
		}

		@Override
		public void reset()
		{
			throw new NotSupportedException2("reset");
		}

		@Override
		public void remove()
		{
			throw new NotSupportedException2("");
		}

		@Override
		public Object next()
		{
			return nextRecord();
		}

	}

	/**
	 * Works like the wrapped enumerator but keeps the source, so reset fetches a fresh
	 * iterateRecords iterator and clears the started flag. The constructor calls reset to set up
	 * the first iterator.
	 */
	private static class RecordEnumerator implements IEnumerator2
	{
		private Metafile source;
		private Iterator<EmfRecord2> records;
		private boolean started = false;

		public RecordEnumerator(Metafile source)
		{
			this.source = source;
			reset();
		}

		public EmfRecord2 nextRecord()
		{
			if (!started)
			{
				throw new InvalidOperationException2("Enumeration has not started.");
			}
			try
			{
				return this.records.next();
			}
			catch (NoSuchElementException e)
			{
				throw new InvalidOperationException2("Enumeration has already ended");
			}
		}

		@Override
		public boolean hasNext()
		{
			started = true;
			return records.hasNext();
		}

		@Override
		public void reset()
		{
			records = source.iterateRecords();
			started = false;
		}

		@Override
		public void remove()
		{
			throw new NotSupportedException2("");
		}

		@Override
		public Object next()
		{
			return nextRecord();
		}

	}

}
