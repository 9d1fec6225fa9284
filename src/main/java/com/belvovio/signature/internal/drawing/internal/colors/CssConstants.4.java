/*
 * Holds shared, ready-made CSS values so that drawing code can reach common lengths and colors
 * through static fields instead of building them again at each use. All of the values live in the
 * nested Keywords class as public static final fields, and Java creates them in declaration order
 * the first time any Keywords field is read. Lengths come from LengthValue.create, most colors
 * from NamedColor.create with the CSS keyword text, and a last group from RgbColor.create with
 * three numeric values. The field references never change after class initialization, so every
 * reader gets the same shared objects.
 */
package com.belvovio.signature.internal.drawing.internal.colors;

import com.belvovio.signature.internal.common.base.impl.internal.values.LengthValue;
import com.belvovio.signature.internal.drawing.html.css.internal.model.NamedColor;
import com.belvovio.signature.internal.common.base.impl.internal.values.RgbColor;

/**
 * The outer class declares nothing besides Keywords, so it serves only as a grouping name. Loading
 * or naming CssConstants does not run the Keywords initializers, because Java initializes a static
 * nested class only on first access to one of its own static members.
 */
public final class CssConstants {

    /**
     * Defines static length and color values.
     */
    public static final class Keywords
    {
        /**
         * Both lengths pass the same second argument, (short) 1, so they differ only in the first,
         * numeric value: 0 here and 2 on the next line. Because the field is a final static
         * reference, every user of zeroLength shares one object created once during class
         * initialization.
         */
        public static final LengthValue zeroLength = LengthValue.create(0f, (short) 1);
        public static final LengthValue twoLength = LengthValue.create(2f, (short) 1);

