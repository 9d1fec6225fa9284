/*
 * Resolves names through ResourceLoader. Two names load once at class initialization, and two
 * lookups pick a resource key only by whether the array has exactly 128 entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class KeyNames 
{
			
	static final String primaryName = ResourceLoader.getString(ResourceKeys.primaryNameKey);
	static final String secondaryName = ResourceLoader.getString(ResourceKeys.secondaryNameKey);

	static String getKeyName(byte[] allowed)
	{
		return ResourceLoader.getString(allowed.length == 128 ? ResourceKeys.keyName128 :  ResourceKeys.keyNameDefault);
	}
	
	static String getAltKeyName(byte[] allowed)
	{
		return ResourceLoader.getString(allowed.length == 128 ? ResourceKeys.altKeyName128 : ResourceKeys.altKeyNameDefault);
	}
}
