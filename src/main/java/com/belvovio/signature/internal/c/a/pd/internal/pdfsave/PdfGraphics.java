/*
 * Acts as a graphics device that forwards every state, transform, clip, path and text call to a
 * GraphicsDelegate, and writes the recorded pages as PDF when closed. The output stream is kept as
 * a TrackingOutputStream, so getDataLength can report how many bytes have been written. On close,
 * the delegate's task lists are handed to a ListSaveTask run through StreamUtil.invoke. That task
 * flattens the lists into one page array, renders each page into a pdfwriter2 PdfDocument built
 * from the PdfSaveOptions2 options, and the lists are then cleared. Copies share the output stream
 * but get their own delegate copied from the source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.PathGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsFont;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.IGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.IGraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.IGraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.IStatefulGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.api.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.output.TrackingOutputStream;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.StreamUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.OutputStream;
import java.util.List;

/**
 * PDF document graphics.
 */
@Deprecated
public final class PdfGraphics extends Os22xHeader implements IGraphicsDevice, IStatefulGraphics
{
	/**
	 * Holds all drawing state; close reads its task lists, which are lists of Page2, to decide
	 * what to write.
	 */
	private GraphicsDelegate delegate;
	/**
	 * Shared with every copy made by createCopy, so they all write to and count bytes on the same
	 * stream.
	 */
	private TrackingOutputStream pdfStream;

    /**
     * Creates an instance of PdfGraphics using the specified output stream.
     * @param stream          The output stream.
     */
    public PdfGraphics(final OutputStream stream)
	{
		// A stream that is already a TrackingOutputStream is used as it is, so it is not wrapped
		// twice.
		if (stream instanceof TrackingOutputStream)
		{
			this.pdfStream = (TrackingOutputStream) stream;
		}
		else
		{
			this.pdfStream = new TrackingOutputStream(stream);
		}

		this.delegate = new GraphicsDelegate();
	}

    /**
     * Creates an instance of PdfGraphics using the specified output stream
     * and size.
     */
    public PdfGraphics(final OutputStream stream, final Dimension size)
	{
		// The base constructor must run first, because the delegate below is built from the
		// inherited pageSize field.
		super(size);

		if (stream instanceof TrackingOutputStream)
		{
			this.pdfStream = (TrackingOutputStream) stream;
		}
		else
		{
			this.pdfStream = new TrackingOutputStream(stream);
		}

		this.delegate = new GraphicsDelegate(this.pageSize);
	}

    @Override
	public void finish()
	{
		this.delegate.finish();
	}

    /**
     * Used by createCopy; the new delegate is constructed from the source's delegate, while the
     * output stream is shared rather than wrapped again.
     */
    protected PdfGraphics(final PdfGraphics graphics)
	{
		super(graphics);

		this.delegate = new GraphicsDelegate(graphics.delegate);
		this.pdfStream = graphics.pdfStream;
	}

    @Override
	public void setOptions(final ImageOptions options)
	{
		super.setOptions(options);
		// Options are stored both in the base class and in the delegate; close later casts the
		// inherited options to PdfSaveOptions2, so other ImageOptions types fail there with a
		// ClassCastException once tasks exist.
		this.delegate.setOptions(options);
	}

    @Override
	public Dimension getSize()
	{
		return this.delegate.getSize();
	}

    @Override
	public void setSize(final Dimension value)
	{
		this.delegate.setSize(value);
	}

    @Override
	public Color getColor()
	{
		return this.delegate.getColor();
	}

    @Override
	public void setColor(final Color value)
	{
		this.delegate.setColor(value);
	}

    @Override
	public float getLineWidth()
	{
		return this.delegate.getLineWidth();
	}

    @Override
	public void setLineWidth(final float value)
	{
		this.delegate.setLineWidth(value);
	}

    @Override
	public Stroke getStroke()
	{
		return this.delegate.getStroke();
	}

