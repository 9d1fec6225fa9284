/*
 * Pairs comment range starts, ends and comment nodes by id while a document is walked, and does
 * the same for editable range starts and ends, removing duplicate and out-of-order markers as they
 * are visited. Each visit method returns 1 when it removed the node and 0 otherwise. After the
 * walk, finish() drops incomplete or misplaced ranges with warnings, rewrites reply parent indices
 * to the newly allocated ids and syncs ids. Comments whose ranges survive are passed to the
 * optional sink.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class CommentRangeTracker
{
	private DocumentBase document;
	private SaveContext commentSink;
	private IWarningCallback warningCallback;
	/**
	 * Keyed by the id found on the visited nodes; each entry also carries a fresh id allocated
	 * from the document.
	 */
	private DashPatternMap<CommentRangeEntry> commentRanges = new DashPatternMap<CommentRangeEntry>();
	/**
	 * Editable ranges are matched by id only while open, so a later start that reuses a closed id
	 * begins a new pair.
	 */
	private ArrayList<EditableRangePair> editableRanges = new ArrayList<EditableRangePair>();

	CommentRangeTracker(DocumentBase document, SaveContext commentSink, IWarningCallback callback)
	{
		this.document = document;
		this.commentSink = commentSink;

		// Prepared here, before any id is allocated from it.
		this.document.prepare();

		this.warningCallback = callback;
	}

	/**
	 * validateCommentRanges runs first so that only checked ranges reach the sink. Parent indices
	 * are then remapped through the same map, which is still keyed by the source ids.
	 */
	final void finish()
	{
		validateCommentRanges();
		assignParentIndices();
		validateEditableRanges();
	}

	/**
	 * The first comment seen for an id owns the range. A later one with the same id is given a
	 * newly allocated id and is not attached to that range. Always returns 0.
	 */
	final int registerComment(Comment node)
	{
		node.ensureMinimum();
		CommentRangeEntry range;
		if ((range = getOrCreateCommentRange(node.getId())).comment != null)
		{
			// a comment with this id is already registered, give this one a new id
			node.setIdInternal(document.allocateId());
		}
		else
			range.comment = node;

		return 0;
	}

	/**
	 * A second start for the same id is removed, so the first one wins.
	 */
	final int visitCommentRangeStart(CommentRangeStart node)
	{
		CommentRangeEntry range;
		if ((range = getOrCreateCommentRange(node.getId())).hasStart())
		{
			node.remove();
			return 1;
		}
		range.commentRangeStart = node;
		return 0;
	}

	/**
	 * An end is kept only if its range already has a start and no end. An end met before its
	 * start, or a second end, is removed.
	 */
	final int visitCommentRangeEnd(CommentRangeEnd node)
	{
		CommentRangeEntry range;
		if (!(range = getOrCreateCommentRange(node.getId())).hasEnd() && range.hasStart())
		{
			range.commentRangeEnd = node;
			return 0;
		}
		else
		{
			node.remove();
			return 1;
		}
	}

	/**
	 * Removes the start when an open pair with the same id already has one.
	 */
	final int visitEditableRangeStart(EditableRangeStart startNode)
	{
		EditableRangePair range;
		if ((range = getOrCreateEditableRange(startNode.getId())).hasStart())
		{
			startNode.remove();
			return 1;
		}
		else
		{
			range.startNode = startNode;
			return 0;
		}
	}

	/**
	 * If there is no open pair for this id, a new pair without a start is created, so the end is
	 * removed.
	 */
	final int visitEditableRangeEnd(EditableRangeEnd endNode)
	{
		EditableRangePair range;
		if (!(range = getOrCreateEditableRange(endNode.getId())).hasEnd() && range.hasStart())
		{
			range.endNode = endNode;
			return 0;
		}
		else
		{
			endNode.remove();
			return 1;
		}
	}

	/**
	 * Drops pairs that lack either half, with a warning, then syncs ids on every pair in the list.
	 */
	private void validateEditableRanges()
	{
		for (EditableRangePair pair : editableRanges)
		{
			if (pair.hasStart() && !pair.hasEnd())
			{
				warn("EditableRangeStart without corresponding EditableRangeEnd was removed.");
				pair.removeNodes();
			}

			if (!pair.hasStart() && pair.hasEnd())
			{
				warn("EditableRangeEnd without corresponding EditableRangeStart was removed.");
				pair.removeNodes();
			}

			pair.syncIds();
		}
	}

	/**
	 * Checks run in this order on each range: an unmatched start or end, a range without a
	 * comment, an empty range, and a start placed below its comment. Afterwards the comment goes
	 * to the sink if a sink was given and the entry still reports a comment, a start and an end.
	 */
	private void validateCommentRanges()
	{
		for (CommentRangeEntry range : commentRanges.getValues())
		{
			if (range.hasStart() && !range.hasEnd())
			{
				warn("CommentStart without corresponding CommentEnd was removed.");
				range.removeNodes();
			}

			if (!range.hasStart() && range.hasEnd())
			{
				warn("CommentEnd without corresponding CommentStart was removed.");
				range.removeNodes();
			}

			if (range.comment == null && range.hasStart() && range.hasEnd())
			{
				warn("CommentRange without corresponding Comment was removed.");
				range.removeNodes();
			}

			if (range.isEmpty())
			{
				warn("Empty comment range was removed.");
				range.removeNodes();
			}
			else if (range.comment != null && range.hasStart())
			{
				// Check if start of comment range is ordered after comment node (wrong).
				if (Node.isLocatedBelow(range.comment, range.commentRangeStart))
				{
					warn("Comment range was removed because located below its Comment node.");
					range.removeNodes();
				}
			}

			if (range.comment != null && commentSink != null && range.hasStart() && range.hasEnd())
				commentSink.addComment(range.comment);

			range.syncIds();
		}
	}

	/**
	 * Entries are created on the first sight of an id, so a start, an end or a comment seen first
	 * all share one entry. Each new entry takes a newly allocated document id.
	 */
	private CommentRangeEntry getOrCreateCommentRange(int commentId)
	{
		CommentRangeEntry range;
		if ((range = commentRanges.get(commentId)) == null)
		{
			range = new CommentRangeEntry();
			range.id = document.allocateId();
			commentRanges.set(commentId, range);
		}
		return range;
	}

	/**
	 * Linear search over open pairs only; a closed pair with the same id is never returned.
	 */
	private EditableRangePair getOrCreateEditableRange(int id)
	{
		EditableRangePair pair = null;
		for (EditableRangePair range : editableRanges)
		{
			if (range.hasStart() && range.startNode.getId() == id && !range.hasEnd())
			{
				pair = range;
				break;
			}
		}

		if (pair == null)
		{
			pair = new EditableRangePair();
			pair.id = document.allocateId();
			ListUtil.add(editableRanges, pair);
		}

		return pair;
	}

	/**
	 * Example: a reply whose parent index is 5, where the range for source id 5 received id 12,
	 * gets parent index 12. If no range exists for 5, it gets -1.
	 */
	private void assignParentIndices()
	{
		for (DashPatternMap.Enumerator x = commentRanges.getEnumerator(); x.moveNext(); )
		{
			CommentRangeEntry entry;
			if ((entry = (CommentRangeEntry) x.getValue()).comment != null)
			{
				// For a reply, the parent index is mapped to the id assigned to the parent's range;
				// otherwise -1 is set.
				int parentId = -1;
				if (entry.comment.getParentIndex() != -1)
				{
					int commentId = entry.comment.getParentIndex();

					// get CommentRangeEntry corresponding to CommentId
					CommentRangeEntry parentRange;
					parentId = (parentRange = commentRanges.get(commentId)) != null ? parentRange.id : -1;
				}
				entry.comment.setParentIndex(parentId);
			}
		}
	}

	/**
	 * Warnings are dropped when no callback was given.
	 */
	private void warn(String text)
	{
		if (warningCallback != null)
			warningCallback.warning(new WarningInfo(16777216, 0, text));
	}
}
