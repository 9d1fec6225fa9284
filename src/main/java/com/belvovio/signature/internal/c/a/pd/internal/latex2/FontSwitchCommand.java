/*
 * Handles the switch commands defined by the TextProcessor.LineSpacing constants. register maps
 * each constant's command text to this instance, and matches tests whether the text starts with
 * one. execute applies the matched constant to the render context through setLineJoin and returns
 * no element. It then cuts the command off the text and strips trailing blank lines to form the
 * remainder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.Map;

public final class FontSwitchCommand extends Command
{

	public FontSwitchCommand(com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor textProcessor, com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2 renderContext)
    {
		super(textProcessor, renderContext);
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2 execute(String value)
    {
		// matches must have succeeded first, because findPrefix returns null for unknown text and
		// getCommand would then throw a NullPointerException.
		com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor.LineSpacing fontSwitch = findPrefix(value);
		renderContext.setLineJoin(fontSwitch);
		setRemainder(TextLayoutUtils.stripTrailingBlankLines(value.substring(fontSwitch.getCommand().length())));
		return null;
	}

	@Override
	public boolean matches(String value)
    {
		return findPrefix(value) != null;
	}

	/**
	 * Scans the constants in copyValues order and returns the first one whose command prefixes the
	 * text. If one command is a prefix of another, the earlier constant wins.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor.LineSpacing findPrefix(String value)
    {
		for (com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor.LineSpacing switchCommand : com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor.LineSpacing
				.copyValues())
			if (value.startsWith(switchCommand.getCommand()))
				return switchCommand;

		return null;
	}

	@Override
	public void register(Map<String, Command> commands)
    {
		for (com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor.LineSpacing switches : com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor.LineSpacing
				.copyValues())
			commands.put(switches.getCommand(), this);
	}
}
