/*
 * Translates between RTF table and cell control words and internal integer codes for vertical
 * alignment, text direction, shading patterns, conditional table style parts and borders. Each
 * category has a map filled once in the static initializer. Parse methods look up a keyword to get
 * its code, and format methods look up a code to get its keyword back. Where isTableRow is passed,
 * it selects the \ts table-style map over the \cl cell map. Matching keywords in the two maps
 * carry the same code, so a cell keyword read in can be written back in its table-style form.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;

final class RtfKeywords
{
    /**
     * Top, center and bottom map to 0, 1 and 2 in both the cell and the table-style map.
     */
    private static DocumentContext2 cellVerticalAlignKeywords;
    private static DocumentContext2 tableVerticalAlignKeywords;
    /**
     * Codes 0, 1, 3, 4 and 5 each have one keyword; no keyword maps to 2.
     */
    private static DocumentContext2 cellTextDirectionKeywords;
    /**
     * Shading codes run 20–25 for the plain patterns and 14–19 for the dk patterns, the same in
     * the cell and table maps.
     */
    private static DocumentContext2 cellShadingKeywords;
    private static DocumentContext2 tableShadingKeywords;
    /**
     * Conditional parts are numbered 1–12, and the empty keyword holds 0.
     */
    private static DocumentContext2 tableStyleKeywords;
    /**
     * Left, right, top and bottom borders use 3120, 3140, 3110 and 3130, and the two diagonals use
     * 3150 and 3160, in both maps; only the table map has 3200 and 3210, for \tsbrdrh and
     * \tsbrdrv.
     */
    private static DocumentContext2 cellBorderKeywords;
    private static DocumentContext2 tableBorderKeywords;
    
    /**
     * For example, "\clvertalc" with isTableRow false yields 1, and formatVerticalAlign(1, true)
     * turns it back into "\tsvertalc".
     */
    static int parseVerticalAlign(final String keyword, final boolean isTableRow) {
        if (isTableRow) {
            return RtfKeywords.tableVerticalAlignKeywords.getValue(keyword);
        }
        return RtfKeywords.cellVerticalAlignKeywords.getValue(keyword);
    }
    
    static String formatVerticalAlign(final int value, final boolean isTableRow) {
        if (isTableRow) {
            return RtfKeywords.tableVerticalAlignKeywords.getName(value);
        }
        return RtfKeywords.cellVerticalAlignKeywords.getName(value);
    }
    
    static int parseTextDirection(final String keyword) {
        return RtfKeywords.cellTextDirectionKeywords.getValue(keyword);
    }
    
    static String formatTextDirection(final int value) {
        return RtfKeywords.cellTextDirectionKeywords.getName(value);
    }
    
    static int parseShading(final String keyword, final boolean isTableRow) {
        if (isTableRow) {
            return RtfKeywords.tableShadingKeywords.getValue(keyword);
        }
        return RtfKeywords.cellShadingKeywords.getValue(keyword);
    }
    
    static String formatShading(final int value, final boolean isTableRow) {
        if (isTableRow) {
            return RtfKeywords.tableShadingKeywords.getName(value);
        }
        return RtfKeywords.cellShadingKeywords.getName(value);
    }
    
    static String formatTableStyle(final int value) {
        // Code 0 maps to the empty keyword and any unknown code falls back to "", so both write no
        // keyword.
        return RtfKeywords.tableStyleKeywords.getNameOrDefault(value, "");
    }
    
    static String formatBorder(final int value, final boolean isTableRow) {
        if (isTableRow) {
            // A border code such as 3120 formats as "\tsbrdrl" here and as "\clbrdrl" with
            // isTableRow false.
            return RtfKeywords.tableBorderKeywords.getName(value);
        }
        return RtfKeywords.cellBorderKeywords.getName(value);
    }
    
    static {
        RtfKeywords.cellVerticalAlignKeywords = new DocumentContext2();
        RtfKeywords.tableVerticalAlignKeywords = new DocumentContext2();
        RtfKeywords.cellTextDirectionKeywords = new DocumentContext2();
        RtfKeywords.cellShadingKeywords = new DocumentContext2();
        RtfKeywords.tableShadingKeywords = new DocumentContext2();
        RtfKeywords.tableStyleKeywords = new DocumentContext2();
        RtfKeywords.cellBorderKeywords = new DocumentContext2();
        RtfKeywords.tableBorderKeywords = new DocumentContext2();
        // In every map each code appears once, so looking up a code with getName finds exactly one
        // keyword.
        RtfKeywords.cellVerticalAlignKeywords.put("\\clvertalt", 0);
        RtfKeywords.cellVerticalAlignKeywords.put("\\clvertalc", 1);
        RtfKeywords.cellVerticalAlignKeywords.put("\\clvertalb", 2);
        RtfKeywords.tableVerticalAlignKeywords.put("\\tsvertalt", 0);
        RtfKeywords.tableVerticalAlignKeywords.put("\\tsvertalc", 1);
        RtfKeywords.tableVerticalAlignKeywords.put("\\tsvertalb", 2);
        RtfKeywords.cellTextDirectionKeywords.put("\\cltxlrtb", 0);
        RtfKeywords.cellTextDirectionKeywords.put("\\cltxbtlr", 3);
        RtfKeywords.cellTextDirectionKeywords.put("\\cltxtbrl", 1);
        RtfKeywords.cellTextDirectionKeywords.put("\\cltxlrtbv", 4);
        RtfKeywords.cellTextDirectionKeywords.put("\\cltxtbrlv", 5);
        RtfKeywords.cellShadingKeywords.put("\\clbghoriz", 20);
        RtfKeywords.cellShadingKeywords.put("\\clbgvert", 21);
        RtfKeywords.cellShadingKeywords.put("\\clbgfdiag", 22);
        RtfKeywords.cellShadingKeywords.put("\\clbgbdiag", 23);
        RtfKeywords.cellShadingKeywords.put("\\clbgcross", 24);
        RtfKeywords.cellShadingKeywords.put("\\clbgdcross", 25);
        RtfKeywords.cellShadingKeywords.put("\\clbgdkhor", 14);
        RtfKeywords.cellShadingKeywords.put("\\clbgdkvert", 15);
        RtfKeywords.cellShadingKeywords.put("\\clbgdkfdiag", 16);
        RtfKeywords.cellShadingKeywords.put("\\clbgdkbdiag", 17);
        RtfKeywords.cellShadingKeywords.put("\\clbgdkcross", 18);
        RtfKeywords.cellShadingKeywords.put("\\clbgdkdcross", 19);
        RtfKeywords.tableShadingKeywords.put("\\tsbghoriz", 20);
        RtfKeywords.tableShadingKeywords.put("\\tsbgvert", 21);
        RtfKeywords.tableShadingKeywords.put("\\tsbgfdiag", 22);
        RtfKeywords.tableShadingKeywords.put("\\tsbgbdiag", 23);
        RtfKeywords.tableShadingKeywords.put("\\tsbgcross", 24);
        RtfKeywords.tableShadingKeywords.put("\\tsbgdcross", 25);
        RtfKeywords.tableShadingKeywords.put("\\tsbgdkhor", 14);
        RtfKeywords.tableShadingKeywords.put("\\tsbgdkvert", 15);
        RtfKeywords.tableShadingKeywords.put("\\tsbgdkfdiag", 16);
        RtfKeywords.tableShadingKeywords.put("\\tsbgdkbdiag", 17);
        RtfKeywords.tableShadingKeywords.put("\\tsbgdkcross", 18);
        RtfKeywords.tableShadingKeywords.put("\\tsbgdkdcross", 19);
        RtfKeywords.tableStyleKeywords.put("\\tscbandhorzodd", 5);
        RtfKeywords.tableStyleKeywords.put("\\tscbandvertodd", 6);
        RtfKeywords.tableStyleKeywords.put("\\tscbandhorzeven", 7);
        RtfKeywords.tableStyleKeywords.put("\\tscbandverteven", 8);
        RtfKeywords.tableStyleKeywords.put("\\tscfirstcol", 2);
        RtfKeywords.tableStyleKeywords.put("\\tscfirstrow", 1);
        RtfKeywords.tableStyleKeywords.put("\\tsclastcol", 4);
        RtfKeywords.tableStyleKeywords.put("\\tsclastrow", 3);
        RtfKeywords.tableStyleKeywords.put("\\tscnecell", 10);
        RtfKeywords.tableStyleKeywords.put("\\tscnwcell", 9);
        RtfKeywords.tableStyleKeywords.put("\\tscsecell", 12);
        RtfKeywords.tableStyleKeywords.put("\\tscswcell", 11);
        RtfKeywords.tableStyleKeywords.put("", 0);
        RtfKeywords.cellBorderKeywords.put("\\clbrdrl", 3120);
        RtfKeywords.cellBorderKeywords.put("\\clbrdrr", 3140);
        RtfKeywords.cellBorderKeywords.put("\\clbrdrt", 3110);
        RtfKeywords.cellBorderKeywords.put("\\clbrdrb", 3130);
        RtfKeywords.cellBorderKeywords.put("\\cldgll", 3160);
        RtfKeywords.cellBorderKeywords.put("\\cldglu", 3150);
        RtfKeywords.tableBorderKeywords.put("\\tsbrdrl", 3120);
        RtfKeywords.tableBorderKeywords.put("\\tsbrdrr", 3140);
        RtfKeywords.tableBorderKeywords.put("\\tsbrdrt", 3110);
        RtfKeywords.tableBorderKeywords.put("\\tsbrdrb", 3130);
        RtfKeywords.tableBorderKeywords.put("\\tsbrdrdgr", 3160);
        RtfKeywords.tableBorderKeywords.put("\\tsbrdrdgl", 3150);
        RtfKeywords.tableBorderKeywords.put("\\tsbrdrh", 3200);
        RtfKeywords.tableBorderKeywords.put("\\tsbrdrv", 3210);
    }
}
