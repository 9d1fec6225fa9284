/*
 * Maps integer character codes to glyph names. populate fills it from octal code strings listed by
 * glyph name rather than by code, so each key is that text read in base 8, and getGlyphName
 * returns null for any code never added.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

class GlyphNameTable extends Dictionary2<Integer, String> {
    /**
     * setGlyphName and putGlyphName both store through set_Item with the same key and value.
     */
    public void setGlyphName(int key, String value) {
        super.set_Item(key, value);
    }

    public String getGlyphName(int key) {
        // containsKey is checked first so an absent code returns null instead of reaching
        // get_Item.
        if (!super.containsKey(key)) {
            return null;
        } else
            return super.get_Item(key);
    }

    public void putGlyphName(int key, String value) {
        super.set_Item(key, value);
    }

    protected void addEntry(String code, String value) {
        // code is read in base 8: "101" becomes 65 and "046" becomes 38.
        super.set_Item(ValueConverter.parseInt(code, 8), value);
    }

    public void populate() {
        // Glyph names keyed by their octal character codes.
        addEntry("101", "A");
        // "341" is 3*64+4*8+1 = 225, above the 7-bit range where the letters sit.
        addEntry("341", "AE");
        addEntry("102", "B");
        addEntry("103", "C");
        addEntry("104", "D");
        addEntry("105", "E");
        addEntry("106", "F");
        addEntry("107", "G");
        addEntry("110", "H");
        addEntry("111", "I");
        addEntry("112", "J");
        addEntry("113", "K");
        addEntry("114", "L");
        addEntry("350", "Lslash");
        addEntry("115", "M");
        addEntry("116", "N");
        addEntry("117", "O");
        addEntry("352", "OE");
        addEntry("351", "Oslash");
        addEntry("120", "P");
        addEntry("121", "Q");
        addEntry("122", "R");
        addEntry("123", "S");
        addEntry("124", "T");
        addEntry("125", "U");
        addEntry("126", "V");
        addEntry("127", "W");
        addEntry("130", "X");
        addEntry("131", "Y");
        addEntry("132", "Z");

        // "141" gives 97, 32 more than the 65 of "A"; each lower-case letter sits 32 above its
        // capital, as "142" (98) does above "102" (66).
        addEntry("141", "a");
        // The accent names spread over codes 193, grave at "301", to 207, caron at "317".
        addEntry("302", "acute");
        addEntry("361", "ae");
        addEntry("046", "ampersand");
        addEntry("136", "asciicircum");
        addEntry("176", "asciitilde");
        addEntry("052", "asterisk");
        addEntry("100", "at");
        addEntry("142", "b");
        addEntry("134", "backslash");
        addEntry("174", "bar");
        addEntry("173", "braceleft");
        addEntry("175", "braceright");
        addEntry("133", "bracketleft");
        addEntry("135", "bracketright");
        addEntry("306", "breve");
        addEntry("267", "bullet");
        addEntry("143", "c");
        addEntry("317", "caron");
        addEntry("313", "cedilla");
        addEntry("242", "cent");
        addEntry("303", "circumflex");
        addEntry("072", "colon");
        addEntry("054", "comma");
        addEntry("250", "currency");
        addEntry("144", "d");
        addEntry("262", "dagger");
        addEntry("263", "daggerdbl");
        addEntry("310", "dieresis");
        addEntry("044", "dollar");
        addEntry("307", "dotaccent");
        addEntry("365", "dotlessi");
        addEntry("145", "e");

        // Digits run from "060" for zero to "071" for nine, giving the consecutive codes 48 to 57.
        addEntry("070", "eight");
        addEntry("274", "ellipsis");
        // "320" gives 208 for emdash, while endash at "261" gives 177.
        addEntry("320", "emdash");
        addEntry("261", "endash");
        addEntry("075", "equal");
        addEntry("041", "exclam");
        addEntry("241", "exclamdown");

        addEntry("146", "f");
        // "256" is 174 and "257" is 175, so fi and fl have neighbouring codes.
        addEntry("256", "fi");
        addEntry("065", "five");
        addEntry("257", "fl");
        addEntry("246", "florin");
        addEntry("064", "four");
        addEntry("244", "fraction");

        addEntry("147", "g");
        // "373" gives 251, the highest code in the table.
        addEntry("373", "germandbls");
        addEntry("301", "grave");
        addEntry("076", "greater");
        addEntry("253", "guillemotleft");
        addEntry("273", "guillemotright");
        addEntry("254", "guilsinglleft");
        addEntry("255", "guilsinglright");

        addEntry("150", "h");
        addEntry("315", "hungarumlaut");
        addEntry("055", "hyphen");

        addEntry("151", "i");
        addEntry("152", "j");
        addEntry("153", "k");
        addEntry("154", "l");
        addEntry("074", "less");
        addEntry("370", "lslash");

        addEntry("155", "m");
        addEntry("305", "macron");
        addEntry("156", "n");
        addEntry("071", "nine");
        addEntry("043", "numbersign");

        addEntry("157", "o");
        addEntry("372", "oe");
        addEntry("316", "ogonek");
        addEntry("061", "one");
        addEntry("343", "ordfeminine");
        addEntry("353", "ordmasculine");
        addEntry("371", "oslash");

        addEntry("160", "p");
        addEntry("266", "paragraph");
        addEntry("050", "parenleft");
        addEntry("051", "parenright");
        addEntry("045", "percent");
        addEntry("056", "period");
        addEntry("264", "periodcentered");
        addEntry("275", "perthousand");
        addEntry("053", "plus");

        addEntry("161", "q");
        addEntry("077", "question");
        addEntry("277", "questiondown");
        addEntry("042", "quotedbl");
        addEntry("271", "quotedblbase");
        addEntry("252", "quotedblleft");
        addEntry("272", "quotedblright");
        addEntry("140", "quoteleft");
        addEntry("047", "quoteright");
        addEntry("270", "quotesinglbase");
        addEntry("251", "quotesingle");


        addEntry("162", "r");
        addEntry("312", "ring");

        addEntry("163", "s");
        addEntry("247", "section");
        addEntry("073", "semicolon");
        addEntry("067", "seven");
        addEntry("066", "six");
        addEntry("057", "slash");
        // "040" gives 32, the lowest code in the table.
        addEntry("040", "space");
        addEntry("243", "sterling");

        addEntry("164", "t");
        addEntry("063", "three");
        addEntry("304", "tilde");
        addEntry("062", "two");

        addEntry("165", "u");
        addEntry("137", "underscore");

        addEntry("166", "v");

        addEntry("167", "w");

        addEntry("170", "x");

        addEntry("171", "y");
        addEntry("245", "yen");

        addEntry("172", "z");
        addEntry("060", "zero");
    }
}
