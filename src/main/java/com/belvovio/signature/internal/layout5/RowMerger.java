/*
 * Merges a revised table row into an original row. When both rows have the same cell count, cells
 * are paired by position; each pair is compared, then merged over a range widened to neighbouring
 * SdtNode and BookmarkRef siblings. Otherwise a cursor over both rows runs computeDiff, whose
 * callbacks advance two indexes and collect added and removed cells from marker characters. Added
 * cells are then imported into the original row, removed ones are marked deleted, and the
 * remaining pairs are merged one by one. Every merge call runs between
 * SpecialCharEscaper.enterScope and exitScope.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class RowMerger extends ContentCursor
{
	private ComparisonSettings context;
	/**
	 * Filled by the character callbacks during computeDiff and consumed right after it in
	 * applyCellChanges.
	 */
	private ArrayList<Cell> addedCells = new ArrayList<Cell>();
	private ArrayList<Cell> removedCells = new ArrayList<Cell>();

	 static void mergeRows(Row original, Row revised, ComparisonSettings context) throws Exception
	{
		if (original.getCells().getCount() == revised.getCells().getCount())
		{
			for (int i = 0; i < original.getCells().getCount(); i++)
			{
				Cell fromCell = original.getCells().get(i);
				Cell toCell = revised.getCells().get(i);
				ParagraphMerger.compare(fromCell, toCell, context);

				// The range starts at the first of any directly preceding SdtNode siblings and
				// ends at the last of any directly following BookmarkRef siblings.
				ActionContext source = new ActionContext(RowMerger.findStartSibling(fromCell), RowMerger.findEndSibling(fromCell));
				ActionContext dest = new ActionContext(RowMerger.findStartSibling(toCell), RowMerger.findEndSibling(toCell));

				SpecialCharEscaper.enterScope();
				NodeRangeMerger.mergeSources(source, dest, context);
				SpecialCharEscaper.exitScope();
			}
		}
		else
		{
			RowMerger wrapper = new RowMerger(original, revised, context);
			wrapper.applyCellChanges(original, revised, context);
		}
	}

	private RowMerger(Row originalRow, Row revisedRow, ComparisonSettings context) throws Exception
	{
		super(new DocumentComparer2(originalRow, context), new DocumentComparer2(revisedRow, context), context);
		this.context = context;
	}

	private void applyCellChanges(Row originalRow, Row revisedRow, ComparisonSettings context) throws Exception
	{
		boolean warned = SpecialCharEscaper.warned;

		computeDiff();

		for (Cell added : this.addedCells)
		{
			Cell clone = (Cell) MergeUtil.importNode(added, this.context, true);
			Cell insertPosition;
			// If the original row has a cell at the added cell's index and that cell's parent is
			// not node type 6, the clone goes before the ancestor that sits directly under a
			// type-6 node. Otherwise it is inserted into the cell collection at that index.
			if ((insertPosition = originalRow.getCells().get(added.zzX2t())) != null && insertPosition.getParentNode().getNodeType() != 6)
			{
				Node parent = insertPosition;
				while (parent.getParentNode().getNodeType() != 6)
					parent = parent.getParentNode();

				originalRow.insertBefore(clone, parent);
			}
			else
			{
				originalRow.getCells().insert(added.zzX2t(), clone);
			}
		}

		// Removed cells stay in the row as deletions; the loop below depends on this to skip them.
		for (Cell removed : this.removedCells)
		{
			MergeUtil.markDeleted((Node) removed, this.context);
		}

		int originalIndex = 0;
		int revisedIndex = 0;

		// A deleted original cell advances only the original index, because the revised row has no
		// counterpart for it. An inserted one advances both, because the revised row holds that
		// cell too. Example: original [A, X deleted, B] with revised [A, B] pairs A with A, skips
		// X, then pairs B with B.
		while (originalIndex < originalRow.getCells().getCount() || revisedIndex < revisedRow.getCells().getCount())
		{
			Cell fromCell = originalRow.getCells().get(originalIndex);
			Cell toCell = revisedRow.getCells().get(revisedIndex);

			if (fromCell.zzWUB().isDeleteRevision())
			{
				originalIndex++;

				continue;
			}
			else if (fromCell.zzWUB().isInsertRevision())
			{
				originalIndex++;
				revisedIndex++;

				continue;
			}

			ParagraphMerger.compare(fromCell, toCell, context);

			SpecialCharEscaper.enterScope();
			NodeRangeMerger.mergeCells(fromCell, toCell, context);
			SpecialCharEscaper.exitScope();

			originalIndex++;
			revisedIndex++;
		}
	}

	/**
	 * The paragraph-level callbacks only move the indexes by the reported counts; cells are
	 * collected only by the character callbacks.
	 */
	@Override
	protected final int onInserted(int paragraphsAdded)
	{
		this.setRevisedIndex(this.getRevisedIndex() + paragraphsAdded);
		return 0;
	}

	@Override
	protected final void onDeleted(int paragraphsRemoved)
	{
		this.setOriginalIndex(this.getOriginalIndex() + paragraphsRemoved);
	}

	@Override
	protected final void onEqual(int difference)
	{
		this.setOriginalIndex(this.getOriginalIndex() + difference);
		this.setRevisedIndex(this.getRevisedIndex() + difference);
	}

	@Override
	protected final int onInsertedChar(char c)
	{
		if (c == '\ue004')
		{
			// On this marker, the cell returned by zzKK of the current revised paragraph is
			// recorded as added.
			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.addedCells, (Object) ((Paragraph) this.getRevisedNode()).zzKK());
		}

		this.setRevisedIndex(this.getRevisedIndex() + 1);
		return 0;
	}

	@Override
	protected final void onDeletedChar(char c)
	{
		RevisableNode node = null;

		switch (c)
		{
			case '\ue004':
			{
				com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.removedCells, (Object) ((Paragraph) this.getOriginalNode()).zzKK());
				break;
			}
			// These markers mark the content of the current original SdtNode as deleted.
			case '\ue021':
			case '\ue023':
			{
				node = (RevisableNode) ((SdtNode) this.getOriginalNode()).getContentNode();
				MergeUtil.markContentDeleted(node, this.context);
				break;
			}
			case '\ue022':
			case '\ue024':
			{
				BookmarkRef bookmark = (BookmarkRef) this.getOriginalNode();

				// Finds the SdtNode stored in context.sdtNodesById under the bookmark's id. If
				// none is found nothing is marked, but the original index still advances below.
				SdtNode pseudo = this.context.sdtNodesById.containsKey(Integer.valueOf(bookmark.id)) ? this.context.sdtNodesById.get(Integer.valueOf(bookmark.id)) : null;
				if (pseudo != null)
				{
					node = (RevisableNode) pseudo.getContentNode();
					MergeUtil.markContentDeleted(node, this.context);
				}

				break;
			}
			default:
				break;
		}

		this.setOriginalIndex(this.getOriginalIndex() + 1);
	}

	@Override
	protected final void onEqualChar(char c)
	{
		this.setOriginalIndex(this.getOriginalIndex() + 1);
		this.setRevisedIndex(this.getRevisedIndex() + 1);
	}

	@Override
    protected final boolean compareCharacters()
	{
		return false;
	}

	private static Node findStartSibling(Node node)
	{
		Node current = node;

		while (current.getPreviousSibling() != null && current.getPreviousSibling() instanceof SdtNode)
		{
			current = current.getPreviousSibling();
		}

		return current;
	}

	private static Node findEndSibling(Node node)
	{
		Node current = node;

		while (current.getNextSibling() != null && current.getNextSibling() instanceof BookmarkRef)
		{
			current = current.getNextSibling();
		}

		return current;
	}
}
