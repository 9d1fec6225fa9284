package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets text horizontal offset
 * 
 */
public class TextHorizontalOffsetCommand extends AbstractToken {

	/**
	 * Horizontal offset
	 */
	private float horizontalOffset;

	/**
	 * Instantiates a new 'text horizontal offset' command
	 */
	public TextHorizontalOffsetCommand() {
		// -1 marks that no offset was parsed, so emit skips a command whose text was never read.
		this.horizontalOffset = -1;
	}

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*tH";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// The value lies after the "*t" prefix and before the final letter; "*t36H" gives (5 - 1)
		// - 2 = 2 characters.
		this.horizontalOffset = FloatHelper.parse(
				StringUtils.substring(text, 2, (text.length() - 1) - 2), formatDefault);
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Only values above -1 reach the state, so the unparsed default changes nothing.
		if (this.horizontalOffset > -1) {
			context.getState().setHorizontalOffset(MathUtil.toUnits(this.horizontalOffset));
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		// An unparsed command still prints, formatting the -1 default.
		String val = FloatHelper.format(this.horizontalOffset, formatFour);
		return StringUtils.concat(new String[] { AbstractToken.emptyString, StringUtils.replace("*t#H", "#", val) });
	}
}
