/*
 * Holds fixed numeric codes and names for XSL-FO processing: enumeration values, property ids,
 * flag values, enumeration ordinals, element names, format names, property value names, and a set
 * of prebuilt CSS identifier values. Nothing here computes anything at run time; other code reads
 * these fields. A property id and a flag can share one int: PROPERTY_MASK (0x1FF) keeps the low
 * nine bits for the id, FLAG_MASK keeps every bit above them, and FLAG_SHIFT (9) moves a flag
 * number into that upper field. CssPrimitiveValues is the only nested class that builds objects,
 * and it takes its strings from PropertyValueNames.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;

/**
 * Here we store all the constants and enumeration values used in xslfo
 * namespace.
 */
public class XslFoConstants {
    /** Highest property id in {@link PropertyIds}. */
    public static final int PROPERTY_COUNT = 0x0000011A;
    /** Bit shift between a property id and the values in {@link FlagValues}. */
    public static final int FLAG_SHIFT = 9;
    /** Mask selecting the property id bits. */
    public static final int PROPERTY_MASK = 0x000001FF;
    /** Mask selecting the bits above the property id. */
    public static final int FLAG_MASK = 0xFFFFFE00;
    /** Number of values in {@link FlagValues}. */
    public static final int FLAG_COUNT = 11;

