/*
 * Word breaker for tabbed lines: with no-wrap or an unlimited width the whole line is laid out in
 * tab segments, otherwise the segments stop at the word-adjusted tabbed fit.
 */
package com.belvovio.signature.internal.c.a.a.g.linebreak;

import com.belvovio.signature.internal.c.a.a.g.text.LineState;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;

public class TabbedWordLineBreaker extends WordLineBreaker {
	public TabbedWordLineBreaker(TextLayout2 metrics, LineState context) {
		super(metrics, context);
	}

	@Override
	public void reset() {
		int lineEnd = context.text.indexOf(context.lineSeparator, context.lineStart);
		if (lineEnd == -1) {
			lineEnd = context.text.length();
		}

		if (context.text.indexOf("\t", context.lineStart) > lineEnd) {
			// No tabs in this line
			super.reset();
		} else {
			// In this branch context.lineEnd covers the full line up to one past the separator,
			// clamped to the text length, even when the segments stop earlier at the wrap point.
			context.lineEnd = Math.min(lineEnd + 1, context.text.length());

			if (hasDelimiter() || isUnlimited()) {
				fillSegments(context.lineEnd);
			} else {
				// Wrap words
				fillSegments(Math.min(adjustBreak(context), context.lineEnd));
			}
		}
	}

	@Override
	protected int findFitEnd(LineState context) {
		return findTabbedFit(context);
	}
}