        /**
         * From here to YELLOW_GREEN, each constant stores the CSS color keyword as lowercase text
         * with no separators, while the Java name splits it at word boundaries with underscores.
         * For example, LIGHT_GOLDENROD_YELLOW holds "lightgoldenrodyellow". No channel values are
         * given for these, unlike the RgbColor group at the end.
         */
        public static final  NamedColor GREEN = NamedColor.create("green");
        public static final  NamedColor GREEN_YELLOW = NamedColor.create("greenyellow");
        /**
         * CSS accepts both gray and grey spellings for this family of colors, and both are kept as
         * separate constants, each with its own create call: GREY, LIGHT_GRAY and LIGHT_GREY,
         * LIGHT_SLATE_GRAY and LIGHT_SLATE_GREY, SLATE_GRAY and SLATE_GREY. Code that matches on
         * the stored text therefore sees two different strings for one color.
         */
        public static final  NamedColor GREY = NamedColor.create("grey");
        public static final  NamedColor HONEYDEW = NamedColor.create("honeydew");
        public static final  NamedColor HOT_PINK = NamedColor.create("hotpink");
        public static final  NamedColor INDIAN_RED = NamedColor.create("indianred");
        public static final  NamedColor INDIGO = NamedColor.create("indigo");
        public static final  NamedColor IVORY = NamedColor.create("ivory");
        public static final  NamedColor KHAKI = NamedColor.create("khaki");
        public static final  NamedColor LAVENDER = NamedColor.create("lavender");
        public static final  NamedColor LAVENDER_BLUSH = NamedColor.create("lavenderblush");
        public static final  NamedColor LAWN_GREEN = NamedColor.create("lawngreen");
        public static final  NamedColor LEMON_CHIFFON = NamedColor.create("lemonchiffon");
        public static final  NamedColor LIGHT_BLUE = NamedColor.create("lightblue");
        public static final  NamedColor LIGHT_CORAL = NamedColor.create("lightcoral");
        public static final  NamedColor LIGHT_CYAN = NamedColor.create("lightcyan");
        public static final  NamedColor LIGHT_GOLDENROD_YELLOW = NamedColor.create("lightgoldenrodyellow");
        public static final  NamedColor LIGHT_GRAY = NamedColor.create("lightgray");
        public static final  NamedColor LIGHT_GREEN = NamedColor.create("lightgreen");
        public static final  NamedColor LIGHT_GREY = NamedColor.create("lightgrey");
        public static final  NamedColor LIGHT_PINK = NamedColor.create("lightpink");
        public static final  NamedColor LIGHT_SALMON = NamedColor.create("lightsalmon");
        public static final  NamedColor LIGHT_SEA_GREEN = NamedColor.create("lightseagreen");
        public static final  NamedColor LIGHT_SKY_BLUE = NamedColor.create("lightskyblue");
        public static final  NamedColor LIGHT_SLATE_GRAY = NamedColor.create("lightslategray");
        public static final  NamedColor LIGHT_SLATE_GREY = NamedColor.create("lightslategrey");
        public static final  NamedColor LIGHT_STEEL_BLUE = NamedColor.create("lightsteelblue");
        public static final  NamedColor LIGHT_YELLOW = NamedColor.create("lightyellow");
        public static final  NamedColor LIME = NamedColor.create("lime");
        public static final  NamedColor LIME_GREEN = NamedColor.create("limegreen");
        public static final  NamedColor LINEN = NamedColor.create("linen");
        public static final  NamedColor MAGENTA = NamedColor.create("magenta");
        public static final  NamedColor MAROON = NamedColor.create("maroon");
        public static final  NamedColor MEDIUM_AQUAMARINE = NamedColor.create("mediumaquamarine");
        public static final  NamedColor MEDIUM_BLUE = NamedColor.create("mediumblue");
        public static final  NamedColor MEDIUM_ORCHID = NamedColor.create("mediumorchid");
        public static final  NamedColor MEDIUM_PURPLE = NamedColor.create("mediumpurple");
        public static final  NamedColor MEDIUM_SEA_GREEN = NamedColor.create("mediumseagreen");
        public static final  NamedColor MEDIUM_SLATE_BLUE = NamedColor.create("mediumslateblue");
        public static final  NamedColor MEDIUM_SPRING_GREEN = NamedColor.create("mediumspringgreen");
        public static final  NamedColor MEDIUM_TURQUOISE = NamedColor.create("mediumturquoise");
        public static final  NamedColor MEDIUM_VIOLET_RED = NamedColor.create("mediumvioletred");
        public static final  NamedColor MIDNIGHT_BLUE = NamedColor.create("midnightblue");
        public static final  NamedColor MINT_CREAM = NamedColor.create("mintcream");
        public static final  NamedColor MISTY_ROSE = NamedColor.create("mistyrose");
        public static final  NamedColor MOCCASIN = NamedColor.create("moccasin");
        public static final  NamedColor NAVAJO_WHITE = NamedColor.create("navajowhite");
        public static final  NamedColor NAVY = NamedColor.create("navy");
        public static final  NamedColor OLD_LACE = NamedColor.create("oldlace");
        public static final  NamedColor OLIVE = NamedColor.create("olive");
        public static final  NamedColor OLIVE_DRAB = NamedColor.create("olivedrab");
        public static final  NamedColor ORANGE = NamedColor.create("orange");
        public static final  NamedColor ORANGE_RED = NamedColor.create("orangered");
        public static final  NamedColor ORCHID = NamedColor.create("orchid");
        public static final  NamedColor PALE_GOLDENROD = NamedColor.create("palegoldenrod");
        public static final  NamedColor PALE_GREEN = NamedColor.create("palegreen");
        public static final  NamedColor PALE_TURQUOISE = NamedColor.create("paleturquoise");
        public static final  NamedColor PALE_VIOLET_RED = NamedColor.create("palevioletred");
        public static final  NamedColor PAPAYA_WHIP = NamedColor.create("papayawhip");
        public static final  NamedColor PEACH_PUFF = NamedColor.create("peachpuff");
        public static final  NamedColor PERU = NamedColor.create("peru");
        public static final  NamedColor PINK = NamedColor.create("pink");
        public static final  NamedColor PLUM = NamedColor.create("plum");
        public static final  NamedColor POWDER_BLUE = NamedColor.create("powderblue");
        public static final  NamedColor PURPLE = NamedColor.create("purple");
        public static final  NamedColor RED = NamedColor.create("red");
        public static final  NamedColor ROSY_BROWN = NamedColor.create("rosybrown");
        public static final  NamedColor ROYAL_BLUE = NamedColor.create("royalblue");
        public static final  NamedColor SADDLE_BROWN = NamedColor.create("saddlebrown");
        public static final  NamedColor SALMON = NamedColor.create("salmon");
        public static final  NamedColor SANDY_BROWN = NamedColor.create("sandybrown");
        public static final  NamedColor SEA_GREEN = NamedColor.create("seagreen");
        public static final  NamedColor SEASHELL = NamedColor.create("seashell");
        public static final  NamedColor SIENNA = NamedColor.create("sienna");
        public static final  NamedColor SILVER = NamedColor.create("silver");
        public static final  NamedColor SKY_BLUE = NamedColor.create("skyblue");
        public static final  NamedColor SLATE_BLUE = NamedColor.create("slateblue");
        public static final  NamedColor SLATE_GRAY = NamedColor.create("slategray");
        public static final  NamedColor SLATE_GREY = NamedColor.create("slategrey");
        public static final  NamedColor SNOW = NamedColor.create("snow");
        public static final  NamedColor SPRING_GREEN = NamedColor.create("springgreen");
        public static final  NamedColor STEEL_BLUE = NamedColor.create("steelblue");
        public static final  NamedColor TAN = NamedColor.create("tan");
        public static final  NamedColor TEAL = NamedColor.create("teal");
        public static final  NamedColor THISTLE = NamedColor.create("thistle");
        public static final  NamedColor TOMATO = NamedColor.create("tomato");
        public static final  NamedColor TURQUOISE = NamedColor.create("turquoise");
        public static final  NamedColor VIOLET = NamedColor.create("violet");
        public static final  NamedColor WHEAT = NamedColor.create("wheat");
        /**
         * WHITE and YELLOW are stored as keyword NamedColor values, but BLACK and BLUE further
         * down are RgbColor triples. Code that compares or converts colors cannot assume that all
         * of the basic colors share one representation.
         */
        public static final  NamedColor WHITE = NamedColor.create("white");
        public static final  NamedColor WHITE_SMOKE = NamedColor.create("whitesmoke");
        public static final  NamedColor YELLOW = NamedColor.create("yellow");
        public static final  NamedColor YELLOW_GREEN = NamedColor.create("yellowgreen");

