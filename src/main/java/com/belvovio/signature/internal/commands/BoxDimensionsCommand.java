package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * A command of the emulated language, which resets the rectangular size and offset
 * 
 */
public class BoxDimensionsCommand extends AbstractToken {

	/**
	 * Value of the 'm' parameter
	 */
	private int left;

	/**
	 * Value of the 'w' parameter
	 */
	private int width;

	/**
	 * Value of the 'v' parameter
	 */
	private int height;

	/**
	 * Value of the 'y' parameter
	 */
	private int top;

	/**
	 * Instantiates a new 'rectangular size and offset' command
	 */
	public BoxDimensionsCommand() {
		// -10 and -1 mark parameters that were not given. toString leaves them out, and emit
		// ignores them because they fall below each accepted range.
		this.left = -10;
		this.width = -1;
		this.height = -1;
		this.top = -10;
	}

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*b";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Width or height parsed from the text, or 0
	 */
	@Override
	public int indexOf(String text) {
		// Parameters follow "*b" as digits that end in a letter; for example, "*b2m5y10W" gives
		// left 2, top 5 and width 10.
		String parameters = StringUtils.substringFrom(text, 2);
		CharBuffer buffer = new CharBuffer();

		for (char symbol : StringUtils.toCharArray(parameters)) {
			// A letter closes the digits gathered so far, so digits after the last letter are
			// never applied. Other characters, such as a minus sign, are skipped.
			if (CharHelper.isLetter(symbol)) {
				this.applyParameter(symbol, buffer);
				buffer = new CharBuffer();
			} else if (CharHelper.isDigit(symbol)) {
				buffer.appendChar(symbol);
			}
		}

		// Width wins over height when both are set.
		if (this.width > -1) {
			return this.width;
		} else if (this.height > -1) {
			return this.height;
		}
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// The state is updated before any bytes are written below.
		if (this.left >= 0 && this.left <= 5) {
			context.getState().setLayerMode(this.left);
		}

		if (this.top >= 0 && this.top <= 32767) {
			context.getState().setColumn(this.top);
		}

		if (this.width >= 0 && this.width <= 32767) {
			context.writeBytes(this.getBytes(), this.width, true);
		}

		if (this.height >= 0 && this.height <= 32767) {
			context.writeBytes(this.getBytes(), this.height, true);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		CharBuffer buffer = new CharBuffer(AbstractToken.emptyString);
		buffer.append("*b");
		if (this.left != -10) {
			buffer.appendInt(this.left);
			buffer.append("m");
		}
		if (this.top != -10) {
			buffer.appendInt(this.top);
			buffer.append("y");
		}
		if (this.width != -1) {
			buffer.appendInt(this.width);
			buffer.append("w");
		}
		if (this.height != -1) {
			buffer.appendInt(this.height);
			buffer.append("v");
		}

		char lastParameter = buffer.charAt(buffer.length() - 1);
		if (CharHelper.isLowerCase(lastParameter)) {
			buffer.replace(lastParameter, Character.toUpperCase(lastParameter),
					buffer.length() - 1, 1);
		}

		return buffer.toString();
	}

	/**
	 * Applies parameter to command
	 * @param letter Parameter name 
	 * @param buffer Buffer  
	 */
	private void applyParameter(char letter, CharBuffer buffer) {
		// A letter with no digits before it leaves the field unchanged.
		if (buffer.length() == 0) {
			return;
		}
		if (letter == 'M' || letter == 'm') {
			this.left = NumberFormatter.parseInt(buffer.toString());
		} else if (letter == 'W' || letter == 'w') {
			this.width = NumberFormatter.parseInt(buffer.toString());
		} else if (letter == 'Y' || letter == 'y') {
			this.top = NumberFormatter.parseInt(buffer.toString());
		} else if (letter == 'V' || letter == 'v') {
			this.height = NumberFormatter.parseInt(buffer.toString());
		}

	}

}
