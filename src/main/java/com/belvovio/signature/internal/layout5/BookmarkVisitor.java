/*
 * Abstract callbacks for bookmark start and end nodes, plus a hasBookmarks query.
 */
package com.belvovio.signature.internal.layout5;

abstract class BookmarkVisitor
{
	abstract void visitStart(BookmarkStart arg0)
		throws Exception;

	abstract void visitEnd(BookmarkEnd arg0)
		throws Exception;

	abstract boolean hasBookmarks();
}
