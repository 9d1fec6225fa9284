/*
 * Parses an "IW" command followed by values into a float array and passes the array to the
 * border's setWindow when emitted. The token is marked as having arguments only when exactly four
 * values were read. toString writes the values back only in that case.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class InputWindow extends AbstractToken {

	@Override
	public String getText() {
		return "IW";
	}

	private float[] points;
	
	public float[] getPoints() {
		return points;
	}
	
	@Override
	public int indexOf(String text) {
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
			int count = 0;
			
			points = new float[tokenizer.countRemaining()];
			
			while (tokenizer.hasMoreTokens()) {
				points[count++] = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
			}
			
			// With three or five values the array is still kept and emit still sends it, but
			// toString writes only "IW;".
			if (points.length == 4) {
				isEscapeSequence = true;
			}
		}
		
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		context.getBorder().setWindow(points);
	}
	
	@Override
	public String toString() {
		CharBuffer sb = new CharBuffer("IW");
		
		if (isEscapeSequence && points != null) {
			for (float point : getPoints()) {
				sb.append(formatNumber(point, null));
				sb.append(',');
			}
			
			// Strips the comma that follows the last value.
			if (sb.charAt(sb.length() - 1) == ',') {
				sb.remove(sb.length() - 1, 1);
			}
		}
		
		sb.append(';');
		
		return sb.toString();
	}

}
