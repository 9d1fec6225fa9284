package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * A command of the emulated language, which resets y-offset
 * 
 */
public class YOffsetCommand extends AbstractToken {

	/**
	 * Y-offset value
	 */
	private int yOffset;

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*bW";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Parsed value
	 */
	@Override
	public int indexOf(String text) {
		// The parsed value is returned, as in XOffsetCommand and BoxDimensionsCommand.
		this.yOffset = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return this.yOffset;
	}

	/**
	 * Emits command to the context
	 * @param context PRoccessing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Values outside 0..32767 write nothing. This passes true where XOffsetCommand passes
		// false.
		if (this.yOffset >= 0 && this.yOffset <= 32767) {
			context.writeBytes(this.getBytes(), this.yOffset, true);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return new CharBuffer(StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*b#W", "#", NumberFormatter.format(this.yOffset)) })).toString();
	}
}