    /*
     * Enumeration values
     */
    public static final int ENUM_VALUE_1 = 0x00000000;
    /**
     * Every int and String field with a literal initializer here is a compile-time constant, so
     * Java copies its value into each class that reads it. After changing a number, every user
     * must be recompiled, or it keeps the old value. Enumeration values start at ENUM_VALUE_1 = 0.
     * Up to ENUM_VALUE_42 = 0x29 = 41, a value is its suffix minus one, for example ENUM_VALUE_2 =
     * 1.
     */
    public static final int ENUM_VALUE_2 = 0x00000001;
    public static final int ENUM_VALUE_3 = 0x00000002;
    public static final int ENUM_VALUE_4 = 0x00000003;
    public static final int ENUM_VALUE_5 = 0x00000004;
    public static final int ENUM_VALUE_6 = 0x00000005;
    public static final int ENUM_VALUE_7 = 0x00000006;
    public static final int ENUM_VALUE_8 = 0x00000007;
    public static final int ENUM_VALUE_9 = 0x00000008;
    public static final int ENUM_VALUE_10 = 0x00000009;
    public static final int ENUM_VALUE_11 = 0x0000000A;
    public static final int ENUM_VALUE_12 = 0x0000000B;
    public static final int ENUM_VALUE_13 = 0x0000000C;
    public static final int ENUM_VALUE_14 = 0x0000000D;
    public static final int ENUM_VALUE_15 = 0x0000000E;
    public static final int ENUM_VALUE_16 = 0x0000000F;
    public static final int ENUM_VALUE_17 = 0x00000010;
    public static final int ENUM_VALUE_18 = 0x00000011;
    public static final int ENUM_VALUE_19 = 0x00000012;
    public static final int ENUM_VALUE_20 = 0x00000013;
    public static final int ENUM_VALUE_21 = 0x00000014;
    public static final int ENUM_VALUE_22 = 0x00000015;
    public static final int ENUM_VALUE_23 = 0x00000016;
    public static final int ENUM_VALUE_24 = 0x00000017;
    public static final int ENUM_VALUE_25 = 0x00000018;
    public static final int ENUM_VALUE_26 = 0x00000019;
    public static final int ENUM_VALUE_27 = 0x0000001A;
    public static final int ENUM_VALUE_28 = 0x0000001B;
    public static final int ENUM_VALUE_29 = 0x0000001C;
    public static final int ENUM_VALUE_30 = 0x0000001D;
    public static final int ENUM_VALUE_31 = 0x0000001E;
    public static final int ENUM_VALUE_32 = 0x0000001F;
    public static final int ENUM_VALUE_33 = 0x00000020;
    public static final int ENUM_VALUE_34 = 0x00000021;
    public static final int ENUM_VALUE_35 = 0x00000022;
    public static final int ENUM_VALUE_36 = 0x00000023;
    public static final int ENUM_VALUE_37 = 0x00000024;
    public static final int ENUM_VALUE_38 = 0x00000025;
    public static final int ENUM_VALUE_39 = 0x00000026;
    public static final int ENUM_VALUE_40 = 0x00000027;
    public static final int ENUM_VALUE_41 = 0x00000028;
    public static final int ENUM_VALUE_42 = 0x00000029;
    /**
     * No constant takes 0x2A, so from here a value equals its suffix: ENUM_VALUE_43 = 0x2B = 43
     * and ENUM_VALUE_84 = 0x54 = 84. The offset between suffix and value changes several times
     * further down, so code must name the constant and never compute a value from a suffix, or a
     * suffix from a value.
     */
    public static final int ENUM_VALUE_43 = 0x0000002B;
    public static final int ENUM_VALUE_44 = 0x0000002C;
    public static final int ENUM_VALUE_45 = 0x0000002D;
    public static final int ENUM_VALUE_46 = 0x0000002E;
    public static final int ENUM_VALUE_47 = 0x0000002F;
    public static final int ENUM_VALUE_48 = 0x00000030;
    public static final int ENUM_VALUE_49 = 0x00000031;
    public static final int ENUM_VALUE_50 = 0x00000032;
    public static final int ENUM_VALUE_51 = 0x00000033;
    public static final int ENUM_VALUE_52 = 0x00000034;
    public static final int ENUM_VALUE_53 = 0x00000035;
    public static final int ENUM_VALUE_54 = 0x00000036;
    public static final int ENUM_VALUE_55 = 0x00000037;
    public static final int ENUM_VALUE_56 = 0x00000038;
    public static final int ENUM_VALUE_57 = 0x00000039;
    public static final int ENUM_VALUE_58 = 0x0000003A;
    public static final int ENUM_VALUE_59 = 0x0000003B;
    public static final int ENUM_VALUE_60 = 0x0000003C;
    public static final int ENUM_VALUE_61 = 0x0000003D;
    public static final int ENUM_VALUE_62 = 0x0000003E;
    public static final int ENUM_VALUE_63 = 0x0000003F;
    public static final int ENUM_VALUE_64 = 0x00000040;
    public static final int ENUM_VALUE_65 = 0x00000041;
    public static final int ENUM_VALUE_66 = 0x00000042;
    public static final int ENUM_VALUE_67 = 0x00000043;
    public static final int ENUM_VALUE_68 = 0x00000044;
    public static final int ENUM_VALUE_69 = 0x00000045;
    public static final int ENUM_VALUE_70 = 0x00000046;
    public static final int ENUM_VALUE_71 = 0x00000047;
    public static final int ENUM_VALUE_72 = 0x00000048;
    public static final int ENUM_VALUE_73 = 0x00000049;
    public static final int ENUM_VALUE_74 = 0x0000004A;
    public static final int ENUM_VALUE_75 = 0x0000004B;
    public static final int ENUM_VALUE_76 = 0x0000004C;
    public static final int ENUM_VALUE_77 = 0x0000004D;
    public static final int ENUM_VALUE_78 = 0x0000004E;
    public static final int ENUM_VALUE_79 = 0x0000004F;
    public static final int ENUM_VALUE_80 = 0x00000050;
    public static final int ENUM_VALUE_81 = 0x00000051;
    public static final int ENUM_VALUE_82 = 0x00000052;
    public static final int ENUM_VALUE_83 = 0x00000053;
    public static final int ENUM_VALUE_84 = 0x00000054;
    /**
     * 0x55 and 0x56 are skipped, which raises the offset to two: ENUM_VALUE_85 = 0x57 = 87 and
     * ENUM_VALUE_87 = 0x59 = 89. A table indexed by enumeration value therefore has unused slots
     * wherever the values jump.
     */
    public static final int ENUM_VALUE_85 = 0x00000057;
    public static final int ENUM_VALUE_86 = 0x00000058;
    public static final int ENUM_VALUE_87 = 0x00000059;
    /**
     * Three more numbers, 0x5A to 0x5C, are left out, so the offset becomes five: ENUM_VALUE_88 =
     * 0x5D = 93. The same offset holds through ENUM_VALUE_154 = 0x9F = 159.
     */
    public static final int ENUM_VALUE_88 = 0x0000005D;
    public static final int ENUM_VALUE_89 = 0x0000005E;
    public static final int ENUM_VALUE_90 = 0x0000005F;
    public static final int ENUM_VALUE_91 = 0x00000060;
    public static final int ENUM_VALUE_92 = 0x00000061;
    public static final int ENUM_VALUE_93 = 0x00000062;
    public static final int ENUM_VALUE_94 = 0x00000063;
    public static final int ENUM_VALUE_95 = 0x00000064;
    public static final int ENUM_VALUE_96 = 0x00000065;
    public static final int ENUM_VALUE_97 = 0x00000066;
    public static final int ENUM_VALUE_98 = 0x00000067;
    public static final int ENUM_VALUE_99 = 0x00000068;
    public static final int ENUM_VALUE_100 = 0x00000069;
    public static final int ENUM_VALUE_101 = 0x0000006A;
    public static final int ENUM_VALUE_102 = 0x0000006B;
    public static final int ENUM_VALUE_103 = 0x0000006C;
    public static final int ENUM_VALUE_104 = 0x0000006D;
    public static final int ENUM_VALUE_105 = 0x0000006E;
    public static final int ENUM_VALUE_106 = 0x0000006F;
    public static final int ENUM_VALUE_107 = 0x00000070;
    public static final int ENUM_VALUE_108 = 0x00000071;
    public static final int ENUM_VALUE_109 = 0x00000072;
    public static final int ENUM_VALUE_110 = 0x00000073;
    public static final int ENUM_VALUE_111 = 0x00000074;
    public static final int ENUM_VALUE_112 = 0x00000075;
    public static final int ENUM_VALUE_113 = 0x00000076;
    public static final int ENUM_VALUE_114 = 0x00000077;
    public static final int ENUM_VALUE_115 = 0x00000078;
    public static final int ENUM_VALUE_116 = 0x00000079;
    public static final int ENUM_VALUE_117 = 0x0000007A;
    public static final int ENUM_VALUE_118 = 0x0000007B;
    public static final int ENUM_VALUE_119 = 0x0000007C;
    public static final int ENUM_VALUE_120 = 0x0000007D;
    public static final int ENUM_VALUE_121 = 0x0000007E;
    public static final int ENUM_VALUE_122 = 0x0000007F;
    /**
     * ENUM_VALUE_123 = 0x80 = 128 is the first enumeration value above 127. Storing enumeration
     * values in a Java byte would wrap it to -128, so anything packing them into bytes must mask
     * with 0xFF when reading back.
     */
    public static final int ENUM_VALUE_123 = 0x00000080;
    public static final int ENUM_VALUE_124 = 0x00000081;
    public static final int ENUM_VALUE_125 = 0x00000082;
    public static final int ENUM_VALUE_126 = 0x00000083;
    public static final int ENUM_VALUE_127 = 0x00000084;
    public static final int ENUM_VALUE_128 = 0x00000085;
    public static final int ENUM_VALUE_129 = 0x00000086;
    public static final int ENUM_VALUE_130 = 0x00000087;
    public static final int ENUM_VALUE_131 = 0x00000088;
    public static final int ENUM_VALUE_132 = 0x00000089;
    public static final int ENUM_VALUE_133 = 0x0000008A;
    public static final int ENUM_VALUE_134 = 0x0000008B;
    public static final int ENUM_VALUE_135 = 0x0000008C;
    public static final int ENUM_VALUE_136 = 0x0000008D;
    public static final int ENUM_VALUE_137 = 0x0000008E;
    public static final int ENUM_VALUE_138 = 0x0000008F;
    public static final int ENUM_VALUE_139 = 0x00000090;
    public static final int ENUM_VALUE_140 = 0x00000091;
    public static final int ENUM_VALUE_141 = 0x00000092;
    public static final int ENUM_VALUE_142 = 0x00000093;
    public static final int ENUM_VALUE_143 = 0x00000094;
    public static final int ENUM_VALUE_144 = 0x00000095;
    public static final int ENUM_VALUE_145 = 0x00000096;
    public static final int ENUM_VALUE_146 = 0x00000097;
    public static final int ENUM_VALUE_147 = 0x00000098;
    public static final int ENUM_VALUE_148 = 0x00000099;
    public static final int ENUM_VALUE_149 = 0x0000009A;
    public static final int ENUM_VALUE_150 = 0x0000009B;
    public static final int ENUM_VALUE_151 = 0x0000009C;
    public static final int ENUM_VALUE_152 = 0x0000009D;
    public static final int ENUM_VALUE_153 = 0x0000009E;
    public static final int ENUM_VALUE_154 = 0x0000009F;
    /**
     * 0xA0 is skipped, so the offset becomes six: ENUM_VALUE_155 = 0xA1 = 161, continuing through
     * ENUM_VALUE_199 = 0xCD = 205.
     */
    public static final int ENUM_VALUE_155 = 0x000000A1;
    public static final int ENUM_VALUE_156 = 0x000000A2;
    public static final int ENUM_VALUE_157 = 0x000000A3;
    public static final int ENUM_VALUE_158 = 0x000000A4;
    public static final int ENUM_VALUE_159 = 0x000000A5;
    public static final int ENUM_VALUE_160 = 0x000000A6;
    public static final int ENUM_VALUE_161 = 0x000000A7;
    public static final int ENUM_VALUE_162 = 0x000000A8;
    public static final int ENUM_VALUE_163 = 0x000000A9;
    public static final int ENUM_VALUE_164 = 0x000000AA;
    public static final int ENUM_VALUE_165 = 0x000000AB;
    public static final int ENUM_VALUE_166 = 0x000000AC;
    public static final int ENUM_VALUE_167 = 0x000000AD;
    public static final int ENUM_VALUE_168 = 0x000000AE;
    public static final int ENUM_VALUE_169 = 0x000000AF;
    public static final int ENUM_VALUE_170 = 0x000000B0;
    public static final int ENUM_VALUE_171 = 0x000000B1;
    public static final int ENUM_VALUE_172 = 0x000000B2;
    public static final int ENUM_VALUE_173 = 0x000000B3;
    public static final int ENUM_VALUE_174 = 0x000000B4;
    public static final int ENUM_VALUE_175 = 0x000000B5;
    public static final int ENUM_VALUE_176 = 0x000000B6;
    public static final int ENUM_VALUE_177 = 0x000000B7;
    public static final int ENUM_VALUE_178 = 0x000000B8;
    public static final int ENUM_VALUE_179 = 0x000000B9;
    public static final int ENUM_VALUE_180 = 0x000000BA;
    public static final int ENUM_VALUE_181 = 0x000000BB;
    public static final int ENUM_VALUE_182 = 0x000000BC;
    public static final int ENUM_VALUE_183 = 0x000000BD;
    public static final int ENUM_VALUE_184 = 0x000000BE;
    public static final int ENUM_VALUE_185 = 0x000000BF;
    public static final int ENUM_VALUE_186 = 0x000000C0;
    public static final int ENUM_VALUE_187 = 0x000000C1;
    public static final int ENUM_VALUE_188 = 0x000000C2;
    public static final int ENUM_VALUE_189 = 0x000000C3;
    public static final int ENUM_VALUE_190 = 0x000000C4;
    public static final int ENUM_VALUE_191 = 0x000000C5;
    public static final int ENUM_VALUE_192 = 0x000000C6;
    public static final int ENUM_VALUE_193 = 0x000000C7;
    public static final int ENUM_VALUE_194 = 0x000000C8;
    public static final int ENUM_VALUE_195 = 0x000000C9;
    public static final int ENUM_VALUE_196 = 0x000000CA;
    public static final int ENUM_VALUE_197 = 0x000000CB;
    public static final int ENUM_VALUE_198 = 0x000000CC;
    public static final int ENUM_VALUE_199 = 0x000000CD;
    /**
     * 0xCE is skipped and the offset becomes seven: ENUM_VALUE_200 = 0xCF = 207, continuing
     * through ENUM_VALUE_213 = 0xDC = 220.
     */
    public static final int ENUM_VALUE_200 = 0x000000CF;
    public static final int ENUM_VALUE_201 = 0x000000D0;
    public static final int ENUM_VALUE_202 = 0x000000D1;
    public static final int ENUM_VALUE_203 = 0x000000D2;
    public static final int ENUM_VALUE_204 = 0x000000D3;
    public static final int ENUM_VALUE_205 = 0x000000D4;
    public static final int ENUM_VALUE_206 = 0x000000D5;
    public static final int ENUM_VALUE_207 = 0x000000D6;
    public static final int ENUM_VALUE_208 = 0x000000D7;
    public static final int ENUM_VALUE_209 = 0x000000D8;
    public static final int ENUM_VALUE_210 = 0x000000D9;
    public static final int ENUM_VALUE_211 = 0x000000DA;
    public static final int ENUM_VALUE_212 = 0x000000DB;
    public static final int ENUM_VALUE_213 = 0x000000DC;
    public static final int ENUM_VALUE_214 = 0x000000DA;
    public static final int ENUM_VALUE_215 = 0x000000DB;
    public static final int ENUM_VALUE_216 = 0x000000DC;
    /**
     * From ENUM_VALUE_217 a value is its suffix plus four: ENUM_VALUE_217 = 0xDD = 221 and
     * ENUM_VALUE_247 = 0xFB = 251. The largest enumeration value here is 0xFB, which is below
     * 0x100. Every value therefore fits in one unsigned byte, and also inside the nine bits that
     * PROPERTY_MASK selects.
     */
    public static final int ENUM_VALUE_217 = 0x000000DD;
    public static final int ENUM_VALUE_218 = 0x000000DE;
    public static final int ENUM_VALUE_219 = 0x000000DF;
    public static final int ENUM_VALUE_220 = 0x000000E0;
    public static final int ENUM_VALUE_221 = 0x000000E1;
    public static final int ENUM_VALUE_222 = 0x000000E2;
    public static final int ENUM_VALUE_223 = 0x000000E3;
    public static final int ENUM_VALUE_224 = 0x000000E4;
    public static final int ENUM_VALUE_225 = 0x000000E5;
    public static final int ENUM_VALUE_226 = 0x000000E6;
    public static final int ENUM_VALUE_227 = 0x000000E7;
    public static final int ENUM_VALUE_228 = 0x000000E8;
    public static final int ENUM_VALUE_229 = 0x000000E9;
    public static final int ENUM_VALUE_230 = 0x000000EA;
    public static final int ENUM_VALUE_231 = 0x000000EB;
    public static final int ENUM_VALUE_232 = 0x000000EC;
    public static final int ENUM_VALUE_233 = 0x000000ED;
    public static final int ENUM_VALUE_234 = 0x000000EE;
    public static final int ENUM_VALUE_235 = 0x000000EF;
    public static final int ENUM_VALUE_236 = 0x000000F0;
    public static final int ENUM_VALUE_237 = 0x000000F1;
    public static final int ENUM_VALUE_238 = 0x000000F2;
    public static final int ENUM_VALUE_239 = 0x000000F3;
    public static final int ENUM_VALUE_240 = 0x000000F4;
    public static final int ENUM_VALUE_241 = 0x000000F5;
    public static final int ENUM_VALUE_242 = 0x000000F6;
    public static final int ENUM_VALUE_243 = 0x000000F7;
    public static final int ENUM_VALUE_244 = 0x000000F8;
    public static final int ENUM_VALUE_245 = 0x000000F9;
    public static final int ENUM_VALUE_246 = 0x000000FA;
    public static final int ENUM_VALUE_247 = 0x000000FB;
    public static final int ENUM_VALUE_248 = 0x000000FB;

