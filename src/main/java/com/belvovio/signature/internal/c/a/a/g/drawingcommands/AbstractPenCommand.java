/*
 * Base class for commands whose arguments are numbered code/value pairs, codes 1 to 7, each stored
 * in its own field. indexOf fills the fields from the pairs, and emit works out which mix of
 * thickness, style flags and font was given and makes the matching plotter call. It then sets the
 * direction and, when their values are in range, the height and offset. toCommandString writes the
 * given pairs back in code order behind a prefix that the caller supplies. Subclasses provide
 * isPenDown, which is passed to every plotter call.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.FontTables;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

abstract class AbstractPenCommand 
	extends AbstractToken {

	/**
	 * -10 marks a parameter as not given: toCommandString skips every field that still holds it,
	 * and the range checks in emit reject it.
	 */
	private int penSelect = -10;
	private int lineTypeSelect = -10;
	private float penWidth = -10;
	private float penThickness = -10;
	private int lineTypeValue = -10;
	private int shadingValue = -10;
	private int fillValue = -10;
	/**
	 * These flags come from other codes: fillFlagA is set when code 5 has the value 1, and
	 * fillFlagB is set when code 6 is between 1 and 7. Later pairs never clear them.
	 */
	private boolean fillFlagA = false;
	private boolean fillFlagB = false;

	public abstract boolean isPenDown();
	
	@Override
	public int indexOf(String text) {
		if (text.length() > 2) {
			Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), " ,");
			
			// Tokens are read two at a time, code first and then value, so "1,2,4,12" sets
			// penSelect to 2 and penThickness to 12. setParameter ignores any code outside 1 to 7.
			while (tokenizer.hasMoreTokens()) {
				int code = NumberFormatter.parseInt(tokenizer.nextToken());
				float value = FloatHelper.parseFloat(tokenizer.nextToken(), formatDefault);				
				setParameter(code, value);
			}
		}
		
		return 0;
	}

	@Override
	public void emit(TaskContext context) {
		// kind: 1 = thickness given, 2 = style flags given, 4 = font given
		int kind = 0;
		
		// Worked example: a thickness of 12 plus a font of 3 gives 1 + 4 = 5, so the setTextStyle
		// branch runs. Style flags alone give 2.
		if (penThickness >= 0 && penThickness <= 32767.998F) kind++;
		if (fillFlagA || fillFlagB) kind += 2;
		if (fillValue >= 0 && fillValue <= 65535) kind += 4;
       
		// outline starts as true and is flipped only when code 2 was given with the value 1.
		boolean outline = true;
		if (lineTypeSelect == 1) outline = !outline;
			
		// Any kind above 4 (5, 6 or 7) goes to setTextStyle, which takes the font, both flags and
		// the thickness as an int. For kind 6 that thickness is the -10 default.
		if (kind > 4)
			context.getBorder().getPlotter().setTextStyle(FontTables.getFontName(fillValue), fillFlagB, fillFlagA, TypeUtils.toInt(penThickness), outline, isPenDown());
		else if (kind == 4)
			context.getBorder().getPlotter().setFontFace(FontTables.getFontName(fillValue), isPenDown());
		else if (kind == 3)
			context.getBorder().getPlotter().setTextShape(fillFlagA, fillFlagB, penThickness, isPenDown());
		else if (kind == 2)
			context.getBorder().getPlotter().setTextFlags(fillFlagA, fillFlagB, isPenDown());
		else if (kind == 1)
			context.getBorder().getPlotter().setTextSize(penThickness, isPenDown());
		
		context.getBorder().getPlotter().setTextDirection(outline, isPenDown());
		// The code 3 width is sent as a height only when it lies between 0.1 and 576 and no
		// thickness in the range (0, 32767.998) was given, so a given thickness takes precedence
		// over the width.
		if (penWidth >= 0.1F && penWidth <= 576 && (penThickness <= 0 || penThickness >= 32767.998F)) {
			context.getBorder().getPlotter().setTextHeight(penWidth, isPenDown());
		}
		
		// The code 6 value is sent as an offset only when it lies between -7 and 7. The -10
		// default falls outside that range, so an absent value sends nothing.
		if (shadingValue >= -7 && shadingValue <= 7) {
			context.getBorder().getPlotter().setTextOffset(shadingValue, isPenDown());
		}
	}

	/**
	 * Each given field is written as "code,value,". For example, penSelect 2 plus fillValue 5
	 * gives the prefix followed by "1,2,7,5;". Width and thickness are formatted with formatFour,
	 * and the other fields are written as integers.
	 */
	public final String toCommandString(String prefix) {
		CharBuffer sb = new CharBuffer(prefix);
		
		if (penSelect != -10) {
			sb.appendInt(1);                 
			sb.append(',');
			sb.appendInt(penSelect);         
			sb.append(',');
		}
		
		if (lineTypeSelect != -10) {
			sb.appendInt(2);                 
			sb.append(',');
			sb.appendInt(lineTypeSelect);    
			sb.append(',');
		}
		
		if (penWidth != -10) {
			sb.appendInt(3);                 
			sb.append(',');
			sb.append(formatNumber(penWidth, formatFour));
			sb.append(',');
		}
		
		if (penThickness != -10) {
			sb.appendInt(4);                 
			sb.append(',');
			sb.append(formatNumber(penThickness, formatFour));
			sb.append(',');
		}
		
		if (lineTypeValue != -10) {
			sb.appendInt(5);                 
			sb.append(',');
			sb.appendInt(lineTypeValue);     
			sb.append(',');
		}
		
		if (shadingValue != -10) {
			sb.appendInt(6);                 
			sb.append(',');
			sb.appendInt(shadingValue);      
			sb.append(',');
		}
		
		// Code 7 is always written last, so it gets no comma after it.
		if (fillValue != -10) {
			sb.appendInt(7);                 
			sb.append(',');
			sb.appendInt(fillValue);         
		}
		
		// When code 7 was absent, this strips the comma left after the last pair that was written.
		if (sb.charAt(sb.length() - 1) == ',') {		
			sb.remove(sb.length() - 1, 1);
		}
		
		sb.append(';');
		
		return sb.toString();
	}
	
	/**
	 * Codes 1, 2, 5, 6 and 7 are converted to int with TypeUtils.toInt, while codes 3 and 4 keep
	 * the float. Codes 5 and 6 also update the derived fill flags.
	 */
	private void setParameter(int code, float value) { 
        switch (code) {
			case 1:
	            penSelect = TypeUtils.toInt(value);          
	            break;
	            
			case 2:
	            lineTypeSelect = TypeUtils.toInt(value);     
	            break;
	            
			case 3:
	        	penWidth = value;
	        	break;

			case 4:
	        	penThickness = value;
	        	break;

			case 5:
	            lineTypeValue = TypeUtils.toInt(value);      
	            applyLineTypeFlag();
	            break;
	            
			case 6:
	            shadingValue = TypeUtils.toInt(value);       
	            applyShadingFlag();
	            break;
	            
			case 7:
	            fillValue = TypeUtils.toInt(value);          
	            break;
        }
	}
	
	private void applyLineTypeFlag() {
        if (lineTypeValue == 1) {
            fillFlagA = true;
		}
	}
	
	private void applyShadingFlag() {
        if (shadingValue > 0 && shadingValue < 8) {
            fillFlagB = true;
		}
	}

}
