/*
 * Runs one print job as a fixed sequence of hooks: printJob picks a purpose code, wraps it in a
 * JobState, lets the PreviewContext and then the controller start the job, loops over pages in
 * printPages, and ends the job on both sides once the page loop has started. Subclasses override
 * beginJob, beginPage, endPage, endJob and isPrintDirect; the base versions only open and drop the
 * printer handle. The printer field is shared state that beginJob sets and endJob clears.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.compat.runtime.imaging.internal.printerapi.PrinterHandle;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;

public abstract class BasePrintController
{
	PrinterHandle printer;

	protected BasePrintController()
	{
	}


	public boolean isPrintDirect()
	{
		return false;
	}

	private FrameEventArgs createPageInfo(PageSettings pageSettings)
	{
		// Create Page info
		IntRect bounds = pageSettings.getBoundsFor(this.printer);

		FrameEventArgs info = new FrameEventArgs(null,
				new IntRect(
						pageSettings.getMargins().getLeft(),
						pageSettings.getMargins().getTop(),
						bounds.getWidth() - (pageSettings.getMargins().getLeft() + pageSettings.getMargins().getRight()),
						bounds.getHeight() - (pageSettings.getMargins().getTop() + pageSettings.getMargins().getBottom())),
				bounds,
				pageSettings);
		return info;
	}

	public void endPage(PreviewContext context, FrameEventArgs pageInfo)
	{
	}

	public void endJob(PreviewContext context, JobState job)
	{
		this.printer = null;
	}

	public GraphicsCanvas beginPage(PreviewContext context, FrameEventArgs pageInfo)
	{
		return null;
	}

	public void beginJob(PreviewContext context, JobState job)
	{
		this.printer = context.getPrinter().createPrinterHandle(context.getPageSettings());
	}

	void printJob(PreviewContext context)
	{
		// Direct controllers get 1; otherwise the code is 0 when the printer reports reversed,
		// else 2.
		int purpose = this.isPrintDirect() ? 1 : context.getPrinter().getReversed() ? 0 : 2;

		// Create job state
		JobState job = new JobState(purpose);

		// Propagate job state
		context.beginJob(job);
		if (job.isCancelled())
		{
			context.endJob(job);
			return;
		}

		this.beginJob(context, job);

		if (job.isCancelled())
		{
			context.endJob(job);
			this.endJob(context, job);
			return;
		}

		// Starts as true so that if printPages throws, the finally block still marks the job
		// cancelled.
		boolean cancelled = true;
		try
		{
			cancelled = this.printPages(context);
		}
		finally
		{
			try
			{
				context.endJob(job);
				job.setCancelled(cancelled | job.isCancelled());
			}
			finally
			{
				this.endJob(context, job);
			}

		}
	}

	boolean printPages(PreviewContext context)
	{
		initialize pages = new initialize((PageSettings)context.getPageSettings().deepClone());

		FrameEventArgs info;
		do
		{
			// Request the next page
			context.nextPage(pages);

			if (pages.isFinished())
			{
				// printJob ORs this return value into the job's cancelled flag.
				return true;
			}

			// Create Page info
			info = createPageInfo(pages.getPageSettings());

			// Render page
			GraphicsCanvas graphics = this.beginPage(context, info);
			info.setDimension(graphics);

			try
			{
				context.beginPage(info);
				this.endPage(context, info);
			}
			finally
			{
				info.release();
			}


			if (info.isEnabled())
			{
				return true;
			}
		} while (info.isDirty());

		// Reached only when a page is neither enabled nor dirty; every other page either returns
		// true or requests another page.
		return false;
	}
}
