package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

/**
 * Decides when paragraphs are inserted or reused during import. It holds a lazy pending flag, a
 * one-shot first-line flag, marked paragraphs and a stack of saved cursor positions.
 */
final class ParagraphWriter
{
	 ParagraphWriter(
			 HtmlImporter importer,
			 BidiRunWriter bidiWriter,
			 DocumentBuilder builder,
			 StyleApplier2 styleApplier,
			 ContainerStack containerStack,
			 ParagraphProperties paragraphFormat,
			 ListTracker _lists,
			 ListParagraphConverter listConverter,
			 boolean firstLine)
	{
		this.importer = importer;
		this.bidiWriter = bidiWriter;
		this.builder = builder;
		this.styleApplier = styleApplier;
		this.containerStack = containerStack;
		this.paragraphFormat = paragraphFormat;
		this._lists = _lists;

		pendingParagraph = false;
		this.firstLine = firstLine;
		_emptyList = true;

		paragraphStack = new Stack2<Paragraph>();
		markedParagraphs = new StringSet<Paragraph>();

		this.listConverter = listConverter;
	}

	final void endParagraph() throws Exception
	{
		if (pendingParagraph)
		{
			boolean startedComplete = startParagraph();
			if (startedComplete)
			{
				containerStack.addParagraph(builder.getCurrentParagraph());
				_emptyList = true;
			}

			// The paragraph style is applied even when an existing paragraph was reused, but the
			// container and list converter are told only about newly inserted ones.
			importer.applyParagraphStyle();

			if (startedComplete)
				listConverter.handleParagraphChange(false);
		}
	}

	/** Starts a new Paragraph either by adding a new one or by reusing current one
	and also applies proper list and paragraph styles to the paragraph.
	@return true if a new paragraph has been inserted. */
	final boolean startParagraph() throws Exception
	{
		bidiWriter.isEmpty();

		boolean completeParagraph = false;

		boolean reuseParagraph = canReuseParagraph();
		if (!reuseParagraph)
		{
			bidiWriter.flush();
			builder.insertParagraph();
			completeParagraph = true;
		}

		pendingParagraph = false;
		_emptyList = false;

		// Preserve list settings.
		ListLevel level = null;
		// The list id and level are captured here because replacing the properties below
		// overwrites them.
		int currentListId = builder.getParagraphFormat().getListId();
		if (currentListId != 0 && _lists != null && _lists.getCurrentList() != null)
			level = _lists.getCurrentList().getCurrentLevel();

		// A nonzero textbox height survives the replacement; a zero height is not restored.
		int textboxHeight = builder.getCurrentParagraph().getParagraphProperties().getTextboxHeight();
		// This is a deep clone, so later edits to this paragraph leave the template in
		// paragraphFormat untouched.
		builder.getCurrentParagraph().setParagraphProperties((ParagraphProperties)paragraphFormat.deepClone());
		if (textboxHeight != 0)
			builder.getCurrentParagraph().getParagraphProperties().setTextboxHeight(textboxHeight);

		// List settings are restored only for a reused paragraph that already had a list id, and
		// only while the current list has a valid index.
		if (_lists != null && _lists.getCurrentList() != null && _lists.getCurrentList().getListIndex() != -1 && currentListId != 0 &&
			reuseParagraph)
		{
			// Restore list settings.
			builder.getParagraphFormat().setListId(currentListId);
			if (level != null)
				builder.getParagraphFormat().setListLevel(level.getLevelNumber());
		}

		importer.applyCurrentFont(true);

		// Run attributes are cloned after the font is applied, so any font change it makes to the
		// builder is included.
		builder.getCurrentParagraph().setRunAttrs(builder.cloneRunAttrs());

		return completeParagraph;
	}

	/** Starts next paragraph lazily, when the content of the new one actually appears. */
	final void requestParagraph()
	{
		bidiWriter.isEmpty();

		// Without a valid style or a numbered list, nothing is requested and the next content
		// stays in the current paragraph.
		if (styleApplier.isValid() || isListNumbered())
			pendingParagraph = true;
	}

	final void markCurrentParagraph()
	{
		markedParagraphs.add(builder.getCurrentParagraph());
	}

	final void insertParagraphIfMarked()
	{
		if (isMarked(builder.getCurrentParagraph()))
			builder.insertParagraph();
	}

	/** Returns true if the given paragraph has been marked. */
	final boolean isMarked(Paragraph p)
	{
		return markedParagraphs.contains(p);
	}

	/** Pushes the current paragraph to the stack and moves the builder to the given node. */
	final void pushParagraph(Node p)
	{
		bidiWriter.isEmpty();

		builder.getCurrentParagraph();
		paragraphStack.push(builder.getCurrentParagraph());
		builder.moveTo(p);
	}

