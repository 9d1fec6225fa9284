package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets top coordinate
 * 
 */
public class TableTopCommand extends AbstractToken {

	/**
	 * Top coordinate
	 */
	private int rowTop;

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*rT";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// For "*r12T" the value length is (5 - 1) - 2 = 2, after the prefix and before the letter.
		this.rowTop = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// rowTop starts at 0, so an unparsed command still sets row top 0. Negative values are
		// ignored.
		if (this.rowTop > -1) {
			context.getState().setRowTop(this.rowTop);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*r#T", "#", NumberFormatter.format(this.rowTop)) });
	}

}
