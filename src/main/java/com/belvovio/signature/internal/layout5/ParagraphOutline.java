/*
 * Presents a paragraph at a given level as a field entry whose title and label are the paragraph's
 * computed list label. The constructor makes the paragraph format itself before keeping it.
 * getSequenceValue and getPageNumber always throw IllegalStateException, so callers must not ask
 * this entry for them.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphOutline implements FieldEntry
{
	private Paragraph paragraph;
	private int level;

	ParagraphOutline(Paragraph para, int level)
	{
		para.ensureFormatted();
		paragraph = para;
		this.level = level;
	}

	@Override
	public final ActionContext insertBookmark(String name)
	{
		// The start and end are appended back to back, so the bookmark is an empty range at the
		// end of the paragraph.
		BookmarkStart start = new BookmarkStart(paragraph.getOwnerDocument(), name);
		BookmarkEnd end = new BookmarkEnd(paragraph.getOwnerDocument(), name);
		paragraph.appendChild(start);
		paragraph.appendChild(end);
		return ActionContext.DEFAULT;
	}

	@Override
	public final int getLevel()
	{
		return level;
	}

	@Override
	public final boolean getOmitPageNumber()
	{
		return false;
	}

	@Override
	public final Paragraph getParagraph()
	{
		return paragraph;
	}

	@Override
	public final String getDocumentOutlineTitle()
	{
		return getOutlineText();
	}

	@Override
	public final ActionContext getLabelRange()
	{
		// The label is one new run holding the outline text, used as both the start and the end of
		// the range.
		Run run = new Run(paragraph.getOwnerDocument(), getOutlineText());
		return new ActionContext(run, run);
	}

	private String getOutlineText()
	{
		// Attribute 1120 gives the list id and 1110 the level number. A fresh tracker is advanced
		// once per call, so the label ignores the numbering of earlier paragraphs.
		int listId = (Integer)paragraph.fetchParaAttr(1120);
		int levelNumber = (Integer)paragraph.fetchParaAttr(1110);

		List list = paragraph.getDocument().getLists().findList(listId);
		ListNumberingTracker tracker = new ListNumberingTracker(list);
		tracker.advanceLevel(list, levelNumber, true);

		return ListLabelBuilder.buildLabelText(tracker, 0, (ListLabelOptions)null, (String)null);
	}

	@Override
	public final boolean isInFieldCode()
	{
		return false;
	}

	@Override
	public final boolean hasBookmark()
	{
		return true;
	}

	@Override
	public final int getSequenceValue(String name)
	{
		throw new IllegalStateException();
	}

	@Override
	public final int getPageNumber()
	{
		throw new IllegalStateException();
	}
}
