/*
 * Gathers fixed values for the font code: a 16-bit limit, delimiter and underscore characters, the
 * size of a Unicode plane, a tag marker, weight and stretch names, weight and format numbers, a
 * table name, a size limit, default style names, a default units-per-em value, a table of Unicode
 * block ranges and file-extension getters. Every member is static. The getters only return
 * literals, and the two arrays are built once when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * MAX_UNSIGNED_SHORT works out as (1 << 16) − 1 = 65536 − 1 = 65535, the largest 16-bit unsigned
 * value. Each row of UNICODE_RANGES is one group of UnicodeRange pairs, named only by its trailing
 * comment, so a group is known by its index and inserting or moving a row renumbers every row
 * after it. Rows are not in code-point order (the Coptic row at 0x2C80 comes before Cyrillic at
 * 0x400), and neither are the ranges within a row (the CJK Ideographs row ends with 0x3190 after
 * 0x20000), so a lookup has to test every range rather than search by order.
 */
class FontConstants
{
    //
    // common
    //

    public final static int MAX_UNSIGNED_SHORT = (1 << 16) - 1;

    /**
     * Ten characters in this order: the square, round, curly and angle bracket pairs, then slash
     * and percent. An array has no contains method, so a membership test needs a loop or a
     * conversion.
     */
    public static char[] BRACKET_CHARS = new char[] { '[', ']', '(', ')', '{', '}', '<', '>', '/', '%' };
    /**
     * A single char, so it compares with == against a character taken from a String with charAt.
     */
    public final static char UNDERSCORE_CHAR = '_';

    /**
     * 65536 is 0x10000, the number of code points in one plane. 17 planes make 17 × 65536 =
     * 1,114,112 = 0x110000, one past 0x10FFFF, which is the top of the Non-Plane 0 row in
     * UNICODE_RANGES. That row spans 0x10000 to 0x10FFFF, so it covers every other range at or
     * above 0x10000, such as Phoenician at 0x10900. It also comes before all of those rows, so a
     * scan from index 0 that stops at the first hit reports Non-Plane 0 for any such code point.
     */
    public final static long UNICODE_PLANE_SIZE = 65536;
    //
    // tags
    //

    public final static long TAG_MARKER = 0x4f54544f; //OTTO  

    //
    // names of predefined weights
    //

    public final static String WEIGHT_NAME_THIN = "Thin";
    /**
     * Multi-word names are hyphenated with only the first word capitalized, as in "Extra-light"
     * and "Semi-bold", so an exact comparison with "ExtraLight" or "Extra Light" fails.
     */
    public final static String WEIGHT_NAME_EXTRA_LIGHT = "Extra-light";
    public final static String WEIGHT_NAME_LIGHT = "Light";
    public final static String WEIGHT_NAME_REGULAR = "Regular";
    public final static String WEIGHT_NAME_NORMAL = "Normal";
    /**
     * Differs from WEIGHT_NAME_NORMAL only in the case of its first letter: equals treats the two
     * as different strings, while equalsIgnoreCase matches either.
     */
    public final static String WEIGHT_NAME_NORMAL_LOWER = "normal";
    public final static String WEIGHT_NAME_MEDIUM = "Medium";
    public final static String WEIGHT_NAME_SEMI_BOLD = "Semi-bold";
    public final static String WEIGHT_NAME_BOLD = "Bold";
    public final static String WEIGHT_NAME_EXTRA_BOLD = "Extra-bold";
    public final static String WEIGHT_NAME_BLACK = "Black";
    /**
     * The weight numbers climb by 100 from 100 to 900. Ten constants hold nine distinct values
     * because WEIGHT_400_ALT repeats 400, and nothing in this class ties a number to one of the
     * eleven weight names.
     */
    public final static int WEIGHT_100 = 100;
    public final static int WEIGHT_200 = 200;
    public final static int WEIGHT_300 = 300;
    public final static int WEIGHT_400 = 400;
    /**
     * Equal to WEIGHT_400, so a switch cannot use both as case labels, because duplicate case
     * constants do not compile.
     */
    public final static int WEIGHT_400_ALT = 400;
    public final static int WEIGHT_500 = 500;
    public final static int WEIGHT_600 = 600;
    public final static int WEIGHT_700 = 700;
    public final static int WEIGHT_800 = 800;
    public final static int WEIGHT_900 = 900;

