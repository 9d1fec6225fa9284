package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which disables a flag
 * 
 */
public class DisableFlagCommand extends AbstractToken {

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*rC";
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
		// Clears the auto-size flag on the context. EnableFlagCommand ("*rB") sets it back.
		context.setAutoSize(false);
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString, "*rC" });
	}

}
