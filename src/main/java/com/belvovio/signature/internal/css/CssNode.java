package com.belvovio.signature.internal.css;

import com.belvovio.signature.internal.collections.sorted.ItemList;

/**
 * Read-only view of a named node and its declaration list. Both results can be null before
 * parsing.
 */
public interface CssNode {
	/**
	 * Gets the name.
	 *
	 */
	public String getName();

	/**
	 * Gets the items.
	 *
	 */
	public ItemList<CssDeclaration> getItems();
}
