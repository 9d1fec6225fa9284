/*
 * Recognizes the three alignment names by prefix, registers each name against this one instance,
 * and on parse updates the shared render context before handing the text after the name back
 * through setRemainder. Both matching and parsing go through findAlignment, so parse relies on
 * matches having returned true first: a null alignment reaching the switch throws
 * NullPointerException. parse never creates an element and always returns null, so its only
 * effects are the two alignment settings on the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.ParagraphAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Map;

/**
 * Handles {\raggedleft ...}, {\raggedright ...} and {\centering ...}:
 * \raggedleft aligns the text right, \raggedright aligns it left and
 * \centering centers it. The chosen mode is set as both paragraph and
 * text alignment.
 */
public class AlignmentCommand extends Command {
	public AlignmentCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	@Override
	public Element2 parse(String remainder) {
		Alignment alignment = findAlignment(remainder);
		// Each of the three cases overwrites this initial FullyJustified value and the default
		// case throws, so FullyJustified never reaches the context.
		ParagraphAlignment.Mode steering = ParagraphAlignment.Mode.FullyJustified;
		switch (alignment) {
			case Center:
				steering = ParagraphAlignment.Mode.Center;
				break;
			case RaggedLeft:
				steering = ParagraphAlignment.Mode.RightJustified;
				break;
			case RaggedRight:
				steering = ParagraphAlignment.Mode.LeftJustified;
				break;
			default:
				throw new IllegalArgumentException("Specified parameter can't be processed: " + alignment);
		}
		context.setAlignment(steering);
		context.setTextAlignment(steering);
		// Only the matched name is cut off: "\centering Some text" leaves " Some text" before
		// trailing blank lines are stripped.
		setRemainder(TextLayoutUtils.stripTrailingBlankLines(remainder.substring(alignment.getLatexName().length())));
		return null;
	}

	@Override
	public final boolean matches(String remainder) {
		return findAlignment(remainder) != null;
	}

	private Alignment findAlignment(String line) {
		// Tests the constants in declaration order with startsWith, so "\centeringx" also matches
		// Center because only the prefix is checked. None of the three names is a prefix of
		// another, so the order does not change the result.
		for (Alignment alignment : Alignment.copyValues()) {
			if (line.startsWith(alignment.getLatexName())) {
				return alignment;
			}
		}
		return null;
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		for (Alignment alignment : Alignment.copyValues()) {
			map.put(alignment.getLatexName(), this);
		}
	}

	private enum Alignment {
		RaggedLeft("\\raggedleft"),
		RaggedRight("\\raggedright"),
		Center("\\centering");

		private final String latexName;

		public static Alignment[] copyValues() {
			// Callers get a separate array that they can change without affecting the enum.
			return Alignment.values().clone();
		}

		public static Alignment fromName(String name) {
			return Enum.valueOf(Alignment.class, name);
		}

		Alignment(String latexName) {
			this.latexName = latexName;
		}

		private String getLatexName() {
			return latexName;
		}
	}
}
