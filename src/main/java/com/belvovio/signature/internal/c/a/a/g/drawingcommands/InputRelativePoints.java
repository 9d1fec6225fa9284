/*
 * Parses an "IR" command followed by any number of values into a float array. emit passes the
 * array to the border's setPoints with the flag true, where "IP" passes false, and toString writes
 * the values back separated by commas.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class InputRelativePoints extends AbstractToken {

	@Override
	public String getText() {
		return "IR";
	}

	/**
	 * This stays null when the command has no arguments. emit then passes null to setPoints, and
	 * toString writes "IR;".
	 */
	private float[] points;
	
	public float[] getPoints() {
		return points;
	}
	
	@Override
	public int indexOf(String text) {
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
			int count = 0;
			
			// The array is sized from countRemaining before any token is read, giving one slot per
			// token, so "IR5,6" becomes {5, 6}.
			points = new float[tokenizer.countRemaining()];
			
			while (tokenizer.hasMoreTokens()) {
				points[count++] = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
			}
		}
		
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		context.getBorder().setPoints(points, true);
	}
	
	@Override
	public String toString() {
		CharBuffer sb = new CharBuffer("IR");
		
		if (getPoints() != null) {
			for (float point : getPoints()) {
				sb.append(formatNumber(point, null));
				sb.append(',');
			}
			
			// Removes the comma written after the last value, just before the closing ';'.
			sb.remove(sb.length() - 1, 1);
		}
		
		sb.append(';');
		
		return sb.toString();
	}
}
