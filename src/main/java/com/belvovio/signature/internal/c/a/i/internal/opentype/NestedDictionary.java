/*
 * Two-level map from a first code to a map of second code to KernEntry, creating the inner maps on
 * demand.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.library.rendering.system.collections.Generic.Dictionary;

class NestedDictionary extends Dictionary<Integer, Dictionary<Integer, KernEntry>>
{
	public void addEntry(int code1, KernEntry kernEntry)
	{
		if (!super.containsKey(code1))
			super.set_Item(code1, new Dictionary<Integer, KernEntry>());
		Dictionary<Integer, KernEntry> entries = super.get_Item(code1);
		// The first entry for a pair of codes wins; a later entry with the same two codes is
		// dropped.
		if (!entries.containsKey(kernEntry.code))
			entries.addItem(kernEntry.code, kernEntry);
	}

	public Dictionary<Integer, KernEntry> getEntries(int code1)
	{
		if (super.containsKey(code1))
			return super.get_Item(code1);
		// Returns null, not an empty map, when the first code has no entries.
		return null;
	}

}
