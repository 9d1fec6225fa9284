/*
 * Loads an EMF record stream into a RecordSequence, derives a pixel bounding rectangle from the
 * header's frame and device sizes, and replays the records through a RecordRenderer onto a
 * GraphicsContext. Rendering runs on one of two paths. playRecords walks the whole sequence in a
 * single call and closes its own renderer. getRecordIterator, playRecord and finishRendering split
 * the same work so a caller can drive it one record at a time; they share the renderer and
 * recordIterator fields and must be called in that order. Images are wrapped as metafiles by
 * splicing an image record into a bundled template, and writeRecords writes the records back out
 * with a recomputed total size and count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RenderedBitmap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.DimensionBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteBuffer2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emfplus.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emfplus.ColorSpaceBlock;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.control.EmfHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.control.EndOfFileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.comments.EmfPlusComment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reader.EmfReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.BoundsCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.MetafileFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.FrameSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RenderedItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RenderedPart;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BrushBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.PenBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.FontBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.StringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.PathBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.ObjectBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.PositionedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.MetafileException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.RecordRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render6.GraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.RecordSequence;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.RecordCursor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.settings.DpiSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderContext;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <summary>
 * Represents EMF encapsuated vector metafile.
 * </summary>
 */
public final class EmfMetafile extends MetafileBase
{
	/**
	 * Ordered records with the EMF header at their head. getHeader and every size accessor read
	 * through this field, so it must be set before any of them is called.
	 */
	private RecordSequence records;
	/**
	 * Renderer for record-by-record playback; it is null until getRecordIterator runs and is
	 * closed by finishRendering.
	 */
	private RecordRenderer renderer;
	/**
	 * Cursor created by getRecordIterator and handed to each playRecord call.
	 */
	private RecordCursor recordIterator;
	/**
	 * <summary>
	 * Constructs a new empty metafile.
	 * </summary>
	 */
	private EmfMetafile()
	{
		super();
	}

	/**
	 * <summary>
	 * Loads metafile from given stream.
	 * </summary>
	 * 
	 * <param name="stream">Stream with data.</param>
	 * 
	 */
	public EmfMetafile(InputStream stream) throws MetafileException
	{
		// Runs the base setup first; loadRecords then fills both records and bounds.
		this();
		loadRecords(stream);
	}

	/**
	 * <summary>
	 * Loads metafile from given file.
	 * </summary>
	 * 
	 * <param name="fileName">Filename.</param>
	 * 
	 * <exception cref="FileNotFoundException">File not found.</exception>
	 */
	public EmfMetafile(String fileName) throws MetafileException, FileNotFoundException
	{
		// The FileInputStream opened here is passed to the stream constructor, and nothing in this
		// class closes it.
		this(new FileInputStream(fileName));
	}

	/**
	 * <summary>
	 * Creates a Metafile by packing EMF records into EMF header.
	 * </summary>
	 * 
	 * <param name="records">EMF records.</param>
	 */
	public EmfMetafile(MetafileRecord[] records)
	{
		super();
		// Must come before the getHeader calls below, since getHeader reads from records.
		this.records = new RecordSequence(records);

		// scale the header frame (hundredths of a millimeter) to pixels
		double xScale = this.getHeader().pixelSize.getWidth() / this.getHeader().millimeterSize.getWidth();
		double yScale = this.getHeader().pixelSize.getHeight() / this.getHeader().millimeterSize.getHeight();
		this.bounds = new Rectangle2D.Float(
					(float)(this.getHeader().frame.getX() / 100.0 * xScale),
					(float)(this.getHeader().frame.getY() / 100.0 * yScale),
					(float)(this.getHeader().frame.getWidth() / 100.0 * xScale),
					(float)(this.getHeader().frame.getHeight() / 100.0 * yScale)
				);

		// calculate header frame bounds
		BoundsCalculator calculator = new BoundsCalculator();
                try
                {
                    // Renders into a bounds-collecting context. A MetafileException is dropped
                    // here, so the calculator keeps whatever it gathered before the failure, which
                    // may be nothing.
                    this.render(GraphicsContext.createForBounds(calculator));
                }
                catch(MetafileException ex)
                { }

		Rectangle2D frame = calculator.getBounds();
		// When nothing was drawn, a zero-size rectangle at the header frame's unscaled origin is
		// used instead.
		if (frame == null) frame = new Rectangle2D.Float(this.getHeader().frame.x,this.getHeader().frame.y,0f,0f);

		// round up values for drawing region
		int left   = (int)Math.floor(frame.getX());
		int top    = (int)Math.floor(frame.getY());
		int right  = (int)Math.ceil(frame.getX() + frame.getWidth());
		int bottom = (int)Math.ceil(frame.getY() + frame.getHeight());
		// Replaces the header's bounds, which getBounds20 reports afterwards.
		this.getHeader().bounds = new Rectangle(left, top,right - left, bottom - top);
	}

