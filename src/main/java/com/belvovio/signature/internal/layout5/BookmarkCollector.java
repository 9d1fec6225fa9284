/*
 * Checks bookmark start and end nodes as they are visited, keyed by BookmarkInfo.keyOf, and
 * removes duplicate starts, ends without a matching start and starts left unclosed, reporting each
 * removal through the warning callback. A node met while the shape stack is non-empty goes into
 * pendingNodes instead of being registered at once. The caller brackets each shape with pushShape
 * and popShape and later calls processPending. processPending first removes unclosed starts and
 * then registers the deferred nodes in two passes, split by their flag. getNames exposes the keys
 * that ended up registered.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringCollection;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class BookmarkCollector
{
	/**
	 * A node deferred while a shape was open; isStart is true when the node lay inside the top
	 * shape's zzZj5() content and false when some shape was merely open, and it does not tell a
	 * start from an end.
	 */
	static final class PendingNode
	{
		Node node;

		boolean isStart;

		PendingNode(Node node, boolean isStart)
		{
			this.node = node;
			this.isStart = isStart;
		}
	}

	private ExtensionList<BookmarkInfo> bookmarks = new ExtensionList<>(false);

	private ArrayList<PendingNode> pendingNodes = new ArrayList<>();

	private Stack2<ShapeBase> shapeStack = new Stack2<>();

	private IWarningCallback warningCallback;

	private SaveContext options;

	BookmarkCollector(IWarningCallback warningCallback, SaveContext saveContext)
	{
		options = saveContext;
		this.warningCallback = warningCallback;
	}

	/**
	 * Returns 1 only when registerStart removed the node as a duplicate; a deferred node returns
	 * 0.
	 */
	final int addStart(BookmarkStart bookmarkStart, int index)
	{
		if (isInsideCurrentShape(bookmarkStart))
		{
			ListUtil.add(pendingNodes, new PendingNode(bookmarkStart, true));
			return 0;
		}
		if (isInShape())
		{
			ListUtil.add(pendingNodes, new PendingNode(bookmarkStart, false));
			return 0;
		}
		return registerStart(bookmarkStart, index);
	}

	/**
	 * Returns 1 only when registerEnd removed the node for lacking a matching open start; a
	 * deferred node returns 0.
	 */
	final int addEnd(BookmarkEnd bookmarkEnd, int index)
	{
		if (isInsideCurrentShape(bookmarkEnd))
		{
			ListUtil.add(pendingNodes, new PendingNode(bookmarkEnd, true));
			return 0;
		}
		if (isInShape())
		{
			ListUtil.add(pendingNodes, new PendingNode(bookmarkEnd, false));
			return 0;
		}
		return registerEnd(bookmarkEnd, index);
	}

	final void pushShape(ShapeBase shape)
	{
		shapeStack.push(shape);
	}

	final void popShape()
	{
		shapeStack.pop();
	}

	/**
	 * Unclosed starts are removed before any deferred node is registered, and every deferred node
	 * is registered with index 1, so it can match only entries recorded with index 1.
	 */
	final void processPending()
	{
		reportUnclosed();
		// A new map built from the current one: the first pass writes into the current map, and
		// then this new map becomes the live one that second-pass nodes are checked against.
		ExtensionList<BookmarkInfo> extensionList = new ExtensionList<>(bookmarks, false);
		for (PendingNode pendingNode : pendingNodes)
		{
			if (!pendingNode.isStart)
			{
				continue;
			}
			// node type 9 is a BookmarkStart
			if (pendingNode.node.getNodeType() == 9)
			{
				registerStart((BookmarkStart)(pendingNode.node), 1);
			}
			else
			{
				registerEnd((BookmarkEnd)(pendingNode.node), 1);
			}
		}
		bookmarks = extensionList;
		for (PendingNode pendingNode1 : pendingNodes)
		{
			if (pendingNode1.isStart)
			{
				continue;
			}
			if (pendingNode1.node.getNodeType() == 9)
			{
				registerStart((BookmarkStart)(pendingNode1.node), 1);
			}
			else
			{
				registerEnd((BookmarkEnd)(pendingNode1.node), 1);
			}
		}
	}

	/**
	 * A 45-character name under a save format other than 40 or 73 counts as too long, and the
	 * caller keeps its first 40 characters.
	 */
	private boolean isNameTooLong(String name)
	{
		if (options.saveOptions.getSaveFormat() != 40 && options.saveOptions.getSaveFormat() != 73 && name.length() > 40)
		{
			return true;
		}
		return false;
	}

	private int registerStart(BookmarkStart bookmarkStart, int index)
	{
		if (isNameTooLong(bookmarkStart.getName()))
		{
			IWarningCallback warningCallback = this.warningCallback;
			Object[] args = new Object[0];
			SkiaUtils.warn(warningCallback, 0, "Bookmark name exceeded maximum allowed length was truncated.", args);
			// Truncation happens before keying, so two long names sharing their first 40
			// characters collide and the later one is removed as a duplicate.
			bookmarkStart.zzWPm(bookmarkStart.getName().substring(0, 40));
		}
		BookmarkInfo bookmarkInfo = bookmarks.get(BookmarkInfo.keyOf(bookmarkStart));
		if (bookmarkInfo == null)
		{
			bookmarks.put(BookmarkInfo.keyOf(bookmarkStart), new BookmarkInfo(bookmarkStart, null, index));
		}
		else
		{
			// The later start with an existing key is detached and reported, and the first
			// registration stays in the map.
			bookmarkStart.remove();
			warn(1, StringUtil.format("Bookmark with duplicated name '{0}' was removed.", bookmarkStart.getName()));
			return 1;
		}
		return 0;
	}

	private int registerEnd(BookmarkEnd bookmarkEnd, int index)
	{
		if (isNameTooLong(bookmarkEnd.getName()))
		{
			warn(1, "Bookmark name exceeded maximum allowed length was truncated.");
			bookmarkEnd.zzWPm(bookmarkEnd.getName().substring(0, 40));
		}
		BookmarkInfo bookmarkInfo = bookmarks.get(BookmarkInfo.keyOf(bookmarkEnd));
		// The end is attached to the entry only when isMatchingEnd accepts it; otherwise it is
		// detached and reported.
		if (isMatchingEnd(bookmarkInfo, bookmarkEnd, index))
		{
			bookmarkInfo.setEnd(bookmarkEnd);
		}
		else
		{
			bookmarkEnd.remove();
			warn(1, StringUtil.format("Bookmark '{0}' without corresponding BookmarkStart was removed.", bookmarkEnd.getName()));
			return 1;
		}
		return 0;
	}

	private void reportUnclosed()
	{
		for (BookmarkInfo bookmarkInfo : bookmarks.values())
		{
			if (bookmarkInfo.isStartAttached())
			{
				warn(1, StringUtil.format("Bookmark '{0}' without corresponding BookmarkEnd was removed.", bookmarkInfo.getBookmarkStart().getName()));
				bookmarkInfo.getBookmarkStart().remove();
			}
		}
	}

	/**
	 * Accepts an end only for an existing entry whose isStartAttached() holds and whose stored
	 * index equals this index. For index 4, start and end must also share a Comment ancestor, so a
	 * start in one comment with its end in another is rejected.
	 */
	private static boolean isMatchingEnd(BookmarkInfo bookmarkInfo, BookmarkEnd bookmarkEnd, int index)
	{
		if (bookmarkInfo == null || !bookmarkInfo.isStartAttached())
		{
			return false;
		}
		if (bookmarkInfo.getIndex() != index)
		{
			return false;
		}
		if (index == 4)
		{
			// both ends must lie in the same comment (node type 19)
			Comment comment = (Comment)bookmarkEnd.getAncestor(19);
			Comment comment2 = (Comment)bookmarkInfo.getBookmarkStart().getAncestor(19);
			if (!ObjectUtil.sameComment(comment2, comment))
			{
				return false;
			}
		}
		return true;
	}

	private boolean isInShape()
	{
		if (shapeStack.size() <= 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * Only the top shape of the stack is consulted; its zzZj5() must be non-null and the node's
	 * zzYsF check against it must pass.
	 */
	private boolean isInsideCurrentShape(Node node)
	{
		if (isInShape())
		{
			ShapeBase shapeBase = shapeStack.peek();
			if (shapeBase.zzZj5() != null && node.zzYsF(shapeBase.zzZj5()))
			{
				return true;
			}
			return false;
		}
		return false;
	}

	final StringCollection<String> getNames()
	{
		return new StringSet<>(bookmarks.keys());
	}

	private void warn(int importance, String message)
	{
		if (warningCallback != null)
		{
			warningCallback.warning(new WarningInfo(1, 17, message));
		}
	}
}
