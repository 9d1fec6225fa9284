package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.SymbolCharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Cache for glyph
 */
public class GlyphCache
{

    /**
     * Keyed by character code, so each code holds at most one glyph and a later add replaces the
     * earlier one.
     */
    private final IDictionary2<Character, Glyph> glyphMap = new Dictionary2<Character, Glyph>();
    private Glyph defaultGlyph;
    /**
     * true for symbolic fonts
     */
    private boolean symbolic;

    /**
     * Creates the cache.
     *
     * @param symbolic true for symbolic fonts.
     */
    public GlyphCache(boolean symbolic)
    {
        this.symbolic = symbolic;
    }

    /**
     * Returns null when nothing matches. A direct hit wins. Only symbolic fonts get a second
     * lookup under a code remapped by SymbolCharMapper.
     */
    public Glyph getGlyph(char charCode)
    {
        if (glyphMap.containsKey((char)charCode))
        {
            return glyphMap.get_Item((char)charCode);
        }
        if (symbolic)
        {
            // Codes that SymbolCharMapper accepts as symbol characters are looked up in their
            // symbol form. Every other code is tried in its private-use form.
            if (SymbolCharMapper.isSymbolChar((char)charCode))
            {
                return glyphMap.containsKey(SymbolCharMapper.toSymbolChar((char)charCode)) ?
                    (glyphMap.get_Item(SymbolCharMapper.toSymbolChar((char)charCode))) :
                    null;
            }
            return glyphMap.containsKey(SymbolCharMapper.toPrivateUseChar((char)charCode)) ?
                (glyphMap.get_Item(SymbolCharMapper.toPrivateUseChar((char)charCode))) : null;
        }
        return null;
    }

    public void setGlyph(char charCode, Glyph glyph)
    {
        if (glyphMap.containsKey(charCode))
        {
            glyphMap.set_Item(charCode, glyph);
        }
        else
        {
            glyphMap.addItem(charCode, glyph);
        }
    }

    public int getGlyphCount()
    {
        return glyphMap.size();
    }

    public void addGlyph(Glyph g)
    {
        if (glyphMap.containsKey((char)g.getCharCode()))
        {
            glyphMap.set_Item((char)g.getCharCode(), g);
        }
        else
        {
            glyphMap.addItem((char)g.getCharCode(), g);
        }
    }

    public Glyph getDefaultGlyph()
    {
        return defaultGlyph;
    }

    public void setDefaultGlyph(Glyph value)
    {
        defaultGlyph = value;
    }

    /**
     * Get the glyph for the given character code. Always returns a Glyph. If no glyph is available
     * then the default glyph or the glyph for space is used. If neither is available, an
     * exception is thrown.
     *
     * @param charCode the character code
     * @return the corresponding glyph
     * @throws InvalidOperationException2 if no glyph was found for space
     */
    public Glyph getGlyphOrDefault(char charCode)
    {
        Glyph result = getGlyph((char)charCode);
        return result != null ? result : getFallbackGlyph();
    }

    /**
     * Linear scan over all cached glyphs, so the cost grows with the glyph count. The first match
     * wins, and a miss returns the fallback glyph instead of null.
     */
    public Glyph getGlyphByIndex(int glyphIndex)
    {
        Iterator<Glyph> iterator = glyphMap.getValues().iterator();
        try
        {
            while (iterator.hasNext())
            {
                Glyph g = iterator.next();
                if (g.getGlyphIndex() == glyphIndex)
                {
                    return g;
                }
            }
        }
        finally
        {
            // The iterator is disposed only when it implements Disposable, and this runs on every
            // exit path, including the early return.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        return getFallbackGlyph();
    }

    /**
     * Order is the explicit default glyph, then the glyph for space (0x20). The exception is
     * thrown only when neither exists.
     */
    private Glyph getFallbackGlyph()
    {
        if (defaultGlyph != null)
        {
            return defaultGlyph;
        }

        //  retrieve the default glyph used for spaces
        Glyph space = getGlyph((char) 0x20);
        if (space != null)
        {
            return space;
        }
        else
        {
            throw new InvalidOperationException2("Cannot find a glyph for this character code.");
        }
    }
}
