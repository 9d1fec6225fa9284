/*
 * Reads RTF groups of context type 136. It pairs the number from a \fid keyword with a name built
 * from the group's text and the document's original file name, then registers the pair in the
 * owner's pending strings when the group ends. process resets the name at the start of the group,
 * handleNode and visitNode fill the fields, and end stores them, so the calls must arrive in that
 * order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class FontIdHandler extends FormFieldHandlerBase {
	/**
	 * process does not reset this field, so a group without \fid reuses the previous group's id.
	 */
	private int fontId;
	private String fontName;
	private static final KeywordTable KEYWORDS =
			new KeywordTable("\\fid");

	FontIdHandler(RtfReaderContext context) {
		super(context);
	}

	@Override
	final void process(RtfAttribute attribute) {
		if (getContext().getType() == 136) {
			fontName = null;
		}
	}

	@Override
	final void end() {
		if (getContext().getType() == 136) {
			owner.getPendingStrings().register(fontId, fontName);
		}
	}

	@Override
	final void visitNode(RtfAttribute attribute) throws Exception {
		if (getContext().getType() == 136) {
			fontName = HrefBuilder.build(owner.getDocument().getOriginalFileName(), attribute.getText());
		}
	}

	@Override
	final void handleNode(RtfAttribute attribute) throws Exception {
		switch (KEYWORDS.getKeywordIndex(attribute.getName())) {
			case 0:
				fontId = attribute.parseInt();
				break;
			default:
				owner.warnUnsupportedElement(attribute.getName());
				break;
		}
	}

	@Override
	final FormFieldHandlerBase createChild(RtfElement element) {
		switch (element.getType()) {
			// Nested 136 groups reuse this handler and its fields; any other group type gets no
			// handler.
			case 136:
				return this;
			default:
				return null;
		}
	}
}
