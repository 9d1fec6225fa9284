/*
 * Holds a font's family name and key together with the source it came from and a preferred flag.
 * FontCache keys its map by key and lets a preferred info replace an existing one.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

/*
 * Represents a font.
 */
public class FontInfo
{
	private String familyName;
	public final String getFamilyName()
	{
		return familyName;
	}
	public final void setFamilyName(String value)
	{
		familyName = value;
	}
	private String key;
	public final String getKey()
	{
		return key;
	}
	public final void setKey(String value)
	{
		key = value;
	}
	/**
	 * The constructor does not set this, so it stays null until setSource is called.
	 */
	private FontSource2 source;
	public final FontSource2 getSource()
	{
		return source;
	}
	public final void setSource(FontSource2 value)
	{
		source = value;
	}
	private boolean preferred;
	public final boolean isPreferred()
	{
		return preferred;
	}
	public final void setPreferred(boolean value)
	{
		preferred = value;
	}
	
	/*
	 * Initializes a new instance of the FontInfo class.
	 */
	public FontInfo(String familyName, String key)
	{
		this.familyName = familyName;
		this.key = key;
	}
}
