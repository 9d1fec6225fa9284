package com.belvovio.signature.internal.raster2;

/**
 * Subclasses supply the stream that holds the settings.
 */
public abstract class SettingsProvider
{
	/** 
	 Gets the settings stream.
	 
	 @return The settings stream.
	
	*/
    public abstract OffsetStream getSettings();
}
