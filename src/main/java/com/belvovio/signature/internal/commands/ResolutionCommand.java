package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets resolution
 * 
 */
public class ResolutionCommand extends AbstractToken {

	/**
	 * Resolution
	 */
	private int resolution;

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*tR";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// "*t300R" yields (6 - 1) - 2 = 3 characters, which is the value after the prefix.
		this.resolution = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return 0;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Only 75, 100, 150, 200, 300 and 600 are applied, the same set TextStyleCommand accepts.
		// The default 0 and any other value leave the resolution unchanged.
		if (this.resolution == 75 || this.resolution == 100 || this.resolution == 150 || this.resolution == 200
				|| this.resolution == 300 || this.resolution == 600) {
			context.getState().setResolution(this.resolution);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*t#R", "#", NumberFormatter.format(this.resolution)) });
	}

}
