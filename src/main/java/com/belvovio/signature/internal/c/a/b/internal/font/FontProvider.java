package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StringUtils;

/**
 Provides access to fonts on the system and other fonts used by the application.
*/

public abstract class FontProvider
{
	// region Public Methods

	/**
	 Finds a font with the given parameters.
	 @param name The font name to search for.
	 @param flags Font parameters such as style and encoding.
	 @param defaultName If the required font is not found, search for this font.
	 @return An instance of the font found.
	*/
	public final Font2 findFont(String name, int flags, String defaultName)
	{
		Font2 result = findFontByName(name, flags);
		if (result == null && StringUtils.hasText(defaultName))
		{
			result = findFontByName(defaultName, flags);
		}

		if (result == null)
		{
			result = findFontByIndex(flags);
		}

		if (result == null)
		{
			result = getDefaultFont();
		}
		if (result == null)
		{
			throw new InvalidOperationException2("Cannot find any fonts installed on the system.");
		}

		return result;
	}

	/**
	 Finds a font with the given parameters.
	 @param name The font name to search for.
	 @param flags Font parameters such as style and encoding.
	 @return An instance of the font found.
	*/
	public abstract Font2 findFontByName(String name, int flags);

	/**
	 Gets a font family with the given name.
	 @param name The name of the font family to get.
	 @return The font family object.
	*/
	public abstract CharacterMap findFontFamily(String name);

	/**
	 Finds a font with the given parameters.
	 @param flags Font parameters such as style and encoding.
	 @return An instance of the font found.
	*/
	public abstract Font2 findFontByIndex(int flags);

	/**
	 Gets the default font used.
	 @return An instance of the default font used.
	*/
	public abstract Font2 getDefaultFont();

	// endregion
}
