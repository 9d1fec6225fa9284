/*
 * Defines the PostScript keywords that open and close each section of a CMap: code space ranges,
 * bf char and range, cid char and range, and notdef char and range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

// Operators (PostScript commands) used in CMap.
public class CMapOperators {
    /**
     * Each begin keyword pairs with the end keyword of the same stem; bf sections map codes to
     * Unicode text, while cid sections map codes to CIDs.
     */
    public static final String BEGIN_BF_CHAR = "beginbfchar";
    public static final String BEGIN_BF_RANGE = "beginbfrange";
    public static final String BEGIN_CID_CHAR = "begincidchar";
    public static final String BEGIN_CID_RANGE = "begincidrange";
    public static final String BEGIN_CODESPACE_RANGE = "begincodespacerange";
    public static final String END_BF_CHAR = "endbfchar";
    public static final String END_BF_RANGE = "endbfrange";
    public static final String END_CID_CHAR = "endcidchar";
    public static final String END_CID_RANGE = "endcidrange";
    public static final String END_CODESPACE_RANGE = "endcodespacerange";


    /**
     * Notdef sections list codes that map to the notdef character instead of a normal glyph.
     */
    public static final String BEGIN_NOTDEF_RANGE = "beginnotdefrange";

    public static final String END_NOTDEF_RANGE = "endnotdefrange";

    public static final String BEGIN_NOTDEF_CHAR = "beginnotdefchar";

    public static final String END_NOTDEF_CHAR = "endnotdefchar";
}
