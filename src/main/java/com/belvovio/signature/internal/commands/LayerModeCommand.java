package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * A command of the emulated language, which resets layer mode
 * 
 */
public class LayerModeCommand extends AbstractToken {

	/**
	 * Layer mode
	 */
	private int mode;

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*bM";
	}

	/**
	 * Parses command; a command without a value sets mode 0
	 * @param text Text
	 * @return Always 0
	 */
	@Override
	public int indexOf(String text) {
		// A bare "*bM" carries no value, so mode falls back to 0 instead of parsing empty text.
		if (text.length() == 3) {
			this.mode = 0;
			return 0;
		}
		// The value sits between the two-character prefix and the final letter; for "*b12M" the
		// count is (5 - 1) - 2 = 2.
		this.mode = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return 0;
	}

	/**
	 * Emits command
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Modes outside 0..5 are dropped and the state keeps its current layer mode.
		if (this.mode >= 0 && this.mode <= 5) {
			context.getState().setLayerMode(this.mode);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*b#M", "#", NumberFormatter.format(this.mode)) });
	}

}
