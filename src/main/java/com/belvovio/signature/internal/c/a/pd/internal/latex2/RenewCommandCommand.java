/*
 * Consumes only the \renewcommand name and sets underline on the processor. Whatever follows the
 * name stays in the remainder, so no redefinition is recorded here. Nothing is drawn and null is
 * returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Map;

public final class RenewCommandCommand extends Command {
	public RenewCommandCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String remainder) {
		processor.setUnderline(true);
		setRemainder(remainder.substring("\\renewcommand".length()));
		return null;
	}

	@Override
	public boolean matches(String line) {
		return line.startsWith("\\renewcommand");
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		map.put("\\renewcommand", this);
	}
}