	private void loadRecords(InputStream stream) throws MetafileException
	{
		// create reader
		EmfReader reader = new EmfReader();
		// The stream must be opened before the first readRecord.
		reader.open(stream);

		// read header
		EmfHeader header;
		try
		{
			// The first record must be an EmfHeader. Any exception here, including a failed cast
			// when another record comes first, is reported as a missing header.
			header = (EmfHeader)reader.readRecord();
			// Reading is capped at the header's declared total size; a zero or negative size falls
			// back to a fixed cap.
			if (header.totalSize > 0) reader.setLimit(header.totalSize);
			else reader.setLimit(0x1000000);
		}
		catch (Exception exc)
		{
			throw new MetafileException("EMF header not found.");
		}
		records = new RecordSequence(header);

		// create records
		while (true)
		{
			// The loop stops on null or right after adding the end-of-file record, so that record
			// is kept and any bytes after it are not read.
			MetafileRecord record = reader.readRecord();
			if (record == null) break;
			records.add(record);
			if (record instanceof EndOfFileRecord) break;
		}

		// build structures
		records.build();

		// get metafile frame
		double xScale = header.pixelSize.getWidth() / header.millimeterSize.getWidth();
		double yScale = header.pixelSize.getHeight() / header.millimeterSize.getHeight();
		// Unlike the array constructor, width and height use absolute values and round up after
		// adding 0.5; 1000 hundredths at 4 px/mm gives 40 px, which becomes ceil(40.5) = 41. The
		// origin is not rounded.
		bounds = new Rectangle2D.Float(
					(float)(header.frame.getX() / 100.0 * xScale),
					(float)(header.frame.getY() / 100.0 * yScale),
					(float)Math.ceil(Math.abs(header.frame.getWidth()) / 100.0 * xScale + 0.5),
					(float)Math.ceil(Math.abs(header.frame.getHeight()) / 100.0 * yScale + 0.5)
				);
	}

	/**
	 * <summary>
	 * Gets EMF header.
	 * </summary>
	 */
	public EmfHeader getHeader()
	{
		return records.getHeader();
	}

	/**
	 * <summary>
	 * Gets the version from the first EMF+ comment, or the header value when there is none.
	 * </summary>
	 */
	public int getDpi()
	{
		// Only the first EmfPlusComment is examined: other records are skipped, and the loop
		// breaks after that comment whether or not it matched.
		for (StreamWriter2 record : records.getRecords())
		{
			if (!(record instanceof EmfPlusComment)) continue;
			EmfPlusComment comment = (EmfPlusComment)record;
			if (comment.isPlus()
				&& comment.getRecords() != null
				&& !comment.getRecords().isEmpty())
			{
				EmfPlusRecord2 rec = (EmfPlusRecord2)comment.getRecords().get(0);
				if (rec instanceof ColorSpaceBlock)
				{
					ColorSpaceBlock csr = (ColorSpaceBlock)rec;
					// Puts the major number above the low 12 bits; major 1 and minor 2 give 4096 +
					// 2 = 4098.
					return (csr.getVersion().getMajor() << 12) + csr.getVersion().getMinor();
				}
			}
			break;
		}
		// Used when there is no EMF+ comment, or when the first one does not start with a
		// ColorSpaceBlock.
		return getHeader().colorDepth;
	}

