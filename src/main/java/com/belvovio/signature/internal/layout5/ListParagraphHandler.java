/*
 * Builds a List from an RTF group of context type 69 and registers it with the document when the
 * group ends. process creates the List with the next free id, and handleNode overwrites its id and
 * override id from \listid and \ls. Nested type 70 groups get a ListLevelHandler for the same
 * list. end registers the list and links the matching style.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ListParagraphHandler extends FormFieldHandlerBase {
	private DashPatternMap<Style> styles;
	private List list;
	private static final KeywordTable KEYWORDS =
			new KeywordTable("\\listid", "\\ls");

	ListParagraphHandler(RtfReaderContext context,
			DashPatternMap<Style> styles) {
		super(context);
		this.styles = styles;
	}

	@Override
	final void process(RtfAttribute attribute) {
		// handleNode and createChild both use list, so this must run first for each group.
		if (getContext().getType() == 69) {
			int listId = owner.getDocument().getLists().nextListId();
			list = new List(getDocument(), listId);
		}
	}

	@Override
	final void end() {
		if (getContext().getType() == 69) {
			// Registration happens after all keywords are read, so a \listid value has already
			// replaced the allocated id.
			getDocument().getLists().register(list);

			Style style;
			// A style is linked only when the map holds one for the list's style id; that style's
			// paragraph attributes then take this list's id.
			if ((style = styles.get(list.getStyleId())) != null) {
				style.getParagraphAttributes().setListId(list.getListId());
			}
		}
	}

	@Override
	final void handleNode(RtfAttribute attribute) throws Exception {
		switch (KEYWORDS.getKeywordIndex(attribute.getName())) {
			case 0:
				list.setListId(attribute.parseInt());
				return;
			case 1:
				list.setListOverrideId(attribute.parseInt());
				return;
			default:
				writeName(attribute);
				return;
		}
	}

	@Override
	final FormFieldHandlerBase createChild(RtfElement element) {
		switch (element.getType()) {
			case 69:
				return this;
			case 70:
				return new ListLevelHandler(owner, list);
			default:
				return null;
		}
	}
}
