package com.belvovio.signature.internal.c.a.pd.internal.glyphs3;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ClusterMap;
import com.belvovio.signature.internal.c.a.pd.internal.pagelist.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;

public class DoubleIndexedList extends ClusterMap {
	private ObjectMap<Double, ObjectList> index = new ObjectMap<Double, ObjectList>();

	/**
	 * Add content glyph operator to list
	 * 
	 * @param row
	 *            row coordinate
	 * @param glyph
	 *            content glyph operator
	 */
	public void add(double row, ContentGlyphOp glyph) {
		// Rows are keyed by the exact double value, so 1.0 and 1.0000001 form separate rows.
		ObjectList list = index.getValue(row);

		if (list == null) {
			list = new ObjectList();
			index.addItem(row, list);
			// The same list object is registered in both the index and the base map, so later adds
			// show up through either lookup.
			super.addEntry(row, list);
		}

		list.add(glyph);
	}

	/**
	 * Get list of glyphs by specified key
	 * 
	 * @param key
	 *            specified key
	 * @return list of glyphs
	 */
	public ObjectList getListByKey(double key) {
		return index.getValue(key);
	}

	/**
	 * Get list of glyphs by specified index
	 * 
	 * @param i
	 *            specified index
	 * @return list of glyphs
	 */
	public ObjectList getList(int i) {
		return (ObjectList) super.getAt(i);
	}

	/**
	 * Get last glyph
	 * 
	 * @return last glyph in list
	 */
	public ContentGlyphOp lastGlyph() {
		// This needs at least one row, and its last row must not be empty. Unlike firstGlyph,
		// there is no empty check.
		ObjectList list = getList(size() - 1);
		return list.getItem(list.size() - 1);
	}

	/**
	 * Get first glyph
	 * 
	 * @return first glyph in list
	 */
	public ContentGlyphOp firstGlyph() {
		ObjectList list = getList(0);

		if (list == null || list.size() <= 0) {
			return null;
		}

		return list.getItem(0);
	}
}
