/*
 * Consumes only the \parindent name. Whatever follows it, such as a length, stays in the remainder
 * for later parsing, and no context state changes. Unlike most sibling commands, the remainder is
 * passed on without stripping trailing blank lines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Map;

public class ParIndentCommand extends Command {
	public ParIndentCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String remainder) {

		setRemainder(remainder.substring("\\parindent".length()));
		return null;
	}

	@Override
	public boolean matches(String remainder) {
		return remainder.startsWith("\\parindent");
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		map.put("\\parindent", this);
	}
}
