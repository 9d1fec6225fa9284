package com.belvovio.signature.internal.c.a.pd.internal.charmap;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Glyph list entry represents data needed for creating mapping of glyph name to unicode.
 */
class GlyphListEntry
{
    private String name;
    private int code;

    /** 
     * Create new object form glyph list entry string.
     *
     * @param entry glyph list entry
     */
    public GlyphListEntry(String entry)
    {
        // The expected form is "name code", such as "A 65", with the code in decimal. Anything
        // other than exactly two parts throws, and a non-numeric code makes Integer.parseInt throw
        // NumberFormatException.
        String[] _split = StringHelper.split(entry, ' ');

        if (_split.length != 2)
        {
            throw new ArgumentException3(StringHelper.format("Wrong format of entry : {0}", new Object[]{entry}));
        }

        this.setName(_split[0]);
        this.setCode(Integer.parseInt(_split[1]));
    }

    /** 
     * Constructs glyph list with name, which is the key in mapping and unicode
     * @param name name of glyph
     * @param code code of glyph
     * @throws ArgumentException3
     */
    public GlyphListEntry(String name, int code)
    {
        this.setName(name);
        // The name has to be set first, because lookupCode reads it. A lookup result of 0 marks
        // the name as unknown; otherwise the given code is stored without being compared to the
        // looked-up one.
        if (this.lookupCode() == 0)
        {
            throw new ArgumentException3("Entry contains unknown name. See Adobe Glyph List.");
        }
        this.setCode(code);
    }

    /** 
     * Get the name of glyph.
     *  @return name
     */
    public String getName()
    {
        return name;
    }

    /** 
     * Set the name of glyph.
     * @param value name
     */
    private void setName(String value)
    {
        name = value;
    }

    /** 
     * Get code of glyph.
     * @return code
     */
    public int getCode()
    {
        return code;
    }

    /** 
     * Set code of glyph.
     * @param value code
     */
    private void setCode(int value)
    {
        code = value;
    }

    /** 
     * Lookup code by name.
     * @return code
     */
    public int lookupCode()
    {
        return CharCodeMap.getCodeByName(getName());
    }

}