	/** Pops a paragraph from the stack and moves the builder to it. */
	final void popParagraph()
	{
		bidiWriter.isEmpty();

		// Popping an empty stack does nothing and leaves the cursor where it is.
		if (paragraphStack.size() > 0)
		{
			Paragraph p = paragraphStack.pop();
			builder.moveTo(p);
		}
	}

	/** Inserts a paragraph if the current list is numbered but not bulleted. */
	final void insertListParagraph()
	{
		if (isListNumbered() && !isListBulleted())
		{
			builder.getParagraphFormat().isListItem();
			builder.insertParagraph();
		}
	}

	/** Applies cached paragraph properties to the current paragraph in DOM. */
	final void applyPendingFormatting(ParagraphProperties paraFormat, PropertyCollection3 runAttrs)
	{
		if (pendingParagraph)
		{
			boolean insertToFloater = false;
			// A new paragraph is inserted only when the cursor is past the start or the paragraph
			// is a list item; otherwise the current one is reformatted in place.
			if (!builder.isAtStartOfParagraph() || builder.getCurrentParagraph().isListItem())
			{
				if (builder.getCurrentParagraph().getNextSibling() != null && builder.getCurrentParagraph().getNextSibling().getNodeType() == 10)
					insertToFloater = true;

				Paragraph newParagraph = builder.insertParagraph();
				if (insertToFloater)
				{
					Node last = builder.getCurrentParagraph().getNextSibling();
					while (last.getNextSibling() != null)
						last = last.getNextSibling();

					// Move the new paragraph after the last sibling.
					last.getParentNode().insertAfter(newParagraph, last);
				}
			}

			builder.getCurrentParagraph().setParagraphProperties(paraFormat);
			builder.getCurrentParagraph().setRunAttrs(runAttrs);
		}
	}

	/** Forces DOM cursor pointed at next paragraph after current cursor. */
	final void forceNewParagraph()
	{
		builder.insertParagraph();
	}

	final void requestParagraphForBlock()
	{
		// This can only set the pending flag, never clear it.
		if (!pendingParagraph)
		{
			if (styleApplier.isBlockKind())
				pendingParagraph = true;
		}
	}

	final void queryParagraphStack()
	{
		paragraphStack.size();
	}

	/** True if paragraph and the following span can be reused. */
	private boolean canReuseParagraph()
	{
		// A marked paragraph is never reused.
		if (isMarked(builder.getCurrentParagraph()))
			return false;

		boolean firstline = false;
		// The flag is cleared on the first unmarked check, so only that call is treated as the
		// first line.
		if (firstLine)
		{
			firstline = true;
			firstLine = false;
		}

		// A list item with element type 3 can be reused only on the first line.
		if (builder.getCurrentParagraph().isListItem() && styleApplier.getElementType() == 3)
		{
			if (!firstline)
				return false;
		}

		if (builder.isAtStartOfParagraph())
			return true;

		// A paragraph holding only a field start, a run and a separator of a field of type 88 can be reused.
		if (builder.getCurrentParagraph().getChildNodes(0, false).getCount() == 3)
		{
			FieldStart start = ObjectUtil.asType(builder.getCurrentParagraph().getFirstChild(), FieldStart.class);
			FieldSeparator end = ObjectUtil.asType(builder.getCurrentParagraph().getLastChild(), FieldSeparator.class);

			if (start != null && end != null
				&& start.getFieldType() == 88
				&& end.getFieldType() == 88)
			{
				return true;
			}
		}

		if (WordStyleMapper.isFloatingShapesOnly(builder.getCurrentParagraph()))
			return true;

		// _emptyList is true from construction, or after endParagraph inserted a paragraph, until
		// the next startParagraph.
		if (WordStyleMapper.isPageBreakOnly(builder.getCurrentParagraph()) && _emptyList)
			return true;

		if (WordStyleMapper.hasNoVisibleRuns(builder.getCurrentParagraph()))
			return true;

		return false;
	}

	final boolean isPendingParagraph()
	{
		return pendingParagraph;
	}
	final void setPendingParagraph(boolean pendingParagraph)
	{
		this.pendingParagraph = pendingParagraph;
	}
	private boolean pendingParagraph;

	private boolean isListNumbered()
	{
		return (_lists != null && _lists.getCurrentList() != null && _lists.getCurrentList().isNumbered());
	}

	private boolean isListBulleted()
	{
		return (_lists != null && _lists.getCurrentList() != null && _lists.getCurrentList().isBulleted());
	}

	private boolean firstLine;
	private boolean _emptyList;

	private StyleApplier2 styleApplier;
	private DocumentBuilder builder;
	private BidiRunWriter bidiWriter;
	private HtmlImporter importer;
	private ContainerStack containerStack;
	private ParagraphProperties paragraphFormat;
	private ListTracker _lists;
	/** Stack of paragraphs saved by pushParagraph. */
	private Stack2<Paragraph> paragraphStack;
	/** Paragraphs that have been marked. */
	private StringSet<Paragraph> markedParagraphs;
	private ListParagraphConverter listConverter;
}
