/*
 * Singleton property map that returns itself as its default attributes; the static block copies a
 * fresh PropertyMap's attributes in, then overrides four keys, and it needs instance declared
 * above it, since static initializers run in textual order.
 */
package com.belvovio.signature.internal.layout5;

final class ConstantTable extends PropertyMap
{
	@Override
	protected final InheritableAttributes getDefaultAttributes()
	{
		return instance;
	}

	private static ConstantTable instance = new ConstantTable();

	static
	{
		PropertyMap defaults = new PropertyMap();
		defaults.copyAttrsTo(instance, true);
		instance.set(31005, -2147483643);
		instance.set(31000, -2147483640);
		instance.set(31055, 2);
		instance.set(31010, 746588187);
	}
}
