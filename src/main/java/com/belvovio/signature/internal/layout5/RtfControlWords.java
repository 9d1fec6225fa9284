/*
 * Two-way tables between RTF control words and integer codes, one per property: the \bg patterns,
 * paragraph alignment, tab leaders, font alignment, frame horizontal and vertical reference,
 * horizontal and vertical position, text direction and numbering style. A static block fills every
 * table once when the class loads; each parse method maps a word to its code through lookup, and
 * each format method maps a code back through nameOf or nameOrDefault. Numbering styles have only
 * a parse method.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;

final class RtfControlWords {
    /**
     * The static block sits below these initializers, so every table exists before the init
     * methods add to it; moving the block above them would run the adds against null fields.
     */
    private static DocumentContext2 borderPatterns = new DocumentContext2();
    private static DocumentContext2 paragraphAlignments = new DocumentContext2();
    private static DocumentContext2 tabLeaders = new DocumentContext2();
    private static DocumentContext2 fontAlignments = new DocumentContext2();
    private static DocumentContext2 frameHorizontalRefs = new DocumentContext2();
    private static DocumentContext2 frameVerticalRefs = new DocumentContext2();
    private static DocumentContext2 horizontalAlignments = new DocumentContext2();
    private static DocumentContext2 verticalAlignments = new DocumentContext2();
    private static DocumentContext2 textDirections = new DocumentContext2();
    private static DocumentContext2 numberingStyles = new DocumentContext2();

    /**
     * Each dark \bgdk word maps six below its plain counterpart, e.g. \bgcross is 24 and
     * \bgdkcross is 18, giving codes 14 to 25.
     */
    private static void initpatt_border() {
        borderPatterns.add("\\bghoriz", 20);
        borderPatterns.add("\\bgvert", 21);
        borderPatterns.add("\\bgfdiag", 22);
        borderPatterns.add("\\bgbdiag", 23);
        borderPatterns.add("\\bgcross", 24);
        borderPatterns.add("\\bgdcross", 25);
        borderPatterns.add("\\bgdkhoriz", 14);
        borderPatterns.add("\\bgdkvert", 15);
        borderPatterns.add("\\bgdkfdiag", 16);
        borderPatterns.add("\\bgdkbdiag", 17);
        borderPatterns.add("\\bgdkcross", 18);
        borderPatterns.add("\\bgdkdcross", 19);
    }

    /**
     * Codes are not in keyword order: \ql 0, \qc 1, \qr 2, \qj 3, \qd 4, the three \qk words 8, 5
     * and 7, and \qt 9; no word is registered for 6.
     */
    private static void initpatt_paragraph() {
        paragraphAlignments.add("\\qc", 1);
        paragraphAlignments.add("\\qj", 3);
        paragraphAlignments.add("\\ql", 0);
        paragraphAlignments.add("\\qr", 2);
        paragraphAlignments.add("\\qd", 4);
        paragraphAlignments.add("\\qk0", 8);
        paragraphAlignments.add("\\qk10", 5);
        paragraphAlignments.add("\\qk20", 7);
        paragraphAlignments.add("\\qt", 9);
    }

    /**
     * Leaders use codes 1 to 5, and code 0 has no word.
     */
    private static void initpatt_tablead() {
        tabLeaders.add("\\tldot", 1);
        tabLeaders.add("\\tlmdot", 5);
        tabLeaders.add("\\tlhyph", 2);
        tabLeaders.add("\\tlul", 3);
        tabLeaders.add("\\tlth", 4);
    }

    /**
     * Font alignment codes 0 to 4 follow the registration order.
     */
    private static void initpatt_font() {
        fontAlignments.add("\\fahang", 0);
        fontAlignments.add("\\facenter", 1);
        fontAlignments.add("\\faroman", 2);
        fontAlignments.add("\\favar", 3);
        fontAlignments.add("\\faauto", 4);
    }

    /**
     * \phmrg is 0, \phpg 1 and \phcol 2; formatFrameHorizontalRef passes \tphcol to nameOrDefault
     * as its fallback word.
     */
    private static void initpatt_phref() {
        frameHorizontalRefs.add("\\phcol", 2);
        frameHorizontalRefs.add("\\phmrg", 0);
        frameHorizontalRefs.add("\\phpg", 1);
    }

    /**
     * \pvmrg is 0, \pvpg 1 and \pvpara 2; formatting passes \tpvmrg as the fallback word.
     */
    private static void initpatt_pvref() {
        frameVerticalRefs.add("\\pvmrg", 0);
        frameVerticalRefs.add("\\pvpara", 2);
        frameVerticalRefs.add("\\pvpg", 1);
    }

    /**
     * Codes run from 1 to 5, and 0 has no word.
     */
    private static void initpatt_halign() {
        horizontalAlignments.add("\\posxc", 2);
        horizontalAlignments.add("\\posxi", 4);
        horizontalAlignments.add("\\posxl", 1);
        horizontalAlignments.add("\\posxo", 5);
        horizontalAlignments.add("\\posxr", 3);
    }

    /**
     * \posyil is -1, the only negative code in these tables, and no word maps to 0.
     */
    private static void initpatt_valign() {
        verticalAlignments.add("\\posyb", 3);
        verticalAlignments.add("\\posyc", 2);
        verticalAlignments.add("\\posyil", -1);
        verticalAlignments.add("\\posyin", 4);
        verticalAlignments.add("\\posyout", 5);
        verticalAlignments.add("\\posyt", 1);
    }

    /**
     * No word is registered for code 2.
     */
    private static void initpatt_textdir() {
        textDirections.add("\\frmtxlrtb", 0);
        textDirections.add("\\frmtxbtlr", 3);
        textDirections.add("\\frmtxtbrl", 1);
        textDirections.add("\\frmtxlrtbv", 4);
        textDirections.add("\\frmtxtbrlv", 5);
    }

    /**
     * Codes are sparse, ranging from 0 up to 48, and this class offers no way to format them back
     * into a word.
     */
    private static void initpatt_numberingStyle() {
        numberingStyles.add("\\pncard", 6);
        numberingStyles.add("\\pndec", 0);
        numberingStyles.add("\\pnucltr", 3);
        numberingStyles.add("\\pnucrm", 1);
        numberingStyles.add("\\pnlcltr", 4);
        numberingStyles.add("\\pnlcrm", 2);
        numberingStyles.add("\\pnord", 5);
        numberingStyles.add("\\pnbidia", 46);
        numberingStyles.add("\\pnbidib", 48);
        numberingStyles.add("\\pnaiu", 12);
        numberingStyles.add("\\pnaiud", 20);
        numberingStyles.add("\\pnchosung", 25);
        numberingStyles.add("\\pndbnum", 10);
        numberingStyles.add("\\pndbnumd", 11);
        numberingStyles.add("\\pnganada", 24);
    }

    static int parseBorderPattern(String keyword) {
        return borderPatterns.lookup(keyword);
    }

    static String formatBorderPattern(int value) {
        return borderPatterns.nameOf(value);
    }

    static int parseParagraphAlignment(String keyword) {
        return paragraphAlignments.lookup(keyword);
    }

    static String formatParagraphAlignment(int value) {
        return paragraphAlignments.nameOf(value);
    }

    static int parseTabLeader(String keyword) {
        return tabLeaders.lookup(keyword);
    }

    static String formatTabLeader(int value) {
        return tabLeaders.nameOf(value);
    }

    static int parseFontAlignment(String keyword) {
        return fontAlignments.lookup(keyword);
    }

    static String formatFontAlignment(int value) {
        return fontAlignments.nameOf(value);
    }

    static int parseFrameHorizontalRef(String keyword) {
        return frameHorizontalRefs.lookup(keyword);
    }

    static String formatFrameHorizontalRef(int value) {
        // The fallback \tphcol is a different word from the \phcol registered for code 2.
        return frameHorizontalRefs.nameOrDefault(value, "\\tphcol");
    }

    static int parseFrameVerticalRef(String keyword) {
        return frameVerticalRefs.lookup(keyword);
    }

    static String formatFrameVerticalRef(int value) {
        return frameVerticalRefs.nameOrDefault(value, "\\tpvmrg");
    }

    static int parseHorizontalAlignment(String keyword) {
        return horizontalAlignments.lookup(keyword);
    }

    static String formatHorizontalAlignment(int value) {
        return horizontalAlignments.nameOf(value);
    }

    static int parseVerticalAlignment(String keyword) {
        return verticalAlignments.lookup(keyword);
    }

    static String formatVerticalAlignment(int value) {
        return verticalAlignments.nameOf(value);
    }

    static int parseTextDirection(String keyword) {
        return textDirections.lookup(keyword);
    }

    static String formatTextDirection(int value) {
        return textDirections.nameOf(value);
    }

    static int parseNumberingStyle(String keyword) {
        return numberingStyles.lookup(keyword);
    }

    static {
        // Each init method fills only its own table, so the order of these calls does not change
        // the result.
        initpatt_border();
        initpatt_paragraph();
        initpatt_tablead();
        initpatt_font();
        initpatt_phref();
        initpatt_pvref();
        initpatt_halign();
        initpatt_valign();
        initpatt_textdir();
        initpatt_numberingStyle();
    }
}
