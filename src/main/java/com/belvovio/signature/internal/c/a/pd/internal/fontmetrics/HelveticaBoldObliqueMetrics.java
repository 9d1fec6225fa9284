/*
 * Supplies fixed font metrics for one Type 1 font: its vertical measures, a 256-entry width table,
 * a table of pair kerning adjustments, and a mapping from characters to codes through a named
 * encoding. The static tables are built once when the class loads and are shared by every
 * instance. The only per-instance state is the kerning flag and the encoding object. Callers scale
 * a metric by passing a multiplier, read widths by code or as the slice from the first to the last
 * code, and map characters before measuring them; a character the encoding cannot map is reported
 * and replaced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Fills in the FontMetrics2 queries with the constants below. getFirstChar and getLastChar carry
 * no override annotation, unlike the other public methods.
 */
public class HelveticaBoldObliqueMetrics

extends FontMetrics2

{

    /**
     * These names are returned unchanged by getFontName, getFullName and getEncodingName.
     * encodingName also selects the encoding in the encoding field initializer, so changing it
     * changes both the reported name and how characters are mapped.
     */
    private static String fontName = "Helvetica-BoldOblique", fullName = "Helvetica Bold Oblique", encodingName = "WinAnsiEncoding";
    /**
     * Assigned at the end of the static block with one entry. getFontFamilies returns this same
     * list object, so an entry a caller adds is seen through every instance.
     */
    private static GenericList<String> fontFamilies;
    // Glyph widths indexed by character code; codes without a glyph have width 0.
    private static int ascender = 718, xHeight = 532, capHeight = 718, descender = -207, firstChar = 32, lastChar = 255,
            averageWidth = 500, spaceWidth = 250,
            glyphWidths[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584, 278, 333, 278, 278,
                    556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 333, 333, 584, 584, 584, 611,
                    975, 722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778,
                    667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 333, 278, 333, 584, 556,
                    333, 556, 611, 556, 611, 556, 333, 611, 611, 278, 278, 556, 278, 889, 611, 611,
                    611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500, 389, 280, 389, 584, 0,
                    556, 0, 278, 556, 500, 1000, 556, 556, 333, 1000, 667, 333, 1000, 0, 611, 0,
                    0, 278, 278, 500, 500, 350, 556, 1000, 333, 1000, 556, 333, 944, 0, 500, 667,
                    0, 333, 556, 556, 556, 556, 280, 556, 333, 737, 370, 556, 584, 0, 737, 333,
                    400, 584, 333, 333, 333, 611, 556, 278, 333, 333, 365, 556, 834, 834, 834, 611,
                    722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
                    722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
                    556, 556, 556, 556, 556, 556, 889, 556, 556, 556, 556, 556, 278, 278, 278, 278,
                    611, 611, 611, 611, 611, 611, 611, 584, 611, 611, 611, 611, 611, 556, 611, 556 };
    /**
     * Created for each instance from encodingName. The field initializer runs before either
     * constructor body, so mapCharacter and hasGlyph can rely on it being set.
     */
    private Encoding3 encoding = Encoding3
            .forName(encodingName);
    /**
     * Maps a left code to an inner map from right code to a signed adjustment. For example,
     * get_Item(84) and then get_Item(111) yields -80. The map is static, so it is filled once and
     * shared by all instances.
     */
    private static Dictionary2<Integer, Dictionary2<Integer, Integer>> kerningPairs;
    /**
     * Per instance; it stays false unless the boolean constructor receives true. Only
     * isKerningEnabled reads it, and getKerningPairs returns the full table whatever its value.
     */
    private boolean kerningEnabled = false;

    static {
        // Runs once at class load, before any instance exists, so both tables are complete before
        // any getter can return them.
        kerningPairs = new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
        // Reused as a cursor to the inner map of the current left code; each block re-points it
        // before adding pairs.
        Dictionary2<Integer, Integer> e = null;
        int kchar0 = 107;
        // Creates the inner map only when the left code is absent, so a left code that appears
        // again would reuse its existing map instead of replacing it.
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        // First pair: left code 107 followed by right code 111 gets an adjustment of -15.
        e.addItem(111, -15);
        kchar0 = 79;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(65, -50);
        e.addItem(87, -50);
        e.addItem(89, -70);
        e.addItem(84, -40);
        e.addItem(46, -40);
        e.addItem(86, -50);
        e.addItem(88, -50);
        e.addItem(44, -40);
        kchar0 = 104;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(121, -20);
        kchar0 = 99;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(107, -20);
        e.addItem(104, -10);
        e.addItem(121, -10);
        e.addItem(108, -20);
        kchar0 = 87;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -60);
        e.addItem(45, -40);
        e.addItem(79, -20);
        e.addItem(58, -10);
        e.addItem(97, -40);
        e.addItem(65, -60);
        e.addItem(117, -45);
        e.addItem(121, -20);
        e.addItem(46, -80);
        e.addItem(101, -35);
        e.addItem(59, -10);
        e.addItem(44, -80);
        kchar0 = 112;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(121, -15);
        kchar0 = 80;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -40);
        e.addItem(97, -30);
        e.addItem(65, -100);
        e.addItem(46, -120);
        e.addItem(101, -30);
        e.addItem(44, -120);
        kchar0 = 86;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -90);
        e.addItem(45, -80);
        e.addItem(79, -50);
        e.addItem(58, -40);
        e.addItem(97, -60);
        e.addItem(65, -80);
        e.addItem(117, -60);
        e.addItem(46, -120);
        e.addItem(71, -50);
        e.addItem(101, -50);
        e.addItem(59, -40);
        e.addItem(44, -120);
        kchar0 = 59;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(32, -40);
        kchar0 = 118;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -30);
        e.addItem(97, -20);
        e.addItem(46, -80);
        e.addItem(44, -80);
        // The inner map for left code 32 includes right codes 147 and 145, which lie above 127.
        // Pairs are keyed by raw code, so the table covers the upper half of the code range as
        // well.
        kchar0 = 32;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(87, -80);
        e.addItem(147, -80);
        e.addItem(89, -120);
        e.addItem(84, -100);
        e.addItem(145, -60);
        e.addItem(86, -80);
        kchar0 = 97;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(119, -15);
        e.addItem(121, -20);
        e.addItem(103, -10);
        e.addItem(118, -15);
        kchar0 = 65;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(79, -40);
        e.addItem(119, -30);
        e.addItem(87, -60);
        e.addItem(67, -40);
        e.addItem(81, -40);
        e.addItem(71, -50);
        e.addItem(86, -80);
        e.addItem(118, -40);
        e.addItem(85, -50);
        e.addItem(117, -30);
        e.addItem(89, -110);
        e.addItem(84, -90);
        e.addItem(121, -30);
        kchar0 = 70;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(97, -20);
        e.addItem(65, -80);
        e.addItem(46, -100);
        e.addItem(44, -100);
        kchar0 = 85;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(65, -50);
        e.addItem(46, -30);
        e.addItem(44, -30);
        kchar0 = 115;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(119, -15);
        kchar0 = 111;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(119, -15);
        e.addItem(121, -20);
        e.addItem(120, -30);
        e.addItem(118, -20);
        kchar0 = 122;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        // Not every adjustment is negative; left 122 followed by right 101 gets +10. Callers must
        // add the value as a signed number.
        e.addItem(101, 10);
        kchar0 = 100;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(100, -10);
        e.addItem(119, -15);
        e.addItem(121, -15);
        e.addItem(118, -15);
        kchar0 = 68;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(65, -40);
        e.addItem(87, -40);
        e.addItem(89, -70);
        e.addItem(46, -30);
        e.addItem(86, -40);
        e.addItem(44, -30);
        kchar0 = 146;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(100, -80);
        e.addItem(32, -80);
        // A code may pair with itself: left 146 followed by right 146 gets -46, because the inner
        // key is the right code alone.
        e.addItem(146, -46);
        e.addItem(114, -40);
        e.addItem(108, -20);
        e.addItem(115, -60);
        e.addItem(118, -20);
        kchar0 = 82;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(79, -20);
        e.addItem(87, -40);
        e.addItem(85, -20);
        e.addItem(89, -50);
        e.addItem(84, -20);
        e.addItem(86, -50);
        kchar0 = 75;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -35);
        e.addItem(79, -30);
        e.addItem(117, -30);
        e.addItem(121, -40);
        e.addItem(101, -15);
        kchar0 = 58;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(32, -40);
        kchar0 = 119;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -20);
        e.addItem(46, -40);
        e.addItem(44, -40);
        kchar0 = 114;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -20);
        e.addItem(100, -20);
        e.addItem(45, -20);
        e.addItem(99, -20);
        // Left code 114 mixes signs: +20 before 116, +10 before 121 and 118, and -60 before 46 and
        // 44.
        e.addItem(116, 20);
        e.addItem(121, 10);
        e.addItem(46, -60);
        e.addItem(103, -15);
        e.addItem(113, -20);
        e.addItem(115, -15);
        e.addItem(118, 10);
        e.addItem(44, -60);
        kchar0 = 145;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(145, -46);
        kchar0 = 108;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(119, -15);
        e.addItem(121, -15);
        kchar0 = 103;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(103, -10);
        e.addItem(101, 10);
        kchar0 = 66;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(65, -30);
        e.addItem(85, -10);
        kchar0 = 98;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(117, -20);
        e.addItem(121, -20);
        e.addItem(108, -10);
        e.addItem(118, -20);
        kchar0 = 76;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(148, -140);
        e.addItem(146, -140);
        e.addItem(87, -80);
        e.addItem(89, -120);
        e.addItem(121, -30);
        e.addItem(84, -90);
        e.addItem(86, -110);
        kchar0 = 81;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(85, -10);
        e.addItem(46, 20);
        e.addItem(44, 20);
        kchar0 = 44;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(148, -120);
        e.addItem(32, -40);
        e.addItem(146, -120);
        kchar0 = 148;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(32, -80);
        kchar0 = 109;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(117, -20);
        e.addItem(121, -30);
        kchar0 = 102;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(148, 30);
        e.addItem(111, -20);
        e.addItem(146, 30);
        e.addItem(46, -10);
        e.addItem(101, -10);
        e.addItem(44, -10);
        kchar0 = 74;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(65, -20);
        e.addItem(117, -20);
        e.addItem(46, -20);
        e.addItem(44, -20);
        kchar0 = 89;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -100);
        e.addItem(79, -70);
        e.addItem(58, -50);
        e.addItem(97, -90);
        e.addItem(65, -110);
        e.addItem(117, -100);
        e.addItem(46, -100);
        e.addItem(101, -80);
        e.addItem(59, -50);
        e.addItem(44, -100);
        kchar0 = 84;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -80);
        e.addItem(79, -40);
        e.addItem(58, -40);
        e.addItem(119, -60);
        e.addItem(114, -80);
        e.addItem(44, -80);
        e.addItem(59, -40);
        e.addItem(45, -120);
        e.addItem(65, -90);
        e.addItem(97, -80);
        e.addItem(117, -90);
        e.addItem(121, -60);
        e.addItem(46, -80);
        e.addItem(101, -60);
        kchar0 = 121;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(111, -25);
        e.addItem(97, -30);
        e.addItem(46, -80);
        e.addItem(101, -10);
        e.addItem(44, -80);
        kchar0 = 46;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(148, -120);
        e.addItem(32, -40);
        e.addItem(146, -120);
        kchar0 = 110;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(117, -10);
        e.addItem(121, -20);
        e.addItem(118, -40);
        kchar0 = 120;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(101, -10);
        kchar0 = 101;
        if (!kerningPairs.containsKey(kchar0))
            kerningPairs.addItem(kchar0, new Dictionary2<Integer, Integer>());
        e = (Dictionary2<Integer, Integer>) kerningPairs.get_Item(kchar0);
        e.addItem(119, -15);
        e.addItem(121, -15);
        e.addItem(46, 20);
        e.addItem(120, -15);
        e.addItem(118, -15);
        e.addItem(44, 10);
        // The family list is filled last and does not depend on the kerning table; any order of
        // the two steps inside this block would give the same result.
        fontFamilies = new GenericList<String>();
        fontFamilies.addItem("Helvetica");
    }

    /**
     * Delegates with false, so kerning is reported as off unless the boolean constructor is used.
     */
    public HelveticaBoldObliqueMetrics() {
        this(false);
    }

    /**
     * Only sets the flag; the encoding field has already been created by its initializer.
     */
    public HelveticaBoldObliqueMetrics(boolean kerningEnabled) {
        this.kerningEnabled = kerningEnabled;
    }

    @Override
    public String getEncodingName() {
        return encodingName;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    /**
     * Returns the same value as getFontName, "Helvetica-BoldOblique", so any change to fontName
     * changes both.
     */
    @Override
    public String getDefaultName() {
        return getFontName();
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public GenericList<String> getFontFamilies() {
        return fontFamilies;
    }

    /**
     * Returns a constant; it does not depend on the instance or its encoding.
     */
    @Override
    public FontType getFontType() {
        return FontType.TYPE1;
    }

    /**
     * Each scale method multiplies the given value by one stored metric using int arithmetic. For
     * example, scaleCapHeight(10) = 10 * 718 = 7180. Products beyond the int range wrap around;
     * for a metric of 718, that happens for values above 2,990,924.
     */
    @Override
    public int scaleCapHeight(int value) {
        return value * capHeight;
    }

    @Override
    public int scaleAscender(int value) {
        return value * ascender;
    }

    @Override
    public int scaleDescender(int value) {
        // The descender is negative, so positive input gives negative output: scaleDescender(10) =
        // 10 * -207 = -2070.
        return value * descender;
    }

    @Override
    public int scaleXHeight(int value) {
        return value * xHeight;
    }

    @Override
    public int scaleSpaceWidth(int value) {
        // Uses the fixed spaceWidth of 250, not the table entry for code 32, which is 278. So
        // scaleSpaceWidth(1) returns 250, while getScaledGlyphWidth(32, 1) returns 278.
        return value * spaceWidth;
    }

    @Override
    public int scaleAverageWidth(int value) {
        // averageWidth is a stored constant of 500; it is not computed from glyphWidths.
        return value * averageWidth;
    }

    /**
     * firstChar (32) and lastChar (255) bound the slice that getWidths copies. They do not limit
     * getScaledGlyphWidth.
     */
    public int getFirstChar() {
        return firstChar;
    }

    public int getLastChar() {
        return lastChar;
    }

    @Override
    public int getScaledGlyphWidth(int code, int scale) {
        // Indexes the full 256-entry table directly, with no offset by firstChar. For example,
        // getScaledGlyphWidth(65, 3) reads glyphWidths[65] = 722 and returns 2166. Codes 0 to 31
        // give 0. A negative code or a code above 255 throws ArrayIndexOutOfBoundsException.
        return scale * glyphWidths[code];
    }

    @Override
    public int[] getWidths() {
        // Length is lastChar - firstChar + 1 = 255 - 32 + 1 = 224 entries, one for each code in
        // the range.
        int[] result = new int[getLastChar() - getFirstChar() + 1];
        // Copies starting at source offset firstChar. So result[0] is the width of code 32 (278),
        // and result[223] is the width of code 255 (556). The result array is allocated on each
        // call, so a caller writing into it does not touch glyphWidths.
        Array.copy(Array.wrap(glyphWidths), getFirstChar(), Array.wrap(result), 0, getLastChar() - getFirstChar() + 1);
        return result;
    }

    @Override
    public boolean isKerningEnabled() {
        // Reflects only the constructor argument; nothing else in the class changes it after
        // construction.
        return kerningEnabled;
    }

    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
        // Returns the shared static map itself rather than a copy, so a caller that modifies it
        // changes kerning for every instance.
        return kerningPairs;
    }

    // Characters the encoding cannot map are reported and replaced by the default escape character.
    @Override
    public char mapCharacter(char c) {
        // Called on every mapping request, before the lookup, whether or not the character can be
        // mapped.
        notifyCharacterMapping();
        char glyph = encoding.mapChar(c);
        // A result of '\0' from the encoding is treated as "no mapping". Any other value is
        // returned as the code to measure and draw.
        if (glyph != '\0')
            return glyph;
        // Reports the original input character, not a code. The caller then receives the escape
        // character in its place.
        reportMissingGlyph(c);
        return AbstractEncoding.DEFAULT_ESCAPE;
    }

    @Override
    public boolean hasGlyph(char c) {
        // Uses the same encoding lookup as mapCharacter but calls neither notifyCharacterMapping
        // nor reportMissingGlyph. Because char is unsigned, > '\0' is the same test as != '\0'. So
        // hasGlyph(c) is true exactly when mapCharacter(c) would return the encoding's result
        // rather than the escape character.
        return encoding.mapChar(c) > '\0';
    }

}
