/*
 * Marks a paragraph in the main text story as a style separator. A forward scan finds the first
 * paragraph that is not yet marked, stopping at a cell end or a main-body section end, and sets
 * attributes 10 and 130 on it. A second scan then finds or creates the paragraph that follows it,
 * adds leading space runs when content lies between the two, and may move the builder.
 * canInsertSeparator must pass first; otherwise it warns and nothing changes. When a pass returns
 * the cursor's empty flag as true, a second pass runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.words.internal.StringExtensions;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class StyleSeparatorInserter
{
	private DocumentBuilder builder;
	
	/**
	 * applySeparator runs at most twice, the second time only when the first pass returns true.
	 */
	static void insertStyleSeparator(DocumentBuilder builder)
	{
		if (!canInsertSeparator(builder))
			return;
		StyleSeparatorInserter inserter = new StyleSeparatorInserter();
		inserter.builder = builder;
		boolean applied = inserter.applySeparator();
		if (applied)
			inserter.applySeparator();
	}
	
	private static boolean canInsertSeparator(DocumentBuilder builder)
	{
		Paragraph currentParagraph = builder.getCurrentParagraph();
		// A paragraph outside the main story, or one with an ancestor of node type 18, is rejected
		// with a warning through the document's callback.
		CompositeNode ancestor = currentParagraph.getAncestor(18);
		boolean inMainStory = currentParagraph.isInMainStory();
		if (!inMainStory || ancestor != null)
		{
			IWarningCallback warningCallback = builder.getDocument().getWarningCallback();
			Object[] args = new Object[] { };
			String message = "Insertion of style separator allowed in the main text story.";
			MergeUtil.warn(warningCallback, 0, message, args);
			return false;
		}
		return true;
	}
	
	private StyleSeparatorInserter()
	{
	}
	
	private boolean applySeparator()
	{
		ParagraphCursor cursor = findSeparatorTarget();
		Paragraph paragraph = cursor.getStartParagraph();
		Paragraph paragraph1 = cursor.getEndParagraph();
		if (paragraph != null && paragraph1 != null)
		{
			markSeparatorParagraph(paragraph);
			// A newly created end paragraph has no parent yet. It is inserted before the recorded
			// start node, or else after the recorded end node; if neither is set, it stays
			// detached.
			if (paragraph1.getParentNode() == null)
			{
				if (cursor.getStartNode() != null)
					cursor.getContainer().insertBefore(paragraph1, cursor.getStartNode());
				else if (cursor.getEndNode() != null)
					cursor.getContainer().insertAfter(paragraph1, cursor.getEndNode());
			}
			fixSeparatorRuns(cursor);
			return cursor.isEmpty();
		}
		return false;
	}
	
	private static void markSeparatorParagraph(Paragraph paragraph)
	{
		paragraph.getAttrs().set(10, AttrResolver.ENABLED);
		paragraph.getAttrs().set(130, AttrResolver.ENABLED);
	}
	
	/**
	 * starts and istarts are read before any run is added, so the later choice of move target
	 * reflects the paragraph's original first run. When content lies between the paragraphs and
	 * the end paragraph is not a main-body cell end, a space run is appended if there is no text,
	 * and another is prepended if the first run does not start with a space.
	 */
	private void fixSeparatorRuns(ParagraphCursor cursor)
	{
		Paragraph paragraph = cursor.getEndParagraph();
		Run run = paragraph.getFirstRun();
		boolean starts = run != null && StringUtil.hasText(run.getText());
		boolean istarts = starts && StringExtensions.startsWith(run.getText(), SPACE_TEXT, StringComparison.ORDINAL);
		if (!cursor.isEmpty() && (!paragraph.isEndOfCell() || !paragraph.isInMainBody()))
		{
			if (!starts)
				paragraph.appendChild(new Run(builder.getDocument(), SPACE_TEXT));
			if (!StringExtensions.startsWith(paragraph.getFirstRun().getText(), SPACE_TEXT, StringComparison.ORDINAL))
				paragraph.prependChild(new Run(builder.getDocument(), SPACE_TEXT));
		}
		// The builder moves only if it sits at the end of the start paragraph. With no original
		// text it moves to the paragraph; with a leading space and content it moves to the first
		// run; otherwise it moves to the second run.
		if (isSeparatorPosition(cursor.getStartParagraph()))
		{
			if (!starts)
				moveTo(paragraph);
			else if (istarts && !cursor.isEmpty())
				moveTo(paragraph.getFirstRun());
			else
				moveTo(paragraph.getRuns().get(1));
		}
	}
	
	/**
	 * True when the builder is at the end of this paragraph, unless the paragraph is the last
	 * paragraph of a node-type-28 parent.
	 */
	private boolean isSeparatorPosition(Paragraph paragraph)
	{
		if (ObjectUtil.areSame(builder.getCurrentParagraph(), paragraph) && isAtEndOfParagraph())
		{
			CompositeNode parentNode;
			if ((parentNode = paragraph.getParentNode()).getNodeType() != 28)
				return true;
			else if (parentNode.getLastParagraph() == paragraph)
				return false;
			else
				return true;
		}
		return false;
	}
	
	/**
	 * If the first scan finds no start paragraph, the cursor is returned with both paragraphs null
	 * and applySeparator does nothing.
	 */
	private ParagraphCursor findSeparatorTarget()
	{
		ParagraphCursor cursor = new ParagraphCursor();
		scanForCellEnd(cursor, builder.getCurrentParagraph());
		if (cursor.getStartParagraph() == null)
			return cursor;
		scanForSectionEnd(cursor, cursor.getStartParagraph());
		return cursor;
	}
	
	private void scanForSectionEnd(ParagraphCursor cursor, Node node)
	{	
		// Scanning starts at the start paragraph itself. A node-type-8 match on that same node
		// ends the scan only if the paragraph ends its section; a new paragraph is then created
		// and placed after it.
		for (; node != null; node = node.nextPreOrder(builder.getDocument()))
		{
			if (node.getNodeType() == 5)
				cursor.setEmpty(false);
			if (isSectionBreak(node))
			{	
				// At a boundary, a start paragraph that is not a section-end marker clears the
				// empty flag and queues a new end paragraph before the boundary node. Otherwise
				// the scan stops only at the separator position and continues in every other case.
				cursor.setEmpty(!cursor.getStartParagraph().isSectionEndMarker());
				if (!cursor.isEmpty())
				{
					cursor.setStartNode(node);
					cursor.setEndParagraph(new Paragraph(builder.getDocument()));
					cursor.setContainer(node.getParentNode());
					return;
				}
				else if (isSeparatorPosition(cursor.getStartParagraph()))
				{
					return;
				}
			}						
			boolean started = cursor.getStartParagraph() == node;
			if (node.getNodeType() == 8 
				&& (!started || cursor.getStartParagraph().isEndOfSection()))
			{
				if (started)
				{
					cursor.setEndParagraph(new Paragraph(builder.getDocument()));
					cursor.setEndNode(node);
				}
				else
				{
					cursor.setEndParagraph((Paragraph)node);
				}
				cursor.setContainer(node.getParentNode());
				return;
			}
		}
	}

	private void scanForCellEnd(ParagraphCursor cursor, Node node)
	{
		// Walks forward in pre-order from the current paragraph. A cell-end paragraph, or a
		// main-body section-end paragraph whose parent is a boundary node, clears the start and
		// stops, so no separator is inserted.
		for (; node != null; node = node.nextPreOrder(builder.getDocument()))
		{
			if (node.getNodeType() == 8)
			{	
				Paragraph paragraph = (Paragraph)node;
				if (paragraph.isEndOfCell()
					|| (paragraph.isEndOfSection() 
						&& isSectionBreak(paragraph.getParentNode()) 
						&& paragraph.isInMainBody()))
				{
					cursor.setStartParagraph(null);
					return;
				}
				else
				{
					// Paragraphs already marked as style separators are skipped.
					AttrSet attrs;
					if (!(attrs = paragraph.getAttrs()).hasAttr(10)
						|| !attrs.hasAttr(130))
					{
						cursor.setStartParagraph(paragraph);
						return;
					}
				}
			}
		}
	}

	private static boolean isSectionBreak(Node node)
	{
		return node.getNodeType() == 28 && MergeUtil.isEndBoundary(node);
	}
	
	private void moveTo(Node node)
	{
		builder.moveTo(node);
	}
	
	/**
	 * A null current node counts as the end. Otherwise every node after the current one, checked
	 * backwards from the last child, must be of a skippable type, and the node the walk stops on
	 * must be skippable too.
	 */
	private boolean isAtEndOfParagraph()
	{
		Node current;
		if ((current = builder.getCurrentNode()) == null)
			return true;
		Node node;
		for (node = builder.getCurrentParagraph().getLastChild(); node != null && node != current; node = node.getPreviousSibling())
		{
			if (!MergeUtil.isSkippableNodeType(node.getNodeType()))
				return false;
		}
		if (MergeUtil.isSkippableNodeType(node.getNodeType()))
			return true;
		return false;
	}
	
	private static String SPACE_TEXT = " ";
}
