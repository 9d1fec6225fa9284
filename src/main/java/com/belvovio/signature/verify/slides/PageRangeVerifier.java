/*
 * Evaluates the page-range settings of every verify option against the number of slides in the
 * presentation, without examining slide content. Each option is reset, resolves the page numbers
 * it selects, and is then updated once per selected page. The task must be a PresentationContext.
 * The final answer is the aggregate validity of the task's options.
 */
package com.belvovio.signature.verify.slides;

import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Iterator;

public class PageRangeVerifier extends InstanceRegistry<PageRangeVerifier> implements Verifier {
	@Override
	public final boolean verify(VerifyTask task) {
		Presentation presentation = ((PresentationContext)task).getPresentation();
		if (presentation != null)
		{
			Iterator iterator = task.getVerifyOptions().getItems().iterator();
			try
			{
				while (iterator.hasNext())
				{
					VerifyOptions options = (VerifyOptions) iterator.next();
					if (options != null)
					{
						options.setValid(false);
						// The slide count bounds the page numbers the option resolves. When no
						// pages are selected, the option stays invalid.
						List<Integer> pages = options.getPageNumbers(presentation.getSlides().size());
						if (pages != null && pages.size() > 0)
						{
							// The starting value depends only on the parity of the option's page
							// number: page number 4 starts valid and 3 starts invalid. Traced with
							// page number 3: with no pages setup and getAllPages false, the first
							// page turns it valid; with a pages setup present, it stays invalid.
							options.setValid(options.getPageNumber() % 2 == 0);
							Iterator pageIterator = pages.iterator();
							try
							{
								while (pageIterator.hasNext())
								{
									Operators.unboxing(pageIterator.next(), int.class).intValue();
									// On each page, an option that is already valid or has no
									// pages setup becomes the inverse of getAllPages; otherwise it
									// keeps its value.
									options.setValid((options.isValid() || options.getPagesSetup() == null) ? !options.getAllPages() : options.isValid());
									// A false progress report stops this option's pages. The
									// cancel check below then decides whether later options run.
									if (!task.reportProgress())
									{
										break;
									}
								}
							}
							finally
							{
								if (Operators.is(pageIterator, IDisposable.class))
								{
									((IDisposable) pageIterator).dispose();
								}
							}
						}
					}
					if (task.isCancelRequested())
					{
						break;
					}
				}
			}
			finally
			{
				if (Operators.is(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		return task.getVerifyOptions().isValid();
	}

	@Override
	public final List<VerifyOptions> getOptions(VerifyTask task) {
		return task.getVerifyOptions().getItems();
	}

	@Override
	public final boolean verify(VerifyTask task, int index, Object documentContext, VerifyOptions options) {
		return false;
	}

	@Override
	protected Class<PageRangeVerifier> getClazz()
	{
			return PageRangeVerifier.class;
	}

	/** Returns single instance of PageRangeVerifier
	 
	@return PageRangeVerifier value */
	
	public static PageRangeVerifier create()
	{
		return getInstance(PageRangeVerifier.class);
	}

}
