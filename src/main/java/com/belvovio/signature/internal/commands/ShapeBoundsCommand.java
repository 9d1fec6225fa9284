package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.palette2.PaletteFactory;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * A command of the emulated language, which resets a shape's bounds
 * 
 */
public class ShapeBoundsCommand extends AbstractToken {

	/**
	 * Value of the 'f' parameter
	 */
	private int left;

	/**
	 * Value of the 's' parameter
	 */
	private int right;

	/**
	 * Value of the 't' parameter
	 */
	private int bottom;

	/**
	 * Value of the 'a' parameter, 0 or 1
	 */
	private int top;

	/**
	 * Flags
	 */
	private int flags;

	/**
	 * Instantiates new 'shape bounds' command
	 */
	public ShapeBoundsCommand() {
		// -10 marks a parameter as absent. toString skips such fields, and the getters return -10
		// for them.
		this.left = -10;
		this.right = -10;
		this.bottom = -10;
		this.top = -10;
		this.flags = -10;
	}

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*r";
	}

	/**
	 * Gtes atribute value
	 * @return atribute value
	 */
	public int getLeft() {
		return left;
	}

	/**
	 * Gtes atribute value
	 * @return atribute value
	 */
	public int getBottom() {
		return bottom;
	}

	/**
	 * Gtes atribute value
	 * @return atribute value
	 */
	public int getRight() {
		return right;
	}

	/**
	 * Gtes atribute value
	 * @return atribute value
	 */
	public int getTop() {
		return top;
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// Digits gather until a letter names the value; for example, "*r3f7s1A" gives left 3,
		// right 7 and top 1.
		String parameters = StringUtils.substringFrom(text, 2);
		CharBuffer buffer = new CharBuffer();

		for (char symbol : StringUtils.toCharArray(parameters)) {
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
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Only flag codes -3, 1 and 3 select an anchor. Other values leave the anchor as it is.
		if (this.flags == -3 || this.flags == 1 || this.flags == 3) {
			context.setAnchor(PaletteFactory.createByCode(this.flags));
		}

		// The whole command is passed, so unset bounds arrive as -10 through the getters.
		context.getState().applyBounds(this);

		// Spacing changes only when 'a' was given, and it is set after the bounds.
		if (this.top != -10) {
			context.setSpacing(this.top);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		CharBuffer buffer = new CharBuffer(AbstractToken.emptyString);
		buffer.append("*r");

		if (this.left != -10) {
			buffer.appendInt(this.left);
			buffer.append("f");
		}
		if (this.right != -10) {
			buffer.appendInt(this.right);
			buffer.append("s");
		}
		if (this.bottom != -10) {
			buffer.appendInt(this.bottom);
			buffer.append("t");
		}
		if (this.top != -10) {
			buffer.appendInt(this.top);
			buffer.append("a");
		}
		if (this.flags != -10) {
			buffer.appendInt(this.flags);
			// The flags letter is written in upper case, unlike the others.
			buffer.append("U");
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
		if (buffer.length() == 0) {
			return;
		}
		if (letter == 'F' || letter == 'f') {
			this.left = NumberFormatter.parseInt(buffer.toString());
		} else if (letter == 'S' || letter == 's') {
			this.right = NumberFormatter.parseInt(buffer.toString());
		} else if (letter == 'T' || letter == 't') {
			this.bottom = NumberFormatter.parseInt(buffer.toString());
		} else if (letter == 'U' || letter == 'u') {
			this.flags = NumberFormatter.parseInt(buffer.toString());
		} else if (letter == 'A' || letter == 'a') {
			this.top = NumberFormatter.parseInt(buffer.toString());
			// Any value above 1 becomes 0, which keeps top at 0 or 1 once it is given.
			if (this.top > 1) {
				this.top = 0;
			}
		}
	}
}
