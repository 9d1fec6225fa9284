/*
 * Walks a node tree as a document visitor to find a bookmark start or end node by name. Each
 * static entry point builds a fresh finder, passes it to node.accept, and reads back the field the
 * callbacks filled. The callbacks steer the walk by returning STOP or CONTINUE. When an end is
 * sought after a given start, a counter weighs same-named starts seen up to that start against
 * same-named ends, so the walk stops at the end that balances them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class BookmarkFinder extends DocumentVisitor
{
	private String bookmarkName;
    private boolean findStart;

	private BookmarkStart startBookmark;
	private BookmarkEnd endBookmark;
	/**
	 * The start the end search must pass before it may stop; it is cleared when the walk reaches
	 * that node, and later same-named starts no longer raise the counter.
	 */
	private BookmarkStart openStart;
	private int nestingDepth;

	private BookmarkFinder(String bookmarkName, boolean findStart)
	{
		this.bookmarkName = bookmarkName;
		this.findStart = findStart;
		this.openStart = null;
	}

	/**
	 * Finds the first bookmark start node with the same name as the specified bookmark.
	 *
	 */
	static BookmarkStart findStartBookmark(Node node, String bookmarkName) throws Exception
	{
		BookmarkFinder finder = new BookmarkFinder(bookmarkName, true);
		node.accept(finder);
		return finder.startBookmark;
	}

	/**
	 * Finds the first bookmark end node with the same name as the specified bookmark.
	 *
	 */
	static BookmarkEnd findEndBookmark(Node node, String bookmarkName) throws Exception
	{
		return findEndBookmarkFrom(node, bookmarkName, null);
	}

	/**
	 * With openStart null the counter drops to -1 at the first same-named end, so the walk stops
	 * there; requireEndBookmark treats a null result as not found.
	 */
	private static BookmarkEnd findEndBookmarkFrom(Node node, String bookmarkName, BookmarkStart openStart) throws Exception
	{
		if (node == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: node");

		BookmarkFinder finder = new BookmarkFinder(bookmarkName, false);
		finder.openStart = openStart;
		node.accept(finder);
		return finder.endBookmark;
	}

	static BookmarkEnd requireEndBookmark(Node node, String bookmarkName, BookmarkStart start) throws Exception
	{
		BookmarkEnd end;
		if ((end = findEndBookmarkFrom(node, bookmarkName, start)) == null)
			throw new IllegalStateException(StringUtil.format("Cannot find bookmark '{0}' in the document.", bookmarkName));
		return end;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public final int visitBookmarkStart(BookmarkStart bookmarkStart)
	{
		if (findStart && StringUtil2.areEqual(bookmarkName, bookmarkStart.getName()))
		{
			this.startBookmark = bookmarkStart;
			return VisitorAction.STOP; // FoundStart
		}
		if (!findStart)
		{
			if (StringUtil2.areEqual(bookmarkName, bookmarkStart.getName()) && openStart != null)
				nestingDepth++;
			if (ObjectUtil.areEqual(this.openStart, bookmarkStart))
			{
				this.openStart = null;
			}
		}

		return VisitorAction.CONTINUE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public final int visitBookmarkEnd(BookmarkEnd bookmarkEnd)
	{
		if (!findStart && StringUtil2.areEqual(bookmarkName, bookmarkEnd.getName()))
		{
			this.endBookmark = bookmarkEnd;
			// endBookmark is overwritten at every same-named end, so the result is the end where
			// the walk stopped, or the last one seen if it never stopped. Example: start a, given
			// start a, end a, end a gives counts 1, 2, then 1 (continue), then 0 (stop at the
			// second end).
			nestingDepth--;
			if (this.openStart != null)
			{
				return VisitorAction.CONTINUE; // Continue
			}
			else
			{
				if (nestingDepth > 0)
					return VisitorAction.CONTINUE;
				else
					return VisitorAction.STOP; // FoundEnd
			}
		}

		return VisitorAction.CONTINUE;
	}
}
