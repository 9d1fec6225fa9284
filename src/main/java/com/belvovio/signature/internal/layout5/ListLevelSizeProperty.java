/*
 * A list-level property that, when applied, sets the font size of the matching level in the target
 * to the size given at construction.
 */
package com.belvovio.signature.internal.layout5;

final class ListLevelSizeProperty extends ListLevelProperty {
	private int size;

	ListLevelSizeProperty(ListLevelPosition listLevelInsert, int levelNumber,
			int size) {
		super(listLevelInsert, 1, "");
		setLeftIndent(2);
		setAlignment(levelNumber);
		this.size = size;
	}

	@Override
	final void applyTo(PaddingProperty pv) {
		// The target level is found by the number of this property's own list level.
		ListLevelWrapper wm = pv.getLevel(getListLevel2().getListLevelNumber());
		wm.getListLevel().getFont().setSize(size);
	}
}
