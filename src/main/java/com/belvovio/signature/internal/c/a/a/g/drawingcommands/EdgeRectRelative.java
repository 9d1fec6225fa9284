/*
 * Parses an "ER" command with an x,y pair and, when emitted, passes that pair to the border's
 * setEdgeRect with the third flag true, where "EA" passes false. toString always writes both
 * numbers, including the placeholders when nothing was parsed.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class EdgeRectRelative extends AbstractToken {

	@Override
	public String getText() {
		return "ER";
	}
	
	/**
	 * -1073741824 marks a coordinate as not given. Because emit uses a strict greater-than check
	 * against it, a bare "ER" makes no border call.
	 */
	private float edgeX = -1073741824; 
	private float edgeY = -1073741824; 
	
	@Override
	public int indexOf(String text) {
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
			
			edgeX = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
			edgeY = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
		}
		
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		// Both coordinates must exceed the placeholder before setEdgeRect is called; otherwise
		// emit has no effect.
		if (edgeX > -1073741824 && edgeY > -1073741824) {
			context.getBorder().setEdgeRect(edgeX, edgeY, true, false);
		}
	}
	
	@Override
	public String toString() {
		CharBuffer sb = new CharBuffer("ER");
		
		sb.append(formatNumber(edgeX, null));
		sb.append(',');
		sb.append(formatNumber(edgeY, null));
		sb.append(';');
		
		return sb.toString();
	}

}
