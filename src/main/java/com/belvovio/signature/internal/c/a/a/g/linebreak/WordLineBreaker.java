/*
 * Word breaker for untabbed text: one segment at offset zero spans the line, cut at the
 * word-adjusted character fit unless no-wrap is set or the width is unlimited.
 */
package com.belvovio.signature.internal.c.a.a.g.linebreak;

import com.belvovio.signature.internal.c.a.a.g.text.LineState;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;

public class WordLineBreaker extends AbstractLineBreaker {
	public WordLineBreaker(TextLayout2 metrics, LineState context) {
		super(metrics, context);
	}

	@Override
	public void reset() {
		int lineEnd = context.text.indexOf(context.lineSeparator, context.lineStart);
		// lineEnd keeps the full line even when the segment stops at the wrap point.
		context.lineEnd = lineEnd == -1
				? context.text.length()
				: lineEnd + 1;
		if (hasDelimiter() || isUnlimited()) {
			context.addSegment(context.lineStart, context.lineEnd, 0f);
		} else {
			// Wrap words
			context.addSegment(context.lineStart, Math.min(adjustBreak(context), context.lineEnd), 0f);
		}
	}

	@Override
	protected int findFitEnd(LineState context) {
		return findCharFit(context);
	}
}
