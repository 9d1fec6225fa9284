/*
 * Maps integer character codes to glyph-name strings on top of FontIndex, boxing each code into an
 * Integer key. initStandardNames fills the map through addGlyph, which parses each three-digit
 * octal string into its integer code and stores it with putGlyphName. setGlyphName and
 * putGlyphName do the same store, and getGlyphName casts the stored value back to String. The map
 * holds nothing until a caller adds names or runs initStandardNames.
 */
package com.belvovio.signature.internal.imaging.codec.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

public class GlyphNameMap extends FontIndex {
    /**
     * Boxes the code so that the FontIndex key is an Integer; getGlyphName boxes the same way, so
     * lookups match.
     */
    public final void setGlyphName(int c, String name) {
        super.setItem(Integer.valueOf(c), name);
    }

    /**
     * Uses the same Integer boxing as the setters, so a name stored with setGlyphName(65, "A") is
     * found by getGlyphName(65).
     */
    public final String getGlyphName(int c) {
        return (String) super.getItem(Integer.valueOf(c));
    }

    /**
     * Does the same as setGlyphName; addGlyph uses this one.
     */
    public final void putGlyphName(int c, String name) {
        super.setItem(Integer.valueOf(c), name);
    }

    /**
     * Makes 149 addGlyph calls, one per glyph name, ordered alphabetically by name with uppercase
     * initials first, not by code. Every code is three octal digits from 040 to 373, which parse
     * to keys 32 through 251, so each key fits in one byte.
     */
    public final void initStandardNames() {
        // Example: "101" in base 8 is 1*64 + 0*8 + 1 = 65, so key 65 maps to "A".
        addGlyph("101", "A");
        addGlyph("341", "AE");
        addGlyph("102", "B");
        addGlyph("103", "C");
        addGlyph("104", "D");
        addGlyph("105", "E");
        addGlyph("106", "F");
        addGlyph("107", "G");
        addGlyph("110", "H");
        addGlyph("111", "I");
        addGlyph("112", "J");
        addGlyph("113", "K");
        addGlyph("114", "L");
        addGlyph("350", "Lslash");
        addGlyph("115", "M");
        addGlyph("116", "N");
        addGlyph("117", "O");
        addGlyph("352", "OE");
        addGlyph("351", "Oslash");
        addGlyph("120", "P");
        addGlyph("121", "Q");
        addGlyph("122", "R");
        addGlyph("123", "S");
        addGlyph("124", "T");
        addGlyph("125", "U");
        addGlyph("126", "V");
        addGlyph("127", "W");
        addGlyph("130", "X");
        addGlyph("131", "Y");
        addGlyph("132", "Z");
        // Names with lowercase initials start here, and their codes jump around: "141" gives 97
        // and "302" gives 3*64 + 0*8 + 2 = 194.
        addGlyph("141", "a");
        addGlyph("302", "acute");
        addGlyph("361", "ae");
        addGlyph("046", "ampersand");
        addGlyph("136", "asciicircum");
        addGlyph("176", "asciitilde");
        addGlyph("052", "asterisk");
        addGlyph("100", "at");
        addGlyph("142", "b");
        addGlyph("134", "backslash");
        addGlyph("174", "bar");
        addGlyph("173", "braceleft");
        addGlyph("175", "braceright");
        addGlyph("133", "bracketleft");
        addGlyph("135", "bracketright");
        addGlyph("306", "breve");
        addGlyph("267", "bullet");
        addGlyph("143", "c");
        addGlyph("317", "caron");
        addGlyph("313", "cedilla");
        addGlyph("242", "cent");
        addGlyph("303", "circumflex");
        addGlyph("072", "colon");
        addGlyph("054", "comma");
        addGlyph("250", "currency");
        addGlyph("144", "d");
        addGlyph("262", "dagger");
        addGlyph("263", "daggerdbl");
        addGlyph("310", "dieresis");
        addGlyph("044", "dollar");
        addGlyph("307", "dotaccent");
        addGlyph("365", "dotlessi");
        addGlyph("145", "e");
        addGlyph("070", "eight");
        addGlyph("274", "ellipsis");
        addGlyph("320", "emdash");
        addGlyph("261", "endash");
        addGlyph("075", "equal");
        addGlyph("041", "exclam");
        addGlyph("241", "exclamdown");
        addGlyph("146", "f");
        addGlyph("256", "fi");
        addGlyph("065", "five");
        addGlyph("257", "fl");
        addGlyph("246", "florin");
        addGlyph("064", "four");
        addGlyph("244", "fraction");
        addGlyph("147", "g");
        addGlyph("373", "germandbls");
        addGlyph("301", "grave");
        addGlyph("076", "greater");
        addGlyph("253", "guillemotleft");
        addGlyph("273", "guillemotright");
        addGlyph("254", "guilsinglleft");
        addGlyph("255", "guilsinglright");
        addGlyph("150", "h");
        addGlyph("315", "hungarumlaut");
        addGlyph("055", "hyphen");
        addGlyph("151", "i");
        addGlyph("152", "j");
        addGlyph("153", "k");
        addGlyph("154", "l");
        addGlyph("074", "less");
        addGlyph("370", "lslash");
        addGlyph("155", "m");
        addGlyph("305", "macron");
        addGlyph("156", "n");
        addGlyph("071", "nine");
        addGlyph("043", "numbersign");
        addGlyph("157", "o");
        addGlyph("372", "oe");
        addGlyph("316", "ogonek");
        addGlyph("061", "one");
        addGlyph("343", "ordfeminine");
        addGlyph("353", "ordmasculine");
        addGlyph("371", "oslash");
        addGlyph("160", "p");
        addGlyph("266", "paragraph");
        addGlyph("050", "parenleft");
        addGlyph("051", "parenright");
        addGlyph("045", "percent");
        addGlyph("056", "period");
        addGlyph("264", "periodcentered");
        addGlyph("275", "perthousand");
        addGlyph("053", "plus");
        addGlyph("161", "q");
        addGlyph("077", "question");
        addGlyph("277", "questiondown");
        addGlyph("042", "quotedbl");
        addGlyph("271", "quotedblbase");
        addGlyph("252", "quotedblleft");
        addGlyph("272", "quotedblright");
        addGlyph("140", "quoteleft");
        addGlyph("047", "quoteright");
        addGlyph("270", "quotesinglbase");
        addGlyph("251", "quotesingle");
        addGlyph("162", "r");
        addGlyph("312", "ring");
        addGlyph("163", "s");
        addGlyph("247", "section");
        addGlyph("073", "semicolon");
        addGlyph("067", "seven");
        addGlyph("066", "six");
        addGlyph("057", "slash");
        // The leading zero in "040" only pads it to three digits; in base 8 it gives 4*8 = 32, the
        // smallest key in the table.
        addGlyph("040", "space");
        addGlyph("243", "sterling");
        addGlyph("164", "t");
        addGlyph("063", "three");
        addGlyph("304", "tilde");
        addGlyph("062", "two");
        addGlyph("165", "u");
        addGlyph("137", "underscore");
        addGlyph("166", "v");
        addGlyph("167", "w");
        addGlyph("170", "x");
        addGlyph("171", "y");
        addGlyph("245", "yen");
        addGlyph("172", "z");
        addGlyph("060", "zero");
    }

    /**
     * Maps a character code, written in octal, to a glyph name.
     *
     * @param code The octal character code
     * @param name The glyph name
     */
    protected final void addGlyph(String code, String name) {
        // Radix 8 matters: parsing "101" as decimal would store key 101 instead of 65. The result
        // goes through putGlyphName, so it is stored exactly as setGlyphName would store it.
        putGlyphName(ValueConverter.parseInt32(code, 8), name);
    }
}
