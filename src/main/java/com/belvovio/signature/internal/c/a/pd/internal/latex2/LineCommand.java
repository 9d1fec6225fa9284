/*
 * Parses a \line command with two parenthesized numbers and one braced number, has the render
 * context create an element from them through addArc, and makes that element the context's element
 * list. The text after the braced group is passed on through setRemainder, and null is returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

public class LineCommand extends Command {
	public LineCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String line) {

		String remainder = line.substring("\\line".length()).trim();
		// Tokenizes the whole remainder but reads only the first three tokens: "(1,2){30} more"
		// gives x = 1, y = 2 and da = 30. A missing token makes nextElement throw
		// NoSuchElementException.
		StringTokenizer pt = new StringTokenizer(remainder.trim(), "(),{}");

		float x = Float.parseFloat(((String) pt.nextElement()).trim());
		float y = Float.parseFloat(((String) pt.nextElement()).trim());
		float da = Float.parseFloat(((String) pt.nextElement()).trim());

		Element2 arc = context.addArc(x, y, da);
		context.setElements(new LinkedList<Element2>(Arrays.asList(new Element2[] {arc})));

		if (context.isRotated() || context.isVisible()) {
			context.getElements().add(arc);
		}

		// Skips past the first round delimiter and then past the first curly delimiter after it,
		// so the delimiters decide how much text is consumed, not the tokenizer above.
		remainder = remainder.substring(TextLayoutUtils.indexOfNthDelimiter(remainder, TextLayoutUtils.Delimiter.ROUND, 1));
		remainder = remainder.substring(TextLayoutUtils.indexOfNthDelimiter(remainder, TextLayoutUtils.Delimiter.CURLY, 1));

		setRemainder(TextLayoutUtils.stripTrailingBlankLines(remainder));

		return null;
	}

	@Override
	public final boolean matches(String remainder) {
		return remainder.startsWith("\\line");
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		map.put("\\line", this);
	}
}
