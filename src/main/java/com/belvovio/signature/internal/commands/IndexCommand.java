package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets index
 * 
 */
public class IndexCommand extends AbstractToken {

	/**
	 * Index
	 */
	private int index;

	/**
	 * Instantiates a new 'index' command
	 */
	public IndexCommand() {
		// -1 means that no index was parsed, and emit skips it.
		this.index = -1;
	}

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*rS";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// "*r4S" gives (4 - 1) - 2 = 1 character for the value.
		this.index = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Values below 0 leave the state's index unchanged.
		if (this.index > -1) {
			context.getState().setIndex(this.index);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*r#S", "#", NumberFormatter.format(this.index)) });
	}
}
