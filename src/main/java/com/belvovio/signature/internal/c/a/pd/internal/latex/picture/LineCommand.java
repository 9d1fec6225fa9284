/*
 * Parses a \Line(x1,y1)(x2,y2) picture command, adds a line element that the render context builds
 * from the two points, and hands the rest of the line to further processing. The element reaches
 * the output through the context's element list rather than the return value. The command is
 * registered and matched by its \Line prefix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex.picture;

import com.belvovio.signature.internal.c.a.pd.internal.latex2.Command;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

public class LineCommand extends Command {
	
	public LineCommand(TextProcessor parser, RenderContext2 document) {
		super(parser, document);
	}

	@Override
	public Element2 parseLine(String line) {
		// Drops the command name and splits on parentheses, commas and braces, so \Line(0,0)(10,5)
		// yields the tokens 0, 0, 10 and 5.
		String head = line.substring(("\\Line").length()).trim();
		StringTokenizer tokenizer = new StringTokenizer(head, "(),{}");
		// Fewer than four tokens throws NoSuchElementException, and a token that is not a number
		// throws NumberFormatException.
		float x1 = Float.parseFloat(((String) tokenizer.nextElement()).trim());
		float y1 = Float.parseFloat(((String) tokenizer.nextElement()).trim());
		float x2 = Float.parseFloat(((String) tokenizer.nextElement()).trim());
		float y2 = Float.parseFloat(((String) tokenizer.nextElement()).trim());
		
		Element2 line1 = document.addBezier(x1, y1, x2, y2);
		// Replaces the context's element list with a new list that holds only this line.
		document.setElements(new LinkedList<Element2>(Arrays.asList(line1)));

		if (this.document.isRotated() || this.document.isVisible()) {
			this.document.getElements().add(line1);
		}
		
		// Keeps the text from the index returned for the second round delimiter onward, strips
		// trailing blank lines and processes what remains.
		line = line.substring(TextLayoutUtils.indexOfNthDelimiter(line, TextLayoutUtils.Delimiter.ROUND, 2));
		line = TextLayoutUtils.stripTrailingBlankLines(line);
		processRemainder(line);
		
		// Always null; callers read the line from the context's elements.
		return null;
	}

	@Override
	public final boolean accepts(String line) {
		return line.startsWith("\\Line");
	}

	@Override
	public void register(Map<String, Command> register) {
		register.put("\\Line", this);
	}
}
