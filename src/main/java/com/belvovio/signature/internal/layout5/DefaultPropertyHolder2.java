/*
 * A PropertyMap whose getDefaults returns one shared instance built in the static initializer.
 * That instance is filled through PropertyMap.setDefaults, then given an ImageSize of 4000 by 3000
 * under key 31025.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultPropertyHolder2 extends PropertyMap
{
	private static DefaultPropertyHolder2 DEFAULT;

	static
	{
		DEFAULT = new DefaultPropertyHolder2();
		// Fills DEFAULT from a plain PropertyMap's defaults before the extra ImageSize entry is
		// added on top.
		new PropertyMap().setDefaults(DEFAULT, true);
		DEFAULT.set(31025, new ImageSize(4000, 3000));
	}

	@Override
	protected final InheritableAttributes getDefaults()
	{
		return DEFAULT;
	}
}
