/*
 * Collects FormatSettings in insertion order and drops any whose border format key is already
 * present, so the map and the list stay in step.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.HashMap;

final class ItemRegistry {
	private HashMap<ColorReference, FormatSettings> indexByKey;
	private ArrayList<FormatSettings> items;

	ItemRegistry() {
		this.indexByKey = new HashMap<ColorReference, FormatSettings>();
		this.items = new ArrayList<FormatSettings>();
	}

	public final void add(FormatSettings format) {
		// The first format seen for a key wins and later ones with an equal key are ignored, with
		// equality coming from the key's equals and hashCode.
		if (!this.indexByKey.containsKey(format.getBorderFormat())) {
			ObjectUtil.putValue(this.indexByKey, format.getBorderFormat(), format);
			ListUtil.addItem(this.items, format);
		}
	}

	public final void addAll(ArrayList<FormatSettings> list) {
		for (FormatSettings item : list) {
			this.add(item);
		}
	}

	public final ArrayList<FormatSettings> getItems() {
		return this.items;
	}
}
