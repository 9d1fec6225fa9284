/*
 * Holds one shared table whose defaults are set up once, when the class loads: a new property map
 * applies its defaults to the instance, and then one key gets an explicit value. getDefaultSet
 * hands back that same instance.
 */
package com.belvovio.signature.internal.layout5;

final class LineBreakTable extends PropertyMap
{
	private static LineBreakTable instance = new LineBreakTable();

	static
	{
		PropertyMap properties = new PropertyMap();
		properties.setDefaults(instance, true);
		instance.set(31010, 8388635);
	}

	@Override
	protected final InheritableAttributes getDefaultSet()
	{
		return instance;
	}
}