	/**
	 * Gets the width from the color space block, or getWidthMm() when there is none.
	 */
	public float getBaseWidth()
	{
		// A null result means no color space block was found, and the width then comes from
		// getWidthMm.
		ColorSpaceBlock sr = records.findColorSpace();
		if (sr != null) return sr.getWidth();
		return getWidthMm();
	}

	/**
	 * Gets the height from the color space block, or getHeightMm() when there is none.
	 */
	public float getBaseHeight()
	{
		// Same fallback as getBaseWidth, applied to the height.
		ColorSpaceBlock sr = records.findColorSpace();
		if (sr != null) return sr.getHeight();
		return getHeightMm();
	}

	@Override
	public boolean isTransparent()
	{
		return false;
	}

	@Override
	public int getColorType()
	{
		ColorSpaceBlock sr = records.findColorSpace();
		// Returns 3 without a color space block; createScaleTransform treats type 3 as always
		// needing a scale.
		if (sr != null) return (sr.isExtended() ? 5 : 4);
		else return 3;
	}

	@Override
	public float getWidthMm()
	{
		// Computes pixels per millimetre times 25.4, which is pixels per inch across the width;
		// 1280 px over 320 mm gives 4 × 25.4 = 101.6.
		return (float)(this.getHeader().pixelSize.getWidth() / this.getHeader().millimeterSize.getWidth() * 25.4f);
	}

	@Override
	public float getHeightMm()
	{
		// Pixels per inch down the height, derived the same way as getWidthMm.
		return (float)(this.getHeader().pixelSize.getHeight() / this.getHeader().millimeterSize.getHeight() * 25.4f);
	}

	@Override
	public ByteBuffer2 getBounds20()
	{
		// Packs the header's integer bounds in x, y, width, height order.
		return new ByteBuffer2(this.getHeader().bounds.x, this.getHeader().bounds.y, this.getHeader().bounds.width, this.getHeader().bounds.height);
	}

	// scales the header frame to the DPI size when needed
	private AffineTransform createScaleTransform()
	{
		// Scaling applies when there is no color space block, or when both per-inch values fall
		// below the DpiSettings minimums; in every other case the identity is returned.
		if (getColorType() == 3
			|| (getHeightMm() < DpiSettings.getMinHeight()
				&& getWidthMm() < DpiSettings.getMinWidth()))
		{
			EmfHeader header = this.getHeader();
			double xScale = header.pixelSize.getWidth() / header.millimeterSize.getWidth();
			double yScale = header.pixelSize.getHeight() / header.millimeterSize.getHeight();
			// Frame size in pixels. The scale is getDpiX or getDpiY divided by that size, so a 400
			// px-wide frame at 96 gives 0.24. A zero-width frame makes the float ratio infinite.
			float scaleX = (float)(header.frame.getWidth() / 100.0 * xScale);
			float scaleY = (float)(header.frame.getHeight() / 100.0 * yScale);
			AffineTransform transform = AffineTransform.getScaleInstance(getDpiX() / scaleX, getDpiY() / scaleY);
			return transform;
		}
		return new AffineTransform();
	}

	private RecordRenderer createRenderer(GraphicsContext context, AffineTransform transform)
	{
		AffineTransform scaleTransform = this.createScaleTransform();
		// A caller's transform is changed in place; preConcatenate applies the scale after that
		// transform.
		if (transform == null)
			transform = scaleTransform;
		else
			transform.preConcatenate(scaleTransform);

		RecordRenderer renderer = new RecordRenderer(context, Matrix2.fromAffine(transform));
		return renderer;
	}

	@Override
	public Iterator<StreamWriter2> getRecordIterator(GraphicsContext context)
	{
		// Must run before playRecord and finishRendering. It replaces any earlier renderer and
		// cursor, and the renderer gets only the scale transform.
		this.renderer = this.createRenderer(context, null);
		this.recordIterator = (RecordCursor)records.getIterator(); 
		return this.recordIterator;
	}