    //
    // names of predefined stretches
    //

    public final static String STRETCH_ULTRA_CONDENSED = "Ultra-condensed";
    /**
     * The eight stretch names run from Ultra-condensed to Ultra-expanded, with the same hyphenated
     * spelling as the weight names. The list jumps from Semi-condensed straight to Semi-expanded.
     */
    public final static String STRETCH_EXTRA_CONDENSED = "Extra-condensed";
    public final static String STRETCH_CONDENSED = "Condensed";
    public final static String STRETCH_SEMI_CONDENSED = "Semi-condensed";
    public final static String STRETCH_SEMI_EXPANDED = "Semi-expanded";
    public final static String STRETCH_EXPANDED = "Expanded";
    public final static String STRETCH_EXTRA_EXPANDED = "Extra-expanded";
    public final static String STRETCH_ULTRA_EXPANDED = "Ultra-expanded";

    //
    // format versions
    //

    public final static int FORMAT_1 = 1;
    /**
     * FORMAT_1 to FORMAT_9 each equal the digit in their name. ValueTable.read checks its format
     * against the literals 1 and 2, which are the values of FORMAT_1 and FORMAT_2.
     */
    public final static int FORMAT_2 = 2;
    public final static int FORMAT_3 = 3;
    public final static int FORMAT_4 = 4;
    public final static int FORMAT_5 = 5;
    public final static int FORMAT_6 = 6;
    public final static int FORMAT_7 = 7;
    public final static int FORMAT_8 = 8;
    public final static int FORMAT_9 = 9;

    //
    // special table names
    //
    public final static String CFF2_TABLE_NAME = "CFF2";

    public final static long MAX_TABLE_SIZE = 6551;

    //
    // default style constants
    //

    public final static String DEFAULT_STYLE_REGULAR = "Regular";
    /**
     * DEFAULT_STYLE_REGULAR and this constant hold the same text as WEIGHT_NAME_REGULAR and
     * WEIGHT_NAME_NORMAL. Equal constant string literals are interned, so even == between a style
     * and a weight name with the same word is true.
     */
    public final static String DEFAULT_STYLE_NORMAL = "Normal";

    //
    // default units per em
    //

    public final static int DEFAULT_UNITS_PER_EM = 1024;

