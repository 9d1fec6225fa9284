package com.belvovio.signature.internal.layout5;

/**
    Default values for properties.
 */
final class DefaultPropertyHolder extends PropertyMap
{
	// Shared defaults instance.
	private static DefaultPropertyHolder instance = new DefaultPropertyHolder();
	
	/**
	 Gets the default values set for this instance.
	 */
	@Override
	protected final InheritableAttributes getPropertyDefaults()
	{
		// Every instance reports the one shared instance as its defaults.
		return instance;
	}
	
	static
	{
		final PropertyMap map = new PropertyMap();
		// The field initializer runs first, being above this block, so instance already exists.
		// Property 31020 is set after the copy so the copy cannot overwrite it.
		map.copyAttrsTo(instance, true);
		instance.set(31020, 1);
	}
}
