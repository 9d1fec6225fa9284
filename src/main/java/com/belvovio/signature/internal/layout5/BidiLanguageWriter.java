/*
 * Writes HTML "dir" and "lang" attributes through the FieldContext's builder as paragraphs,
 * tables, sections and font runs are visited. currentNode holds the block node most recently
 * entered with right-to-left direction, or null. Font runs compare their own direction with that
 * block and, when the direction flips between runs, emit an empty span carrying the new direction.
 * When the constructor's flag is set, a "lang" attribute is also written whenever a run's locale
 * differs from the stored locale id. applyParagraph, applyTable or applySection should be called
 * before a block's runs, because they reset the run state.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.StringUtil;

final class BidiLanguageWriter {
	private DocumentBase document;
	private FieldContext documentWriter;
	private boolean localeTracking;
	private int localeId;
	private Node currentNode;
	/**
	 * Direction of the previous font run: -1 unknown, 0 left-to-right, 1 right-to-left.
	 */
	private byte currentDirection;
	/**
	 * True after a right-to-left font seen outside any right-to-left block, so the next run is
	 * processed even if it is left-to-right.
	 */
	private boolean inBidiRun;

	BidiLanguageWriter(DocumentBase doc, boolean inTextBox, FieldContext builder) {
		this.documentWriter = builder;
		this.document = doc;
		this.localeTracking = inTextBox;
	}

	/**
	 * An explicit paraFormat wins over the paragraph's own attributes.
	 */
	final void applyParagraph(Paragraph para, ParagraphAttributes paraFormat) {
		boolean bidi;
		if (paraFormat != null) {
			bidi = paraFormat.getBidi();
		} else {
			bidi = para.getParagraphAttributes().getBidi();
		}
		applyNodeDirection(para, bidi);
	}

	/**
	 * True if the table lies under the current right-to-left block or its first row declares bidi.
	 */
	final boolean isTableRtl(Table table) {
		boolean justStart = table.getFirstRow().getRowAttributes().getTableAttributes().getBidi();
		return matchesCurrentNode(table, justStart);
	}

	final void applyTable(Table table) {
		boolean bidi = table.getFirstRow().getRowAttributes().getTableAttributes().getBidi();
		applyNodeDirection(table, bidi);
	}

	final void applySection(Section section) {
		boolean bidi = section.getSectionAttributes().getBidi();
		applyNodeDirection(section, bidi);
	}

	/**
	 * Script-specific locale for plain fonts, the bidi locale for bidi or complex-script fonts.
	 */
	final void applyFont(Font font, int usedScript) {
		if (localeTracking) {
			int localeIdNew = !font.getBidi() && !font.getComplexScript() ? font.getLocaleIdForScript(usedScript)
					: font.getLocaleIdBi();
			if (localeIdNew != localeId) {
				applyLocale(localeIdNew);
			}
		}
		// Runs are skipped only when the font is left-to-right, no right-to-left block is open and
		// the previous run was not a right-to-left one.
		if (font.getBidi() || (currentNode != null) || inBidiRun) {
			applyBidiChange(font.getBidi(), currentNode != null);
			inBidiRun = font.getBidi() && (currentNode == null);
		}
	}

	/**
	 * The first style's font, when present, overrides the fallback locale before it is written.
	 */
	final void resetLocale() {
		localeId = 0x409;
		Style normalStyle = document.getStyles().get(0);
		if (normalStyle != null) {
			localeId = normalStyle.getFont().getLocaleIdForScript(3);
		}
		applyLocale(localeId);
	}

	private boolean matchesCurrentNode(Node node, boolean justStart) {
		return WordStyleMapper.isAncestor(currentNode, node) || justStart;
	}

	/**
	 * A node outside the current block replaces it: it becomes the block if right-to-left,
	 * otherwise the block is cleared. Resetting currentDirection to -1 keeps the first run of the
	 * new block from emitting a direction-change span.
	 */
	private void applyNodeDirection(Node node, boolean isRtl) {
		if (!WordStyleMapper.isAncestor(currentNode, node)) {
			currentNode = isRtl ? node : null;
		}
		if (WordStyleMapper.isAncestor(currentNode, node)) {
			documentWriter.getBuilder().writeAttribute("dir", isRtl ? "rtl" : "ltr");
		}
		currentDirection = -1;
		inBidiRun = false;
	}

	/**
	 * Example: previous run 1, new run left-to-right inside a right-to-left block gives dir="ltr"
	 * on the element plus an empty span with dir="ltr".
	 */
	private void applyBidiChange(boolean isCurrentRightToLeft, boolean blockDir) {
		String str = isCurrentRightToLeft ? "rtl" : "ltr";
		if ((isCurrentRightToLeft != blockDir)) {
			documentWriter.getBuilder().writeAttribute("dir", str);
		}
		if (BidiLanguageWriter.isDirectionChanged(currentDirection, isCurrentRightToLeft)) {
			documentWriter.getBuilder().writeStartElement("span", 0);
			documentWriter.getBuilder().writeAttribute("dir", str);
			documentWriter.getBuilder().getState().setMode(1);
			documentWriter.getBuilder().writeEndElement("span");
		}
		currentDirection = isCurrentRightToLeft ? (byte) 1 : (byte) 0;
	}

	private static boolean isDirectionChanged(byte currentDirection, boolean isCurrentRightToLeft) {
		return ((currentDirection != -1) && ((currentDirection == 1) != isCurrentRightToLeft));
	}

	/**
	 * Nothing is written when no locale name is known for the id.
	 */
	private void applyLocale(int localeIdNew) {
		String newLocale = LocaleCodes.localeNameFor(localeIdNew);
		if (StringUtil.isNotEmpty(newLocale)) {
			documentWriter.getBuilder().writeAttribute("lang", newLocale);
		}
	}
}
