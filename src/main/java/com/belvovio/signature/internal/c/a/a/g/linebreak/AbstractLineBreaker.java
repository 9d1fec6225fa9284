/*
 * Breaks one line of text at a time against a width limit, measuring with the metrics object and
 * writing results into the shared LineState. Subclasses choose the raw fit end through findFitEnd,
 * and adjustBreak then moves it back to a word start and past a trailing blank. The limit is fixed
 * in the constructor, so the context must be filled in before the breaker is built.
 */
package com.belvovio.signature.internal.c.a.a.g.linebreak;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.text.LineBreaker;
import com.belvovio.signature.internal.c.a.a.g.text.LineState;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;

public abstract class AbstractLineBreaker implements LineBreaker {
	private TextLayout2 metrics;
	protected LineState context;
	protected float maxWidth = -1f;

	protected AbstractLineBreaker(TextLayout2 metrics, LineState context) {
		this.metrics = metrics;
		this.context = context;
		maxWidth = computeMaxWidth(context);
	}

	/**
	 * For "hello world" from lineStart 0 with a fit end of 8, the back-off stops at 6 after the
	 * space, so the line is "hello "; a fit end of 5, on the space, skips the back-off and ends at
	 * 6.
	 */
	protected int adjustBreak(LineState context) {
		int fitEnd = findFitEnd(context);
		int result = fitEnd;
		if (result >= context.text.length()) {
			return result;
		}
		if (!metrics.fits(true)) {
			return result;
		}
		if (!hasExtraSpace() && !CharHelper.isWhiteSpace(context.text.charAt(result))) {
			// Back off to the start of the current word
			while (result > context.lineStart && isWordChar(context.text, result - 1)) {
				result--;
			}
		}
		// A word wider than the whole line would back off to lineStart and give an empty line, so
		// it is split at the raw fit end instead.
		if (result <= context.lineStart) {
			result = fitEnd;
		}
		if (CharHelper.isWhiteSpace(context.text.charAt(result))) {
			result++;
		}
		return result;
	}

	protected abstract int findFitEnd(LineState context);

	protected int findCharFit(LineState context) {
		float width = maxWidth;
		return metrics.getCharIndex(context.lineStart, width);
	}

	/**
	 * The i-th tab moves the offset to at least tab stop i, never backwards, by the same rules
	 * fillSegments uses, so the measured break and the laid-out segments agree.
	 */
	protected int findTabbedFit(LineState context) {
		int lineEnd = context.text.indexOf(context.lineSeparator, context.lineStart);
		if (lineEnd == -1) {
			lineEnd = context.text.length();
		}

		float offset = 0f;
		float width = maxWidth;
		int tabIndex = 0;
		int start = context.lineStart;
		int tab;
		while ((tab = context.text.indexOf("\t", start)) != -1 && tab < lineEnd) {
			if (tab == start) {
				// Tab at beginning of segment
				offset = Math.max(offset, tabPosition(context, tabIndex++));
			} else {
				// Stuff between tabs
				float charWidth = metrics.getCharOffset(start, tab);
				if (offset + charWidth > width) {
					return fitRange(start, offset, width);
				} else {
					offset = Math.max(offset + charWidth, tabPosition(context, tabIndex++));
				}
			}
			if (offset > width) {
				return tab + 1;
			}
			start = tab + 1;
		}
		return fitRange(start, offset, width);
	}

	private int fitRange(int start, float offset, float width) {
		return metrics.getCharIndex(start, width - offset);
	}

	/**
	 * With tabOffset 0 and stops {40, 20}, indexes 0, 1 and 2 give 40, 60 and 80; tabStops must be
	 * non-empty.
	 */
	protected float tabPosition(LineState context, int index) {
		float position = context.tabOffset;
		for (int i = 0; i <= index; i++) {
			if (i >= context.tabStops.length) {
				position += context.tabStops[context.tabStops.length - 1];
			} else {
				position += context.tabStops[i];
			}
		}
		return position;
	}

	protected void fillSegments(int lineEnd) {
		int start = context.lineStart;
		float offset = 0f;
		int index = 0;
		int tab;
		while ((tab = context.text.indexOf("\t", start)) != -1 && tab < lineEnd) {
			if (start < tab) {
				context.addSegment(start, tab, offset);
				offset = Math.max(tabPosition(context, index), offset + metrics.getCharOffset(start, tab));
			} else {
				offset = Math.max(tabPosition(context, index), offset);
			}
			start = tab + 1;
			index++;
		}
		if (start < lineEnd) {
			context.addSegment(start, lineEnd, offset);
		}
	}

	/**
	 * Outside the unlimited case the limit is raised to the widest single character in the whole
	 * text, so no character is wider than a line.
	 */
	private float computeMaxWidth(LineState context) {
		if (isUnlimited()) {
			return 0x7fffffff;
		} else {
			return Math.max(metrics.getFittedWidth(context.maxWidth), maxCharWidth(context));
		}
	}

	private float maxCharWidth(LineState context) {
		float result = 0f;
		for (int i = 0, length = context.text.length(); i < length; i++) {
			result = Math.max(result, metrics.getCharOffset(i, i + 1));
		}
		return result;
	}

	protected boolean isUnlimited() {
		return context.maxWidth == 0 ||
				Float.isNaN(context.maxWidth) ||
				Float.isInfinite(context.maxWidth) ||
				context.maxWidth == 0x7fffffff;
	}

	private boolean isWordChar(String text, int index) {
		return !CharHelper.isWhiteSpace(text.charAt(index));
	}

	protected boolean hasDelimiter() {
		return context.layoutOptions != null && context.layoutOptions.isNoWrap();
	}

	protected boolean hasExtraSpace() {
		return context.layoutOptions != null && context.layoutOptions.isCharWrap();
	}
}
