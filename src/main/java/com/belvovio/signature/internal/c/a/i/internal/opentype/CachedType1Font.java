package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.platform.rendering.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 Type 1 font that delegates to a base font and keeps a store of the glyph names
 added to or removed from its cache.
*/
class CachedType1Font extends Type1Font implements
    ICacheClear,
    ICacheRemove,
    ICacheAdd,
    ICacheAware
{
    private Type1Font baseFont;
    private CacheSet cacheSet;
    private CacheStore cacheStore;
    private Object lock = new Object();
    private boolean initialized;

    CachedType1Font(Type1Font font)
    {
        // Passes on the base font's definition, so this wrapper describes the same font as the one
        // it delegates to.
        super(font.getDefinition());
        setBaseFont(font);
        cacheSet = new CacheSet();
        // This font listens to its own cache set, so every add, remove or clear is mirrored into
        // cacheStore by glyph name.
        cacheSet.clearListeners.add(this);
        cacheSet.removeListeners.add(this);
        cacheSet.addListeners.add(this);

        cacheStore = new CacheStore();
        cacheStore.endUpdate();

    }

    /**
     Gets the full name of the base font.

     @return Returns the full name.
    */
    @Override
    public String getFullName()
    {
        return baseFont.getFullName();
    }

    /**
     Gets the style name of the base font.

     @return Returns the style name.
    */
    @Override
    public String getStyleName()
    {
        return baseFont.getStyleName();
    }

    /**
     Gets the style flags of the base font.

     @return Returns the style flags.
    */
    @Override
    public int getStyleFlags()
    {
        return baseFont.getStyleFlags();
    }

    /**
     Gets the font family name of the font.

     @return Returns the font family name of the font.
    */
    @Override
    public String getFamilyName()
    {
        return baseFont.getFamilyName();
    }

    @Override
    public MultiLanguageString getLocalizedNames()
    {
        return baseFont.getLocalizedNames();
    }

    /**
     Gets the character to a glyph identifier mapper for the font.

     @return The mapper.
    */
    @Override
    public CharacterMapper getCharacterMap()
    {
        return baseFont.getCharacterMap();
    }

    /**
     Gets the cache implementation for the font.

     @return Returns the cache.
    */
    @Override
    public CacheSet getCacheSet()
    {
        return cacheSet;
    }

    CacheStore getCacheStore()
    {
        return cacheStore;
    }

    /**
     Gets the actual font.

     @return The font.
    */
    @Override
    public FontBase getFont()
    {
        return getInitializedFont();
    }

    /**
     Gets a glyph of the font if its key is in the cache.

     @param glyphId The glyph identifier key.
     @return The glyph, or null if the key is not cached.
    */
    @Override
    public ShapeGroup getGlyphByKey(GlyphId glyphId)
    {
        if (getCacheSet().containsKey(glyphId))
        {
            // Keys not in the cache set give null even when the base font has the glyph, so
            // uncached glyphs are never served.
            return super.getGlyphByKey(glyphId);
        }
        else
        {
            return null;
        }

    }

    private FontBase getInitializedFont()
    {
        // The constructor sets initialized through setBaseFont, and nothing here clears it, so a
        // constructed instance returns baseFont. The throw is reached only if no base font was
        // ever set.
        if (initialized == false)
        {
            synchronized (lock)
            {
                // Loading the base font on demand is not supported.
                if (initialized == false)
                {
                    throw new NotImplementedException();
                }
            }
        }

        return baseFont;
    }

    void setBaseFont(Type1Font font)
    {
        baseFont = font;
        initialized = true;
    }

    @Override
    @Annotation2
    public void onClear(Object sender)
    {
        // The finally keeps beginUpdate and endUpdate paired even when the change throws. onRemove
        // and onAdd follow the same pattern.
        try
        {
            cacheStore.beginUpdate();
            cacheStore.clear();
        }
        finally
        {
            cacheStore.endUpdate();
        }

    }

    @Override
    @Annotation2
    public void onRemove(Object sender, CacheEventArgs e)
    {
        try
        {
            cacheStore.beginUpdate();
            cacheStore.removeItemByKey(resolveKey(e.key));
        }
        finally
        {
            cacheStore.endUpdate();
        }

    }

    @Override
    @Annotation2
    public void onAdd(Object sender, CacheEventArgs e)
    {
        try
        {
            cacheStore.beginUpdate();
            cacheStore.addItem(resolveKey(e.key));
        }
        finally
        {
            cacheStore.endUpdate();
        }

    }

    /**
     * Turns a glyph key into the name the store uses. A character code goes through the character
     * map, a name key is used as it is, and any other key becomes the .notdef name.
     */
    String resolveKey(GlyphId key)
    {
        LongValue longKey = TypeHelper.castTo(key, LongValue.class);
        if (longKey != null)
        {
            // The char cast keeps only the low 16 bits, so code 0x10041 maps as 'A' (0x41). The
            // result is null when the map gives no GlyphName.
            GlyphName result = TypeHelper.castTo(
                getCharacterMap().mapChar((char)(int)longKey.getValue()),
                GlyphName.class);
            return result != null ? result.getValue() : null;
        }
        else
        {
            GlyphName nameKey = TypeHelper.castTo(key, GlyphName.class);
            if (nameKey != null)
            {
                return nameKey.getValue();
            }
            else
            {
                return GlyphName.getNotdef().getValue();
            }

        }

    }
}
