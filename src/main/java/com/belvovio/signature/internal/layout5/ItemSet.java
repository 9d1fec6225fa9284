package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Class to hold a several items.
 */
class ItemSet {
    /**
     * List of items.
     */
    private ValueList items;

    /**
     * True if all items are 'inherit'.
     */
    private boolean allInherit;
    
    /**
     * True if the only item is the initial value.
     */
    private boolean wildcard;

    /**
     * The flags are computed once at construction. Any code that changes items must call
     * updateFlags again.
     */
    ItemSet(CssValue value) {
        items = new ValueList(new CssValue[]{value});
        updateFlags();
    }

    ItemSet(ValueList list) {
        items = new ValueList(list);
        updateFlags();
    }

    /**
     * Initializes a new instance of the ItemSet class.
     */
    ItemSet(ItemSet set) {
        // Only the element references are copied, so both sets share the same CssValue objects.
        items = new ValueList(set.items.getCount());

        for (int i = 0; i < set.items.getCount(); i++) {
            items.add(set.get(i));
        }

        updateFlags();
    }

        @Override
        public int hashCode() {
            return items.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // A single CssValue equals a set that holds exactly that one value.
            if (obj instanceof CssValue) {
                return containsOnly((CssValue) obj);
            }

            if (obj instanceof ItemSet) {
                return sameAs((ItemSet) obj);
            }

            if (obj instanceof ValueList) {
                return equalsItems((ValueList) obj);
            }

            if (obj instanceof CssValue[]) {
                return equalsItems((CssValue[]) obj);
            }

            return false;
        }

	final boolean sameAs(ItemSet value) {
		// A null argument gives false. The same reference gives true without comparing items.
		if (ObjectUtil.referenceEquals(null, value))
			return false;
		if (ObjectUtil.referenceEquals(this, value))
			return true;
		return items.equalsItems(value.items);
	}

	private boolean equalsItems(ValueList list) {
		return items.equalsItems(list);
	}

	private boolean equalsItems(CssValue... array) {
		return items.equalsItems(array);
	}

	final boolean containsOnly(CssValue value) {
		return items.getCount() == 1 && items.get(0).sameAs(value);
	}

	/**
	 * Get string representation of the instance.
	 */
	final String describe() {
		StringBuilder sb = new StringBuilder();

		appendTo(sb);

		return sb.toString();
	}

	/**
	 * Append instance CSS representation and prevent allocations for new strings.
	 */
	final void appendTo(StringBuilder sb) {
		// A set whose items are all 'inherit' prints a single 'inherit', not one per item.
		if (allInherit) {
			CssValue.inherit.appendCss(sb);
		} else { // some items are specified
			appendItems(sb);
		}
	}

	protected void appendItems(StringBuilder sb) {
		// Items are separated by single spaces, for example two values print as "a b".
		for (int iValue = 0; iValue < items.getCount(); iValue++) {
			if (iValue != 0)
				sb.append(' ');

			items.get(iValue).appendCss(sb);
		}
	}

	final boolean contains(CssValue value) {
		return items.contains(value);
	}

	private void updateFlags() {
		// An empty list leaves allInherit true, so an empty set prints as 'inherit'.
		allInherit = true;

		// Check whether every item is 'inherit'
		for (CssValue item : items) {
			if (allInherit && !item.sameAs(CssValue.inherit))
				allInherit = false;
		}

		// True only for exactly one item that is 'initial'. Several 'initial' values do not count.
		wildcard = items.getCount() == 1 && items.get(0).sameAs(CssValue.initial);
	}

	/**
	 * Get flag, returned true if all items are 'inherit'.
	 */
	final boolean isAllEmpty() {
		return allInherit;
	}

	/**
	 * Get flag, returned true if the only item is the initial value.
	 */
	final boolean isWildcard() {
		return wildcard;
	}
	
	final int getCount() {
		return items.getCount();
	}

	final CssValue get(int index) {
		return items.get(index);
	}

	/**
	 * The set must hold at least one item.
	 */
	final CssValue first() {
		return items.get(0);
	}
}
