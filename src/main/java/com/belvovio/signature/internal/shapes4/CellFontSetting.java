package com.belvovio.signature.internal.shapes4;

/**
 * <p>Represents the cell specific font setting derived from {@link FontSetting}.</p>
 */
class CellFontSetting extends FontSetting {
	CellFontSetting(int row, int column, WorksheetCollection xfCollection, FontSettingCollection fontSettingCollection) {
		// Adds nothing to FontSetting; it passes the row, column and both collections straight
		// through.
		super(row, column, xfCollection, fontSettingCollection);
	}
}
