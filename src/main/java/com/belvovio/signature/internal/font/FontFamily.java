package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import java.util.Iterator;

/**
 * Represents a set of fonts with different styles, such as "Arial", "Arial Italic", "Arial Bold".
 */
class FontFamily
{
    // #region Fields

    private final String name;
    /**
     * Faces are keyed by their index at the time they are added, so setIndex must be called before
     * addEntry; a later index change does not rekey the entry.
     */
    private final FontIndex entries;

    // #endregion

    // #region Constructors

    /**
     * Initializes a new instance of the FontFamily class.
     * @param name The family name.
     */
    FontFamily(String name)
    {
        this.name = name;
        this.entries = new FontIndex();
    }

    // #endregion

    // #region Methods

    /**
     * Adds a font to the family.
     * @param entry The font to add.
     */
    void addEntry(FontFace entry)
    {
        entries.put(entry.getIndex(), entry);
    }

    /**
     * Finds a font in this family.
     * @param index The font index.
     * @param matchExactly A flag specified whether all index flags matter
     * @return The entry which corresponds to the specified index;
     * otherwise, unless matchExactly is set, a fallback entry;
     * null if not found.
     */
    FontFace findEntry(int index, boolean matchExactly)
    {
        // first pass: look for exactly identical style
        FontFace result = (FontFace)entries.get(index);
        if (result != null)
            return result;
        if (matchExactly)
            return null;

        // no exactly identical style is found
        // 1 try: ignore the 0x04 flag
        result = (FontFace)entries.get(index & ~0x04);
        if (result != null)
            return result;

        // 2 try: ignore the 0x08 flag
        result = (FontFace)entries.get(index & ~0x08);
        if (result != null)
            return result;

        // 3 try: ignore the 0x02 flag
        result = (FontFace)entries.get(index & ~0x02);
        if (result != null)
            return result;

        // 4 try: ignore the 0x01 flag
        result = (FontFace)entries.get(index & ~0x01);
        if (result != null)
            return result;

        // 5:  try: look for the font without flags
        result = (FontFace)entries.get(0x00);
        if (result != null)
            return result;

        // return some font
        Iterator it = entries.getValues().getIterator();
        if (it.hasNext())
        	return (FontFace)it.next();
        return null;

    }

    // #endregion
}
