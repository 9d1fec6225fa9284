/*
 * Parses a "*t" command whose parameters are digit runs, each ended by a letter that names it: K
 * for kind, H and V for horizontal and vertical offset, R for the value sent as resolution.
 * indexOf must run first to fill the fields. emit then pushes the offsets and an allowed
 * resolution into the context state, and toString rebuilds command text from whichever fields were
 * set.
 */
package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * A command of the emulated language, which resets text style
 * 
 */
public class TextStyleCommand extends AbstractToken {

	/**
	 * Style kind
	 */
	private int kind;

	/**
	 * Horizontal offset
	 */
	private float horizontalOffset;

	/**
	 * Vertical offset
	 */
	private float verticalOffset;

	/**
	 * Resolution
	 */
	private int radius;

	/**
	 * Instantiates a new text style command
	 */
	public TextStyleCommand() {
		// -10 marks a parameter as never given; emit and toString both test for it.
		this.kind = -10;
		this.horizontalOffset = -10;
		this.verticalOffset = -10;
		this.radius = -10;
	}

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*t";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// Drops the first two characters, which is the length of the "*t" prefix returned by
		// getText.
		String parameters = StringUtils.substringFrom(text, 2);
		CharBuffer buffer = new CharBuffer();

		for (char symbol : StringUtils.toCharArray(parameters)) {
			// A letter closes the digits gathered so far. For "*t300R" the buffer holds "300" when
			// 'R' arrives, so radius becomes 300. Characters that are neither letters nor digits
			// are skipped.
			if (CharHelper.isLetter(symbol)) {
				this.applyParameter(symbol, buffer);
				buffer = new CharBuffer();
			} else if (CharHelper.isDigit(symbol)) {
				buffer.appendChar(symbol);
			}
		}

		return 0;
	}

	/**
	 * Emits command to processing context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Any parsed offset passes this test, since the buffer holds only digits; only the unset
		// sentinel is skipped.
		if (this.horizontalOffset > -10) {
			context.getState().setHorizontalOffset(MathUtil.toUnits(this.horizontalOffset));
		}

		if (this.verticalOffset > -10) {
			context.getState().setVerticalOffset(MathUtil.toUnits(this.verticalOffset));
		}

		// Values outside these six are dropped without error; 250, for example, leaves the state's
		// resolution unchanged.
		if (this.radius == 75 || this.radius == 100 || this.radius == 150 || this.radius == 200 || this.radius == 300
				|| this.radius == 600) {
			context.getState().setResolution(this.radius);
		}
	}

	/**
	 * Gets string representation of the command
	 * @return String
	 */
	@Override
	public String toString() {
		CharBuffer buffer = new CharBuffer(AbstractToken.emptyString);
		buffer.append("*t");

		if (this.kind != -10) {
			buffer.appendInt(this.kind);
			buffer.append("k");
		}
		if (this.horizontalOffset != -10) {
			buffer.appendFloat(this.horizontalOffset);
			buffer.append("h");
		}
		if (this.verticalOffset != -10) {
			buffer.appendFloat(this.verticalOffset);
			buffer.append("v");
		}
		if (this.radius != -10) {
			buffer.appendInt(this.radius);
			buffer.append("r");
		}

		// Upper-cases the final parameter letter, so a radius of 300 alone gives "*t300R".
		char lastParameter = buffer.charAt(buffer.length() - 1);
		if (CharHelper.isLowerCase(lastParameter)) {
			buffer.replace(lastParameter, Character.toUpperCase(lastParameter),
					buffer.length() - 1, 1);
		}

		return buffer.toString();
	}

	/**
	 * Applis parameter
	 * @param letter Parameter name 
	 * @param buffer Buffer   
	 */
	private void applyParameter(char letter, CharBuffer buffer) {
		// A letter with no digits before it leaves its field at the previous value.
		if (buffer.length() == 0) {
			return;
		}
		// Letters match in either case; an unknown letter discards its digits.
		if (letter == 'K' || letter == 'k') {
			this.kind = NumberFormatter.parseInt(buffer.toString());
		} else if (letter == 'H' || letter == 'h') {
			this.horizontalOffset = FloatHelper.parseFloat(buffer.toString());
		} else if (letter == 'V' || letter == 'v') {
			this.verticalOffset = FloatHelper.parseFloat(buffer.toString());
		} else if (letter == 'R' || letter == 'r') {
			this.radius = NumberFormatter.parseInt(buffer.toString());
		}
	}

}