	@Override
	public void finishRendering(GraphicsContext context)
	{
		// Closes the renderer made by getRecordIterator.
		this.renderer.close();
	}

	@Override
	public void playRecord(int recordIndex, StreamWriter2 record, GraphicsContext context)
	{
		// The given index and context are not used; the stored renderer and cursor are, with an
		// index of 0.
		playRecord(record, this.renderer, this.recordIterator, 0);
	}

	@Override
	public void render(GraphicsContext context) throws MetafileException
	{
		playRecords(context, null);
	}

	@Override
	public void playRecords(GraphicsContext context, AffineTransform transform) throws MetafileException
	{
		// No scale transform is added on this path; the transform is used exactly as passed.
		GraphicsRenderer renderer = new RecordRenderer(context, Matrix2.fromAffine(transform));
		ListUtil cursor = records.getIterator();
		int index = 0;
		try
		{
			while (cursor.hasNext())
			{
				playRecord(cursor.next(), renderer, cursor, index);
				// Counts records finished so far, so on failure it holds the zero-based position
				// of the failing record.
				index++;
			}
		}
		catch (MetafileException exc)
		{
			// Wraps twice: an outer general message, an inner message carrying the record index,
			// and the original exception as the innermost cause.
			throw new MetafileException("Error playing metafile", 
				new MetafileException("Error rendering record number " + index, exc));
		}
		finally
		{
			// The renderer is closed on success and on failure, and before its text runs are read.
			renderer.close();
		}
		// renderedItems is replaced only when text runs exist; otherwise any earlier value stays.
		if (renderer.textRuns != null)
		{
			int cnt = renderer.textRuns.size();
			renderedItems = new RenderedItem[cnt];
			for (int i = 0; i < cnt; i++)
				renderedItems[i] = renderer.textRuns.get(i);
		}
	}

	@Override
	public Iterator<StreamWriter2> getRecordsIterator()
	{
		return records.getIterator();
	}

	@Override
	public void addRecord(StreamWriter2 record)
	{
		// Always throws, so records cannot be appended through this method.
		throw new NotImplementedException();
	}

	/**
	 * <summary>
	 * Saves metafile to a stream as EMF.
	 * </summary>
	 * 
	 * <param name="stream">The stream to save to.</param>
	 */
	public void save(OutputStream stream) throws IOException
	{
		this.writeRecords(stream);
	}

	/**
	 * <summary>
	 * Save Metafile to a stream.
	 * </summary>
	 * <param name="stream">The stream to save to.</param>
	 */
	public void save(BaseStream stream) throws IOException
	{
		// The OutputStream obtained from BaseStream is not closed here.
		this.writeRecords(stream.toOutputStream());
	}

	/**
	 * <summary>
	 * Save Metafile to a file.
	 * </summary>
	 * <param name="file">The file to save to.</param>
	 * <exception cref="FileNotFoundException">FileNotFoundException.</exception>
	 */
	public void save(File file) throws IOException
	{
		FileOutputStream stream = null;
		try
		{
			stream = new FileOutputStream(file);
			this.writeRecords(stream);
		}
		finally
		{
			// The file is closed even when writeRecords throws.
			if (stream != null) stream.close();
		}
	}

	/**
	 * <summary>
	 * Save Metafile to a file.
	 * </summary>
	 * <param name="fileName">The full filename to save to.</param>
	 * <exception cref="FileNotFoundException">FileNotFoundException.</exception>
	 */
	public void save(String fileName) throws IOException
	{
		FileOutputStream stream = null;
		try
		{
			stream = new FileOutputStream(fileName);
			this.writeRecords(stream);
		}
		finally
		{
			// The file is closed even when writeRecords throws.
			if (stream != null) stream.close();
		}
	}

