/*
 * Switches the render context into centered mode for \centerline. It opens text if needed, turns
 * underline off, installs a CenterContext as the context's pattern, enables small caps on the
 * processor, raises the render mode by one and sets both alignments to Center. The installed
 * CenterContext then watches node positions through processNodeAt. When a later position is one
 * less than the first one it recorded, it copies the fill color into the stroke color and marks
 * itself as reacting. Only the command name is consumed, and the rest of the line is passed on
 * through setRemainder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.ListElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.ParagraphAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CenterLineCommand extends Command {
	private static final String CENTERLINE_NAME = "\\centerline";
	/**
	 * Holds the single accepted name, and matching and registration both loop over this list.
	 */
	private static final List<String> commandNames = new LinkedList<String>();
	/**
	 * Each parse replaces this with a new CenterContext, so it holds only the handler from the
	 * most recent \centerline.
	 */
	private ListElementHandler contextSwitch;
	private static final ElementTagIndex centerToken;

	static {
		commandNames.add(CENTERLINE_NAME);
		centerToken = new ElementTagIndex(CENTERLINE_NAME);
	}

	public CenterLineCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String line) {
		String command = findCommandName(line);
		// Because of short-circuit evaluation, flushBuffer is called only when getAtoms is false,
		// and beginText runs only when both calls return false.
		if (!(context.getPen().getAtoms() || context.getPen().flushBuffer())) {
			context.beginText();
		}
		context.getPen().setUnderline(false);
		contextSwitch = new CenterContext(this, ListElementHandler.Reaction.ReactOnContextSwitchingStart);
		context.setPattern(contextSwitch);
		processor.setSmallCaps(true);
		context.setRenderMode(context.getRenderMode() + 1);
		context.setAlignment(ParagraphAlignment.Mode.Center);
		context.setTextAlignment(ParagraphAlignment.Mode.Center);
		setRemainder(TextLayoutUtils.stripTrailingBlankLines(line.substring(command.length())));
		return null;
	}

	@Override
	public final boolean matches(String remainder) {
		return findCommandName(remainder) != null;
	}

	private String findCommandName(String line) {
		for (String command : commandNames) {
			if (line.startsWith(command)) {
				return command;
			}
		}
		return null;
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		for (String command : commandNames) {
			map.put(command, this);
		}
	}

	private static class CenterContext extends ListElementHandler {
		private int lineNumber;
		private final CenterLineCommand owner;
		/**
		 * Stays true until the first processNodeAt call, which records that call's order as the
		 * reference line.
		 */
		private boolean first = true;

		public CenterContext(CenterLineCommand owner, Reaction reaction) {
			super(reaction);
			this.owner = owner;
		}

		@Override
		public int getOrder() {
			// Reports the recorded order, which is 0 until processNodeAt is first called.
			return lineNumber;
		}

		@Override
		public Element2 processNode(Element2 node) {
			// Always returns null and changes nothing, so only processNodeAt carries state.
			return null;
		}

		@Override
		public Element2 processNodeAt(Element2 node, int order) {
			if (first) {
				first = false;
				lineNumber = order;
			} else if (lineNumber == order + 1) // \centerline immediately after other \centerline
			{
				// Reached when the given order is one less than the recorded one: with 5 recorded,
				// a call with order 4 lands here, while a call with order 6 does nothing.
				owner.context.setStrokeColor(owner.context.getFillColor());
				setReacting(true);
			}
			return null;
		}
	}
}
