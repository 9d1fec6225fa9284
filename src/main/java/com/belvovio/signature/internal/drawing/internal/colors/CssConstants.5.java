/*
 * Supplies a fixed table of shared constants: two length values and a long run of colors, each
 * color built once through RgbColor.create from red, green and blue components passed as floats,
 * and every component shown lies between 0 and 255. All fields are public static final members of
 * the nested Keywords class. They are created in declaration order when Keywords is first
 * initialized, and other code then reads them by reference. No methods or mutable state are
 * involved, and no call order matters beyond that class initialization.
 */
package com.belvovio.signature.internal.drawing.internal.colors;

import com.belvovio.signature.internal.common.base.impl.internal.values.LengthValue;
import com.belvovio.signature.internal.common.base.impl.internal.values.RgbColor;

/**
 * Declares no fields or methods of its own; it only scopes Keywords, and being final it cannot be
 * subclassed. Because Keywords is a static nested class, initializing CssConstants does not by
 * itself create any of the constants below.
 */
public final class CssConstants {
    // Predefined length values and named colors, each color given by its red, green and blue components.
    public static final class Keywords {

        /**
         * Both length constants pass the same second argument, 1, to LengthValue.create, so they
         * differ only in the magnitude given first; the cast turns the int literal 1 into a short
         * before the call.
         */
        public static final LengthValue zeroLength = LengthValue.create(0.0f, (short)1);
        /**
         * Same second argument as zeroLength with a magnitude of 2.0; the float literal keeps the
         * first argument a float without a cast.
         */
        public static final LengthValue twoLength = LengthValue.create(2.0f, (short)1);
        /**
         * Each color field is named Color followed by its components as two hex digits each, in
         * red, green, blue order: 8A is 138, 2B is 43 and E2 is 226, matching the arguments. Keep
         * the name and the arguments in step when editing, since nothing checks one against the
         * other.
         */
        public static final RgbColor Color8A2BE2 = RgbColor.create(138.0f, 43.0f, 226.0f);
        public static final RgbColor ColorA52A2A = RgbColor.create(165.0f, 42.0f, 42.0f);
        public static final RgbColor ColorDEB887 = RgbColor.create(222.0f, 184.0f, 135.0f);
        public static final RgbColor Color5F9EA0 = RgbColor.create(95.0f, 158.0f, 160.0f);
        /**
         * Components may be zero, as blue is here; 7F is 127 and FF is 255, the highest value any
         * field in this class uses.
         */
        public static final RgbColor Color7FFF00 = RgbColor.create(127.0f, 255.0f, 0.0f);
        public static final RgbColor ColorD2691E = RgbColor.create(210.0f, 105.0f, 30.0f);
        public static final RgbColor ColorFF7F50 = RgbColor.create(255.0f, 127.0f, 80.0f);
        public static final RgbColor Color6495ED = RgbColor.create(100.0f, 149.0f, 237.0f);
        public static final RgbColor ColorFFF8DC = RgbColor.create(255.0f, 248.0f, 220.0f);
        public static final RgbColor ColorDC143C = RgbColor.create(220.0f, 20.0f, 60.0f);
        public static final RgbColor Color00FFFF = RgbColor.create(0.0f, 255.0f, 255.0f);
        public static final RgbColor Color00008B = RgbColor.create(0.0f, 0.0f, 139.0f);
        public static final RgbColor Color008B8B = RgbColor.create(0.0f, 139.0f, 139.0f);
        public static final RgbColor ColorB8860B = RgbColor.create(184.0f, 134.0f, 11.0f);
        public static final RgbColor ColorA9A9A9 = RgbColor.create(169.0f, 169.0f, 169.0f);
        public static final RgbColor Color006400 = RgbColor.create(0.0f, 100.0f, 0.0f);
        /**
         * Holds the same three components as ColorA9A9A9 but comes from its own create call, and
         * the Alt suffix keeps the Java names distinct because two fields cannot share one name.
         * Whether the two end up as the same object or only as equal values depends on
         * RgbColor.create and is not settled here.
         */
        public static final RgbColor ColorA9A9A9Alt = RgbColor.create(169.0f, 169.0f, 169.0f);
        public static final RgbColor ColorBDB76B = RgbColor.create(189.0f, 183.0f, 107.0f);
        public static final RgbColor Color8B008B = RgbColor.create(139.0f, 0.0f, 139.0f);
        public static final RgbColor Color556B2F = RgbColor.create(85.0f, 107.0f, 47.0f);
        public static final RgbColor ColorFF8C00 = RgbColor.create(255.0f, 140.0f, 0.0f);
        public static final RgbColor Color9932CC = RgbColor.create(153.0f, 50.0f, 204.0f);
        public static final RgbColor Color8B0000 = RgbColor.create(139.0f, 0.0f, 0.0f);
        public static final RgbColor ColorE9967A = RgbColor.create(233.0f, 150.0f, 122.0f);
        public static final RgbColor Color8FBC8F = RgbColor.create(143.0f, 188.0f, 143.0f);
        public static final RgbColor Color483D8B = RgbColor.create(72.0f, 61.0f, 139.0f);
        public static final RgbColor Color2F4F4F = RgbColor.create(47.0f, 79.0f, 79.0f);
        /**
         * Another Alt pair: same components as Color2F4F4F, with 0x2F being 47 and 0x4F being 79.
         */
        public static final RgbColor Color2F4F4FAlt = RgbColor.create(47.0f, 79.0f, 79.0f);
        public static final RgbColor Color00CED1 = RgbColor.create(0.0f, 206.0f, 209.0f);
        public static final RgbColor Color9400D3 = RgbColor.create(148.0f, 0.0f, 211.0f);
        public static final RgbColor ColorFF1493 = RgbColor.create(255.0f, 20.0f, 147.0f);
        public static final RgbColor Color00BFFF = RgbColor.create(0.0f, 191.0f, 255.0f);
        public static final RgbColor Color696969 = RgbColor.create(105.0f, 105.0f, 105.0f);
        /**
         * Repeats the components of Color696969, 105 each, since 0x69 is 105.
         */
        public static final RgbColor Color696969Alt = RgbColor.create(105.0f, 105.0f, 105.0f);
        public static final RgbColor Color1E90FF = RgbColor.create(30.0f, 144.0f, 255.0f);
        public static final RgbColor ColorB22222 = RgbColor.create(178.0f, 34.0f, 34.0f);
        public static final RgbColor ColorFFFAF0 = RgbColor.create(255.0f, 250.0f, 240.0f);
        public static final RgbColor Color228B22 = RgbColor.create(34.0f, 139.0f, 34.0f);
        public static final RgbColor ColorFF00FF = RgbColor.create(255.0f, 0.0f, 255.0f);
        public static final RgbColor ColorDCDCDC = RgbColor.create(220.0f, 220.0f, 220.0f);
        public static final RgbColor ColorF8F8FF = RgbColor.create(248.0f, 248.0f, 255.0f);
        public static final RgbColor ColorFFD700 = RgbColor.create(255.0f, 215.0f, 0.0f);
        public static final RgbColor ColorDAA520 = RgbColor.create(218.0f, 165.0f, 32.0f);
        /**
         * Gray with all three components at 128, from 0x80; Color808080Alt below repeats it.
         */
        public static final RgbColor Color808080 = RgbColor.create(128.0f, 128.0f, 128.0f);
        public static final RgbColor Color008000 = RgbColor.create(0.0f, 128.0f, 0.0f);
        public static final RgbColor ColorADFF2F = RgbColor.create(173.0f, 255.0f, 47.0f);
        /**
         * Same components as Color808080, from a separate create call.
         */
        public static final RgbColor Color808080Alt = RgbColor.create(128.0f, 128.0f, 128.0f);
        public static final RgbColor ColorF0FFF0 = RgbColor.create(240.0f, 255.0f, 240.0f);
        public static final RgbColor ColorFF69B4 = RgbColor.create(255.0f, 105.0f, 180.0f);
        public static final RgbColor ColorCD5C5C = RgbColor.create(205.0f, 92.0f, 92.0f);
        public static final RgbColor Color4B0082 = RgbColor.create(75.0f, 0.0f, 130.0f);
        public static final RgbColor ColorFFFFF0 = RgbColor.create(255.0f, 255.0f, 240.0f);
        public static final RgbColor ColorF0E68C = RgbColor.create(240.0f, 230.0f, 140.0f);
        public static final RgbColor ColorE6E6FA = RgbColor.create(230.0f, 230.0f, 250.0f);
        public static final RgbColor ColorFFF0F5 = RgbColor.create(255.0f, 240.0f, 245.0f);
        public static final RgbColor Color7CFC00 = RgbColor.create(124.0f, 252.0f, 0.0f);
        public static final RgbColor ColorFFFACD = RgbColor.create(255.0f, 250.0f, 205.0f);
        public static final RgbColor ColorADD8E6 = RgbColor.create(173.0f, 216.0f, 230.0f);
        public static final RgbColor ColorF08080 = RgbColor.create(240.0f, 128.0f, 128.0f);
        public static final RgbColor ColorE0FFFF = RgbColor.create(224.0f, 255.0f, 255.0f);
        public static final RgbColor ColorFAFAD2 = RgbColor.create(250.0f, 250.0f, 210.0f);
        public static final RgbColor ColorD3D3D3 = RgbColor.create(211.0f, 211.0f, 211.0f);
        public static final RgbColor Color90EE90 = RgbColor.create(144.0f, 238.0f, 144.0f);
        /**
         * Same components as ColorD3D3D3, 211 each, since 0xD3 is 211.
         */
        public static final RgbColor ColorD3D3D3Alt = RgbColor.create(211.0f, 211.0f, 211.0f);
        public static final RgbColor ColorFFB6C1 = RgbColor.create(255.0f, 182.0f, 193.0f);
        public static final RgbColor ColorFFA07A = RgbColor.create(255.0f, 160.0f, 122.0f);
        public static final RgbColor Color20B2AA = RgbColor.create(32.0f, 178.0f, 170.0f);
        public static final RgbColor Color87CEFA = RgbColor.create(135.0f, 206.0f, 250.0f);
        public static final RgbColor Color778899 = RgbColor.create(119.0f, 136.0f, 153.0f);
        /**
         * Same components as Color778899: 119, 136 and 153.
         */
        public static final RgbColor Color778899Alt = RgbColor.create(119.0f, 136.0f, 153.0f);
        public static final RgbColor ColorB0C4DE = RgbColor.create(176.0f, 196.0f, 222.0f);
        public static final RgbColor ColorFFFFE0 = RgbColor.create(255.0f, 255.0f, 224.0f);
        public static final RgbColor Color00FF00 = RgbColor.create(0.0f, 255.0f, 0.0f);
        public static final RgbColor Color32CD32 = RgbColor.create(50.0f, 205.0f, 50.0f);
        public static final RgbColor ColorFAF0E6 = RgbColor.create(250.0f, 240.0f, 230.0f);
        /**
         * Repeats ColorFF00FF: red and blue at 255, green at 0.
         */
        public static final RgbColor ColorFF00FFAlt = RgbColor.create(255.0f, 0.0f, 255.0f);
        public static final RgbColor Color800000 = RgbColor.create(128.0f, 0.0f, 0.0f);
        public static final RgbColor Color66CDAA = RgbColor.create(102.0f, 205.0f, 170.0f);
        public static final RgbColor Color0000CD = RgbColor.create(0.0f, 0.0f, 205.0f);
        public static final RgbColor ColorBA55D3 = RgbColor.create(186.0f, 85.0f, 211.0f);
        public static final RgbColor Color9370DB = RgbColor.create(147.0f, 112.0f, 219.0f);
        public static final RgbColor Color3CB371 = RgbColor.create(60.0f, 179.0f, 113.0f);
        public static final RgbColor Color7B68EE = RgbColor.create(123.0f, 104.0f, 238.0f);
        public static final RgbColor Color00FA9A = RgbColor.create(0.0f, 250.0f, 154.0f);
        public static final RgbColor Color48D1CC = RgbColor.create(72.0f, 209.0f, 204.0f);
        public static final RgbColor ColorC71585 = RgbColor.create(199.0f, 21.0f, 133.0f);
        /**
         * 0x19 is 25 for both red and green, and 0x70 is 112 for blue.
         */
        public static final RgbColor Color191970 = RgbColor.create(25.0f, 25.0f, 112.0f);
        public static final RgbColor ColorF5FFFA = RgbColor.create(245.0f, 255.0f, 250.0f);
        public static final RgbColor ColorFFE4E1 = RgbColor.create(255.0f, 228.0f, 225.0f);
        public static final RgbColor ColorFFE4B5 = RgbColor.create(255.0f, 228.0f, 181.0f);
        public static final RgbColor ColorFFDEAD = RgbColor.create(255.0f, 222.0f, 173.0f);
        /**
         * 0x80 gives 128 for blue with red and green at 0; compare Color800000 above, where 128
         * sits in the red position instead.
         */
        public static final RgbColor Color000080 = RgbColor.create(0.0f, 0.0f, 128.0f);
        public static final RgbColor ColorFDF5E6 = RgbColor.create(253.0f, 245.0f, 230.0f);
        public static final RgbColor Color808000 = RgbColor.create(128.0f, 128.0f, 0.0f);
        public static final RgbColor Color6B8E23 = RgbColor.create(107.0f, 142.0f, 35.0f);
        public static final RgbColor ColorFFA500 = RgbColor.create(255.0f, 165.0f, 0.0f);
        public static final RgbColor ColorFF4500 = RgbColor.create(255.0f, 69.0f, 0.0f);
        public static final RgbColor ColorDA70D6 = RgbColor.create(218.0f, 112.0f, 214.0f);
        public static final RgbColor ColorEEE8AA = RgbColor.create(238.0f, 232.0f, 170.0f);
        public static final RgbColor Color98FB98 = RgbColor.create(152.0f, 251.0f, 152.0f);
        public static final RgbColor ColorAFEEEE = RgbColor.create(175.0f, 238.0f, 238.0f);
        public static final RgbColor ColorDB7093 = RgbColor.create(219.0f, 112.0f, 147.0f);
        public static final RgbColor ColorFFEFD5 = RgbColor.create(255.0f, 239.0f, 213.0f);
        public static final RgbColor ColorFFDAB9 = RgbColor.create(255.0f, 218.0f, 185.0f);
        public static final RgbColor ColorCD853F = RgbColor.create(205.0f, 133.0f, 63.0f);
        public static final RgbColor ColorFFC0CB = RgbColor.create(255.0f, 192.0f, 203.0f);
        public static final RgbColor ColorDDA0DD = RgbColor.create(221.0f, 160.0f, 221.0f);
        public static final RgbColor ColorB0E0E6 = RgbColor.create(176.0f, 224.0f, 230.0f);
        public static final RgbColor Color800080 = RgbColor.create(128.0f, 0.0f, 128.0f);
        /**
         * Only red is nonzero, at 255.
         */
        public static final RgbColor ColorFF0000 = RgbColor.create(255.0f, 0.0f, 0.0f);
        public static final RgbColor ColorBC8F8F = RgbColor.create(188.0f, 143.0f, 143.0f);
        /**
         * Last field initialized; 0x41 is 65, 0x69 is 105 and 0xE1 is 225. Constants appended
         * after it are initialized after it, so an initializer should only read Keywords fields
         * declared above itself, because one declared further down is still null at that point.
         */
        public static final RgbColor Color4169E1 = RgbColor.create(65.0f, 105.0f, 225.0f);
    }
}
