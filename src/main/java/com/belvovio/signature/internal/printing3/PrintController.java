/*
 * Renders each page into a white in-memory bitmap sized from the page settings and printer
 * resolution, keeps a Verification for every page it starts, and hands those out through getPages.
 * It reports itself as direct, so the base job loop uses purpose 1, and it rejects an invalid
 * printer after the base beginJob has opened the handle. The graphics field links beginPage to
 * endPage, so endPage must follow a beginPage on the same controller.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.compat.runtime.imaging.internal.Exceptions.Drawing.Printing.InvalidPrinterException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.PaintSource;

public class PrintController extends BasePrintController
{
	private boolean previewMode;

	private final ObjectList pages = new ObjectList();

	private GraphicsCanvas graphics;


	@Override
	public boolean isPrintDirect()
	{
		return true;
	}

	@Override
	public void beginJob(PreviewContext context, JobState job)
	{
		super.beginJob(context, job);

		// Validate printer
		if (!context.getPrinter().isValidPrinter())
		{
			// The handle from super.beginJob is already open when this throws; printJob calls
			// beginJob outside its try block, so endJob does not run on this path.
			throw new InvalidPrinterException(context.getPrinter());
		}
	}

	@Override
	public GraphicsCanvas beginPage(PreviewContext context, FrameEventArgs frame)
	{
		super.beginPage(context, frame);

		// Replaces the handle opened in beginJob with one built from this frame's page settings.
		this.printer = context.getPrinter().createPrinterHandle(frame.getHandler());

		Dimensions pageSize = frame.getSecondBuffer().getFrameDimensions();

		// Sizes stay in hundredths of an inch until multiplied by the resolution. A width of 850
		// less margins of 100 + 100 leaves 650; at an xRes of 300 that is a 1950-pixel extent.
		int cols = pageSize.getWidth() - (frame.getHandler().getMargins().getLeft() + frame.getHandler().getMargins().getRight());
		int rows = pageSize.getHeight() - (frame.getHandler().getMargins().getBottom() + frame.getHandler().getMargins().getTop());

		int xRes = frame.getHandler().getPrinterResolution().getX();
		int yRes = frame.getHandler().getPrinterResolution().getY();

		// Integer division truncates: 651 columns at 150 dpi gives 976, not 976.5.
		Dimensions size = new Dimensions(cols * xRes / 100, rows * yRes / 100);

		Bitmap2 bitmap;

		if (frame.getHandler().isLandscape())
		{
			bitmap = new Bitmap2(size.getWidth(), size.getHeight());
		}
		else
		{
			bitmap = new Bitmap2(size.getWidth(), size.getHeight());
		}

		Verification verification = new Verification(bitmap, pageSize);
		// Pages are only added in this class, so the list grows across jobs run on the same
		// controller.
		this.pages.add(verification);
		graphics = GraphicsCanvas.create(bitmap);

		// Fill with white
		graphics.fillBounds(new PaintSource(Color2.getWhite().toValue()), new IntRect(new IntPoint(0, 0), new Dimensions(bitmap.getWidth(), bitmap.getHeight())));

		// Set margins
		if (context.hasMargins())
		{
			// The origin shifts by the margins only when the context reports margins.
			graphics.setLocation(context.getPageSettings().getMargins().getLeft(), context.getPageSettings().getMargins().getTop());
		}

		if (this.getPreviewMode())
		{
			graphics.setCompositeRule(4);
			graphics.setRenderQuality(4);
		}

		return graphics;
	}

	@Override
	public void endPage(PreviewContext context, FrameEventArgs frame)
	{
		// Calling this without a preceding beginPage throws on the null canvas.
		graphics.dispose();
		graphics = null;
		super.endPage(context, frame);
	}

	@Override
	public void endJob(PreviewContext context, JobState job)
	{
		super.endJob(context, job);
	}

	public boolean getPreviewMode()
	{
		return this.previewMode;
	}

	public void setPreviewMode(boolean value)
	{
		this.previewMode = value;
	}

	public Verification[] getPages()
	{
		// Returns a fresh array, so callers cannot change the controller's list through it.
		Verification[] array = new Verification[this.pages.size()];
		this.pages.copyTo(BaseArray.wrapArray((Object) array));
		return array;
	}

}
