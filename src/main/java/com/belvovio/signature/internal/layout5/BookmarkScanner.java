package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/// <summary>
/// Scans the nodes of the field result and collects all bookmark start/end nodes
/// together with their position relative to the field content.
/// The scan always runs in the constructor.
/// </summary>
final class BookmarkScanner
{
	private Field field;
	private ArrayList<BookmarkEntry> entries = new ArrayList<BookmarkEntry>();
	/**
	 * Stays true until the first non-bookmark node of the scanned range is seen.
	 */
	private boolean beforeSeparator = true;

	BookmarkScanner(Field field)
	{
		this.field = field;

		scan();
	}

	private void scan()
	{
		// Without a separator nothing is scanned, entries stays empty and relocate moves nothing.
		if (!field.hasSeparator())
			return;

		NodeIterator2 it = new NodeIterator2(field.getFieldRange(1));
		while (it.seekNext(true, true))
		{
			// Bookmark nodes are ignored by both position handlers and only collected with
			// position 0; the next non-bookmark node then assigns 1 (first content node) or 2
			// (later content nodes) to all pending entries.
			onSeparatorNode(it.getCurrentNode());
			onEndNode(it.getCurrentNode());

			collect(it.getCurrentNode());
		}
		// Bookmarks that follow the last content node.
		setPositions(3);

		// Must run after all positions are set, because it only compares entries in position 2.
		removeDuplicates();
	}

	/// <summary>
	/// Moves entries after the field separator or before the field end depending on their position.
	/// Entries whose bookmark name occurs more than once are left in place.
	/// </summary>
	final void relocate()
	{
		// Names whose start and end both lie in the range are returned here, so such bookmarks are
		// never moved.
		StringSet<String> duplicates = findDuplicateNames();

		int i = 0; for (int ilim = entries.size(); i < ilim; i++)
		{
			BookmarkEntry entry = entries.get(i);
			if (!duplicates.contains(entry.getBookmarkName()) && (
				entry.getPosition() == 2 ||
				entry.getPosition() == 3))
			{
				// Positions 2 and 3 both go before the field end; forward iteration keeps their
				// relative order.
				field.getEnd().getParentNode().insertBefore(entry.getNode(), field.getEnd());
			}
		}

		// Iterate in reverse so that inserting after the separator keeps the original order.
		for (i = entries.size() - 1; i >= 0; i--)
		{
			BookmarkEntry entry = entries.get(i);
			if (!duplicates.contains(entry.getBookmarkName()) && (
				entry.getPosition() == 1))
			{
				field.getSeparator().getParentNode().insertAfter(entry.getNode(), field.getSeparator());
			}
		}
	}

	private void collect(Node node)
	{
		if (!MergeUtil.isBookmark(node))
			return;

		// Do not relocate _GoBack bookmark.
		NamedItem3 bookmark = (NamedItem3)node;
		if ("_GoBack".equals(bookmark.getName()))
			return;

		entries.add(new BookmarkEntry(node));
	}

	private void onSeparatorNode(Node node)
	{
		if (!beforeSeparator)
			return;

		if (MergeUtil.isBookmarkNodeType(node.getNodeType()))
			return;

		beforeSeparator = false;
		setPositions(1);
	}

	private void onEndNode(Node node)
	{
		if (beforeSeparator)
			return;

		if (MergeUtil.isBookmarkNodeType(node.getNodeType()))
			return;

		setPositions(2);
	}

	/// <summary>
	/// Assigns the supplied position to all entries that have no position yet.
	/// </summary>
	private void setPositions(int position)
	{
		for (BookmarkEntry entry : entries)
		{
			if (entry.getPosition() == 0)
				entry.setPosition(position);
		}
	}

	/// <summary>
	/// Removes pairs of entries with the same bookmark name, going from the end
	/// to the beginning.
	/// </summary>
	private void removeDuplicates()
	{
		ArrayList<BookmarkEntry> encountered = new ArrayList<BookmarkEntry>();

		// Names match ignoring case. A matched pair leaves both lists, so a third same-named entry
		// starts a new pair: with A, a, A the last two are dropped and the first A is kept.
		for (int i = entries.size() - 1; i >= 0; i--)
		{
			BookmarkEntry entry = entries.get(i);
			if (entry.getPosition() != 2)
				continue;

			BookmarkEntry prevEntry = findByName(entry.getBookmarkName(), encountered);
			if (prevEntry == null)
			{
				ListUtil.addItem(encountered, entry);
			}
			else
			{
				// This entry is a duplicate of the #prevEntry, remove both entries.
				encountered.remove(prevEntry);
				entries.remove(prevEntry);
				entries.remove(entry);
			}
		}
	}

	private StringSet<String> findDuplicateNames()
	{
		// Start and end nodes are collected together, so one bookmark wholly inside the range
		// contributes its name twice.
		ArrayList<Node> bookmarks = NodeTypeCollector.collectNodes(field.getFieldRange(1), NodeType.BOOKMARK_START, NodeType.BOOKMARK_END);

		StringSet<String> encountered = new StringSet<String>();
		StringSet<String> duplicates = new StringSet<String>();

		for (Node node : bookmarks)
		{
			String name = ((NamedItem3)node).getName();
			String nameLCase = StringUtil.toLower(name);

			// Each occurrence toggles the lower-cased name; the second occurrence records the
			// name, and a third starts counting again.
			if (encountered.contains(nameLCase))
			{
				encountered.remove(nameLCase);
				duplicates.add(name);
			}
			else
				encountered.add(nameLCase);
		}

		return duplicates;
	}

	private static BookmarkEntry findByName(String name,
											Iterable<BookmarkEntry> entries)
	{
		// Returns the first entry whose name matches ignoring case, or null.
		for (BookmarkEntry entry : entries)
		{
			if (StringUtil.equalsIgnoreCase(entry.getBookmarkName(), name))
				return entry;
		}

		return null;
	}


	static final class BookmarkEntry
	{
		private Node node;
		private String bookmarkName;
		// 0 - not assigned yet, 1 - before the first content node,
		// 2 - between content nodes, 3 - after the last content node.
		private int position;

		BookmarkEntry(Node node)
		{
			this.node = node;
			this.position = 0;
			// The name is read once here; later renaming of the node is not seen.
			this.bookmarkName = ((NamedItem3)node).getName();
		}

		final Node getNode()
		{
			return node;
		}

		final String getBookmarkName()
		{
			return bookmarkName;
		}

		final int getPosition()
		{
			return position;
		}

		final void setPosition(int value)
		{
			position = value;
		}
	}
}
