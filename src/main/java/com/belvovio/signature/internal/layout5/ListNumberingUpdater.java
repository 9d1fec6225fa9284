/*
 * Remaps list identifiers and tidies list definitions during a save. The constructor asks
 * needsUpdate whether the list id map sends any identifier to a different one. If it does, process
 * rewrites the list id of every style's paragraph attributes and refreshes the lists. process then
 * removes definitions whose id repeats, normalizes level number styles and formats, sorts the
 * definitions if their ids are not strictly ascending, resizes shapes and clears repeated unique
 * ids. updateParagraphList applies the same remapping to one paragraph and depends on the flag set
 * in the constructor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.Iterator;

final class ListNumberingUpdater {
	private ListCollection lists;

	private boolean hasStyles;

	private SaveContext context;

	private IWarningCallback warningCallback;

	/// <summary>
	/// Initializes a new instance of the <see cref="ListNumberingUpdater"/> class.
	/// </summary>
	/// <param name="lists">A collection of lists.</param>
	/// <param name="context">Context of the save operation.</param>
	/// <param name="callback">Warning callback.</param>
	ListNumberingUpdater(ListCollection lists, SaveContext context, IWarningCallback callback) {
		this.lists = lists;
		// needsUpdate reads only the lists field, so lists must be assigned before this call.
		this.hasStyles = this.needsUpdate();
		this.context = context;
		this.warningCallback = callback;
	}

	/// <summary>
	/// Processes the unique list identification numbers.
	/// </summary>
	final void process() throws Exception {
		if (this.hasStyles) {
			StyleCollection styles = this.lists.getDocument().getStyles();
			for (Iterator iterator = styles.iterator(); iterator.hasNext();) {
				Style style = (Style) iterator.next();
				this.updateListReference(style.getParagraphAttributes());
			}

			// Refreshes the collection only after every style reference has been rewritten.
			this.lists.refresh();
		}

		// Drops list definitions whose id is already taken.
		DashPatternMap<ListDefinition> idMap = new DashPatternMap<ListDefinition>();

		// The index advances only when a definition is kept, because remove shifts the next item
		// into slot i. For ids 5, 5, 7, the second 5 is removed and 7 is then checked at the same
		// index.
		for (int i = 0; i < lists.getListDefinitions().size();) {
			ListDefinition definition = (ListDefinition) lists.getListDefinitions().get(i);
			if (idMap.get(definition.getListId()) != null) {
				warn(65536, "Non-unique list definition removed.");
				lists.getListDefinitions().remove(i);
				continue;
			}
			idMap.put(definition.getListId(), definition);
			i++;
		}

		this.normalizeLevels();

		if (!this.isListIdsSorted()) {
			// Sorts by the definitions' natural ordering, and only when the ids are not already
			// strictly ascending.
			java.util.Collections.sort(lists.getListDefinitions());
		}

		this.refreshShapes();

		this.resetDuplicateListIds();
	}

	private void resetDuplicateListIds() {
		// Nothing is reset when the OOXML save option is enabled and the compatibility mode is 0.
		if (this.isSaveOptionEnabled() && this.getCompatibilityMode() == 0) {
			return;
		}

		StringSet ids = new StringSet();
		for (List list : lists) {
			int id = list.getUniqueId();
			// An id of 0 means no unique id and is skipped. Each nonzero id sets schema version 16
			// on the document. The first list keeps a repeated id and later ones are reset to 0,
			// so ids 3, 3 become 3, 0.
			if (id != 0) {
				ComplianceSettings.setSchemaVersion(context.document, 16);
				if (!ids.contains(id)) {
					ids.add(id);
				} else {
					list.setUniqueId(0);
				}
			}
		}
	}

	final void updateParagraphList(Paragraph paragraph) {
		if (!paragraph.isInitialized()) {
			paragraph.initialize();
		}

		if (this.hasStyles) {
			this.updateListReference(paragraph.getParagraphAttributes());
			if (paragraph.getParagraphAttributes().hasList()) {
				// The list format's own properties carry a list id as well, so they are remapped
				// too.
				this.updateListReference((ParagraphProperties) paragraph.getParagraphAttributes().getListFormat().getProperties());
			}
		}
	}

	private void updateListReference(ParagraphProperties ei) {
		// An id of 0 marks no list reference and is left unchanged.
		if (ei.getListId() == 0) {
			return;
		}

		ei.setListId(lists.getUpdatedListId(ei.getListId()));
	}

	private void normalizeLevels() {
		for (ListDefinition definition : (ListDefinition[]) lists.getListDefinitions().toArray(new ListDefinition[0])) {
			for (ListLevel level : definition.getLevels()) {
				// For number style 23, a format whose first character is below '\n' is cleared to
				// an empty string.
				if (level.getNumberStyle() == 23 && hasControlCharPrefix(level.getNumberFormat())) {
					level.setNumberFormat("");
				}

				// Style 65280 is reset to 0 with a warning unless isUnsupportedNumberStyle returns
				// true.
				if (level.getNumberStyle() == 65280 && !this.isUnsupportedNumberStyle()) {
					this.warn(65536, StringUtil.format(
							"The number style {0} is not supported by the {1} file format.",
							level.getNumberStyle(),
							this.context.saveOptions.getSaveFormat()));
					level.setNumberStyle(0);
				}
			}

			Style listStyle;
			// When the definition's style points to a list whose definition has no style, the
			// style index is set to 12.
			if ((listStyle = definition.getStyle()) != null && listStyle.getList() != null &&
					listStyle.getList().getListDefinition() != null &&
					listStyle.getList().getListDefinition().getStyle() == null) {
				definition.setStyleIndex(12);
			}
		}
	}

	private void refreshShapes() throws Exception {
		for (int i = 0; i < lists.getShapeCount(); i++) {
			Shape obj = lists.getShapeAt(i);
			// Each shape in the collection is resized with a false argument, and any exception
			// propagates out of process.
			obj.resizeToImage(false);
		}
	}

	private boolean isUnsupportedNumberStyle() {
		int format = this.context.saveOptions.getSaveFormat();
		return !(
				(this.context.isOoxmlFormat() && this.getCompatibilityMode() == 0) ||
				format == 10 ||
				format == 11 ||
				format == 31 ||
				format == 30);
	}

	private static boolean hasControlCharPrefix(String format) {
		// An empty format returns false, and the length check keeps charAt from throwing.
		return format.length() > 0 && format.charAt(0) < '\n' ? true : false;
	}

	private void warn(int type, String message) {
		// No warning is raised when no callback was supplied.
		if (this.warningCallback != null) {
			this.warningCallback.warning(new WarningInfo(65536, 17, message));
		}
	}

	private boolean isListIdsSorted() {
		// An id count of zero counts as sorted, and the definitions are not scanned.
		if (this.lists.getIdCount() == 0) {
			return true;
		}

		int previous = Integer.MIN_VALUE;
		for (int i = 0; i < lists.getListDefinitions().size(); i++) {
			ListDefinition definition = (ListDefinition) lists.getListDefinitions().get(i);
			// Equal neighbours fail the check, so ids 1, 2, 2 are reported as unsorted.
			if (definition.getListId() <= previous) {
				return false;
			}

			previous = definition.getListId();
		}

		return true;
	}

	private boolean needsUpdate() {
		// An empty collection never needs remapping.
		if (this.lists.getCount() == 0) {
			return false;
		}

		// Any identifier mapped to a different one requires an update.
		for (CharMap.CharMapIterator iterator = this.lists.getIdMap().getIterator(); iterator.moveNext();) {
			if (iterator.getKey() != iterator.getValue()) {
				return true;
			}
		}

		int toId;
		// If any identifier maps to a different one, the method returns true before this point.
		// Otherwise id 1 must have a valid mapping, or an IllegalStateException is thrown.
		if (CharMap.isInvalidId(toId = this.lists.getIdMap().get(1))) {
			throw new IllegalStateException();
		}

		if (toId != 1) {
			return true;
		}

		return false;
	}

	/// <summary>
	/// Returns document's compatibility mode.
	/// </summary>
	/// <returns>The compatibility mode.</returns>
	private int getCompatibilityMode() {
		return ComplianceSettings.resolveCompliance(this.context.document.getComplianceSettings(),
				ObjectUtil.tryCast(this.context.saveOptions, OoxmlSaveOptions.class));
	}

	/// <summary>
	/// Returns a value indicating whether the OOXML save options have the flag set.
	/// </summary>
	/// <returns>A boolean value indicating whether the save option is on.</returns>
	private boolean isSaveOptionEnabled() {
		OoxmlSaveOptions options;
		// Returns true only when the save options are OoxmlSaveOptions and their flag is enabled.
		return ((options = ObjectUtil.tryCast(this.context.saveOptions, OoxmlSaveOptions.class)) != null &&
				options.isEnabled());
	}
}
