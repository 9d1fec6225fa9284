/*
 * Breaks a line at the character fit, which the base class adjusts to word boundaries, and records
 * the line as a single segment at offset zero.
 */
package com.belvovio.signature.internal.c.a.a.g.linebreak;

import com.belvovio.signature.internal.c.a.a.g.text.LineState;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;

public class CharLineBreaker extends AbstractLineBreaker {
	public CharLineBreaker(TextLayout2 metrics, LineState context) {
		super(metrics, context);
	}

	@Override
	public void reset() {
		int lineEnd = context.text.indexOf(context.lineSeparator, context.lineStart);
		if (isUnlimited()) {
			context.lineEnd = lineEnd == -1 ? context.text.length() : lineEnd + 1;
			context.addSegment(context.lineStart, context.lineEnd, 0f);
		} else {
			int breakEnd = adjustBreak(context);
			if (lineEnd == -1) {
				context.lineEnd = breakEnd;
			} else {
				// A wrap point before the separator wins; otherwise the line runs one past the
				// separator's start, so the separator stays on this line.
				context.lineEnd = breakEnd < lineEnd ? breakEnd : lineEnd + 1;
			}
			context.addSegment(context.lineStart, context.lineEnd, 0f);
		}
	}

	@Override
	protected int findFitEnd(LineState context) {
		return findCharFit(context);
	}
}
