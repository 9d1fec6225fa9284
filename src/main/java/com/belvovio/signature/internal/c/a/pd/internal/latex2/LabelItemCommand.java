/*
 * Accepts the four \labelitem names only when the whole line, once trimmed, equals one of them.
 * parse drops the name and trims what is left, so for such a line the remainder is empty. Nothing
 * is drawn and no context state changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Map;

public final class LabelItemCommand extends Command {
	private static final String[] labelItemNames = new String[]{"\\labelitemi", "\\labelitemii", "\\labelitemiii", "\\labelitemiv"};

	public LabelItemCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String remainder) {
		String name = findLabelItem(remainder);
		remainder = remainder.substring(name.length()).trim();
		setRemainder(remainder);
		return null;
	}

	@Override
	public boolean matches(String remainder) {
		return findLabelItem(remainder) != null;
	}

	private String findLabelItem(String line) {
		for (String labelitem : labelItemNames) {
			// This is an exact comparison, not a prefix test, so "\labelitemi" followed by any
			// other text does not match.
			if (line.trim().equals(labelitem)) {
				return labelitem;
			}
		}
		return null;
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		for (String name : labelItemNames) {
			map.put(name, this);
		}
	}
}
