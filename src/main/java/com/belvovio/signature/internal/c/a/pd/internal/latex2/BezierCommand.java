/*
 * Parses \qbezier(xs,ys)(x1,y1)(xe,ye) into six floats, has the render context build an element
 * from them in the current color, and makes that element the context's element list. The text
 * after the third parenthesized group is passed on through setRemainder, and null is returned
 * instead of the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

public class BezierCommand extends Command {
	public BezierCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String line) {
		String remainder = line.substring("\\qbezier".length()).trim();
		// The cut is made at the third round delimiter, so only the three coordinate pairs are
		// tokenized and anything after them stays in the remainder.
		int enddelim = TextLayoutUtils.indexOfNthDelimiter(remainder, TextLayoutUtils.Delimiter.ROUND, 3);
		String bez = remainder.substring(0, enddelim).replaceAll(" ", "");
		// Once spaces are removed, splitting on parentheses and commas turns "(0, 0)(5,10)(10,0"
		// into the tokens 0, 0, 5, 10, 10, 0, read as start, control and end points. Fewer than
		// six tokens makes nextElement throw NoSuchElementException, and a token that is not a
		// number throws NumberFormatException.
		StringTokenizer pt = new StringTokenizer(bez, "(),");

		float xs = Float.parseFloat(((String) pt.nextElement()).trim());
		float ys = Float.parseFloat(((String) pt.nextElement()).trim());
		float x1 = Float.parseFloat(((String) pt.nextElement()).trim());
		float y1 = Float.parseFloat(((String) pt.nextElement()).trim());
		float xe = Float.parseFloat(((String) pt.nextElement()).trim());
		float ye = Float.parseFloat(((String) pt.nextElement()).trim());

		Color2 originalColor = context.getColor();
		Element2 bezier = context.addRectangle(xs, ys, x1, y1, xe, ye, originalColor);
		// Replaces the context's element list with a new list that holds only the element just
		// built.
		context.setElements(new LinkedList<Element2>(Arrays.asList(new Element2[] {bezier})));

		if (context.isRotated() || context.isVisible()) {
			context.getElements().add(bezier);
		}

		setRemainder(TextLayoutUtils.stripTrailingBlankLines(remainder.substring(enddelim)));

		return null;
	}

	@Override
	public final boolean matches(String remainder) {
		return remainder.startsWith("\\qbezier");
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		map.put("\\qbezier", this);
	}
}
