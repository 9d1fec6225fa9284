package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets column number
 * 
 */
public class ColumnCommand extends AbstractToken {

	/**
	 * Column number
	 */
	private int column;

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*bY";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// "*b40Y" gives (5 - 1) - 2 = 2 value characters.
		this.column = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// The column is limited to 0..32767. It starts at 0, so an unparsed command sets column 0.
		// BoxDimensionsCommand sets the same column from its 'y' parameter.
		if (this.column >= 0 && this.column <= 32767) {
			context.getState().setColumn(this.column);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*b#Y", "#", NumberFormatter.format(this.column)) });
	}

}
