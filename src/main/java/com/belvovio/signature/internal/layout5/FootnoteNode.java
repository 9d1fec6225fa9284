/*
 * Represents a footnote or endnote reference in laid-out text as a one-unit run, whose text is
 * either the note's own reference mark or a number formatted by the page setup of the enclosing
 * page layout. For an auto-numbered note, computeNumber picks a count from the starting number and
 * restart rule: a continuous count, a count limited to the same page layout, or a count taken by
 * walking pages. The counts are cached per node and built recursively from the previous
 * auto-numbered note. resetNumbering clears these caches along the sibling chain so the next
 * getText recomputes them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class FootnoteNode extends FieldTypeBase implements SvgMetadata
{
	FootnoteNode(Footnote footnote)
	{
		super(9217);
		_footnote = footnote;
	}

	final Footnote getFootnote()
	{
		return _footnote;
	}

	@Override
	final int getLength()
	{
		return 1;
	}

	@Override
	final String getText() throws Exception
	{
		// A node not yet attached to a parent has no page setup to number from, so it shows no
		// text.
		if (getParentNode() == null)
			return "";

		// Notes that are not auto-numbered never take part in counting; without a mark they show
		// an empty string.
		if (!_footnote.isAuto())
		{
			if (_footnote.getReferenceMark() != null)
				return _footnote.getReferenceMark();
			else
				return "";
		}

		BorderOptions options = (BorderOptions)((PageLayout)getParentNode().findPageLayout()).getStyle();
		// Story type 2 is numbered and styled with the footnote settings; every other story type
		// uses the endnote settings.
		int number = computeNumber(getStoryType() == 2);

		return NumberFormatter.formatNumber(number, getStoryType() == 2
				? options.getFootnoteNumberStyle() : options.getEndnoteNumberStyle(), true);
	}

	@Override
	final boolean isTextEmpty() throws Exception
	{
		return StringUtil.isNullOrEmpty(getText());
	}

	@Override
	final void resetNumbering(int newNumber)
	{
		// Walks the chain from the first child through its next siblings, zeroing each note's
		// cached counts so they are computed again on the next request.
		StoryNode cur = getFirstChild();
		while (cur != null)
		{
			FootnoteNode node = (FootnoteNode)((ShapeNodeBuilder)cur).getRootNode();
			node._continuousCount = 0;
			node._sectionCount = 0;

			cur = (StoryNode)cur.getNextSibling();
		}
	}

	@Override
	final int getStoryType()
	{
		return _footnote.getStoryType();
	}

	@Override
	final int getNodeCount()
	{
		return 1;
	}

	@Override
	final RunPart copy() throws Exception
	{
		// The copy shares the same Footnote and the same first-child reference, so both nodes walk
		// the same sibling chain.
		FootnoteNode footnoteNode = new FootnoteNode(_footnote);
		footnoteNode.setFirstChild(getFirstChild());
		copyPropertiesTo(footnoteNode);

		return footnoteNode;
	}

	@Override
	final StoryNode getFirstChild()
	{
		// The first child is found lazily and only once a parent exists; the layout is ensured
		// before the page layout is looked up.
		if (_firstChild == null && getParentNode() != null)
		{
			int storyType = getStoryType() == 2 ? 2 : 1;
			getParentNode().ensureLayout();
			_firstChild = getContainer().getParentNode().findPageLayout();
		}

		return _firstChild;
	}

	@Override
	final void setFirstChild(StoryNode value)
	{
		_firstChild = value;
	}

	@Override
	public final String getDescription()
	{
		// The name is built once from the hash code and cached; if span names are disabled and no
		// name was built, null is returned.
		if (getSettings().isSpanNamesEnabled() && _spanName == null)
		{
			_spanName = StringUtil.format("#_AsposeWordsSpanFootnote{0}",
			hashCode());
		}

		return _spanName;
	}

	@Override
	public final String getTitle()
	{
		return null;
	}

	@Override
	public final String getScreenTip()
	{
		return null;
	}

	private int computeContinuousCount() throws Exception
	{
		// Zero marks a count not yet computed. Example: for auto notes A, B, C in order, C asks B,
		// which asks A; A has no predecessor and gets 0, so B gets 1 and C gets 2.
		if (_continuousCount == 0)
		{
			FootnoteNode previousNote = findPreviousNote(21639);
			_continuousCount = previousNote == null ? 0
					: previousNote.computeContinuousCount() + 1;
		}

		return _continuousCount;
	}

	private int computeSectionCount() throws Exception
	{
		// Same scheme as the continuous count, but the previous note must share this note's page
		// layout, so the count starts again at 0 in each one.
		if (_sectionCount == 0)
		{
			FootnoteNode prevFootnote = findPreviousNote(21857);
			_sectionCount = prevFootnote == null ? 0 : prevFootnote.computeSectionCount() + 1;
		}

		return _sectionCount;
	}

	// Counts the auto-numbered notes met while walking from this note through the pages.
	private int getPageIndex() throws Exception
	{
		int index = 0;

		LayoutElement nextElement = this;
		// Starts at this note on its own page, then moves to earlier pages and scans each from its
		// last child, skipping empty pages.
		Container3 currentPage = (Container3)findAncestorWithFlag(2);

		while (currentPage != null)
		{
			if (!currentPage.isEmpty())
			{
				if (nextElement == null)
					nextElement = currentPage.getLastChild();

				while (nextElement != null)
				{
					nextElement = NodeCursor8.findMatch(nextElement, false,
							getStoryType(), null);
					if (nextElement == null)
						break;

					FootnoteNode footnote = (FootnoteNode)nextElement;
					if (footnote.getFootnote().isAuto())
						++index;
				}
			}

			currentPage = (Container3)currentPage.getPreviousElement();
		}

		return index;
	}

	private int computeNumber(boolean isFootnote) throws Exception
	{
		BorderOptions pageSetup = (BorderOptions)((PageLayout)getParentNode().findPageLayout()).getStyle();

		int startingNumber = isFootnote ? pageSetup.getFootnoteStartingNumber()
				: pageSetup.getEndnoteStartingNumber();
		// Any starting number other than 1 ignores the restart rule and always numbers
		// continuously. Example: starting number 5 with continuous count 2 gives 7.
		if (startingNumber != 1)
		{
			return computeContinuousCount() + startingNumber;
		}

		int rule = isFootnote ? pageSetup.getFootnoteRestartRule() : pageSetup.getEndnoteRestartRule();

		switch (rule)
		{
			// Unknown rule values fall back to continuous numbering; rule 2 is accepted only for
			// footnotes.
			default:
			case 0:
				return computeContinuousCount() + startingNumber;
			case 1:
				return computeSectionCount() + startingNumber;
			case 2:
				if (!isFootnote)
					throw new IllegalStateException("Restart from page is not a valid rule for endnotes.");
				else
					return getPageIndex() + startingNumber;
		}
	}

	private FootnoteNode findPreviousNote(int scope) throws Exception
	{
		if (scope == 21788)
		{
			// Returns the first auto-numbered note of the same story type that the page-by-page
			// search meets, crossing onto earlier pages as needed.
			LayoutElement nextElement = this;
			Container3 currentPage = (Container3)findAncestorWithFlag(2);

			while (currentPage != null)
			{
				if (!currentPage.isEmpty())
				{
					if (nextElement == null)
						nextElement = currentPage.getLastChild();

					while (nextElement != null)
					{
						nextElement = NodeCursor8.findMatch(nextElement,
								false, getStoryType(), null);
						if (nextElement == null)
							break;

						FootnoteNode footnote = (FootnoteNode)nextElement;
						if (footnote.getFootnote().isAuto())
							return footnote;
					}
				}

				currentPage = (Container3)currentPage.getPreviousElement();
			}
		}
		else
		{
			// A null page accepts notes from any page layout.
			StoryNode page = (scope == 21639) ? null : getParentNode().findPageLayout();

			for (StoryNode current = (StoryNode)getFirstChild().getPreviousSibling(); current
					!= null; current = (StoryNode)current.getPreviousSibling())
			{
				FootnoteNode node = (FootnoteNode)((ShapeNodeBuilder)current).getRootNode();

				if (node == null
						|| (page != null && node.getParentNode().findPageLayout() != page))
					break;
				else if (node.getFootnote().isAuto())
					return node;
			}
		}

		return null;
	}

	/**
	 * Resolved lazily by getFirstChild or set directly by copy.
	 */
	private StoryNode _firstChild;
	private String _spanName;
	private Footnote _footnote;
	private int _continuousCount;
	private int _sectionCount;
}
