/*
 * Loads styles.xml from the archive. It clears table mode, then returns if the part is missing.
 * Otherwise it installs a reader, checks the version tags, dispatches each child of
 * document-styles by name and skips unknown ones. Afterwards, if the numbering is a ListState,
 * styles are linked to list levels by their outline level, and the frame stack is popped.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class StylesPartReader {
	private static final KeywordTable KNOWN_ELEMENTS = new KeywordTable(
			"font-face-decls", "styles", "automatic-styles", "master-styles");

	static void read(ReaderContext h) throws Exception {
		// Reset before the early return so table mode is off even without a styles part.
		h.setInTable(false);
		PackagePart stylesPart = h.getArchive().getPart("/styles.xml");
		if (stylesPart == null)
			return;

		XmlElementReader reader = new XmlElementReader(stylesPart.getStream());
		h.setReader(reader);
		ReaderContext.readVersionTags(h, "document-styles");
		while (reader.isElement("document-styles")) {
			// Cases follow the table's order; names not in the table fall to the default.
			switch (KNOWN_ELEMENTS.indexOf(reader.getLocalName())) {
			case 0:
				FontFaceReader.parseFontFaceDecls(h, null);
				break;
			case 1:
				AutomaticStylesReader.read(h);
				break;
			case 2:
				MergeUtil.readStyles(h, (StyleReadContext) null);
				break;
			case 3:
				MasterPageHelper.processMasterStyles(h);
				break;
			default:
				// Skipping is what advances the reader past unknown elements so the loop ends.
				reader.skipElement();
				break;
			}
		}
		ListState listState;
		if ((listState = ObjectUtil.cast(h.getPageStack().getNumbering(),
				ListState.class)) != null) {
			applyOutlineLevels(h.getPageStack().getLevels(), listState);
		}
		// Runs only when the part exists, after all elements and outline links are handled.
		h.getFrameStack().pop();
	}

	private static void applyOutlineLevels(ArrayList<Style> styles,
			ListState state) {
		for (Style style : styles) {
			int outlineLevel = style.getParagraphAttributes().getOutlineLevel();
			List list = state.getList();
			ListLevel listLevel;
			// Example: outline level 2 in a list of nine levels, whose number style is not 255,
			// gives the style that list's id and level 2's index.
			if (outlineLevel < list.getListLevels().getCount()
					&& (listLevel = list.getListLevels().get(outlineLevel))
							.getNumberStyle() != 255)
			{
				style.getParagraphAttributes().setListId(list.getListId());
				style.getParagraphAttributes().setListLevel(
						listLevel.getLevelIndex());
			}
		}
	}
}
