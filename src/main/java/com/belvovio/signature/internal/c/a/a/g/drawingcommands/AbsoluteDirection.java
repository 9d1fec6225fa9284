/*
 * Parses a "DI" command that may carry a run and rise pair and, when emitted, passes that pair to
 * the border layout's setAbsoluteDirection. indexOf fills the two fields and marks the token as
 * having arguments, and toString uses that mark to write either the bare "DI;" or "DI" followed by
 * both numbers.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class AbsoluteDirection extends AbstractToken {

	@Override
	public String getText() {
		return "DI";
	}

	/**
	 * When the command text has no arguments these defaults stay in place, so emit sends the pair
	 * (1, 0) and toString writes only "DI;".
	 */
	private float runValue = 1;
	private float riseValue = 0;

	@Override
	public int indexOf(String text) {
		// Only text longer than the two-letter name has arguments; the first two tokens after it,
		// split on comma, space or plus, become run and then rise, so "DI0,1" gives run 0 and rise
		// 1.
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
			
			runValue = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
			riseValue = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);
			
			isEscapeSequence = true;
		}
		
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		context.getBorder().getLayout().setAbsoluteDirection(runValue, riseValue);
	}
	
	@Override
	public String toString() {
		CharBuffer sb = new CharBuffer("DI");
		
		if (isEscapeSequence) {
			sb.append(formatNumber(runValue, null));
			sb.append(',');
			sb.append(formatNumber(riseValue, null));
		}
		
		sb.append(';');
		
		return sb.toString();
	}

}
