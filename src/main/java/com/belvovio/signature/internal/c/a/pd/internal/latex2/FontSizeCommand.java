/*
 * Applies the size commands defined by FontSize. The matched size's point value becomes both the
 * context's spacing and its leading, and the command name is cut off before the rest of the line
 * is passed on through setRemainder. Nothing is drawn and null is returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.FontSize;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Map;

public class FontSizeCommand extends Command {
	public FontSizeCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String line) {
		// A null result here, meaning no match, would throw NullPointerException on the next line,
		// so parse relies on matches having returned true.
		FontSize size = findFontSize(line);
		context.setSpacing(size.getPoints(), true);
		context.setLeading(size.getPoints());
		setRemainder(TextLayoutUtils.stripTrailingBlankLines(line.substring(size.getCommand().length())));
		return null;
	}

	private FontSize findFontSize(String line) {
		// The first constant whose command prefixes the line wins, so if one command were a prefix
		// of another, the order of the constants would decide the match.
		for (FontSize fontSize : FontSize.copyValues()) {
			if (line.startsWith(fontSize.getCommand())) {
				return fontSize;
			}
		}
		return null;
	}

	@Override
	public final boolean matches(String remainder) {
		return findFontSize(remainder) != null;
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		for (FontSize fontSize : FontSize.copyValues()) {
			map.put(fontSize.getCommand(), this);
		}
	}
}
