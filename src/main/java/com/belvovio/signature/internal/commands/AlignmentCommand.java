package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets alignment type
 * 
 */
public class AlignmentCommand extends AbstractToken {

	/**
	 * Alignment
	 */
	private int alignment;

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*rA";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// "*r2A" gives (4 - 1) - 2 = 1 value character.
		this.alignment = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return 0;
	}

	/**
	 * Emits comman to the context; values outside 0..3 become 0
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// The field itself is overwritten, so toString after emit prints the clamped value; for
		// example, 7 becomes 0.
		if (this.alignment < 0 || this.alignment > 3) {
			this.alignment = 0;
		}

		// This shares the spacing setter with the 'a' parameter of ShapeBoundsCommand.
		context.setSpacing(this.alignment);
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*r#A", "#", NumberFormatter.format(this.alignment)) });
	}

}
