/*
 * Keeps the whole "EC" command text as given and writes it back with a semicolon at the end. When
 * StringUtils.isEmpty reports the stored text as empty, for example before indexOf has run,
 * toString writes "EC;" instead.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class EdgeCircle extends AbstractToken {

	@Override
	public String getText() {
		return "EC";
	}

	private String value;
	
	@Override
	public int indexOf(String text) {
		value = text;
		return 0;
	}

	@Override
	public void emit(TaskContext context) {
		
	}
	
	@Override
	public String toString() {
		return StringUtils.format("{0};", !StringUtils.isEmpty(value) ? value : "EC");
	}

}
