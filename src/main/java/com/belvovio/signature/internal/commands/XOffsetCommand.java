package com.belvovio.signature.internal.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * A command of the emulated language, which resets x-offset
 * 
 */
public class XOffsetCommand extends AbstractToken {

	/**
	 * X-offset value
	 */
	private int xOffset;

	/**
	 * Gets command text
	 * @return A string
	 */
	@Override
	public String getText() {
		return "*bV";
	}

	/**
	 * Parses command
	 * @param text Text
	 * @return Parsed value
	 */
	@Override
	public int indexOf(String text) {
		// Unlike most commands, this one returns the parsed value to the caller, as YOffsetCommand
		// does.
		this.xOffset = NumberFormatter.parseInt(StringUtils.substring(text, 2, (text.length() - 1) - 2));
		return this.xOffset;
	}

	/**
	 * Emits command to the context
	 * @param context Processing context
	 */
	@Override
	public void emit(TaskContext context) {
		// Values outside 0..32767 write nothing. The last argument is false here, while
		// YOffsetCommand passes true.
		if (this.xOffset >= 0 && this.xOffset <= 32767) {
			context.writeBytes(this.getBytes(), this.xOffset, false);
		}
	}

	/**
	 * Gets string representation of command
	 * @return A string
	 */
	@Override
	public String toString() {
		return new CharBuffer(StringUtils.concat(new String[] { AbstractToken.emptyString,
				StringUtils.replace("*b#V", "#", NumberFormatter.format(this.xOffset)) })).toString();
	}

}