    @Override
	public void setStroke(final Stroke value)
	{
		this.delegate.setStroke(value);
	}

    @Override
	public Paint getPaint()
	{
		return this.delegate.getPaint();
	}

    @Override
	public void setPaint(final Paint value)
	{
		this.delegate.setPaint(value);
	}

    @Override
	public Paint getFillPaint()
	{
		return this.delegate.getFillPaint();
	}

    @Override
	public void setFillPaint(final Paint value)
	{
		this.delegate.setFillPaint(value);
	}

    @Override
	public GraphicsFont getFont()
	{
		return this.delegate.getFont();
	}

    @Override
	public void setFont(final GraphicsFont value)
	{
		this.delegate.setFont(value);
	}

    @Override
	public void beginText()
	{
		this.delegate.beginText();
	}

    @Override
	public void close()
	{
		this.delegate.close();

		// A null task list means nothing was recorded, so nothing is written to the stream.
		if (this.delegate.getTasks() == null)
		{
			return;
		}

		// The save runs as a TempFileSaver over pdfStream; its writeContent receives a Stream and
		// passes it to saveLists.
		StreamUtil.invoke(new ListSaveTask(this.delegate.getTasks(), this.pdfStream, (PdfSaveOptions2) this.options));

		// Each inner page list is emptied and then the outer list, so pages already written are
		// not passed to the next save.
		for (List task : this.delegate.getTasks())
		{
			task.clear();
		}
		this.delegate.getTasks().clear();
	}

    @Override
	public void beginPath()
	{
		this.delegate.beginPath();
	}

    @Override
	public void endPath()
	{
		this.delegate.endPath();
	}

    @Override
	public void endText()
	{
		this.delegate.endText();
	}

    @Override
	public boolean isTextSupported(final String text)
	{
		return this.delegate.isTextSupported(text);
	}

    @Override
	public boolean isPathSupported(final float x, final float y)
	{
		return this.delegate.isPathSupported(x, y);
	}

    @Override
	public void setState(final IGraphicsState state)
	{
		// The state must be another PdfGraphics; any other IGraphicsState implementation throws
		// ClassCastException on this cast.
		this.delegate.setState(((PdfGraphics) state).delegate);
	}

    @Override
	public int getStateDepth()
	{
		return this.delegate.getStateDepth();
	}

    @Override
	public int getLevel()
	{
		return this.delegate.getLevel();
	}

    @Override
	public void fillPath()
	{
		this.delegate.fillPath();
	}

    @Override
	public void strokePath()
	{
		this.delegate.strokePath();
	}

    @Override
	public void writeString(final String data)
	{
		this.delegate.writeString(data);
	}

    @Override
	public void setLevel(final int value)
	{
		this.delegate.setLevel(value);
	}

    @Override
	public void drawText(final int placementMode, final String text)
	{
		this.delegate.drawText(placementMode, text);
	}

    @Override
	public void drawText(final Point2D location, final int alignHorizontal,
			final String text)
	{
		this.delegate.drawText(location, alignHorizontal, text);
	}

    @Override
	public IGraphics createCopy()
	{
		// The copy is built from the current delegate before this delegate is flushed.
		PdfGraphics copy = new PdfGraphics(this);

		this.delegate.flush();

		return copy;
	}

    @Override
	public void clear()
	{
		this.delegate.clear();
	}

    @Override
	void drawPath(final Matrix2 transform, final PathGeometry path)
	{
		this.delegate.drawPath(transform, path);
	}

    @Override
	public AffineTransform getTransform()
	{
		return this.delegate.getTransform();
	}

    @Override
	public void setTransform(final AffineTransform value)
	{
		this.delegate.setTransform(value);
	}

    @Override
	public void applyTransform(final AffineTransform value)
	{
		this.delegate.applyTransform(value);
	}

    @Override
	public void translate(final double x, final double y)
	{
		this.delegate.translate(x, y);
	}

