/*
 * Maps integer character codes to glyph names. fillDefaults loads a fixed table whose codes are
 * written as octal strings and converted by addOctalEntry. Lookups through findName return null
 * for an unknown code instead of failing, and both putName and replaceName overwrite any name
 * already stored under the same code.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.shaded.engine.core.system.collections.Generic.Dictionary;

class GlyphNameMap extends Dictionary<Integer, String> {
    /**
     * Uses set_Item, so an existing entry for the code is replaced rather than rejected. This
     * makes putName behave exactly like replaceName.
     */
    public void putName(int code, String name) {
        super.set_Item(code, name);
    }

    public String findName(int code) {
        // Checks containsKey first, so a missing code yields null and never reaches get_Item.
        return !super.containsKey(code) ? null : super.get_Item(code);
    }

    public void replaceName(int code, String name) {
        // This has the same effect as putName: the name for the code is set whether or not it
        // existed before.
        super.set_Item(code, name);
    }

    /**
     * Adds entries on top of the current contents without clearing them first. Any code already
     * present gets the table's name, and codes outside the table keep their names. The entries are
     * ordered by glyph name, not by code.
     */
    public void fillDefaults() {
        addOctalEntry("101", "A");
        // Codes go above 127 here: octal "341" is 3*64 + 4*8 + 1 = 225.
        addOctalEntry("341", "AE");
        addOctalEntry("102", "B");
        addOctalEntry("103", "C");
        addOctalEntry("104", "D");
        addOctalEntry("105", "E");
        addOctalEntry("106", "F");
        addOctalEntry("107", "G");
        addOctalEntry("110", "H");
        addOctalEntry("111", "I");
        addOctalEntry("112", "J");
        addOctalEntry("113", "K");
        addOctalEntry("114", "L");
        addOctalEntry("350", "Lslash");
        addOctalEntry("115", "M");
        addOctalEntry("116", "N");
        addOctalEntry("117", "O");
        addOctalEntry("352", "OE");
        addOctalEntry("351", "Oslash");
        addOctalEntry("120", "P");
        addOctalEntry("121", "Q");
        addOctalEntry("122", "R");
        addOctalEntry("123", "S");
        addOctalEntry("124", "T");
        addOctalEntry("125", "U");
        addOctalEntry("126", "V");
        addOctalEntry("127", "W");
        addOctalEntry("130", "X");
        addOctalEntry("131", "Y");
        addOctalEntry("132", "Z");
        addOctalEntry("141", "a");
        addOctalEntry("302", "acute");
        addOctalEntry("361", "ae");
        addOctalEntry("046", "ampersand");
        addOctalEntry("136", "asciicircum");
        addOctalEntry("176", "asciitilde");
        addOctalEntry("052", "asterisk");
        addOctalEntry("100", "at");
        addOctalEntry("142", "b");
        addOctalEntry("134", "backslash");
        addOctalEntry("174", "bar");
        addOctalEntry("173", "braceleft");
        addOctalEntry("175", "braceright");
        addOctalEntry("133", "bracketleft");
        addOctalEntry("135", "bracketright");
        addOctalEntry("306", "breve");
        addOctalEntry("267", "bullet");
        addOctalEntry("143", "c");
        addOctalEntry("317", "caron");
        addOctalEntry("313", "cedilla");
        addOctalEntry("242", "cent");
        addOctalEntry("303", "circumflex");
        addOctalEntry("072", "colon");
        addOctalEntry("054", "comma");
        addOctalEntry("250", "currency");
        addOctalEntry("144", "d");
        addOctalEntry("262", "dagger");
        addOctalEntry("263", "daggerdbl");
        addOctalEntry("310", "dieresis");
        addOctalEntry("044", "dollar");
        addOctalEntry("307", "dotaccent");
        addOctalEntry("365", "dotlessi");
        addOctalEntry("145", "e");
        // Digit names use codes 060 through 071 in octal, so "070" becomes 56.
        addOctalEntry("070", "eight");
        addOctalEntry("274", "ellipsis");
        addOctalEntry("320", "emdash");
        addOctalEntry("261", "endash");
        addOctalEntry("075", "equal");
        addOctalEntry("041", "exclam");
        addOctalEntry("241", "exclamdown");
        addOctalEntry("146", "f");
        addOctalEntry("256", "fi");
        addOctalEntry("065", "five");
        addOctalEntry("257", "fl");
        addOctalEntry("246", "florin");
        addOctalEntry("064", "four");
        addOctalEntry("244", "fraction");
        addOctalEntry("147", "g");
        addOctalEntry("373", "germandbls");
        addOctalEntry("301", "grave");
        addOctalEntry("076", "greater");
        addOctalEntry("253", "guillemotleft");
        addOctalEntry("273", "guillemotright");
        addOctalEntry("254", "guilsinglleft");
        addOctalEntry("255", "guilsinglright");
        addOctalEntry("150", "h");
        addOctalEntry("315", "hungarumlaut");
        addOctalEntry("055", "hyphen");
        addOctalEntry("151", "i");
        addOctalEntry("152", "j");
        addOctalEntry("153", "k");
        addOctalEntry("154", "l");
        addOctalEntry("074", "less");
        addOctalEntry("370", "lslash");
        addOctalEntry("155", "m");
        addOctalEntry("305", "macron");
        addOctalEntry("156", "n");
        addOctalEntry("071", "nine");
        addOctalEntry("043", "numbersign");
        addOctalEntry("157", "o");
        addOctalEntry("372", "oe");
        addOctalEntry("316", "ogonek");
        addOctalEntry("061", "one");
        addOctalEntry("343", "ordfeminine");
        addOctalEntry("353", "ordmasculine");
        addOctalEntry("371", "oslash");
        addOctalEntry("160", "p");
        addOctalEntry("266", "paragraph");
        addOctalEntry("050", "parenleft");
        addOctalEntry("051", "parenright");
        addOctalEntry("045", "percent");
        addOctalEntry("056", "period");
        addOctalEntry("264", "periodcentered");
        addOctalEntry("275", "perthousand");
        addOctalEntry("053", "plus");
        addOctalEntry("161", "q");
        addOctalEntry("077", "question");
        addOctalEntry("277", "questiondown");
        addOctalEntry("042", "quotedbl");
        addOctalEntry("271", "quotedblbase");
        addOctalEntry("252", "quotedblleft");
        addOctalEntry("272", "quotedblright");
        // "140" is parsed as octal, not decimal, and becomes 96.
        addOctalEntry("140", "quoteleft");
        addOctalEntry("047", "quoteright");
        addOctalEntry("270", "quotesinglbase");
        addOctalEntry("251", "quotesingle");
        addOctalEntry("162", "r");
        addOctalEntry("312", "ring");
        addOctalEntry("163", "s");
        addOctalEntry("247", "section");
        addOctalEntry("073", "semicolon");
        addOctalEntry("067", "seven");
        addOctalEntry("066", "six");
        addOctalEntry("057", "slash");
        // The leading zero is harmless, because the base is fixed at 8 and "040" becomes 32.
        addOctalEntry("040", "space");
        addOctalEntry("243", "sterling");
        addOctalEntry("164", "t");
        addOctalEntry("063", "three");
        addOctalEntry("304", "tilde");
        addOctalEntry("062", "two");
        addOctalEntry("165", "u");
        addOctalEntry("137", "underscore");
        addOctalEntry("166", "v");
        addOctalEntry("167", "w");
        addOctalEntry("170", "x");
        addOctalEntry("171", "y");
        addOctalEntry("245", "yen");
        addOctalEntry("172", "z");
        // This is the last default entry. Calling fillDefaults again rewrites the same keys with
        // the same names.
        addOctalEntry("060", "zero");
    }

    /**
     * Converts the string with radix 8, so "101" becomes the key 65. A later call with the same
     * code overwrites the earlier name.
     */
    protected void addOctalEntry(String octal, String name) {
        super.set_Item(com.belvovio.signature.internal.array.Convert2.toInt32(octal, 8), name);
    }
}
