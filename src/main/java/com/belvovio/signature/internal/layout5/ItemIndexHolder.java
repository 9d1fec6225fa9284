/*
 * Holds one ItemIndex created with the holder and returns that same instance each time.
 */
package com.belvovio.signature.internal.layout5;

final class ItemIndexHolder
{
	private ItemIndex store = new ItemIndex();

	final ItemIndex getStore()
	{
		return this.store;
	}
}
