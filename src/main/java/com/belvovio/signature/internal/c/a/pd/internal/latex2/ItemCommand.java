/*
 * Handles \item inside a list. It reads an optional square-bracket label, commits pending text,
 * sets indents on the render context from the nesting depth, and then either typesets the label or
 * creates a bare item start through getBoundsOf. For an itemize or enumerate item without a label,
 * the wrapped start node is returned directly; every other path returns null after passing the
 * remaining text to setRemainder. The list's graphics state must exist and its type must be
 * itemize, enumerate or description; otherwise parse throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.ListContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ItemCommand extends Command {
	/**
	 * Start indents for items after the first in a list, chosen by nesting depth through
	 * elementOrLast.
	 */
	private static float[] nestedIndents = {8, 4, 2};
	/**
	 * End indents for every item, chosen the same way. Each entry is subtracted from the start
	 * indent at the same position.
	 */
	private static float[] itemIndents = {4, 2, 0};

	public ItemCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String line) {
		String remainder = StringHelper.dropPrefix(line, "\\item".length());
		// The one-element array is an out parameter: tokenizeArgs reads the label from it and
		// writes back the text that follows the label.
		String[] refLine = new String[] {remainder};
		List<String> argument = processor.tokenizeArgs(refLine, TextLayoutUtils.Delimiter.SQUARE);
		remainder = refLine[0];

		if (!context.getPen().isInGroup()) {
			context.commitText();
		}
		ListContext listContext = context.getGraphicsState();
		if (listContext == null) {
			throw new ArgumentException3("\\item command outsite of a list environment.");
		}
		float indent = context.getHeight();
		// The index is getLineCount() - 1, so a line count of 1 selects the first entry (4 here, 8
		// in nestedIndents) and a count of 2 selects the second.
		float endIndent = TextLayoutUtils.elementOrLast(itemIndents, context.getLineCount() - 1);
		if (listContext.getItemCount() == 0) {
			// For the first item, the start indent is the height minus the end indent, clamped at
			// zero, and a height nearly equal to Float.MIN_VALUE counts as 0. A height of 10 at
			// line count 2 gives 10 - 2 = 8, while a height of 1 at line count 1 gives max(1 - 4,
			// 0) = 0.
			context.setDashLength(Math.max((FloatUtil.nearlyEqual(indent, Float.MIN_VALUE) ? 0 : indent) - endIndent, 0));
			context.setDashLength(endIndent);
		} else {
			// Later items use the fixed nested indent instead, for example 8 - 4 = 4 at line count
			// 1.
			context.setDashLength(TextLayoutUtils.elementOrLast(nestedIndents, context.getLineCount() - 1) - endIndent);
			context.setDashLength(endIndent);
		}
		ListContext.ListType type = context.getBlendMode();
		if ((type != ListContext.ListType.ITEMIZE) && (type != ListContext.ListType.ENUMERATE) && (type != ListContext.ListType.DESCRIPTION)) {
			throw new IllegalArgumentException(
					StringHelper.concat("Current list structure type ", ListContext.ListType.class, " can't be parsed. Perhaps the list environment is missed"));
		}

		Element2 itemStart = null;
		if ((argument.size() > 0) || (type == ListContext.ListType.DESCRIPTION)) {
			// After this add the argument list is never empty, so the wrapNode return below can
			// only be reached from the branch for an itemize or enumerate item without a label.
			argument.add("$\\ $");
			context.getBoundsOf(null);
			int savedFlags = context.getWordCount();
			int savedAlignment = context.getTextAlign();

			// typeset the label with temporary flags and alignment, then restore them
			context.setStrokeFlag(1, true);
			context.setTextAlign(1);
			processor.setTokens(argument);
			context.setStrokeFlag(savedFlags, true);
			context.setTextAlign(savedAlignment);
			if (!context.getPen().isInGroup()) {
				// takeNodes is called only outside a group. Inside one, itemStart stays null and
				// the label nodes stay with the pen.
				itemStart = context.getBoundsOf(context.getPen().takeNodes());
			}
		} else if (type == ListContext.ListType.ITEMIZE || type == ListContext.ListType.ENUMERATE) {
			// Without a label, itemize and enumerate items get a start element from
			// getBoundsOf(null), which carries no label nodes.
			itemStart = context.getBoundsOf(null);
		}

		if (itemStart != null) {
			List<Element2> noElements = new LinkedList<Element2>(Arrays.asList(new Element2[] {itemStart}));
			context.getPen().setSkipSpace(false);
			if (argument.size() == 0) {
				context.setElements(noElements);
				if (noElements.size() > 0) {
					return AppearanceBuilder.wrapNode(itemStart);
				}
			}
		}
		setRemainder(TextLayoutUtils.stripTrailingBlankLines(remainder));
		return null;
	}

	@Override
	public final boolean matches(String remainder) {
		return remainder.startsWith("\\item");
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		map.put("\\item", this);
	}
}
