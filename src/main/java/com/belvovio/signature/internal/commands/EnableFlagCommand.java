package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which enables a flag
 * 
 */
public class EnableFlagCommand extends AbstractToken {

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*rB";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// The command has no value, so the text is ignored.
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Sets the auto-size flag on the context. DisableFlagCommand ("*rC") clears it again.
		context.setAutoSize(true);
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString, "*rB" });
	}

}
