/*
 * Holds the identifying numbers of one cmap subtable (platform, encoding, format, language) and
 * four maps from Long keys to Integer values. The getters and setters do no validation or copying.
 * isEmpty reports whether an instance is still in its default state, so callers can tell an
 * unfilled record from a filled one.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

/**
 * Informations about cmap subtable
 */
public class CmapInfo 
{
    private int platformId;

    private int encodingId;

    private int format;

    private int language;

    /**
     * All four maps start out null and stay null until a setter assigns them, and isEmpty depends
     * on that null check.
     */
    private Dictionary<Long, Integer> glyphToCharMap;

    private Dictionary<Long, Integer> charToGlyphMap;

    private Dictionary<Long, Integer> ligatureMap;

    private Dictionary<Long, Integer> alternateMap;

    public final int getPlatformId()
    {
        return platformId;
    }

    public final void setPlatformId(int value)
    {
        platformId = value;
    }

    public final int getEncodingId()
    {
        return encodingId;
    }

    public final void setEncodingId(int value)
    {
        encodingId = value;
    }

    public final int getFormat()
    {
        return format;
    }

    public final void setFormat(int value)
    {
        format = value;
    }

    public final int getLanguage()
    {
        return language;
    }

    public final void setLanguage(int value)
    {
        language = value;
    }

    public final Dictionary<Long, Integer> getGlyphToCharMap()
    {
        return glyphToCharMap;
    }

    public final void setGlyphToCharMap(Dictionary<Long, Integer> value)
    {
        glyphToCharMap = value;
    }

    public final Dictionary<Long, Integer> getCharToGlyphMap()
    {
        return charToGlyphMap;
    }

    public final void setCharToGlyphMap(Dictionary<Long, Integer> value)
    {
        charToGlyphMap = value;
    }

    public final Dictionary<Long, Integer> getLigatureMap()
    {
        return ligatureMap;
    }

    public final void setLigatureMap(Dictionary<Long, Integer> value)
    {
        ligatureMap = value;
    }

    public final Dictionary<Long, Integer> getAlternateMap()
    {
        return alternateMap;
    }

    public final void setAlternateMap(Dictionary<Long, Integer> value)
    {
        alternateMap = value;
    }

    /**
     * Checks whether no value has been set
     *
     * @return true if all values are zero or null
     */
    public final boolean isEmpty()
    {
        // All eight values must be at their defaults for a true result. Assigning even an empty
        // Dictionary, or a platform id of 3 with everything else unset, makes this return false.
        return getPlatformId() == 0 && getEncodingId() == 0 && getFormat() == 0 &&
            getLanguage() == 0 &&
            getGlyphToCharMap() == null && getCharToGlyphMap() == null &&
            getLigatureMap() == null && getAlternateMap() == null;
    }
}
