package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets text vertical offset
 * 
 */
public class TextVerticalOffsetCommand extends AbstractToken {

	/**
	 * Vertical offset
	 */
	private float verticalOffset;

	/**
	 * Instantiates a new 'text vertical offset' command
	 */
	public TextVerticalOffsetCommand() {
		// -1 marks that no offset was parsed, so emit skips a command whose text was never read.
		this.verticalOffset = -1;
	}

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*tV";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// The value sits between the two-character prefix and the trailing letter; for "*t72V" the
		// count is (5 - 1) - 2 = 2.
		this.verticalOffset = FloatHelper.parse(
				StringUtils.substring(text, 2, (text.length() - 1) - 2), formatDefault);
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Only values above -1 reach the state, which filters out the unparsed default.
		if (this.verticalOffset > -1) {
			context.getState().setVerticalOffset(MathUtil.toUnits(this.verticalOffset));
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		// An unparsed command still prints, formatting the -1 default.
		String val = FloatHelper.format(this.verticalOffset, formatFour);
		return StringUtils.concat(new String[] { AbstractToken.emptyString, StringUtils.replace("*t#V", "#", val) });
	}

}