    @Override
	public void rotate(final double theta)
	{
		this.delegate.rotate(theta);
	}

    @Override
	public void scale(final double x, final double y)
	{
		this.delegate.scale(x, y);
	}

    @Override
	public void shear(final double x, final double y)
	{
		this.delegate.shear(x, y);
	}

    @Override
	public void clip(final Shape region)
	{
		this.delegate.clip(region);
	}

    @Override
	public void setClip(final Shape region)
	{
		this.delegate.setClip(region);
	}

    @Override
	public void applyClip(final Shape region)
	{
		this.delegate.applyClip(region);
	}

    @Override
	public void drawString(final String text, final float x, final float y)
	{
		// The width comes from the current font's metrics, so a font must be set; no glyph path is
		// passed.
		drawString(text, x, y, this.getFont().getMetrics().getWidth(text), null);
	}

    @Override
	void drawString(final String text, final float x, final float y,
			final float size, final PathData glyphsPath)
	{
		this.delegate.drawString(text, x, y, size, glyphsPath);
	}

    @Override
	void drawString(final String text, final float x, final float y,
			final float size, final PathData glyphsPath, final boolean isType3Font)
	{
		this.delegate.drawString(text, x, y, size, glyphsPath, isType3Font);
	}
    
    @Override
	long getDataLength()
	{
		// Returns the byte position counted by the tracking stream, or 0 if there is no stream.
		return this.pdfStream != null
				? this.pdfStream.getPosition()
						: 0;
	}
    
	/**
	 * Carries the page lists and options until StreamUtil.invoke calls writeContent with the
	 * target Stream.
	 */
	private static class ListSaveTask
	extends com.belvovio.signature.internal.c.a.pd.internal.stream4.TempFileSaver
	{
		private List<List<Page2>> pages;
		private PdfSaveOptions2 options;

		ListSaveTask(final List<List<Page2>> pages,
				final OutputStream stream, final PdfSaveOptions2 options)
		{
			super(stream);

			this.pages = pages;
			this.options = options;
		}

		@Override
		public void writeContent(final Stream stream)
		{
			PdfGraphics.saveLists(this.pages, stream, this.options);
		}
	}
	
	private static void saveLists(final List<List<Page2>> pages, final Stream stream,
			final PdfSaveOptions2 options)
	{
		// The first pass counts pages so that the array has exactly the right size; for example,
		// lists of 2 and 3 pages give nCount 5.
		int nCount = 0;
		for (List list : pages)
		{
			nCount += list.size();
		}

		// The second pass copies pages in list order, so pages from the first list fill indexes 0
		// and 1, and pages from the second list fill indexes 2 to 4.
		int i = 0;
		Page2[] pageList = new Page2[nCount];
		for (List<Page2> list : pages)
		{
			for (Page2 item : list)
			{
				pageList[i] = item;
				i++;
			}
		}

		// The writer options come from PdfSaveOptions2.toNativeOptions, and the flattened page
		// count is passed along with them.
		com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfDocument document =
				new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfDocument(
						stream, options.toNativeOptions(), nCount);
		// Both document option values are set before any page is rendered.
		document.getOptions().setBackgroundColor(LicenseHelper.getProductName());
		document.getOptions().setEncryption(DateHelper.getCurrent());

		com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PageContentVisitor renderer =
				new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PageContentVisitor(
						document);
		try
		{
			// Pages are rendered in flattened order; flush runs only after all pages have rendered
			// without error.
			for (Page2 page : pageList)
			{
				renderer.renderPage(page);
			}
			renderer.flush();
		}
		finally
		{
			// dispose runs whether rendering succeeds or throws.
			if (renderer != null)
			{
				renderer.dispose();
			}
		}
	}
	
	void writeFile(final String fileName)
	{
		// Writing to a named file is done entirely by the delegate and does not use pdfStream.
		this.delegate.writeFile(fileName);
	}
}
