/*
 * Computes, for one paragraph, revision mark values for its list number and for the character
 * after it. One LevelState reads the non-revision label text and list level, the other the
 * revision ones, and applyRevisionMarks sets their numberMark and textMark once, in the
 * constructor. The reversed flag picks which state is active. The getters read these stored marks,
 * and getTrailingCharacter also looks at the first tab stop or the list level.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ListNumberingState
{
	private ListNumberingState.LevelState leadingState;
	private ListNumberingState.LevelState trailingState;
	private Paragraph paragraph;
	private boolean reversed;
	private boolean trackRevisions;

	public ListNumberingState(Paragraph paragraph, boolean reversed, boolean trackRevisions)
	{
		this.paragraph = paragraph;
		this.reversed = reversed;
		this.trackRevisions = trackRevisions;
		this.leadingState = new ListNumberingState.LevelState(paragraph, false);
		this.trailingState = new ListNumberingState.LevelState(paragraph, true);
		// Runs last because it writes into both states.
		this.applyRevisionMarks();
	}

	/**
	 * Holds one side's presence flags and its marks; when the side's list flag is not set both
	 * flags stay false, so every case gives that side 0.
	 */
	static final class LevelState
	{
		boolean isTrailing;
		boolean hasMarker;
		boolean hasTrailingCharacter;
		int numberMark;
		int textMark;

		LevelState(Paragraph paragraph, boolean isTrailing)
		{
			this.isTrailing = isTrailing;
			if (ListNumberingState.isLevelFlagSet(paragraph, isTrailing))
			{
				ListLevel level = paragraph.getListLevel(isTrailing);
				boolean hasLabelText =
					StringUtil2.hasText(isTrailing ? paragraph.getListLabel().getRevisionLabelText() : paragraph.getListLabel().getLabelText());
				boolean isDefined = level.isDefined();
				this.hasMarker = hasLabelText || isDefined;
				// Any trailing character value other than 2 counts as present.
				this.hasTrailingCharacter = level.getTrailingCharacter() != 2;
			}

		}
	}

	private void applyRevisionMarks()
	{
		// Insert is tested before delete, so it wins if both hold; only the trailing side is
		// marked, with 3. Example: hasMarker true and hasTrailingCharacter false give trailing
		// marks 3 and 0, leading 0 and 0.
		if (this.trackRevisions && this.paragraph.isInsertRevision())
		{
			this.leadingState.numberMark = 0;
			this.leadingState.textMark = 0;
			this.trailingState.numberMark = this.trailingState.hasMarker ? 3 : 0;
			this.trailingState.textMark = this.trailingState.hasTrailingCharacter ? 3 : 0;
		}
		else if (this.trackRevisions && this.paragraph.isDeleteRevision())
		{
			this.leadingState.numberMark = this.leadingState.hasMarker ? 2 : 0;
			this.leadingState.textMark = this.leadingState.hasTrailingCharacter ? 2 : 0;
			this.trailingState.numberMark = 0;
			this.trailingState.textMark = 0;
		}
		else if (this.trackRevisions && isListChanged(this.paragraph))
		{
			// Number marks are 2 for leading and 3 for trailing either way; only the leading text
			// mark depends on reversed, 1 if present when reversed, otherwise 0.
			if (this.reversed)
			{
				this.leadingState.numberMark = this.leadingState.hasMarker ? 2 : 0;
				this.leadingState.textMark = this.leadingState.hasTrailingCharacter ? 1 : 0;
				this.trailingState.numberMark = this.trailingState.hasMarker ? 3 : 0;
				this.trailingState.textMark = this.trailingState.hasTrailingCharacter ? 3 : 0;
			}
			else
			{
				this.leadingState.numberMark = this.leadingState.hasMarker ? 2 : 0;
				this.leadingState.textMark = 0;
				this.trailingState.numberMark = this.trailingState.hasMarker ? 3 : 0;
				this.trailingState.textMark = this.trailingState.hasTrailingCharacter ? 3 : 0;
			}
		}
		else
		{
			// Without tracking or a detected change, the active side gets 1 for each present part
			// and the other side is cleared.
			this.getActiveState().numberMark = this.getActiveState().hasMarker ? 1 : 0;
			this.getActiveState().textMark = this.getActiveState().hasTrailingCharacter ? 1 : 0;
			this.getInactiveState().numberMark = 0;
			this.getInactiveState().textMark = 0;
		}

	}

	/**
	 * True when neither or only one list flag is set, when the levels differ in being defined or,
	 * both defined, in template id, or when either label has text and the texts differ ordinally.
	 * Example: both flags set, both levels defined with equal ids, labels "1." and "1)" give true;
	 * two empty labels give false.
	 */
	private static boolean isListChanged(Paragraph p)
	{
		if (!p.hasOwnListFormat() && !p.hasInheritedListFormat())
		{
			return true;
		}
		else if (p.hasOwnListFormat() != p.hasInheritedListFormat())
		{
			return true;
		}
		else
		{
			ListLabel label;
			String labelText = (label = p.getListLabel()).getLabelText();
			String revisionLabelText = label.getRevisionLabelText();
			ListLevel level = p.getListLevel(false);
			ListLevel revisionLevel = p.getListLevel(true);
			if (level.isDefined() != revisionLevel.isDefined())
			{
				return true;
			}
			else if (level.isDefined() && level.getListTemplateId() != revisionLevel.getListTemplateId())
			{
				return true;
			}
			else if (StringUtil2.hasText(labelText) || StringUtil2.hasText(revisionLabelText))
			{
				return !StringUtil.equals(labelText, revisionLabelText, StringComparison.ORDINAL);
			}
			else
			{
				return false;
			}
		}
	}

	final int getLeadingNumberMark()
	{
		return this.leadingState.numberMark;
	}

	final int getTrailingNumberMark()
	{
		return this.trailingState.numberMark;
	}

	/**
	 * Falls back to the inactive side only when tracking; with reversed false, leading 0 and
	 * trailing 3, this gives 3 with tracking and 0 without.
	 */
	final int getTextMark()
	{
		if (this.getActiveState().textMark != 0)
		{
			return this.getActiveState().textMark;
		}
		else if (this.trackRevisions)
		{
			return this.getInactiveState().textMark;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Picks the inactive side whenever the active text mark is 0, regardless of tracking; a side
	 * with no text mark yields 2, otherwise the first tab stop of getAttr(265) wins over that
	 * side's list level.
	 */
	final int getTrailingCharacter()
	{
		ListNumberingState.LevelState state =
			this.getActiveState().textMark == 0 ? this.getInactiveState() : this.getActiveState();
		if (state.textMark == 0)
		{
			return 2;
		}
		else
		{
			ParagraphFormat paragraphFormat = this.paragraph.getAttr(265);
			TabStopCollection tabStops;
			TabStop firstStop;
			if ((tabStops = paragraphFormat.getTabStops()) != null && (firstStop = tabStops.getFirst()) != null)
			{
				return firstStop.getTrailingCharacter();
			}
			else
			{
				ListLevel level = this.paragraph.getListLevel(state.isTrailing);
				return level.getTrailingCharacter();
			}
		}
	}

	final Shape getLevelShape(boolean trailing)
	{
		ListLevel level;
		if (!(level = this.paragraph.getListLevel(trailing)).isDefined())
		{
			return null;
		}
		else
		{
			return level.getShape();
		}
	}

	final String[] getListLabels(boolean revision)
	{
		return revision ? this.paragraph.getListLabel().getRevisionLabelStrings() : this.paragraph.getListLabel().getLabelStringsAlt();
	}

	private static boolean isLevelFlagSet(Paragraph paragraph, boolean trailing)
	{
		return trailing ? paragraph.hasInheritedListFormat() : paragraph.hasOwnListFormat();
	}

	/**
	 * reversed swaps active and inactive, so the two getters never return the same state.
	 */
	private ListNumberingState.LevelState getActiveState()
	{
		return this.reversed ? this.trailingState : this.leadingState;
	}

	private ListNumberingState.LevelState getInactiveState()
	{
		return this.reversed ? this.leadingState : this.trailingState;
	}
}
