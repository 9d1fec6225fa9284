/*
 * Base for paged documents: the constructor creates an empty page list for subclass constructors
 * to fill, and release() releases each page, then empties the list.
 */
package com.belvovio.signature.domain.page;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;

public abstract class AbstractPagedDocument implements PagedDocument
{
	private List<DocumentPage> pages;

	@Override
	public final List<DocumentPage> getPages()
	{
		return pages;
	}

	final void setPages(List<DocumentPage> value)
	{
		pages = value;
	}

	private Object metadata;

	public final void setPagesCount(int value)
	{
		pagesCount = value;
	}
	private int pagesCount;

	public AbstractPagedDocument()
	{
		// evaluated before the subclass has set up its native document
		metadata = getNativeDocument();
		// The page list is not yet assigned here, so the count starts at 0 until a subclass calls
		// setPagesCount.
		pagesCount = getPages() != null ? getPages().size() : 0;
		setPages(new List<DocumentPage>());
	}
	public abstract Object getNativeDocument();


	@Override
	public void release()
	{
		for (DocumentPage page : getPages())
		{
			page.release();
		}
		getPages().clear();
	}
}
