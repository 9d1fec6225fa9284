/*
 * Holds six static two-way tables between option names and integer codes, for font families,
 * numbering formats, border styles, node types, footnote separators and endnote separators, all
 * filled by the static initializer before any method can run. Each parse method turns a name into
 * a code, and each name method turns a code back into a name. Each method passes its own fallback
 * to the DocumentContext2 lookup for names or codes the table doesn't hold. Note separators use
 * two tables, picked by a boolean flag, so the same separator name yields a different code for
 * footnotes and for endnotes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;

final class FormatTables {
    /**
     * Font family names with codes 0 to 5, where Auto is 0.
     */
    private static DocumentContext2 fontFamilies = new DocumentContext2();

    /**
     * Numbering format names covering every code from 0 to 59, plus 255 for none.
     */
    private static DocumentContext2 numberingFormats = new DocumentContext2();

    /**
     * Border style names with codes 0 to 3, 6 to 27 and 64 to 227; codes 4, 5 and 28 to 63 have no
     * name here.
     */
    private static DocumentContext2 borderStyles = new DocumentContext2();

    /**
     * Node type names with codes 1 to 4; no name has code 0.
     */
    private static DocumentContext2 nodeTypes = new DocumentContext2();

    /**
     * Footnote separator names: normal is -1 and the others take 0 to 2.
     */
    private static DocumentContext2 footnoteSeparators = new DocumentContext2();

    /**
     * Endnote separator names: normal is -1, as for footnotes, and the others take 3 to 5.
     */
    private static DocumentContext2 endnoteSeparators = new DocumentContext2();

    static {
        // Code 5 gets no entry here; borderStyleName handles it before it reaches the table
        // lookup.
        borderStyles.add("none", 0);
        borderStyles.add("single", 1);
        borderStyles.add("thick", 2);
        borderStyles.add("double", 3);
        borderStyles.add("dotted", 6);
        borderStyles.add("dashed", 7);
        borderStyles.add("dot-dash", 8);
        borderStyles.add("dot-dot-dash", 9);
        borderStyles.add("triple", 10);
        borderStyles.add("thin-thick-small-gap", 11);
        borderStyles.add("thick-thin-small-gap", 12);
        borderStyles.add("thin-thick-thin-small-gap", 13);
        borderStyles.add("thin-thick-medium-gap", 14);
        borderStyles.add("thick-thin-medium-gap", 15);
        borderStyles.add("thin-thick-thin-medium-gap", 16);
        borderStyles.add("thin-thick-large-gap", 17);
        borderStyles.add("thick-thin-large-gap", 18);
        borderStyles.add("thin-thick-thin-large-gap", 19);
        borderStyles.add("wave", 20);
        borderStyles.add("double-wave", 21);
        borderStyles.add("dash-small-gap", 22);
        borderStyles.add("dash-dot-stroked", 23);
        borderStyles.add("three-d-emboss", 24);
        borderStyles.add("three-d-engrave", 25);
        borderStyles.add("outset", 26);
        borderStyles.add("inset", 27);
        borderStyles.add("apples", 64);
        borderStyles.add("arched-scallops", 65);
        borderStyles.add("baby-pacifier", 66);
        borderStyles.add("baby-rattle", 67);
        borderStyles.add("balloons-3-colors", 68);
        borderStyles.add("balloons-hot-air", 69);
        borderStyles.add("basic-black-dashes", 70);
        borderStyles.add("basic-black-dots", 71);
        borderStyles.add("basic-black-squares", 72);
        borderStyles.add("basic-thin-lines", 73);
        borderStyles.add("basic-white-dashes", 74);
        borderStyles.add("basic-white-dots", 75);
        borderStyles.add("basic-white-squares", 76);
        borderStyles.add("basic-wide-inline", 77);
        borderStyles.add("basic-wide-midline", 78);
        borderStyles.add("basic-wide-outline", 79);
        borderStyles.add("bats", 80);
        borderStyles.add("birds", 81);
        borderStyles.add("birds-flight", 82);
        borderStyles.add("cabins", 83);
        borderStyles.add("cake-slice", 84);
        borderStyles.add("candy-corn", 85);
        borderStyles.add("celtic-knotwork", 86);
        borderStyles.add("certificate-banner", 87);
        borderStyles.add("chain-link", 88);
        borderStyles.add("champagne-bottle", 89);
        borderStyles.add("checked-bar-black", 90);
        borderStyles.add("checked-bar-color", 91);
        borderStyles.add("checkered", 92);
        borderStyles.add("christmas-tree", 93);
        borderStyles.add("circles-lines", 94);
        borderStyles.add("circles-rectangles", 95);
        borderStyles.add("classical-wave", 96);
        borderStyles.add("clocks", 97);
        borderStyles.add("compass", 98);
        borderStyles.add("confetti", 99);
        borderStyles.add("confetti-grays", 100);
        borderStyles.add("confetti-outline", 101);
        borderStyles.add("confetti-streamers", 102);
        borderStyles.add("confetti-white", 103);
        borderStyles.add("corner-triangles", 104);
        borderStyles.add("coupon-cutout-dashes", 105);
        borderStyles.add("coupon-cutout-dots", 106);
        borderStyles.add("crazy-maze", 107);
        borderStyles.add("creatures-butterfly", 108);
        borderStyles.add("creatures-fish", 109);
        borderStyles.add("creatures-insects", 110);
        borderStyles.add("creatures-lady-bug", 111);
        borderStyles.add("cross-stitch", 112);
        borderStyles.add("cup", 113);
        borderStyles.add("deco-arch", 114);
        borderStyles.add("deco-arch-color", 115);
        borderStyles.add("deco-blocks", 116);
        borderStyles.add("diamonds-gray", 117);
        borderStyles.add("double-d", 118);
        borderStyles.add("double-diamonds", 119);
        borderStyles.add("earth-1", 120);
        borderStyles.add("earth-2", 121);
        borderStyles.add("eclipsing-squares-1", 122);
        borderStyles.add("eclipsing-squares-2", 123);
        borderStyles.add("eggs-black", 124);
        borderStyles.add("fans", 125);
        borderStyles.add("film", 126);
        borderStyles.add("firecrackers", 127);
        borderStyles.add("flowers-block-print", 128);
        borderStyles.add("flowers-daisies", 129);
        borderStyles.add("flowers-modern-1", 130);
        borderStyles.add("flowers-modern-2", 131);
        borderStyles.add("flowers-pansy", 132);
        borderStyles.add("flowers-red-rose", 133);
        borderStyles.add("flowers-roses", 134);
        borderStyles.add("flowers-teacup", 135);
        borderStyles.add("flowers-tiny", 136);
        borderStyles.add("gems", 137);
        borderStyles.add("gingerbread-man", 138);
        borderStyles.add("gradient", 139);
        borderStyles.add("handmade-1", 140);
        borderStyles.add("handmade-2", 141);
        borderStyles.add("heart-balloon", 142);
        borderStyles.add("heart-gray", 143);
        borderStyles.add("hearts", 144);
        borderStyles.add("heebie-jeebies", 145);
        borderStyles.add("holly", 146);
        borderStyles.add("house-funky", 147);
        borderStyles.add("hypnotic", 148);
        borderStyles.add("ice-cream-cones", 149);
        borderStyles.add("light-bulb", 150);
        borderStyles.add("lightning-1", 151);
        borderStyles.add("lightning-2", 152);
        borderStyles.add("map-pins", 153);
        borderStyles.add("maple-leaf", 154);
        borderStyles.add("maple-muffins", 155);
        borderStyles.add("marquee", 156);
        borderStyles.add("marquee-toothed", 157);
        borderStyles.add("moons", 158);
        borderStyles.add("mosaic", 159);
        borderStyles.add("music-notes", 160);
        borderStyles.add("northwest", 161);
        borderStyles.add("ovals", 162);
        borderStyles.add("packages", 163);
        borderStyles.add("palms-black", 164);
        borderStyles.add("palms-color", 165);
        borderStyles.add("paper-clips", 166);
        borderStyles.add("papyrus", 167);
        borderStyles.add("party-favor", 168);
        borderStyles.add("party-glass", 169);
        borderStyles.add("pencils", 170);
        borderStyles.add("people", 171);
        borderStyles.add("people-waving", 172);
        borderStyles.add("people-hats", 173);
        borderStyles.add("poinsettias", 174);
        borderStyles.add("postage-stamp", 175);
        borderStyles.add("pumpkin-1", 176);
        borderStyles.add("push-pin-note-1", 178);
        borderStyles.add("push-pin-note-2", 177);
        borderStyles.add("pyramids", 179);
        borderStyles.add("pyramids-above", 180);
        borderStyles.add("quadrants", 181);
        borderStyles.add("rings", 182);
        borderStyles.add("safari", 183);
        borderStyles.add("sawtooth", 184);
        borderStyles.add("sawtooth-gray", 185);
        borderStyles.add("scared-cat", 186);
        borderStyles.add("seattle", 187);
        borderStyles.add("shadowed-squares", 188);
        borderStyles.add("sharks-teeth", 189);
        borderStyles.add("shorebird-tracks", 190);
        borderStyles.add("skyrocket", 191);
        borderStyles.add("snowflake-fancy", 192);
        borderStyles.add("snowflakes", 193);
        borderStyles.add("sombrero", 194);
        borderStyles.add("southwest", 195);
        borderStyles.add("stars", 196);
        borderStyles.add("stars-top", 197);
        borderStyles.add("stars-3d", 198);
        borderStyles.add("stars-black", 199);
        borderStyles.add("stars-shadowed", 200);
        borderStyles.add("sun", 201);
        borderStyles.add("swirligig", 202);
        borderStyles.add("torn-paper", 203);
        borderStyles.add("torn-paper-black", 204);
        borderStyles.add("trees", 205);
        borderStyles.add("triangle-party", 206);
        borderStyles.add("triangles", 207);
        borderStyles.add("tribal-1", 208);
        borderStyles.add("tribal-2", 209);
        borderStyles.add("tribal-3", 210);
        borderStyles.add("tribal-4", 211);
        borderStyles.add("tribal-5", 212);
        borderStyles.add("tribal-6", 213);
        borderStyles.add("twisted-lines-1", 214);
        borderStyles.add("twisted-lines-2", 215);
        borderStyles.add("vine", 216);
        borderStyles.add("waveline", 217);
        borderStyles.add("weaving-angles", 218);
        borderStyles.add("weaving-braid", 219);
        borderStyles.add("weaving-ribbon", 220);
        borderStyles.add("weaving-strips", 221);
        borderStyles.add("white-flowers", 222);
        borderStyles.add("woodwork", 223);
        borderStyles.add("x-illusions", 224);
        borderStyles.add("zany-triangles", 225);
        borderStyles.add("zig-zag", 226);
        borderStyles.add("zig-zag-stitch", 227);
        numberingFormats.add("decimal", 0);
        numberingFormats.add("upper-roman", 1);
        numberingFormats.add("lower-roman", 2);
        numberingFormats.add("upper-letter", 3);
        numberingFormats.add("lower-letter", 4);
        numberingFormats.add("ordinal", 5);
        numberingFormats.add("cardinal-text", 6);
        numberingFormats.add("ordinal-text", 7);
        numberingFormats.add("hex", 8);
        numberingFormats.add("chicago", 9);
        numberingFormats.add("ideograph-digital", 10);
        numberingFormats.add("japanese-counting", 11);
        numberingFormats.add("aiueo", 12);
        numberingFormats.add("iroha", 13);
        numberingFormats.add("decimal-full-width", 14);
        numberingFormats.add("decimal-half-width", 15);
        numberingFormats.add("japanese-legal", 16);
        numberingFormats.add("japanese-digital-ten-thousand", 17);
        numberingFormats.add("decimal-enclosed-circle", 18);
        numberingFormats.add("decimal-full-width2", 19);
        numberingFormats.add("aiueo-full-width", 20);
        numberingFormats.add("iroha-full-width", 21);
        numberingFormats.add("decimal-zero", 22);
        numberingFormats.add("bullet", 23);
        numberingFormats.add("ganada", 24);
        numberingFormats.add("chosung", 25);
        numberingFormats.add("decimal-enclosed-fullstop", 26);
        numberingFormats.add("decimal-enclosed-paren", 27);
        numberingFormats.add("decimal-enclosed-circle-chinese", 28);
        numberingFormats.add("ideograph-enclosed-circle", 29);
        numberingFormats.add("ideograph-traditional", 30);
        numberingFormats.add("ideograph-zodiac", 31);
        numberingFormats.add("ideograph-zodiac-traditional", 32);
        numberingFormats.add("taiwanese-counting", 33);
        numberingFormats.add("ideograph-legal-traditional", 34);
        numberingFormats.add("taiwanese-counting-thousand", 35);
        numberingFormats.add("taiwanese-digital", 36);
        numberingFormats.add("chinese-counting", 37);
        numberingFormats.add("chinese-legal-simplified", 38);
        numberingFormats.add("chinese-counting-thousand", 39);
        numberingFormats.add("chinese-not-impl", 40);
        numberingFormats.add("korean-digital", 41);
        numberingFormats.add("korean-counting", 42);
        numberingFormats.add("korean-legal", 43);
        numberingFormats.add("korean-digital2", 44);
        // From here on the entries are not in numeric order: 56 to 59 and 255 come first, then the
        // Hebrew, Arabic, Hindi and Thai names fill 45 to 55. Each code still appears only once.
        numberingFormats.add("vietnamese-counting", 56);
        numberingFormats.add("russian-lower", 58);
        numberingFormats.add("russian-upper", 59);
        // none takes 255, well outside the 0 to 59 range of the other formats, so
        // numberingFormatName(255) gives none.
        numberingFormats.add("none", 255);
        numberingFormats.add("number-in-dash", 57);
        numberingFormats.add("hebrew-1", 45);
        numberingFormats.add("hebrew-2", 47);
        numberingFormats.add("arabic-alpha", 46);
        numberingFormats.add("arabic-abjad", 48);
        numberingFormats.add("hindi-vowels", 49);
        numberingFormats.add("hindi-consonants", 50);
        numberingFormats.add("hindi-numbers", 51);
        numberingFormats.add("hindi-counting", 52);
        numberingFormats.add("thai-letters", 53);
        numberingFormats.add("thai-numbers", 54);
        numberingFormats.add("thai-counting", 55);
        // Node types start at 1, and both node type methods fall back to 1, so anything
        // unrecognised is treated as paragraph.
        nodeTypes.add("paragraph", 1);
        nodeTypes.add("character", 2);
        nodeTypes.add("table", 3);
        nodeTypes.add("list", 4);
        // Font families are listed by name, not by code. Auto's code 0 is also the fallback in
        // parseFontFamily, so an unknown family parses the same as Auto.
        fontFamilies.add("Auto", 0);
        fontFamilies.add("Decorative", 5);
        fontFamilies.add("Modern", 3);
        fontFamilies.add("Roman", 1);
        fontFamilies.add("Script", 4);
        fontFamilies.add("Swiss", 2);
        // normal's -1 matches the fallback in parseNoteSeparator, so an unknown name parses the
        // same as normal.
        footnoteSeparators.add("normal", -1);
        footnoteSeparators.add("separator", 0);
        footnoteSeparators.add("continuation-separator", 1);
        footnoteSeparators.add("continuation-notice", 2);
        // Endnote codes 3 to 5 follow the footnote codes 0 to 2, so only -1 appears in both
        // separator tables.
        endnoteSeparators.add("normal", -1);
        endnoteSeparators.add("separator", 3);
        endnoteSeparators.add("continuation-separator", 4);
        endnoteSeparators.add("continuation-notice", 5);
    }

    /**
     * Looks up the family code by name: Swiss gives 2. A name with no entry gives the fallback 0,
     * the same code as Auto.
     */
    static int parseFontFamily(String value) {
        return fontFamilies.getValue(value, 0);
    }

    /**
     * Reverse of parseFontFamily: 4 gives Script. A code with no entry, such as 9, gives the empty
     * string.
     */
    static String fontFamilyName(int value) {
        return fontFamilies.getName(value, "");
    }

    /**
     * decimal gives 0, and so does any name the table lacks, so the result alone can't tell
     * decimal from an unknown name.
     */
    static int parseNumberingFormat(String value) {
        return numberingFormats.getValue(value, 0);
    }

    /**
     * 255 gives none and 19 gives decimal-full-width2. A code with no entry, such as 60, gives the
     * empty string, unlike borderStyleName, which falls back to none.
     */
    static String numberingFormatName(int value) {
        return numberingFormats.getName(value, "");
    }

    /**
     * dotted gives 6 and zig-zag-stitch gives 227. An unknown name gives 0, the code of none.
     */
    static int parseBorderStyle(String value) {
        return borderStyles.getValue(value, 0);
    }

    /**
     * Code 5 has no table entry, so it is named single here. This doesn't round-trip:
     * parseBorderStyle("single") gives 1, not 5. Any other code without an entry, such as 4 or 30,
     * gives none, which parses back to 0.
     */
    static String borderStyleName(int value) {
        switch (value) {
            case 5:
                return "single";
            default:
                return borderStyles.getName(value, "none");
        }
    }

    /**
     * table gives 3 and list gives 4. An unknown name gives 1, so it is read as paragraph.
     */
    static int parseNodeType(String value) {
        return nodeTypes.getValue(value, 1);
    }

    /**
     * Codes without an entry, such as 0 or 5, are named paragraph, which parses back to 1, so
     * those codes don't round-trip.
     */
    static String nodeTypeName(int value) {
        return nodeTypes.getName(value, "paragraph");
    }

    /**
     * The flag picks the table, so separator parses to 0 for footnotes and 3 for endnotes. An
     * unknown name gives -1, which can't be told apart from normal.
     */
    static int parseNoteSeparator(String value, boolean endnote) {
        DocumentContext2 table;
        return (table = endnote ? endnoteSeparators : footnoteSeparators).getValue(value, -1);
    }

    /**
     * Only the table the flag picks is searched: 3 gives separator when endnote is true but the
     * empty string when it is false. -1 gives normal either way.
     */
    static String noteSeparatorName(int value, boolean endnote) {
        DocumentContext2 table;
        return (table = endnote ? endnoteSeparators : footnoteSeparators).getName(value, "");
    }
}
