/*
 * Handles a pair of footnote nodes: logs them and checks whether they match. Matching footnotes
 * are merged by NodeRangeMerger unless the owner's options ignore footnotes, and other pairs go to
 * TableUtil.mergeTable.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FootnoteVisitor extends FieldHandler2
{
	private ComparisonSettings owner;

	FootnoteVisitor(ComparisonSettings compareInternal)
	{
		this.owner = compareInternal;
	}

	@Override
	protected final void processFootnotePair(Node ensview, Node ensview2) throws Exception
	{
		Footnote footnote1 = (Footnote)ensview;
		Footnote footnote2 = (Footnote)ensview2;
		SpecialCharEscaper.log(StringUtil.format("\n{{Footnote}} '{0}' -> '{1}'", footnote1, footnote2));

		if (isSameFootnote(footnote1, footnote2))
		{
			if (!owner.options.getIgnoreFootnotes())
				NodeRangeMerger.merge(footnote1, footnote2, owner);
		}
		else
		{
			TableUtil.mergeTable(footnote1, footnote2, owner);
		}
	}

	private static boolean isSameFootnote(Footnote endnote, Footnote endnote2)
	{
		// A match needs an equal footnote type, equal isAuto flags and equal reference marks.
		if (endnote.getFootnoteType() == endnote2.getFootnoteType() &&
				endnote.isAuto() == endnote2.isAuto() &&
			StringUtil.equals(endnote.getReferenceMark(), endnote2.getReferenceMark()))
		{
			return true;
		}
		return false;
	}
}