	protected void writeRecords(OutputStream stream) throws IOException
	{
		// calculate total size
		int maxSize = 0;
		int totalSize = 0;
		int recordCount = 0;
		for (StreamWriter2 record : records.getRecords())
		{
			int size = ByteUtils.getSize(record.getSize());
			if (size > maxSize)
				maxSize = size;
			totalSize += size;
			recordCount++;
		}
		getHeader().totalSize = totalSize;
		getHeader().recordCount = recordCount;
		// write
		byte[] buffer = new byte[maxSize + 4];
		for (StreamWriter2 record : records.getRecords())
		{
			int size = record.getSize();
			int alignedSize = ByteUtils.getSize(size);
			// Each record is written as its type at offset 0, its aligned size at offset 4, and
			// its payload from offset 8.
			ByteUtils.writeInt(buffer, 0, record.getType());
			ByteUtils.writeInt(buffer, 4, alignedSize);
			if (size < alignedSize)
				Arrays.fill(buffer, size, size + 4, (byte)0);
			int wsize = record.writeData(buffer, 8);
			// writeData's returned count must equal getSize, or the write stops with an
			// AssertionError.
			if (wsize != size)
				throw new AssertionError("Internal error: EMF record size does not match actual number of bytes written.");
			// Only alignedSize bytes are written, matching the amounts summed into totalSize.
			stream.write(buffer, 0, alignedSize);
		}
	}

	/**
	 * <summary>
	 * Draws metafile to specified render context.
	 * </summary>
	 * 
	 * <param name="context">Rendering context.</param>.
	 */
	public RenderedImage toRenderedImage(RenderContext context)
	{
		AffineTransform matrix = context.getTransform();
		Shape clip = null;
		// calculate bitmap bounds
		Rectangle bounds;
		// With no transform, the bitmap covers this.bounds rounded out to integers; otherwise it
		// covers the bounding box of the transformed bounds.
		if (matrix == null)
			if (clip != null) bounds = clip.getBounds();
			else bounds = this.bounds.getBounds();
		else
		{
			if (clip == null) clip = this.bounds;
			bounds = matrix.createTransformedShape(clip).getBounds();
		}

		// create bitmap and context
		Bitmap2 bitmap = new Bitmap2(bounds.width, bounds.height, 2498570);
		// The context draws into the bitmap sized to those bounds.
		GraphicsContext ctx = GraphicsContext.createFromBitmap(bitmap);
		Graphics2D g2d = ctx.getGraphics2D();

		// set defaults
		RenderingHints hints = new RenderingHints(new HashMap<RenderingHints.Key, Object>());
		// Default hints are added first, so the context's own hints win on any shared key.
		if (this.defaultHints != null) hints.add(this.defaultHints);
		RenderingHints rh = context.getRenderingHints();
		if (rh != null) hints.add(rh);
		g2d.addRenderingHints(hints);

		// create rendered image
		RenderedImage image = new RenderedBitmap(bitmap.getPixelData(), bounds.x, bounds.y, rh);

		// render
		try
		{
			// correct transform
			if (matrix == null)
				matrix = AffineTransform.getTranslateInstance(-bounds.x, -bounds.y);
			else
				matrix.preConcatenate(AffineTransform.getTranslateInstance(-bounds.x, -bounds.y));

			// fill background
			Color color = this.background;
			// The background is filled only when it is set and not fully transparent.
			if (color != null && color.getAlpha() > 0)
			{
				g2d.setPaint(color);
				g2d.fill(matrix.createTransformedShape(this.bounds));
			}

			// render records
			playRecords(ctx, matrix);
		}
		catch (MetafileException exc)
		{
                    // A rendering failure yields null instead of a partly drawn image.
                    return null;
		}

		return image;
	}

	public static EmfMetafile fromImage(BufferedImage image) throws MetafileException
	{
		int[] compress = new int[1];
		RasterLoader img = new RasterLoader(image, false, compress);
		Rectangle imageFrame = new Rectangle(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight());
		// The record type is chosen by whether the color model has alpha, and it selects the
		// branch in createFromTemplate.
		int recordType = img.getImage().getColorModel().hasAlpha() ? 0x72 : 0x51;
		// The image rectangle serves as both source and destination frame.
		return createFromTemplate(img, imageFrame, imageFrame, recordType);
	}

