/*
 * Reads a text:section element into the document. Inside a table cell the content goes straight
 * into the destination. Otherwise a copy of the resumed section takes the element's attributes and
 * section style, and it is pushed on the section cache while its body content is read, then
 * popped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class SectionBuilder {
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("protected", "condition", "display",
			"name", "protection-key", "protection-key-digest-algorithm", "id");
	static void appendSection(ReaderContext ctx, SectionInfo resumeInfo, CompositeNode dest, String localName)
			throws Exception {
		if (isTableCell(dest, localName)) {
			ElementWriter.readContent(ctx, "section", dest);
			return;
		}

		Section section = cloneSection(resumeInfo);
		PropertyCollection props = section.zzWRH();
		props.setSectionStart(0);
		readSectionAttributes(ctx, props);

		OwnedStyleNode ignoreNode = (OwnedStyleNode) ctx.getPageStack().findStyle(ctx.getStyleName(), "section",
				ctx.isInTable());
		// The column-balance option is set for every non-cell section, and it is false when no
		// enabled style is found.
		ctx.getDocument().getCompatibilityOptions().setNoColumnBalance(ignoreNode != null && ignoreNode.isEnabled());
		if (ignoreNode != null && ignoreNode.getOwner() != null) {
			ignoreNode.getOwner().applyTo(props);
		}

		ctx.getSectionCache().push(section);
		ctx.setInTableCell(true);
		ElementWriter.readContent(ctx, "section", section.getBody());
		ctx.setHasFrame(true);
		ctx.getSectionCache().pop();
	}

	static Section cloneSection(SectionInfo resumeInfo) {
		if (resumeInfo != null) {
			resumeInfo.getSection();
		}

		Body body;
		Section clone;
		// When the source has a body, the body is detached and moved into the clone, leaving the
		// source section without one; otherwise the clone gets a new empty Body.
		if ((body = resumeInfo.getSection().getBody()) == null) {
			clone = resumeInfo.getSection().deepClone();
			clone.appendChild(new Body(resumeInfo.getSection().getDocument()));
			return clone;
		}

		body.remove();
		clone = resumeInfo.getSection().deepClone();
		clone.appendChild(body);
		return clone;
	}

	private static boolean isTableCell(CompositeNode dest, String localName) {
		return "table-cell".equals(localName) || (dest instanceof Cell);
	}

	private static void readSectionAttributes(ReaderContext ctx, PropertyCollection props) {
		XmlElementReader reader = ctx.getReader();
		// The context consumes style-name attributes first; only the rest go through the table.
		while (reader.moveToNextAttribute()) {
			if (ctx.readStyleName(reader)) {
				continue;
			}

			switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 0:
				if ("true".equals(reader.getValue())) {
					ctx.markPendingBreak(true);
					props.setSuppressEmptyHeaders(false);
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				ctx.warnImportTag(256, false, "text:section");
				break;
			default:
				ctx.warnUnexpectedTag("text:section", reader.getLocalName());
				break;
			}
		}

		// Returns the reader from the attributes to the element itself.
		reader.moveToElement();
	}
}
