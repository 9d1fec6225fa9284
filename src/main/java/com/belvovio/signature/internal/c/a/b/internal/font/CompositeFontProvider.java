package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.collections2.Dictionary2;

import java.util.Iterator;

/**
 Provides access to fonts from a collection (or array) of FontSource objects.
*/

public class CompositeFontProvider extends FontProvider
{
	// region Members

	private final FontResolver cache;

	// endregion

	// region Constructor

	public CompositeFontProvider(FontSource2[] sources)
	{
		this.cache = new FontResolver(sources);
	}

	// endregion

	// region Public Methods

	/**
	 Finds a font with the given parameters.
	 @param name The font name to search for.
	 @param flags Font parameters such as style and encoding.
	 @return An instance of the font found.
	*/
	@Override
	public Font2 findFontByName(String name, int flags)
	{
		return cache.getFont(name, flags);
	}

	/**
	 Gets a font family with the given name.
	 @param name The name of the font family to get.
	 @return The font family object.
	*/
	@Override
	public CharacterMap findFontFamily(String name)
	{
		return cache.getFamily(name);
	}

	/**
	 Finds a font with the given parameters.
	 @param flags Font parameters such as style and encoding.
	 @return An instance of the font found.
	*/
	@Override
	public Font2 findFontByIndex(int flags)
	{
		return cache.getDefaultFont(flags);
	}

	/**
	 Gets the default font used.
	 @return An instance of the default font used.
	*/
	@Override
    public Font2 getDefaultFont()
    {
        return cache.getAnyFont();
    }

	// endregion

	// region Internal Methods

	public void addSource(FontSource2 source)
	{
		cache.loadSource(source);
	}

	// endregion

	// region Static Methods

	public static boolean sameSources(CompositeFontProvider previous, CompositeFontProvider other)
	{
        boolean sourcesAreSame = false;

		Dictionary2 previousCache = previous.cache.getCache();
        Dictionary2 otherCache = other.cache.getCache();
        if (previousCache.size() != otherCache.size())
            return false;

        Iterator pairs = otherCache.keys().iterator();
        try
        {
            while (pairs.hasNext())
            {
                String name = (String)pairs.next();
                if (previousCache.containsKey(name))
                {
                    FontEntry prevEntry = (FontEntry)previousCache.get(name);
                    FontEntry entry = (FontEntry)otherCache.get(name);

                    if (prevEntry.getKey().equals(entry.getKey()) && prevEntry.getFamilyName().equals(entry.getFamilyName()))
                    {
                        sourcesAreSame = true;
                    }
                    else
                    {
                        sourcesAreSame = false;
                        break;
                    }
                }
                else
                {
                    return false;
                }
            }
            return sourcesAreSame;
        }
        finally
        {
            if (pairs != null)
            {
                ((Dictionary2.KeyCollection.Enumerator)pairs).dispose();
            }
        }
	}

	// endregion
}