	public static EmfMetafile fromBytes(byte[] bytes) throws MetafileException
	{
		int[] compress = new int[1];
		RasterLoader img = new RasterLoader(bytes, compress);
		Rectangle imageFrame = new Rectangle(img.getImage().getMinX(), img.getImage().getMinY(), 
			img.getImage().getWidth(), img.getImage().getHeight());
		int recordType = img.getImage().getColorModel().hasAlpha() ? 0x72 : 0x51;
		return createFromTemplate(img, imageFrame, imageFrame, recordType);
	}

	/**
	 * Lazily filled cache of the template file, shared by all calls; it stays null while loading
	 * fails, so a later call tries again.
	 */
	private static byte[] templateBytes = null;
	private static EmfMetafile createFromTemplate(RasterLoader image, Rectangle srcFrame, Rectangle dstFrame, int recordType)
	{
		try
                {
                    // The template is parsed anew on each call, so the header edits below never
                    // touch the cached bytes.
                    EmfMetafile metafile = new EmfMetafile(new ByteArrayInputStream(loadTemplateBytes()));

                    // copy records till EMF+ records go
                    ArrayList<Object> records = new ArrayList<>();
                    int position = 0;
                    EmfHeader header = metafile.getHeader();
                    // Fixes the device at 1280 × 1024 px over 333 × 266 mm, about 3.844 px/mm
                    // across. A 500 px-wide image then gets a frame width of round(50000 / 3.844)
                    // = 13008.
                    header.pixelSize = new Dimension(1280,1024);
                    header.millimeterSize = new Dimension(333,266);
                    double xScale = header.pixelSize.getWidth() / header.millimeterSize.getWidth();
                    double yScale = header.pixelSize.getHeight() / header.millimeterSize.getHeight();
                    header.frame = new Rectangle(0,0,
                                    (int)Math.round(image.getImage().getWidth() * 100 / xScale),
                                    (int)Math.round(image.getImage().getHeight() * 100 / yScale)
                            );

                    // Converts that frame back to pixels; 13008 / 100 × 3.844 gives about 500.
                    metafile.bounds = new Rectangle2D.Float(
                                            (float)(header.frame.getX() / 100.0 * xScale),
                                            (float)(header.frame.getY() / 100.0 * yScale),
                                            (float)(header.frame.getWidth() / 100.0 * xScale),
                                            (float)(header.frame.getHeight() / 100.0 * yScale)
                                    );

                    // Copies the template records up to the first EmfPlusComment; position counts
                    // them so the second pass can skip them.
                    for (StreamWriter2 record : metafile.records.getRecords())
                    {
                            if (record instanceof EmfPlusComment) break;

                            records.add(record);
                            position++;
                    }

                    // add image block
                    records.add(new ImageDataBlock());

                    // add image data block
                    switch (recordType)
                    {
                            case 0x72:
                                    records.add(new ImageBlock(image, srcFrame, dstFrame, (byte)-1));
                                    break;
                            case 0x51:
                                    records.add(new ByteArrayBlock(image, srcFrame, dstFrame));
                                    break;
                            default:
                                    // Both callers pass only the two handled types.
                                    throw new AssertionError("com.aspose.metafiles internal error.");
                    }

                    // add records from template
                    for (StreamWriter2 record : metafile.records.getRecords())
                    {
                            // Skips the records already copied, so everything from the first
                            // EmfPlusComment on is appended after the image records.
                            if (position > 0) { position--; continue; }
                            // Positioned records are moved to the origin, and dimension records
                            // take the image's size.
                            if (record instanceof PositionedBlock) 
                                    ((PositionedBlock)record).setPosition(new Point(0,0));
                            else if (record instanceof DimensionBlock)
                                    ((DimensionBlock)record).setSize(new Dimension(image.getImage().getWidth(), image.getImage().getHeight()));

                            records.add(record);
                    }

                    // The array constructor recomputes bounds and the header's integer bounds from
                    // the assembled records.
                    return new EmfMetafile(records.toArray(new MetafileRecord[records.size()]));
                }
                catch(MetafileException e)
                {
                    // A template parse failure becomes an AssertionError.
                    throw new AssertionError("Error reading template EMF");
                }
	}