        /**
         * The keywords from here to WINDOW_TEXT are CSS system color names, which in CSS stand for
         * colors of the user's interface rather than fixed values. They are stored the same way as
         * the named colors above, as keyword text only, with nothing here that resolves them to
         * channels.
         */
        public static final  NamedColor ACTIVE_BORDER = NamedColor.create("activeborder");
        public static final  NamedColor ACTIVE_CAPTION = NamedColor.create("activecaption");
        public static final  NamedColor APP_WORKSPACE = NamedColor.create("appworkspace");
        public static final  NamedColor BACKGROUND = NamedColor.create("background");
        public static final  NamedColor BUTTON_FACE = NamedColor.create("buttonface");
        public static final  NamedColor BUTTON_HIGHLIGHT = NamedColor.create("buttonhighlight");
        public static final  NamedColor BUTTON_SHADOW = NamedColor.create("buttonshadow");
        public static final  NamedColor BUTTON_TEXT = NamedColor.create("buttontext");
        public static final  NamedColor CAPTION_TEXT = NamedColor.create("captiontext");
        public static final  NamedColor GRAY_TEXT = NamedColor.create("graytext");
        public static final  NamedColor HIGHLIGHT = NamedColor.create("highlight");
        public static final  NamedColor HIGHLIGHT_TEXT = NamedColor.create("highlighttext");
        public static final  NamedColor INACTIVE_BORDER = NamedColor.create("inactiveborder");
        public static final  NamedColor INACTIVE_CAPTION = NamedColor.create("inactivecaption");
        public static final  NamedColor INACTIVE_CAPTION_TEXT = NamedColor.create("inactivecaptiontext");
        public static final  NamedColor INFO_BACKGROUND = NamedColor.create("infobackground");
        public static final  NamedColor INFO_TEXT = NamedColor.create("infotext");
        public static final  NamedColor MENU = NamedColor.create("menu");
        public static final  NamedColor MENU_TEXT = NamedColor.create("menutext");
        public static final  NamedColor SCROLLBAR = NamedColor.create("scrollbar");
        /**
         * The THREED constants spell the leading 3 of the CSS keyword as a word, both in the Java
         * name and in the stored text, such as "threeddarkshadow"; a Java identifier cannot start
         * with a digit.
         */
        public static final  NamedColor THREED_DARK_SHADOW = NamedColor.create("threeddarkshadow");
        public static final  NamedColor THREED_FACE = NamedColor.create("threedface");
        public static final  NamedColor THREED_HIGHLIGHT = NamedColor.create("threedhighlight");
        public static final  NamedColor THREED_LIGHT_SHADOW = NamedColor.create("threedlightshadow");
        public static final  NamedColor THREED_SHADOW = NamedColor.create("threedshadow");
        public static final  NamedColor WINDOW = NamedColor.create("window");
        public static final  NamedColor WINDOW_FRAME = NamedColor.create("windowframe");
        public static final  NamedColor WINDOW_TEXT = NamedColor.create("windowtext");

        /**
         * TRANSPARENT stays a keyword NamedColor like the groups above rather than an RgbColor,
         * since the RgbColor.create calls below take only three values and pass no fourth value
         * such as an opacity.
         */
        public static final NamedColor TRANSPARENT = NamedColor.create("transparent");
        /**
         * From here to the end, colors are given as three float values instead of keyword text,
         * and the numbers match the CSS named-color table. For example, aliceblue is #F0F8FF, and
         * 0xF0 = 240, 0xF8 = 248, 0xFF = 255, which gives the arguments shown. Floats are passed
         * even though every value in this group is a whole number from 0 to 255.
         */
        public static final RgbColor ALICE_BLUE = RgbColor.create(240f, 248f, 255f);
        public static final RgbColor ANTIQUE_WHITE = RgbColor.create(250f, 235f, 215f);
        public static final RgbColor AQUA = RgbColor.create(0f, 255f, 255f);
        public static final RgbColor AQUAMARINE = RgbColor.create(127f, 255f, 212f);
        public static final RgbColor AZURE = RgbColor.create(240f, 255f, 255f);
        public static final RgbColor BEIGE = RgbColor.create(245f, 245f, 220f);
        public static final RgbColor BISQUE = RgbColor.create(255f, 228f, 196f);
        /**
         * BLACK uses the lowest value, 0, for all three places. BLUE two lines below keeps 0 in
         * the first two places and only the third at 255, the top of the range these triples use,
         * which matches CSS blue, #0000FF.
         */
        public static final RgbColor BLACK = RgbColor.create(0f, 0f, 0f);
        public static final RgbColor BLANCHED_ALMOND = RgbColor.create(255f, 235f, 205f);
        public static final RgbColor BLUE = RgbColor.create(0f, 0f, 255f);
    }
}
