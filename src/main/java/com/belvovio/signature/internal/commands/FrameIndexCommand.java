package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets frame index
 * 
 */
public class FrameIndexCommand extends AbstractToken {

	/**
	 * Frame index
	 */
	private int frameIndex;

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*rF";
	}

	/**
	 * Parses command; a command without a value sets index 0
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// A bare "*rF" has no value, so index 0 is used instead of parsing empty text.
		if (text.length() == 3) {
			this.frameIndex = 0;
			return 0;
		}
		// Here "*r12F" gives (5 - 1) - 2 = 2 value characters after the prefix.
		this.frameIndex = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// There is no range check, so any parsed value is passed on, including 0 from a bare
		// command.
		context.getState().setFrameIndex(this.frameIndex);
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*r#F", "#", NumberFormatter.format(this.frameIndex)) });
	}
}
