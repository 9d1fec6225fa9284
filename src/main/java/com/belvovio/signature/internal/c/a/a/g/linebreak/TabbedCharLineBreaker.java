/*
 * Character breaker for lines that contain tabs: it measures through tab stops when choosing the
 * break and splits the line into tab-positioned segments.
 */
package com.belvovio.signature.internal.c.a.a.g.linebreak;

import com.belvovio.signature.internal.c.a.a.g.text.LineState;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;

public class TabbedCharLineBreaker extends CharLineBreaker {
	public TabbedCharLineBreaker(TextLayout2 metrics, LineState context) {
		super(metrics, context);
	}

	@Override
	public void reset() {
		int lineEnd = context.text.indexOf(context.lineSeparator, context.lineStart);
		if (lineEnd == -1) {
			lineEnd = context.text.length();
		}

		// When the next tab lies beyond this line's end, the plain character breaker handles the
		// line.
		if (context.text.indexOf("\t", context.lineStart) > lineEnd) {
			super.reset();
		} else {
			if (isUnlimited()) {
				context.lineEnd = Math.min(lineEnd + 1, context.text.length());
				fillSegments(context.lineEnd);
			} else {
				int breakEnd = adjustBreak(context);
				// The break is capped at one past the separator and then at the text length, since
				// lineEnd + 1 overshoots when no separator follows.
				context.lineEnd = Math.min(breakEnd, lineEnd + 1);
				context.lineEnd = Math.min(context.lineEnd, context.text.length());
				fillSegments(context.lineEnd);
			}
		}
	}

	@Override
	protected int findFitEnd(LineState context) {
		return findTabbedFit(context);
	}
}