	public static MetafileFrame createFrame(Rectangle frame, Dimension size, float dpiX, float dpiY)
	{
		return createFrame(frame, size, dpiX, dpiY, null);
	}

	public static MetafileFrame createFrame(Rectangle frame, Dimension size, float dpiX, float dpiY, FrameSettings settings)
	{
		// Zero and negative DPI values are rejected before they are used as divisors.
		if (dpiX <= 0 || dpiY <= 0)
			throw new IllegalArgumentException("Both dpiX and dpiY must be greater than 0");

		// himetric units per pixel
		float xScale = 2540.0f / dpiX;
		float yScale = 2540.0f / dpiY;

		// convert frame to Himetric
		Rectangle hmRect = new Rectangle(
					Math.round(frame.x * xScale),
					Math.round(frame.y * yScale),
					Math.round(frame.width * xScale),
					Math.round(frame.height * yScale)
				);

		// convert pixel size to mm
		Dimension mmSize = new Dimension(
					(int)Math.round(size.width / dpiX * 25.4),
					(int)Math.round(size.height / dpiY * 25.4)
					);

		return new MetafileFrame(hmRect, size, mmSize, settings);
	}

	@Override
	public PaletteBlock[] getEmfPlusRecords()
	{
		// Each EmfPlusComment is wrapped in record order; with none, the result is an empty array.
		ArrayList<PaletteBlock> objects = new ArrayList<>();
		for (StreamWriter2 record : records.getRecords())
		{
			if (record instanceof EmfPlusComment)
				objects.add(new PaletteBlock((EmfPlusComment)record));
		}
		PaletteBlock[] palette = new PaletteBlock[objects.size()];
		objects.toArray(palette);
		return palette;
	}

	@Override
	protected void collectResources()
	{
		ArrayList<RenderedPart> list = new ArrayList<>();
		// Gathers items from the listed record types into renderedParts in record order. Records
		// of other types add nothing, and a record is handled by the first type in the chain that
		// it matches.
		for (StreamWriter2 record : records.getRecords())
		{
			if (record instanceof PathBlock)
				addResources(list, ((PathBlock)record).getItems());
			else if (record instanceof ByteArrayBlock)
				addResources(list, ((ByteArrayBlock)record).getItems());
			else if (record instanceof ObjectBlock)
				addResources(list, ((ObjectBlock)record).getItems());
			else if (record instanceof BrushBlock)
				addResources(list, ((BrushBlock)record).getItems());
			else if (record instanceof EntityData)
				addResources(list, ((EntityData)record).getItems());
			else if (record instanceof PenBlock)
				addResources(list, ((PenBlock)record).getItems());
			else if (record instanceof FontBlock)
				addResources(list, ((FontBlock)record).getItems());
			else if (record instanceof StringBlock)
				addResources(list, ((StringBlock)record).getItems());
			else if (record instanceof ImageBlock)
				addResources(list, ((ImageBlock)record).getImages());
		}
		renderedParts = new RenderedPart[list.size()];
		list.toArray(renderedParts);
	}

	private static byte[] loadTemplateBytes()
	{
		// The file is read once; later calls return the cached array.
		if (templateBytes == null)
		{
			try
			{
				InputStream stream = EmfMetafile.class.getResourceAsStream("/com/belvovio/signature/internal/c/a/pd/internal/imaging/internal/template.emf");
				ByteArrayOutputStream ms = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int received;
				// read returns -1 at the end of the stream; a zero-length read just loops again.
				while ((received = stream.read(buffer,0,buffer.length)) >= 0)
					ms.write(buffer, 0, received);
				templateBytes = ms.toByteArray();
			}
			catch (IOException exc)
			{ }
		}
		return templateBytes;
	}
}
