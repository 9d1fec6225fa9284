/*
 * Represents the argument-less "IN" command. indexOf reads nothing, emit calls the border's
 * initialize, and toString always gives "IN;".
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class Initialize extends AbstractToken {
	
	@Override
	public String getText() {
		return "IN";
	}
	
	@Override
	public int indexOf(String text) {
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		context.getBorder().initialize();
	}
	
	@Override
	public String toString() {
		return StringUtils.concat("IN", ";");
	}

}
