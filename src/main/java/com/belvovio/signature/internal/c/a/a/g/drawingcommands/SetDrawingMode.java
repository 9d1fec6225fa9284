/*
 * Parses a "DV" command with a mode and an optional variant and maps each to one of a fixed set of
 * values. emit sets the border layout's mode first and then its variant. toString writes both
 * numbers when arguments were given and writes "DV;" otherwise.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class SetDrawingMode extends AbstractToken {

	@Override
	public String getText() {
		return "DV";
	}

	private int mode;
	private int variant;
	
	/**
	 * reset sets both values to 0, which are the values a bare "DV" sends on emit.
	 */
	public SetDrawingMode() {
		reset();
	}
	
	private void reset() {
		mode = 0;
		variant = 0;
	}
	
	@Override
	public int indexOf(String text) {
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
			
			int n = NumberFormatter.parseInt(tokenizer.nextToken());
			
			// Only the modes 0 to 3 are kept; any other number, such as 7 or -1, becomes 0.
			switch (n) {
				case 0:
					mode = 0;
					break;
	
				case 1:
					mode = 1;
					break;
	
				case 2:
					mode = 2;
					break;
	
				case 3:
					mode = 3;
					break;
	
				default:
					mode = 0;
					break;
			}
			
			// The variant becomes 1 only when the second token is 1 and becomes 0 for any other
			// number. When there is no second token, the variant keeps its earlier value.
			if (tokenizer.hasMoreTokens()) {
				switch (NumberFormatter.parseInt(tokenizer.nextToken()))
				{
				case 1:
					variant = 1;
					break;
	
				default:
					variant = 0;
					break;
				}
			}
			
			isEscapeSequence = true;
		}
		
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		context.getBorder().getLayout().setMode(mode);
		context.getBorder().getLayout().setVariant(variant);
	}
	
	@Override
	public String toString() {
		CharBuffer sb = new CharBuffer("DV");
		
		// When arguments were given, both numbers are always written, so "DV2" is written back as
		// "DV2,0;".
		if (isEscapeSequence) {
			sb.appendInt(mode);
			sb.append(',');
			sb.appendInt(variant);
		}
		
		sb.append(';');
		
		return sb.toString();
	}

}
