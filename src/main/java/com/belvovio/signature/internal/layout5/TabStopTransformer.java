/*
 * Reduces the runs of a node sequence to plain text. Leading whitespace is dropped, trailing
 * whitespace runs are collected for removal, and control characters are dropped or turned into
 * spaces. Floating shapes and some node types are removed entirely. transform is called for each
 * node in turn and builds this state, and finish must be called afterwards to delete the collected
 * trailing runs and then reformat the run that kept the first tab.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

final class TabStopTransformer implements NodeTransformer
{
	/**
	 * The run in which the first character 9 was kept; later ones are turned into spaces.
	 */
	private Run tabRun;
	private boolean leadingDone;
	/**
	 * Runs that end in whitespace after the last non-whitespace text, in the order they were
	 * visited.
	 */
	private ArrayList<Run> whitespaceRuns;
	/**
	 * The index in the first collected run where its trailing whitespace begins, or -1 when
	 * nothing is collected.
	 */
	private int firstWhitespaceIndex;
	private boolean keepTabs;
	private boolean keepLineBreaks;
	private int tabStop;
	private boolean keepFormatting;

	TabStopTransformer(boolean keepTabs, boolean keepLineBreaks, int tabStop, boolean keepFormatting)
	{
		whitespaceRuns = new ArrayList<Run>();
		firstWhitespaceIndex = -1;
		this.keepTabs = keepTabs;
		this.keepLineBreaks = keepLineBreaks;
		this.tabStop = tabStop;
		this.keepFormatting = keepFormatting;
	}
	
	@Override
	public final Node transform(Node previous, Node current, boolean forward, NodePairHandler handler)
	{
		Node functionResult = current;
		Inline inline;
		// A node that follows an excluded Inline is dropped with no change to the tracking state.
		if ((inline = (Inline)ObjectUtil.tryCast(previous, Inline.class)) == null || !inline.isExcluded())
		{
			switch (current.getNodeType())
			{
			case 21:
			{
				// For an all-whitespace leading run, processRun returns null; stripControlChars
				// then does nothing and the node is dropped.
				Run run = processRun((Run)current);
				stripControlChars(run);
				functionResult = run;
				break;
			}
			case 17:
			case 18:
			{
				ShapeBase shape = (ShapeBase)current;
				if (!shape.isInline())
				{
					functionResult = null;
				}
				else
				{
					stopTracking();
				}
				break;
			}
			case 19:
			case 20:
			case 33:
			case 34:
			{
				functionResult = null;
				break;
			}
			default:
			{
				// Any other node ends the leading stretch and clears the collected trailing runs,
				// just as an inline shape does.
				stopTracking();
				break;
			}
			}
		}
		else
		{
			functionResult = null;
		}
		return functionResult;
	}

	final void finish()
	{
		removeExtraRuns();
		// Removal runs first, so that if the tab run was among the removed runs, the parent check
		// in applyTabStop skips it.
		applyTabStop();
	}

	private void removeExtraRuns()
	{
		for (int i = 0; i < whitespaceRuns.size(); i++)
		{
			Run currentRun = whitespaceRuns.get(i);
			// Only the first collected run can hold text before its whitespace. For example, runs
			// "ab  " and "  " give index 2, so the first keeps the range 0 to 2 and the second is
			// removed. When the index is 0, the first run is all whitespace and is removed as
			// well.
			if (i == 0 && firstWhitespaceIndex != 0)
			{
				currentRun.keepTextRange(0, firstWhitespaceIndex, false);
			}
			else
			{
				currentRun.remove();
			}
		}
	}

	private void applyTabStop()
	{
		Run tr = tabRun;
		// There is nothing to do if no tab was kept or if its run has been detached.
		if (tr == null || tr.getParentNode() == null)
		{
			return;
		}
		int tabIndex = StringUtil.indexOf(tr.getText(), ControlChar.TAB, StringComparison.ORDINAL);
		tr.trimTextAfter(tabIndex + 1);
		tr.trimTextBefore(tabIndex);
		if (tr.getFont().getStyleIdentifier() == 85)
		{
			tr.getRunAttributes().remove(50);
		}
		FieldConverter.updateRunFormatting(tr, tabStop, keepFormatting);
	}

	private void stripControlChars(Run run)
	{
		if (run == null)
		{
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < run.getText().length(); i++)
		{
			char currentChar = run.getText().charAt(i);
			// Characters 12 and 14 are dropped outright, while the tab and vertical-tab checks
			// below can replace a character with a space instead.
			if (currentChar != 12 && currentChar != 14)
			{
				boolean isTab = handleTab(currentChar, run);
				boolean isVTab = isVerticalTab(currentChar);
				if (!isTab && !isVTab)
				{
					stringBuilder.append(currentChar);
				}
				else
				{
					stringBuilder.append(' ');
				}
			}
		}
		run.setText(stringBuilder.toString());
	}

	private Run processRun(Run run)
	{
		Run functionResult = run;
		functionResult = trimLeadingWhitespace(functionResult);
		collectTrailingWhitespace(functionResult);
		return functionResult;
	}

	private Run trimLeadingWhitespace(Run run)
	{
		if (leadingDone)
		{
			return run;
		}
		int whitespaceCount = 0;
		for (int i = 0; i < run.getText().length(); i++)
		{
			char currentChar = run.getText().charAt(i);
			if (!StringUtil2.isWhitespace(currentChar))
			{
				stopTracking();
				break;
			}
			whitespaceCount++;
		}
		// An empty or all-whitespace run seen before any text is dropped, and leadingDone stays
		// false.
		if (whitespaceCount == run.getText().length())
		{
			return null;
		}
		if (whitespaceCount > 0)
		{
			run.setText(run.getText().substring(whitespaceCount));
		}
		return run;
	}

	private void collectTrailingWhitespace(Run run)
	{
		// leadingDone is still false only when trimLeadingWhitespace returned null, so this guard
		// also keeps a null run from being read.
		if (!leadingDone)
		{
			return;
		}
		boolean whitespaceContinues = false;
		for (int i = 0; i < run.getText().length(); i++)
		{
			char currentChar = run.getText().charAt(i);
			if (StringUtil2.isWhitespace(currentChar))
			{
				whitespaceContinues = true;
				if (firstWhitespaceIndex == -1)
				{
					// Only the whitespace after the last non-whitespace character is recorded,
					// because stopTracking resets the index to -1 at each non-whitespace
					// character.
					firstWhitespaceIndex = i;
				}
			}
			else
			{
				whitespaceContinues = false;
				stopTracking();
			}
		}
		if (whitespaceContinues)
		{
			// A run is collected only when it ends in whitespace; a later non-whitespace character
			// in any run clears the list.
			ListUtil.add(whitespaceRuns, run);
		}
	}

	private void stopTracking()
	{
		leadingDone = true;
		whitespaceRuns.clear();
		firstWhitespaceIndex = -1;
	}

	private boolean handleTab(char ch, Run run)
	{
		boolean functionResult = false;
		if (ch != 9)
		{
			functionResult = false;
		}
		else if (keepTabs)
		{
			functionResult = false;
		}
		else if (tabRun != null)
		{
			functionResult = true;
		}
		else
		{
			functionResult = false;
			// The first tab seen stays in place and its run is remembered, so that applyTabStop
			// can format that run later.
			tabRun = run;
		}
		return functionResult;
	}

	private boolean isVerticalTab(char ch)
	{
		// Character 11 becomes a space unless line breaks are kept.
		return ch == 11 && !keepLineBreaks;
	}
}
