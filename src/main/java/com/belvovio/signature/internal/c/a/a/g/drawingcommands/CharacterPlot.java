/*
 * Parses a "CP" command with an optional pair of numbers. When emitted, it resets the border plot
 * if no arguments were given and otherwise passes the pair to setPlotPosition. toString writes
 * back either "CP;" or "CP" followed by both numbers.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class CharacterPlot extends AbstractToken {

	@Override
	public String getText() {
		return "CP";
	}

	/**
	 * -32769 remains only when the command had no arguments. In that case isEscapeSequence stays
	 * false, and neither emit nor toString reads these fields.
	 */
	private float spacingX = -32769; 
	private float spacingY = -32769; 

	@Override
	public int indexOf(String text) {
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
			
			spacingX = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
			spacingY = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);
			
			isEscapeSequence = true;
		}
		
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		// isEscapeSequence picks between the two border calls, so a bare "CP" never sends the
		// placeholder values.
		if (!isEscapeSequence)
			context.getBorder().resetPlot();
		else
			context.getBorder().setPlotPosition(spacingX, spacingY);
	}
	
	@Override
	public String toString() {
		CharBuffer sb = new CharBuffer("CP");
		
		if (isEscapeSequence) {
			sb.append(formatNumber(spacingX, null));
			sb.append(',');
			sb.append(formatNumber(spacingY, null));
		}
		
		sb.append(';');
		
		return sb.toString();
	}

}
