/*
 * Handles \put(x,y){content}. It parses the two coordinates, moves the render context to them,
 * feeds the braced content back to the processor as tokens and lowers the render mode by one.
 * Malformed coordinates or an empty content argument throw TexSyntaxException before the context
 * is changed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.tex.TexSyntaxException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class PutCommand extends Command {
	public PutCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String line) {
		String remainder = line.substring("\\put".length());
		String[] refLine = new String[] {remainder};
		List<String> argument = processor.tokenizeArgs(refLine, TextLayoutUtils.Delimiter.ROUND);
		remainder = refLine[0];

		if (argument.size() != 1) {
			throw new TexSyntaxException("\\put: Invalid argument (x, y).");
		}

		// Splitting on the comma and dropping empty strings turns "10, 20" into "10" and " 20",
		// which are trimmed and parsed to x = 10 and y = 20. Input such as "10" alone or "1,2,3"
		// fails the count check.
		String[] parts = TextLayoutUtils.removeEmptyStrings(StringHelper.split(argument.get(0), ','));
		if (parts.length != 2) {
			throw new TexSyntaxException("\\put: Invalid argument (x, y).");
		}
		float x = FloatUtil.parseFloat(StringHelper.trim(parts[0]));
		float y = FloatUtil.parseFloat(StringHelper.trim(parts[1]));

		refLine[0] = remainder;
		// Reads the braced content from the text after the coordinates, and an empty result is
		// rejected just below.
		List<String> content = processor.tokenizeArgs(refLine, TextLayoutUtils.Delimiter.CURLY);
		remainder = refLine[0];

		if (content.size() == 0) {
			throw new TexSyntaxException("\\put: Invalid content argument.");
		}

		// The position is set before the content tokens reach the processor.
		context.moveTo(x, y, true);
		processor.setTokens(content);
		context.setRenderMode(context.getRenderMode() - 1);

		setRemainder(TextLayoutUtils.stripTrailingBlankLines(remainder));
		return null;
	}

	@Override
	public final boolean matches(String remainder) {
		return remainder.startsWith("\\put");
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		map.put("\\put", this);
	}
}
