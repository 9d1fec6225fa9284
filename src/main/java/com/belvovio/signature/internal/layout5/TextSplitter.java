/*
 * Splits a text portion into one node per word, placing each word along a line. splitWords walks
 * the words, in reverse order when the portion has a custom layout, and measures each one against
 * the shared RunPart. It then advances the position by the word's width plus the character
 * spacing. createWordRun copies the source part's formatting onto a new span and wraps it in a
 * TextNode.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringIterable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Collections;

final class TextSplitter {
	private TextPortion run;

	TextSplitter(TextPortion run) throws Exception {
		StringUtil2.requireText(run.getText());
		this.run = run;
	}

	final ArrayList<TextPortion> splitWords() throws Exception {
		ArrayList result = new ArrayList<>();
		// Spacing is scaled by the font scaling; for example, spacing 2 at scaling 50 gives 4.
		float spacing = (float) (this.run.getCharacterSpacing() * 100.0 / this.run.getFont().getScaling());
		float position = Float.intBitsToFloat((int) this.run.getScaleBits());
		Iterable words = new StringIterable(this.run.getText());

		try {
			Iterable source = words;
			if (this.run.hasCustomLayout()) {
				ArrayList reversed = new ArrayList<>();

				for (String word : (Iterable<String>) source) {
					ListUtil.add(reversed, word);
				}

				Collections.reverse(reversed);
				source = reversed;
			}

			// reset is called once, before the first word is measured.
			RunPart part;
			(part = this.run.getPortion()).reset();

			for (String word : (Iterable<String>) source) {
				float width = measureWidth(word, part);
				ListUtil.add(result, createWordRun(word, part, position, FloatBits.bitsToFloat(this.run.getScaleBits())));
				// The position only ever moves forward: with a start of 5, spacing 1 and widths 10
				// and 12, the words sit at 5, 16 and 29.
				if (width + spacing > 0.0F) {
					position = position + width + spacing;
				}
			}

			return result;
		} catch (Throwable e) {
			throw e;
		}
	}

	private static float measureWidth(String text, RunPart part) throws Exception {
		SpacingInfo spacingInfo;
		// A part that is a SpacingInfo reports a width of spacing / 1000 for any word; other parts
		// measure the text.
		return (spacingInfo = ObjectUtil.tryCast(part, SpacingInfo.class)) != null?spacingInfo.getSpacing() / 1000.0F:part.getFormatting().getTextLayout().measure(text);
	}

	private static TextPortion createWordRun(String word, RunPart source, float x, float y) throws Exception {
		if(source.getKind() == 9217 && word.charAt(0) != 5) {
			word.charAt(0);
		}

		// Every word span shares the source's start index, and x and y go to setWidth and
		// setHeight before being packed into process.
		RunPart span;
		(span = NodeSpanBuilder.createSpanOfType(9217, word, source.getStartIndex(), null)).setFont(source.getFormatting());
		span.setCharFormat(source.getCharFormat());
		span.setLocale(source.getLocale());
		span.setBaseline(source.getBaseline());
		span.setWidth(ObjectUtil.box(x));
		span.setHeight(ObjectUtil.box(y));
		span.setParentLink(source.getParentInfo());
		TextNode node;
		(node = new TextNode(span)).process(FloatBits.pack(x, y));
		return node;
	}
}