    /**
     * Element names for XSL-FO
     */
    public static class ElementNames {
        /**
         * Element names are bare local names with no namespace prefix. A qualified name read from
         * a document must be reduced to its local part before it is compared. These literals are
         * interned by Java, but names produced by a parser are separate String objects, so
         * matching must use equals rather than ==.
         */
        public static final String ELEMENT_1 = "root";
        /**
         * The suffix numbers follow declaration order, not alphabetical order; for example, "root"
         * comes before "declarations". A binary search over these names would need its own sorted
         * copy.
         */
        public static final String ELEMENT_2 = "declarations";
        public static final String ELEMENT_3 = "color-profile";
        public static final String ELEMENT_4 = "bookmark-tree";
        public static final String ELEMENT_5 = "bookmark";
        public static final String ELEMENT_6 = "bookmark-title";
        /**
         * ELEMENT_7 has the same text as PropertyValueNames.VALUE_NAME_9. A lookup keyed only by
         * the string cannot tell whether it met the element or the property value, so element
         * lookups and value lookups need separate tables.
         */
        public static final String ELEMENT_7 = "page-sequence";
        public static final String ELEMENT_8 = "layout-master-set";
        public static final String ELEMENT_9 = "page-sequence-master";
        public static final String ELEMENT_10 = "single-page-master-reference";
        /**
         * ELEMENT_10, ELEMENT_11 and ELEMENT_13 end in "-page-master-reference", but ELEMENT_12
         * ends in "-alternatives". A check with endsWith("-page-master-reference") matches three
         * of these four names, so handling all four requires listing them explicitly.
         */
        public static final String ELEMENT_11 = "repeatable-page-master-reference";
        public static final String ELEMENT_12 = "repeatable-page-master-alternatives";
        public static final String ELEMENT_13 = "conditional-page-master-reference";
        public static final String ELEMENT_14 = "simple-page-master";
        /**
         * ELEMENT_15 to ELEMENT_19 all begin with "region-". A startsWith("region-") test matches
         * all five, so telling ELEMENT_15 apart from the other four needs an exact comparison.
         */
        public static final String ELEMENT_15 = "region-body";
        public static final String ELEMENT_16 = "region-before";
        public static final String ELEMENT_17 = "region-after";
        public static final String ELEMENT_18 = "region-start";
        public static final String ELEMENT_19 = "region-end";
        public static final String ELEMENT_20 = "flow";
        public static final String ELEMENT_21 = "static-content";
        public static final String ELEMENT_22 = "title";
        /**
         * ELEMENT_23 "block" is a prefix of ELEMENT_24 "block-container" and ELEMENT_68
         * "block-flex-container". Trying names in turn with startsWith would stop at "block" too
         * early, so the longer names must be tested first, or whole names compared.
         */
        public static final String ELEMENT_23 = "block";
        public static final String ELEMENT_24 = "block-container";
        public static final String ELEMENT_25 = "fieldset";
        public static final String ELEMENT_26 = "bidi-override";
        public static final String ELEMENT_27 = "character";
        public static final String ELEMENT_28 = "initial-property-set";
        public static final String ELEMENT_29 = "external-graphic";
        public static final String ELEMENT_30 = "instream-foreign-object";
        public static final String ELEMENT_31 = "inline";
        /**
         * ELEMENT_32 to ELEMENT_37 share words with PropertyValueNames, but not always the
         * spelling. "button", "radiobutton", "checkbox" and "combobox" equal VALUE_NAME_38,
         * VALUE_NAME_35, VALUE_NAME_34 and VALUE_NAME_36 exactly. ELEMENT_35 "edit-box", however,
         * has a hyphen that VALUE_NAME_33 "editbox" lacks, so reusing one string as the other
         * fails for that pair.
         */
        public static final String ELEMENT_32 = "button";
        public static final String ELEMENT_33 = "radiobutton";
        public static final String ELEMENT_34 = "checkbox";
        public static final String ELEMENT_35 = "edit-box";
        /**
         * ELEMENT_36 "date-box" has no equal among PropertyValueNames, and VALUE_NAME_37 "listbox"
         * has no equal among these element names. Any mapping between these elements and those
         * value names is therefore partial and must handle a failed lookup.
         */
        public static final String ELEMENT_36 = "date-box";
        public static final String ELEMENT_37 = "combobox";
        public static final String ELEMENT_38 = "option";
        public static final String ELEMENT_39 = "inline-container";
        public static final String ELEMENT_40 = "leader";
        /**
         * ELEMENT_42 and ELEMENT_43 both begin with the full text of ELEMENT_41 "page-number", and
         * ELEMENT_43 begins with ELEMENT_42. When names are tried in turn with startsWith, the
         * order must be ELEMENT_43, then ELEMENT_42, then ELEMENT_41.
         */
        public static final String ELEMENT_41 = "page-number";
        public static final String ELEMENT_42 = "page-number-citation";
        public static final String ELEMENT_43 = "page-number-citation-last";
        /**
         * ELEMENT_44 to ELEMENT_52 all begin with "table", and ELEMENT_45 "table" is itself a
         * prefix of the other eight. This is the same pitfall as with "block", so only whole-name
         * equality identifies a table element.
         */
        public static final String ELEMENT_44 = "table-and-caption";
        public static final String ELEMENT_45 = "table";
        public static final String ELEMENT_46 = "table-column";
        public static final String ELEMENT_47 = "table-caption";
        public static final String ELEMENT_48 = "table-header";
        public static final String ELEMENT_49 = "table-footer";
        public static final String ELEMENT_50 = "table-body";
        public static final String ELEMENT_51 = "table-row";
        public static final String ELEMENT_52 = "table-cell";
        /**
         * ELEMENT_53 "list-item" is a prefix of ELEMENT_54 "list-item-label", so the two must be
         * compared whole.
         */
        public static final String ELEMENT_53 = "list-item";
        public static final String ELEMENT_54 = "list-item-label";
        public static final String ELEMENT_55 = "basic-link";
        /**
         * ELEMENT_56 to ELEMENT_60 share the prefix "multi-". ELEMENT_59 "multi-properties" and
         * ELEMENT_60 "multi-property-set" differ in more than a trailing part, so neither name can
         * be built from the other by string editing.
         */
        public static final String ELEMENT_56 = "multi-switch";
        public static final String ELEMENT_57 = "multi-case";
        public static final String ELEMENT_58 = "multi-toggle";
        public static final String ELEMENT_59 = "multi-properties";
        public static final String ELEMENT_60 = "multi-property-set";
        public static final String ELEMENT_61 = "float";
        /**
         * ELEMENT_62 "footnote" is a prefix of ELEMENT_63 "footnote-body", another pair that
         * prefix matching would confuse.
         */
        public static final String ELEMENT_62 = "footnote";
        public static final String ELEMENT_63 = "footnote-body";
        public static final String ELEMENT_64 = "wrapper";
        /**
         * ELEMENT_65 "marker" appears inside ELEMENT_66 and ELEMENT_67 but not at their start.
         * startsWith("marker") matches only ELEMENT_65, while contains("marker") matches all
         * three.
         */
        public static final String ELEMENT_65 = "marker";
        public static final String ELEMENT_66 = "retrieve-marker";
        public static final String ELEMENT_67 = "retrieve-table-marker";
        /**
         * The last two entries bring the count to 69 element names. ELEMENT_68 begins with the
         * text of ELEMENT_23 "block", and ELEMENT_69 begins with ELEMENT_31 "inline", which
         * ELEMENT_39 "inline-container" also begins with.
         */
        public static final String ELEMENT_68 = "block-flex-container";
        public static final String ELEMENT_69 = "inline-flex-container";
    }

