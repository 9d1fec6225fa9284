/*
 * Stores slide text into a slide list or a shape slot chosen by a byte content kind, and pulls
 * text out of raw slide markup with regular expressions. write takes one of two paths: without
 * XPath it extracts text through the item cache and hands the result to writeItem; with XPath it
 * first stores an empty holder, then parses shape lists for kinds 1, 3 and 4. getContentValue
 * scans the bodies of p:sp and p:graphicFrame elements and applies a kind-specific pattern to each
 * body. The constructor builds those two element patterns only when the options report that a
 * fallback is required.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ContentWriter {
	private final SlideTextExtractor options;
	/**
	 * Shared extraction helper whose add-spaces setting is reset at the start of every write call.
	 */
	private final ByteArrayBlock itemCache = new ByteArrayBlock();
	private PatternCompiler graphicFrameRegex;
	private PatternCompiler shapeRegex;

	public ContentWriter(SlideTextExtractor options) {
		if (options == null) {
			throw new ArgumentNullException();
		}

		this.options = options;
		if (options.requiresFallback()) {
			// The formatted pattern is a lazy match between an opening and closing tag, so group 1
			// captures one element's inner markup, and successive matches step through the
			// elements in order.
			graphicFrameRegex = new PatternCompiler(StringHelper.format("{0}(.*?){1}"
					, new Object[]{"<p:graphicFrame>", "</p:graphicFrame>"}));
			shapeRegex = new PatternCompiler(StringHelper.format("{0}(.*?){1}"
					, new Object[]{"<p:sp>", "</p:sp>"}));
		}
	}

	public final void write(byte id, String content,
							SlideTextCollection items, ShapeHandle keys, boolean useXpath) {
		// Spaces are added only on the non-XPath path, because that is the only path that extracts
		// text through the cache.
		itemCache.setAddSpaces(!useXpath);
		if (!useXpath) {
			StringBuilderHolder resultText = findCached(id, content, true);
			if (resultText != null) {
				writeItem(id, resultText, items, keys);
			}
		}
		else {
			writeContent(id, content, items, keys);
		}
	}

	private StringBuilderHolder findCached(byte id, String content, boolean includeRuns) {
		if (id == 0) {
			throw new InvalidOperationException();
		}

		// Kinds 3 and 4 go through placeholder-aware extraction when runs are included; every
		// other non-zero kind gets plain text extraction.
		if (includeRuns && (id == 3 || id == 4)) {
			return itemCache.extractTextOrPlaceholders(content, true);
		}
		else {
			return itemCache.extractText(content);
		}
	}

	private void writeContent(byte id, String content
			, SlideTextCollection items, ShapeHandle keys) {
		// Every kind first receives an empty holder through writeItem; kinds 1, 3 and 4 then also
		// get their parsed paragraph list, while kinds 2, 5 and 6 keep only the empty holder.
		writeItem(id, new StringBuilderHolder(), items, keys);
		if (id == 3 || id == 4
				|| id == 1) {
			List paragraphs = ShapeListParser.parseAll(content);
			switch (id) {
				case 1:
					items.setSlideParagraphs(keys.getIndex(), paragraphs);
					break;
				case 3:
					keys.getShape().setParagraphs(keys.getIndex(), paragraphs);
					break;
				case 4:
					keys.getShape().setRuns(keys.getIndex(), paragraphs);
					break;
			}
		}
	}

	// id is a ContentType value selecting where the text is stored
	public final void writeItem(byte id, StringBuilderHolder text
			, SlideTextCollection list, ShapeHandle keys) {
		// Kind 1 targets the slide list at the key's index, and kinds 2 to 6 target the key's
		// shape at that index; kinds 3 and 4 wrap the holder, the others pass its builder. Any
		// other value, including 0, throws.
		switch(id)	{
			case 1:
				list.setSlideFormat(keys.getIndex(), id, text);
				break;
			case 2:
				keys.getShape().setText(keys.getIndex(), text.getBuilder());
				break;
			case 4:
				keys.getShape().setRuns(keys.getIndex(), new TextResultHolder(text));
				break;
			case 3:
				keys.getShape().setParagraphs(keys.getIndex(), new TextResultHolder(text));
				break;
			case 5:
				keys.getShape().setFormula(keys.getIndex(), text.getBuilder());
				break;
			case 6:
				keys.getShape().setCachedValue(keys.getIndex(), text.getBuilder());
				break;
			default:
				throw new ArgumentOutOfRangeException("type", EnumFormatter.getName(ContentType.class, id));
		}
	}

	public final TextBuilder2 getContentValue(byte contentType, String content) {
		// Kinds 1 to 5 share the paragraph pattern and kind 6 uses the chart value pattern; 0
		// throws an invalid-operation error and any other value is out of range.
		switch (contentType) {
			case 0:
				throw new InvalidOperationException();
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				return matchFrames(content);
			case 6:
				return matchShapes(content);
		}
		throw new ArgumentOutOfRangeException("contentType", EnumFormatter.getName(ContentType.class
				, contentType), null);
	}

	private TextBuilder2 matchFrames(String input) {
		return matchAll(PresentationPatterns.paragraphPattern, input);
}

	private TextBuilder2 matchShapes(String input) {
		return matchAll(PresentationPatterns.chartValuePattern, input);
}

	private TextBuilder2 matchAll(PatternCompiler pattern, String input) {
		TextBuilder2 result = new TextBuilder2();
		Match2 shape = shapeRegex.match(input);
		Match2 frame = graphicFrameRegex.match(input);
		// Shape matches are tested first on each pass, so all p:sp bodies are appended before any
		// p:graphicFrame body, whatever their order in the input.
		while (shape.isSuccess() || frame.isSuccess()) {
			if (shape.isSuccess()) {
				result.append(extractMatch(pattern, shape.getGroups().getGroup(1).getValue()));
				shape = shape.nextMatch();
			}
			else if (frame.isSuccess()) {
				result.append(extractMatch(pattern, frame.getGroups().getGroup(1).getValue()));
				frame = frame.nextMatch();
			}
			else {
				throw new InvalidOperationException();
			}
		}
		// A scan that appends nothing returns null rather than an empty builder.
		if (result.length() == 0) {
			return null;
		}

		return result;
	}

	/**
	 * Concatenates group 1 of every match of the pattern within one element body, then reformats
	 * the joined text; it returns null when the pattern never matches.
	 */
	private String extractMatch(PatternCompiler pattern, String item) {
		Match2 result = pattern.match(item);
		if (!result.isSuccess()) {
			return null;
		}

		TextBuilder2 output = new TextBuilder2();
		for (Match2 group = result; group.isSuccess(); group = group.nextMatch()) {
			output.append(group.getGroups().getGroup(1).getValue());
		}
		return LicenseInfo.formatProductName(output.toString());
	}
}
