/*
 * Maps bookmark names to their start and end nodes so that a Bookmark can be looked up by name.
 * The index is built on the first get by visiting the whole document. After that scan the
 * collector registers itself as a node-changing callback, so inserts and removals under
 * non-transient parents keep the entries current. clear detaches the callback and drops the index,
 * and the next get rebuilds it from scratch.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

final class BookmarkCollector2 implements INodeChangingCallback {
	private Document document;
	/**
	 * Null until ensureIndexed runs and again after clear; while it is non-null the callback is
	 * attached.
	 */
	private ExtensionList<BookmarkPair> bookmarks;

	BookmarkCollector2(Document document) {
		this.document = document;
	}

	private void ensureIndexed() throws Exception {
		if (bookmarks != null) {
			return;
		}

		bookmarks = new ExtensionList<BookmarkPair>(false);
		BookmarkVisitor visitor = new BookmarkVisitor(this);
		document.accept(visitor);
		// From here on, inserts and removals update the index incrementally instead of triggering
		// a rescan.
		document.addNodeChangingCallback(this);
	}

	final void clear() {
		if (bookmarks == null) {
			return;
		}

		document.removeNodeChangingCallback(this);
		bookmarks = null;
	}

	@Override
	public final void nodeInserting(NodeChangingArgs args) {
	}

	@Override
	public final void nodeInserted(NodeChangingArgs args) {
		if (args.getNewParent().isTransient()) {
			return;
		}

		indexNode(args.getNode(), true);
	}

	@Override
	public final void nodeRemoving(NodeChangingArgs args) {
	}

	@Override
	public final void nodeRemoved(NodeChangingArgs args) {
		if (args.getOldParent().isTransient()) {
			return;
		}

		indexNode(args.getNode(), false);
	}

	/**
	 * Recurses through composites so that inserting or removing a subtree updates every bookmark
	 * inside it. On removal the matching half is set to null, which keeps the entry but makes get
	 * return null for that name.
	 */
	private void indexNode(Node node, boolean inserted) {
		if (node.isComposite()) {
			CompositeNode composite = (CompositeNode) node;
			for (Node child = composite.getFirstChild(); child != null; child = child.getNextSibling()) {
				indexNode(child, inserted);
			}
		} else if (node.getNodeType() == 9) {
			BookmarkStart start = (BookmarkStart) node;
			// The conditional expression has type BookmarkStart, so the BookmarkStart overload of
			// register is chosen even when null is passed.
			register(start.getName(), inserted ? start : null);
		} else if (node.getNodeType() == 10) {
			BookmarkEnd end = (BookmarkEnd) node;
			register(end.getName(), inserted ? end : null);
		}
	}

	private void register(String name, BookmarkStart start) {
		getOrCreate(name, true).setStart(start);
	}

	private void register(String name, BookmarkEnd end) {
		getOrCreate(name, true).setEnd(end);
	}

	private BookmarkPair getOrCreate(String name, boolean create) {
		BookmarkPair pair;
		// With create false, a missing name yields null. When two nodes share a name, the last
		// start or end registered replaces the earlier one.
		if ((pair = bookmarks.get(name)) == null && create) {
			pair = new BookmarkPair();
			bookmarks.set(name, pair);
		}

		return pair;
	}

	final Bookmark get(String name) throws Exception {
		this.ensureIndexed();
		BookmarkPair pair;
		return (pair = getOrCreate(name, false)) != null ? pair.getBookmark() : null;
	}

	static final class BookmarkPair {
		private BookmarkStart start;
		private BookmarkEnd end;

		final void setStart(BookmarkStart start) {
			this.start = start;
		}

		final void setEnd(BookmarkEnd end) {
			this.end = end;
		}

		final Bookmark getBookmark() {
			// Both halves are required, so a bookmark whose end was removed returns null until a
			// matching end is inserted again.
			return this.start != null && this.end != null ? new Bookmark(this.start, this.end) : null;
		}
	}

	/**
	 * Used only by the full scan in ensureIndexed; it feeds every start and end into the same
	 * register methods that the incremental updates use.
	 */
	static final class BookmarkVisitor extends DocumentVisitor {
		private BookmarkCollector2 collector;

		BookmarkVisitor(BookmarkCollector2 collector) {
			this.collector = collector;
		}

		@Override
		public final int visitBookmarkStart(BookmarkStart bookmarkStart) {
			collector.register(bookmarkStart.getName(), bookmarkStart);
			return 0;
		}

		@Override
		public final int visitBookmarkEnd(BookmarkEnd bookmarkEnd) {
			collector.register(bookmarkEnd.getName(), bookmarkEnd);
			return 0;
		}
	}
}
