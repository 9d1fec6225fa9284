package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * <p>Lookup table of border style names.</p>
 */
public class BorderStyleLookup
{

    /**
     * <p>Returns the index of the specified border style name, or 0 when the name is unknown.</p>
     * 
     *     <param name="styleName">Border style name.</param>
     * 
     *     <returns>Index of the border style.</returns>
     * 
     */
    public static int toIndex(String styleName)
    {
        // Names not in the table map to 0 instead of throwing, giving callers a fallback index for
        // unknown input.
        return (STYLE_NAMES.contains(styleName)) ? STYLE_NAMES.indexOf(styleName) : 0;
    }

    /**
     * <p>Returns the border style name associated with the specified index.</p>
     * 
     *     <param name="styleIdx">Index of the border style.</param>
     * 
     *     <returns>String that represents the border style.</returns>
     * 
     */
    public static String toName(int styleIdx)
    {
        // The index is passed to the table as given, with no range check here.
        return STYLE_NAMES.nameAt(styleIdx);
    }

    private static final NameTable STYLE_NAMES = new NameTable(
        1, 
        new String[] {
            "none", 
            "solid", 
            "dotted", 
            "dash", 
            "long-dash", 
            "dot-dash", 
            "dot-dot-dash", 
            "wave"});
}