    /**
     * Primitive values for XSL-FO
     */
    public static class CssPrimitiveValues {
        /**
         * Each field is a CSSPrimitiveValue built by IdentifierValue.ofQuoted from one
         * PropertyValueNames string. The JVM runs these initializers once, when this nested class
         * is first used, and every reader then shares the instance held in the final field. The
         * String arguments are compile-time constants, so these values do not depend on
         * PropertyValueNames being initialized first. CSS_VALUE_1 to CSS_VALUE_27 take
         * VALUE_NAME_47 to VALUE_NAME_73 in ascending order; for example, CSS_VALUE_1 wraps
         * "discard".
         */
        public static final CSSPrimitiveValue CSS_VALUE_1 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_47);
        public static final CSSPrimitiveValue CSS_VALUE_2 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_48);
        /**
         * CSS_VALUE_3 and CSS_VALUE_4 wrap the strings "true" and "false" as identifiers, not as
         * Java booleans. Code that needs a boolean must compare against these values rather than
         * expect a boolean type.
         */
        public static final CSSPrimitiveValue CSS_VALUE_3 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_49);
        public static final CSSPrimitiveValue CSS_VALUE_4 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_50);
        public static final CSSPrimitiveValue CSS_VALUE_5 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_51);
        public static final CSSPrimitiveValue CSS_VALUE_6 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_52);
        public static final CSSPrimitiveValue CSS_VALUE_7 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_53);
        public static final CSSPrimitiveValue CSS_VALUE_8 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_54);
        public static final CSSPrimitiveValue CSS_VALUE_9 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_55);
        public static final CSSPrimitiveValue CSS_VALUE_10 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_56);
        public static final CSSPrimitiveValue CSS_VALUE_11 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_57);
        public static final CSSPrimitiveValue CSS_VALUE_12 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_58);
        public static final CSSPrimitiveValue CSS_VALUE_13 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_59);
        public static final CSSPrimitiveValue CSS_VALUE_14 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_60);
        public static final CSSPrimitiveValue CSS_VALUE_15 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_61);
        public static final CSSPrimitiveValue CSS_VALUE_16 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_62);
        public static final CSSPrimitiveValue CSS_VALUE_17 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_63);
        public static final CSSPrimitiveValue CSS_VALUE_18 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_64);
        public static final CSSPrimitiveValue CSS_VALUE_19 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_65);
        public static final CSSPrimitiveValue CSS_VALUE_20 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_66);
        public static final CSSPrimitiveValue CSS_VALUE_21 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_67);
        public static final CSSPrimitiveValue CSS_VALUE_22 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_68);
        public static final CSSPrimitiveValue CSS_VALUE_23 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_69);
        public static final CSSPrimitiveValue CSS_VALUE_24 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_70);
        public static final CSSPrimitiveValue CSS_VALUE_25 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_71);
        public static final CSSPrimitiveValue CSS_VALUE_26 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_72);
        public static final CSSPrimitiveValue CSS_VALUE_27 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_73);
        /**
         * From CSS_VALUE_28 the order runs backward through PropertyValueNames in small ascending
         * groups: VALUE_NAME_44 to 46, then 41 to 43, then 40, 39, 32 and 31. For example,
         * CSS_VALUE_31 wraps VALUE_NAME_41. A CSS suffix tells nothing about which value name it
         * wraps, so read the argument here rather than computing it.
         */
        public static final CSSPrimitiveValue CSS_VALUE_28 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_44);
        public static final CSSPrimitiveValue CSS_VALUE_29 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_45);
        public static final CSSPrimitiveValue CSS_VALUE_30 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_46);
        public static final CSSPrimitiveValue CSS_VALUE_31 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_41);
        public static final CSSPrimitiveValue CSS_VALUE_32 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_42);
        public static final CSSPrimitiveValue CSS_VALUE_33 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_43);
        public static final CSSPrimitiveValue CSS_VALUE_34 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_40);
        public static final CSSPrimitiveValue CSS_VALUE_35 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_39);
        /**
         * The descent jumps from VALUE_NAME_39 straight to VALUE_NAME_32. VALUE_NAME_33 to
         * VALUE_NAME_38 ("editbox" through "button") get no CSSPrimitiveValue, so 73 value names
         * yield 67 wrapped values.
         */
        public static final CSSPrimitiveValue CSS_VALUE_36 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_32);
        public static final CSSPrimitiveValue CSS_VALUE_37 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_31);
        public static final CSSPrimitiveValue CSS_VALUE_38 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_28);
        public static final CSSPrimitiveValue CSS_VALUE_39 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_29);
        public static final CSSPrimitiveValue CSS_VALUE_40 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_30);
        public static final CSSPrimitiveValue CSS_VALUE_41 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_26);
        public static final CSSPrimitiveValue CSS_VALUE_42 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_27);
        /**
         * Each group keeps its own ascending order. CSS_VALUE_43 to CSS_VALUE_45 wrap "paginate",
         * "bounded-in-one-dimension" and "unbounded" (VALUE_NAME_23 to 25), and CSS_VALUE_48 to
         * CSS_VALUE_50 wrap VALUE_NAME_18 to 20.
         */
        public static final CSSPrimitiveValue CSS_VALUE_43 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_23);
        public static final CSSPrimitiveValue CSS_VALUE_44 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_24);
        public static final CSSPrimitiveValue CSS_VALUE_45 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_25);
        public static final CSSPrimitiveValue CSS_VALUE_46 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_21);
        public static final CSSPrimitiveValue CSS_VALUE_47 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_22);
        public static final CSSPrimitiveValue CSS_VALUE_48 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_18);
        public static final CSSPrimitiveValue CSS_VALUE_49 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_19);
        public static final CSSPrimitiveValue CSS_VALUE_50 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_20);
        public static final CSSPrimitiveValue CSS_VALUE_51 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_16);
        public static final CSSPrimitiveValue CSS_VALUE_52 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_17);
        public static final CSSPrimitiveValue CSS_VALUE_53 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_15);
        /**
         * CSS_VALUE_54 to CSS_VALUE_57 take VALUE_NAME_11 to 14, a group of four. Group sizes in
         * the backward run vary from one to four, which is why no fixed step maps a CSS suffix to
         * a value-name suffix.
         */
        public static final CSSPrimitiveValue CSS_VALUE_54 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_11);
        public static final CSSPrimitiveValue CSS_VALUE_55 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_12);
        public static final CSSPrimitiveValue CSS_VALUE_56 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_13);
        public static final CSSPrimitiveValue CSS_VALUE_57 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_14);
        public static final CSSPrimitiveValue CSS_VALUE_58 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_9);
        public static final CSSPrimitiveValue CSS_VALUE_59 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_10);
        public static final CSSPrimitiveValue CSS_VALUE_60 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_6);
        public static final CSSPrimitiveValue CSS_VALUE_61 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_7);
        public static final CSSPrimitiveValue CSS_VALUE_62 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_8);
        public static final CSSPrimitiveValue CSS_VALUE_63 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_5);
        /**
         * The last four fields, CSS_VALUE_64 to CSS_VALUE_67, wrap VALUE_NAME_1 to VALUE_NAME_4,
         * the codes "tb-lr", "tb-rl", "rl-tb" and "lr-tb". They close the set at 67 values.
         */
        public static final CSSPrimitiveValue CSS_VALUE_64 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_1);
        public static final CSSPrimitiveValue CSS_VALUE_65 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_2);
        public static final CSSPrimitiveValue CSS_VALUE_66 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_3);
        public static final CSSPrimitiveValue CSS_VALUE_67 = IdentifierValue.ofQuoted(PropertyValueNames.VALUE_NAME_4);
    }

    /**
     * Format names for XSL-FO
     */
    public static class FormatNames {
        /**
         * FORMAT_1 "fo" is a prefix of FORMAT_2 "fox" and FORMAT_3 "foi", so startsWith("fo")
         * matches all three. Format names must be compared whole with equals. All four names are
         * lowercase and contain no colon, so any prefix separator must be stripped before
         * comparing.
         */
        public static final String FORMAT_1 = "fo";
        public static final String FORMAT_2 = "fox";
        public static final String FORMAT_3 = "foi";
        public static final String FORMAT_4 = "svg";
    }

    /**
     * Flag values for XSL-FO
     */
    public static class FlagValues {
        /**
         * Each flag is its number shifted left by FLAG_SHIFT: FLAG_1 = 1 << 9 = 0x200, and FLAG_11
         * = 11 << 9 = 0x1600. The eleven flags match FLAG_COUNT, and each has its low nine bits
         * clear, so ORing it with a property id leaves the id intact. For example, PROPERTY_5 |
         * FLAG_2 = 0x405, and 0x405 & PROPERTY_MASK gives 5 back.
         */
        public static final int FLAG_1 = 0x0200;
        public static final int FLAG_2 = 0x0400;
        /**
         * FLAG_3 = 0x600 equals FLAG_1 | FLAG_2, so the flags are small numbers stored in one
         * field, not separate bits. Test a packed value with (x & FLAG_MASK) == FLAG_3. A test
         * such as (x & FLAG_1) != 0 is also true for FLAG_3, FLAG_5, FLAG_7, FLAG_9 and FLAG_11,
         * because every odd-numbered flag has bit 9 set.
         */
        public static final int FLAG_3 = 0x0600;
        public static final int FLAG_4 = 0x0800;
        public static final int FLAG_5 = 0x0A00;
        public static final int FLAG_6 = 0x0C00;
        public static final int FLAG_7 = 0x0E00;
        /**
         * FLAG_8 = 0x1000 is the first flag to use bit 12, so flags up to FLAG_11 occupy bits 9 to
         * 12. A flag number is recovered with (x & FLAG_MASK) >> FLAG_SHIFT; for example, 0x1600
         * >> 9 = 11.
         */
        public static final int FLAG_8 = 0x1000;
        public static final int FLAG_9 = 0x1200;
        public static final int FLAG_10 = 0x1400;
        public static final int FLAG_11 = 0x1600;
    }

    /**
     * Property IDs for XSL-FO
     */
    public static class PropertyIds {
        /**
         * Property ids begin at 1, so 0 is the id of no property. Up to PROPERTY_156 = 0x9C = 156,
         * an id equals its suffix, for example PROPERTY_1 = 1. Every id is at most 0x11A = 282,
         * below 0x1FF = 511, so each fits in the bits PROPERTY_MASK keeps and never reaches the
         * flag field.
         */
        public static final int PROPERTY_1 = 0x00000001;
        public static final int PROPERTY_2 = 0x00000002;
        public static final int PROPERTY_3 = 0x00000003;
        public static final int PROPERTY_4 = 0x00000004;
        public static final int PROPERTY_5 = 0x00000005;
        public static final int PROPERTY_6 = 0x00000006;
        public static final int PROPERTY_7 = 0x00000007;
        public static final int PROPERTY_8 = 0x00000008;
        public static final int PROPERTY_9 = 0x00000009;
        public static final int PROPERTY_10 = 0x0000000A;
        public static final int PROPERTY_11 = 0x0000000B;
        public static final int PROPERTY_12 = 0x0000000C;
        public static final int PROPERTY_13 = 0x0000000D;
        public static final int PROPERTY_14 = 0x0000000E;
        public static final int PROPERTY_15 = 0x0000000F;
        public static final int PROPERTY_16 = 0x00000010;
        public static final int PROPERTY_17 = 0x00000011;
        public static final int PROPERTY_18 = 0x00000012;
        public static final int PROPERTY_19 = 0x00000013;
        public static final int PROPERTY_20 = 0x00000014;
        public static final int PROPERTY_21 = 0x00000015;
        public static final int PROPERTY_22 = 0x00000016;
        public static final int PROPERTY_23 = 0x00000017;
        public static final int PROPERTY_24 = 0x00000018;
        public static final int PROPERTY_25 = 0x00000019;
        public static final int PROPERTY_26 = 0x0000001A;
        public static final int PROPERTY_27 = 0x0000001B;
        /**
         * An array indexed directly by property id needs PROPERTY_COUNT + 1 = 283 slots. Slot 0
         * stays unused, and PROPERTY_COUNT itself is the id held by PROPERTY_281.
         */
        public static final int PROPERTY_28 = 0x0000001C;
        public static final int PROPERTY_29 = 0x0000001D;
        public static final int PROPERTY_30 = 0x0000001E;
        public static final int PROPERTY_31 = 0x0000001F;
        public static final int PROPERTY_32 = 0x00000020;
        public static final int PROPERTY_33 = 0x00000021;
        public static final int PROPERTY_34 = 0x00000022;
        public static final int PROPERTY_35 = 0x00000023;
        public static final int PROPERTY_36 = 0x00000024;
        public static final int PROPERTY_37 = 0x00000025;
        public static final int PROPERTY_38 = 0x00000026;
        public static final int PROPERTY_39 = 0x00000027;
        public static final int PROPERTY_40 = 0x00000028;
        public static final int PROPERTY_41 = 0x00000029;
        public static final int PROPERTY_42 = 0x0000002A;
        public static final int PROPERTY_43 = 0x0000002B;
        public static final int PROPERTY_44 = 0x0000002C;
        public static final int PROPERTY_45 = 0x0000002D;
        public static final int PROPERTY_46 = 0x0000002E;
        public static final int PROPERTY_47 = 0x0000002F;
        public static final int PROPERTY_48 = 0x00000030;
        public static final int PROPERTY_49 = 0x00000031;
        public static final int PROPERTY_50 = 0x00000032;
        public static final int PROPERTY_51 = 0x00000033;
        public static final int PROPERTY_52 = 0x00000034;
        public static final int PROPERTY_53 = 0x00000035;
        public static final int PROPERTY_54 = 0x00000036;
        public static final int PROPERTY_55 = 0x00000037;
        public static final int PROPERTY_56 = 0x00000038;
        public static final int PROPERTY_57 = 0x00000039;
        public static final int PROPERTY_58 = 0x0000003A;
        public static final int PROPERTY_59 = 0x0000003B;
        public static final int PROPERTY_60 = 0x0000003C;
        public static final int PROPERTY_61 = 0x0000003D;
        public static final int PROPERTY_62 = 0x0000003E;
        public static final int PROPERTY_63 = 0x0000003F;
        public static final int PROPERTY_64 = 0x00000040;
        public static final int PROPERTY_65 = 0x00000041;
        public static final int PROPERTY_66 = 0x00000042;
        public static final int PROPERTY_67 = 0x00000043;
        public static final int PROPERTY_68 = 0x00000044;
        public static final int PROPERTY_69 = 0x00000045;
        public static final int PROPERTY_70 = 0x00000046;
        public static final int PROPERTY_71 = 0x00000047;
        public static final int PROPERTY_72 = 0x00000048;
        public static final int PROPERTY_73 = 0x00000049;
        public static final int PROPERTY_74 = 0x0000004A;
        public static final int PROPERTY_75 = 0x0000004B;
        public static final int PROPERTY_76 = 0x0000004C;
        public static final int PROPERTY_77 = 0x0000004D;
        public static final int PROPERTY_78 = 0x0000004E;
        public static final int PROPERTY_79 = 0x0000004F;
        public static final int PROPERTY_80 = 0x00000050;
        public static final int PROPERTY_81 = 0x00000051;
        public static final int PROPERTY_82 = 0x00000052;
        public static final int PROPERTY_83 = 0x00000053;
        public static final int PROPERTY_84 = 0x00000054;
        public static final int PROPERTY_85 = 0x00000055;
        public static final int PROPERTY_86 = 0x00000056;
        public static final int PROPERTY_87 = 0x00000057;
        public static final int PROPERTY_88 = 0x00000058;
        public static final int PROPERTY_89 = 0x00000059;
        public static final int PROPERTY_90 = 0x0000005A;
        public static final int PROPERTY_91 = 0x0000005B;
        public static final int PROPERTY_92 = 0x0000005C;
        public static final int PROPERTY_93 = 0x0000005D;
        public static final int PROPERTY_94 = 0x0000005E;
        public static final int PROPERTY_95 = 0x0000005F;
        public static final int PROPERTY_96 = 0x00000060;
        public static final int PROPERTY_97 = 0x00000061;
        public static final int PROPERTY_98 = 0x00000062;
        public static final int PROPERTY_99 = 0x00000063;
        public static final int PROPERTY_100 = 0x00000064;
        public static final int PROPERTY_101 = 0x00000065;
        public static final int PROPERTY_102 = 0x00000066;
        public static final int PROPERTY_103 = 0x00000067;
        public static final int PROPERTY_104 = 0x00000068;
        public static final int PROPERTY_105 = 0x00000069;
        public static final int PROPERTY_106 = 0x0000006A;
        public static final int PROPERTY_107 = 0x0000006B;
        public static final int PROPERTY_108 = 0x0000006C;
        public static final int PROPERTY_109 = 0x0000006D;
        public static final int PROPERTY_110 = 0x0000006E;
        public static final int PROPERTY_111 = 0x0000006F;
        public static final int PROPERTY_112 = 0x00000070;
        public static final int PROPERTY_113 = 0x00000071;
        public static final int PROPERTY_114 = 0x00000072;
        public static final int PROPERTY_115 = 0x00000073;
        public static final int PROPERTY_116 = 0x00000074;
        public static final int PROPERTY_117 = 0x00000075;
        public static final int PROPERTY_118 = 0x00000076;
        public static final int PROPERTY_119 = 0x00000077;
        public static final int PROPERTY_120 = 0x00000078;
        public static final int PROPERTY_121 = 0x00000079;
        public static final int PROPERTY_122 = 0x0000007A;
        public static final int PROPERTY_123 = 0x0000007B;
        public static final int PROPERTY_124 = 0x0000007C;
        public static final int PROPERTY_125 = 0x0000007D;
        public static final int PROPERTY_126 = 0x0000007E;
        public static final int PROPERTY_127 = 0x0000007F;
        /**
         * Ids from PROPERTY_128 = 0x80 = 128 upward exceed 127, so they do not fit a signed byte.
         * Storing them in a byte would wrap PROPERTY_128 to -128.
         */
        public static final int PROPERTY_128 = 0x00000080;
        public static final int PROPERTY_129 = 0x00000081;
        public static final int PROPERTY_130 = 0x00000082;
        public static final int PROPERTY_131 = 0x00000083;
        public static final int PROPERTY_132 = 0x00000084;
        public static final int PROPERTY_133 = 0x00000085;
        public static final int PROPERTY_134 = 0x00000086;
        public static final int PROPERTY_135 = 0x00000087;
        public static final int PROPERTY_136 = 0x00000088;
        public static final int PROPERTY_137 = 0x00000089;
        public static final int PROPERTY_138 = 0x0000008A;
        public static final int PROPERTY_139 = 0x0000008B;
        public static final int PROPERTY_140 = 0x0000008C;
        public static final int PROPERTY_141 = 0x0000008D;
        public static final int PROPERTY_142 = 0x0000008E;
        public static final int PROPERTY_143 = 0x0000008F;
        public static final int PROPERTY_144 = 0x00000090;
        public static final int PROPERTY_145 = 0x00000091;
        public static final int PROPERTY_146 = 0x00000092;
        public static final int PROPERTY_147 = 0x00000093;
        public static final int PROPERTY_148 = 0x00000094;
        public static final int PROPERTY_149 = 0x00000095;
        public static final int PROPERTY_150 = 0x00000096;
        public static final int PROPERTY_151 = 0x00000097;
        public static final int PROPERTY_152 = 0x00000098;
        public static final int PROPERTY_153 = 0x00000099;
        public static final int PROPERTY_154 = 0x0000009A;
        public static final int PROPERTY_155 = 0x0000009B;
        public static final int PROPERTY_156 = 0x0000009C;
        /**
         * No property constant takes 0x9D, so from PROPERTY_157 an id is its suffix plus one:
         * PROPERTY_157 = 0x9E = 158. Past this point the suffix is not the id, so always read the
         * constant.
         */
        public static final int PROPERTY_157 = 0x0000009E;
        public static final int PROPERTY_158 = 0x0000009F;
        public static final int PROPERTY_159 = 0x000000A0;
        public static final int PROPERTY_160 = 0x000000A1;
        public static final int PROPERTY_161 = 0x000000A2;
        public static final int PROPERTY_162 = 0x000000A3;
        public static final int PROPERTY_163 = 0x000000A4;
        public static final int PROPERTY_164 = 0x000000A5;
        public static final int PROPERTY_165 = 0x000000A6;
        public static final int PROPERTY_166 = 0x000000A7;
        public static final int PROPERTY_167 = 0x000000A8;
        public static final int PROPERTY_168 = 0x000000A9;
        public static final int PROPERTY_169 = 0x000000AA;
        public static final int PROPERTY_170 = 0x000000AB;
        public static final int PROPERTY_171 = 0x000000AC;
        public static final int PROPERTY_172 = 0x000000AD;
        public static final int PROPERTY_173 = 0x000000AE;
        public static final int PROPERTY_174 = 0x000000AF;
        public static final int PROPERTY_175 = 0x000000B0;
        public static final int PROPERTY_176 = 0x000000B1;
        public static final int PROPERTY_177 = 0x000000B2;
        public static final int PROPERTY_178 = 0x000000B3;
        public static final int PROPERTY_179 = 0x000000B4;
        public static final int PROPERTY_180 = 0x000000B5;
        public static final int PROPERTY_181 = 0x000000B6;
        public static final int PROPERTY_182 = 0x000000B7;
        public static final int PROPERTY_183 = 0x000000B8;
        public static final int PROPERTY_184 = 0x000000B9;
        public static final int PROPERTY_185 = 0x000000BA;
        public static final int PROPERTY_186 = 0x000000BB;
        public static final int PROPERTY_187 = 0x000000BC;
        public static final int PROPERTY_188 = 0x000000BD;
        public static final int PROPERTY_189 = 0x000000BE;
        public static final int PROPERTY_190 = 0x000000BF;
        public static final int PROPERTY_191 = 0x000000C0;
        public static final int PROPERTY_192 = 0x000000C1;
        public static final int PROPERTY_193 = 0x000000C2;
        public static final int PROPERTY_194 = 0x000000C3;
        public static final int PROPERTY_195 = 0x000000C4;
        public static final int PROPERTY_196 = 0x000000C5;
        public static final int PROPERTY_197 = 0x000000C6;
        public static final int PROPERTY_198 = 0x000000C7;
        public static final int PROPERTY_199 = 0x000000C8;
        public static final int PROPERTY_200 = 0x000000C9;
        public static final int PROPERTY_201 = 0x000000CA;
        public static final int PROPERTY_202 = 0x000000CB;
        public static final int PROPERTY_203 = 0x000000CC;
        public static final int PROPERTY_204 = 0x000000CD;
        public static final int PROPERTY_205 = 0x000000CE;
        public static final int PROPERTY_206 = 0x000000CF;
        public static final int PROPERTY_207 = 0x000000D0;
        public static final int PROPERTY_208 = 0x000000D1;
        public static final int PROPERTY_209 = 0x000000D2;
        public static final int PROPERTY_210 = 0x000000D3;
        public static final int PROPERTY_211 = 0x000000D4;
        public static final int PROPERTY_212 = 0x000000D5;
        public static final int PROPERTY_213 = 0x000000D6;
        public static final int PROPERTY_214 = 0x000000D7;
        public static final int PROPERTY_215 = 0x000000D8;
        public static final int PROPERTY_216 = 0x000000D9;
        public static final int PROPERTY_217 = 0x000000DA;
        public static final int PROPERTY_218 = 0x000000DB;
        /**
         * The suffix-plus-one relation still holds at PROPERTY_220 = 0xDD = 221, and it continues
         * through PROPERTY_281.
         */
        public static final int PROPERTY_220 = 0x000000DD;
        public static final int PROPERTY_221 = 0x000000DE;
        public static final int PROPERTY_222 = 0x000000DF;
        public static final int PROPERTY_223 = 0x000000E0;
        public static final int PROPERTY_224 = 0x000000E1;
        public static final int PROPERTY_225 = 0x000000E2;
        public static final int PROPERTY_226 = 0x000000E3;
        public static final int PROPERTY_227 = 0x000000E4;
        public static final int PROPERTY_228 = 0x000000E5;
        public static final int PROPERTY_229 = 0x000000E6;
        public static final int PROPERTY_230 = 0x000000E7;
        public static final int PROPERTY_231 = 0x000000E8;
        public static final int PROPERTY_232 = 0x000000E9;
        public static final int PROPERTY_233 = 0x000000EA;
        public static final int PROPERTY_234 = 0x000000EB;
        public static final int PROPERTY_235 = 0x000000EC;
        public static final int PROPERTY_236 = 0x000000ED;
        public static final int PROPERTY_237 = 0x000000EE;
        public static final int PROPERTY_238 = 0x000000EF;
        public static final int PROPERTY_239 = 0x000000F0;
        public static final int PROPERTY_240 = 0x000000F1;
        public static final int PROPERTY_241 = 0x000000F2;
        public static final int PROPERTY_242 = 0x000000F3;
        public static final int PROPERTY_243 = 0x000000F4;
        public static final int PROPERTY_244 = 0x000000F5;
        public static final int PROPERTY_245 = 0x000000F6;
        public static final int PROPERTY_246 = 0x000000F7;
        public static final int PROPERTY_247 = 0x000000F8;
        public static final int PROPERTY_248 = 0x000000F9;
        public static final int PROPERTY_249 = 0x000000FA;
        public static final int PROPERTY_250 = 0x000000FB;
        public static final int PROPERTY_251 = 0x000000FC;
        public static final int PROPERTY_252 = 0x000000FD;
        public static final int PROPERTY_253 = 0x000000FE;
        public static final int PROPERTY_254 = 0x000000FF;
        /**
         * PROPERTY_255 = 0x100 = 256 is the first id that needs more than eight bits. From here
         * on, ids do not fit even an unsigned byte, and storage needs at least a short.
         */
        public static final int PROPERTY_255 = 0x00000100;
        public static final int PROPERTY_256 = 0x00000101;
        public static final int PROPERTY_257 = 0x00000102;
        public static final int PROPERTY_258 = 0x00000103;
        public static final int PROPERTY_259 = 0x00000104;
        public static final int PROPERTY_260 = 0x00000105;
        public static final int PROPERTY_261 = 0x00000106;
        public static final int PROPERTY_262 = 0x00000107;
        public static final int PROPERTY_263 = 0x00000108;
        public static final int PROPERTY_264 = 0x00000109;
        public static final int PROPERTY_265 = 0x0000010A;
        public static final int PROPERTY_266 = 0x0000010B;
        public static final int PROPERTY_267 = 0x0000010C;
        public static final int PROPERTY_268 = 0x0000010D;
        public static final int PROPERTY_269 = 0x0000010E;
        public static final int PROPERTY_270 = 0x0000010F;
        public static final int PROPERTY_271 = 0x00000110;
        public static final int PROPERTY_272 = 0x00000111;
        public static final int PROPERTY_273 = 0x00000112;
        public static final int PROPERTY_274 = 0x00000113;
        public static final int PROPERTY_275 = 0x00000114;
        public static final int PROPERTY_276 = 0x00000115;
        public static final int PROPERTY_277 = 0x00000116;
        public static final int PROPERTY_278 = 0x00000117;
        public static final int PROPERTY_279 = 0x00000118;
        public static final int PROPERTY_280 = 0x00000119;
        /**
         * PROPERTY_281 = 0x11A = 282 is the largest id and equals PROPERTY_COUNT, so
         * PROPERTY_COUNT is an inclusive upper bound. Valid ids satisfy 1 <= id <= PROPERTY_COUNT;
         * a loop using id < PROPERTY_COUNT would skip PROPERTY_281.
         */
        public static final int PROPERTY_281 = 0x0000011A;
    }

    /**
     * Ordinals of enumeration values
     */
    public static class EnumOrdinals {
        /**
         * Ordinals start at 0, and up to ORDINAL_40 = 0x27 = 39 an ordinal is its suffix minus
         * one. This numbering has different gaps from the ENUM_VALUE constants, even though both
         * start at 0. For example, 0x2B is ENUM_VALUE_43 but ORDINAL_42, so one kind must never be
         * looked up through the other's suffix.
         */
        public static final int ORDINAL_1 = 0x00000000;
        public static final int ORDINAL_2 = 0x00000001;
        public static final int ORDINAL_3 = 0x00000002;
        public static final int ORDINAL_4 = 0x00000003;
        public static final int ORDINAL_5 = 0x00000004;
        public static final int ORDINAL_6 = 0x00000005;
        public static final int ORDINAL_7 = 0x00000006;
        public static final int ORDINAL_8 = 0x00000007;
        public static final int ORDINAL_9 = 0x00000008;
        public static final int ORDINAL_10 = 0x00000009;
        public static final int ORDINAL_11 = 0x0000000A;
        public static final int ORDINAL_12 = 0x0000000B;
        public static final int ORDINAL_13 = 0x0000000C;
        public static final int ORDINAL_14 = 0x0000000D;
        public static final int ORDINAL_15 = 0x0000000E;
        public static final int ORDINAL_16 = 0x0000000F;
        public static final int ORDINAL_17 = 0x00000010;
        public static final int ORDINAL_18 = 0x00000011;
        public static final int ORDINAL_19 = 0x00000012;
        public static final int ORDINAL_20 = 0x00000013;
        public static final int ORDINAL_21 = 0x00000014;
        public static final int ORDINAL_22 = 0x00000015;
        public static final int ORDINAL_23 = 0x00000016;
        public static final int ORDINAL_24 = 0x00000017;
        public static final int ORDINAL_25 = 0x00000018;
        public static final int ORDINAL_26 = 0x00000019;
        public static final int ORDINAL_27 = 0x0000001A;
        public static final int ORDINAL_28 = 0x0000001B;
        public static final int ORDINAL_29 = 0x0000001C;
        public static final int ORDINAL_30 = 0x0000001D;
        public static final int ORDINAL_31 = 0x0000001E;
        public static final int ORDINAL_32 = 0x0000001F;
        public static final int ORDINAL_33 = 0x00000020;
        public static final int ORDINAL_34 = 0x00000021;
        public static final int ORDINAL_35 = 0x00000022;
        public static final int ORDINAL_36 = 0x00000023;
        public static final int ORDINAL_37 = 0x00000024;
        public static final int ORDINAL_38 = 0x00000025;
        public static final int ORDINAL_39 = 0x00000026;
        public static final int ORDINAL_40 = 0x00000027;
        /**
         * 0x28 is skipped, so ORDINAL_41 = 0x29 = 41 equals its suffix. 0x2A is then skipped too,
         * and from ORDINAL_42 = 0x2B = 43 an ordinal is its suffix plus one.
         */
        public static final int ORDINAL_41 = 0x00000029;
        public static final int ORDINAL_42 = 0x0000002B;
        public static final int ORDINAL_43 = 0x0000002C;
        public static final int ORDINAL_44 = 0x0000002D;
        public static final int ORDINAL_45 = 0x0000002E;
        public static final int ORDINAL_46 = 0x0000002F;
        public static final int ORDINAL_47 = 0x00000030;
        public static final int ORDINAL_48 = 0x00000031;
        public static final int ORDINAL_49 = 0x00000032;
        public static final int ORDINAL_50 = 0x00000033;
        public static final int ORDINAL_51 = 0x00000034;
        public static final int ORDINAL_52 = 0x00000035;
        public static final int ORDINAL_53 = 0x00000036;
        public static final int ORDINAL_54 = 0x00000037;
        public static final int ORDINAL_55 = 0x00000038;
        public static final int ORDINAL_56 = 0x00000039;
        public static final int ORDINAL_57 = 0x0000003A;
        public static final int ORDINAL_58 = 0x0000003B;
        public static final int ORDINAL_59 = 0x0000003C;
        public static final int ORDINAL_60 = 0x0000003D;
        public static final int ORDINAL_61 = 0x0000003E;
        public static final int ORDINAL_62 = 0x0000003F;
        /**
         * ORDINAL_63 = 0x40 = 64 is the first ordinal above 63. A single long used as a bit set
         * indexed by ordinal therefore cannot hold ORDINAL_63 through ORDINAL_90; those need a
         * second word or a java.util.BitSet.
         */
        public static final int ORDINAL_63 = 0x00000040;
        public static final int ORDINAL_64 = 0x00000041;
        public static final int ORDINAL_65 = 0x00000042;
        public static final int ORDINAL_66 = 0x00000043;
        public static final int ORDINAL_67 = 0x00000044;
        public static final int ORDINAL_68 = 0x00000045;
        public static final int ORDINAL_69 = 0x00000046;
        public static final int ORDINAL_70 = 0x00000047;
        public static final int ORDINAL_71 = 0x00000048;
        public static final int ORDINAL_72 = 0x00000049;
        public static final int ORDINAL_73 = 0x0000004A;
        public static final int ORDINAL_74 = 0x0000004B;
        public static final int ORDINAL_75 = 0x0000004C;
        public static final int ORDINAL_76 = 0x0000004D;
        public static final int ORDINAL_77 = 0x0000004E;
        public static final int ORDINAL_78 = 0x0000004F;
        public static final int ORDINAL_79 = 0x00000050;
        public static final int ORDINAL_80 = 0x00000051;
        public static final int ORDINAL_81 = 0x00000052;
        public static final int ORDINAL_82 = 0x00000053;
        public static final int ORDINAL_83 = 0x00000054;
        public static final int ORDINAL_84 = 0x00000055;
        public static final int ORDINAL_85 = 0x00000056;
        public static final int ORDINAL_86 = 0x00000057;
        public static final int ORDINAL_87 = 0x00000058;
        public static final int ORDINAL_88 = 0x00000059;
        public static final int ORDINAL_89 = 0x0000005A;
        /**
         * ORDINAL_90 = 0x5B = 91 is the largest ordinal, so an array indexed by ordinal needs 92
         * slots. Two of them, 0x28 and 0x2A, belong to no constant.
         */
        public static final int ORDINAL_90 = 0x0000005B;
    }

    /**
     * Property value names
     */
    public static class PropertyValueNames {
        /**
         * Value names are lowercase identifier texts. CssPrimitiveValues wraps every one except
         * VALUE_NAME_33 to VALUE_NAME_38, in an order unrelated to these suffixes. VALUE_NAME_1 to
         * VALUE_NAME_4 end up in CSS_VALUE_64 to CSS_VALUE_67.
         */
        public static final String VALUE_NAME_1 = "tb-lr";
        public static final String VALUE_NAME_2 = "tb-rl";
        public static final String VALUE_NAME_3 = "rl-tb";
        public static final String VALUE_NAME_4 = "lr-tb";
        public static final String VALUE_NAME_5 = "inlineabsolute";
        public static final String VALUE_NAME_6 = "last-ending-within-page";
        public static final String VALUE_NAME_7 = "last-starting-within-page";
        public static final String VALUE_NAME_8 = "first-starting-within-page";
        /**
         * VALUE_NAME_9 "page-sequence" has the same text as ElementNames.ELEMENT_7. VALUE_NAME_9
         * and VALUE_NAME_10 are wrapped by CSS_VALUE_58 and CSS_VALUE_59.
         */
        public static final String VALUE_NAME_9 = "page-sequence";
        public static final String VALUE_NAME_10 = "document";
        /**
         * VALUE_NAME_11 "first-starting" is a prefix of VALUE_NAME_8, VALUE_NAME_13
         * "last-starting" is a prefix of VALUE_NAME_7, and VALUE_NAME_14 "last-ending" is a prefix
         * of VALUE_NAME_6. A startsWith-based parser must try the "-within-page" forms first.
         */
        public static final String VALUE_NAME_11 = "first-starting";
        public static final String VALUE_NAME_12 = "first-including-carryover";
        public static final String VALUE_NAME_13 = "last-starting";
        public static final String VALUE_NAME_14 = "last-ending";
        public static final String VALUE_NAME_15 = "table-fragment";
        /**
         * VALUE_NAME_16 "blank" is the tail of VALUE_NAME_17 "not-blank", so endsWith("blank") or
         * contains("blank") matches both.
         */
        public static final String VALUE_NAME_16 = "blank";
        public static final String VALUE_NAME_17 = "not-blank";
        public static final String VALUE_NAME_18 = "end-on-even";
        public static final String VALUE_NAME_19 = "end-on-odd";
        public static final String VALUE_NAME_20 = "no-force";
        public static final String VALUE_NAME_21 = "auto-odd";
        public static final String VALUE_NAME_22 = "auto-even";
        public static final String VALUE_NAME_23 = "paginate";
        public static final String VALUE_NAME_24 = "bounded-in-one-dimension";
        public static final String VALUE_NAME_25 = "unbounded";
        /**
         * "odd" and "even" also occur inside VALUE_NAME_18, 19, 21, 22, 51 and 52, for example in
         * "end-on-odd" and "odd-page". Only whole-string equality tells VALUE_NAME_26 and
         * VALUE_NAME_27 apart from those.
         */
        public static final String VALUE_NAME_26 = "odd";
        public static final String VALUE_NAME_27 = "even";
        public static final String VALUE_NAME_28 = "rest";
        public static final String VALUE_NAME_29 = "any";
        public static final String VALUE_NAME_30 = "only";
        public static final String VALUE_NAME_31 = "indefinite";
        public static final String VALUE_NAME_32 = "collapse-with-precedence";
        /**
         * VALUE_NAME_33 to VALUE_NAME_38 are the only value names with no prebuilt
         * CSSPrimitiveValue in CssPrimitiveValues. Code comparing a parsed value against prebuilt
         * constants finds no match for these six.
         */
        public static final String VALUE_NAME_33 = "editbox";
        public static final String VALUE_NAME_34 = "checkbox";
        public static final String VALUE_NAME_35 = "radiobutton";
        public static final String VALUE_NAME_36 = "combobox";
        public static final String VALUE_NAME_37 = "listbox";
        public static final String VALUE_NAME_38 = "button";
        public static final String VALUE_NAME_39 = "replace";
        public static final String VALUE_NAME_40 = "suppress";
        /**
         * VALUE_NAME_41 to VALUE_NAME_43 all start with the text of VALUE_NAME_44 "ignore". A
         * parser that tries VALUE_NAME_44 with startsWith before these three would stop too early
         * on "ignore-if-...".
         */
        public static final String VALUE_NAME_41 = "ignore-if-before-linefeed";
        public static final String VALUE_NAME_42 = "ignore-if-after-linefeed";
        public static final String VALUE_NAME_43 = "ignore-if-surrounding-linefeed";
        public static final String VALUE_NAME_44 = "ignore";
        public static final String VALUE_NAME_45 = "treat-as-space";
        public static final String VALUE_NAME_46 = "treat-as-zero-width-space";
        public static final String VALUE_NAME_47 = "discard";
        public static final String VALUE_NAME_48 = "retain";
        public static final String VALUE_NAME_49 = "true";
        public static final String VALUE_NAME_50 = "false";
        public static final String VALUE_NAME_51 = "even-page";
        public static final String VALUE_NAME_52 = "odd-page";
        public static final String VALUE_NAME_53 = "force";
        /**
         * VALUE_NAME_54 "page" occurs inside VALUE_NAME_6, 7, 8, 9, 51 and 52, and VALUE_NAME_53
         * "force" is the tail of VALUE_NAME_20 "no-force". Substring tests on these short names
         * give false hits.
         */
        public static final String VALUE_NAME_54 = "page";
        public static final String VALUE_NAME_55 = "reference-area";
        public static final String VALUE_NAME_56 = "rule";
        public static final String VALUE_NAME_57 = "dots";
        public static final String VALUE_NAME_58 = "no-limit";
        /**
         * VALUE_NAME_59 to VALUE_NAME_61 all end in "-to-fit", and VALUE_NAME_62 "uniform" is the
         * tail of VALUE_NAME_63 "non-uniform". As elsewhere in this list, only exact comparison
         * keeps them apart.
         */
        public static final String VALUE_NAME_59 = "scale-to-fit";
        public static final String VALUE_NAME_60 = "scale-down-to-fit";
        public static final String VALUE_NAME_61 = "scale-up-to-fit";
        public static final String VALUE_NAME_62 = "uniform";
        public static final String VALUE_NAME_63 = "non-uniform";
        public static final String VALUE_NAME_64 = "integer-pixels";
        public static final String VALUE_NAME_65 = "resample-any-method";
        public static final String VALUE_NAME_66 = "perceptual";
        /**
         * VALUE_NAME_67 and VALUE_NAME_69 both end in "-colorimetric". Together with VALUE_NAME_66
         * and VALUE_NAME_68 they are wrapped by CSS_VALUE_20 to CSS_VALUE_23 in the same order.
         */
        public static final String VALUE_NAME_67 = "relative-colorimetric";
        public static final String VALUE_NAME_68 = "saturation";
        public static final String VALUE_NAME_69 = "absolute-colorimetric";
        /**
         * VALUE_NAME_70 and VALUE_NAME_71 share the prefix "use-" and are wrapped by CSS_VALUE_24
         * and CSS_VALUE_25.
         */
        public static final String VALUE_NAME_70 = "use-content";
        public static final String VALUE_NAME_71 = "use-font-metrics";
        public static final String VALUE_NAME_72 = "character-by-character";
        /**
         * VALUE_NAME_73 "backslant" is the last value name. It is wrapped by CSS_VALUE_27, which
         * ends the ascending run that begins at CSS_VALUE_1 with VALUE_NAME_47.
         */
        public static final String VALUE_NAME_73 = "backslant";
    }
}
