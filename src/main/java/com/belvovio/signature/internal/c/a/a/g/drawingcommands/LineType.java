/*
 * Parses an "LO" command with one integer line type, passes it to the border layout's setLineType
 * when emitted, and writes it back. A bare "LO" gives "LO;".
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class LineType extends AbstractToken {

	@Override
	public String getText() {
		return "LO";
	}
	
	/**
	 * The default of 1 is what emit sends for a bare "LO". toString leaves the number out in that
	 * case, because isEscapeSequence stays false.
	 */
	private int lineType = 1;

	@Override
	public int indexOf(String text) {
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
			
			// Only the first token is read; any further tokens have no effect.
			lineType = NumberFormatter.parseInt(tokenizer.nextToken());
			
			isEscapeSequence = true;
		}
		
		return 0;
	}

	@Override
	public void emit(TaskContext context) {
        context.getBorder().getLayout().setLineType(lineType);
	}
	
	@Override
	public String toString() {
		CharBuffer sb = new CharBuffer("LO");
		
		if (isEscapeSequence) sb.appendInt(lineType);
		
		sb.append(';');
		
		return sb.toString();
	}

}
