/*
 * Keeps a list of slicer styles tied to one worksheet collection, with a default style name,
 * lookup by index or case-insensitive name, and a factory for the twelve built-in light and dark
 * styles. createBuiltinStyle only creates a style; it does not add it to the list.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.StringUtil;
import com.belvovio.signature.internal.shapes4.runtime.system.collections.ListUtil;

class SlicerStyleCollection extends CollectionBase {
	private String styleName = "TimeSlicerStyleLight1";
	private WorksheetCollection worksheets;

	SlicerStyleCollection(WorksheetCollection worksheets) {
		this.worksheets = worksheets;
	}

	WorksheetCollection getWorksheets() {
		return this.worksheets;
	}

	String getStyleName() {
		return this.styleName;
	}

	void setStyleName(String value) {
		this.styleName = value;
	}

	/**
	 * Returns the count after adding, which is the new style's index plus one.
	 */
	int add(SlicerStyle style) {
		ListUtil.add(InnerList, style);
		return InnerList.size();
	}

	public SlicerStyle getAt(int index) {
		return (SlicerStyle) InnerList.get(index);
	}

	public SlicerStyle findByName(String styleName) {
		// Both names are upper-cased before comparing, so the match ignores case; a null argument
		// throws, and the first matching style wins.
		styleName = styleName.toUpperCase();
		for (int i = 0; i < InnerList.size(); ++i) {
			SlicerStyle style = this.getAt(i);
			if (StringUtil.areEqual(style.getName().toUpperCase(), styleName)) {
				return style;
			}
		}

		return null;
	}

	/**
	 * Codes 0 to 5 map to Light1 through Light6 and 6 to 11 to Dark1 through Dark6; any other code
	 * returns null. Example: 7 gives Dark2.
	 */
	SlicerStyle createBuiltinStyle(int builtIn) {
		switch (builtIn) {
			case 0:
				return BuiltinSlicerStyles.createLight1(this.worksheets);
			case 1:
				return BuiltinSlicerStyles.createLight2(this.worksheets);
			case 2:
				return BuiltinSlicerStyles.createLight3(this.worksheets);
			case 3:
				return BuiltinSlicerStyles.createLight4(this.worksheets);
			case 4:
				return BuiltinSlicerStyles.createLight5(this.worksheets);
			case 5:
				return BuiltinSlicerStyles.createLight6(this.worksheets);
			case 6:
				return BuiltinSlicerStyles.createDark1(this.worksheets);
			case 7:
				return BuiltinSlicerStyles.createDark2(this.worksheets);
			case 8:
				return BuiltinSlicerStyles.createDark3(this.worksheets);
			case 9:
				return BuiltinSlicerStyles.createDark4(this.worksheets);
			case 10:
				return BuiltinSlicerStyles.createDark5(this.worksheets);
			case 11:
				return BuiltinSlicerStyles.createDark6(this.worksheets);
			default:
				return null;
		}
	}

	/**
	 * Lets the base collection's untyped get return the same style as getAt.
	 */
	@Override
	public Object get(int index) {
		return this.getAt(index);
	}
}
