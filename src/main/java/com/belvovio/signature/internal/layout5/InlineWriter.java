package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

import com.belvovio.signature.internal.document.layout.internal.FieldCollection;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class InlineWriter {
	private WriterContext context;
	private StyleNameGenerator styleNames;
	private OdfStyleWriter styleWriter;
	private AutomaticStyleWriter automaticStyles;
	private ParagraphWriter paragraphWriter;

	InlineWriter(WriterContext context, StyleNameGenerator styleNames,
			OdfStyleWriter styleWriter, AutomaticStyleWriter automaticStyles,
			ParagraphWriter paragraphWriter) {
		this.context = context;
		this.styleNames = styleNames;
		this.styleWriter = styleWriter;
		this.automaticStyles = automaticStyles;
		this.paragraphWriter = paragraphWriter;
	}

	final void writeRun(Run run) {
		EquationPair text = (EquationPair) run.getRunAttributes().getValue(885);
		if (context.isStyleMode()) {
			styleWriter.writeRubyStyle(run, text);
		} else if (context.isContentMode()) {
			FormulaWriter writer = context.getWriter();
			writer.writeStart("text:ruby");
			writer.writeAttribute("text:style-name",
					styleNames.getNextRunName());
			writer.writeStart("text:ruby-base");
			writer.writeText(text.getRightText().getText());
			writer.writeEnd("text:ruby-base");
			writer.writeStart("text:ruby-text");
			writer.writeAttribute("text:style-name",
					styleNames.getNextTableName());
			writer.writeText(text.getLeftText().getText());
			writer.writeEnd("text:ruby-text");
			context.getWriter().writeEnd("text:ruby");
		}
	}

	final void writeInlineContent(Inline inline) {
		if (context.isSkipping())
			return;

		boolean hasSpan;
		if (hasSpan = needsSpan(inline)) {
			openSpan();
		}
		writeInlineText(inline);
		if (hasSpan) {
			closeSpan();
		}
	}

	private boolean needsSpan(Inline inline) {
		return !ParagraphWriter.isPlain(inline.getParentParagraph())
				&& (!context.isTableCell() || !context.isNested());
	}

	final void openSpan() {
		FormulaWriter writer = context.getWriter();
		writer.writeStartTag("text:span");
		writer.writeOpenTag("text:style-name", styleNames.getNextTableName());
	}

	final void closeSpan() {
		context.getWriter().writeEndTag("text:span");
	}

	final int writeInlineNode(Inline node) throws Exception {
		String text = node.getText();
		boolean containsBreak = containsBreak(text);
		if (skipInline(node, text, containsBreak))
			return 0;

		if (context.isStyleMode() && ((!context.isSkipping() || containsBreak))
				&& needsSpan(node)) {
			if (containsBreak)
				writeBreakOptions(node);
			else
				styleWriter.writeInline(node);
		} else if (context.isContentMode()) {
			if (automaticStyles.isProcessed(node))
				return 1;

			automaticStyles.begin(node);

			if (containsBreak)
				splitParagraphs(node);
			else
				writeInlineContent(node);

			automaticStyles.end(node);
		}
		return 0;
	}

	private boolean skipInline(Inline node, String text, boolean containsBreak) {
		return !((!StringUtil.contains(text, ControlChar.NON_BREAKING_HYPHEN_MARK))
				&& (!StringUtil.contains(text,
						ControlChar.OPTIONAL_HYPHEN_MARK))
				&& (!isPlainText(text, containsBreak))
				&& (node.getParentParagraph().isEmpty() || !context.isInRoot()));
	}

	private static PatternMatcher breakPattern = new PatternMatcher("("
			+ ControlChar.PAGE_BREAK + ")|(" + ControlChar.COLUMN_BREAK + ")|("
			+ ControlChar.PARAGRAPH_BREAK + ")|([^" + ControlChar.PAGE_BREAK
			+ ControlChar.COLUMN_BREAK + ControlChar.PARAGRAPH_BREAK + "]*)", 0);

	private static boolean containsBreak(String text) {
		return (StringUtil.indexOf(text, ControlChar.PAGE_BREAK,
				StringComparison.ORDINAL) != -1
				|| StringUtil.indexOf(text, ControlChar.COLUMN_BREAK,
						StringComparison.ORDINAL) != -1 || StringUtil.indexOf(
				text, ControlChar.PARAGRAPH_BREAK, StringComparison.ORDINAL) != -1);
	}

	private void writeBreakOptions(Inline inline) {
		Paragraph p = inline.getParentParagraph();
		Iterator iterator = breakPattern.matchAll(inline.getText()).iterator();
		while (iterator.hasNext()) {
			Match2 match = (Match2) iterator.next();
			FieldCollection fieldCollection = match.getCollection();
			if (hasAny(fieldCollection)
					&& !isEdgeCharacter(inline, match.getIndex())) {
				if (hasColumnBreak(fieldCollection))
					styleWriter.writeParagraphOptions(p, false, true);
				if (hasPageBreak(fieldCollection))
					styleWriter.writeParagraphOptions(p, true, false);
				if (hasParagraphBreak(fieldCollection))
					styleWriter.writeParagraphOptions(p, false, false);
			}
			if (StringUtil2.isNotEmpty(fieldCollection.getField(4).getValue())) {
				if (!context.isSkipping())
					styleWriter.writeInline(inline);
			}
		}
	}

	private static boolean hasAny(FieldCollection fields) {
		return (hasColumnBreak(fields) || hasPageBreak(fields) || hasParagraphBreak(fields));
	}

	private static boolean hasParagraphBreak(FieldCollection fieldCollection) {
		return StringUtil2.isNotEmpty(fieldCollection.getField(3).getValue());
	}

	private static boolean hasPageBreak(FieldCollection fieldCollection) {
		return StringUtil2.isNotEmpty(fieldCollection.getField(1).getValue());
	}

	private static boolean hasColumnBreak(FieldCollection fields) {
		return StringUtil2.isNotEmpty(fields.getField(2).getValue());
	}

	private void splitParagraphs(Inline inline) throws Exception {
		Paragraph original = inline.getParentParagraph();
		Section section = (Section) original.getParentSection().deepClone(true);
		Paragraph paragraph = (Paragraph) original.deepClone(true);
		section.getBody().getParagraphs().add(paragraph);
		Iterator iterator = breakPattern.matchAll(inline.getText()).iterator();
		while (iterator.hasNext()) {
			Match2 match = (Match2) iterator.next();
			if (hasAny(match.getCollection())
					&& !isEdgeCharacter(inline, match.getIndex())) {
				paragraphWriter.writeParagraph(original);
			}
			String value;
			if (StringUtil2
					.isNotEmpty(value = match.getCollection().getField(4)
							.getValue())) {
				Run clone = (Run) inline.deepClone(true);
				paragraph.getRuns().add(clone);
				clone.setText(value);
				writeInlineContent(clone);
			}
		}
	}

	private boolean isEdgeCharacter(Inline inline, int i) {
		if (i == inline.getText().length() - 1 && inline.getNextSibling() == null)
			return true;

		if ((i == 0 && inline.isLeadingSpace())
				|| (context.getPreviousSibling() instanceof FieldStart)
				|| (inline.getNextSibling() instanceof FieldEnd))
			return true;

		return false;
	}

	private void writeInlineText(Inline inline) {
		FormulaWriter writer = context.getWriter();
		String text = normalizeSpecial(inline.getText());

		int i = 0;
		while (i < text.length()) {
			char character;
			if ((character = text.charAt(i)) == '\t') {
				writeTab();
				++i;
			} else if (character == '\u000b') {
				writer.writeRaw("<text:line-break/>");
				++i;
			} else if (character == ' ') {
				int j = i + 1;
				int num = 1;
				for (; j < text.length(); ++j) {
					char charAt = text.charAt(j);
					if (charAt != ' ')
						break;
					++num;
				}
				writeSpaces(num);
				i = j;
			} else {
				int j = i;
				while (character != ' ' && character != '\t'
						&& character != '\u000b') {
					++i;
					if (i >= text.length())
						break;
					character = text.charAt(i);
				}
				writer.writeText(text.substring(j, j + (i - j)));
			}
		}
	}

	private void writeTab() {
		context.getWriter().writeRaw("<text:tab/>");
	}

	private void writeSpaces(int n) {
		if (n <= 0)
			return;

		context.getWriter()
				.writeRaw(
						n == 1 ? "<text:s/>" : StringUtil.format(
								"<text:s text:c=\"{0}\"/>",
								Integer.valueOf(n)));

	}

	// Maps the non-breaking and optional hyphen control characters to their Unicode forms.
	private static String normalizeSpecial(String text) {
		if (text != null) {
			text = StringUtil.replace(StringUtil.replace(text,
					'\u001e', '\u2011'),
					'\u001f',
					'\u00ad');

		}
		return text;
	}

	private boolean isPlainText(String text, boolean containsBreak) {
		String escapedText = context.getWriter().escape(text);
		return (StringUtil2.isNotEmpty(escapedText) || containsBreak
				|| StringUtil.indexOf(text, ControlChar.LINE_BREAK,
						StringComparison.ORDINAL) != -1
				|| StringUtil.indexOf(text, ControlChar.TAB, StringComparison.ORDINAL) != -1) ? false
				: true;
	}
}
