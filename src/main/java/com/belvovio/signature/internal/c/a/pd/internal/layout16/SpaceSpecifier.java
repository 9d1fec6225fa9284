package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.SpacingValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Collects space entries and resolves them to a single length.
 *
 */
public class SpaceSpecifier {
	/**
	 * Once a word-space entry arrives, earlier entries are dropped and later non-word entries are
	 * ignored. resolve then sums instead of picking one value.
	 */
	private boolean overrideSet = false;
	private boolean restricted;
	private GenericList<SpacingValue> entries = new GenericList<>();

    /**
     * Constructor.
     *
     * @param specOnly
     *            true if a preserve-space entry is ignored while there are no
     *            entries yet.
     */
    public SpaceSpecifier(boolean specOnly) {
        this.restricted = specOnly;
    }

	/**
	 * @return true if this Space Specifier needs to be resolved.
	 */
	public boolean hasEntries() {
		return entries.size() != 0;
	}

	/**
	 * Add an entry to this space specifier.
	 *
	 * @param entry
	 *            specified spaces.
	 */
	public void addEntry(SpacingValue entry) {
		// In restricted mode a preserve-space entry is dropped only while the list is still empty.
		if (restricted && entry.isPreserveSpace() && !hasEntries()) {
			// not allowed
		} else if (entry.isWordSpace()) {
			if (!overrideSet) {
				entries.clear();
				overrideSet = true;
			}
			entries.addItem(entry);
		} else if (!overrideSet && entry.getSpaceValue().isAbsolute()) {
			entries.addItem(entry);
		}
	}

	/**
	 * Resolve this space specifier for the begin or end of the reference area.
	 *
	 * @param end
	 *            true to drop trailing preserve-space entries first.
	 */
	public Length2 resolve(boolean end) {
		int s = entries.size();

		if (end) {
			// Trailing preserve-space entries are not counted at the end of the area.
			while ((s > 0) && (entries.get_Item(s - 1).isPreserveSpace())) {
				s--;
			}
		}
		Length2 retVal = Length2.ZERO;

		int lastLevelAt = -1;

		for (int i = 0; i < s; i++) {
			SpacingValue value = entries.get_Item(i);
			Length2 length = value.getSpaceValue();

			// With the override set, the lengths are summed; for example, 2 and 3 give 5.
			// Otherwise a higher space count replaces the current value. An equal count keeps the
			// larger value, and on equal values takes the larger unit and the smaller scale.
			if (overrideSet) {
				retVal = retVal.add(length);
			} else {
				int level = value.getSpaceCount();
				if (level > lastLevelAt) {
					lastLevelAt = level;
					retVal = length;
				} else if (level == lastLevelAt) {
					if (length.getValue() > retVal.getValue()) {
						retVal = length;
					} else if (length.getValue() == retVal.getValue()) {
						if (retVal.getUnit() < length.getUnit()) {
							retVal = Length2.create(length.getUnit(), retVal.getValue(), retVal.getScale());
						}
						if (retVal.getScale() > length.getScale()) {
							retVal = Length2.create(retVal.getUnit(), retVal.getValue(), length.getScale());
						}
					}
				}
			}
		}
		return retVal;
	}

	@Override
	public String toString() {
		return StringHelper.concat(new Object[] {"Space Specifier (resolved at begin/end of ref. area:):\n", resolve(false), "\n"})
				+ resolve(true);
	}
}