    //
    // unicodes
    //
    public static UnicodeRange[][] UNICODE_RANGES = 
    {
        new UnicodeRange[]{new UnicodeRange(0x0, 0x7F)},         //Basic Latin
        new UnicodeRange[]{new UnicodeRange(0x80, 0xFF)},        //Latin-1 suplimental
        new UnicodeRange[]{new UnicodeRange(0x100, 0x17F)},      //Latin Extended A
        new UnicodeRange[]{new UnicodeRange(0x180, 0x24F)},      //Latin Extended B
        new UnicodeRange[]{new UnicodeRange(0x250, 0x2AF), new UnicodeRange(0x1D00, 0x1D7F), new UnicodeRange(0x1D80, 0x1DBF)}, //IPA extensions
        new UnicodeRange[]{new UnicodeRange(0x2B0, 0x2FF), new UnicodeRange(0xA700, 0xA71F)}, //Spacing modifier letters
        new UnicodeRange[]{new UnicodeRange(0x300, 0x36F), new UnicodeRange(0x1DC0, 0x1DFF)}, //Combining Diacritics
        new UnicodeRange[]{new UnicodeRange(0x370, 0x3FF)},     //Greek and Coptic
        new UnicodeRange[]{new UnicodeRange(0x2C80, 0x2CFF)},   //Coptic
        new UnicodeRange[]{new UnicodeRange(0x400, 0x4FF), new UnicodeRange(0x500, 0x52F), new UnicodeRange(0x2DE0, 0x2DFF), new UnicodeRange(0xA640, 0xA69F)}, //Cyrillic
        new UnicodeRange[]{new UnicodeRange(0x530, 0x58F)},    //Armenian
        new UnicodeRange[]{new UnicodeRange(0x590, 0x5FF)},    //Hebrew
        new UnicodeRange[]{new UnicodeRange(0xA500, 0xA63F)},  //Vai
        new UnicodeRange[]{new UnicodeRange(0x600, 0x6FF), new UnicodeRange(0x750, 0x77F)}, //Arabic
        new UnicodeRange[]{new UnicodeRange(0x7C0, 0x7FF)},     //NKo
        new UnicodeRange[]{new UnicodeRange(0x900, 0x97F)},     //Devanagari
        new UnicodeRange[]{new UnicodeRange(0x980, 0x9FF)},     //Bengali
        new UnicodeRange[]{new UnicodeRange(0xA00, 0xA7F)},     //Gurmukhi
        new UnicodeRange[]{new UnicodeRange(0xA80, 0xAFF)},     //Gujarati
        new UnicodeRange[]{new UnicodeRange(0xB00, 0xB7F)},     //Oriya
        new UnicodeRange[]{new UnicodeRange(0xB80, 0xBFF)},     //Tamil
        new UnicodeRange[]{new UnicodeRange(0xC00, 0xC7F)},     //Telugu
        new UnicodeRange[]{new UnicodeRange(0xC80, 0xCFF)},     //Kannada
        new UnicodeRange[]{new UnicodeRange(0xD00, 0xD7F)},     //Malayalam
        new UnicodeRange[]{new UnicodeRange(0xE00, 0xE7F)},     //Thai
        new UnicodeRange[]{new UnicodeRange(0xE80, 0xEFF)},     //Lao
        new UnicodeRange[]{new UnicodeRange(0x10A0, 0x10FF), new UnicodeRange(0x2D00, 0x2D2F)}, //Georgian
        new UnicodeRange[]{new UnicodeRange(0x1B00, 0x1B7F)},  //Balinese
        new UnicodeRange[]{new UnicodeRange(0x1100, 0x11FF)},  //Hangul Jamo
        new UnicodeRange[]{new UnicodeRange(0x1E00, 0x1EFF), new UnicodeRange(0x2C60, 0x2C7F), new UnicodeRange(0xA720, 0xA7FF)}, //Latin extended additional
        new UnicodeRange[]{new UnicodeRange(0x1F00, 0x1FFF)},  //Greek Extended
        new UnicodeRange[]{new UnicodeRange(0x2000, 0x206F), new UnicodeRange(0x2E00, 0x2E7F)}, //General punctuation
        new UnicodeRange[]{new UnicodeRange(0x2070, 0x209F)},  //Subscripts and Superscripts
        new UnicodeRange[]{new UnicodeRange(0x20A0, 0x20CF)},  //Currency Symbols 
        new UnicodeRange[]{new UnicodeRange(0x20D0, 0x20FF)},  //Combining Diacritical Marks for Symbols
        new UnicodeRange[]{new UnicodeRange(0x2100, 0x214F)},  //Letterlike Symbols 
        new UnicodeRange[]{new UnicodeRange(0x2150, 0x218F)},  //Number Forms 
        new UnicodeRange[]{new UnicodeRange(0x2190, 0x21FF), new UnicodeRange(0x27F0, 0x27FF), new UnicodeRange(0x2900, 0x297F), new UnicodeRange(0x2B00, 0x2BFF)}, //Arrows
        new UnicodeRange[]{new UnicodeRange(0x2200, 0x22FF), new UnicodeRange(0x2A00, 0x2AFF), new UnicodeRange(0x27C0, 0x27EF), new UnicodeRange(0x2980, 0x29FF)}, // Mathematical Operators
        new UnicodeRange[]{new UnicodeRange(0x2300, 0x23FF)},  //Miscellaneous Technical
        new UnicodeRange[]{new UnicodeRange(0x2400, 0x243F)},  //Control Pictures
        new UnicodeRange[]{new UnicodeRange(0x2440, 0x245F)},  //Optical Character Recognition
        new UnicodeRange[]{new UnicodeRange(0x2460, 0x24FF)},  //Enclosed Alphanumerics 
        new UnicodeRange[]{new UnicodeRange(0x2500, 0x257F)},  //Box Drawing 
        new UnicodeRange[]{new UnicodeRange(0x2580, 0x259F)},  //Block Elements 
        new UnicodeRange[]{new UnicodeRange(0x25A0, 0x25FF)},  //Geometric Shapes 
        new UnicodeRange[]{new UnicodeRange(0x2600, 0x26FF)},  //Miscellaneous Symbols 
        new UnicodeRange[]{new UnicodeRange(0x2700, 0x27BF)},  //Dingbats 
        new UnicodeRange[]{new UnicodeRange(0x3000, 0x303F)},  //CJK Symbols And Punctuation
        new UnicodeRange[]{new UnicodeRange(0x3040, 0x309F)},  //Hiragana
        new UnicodeRange[]{new UnicodeRange(0x30A0, 0x30FF), new UnicodeRange(0x31F0, 0x31FF)}, //Katakana
        new UnicodeRange[]{new UnicodeRange(0x3100, 0x312F), new UnicodeRange(0x31A0, 0x31BF)}, //Bopomofo
        new UnicodeRange[]{new UnicodeRange(0x3130, 0x318F)},  //Hangul Compatibility Jamo
        new UnicodeRange[]{new UnicodeRange(0xA840, 0xA87F)},  //Phags-pa
        new UnicodeRange[]{new UnicodeRange(0x3200, 0x32FF)},  //Enclosed CJK Letters And Months
        new UnicodeRange[]{new UnicodeRange(0x3300, 0x33FF)},  //CJK Compatibility
        new UnicodeRange[]{new UnicodeRange(0xAC00, 0xD7AF)},  //Hangul Syllables
        new UnicodeRange[]{new UnicodeRange(0x10000, 0x10FFFF)},  //Non-Plane 0 *
        new UnicodeRange[]{new UnicodeRange(0x10900, 0x1091F)},   //Phoenician *
        new UnicodeRange[]{new UnicodeRange(0x4E00, 0x9FFF), new UnicodeRange(0x2E80, 0x2EFF), new UnicodeRange(0x2F00, 0x2FDF), new UnicodeRange(0x2FF0, 0x2FFF), new UnicodeRange(0x3400, 0x4DBF), new UnicodeRange(0x20000, 0x2A6DF), new UnicodeRange(0x3190, 0x319F)}, //CJK Ideographs
        new UnicodeRange[]{new UnicodeRange(0xE000, 0xF8FF)},     //Private Use Area (plane 0)
        new UnicodeRange[]{new UnicodeRange(0x31C0, 0x31EF), new UnicodeRange(0xF900, 0xFAFF), new UnicodeRange(0x2F800, 0x2FA1F)}, //CJK Strokes
        new UnicodeRange[]{new UnicodeRange(0xFB00, 0xFB4F)},      //Alphabetic Presentation Forms
        new UnicodeRange[]{new UnicodeRange(0xFB50, 0xFDFF)},      //Arabic Presentation Forms-A
        new UnicodeRange[]{new UnicodeRange(0xFE20, 0xFE2F)},      //Combining Half Marks
        new UnicodeRange[]{new UnicodeRange(0xFE10, 0xFE1F), new UnicodeRange(0xFE30, 0xFE4F)},    //Vertical Forms
        new UnicodeRange[]{new UnicodeRange(0xFE50, 0xFE6F)},      //Small Form Variants
        new UnicodeRange[]{new UnicodeRange(0xFE70, 0xFEFF)},      //Arabic Presentation Forms-B
        new UnicodeRange[]{new UnicodeRange(0xFF00, 0xFFEF)},      //Halfwidth And Fullwidth Forms
        new UnicodeRange[]{new UnicodeRange(0xFFF0, 0xFFFF)},      //Specials
        new UnicodeRange[]{new UnicodeRange(0xF00, 0xFFF)},        //Tibetan
        new UnicodeRange[]{new UnicodeRange(0x700, 0x74F)},        //Syriac
        new UnicodeRange[]{new UnicodeRange(0x780, 0x7BF)},        //Thaana
        new UnicodeRange[]{new UnicodeRange(0xD80, 0xDFF)},        //Sinhala
        new UnicodeRange[]{new UnicodeRange(0x1000, 0x109F)},      //Myanmar
        new UnicodeRange[]{new UnicodeRange(0x1200, 0x137F), new UnicodeRange(0x1380, 0x139F), new UnicodeRange(0x2D80, 0x2DDF)}, //Ethiopic
        new UnicodeRange[]{new UnicodeRange(0x13A0, 0x13FF)},      //Cherokee
        new UnicodeRange[]{new UnicodeRange(0x1400, 0x167F)},      //Unified Canadian Aboriginal Syllabic
        new UnicodeRange[]{new UnicodeRange(0x1680, 0x169F)},      //Ogham
        new UnicodeRange[]{new UnicodeRange(0x16A0, 0x16FF)},      //Runic
        new UnicodeRange[]{new UnicodeRange(0x1780, 0x17FF), new UnicodeRange(0x19E0, 0x19FF)},   //Khmer
        new UnicodeRange[]{new UnicodeRange(0x1800, 0x18AF)},      //Mongolian
        new UnicodeRange[]{new UnicodeRange(0x2800, 0x28FF)},      //Braille
        new UnicodeRange[]{new UnicodeRange(0xA000, 0xA48F), new UnicodeRange(0xA490, 0xA4CF)},   //Yi
        new UnicodeRange[]{new UnicodeRange(0x1700, 0x171F), new UnicodeRange(0x1720, 0x173F), new UnicodeRange(0x1740, 0x175F), new UnicodeRange(0x1760, 0x177F)}, //Tagalog, Hanunoo, Buhid, Tagbanwa
        new UnicodeRange[]{new UnicodeRange(0x10300, 0x1032F)},   //Old Italic
        new UnicodeRange[]{new UnicodeRange(0x10330, 0x1034F)},   //Gothic
        new UnicodeRange[]{new UnicodeRange(0x10400, 0x1044F)},   //Deseret
        new UnicodeRange[]{new UnicodeRange(0x1D000, 0x1D0FF), new UnicodeRange(0x1D100, 0x1D1FF), new UnicodeRange(0x1D200, 0x1D24F)}, //Byzantine Musical Symbols, Musical Symbols, Ancient Greek Musical Notation
        new UnicodeRange[]{new UnicodeRange(0x1D400, 0x1D7FF)},         //Mathematical Alphanumeric Symbols
        new UnicodeRange[]{new UnicodeRange(0xF0000, 0xFFFFD), new UnicodeRange(0x100000, 0x10FFFD)}, //Private Use (planes 15 and 16)
        new UnicodeRange[]{new UnicodeRange(0xFE00, 0xFE0F), new UnicodeRange(0xE0100, 0xE01EF)},  //Variation Selectors
        new UnicodeRange[]{new UnicodeRange(0xE0000, 0xE007F)},         //Tags
        new UnicodeRange[]{new UnicodeRange(0x1900, 0x194F)},         //Limbu
        new UnicodeRange[]{new UnicodeRange(0x1950, 0x197F)},         //Tai Le
        new UnicodeRange[]{new UnicodeRange(0x1980, 0x19DF)},         //New Tai Lue
        new UnicodeRange[]{new UnicodeRange(0x1A00, 0x1A1F)},         //Buginese
        new UnicodeRange[]{new UnicodeRange(0x2C00, 0x2C5F)},         //Glagolitic
        new UnicodeRange[]{new UnicodeRange(0x2D30, 0x2D7F)},         //Tifinagh
        new UnicodeRange[]{new UnicodeRange(0x4DC0, 0x4DFF)},         //Yijing Hexagram Symbols
        new UnicodeRange[]{new UnicodeRange(0xA800, 0xA82F)},         //Syloti Nagri
        new UnicodeRange[]{new UnicodeRange(0x10000, 0x1007F), new UnicodeRange(0x10080, 0x100FF), new UnicodeRange(0x10100, 0x1013F)}, //Linear B Syllabary, Linear B Ideograms, Aegean Numbers
        new UnicodeRange[]{new UnicodeRange(0x10140, 0x1018F)},         //Ancient Greek Numbers
        new UnicodeRange[]{new UnicodeRange(0x10380, 0x1039F)},         //Ugaritic
        new UnicodeRange[]{new UnicodeRange(0x103A0, 0x103DF)},         //Old Persian
        new UnicodeRange[]{new UnicodeRange(0x10450, 0x1047F)},         //Shavian
        new UnicodeRange[]{new UnicodeRange(0x10480, 0x104AF)},         //Osmanya
        new UnicodeRange[]{new UnicodeRange(0x10800, 0x1083F)},         //Cypriot Syllabary
        new UnicodeRange[]{new UnicodeRange(0x10A00, 0x10A5F)},         //Kharoshthi
        new UnicodeRange[]{new UnicodeRange(0x1D300, 0x1D35F)},         //Tai Xuan Jing Symbols
        new UnicodeRange[]{new UnicodeRange(0x12000, 0x123FF), new UnicodeRange(0x12400, 0x1247F)}, //Cuneiform, Cuneiform Numbers and Punctuation
        new UnicodeRange[]{new UnicodeRange(0x1D360, 0x1D37F)},         //Counting Rod Numerals
        new UnicodeRange[]{new UnicodeRange(0x1B80, 0x1BBF)},           //Sundanese
        new UnicodeRange[]{new UnicodeRange(0x1C00, 0x1C4F)},           //Lepcha
        new UnicodeRange[]{new UnicodeRange(0x1C50, 0x1C7F)},           //Ol Chiki
        new UnicodeRange[]{new UnicodeRange(0xA880, 0xA8DF)},           //Saurashtra
        new UnicodeRange[]{new UnicodeRange(0xA900, 0xA92F)},           //Kayah Li
        new UnicodeRange[]{new UnicodeRange(0xA930, 0xA95F)},           //Rejang
        new UnicodeRange[]{new UnicodeRange(0xAA00, 0xAA5F)},           //Cham
        new UnicodeRange[]{new UnicodeRange(0x10190, 0x101CF)},         //Ancient Symbols
        new UnicodeRange[]{new UnicodeRange(0x101D0, 0x101FF)},         //Phaistos Disc
        new UnicodeRange[]{new UnicodeRange(0x102A0, 0x102DF), new UnicodeRange(0x10280, 0x1029F), new UnicodeRange(0x10920, 0x1093F)}, //Carian, Lycian, Lydian
        new UnicodeRange[]{new UnicodeRange(0x1F030, 0x1F09F), new UnicodeRange(0x1F000, 0x1F02F)}, //Domino Tiles, Mahjong Tiles
    };

    /**
     * Each getter returns a fixed lower-case extension without a leading dot, so a file name needs
     * the dot added: "font" + "." + getTtfExtension() gives "font.ttf".
     */
    public static String getTtfExtension()
    {
        return "ttf";
    }

    public static String getOtfExtension()
    {
        return "otf";
    }

    public static String getTtcExtension()
    {
        return "ttc";
    }

    public static String getEotExtension()
    {
        return "eot";
    }

    /**
     * At seven characters this is the longest extension here; ttf, otf, ttc, eot and svg have
     * three, and woff and woff2 have four and five.
     */
    public static String getFntdataExtension()
    {
        return "fntdata";
    }

    public static String getWoffExtension()
    {
        return "woff";
    }
	
    /**
     * Starts with "woff", so a prefix test on the extension matches both this and
     * getWoffExtension(), while equals tells them apart.
     */
    public static String getWoff2Extension()
    {
        return "woff2";
    }
	
    public static String getSvgExtension()
    {
        return "svg";
    }
}
