/*
 * Parses an "EW" command with three required values and an optional fourth. The first three are
 * passed to the border's setEdgeWedge in order: centerX, centerY, radius. toString writes all
 * three and appends the fourth only when it is above -1.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class EdgeWedge extends AbstractToken {

	@Override
	public String getText() {
		return "EW";
	}

	/**
	 * These defaults stay in place when the command has no arguments, and they are then sent to
	 * setEdgeWedge and printed as they are.
	 */
	private float centerX = -32768; 
	private float centerY = -32768; 
	private float radius = -361; 
	/**
	 * The default of 5 passes the toString check, so output such as "EW1,2,3,5;" includes it even
	 * when the input gave only three values. A parsed value of -1 or below is left out.
	 */
	private float sweepAngle = 5; 

	@Override
	public int indexOf(String text) {
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
			
			centerX = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
			centerY = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
			radius = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);
			
			// The fourth token is optional; when it is missing, sweepAngle keeps its earlier
			// value.
			if (tokenizer.hasMoreTokens()) {
				sweepAngle = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);    
			}
		}
		
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		context.getBorder().setEdgeWedge(centerX, centerY, radius, false);
	}
	
	@Override
	public String toString() {
		CharBuffer sb = new CharBuffer("EW");
		
		sb.append(formatNumber(centerX, null));
		sb.append(',');
		sb.append(formatNumber(centerY, null));
		sb.append(',');
		sb.append(formatNumber(radius, null));
		
		if (sweepAngle > -1) {
			sb.append(',');
			sb.append(formatNumber(sweepAngle, null));
		}
		
		sb.append(';');
		
		return sb.toString();
	}

}
