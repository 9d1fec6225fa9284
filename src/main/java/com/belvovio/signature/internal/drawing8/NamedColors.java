/*
 * Registers a fixed table of names and numbers under the NamedColors type with the package's Enum
 * machinery, so these names can be handled as values of an enum-like type. All of the work happens
 * once, in the static initializer, when the class is first initialized, and the class declares no
 * other members. Each addConstant call pairs a name with an explicit long literal, while the
 * declared underlying type is Integer.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Being final, the type cannot gain constants through a subclass; new names must be added to the
 * table below.
 */
public final class NamedColors extends Enum
{
    /**
     * Java runs this block when the class is initialized, for example on instance creation or
     * Class.forName with initialization, not when NamedColors.class is merely referenced, so until
     * then the registration has not taken place.
     */
    static
    {
        // The double-brace form is an anonymous subclass whose instance initializer runs during
        // construction, so the info object is fully populated before register receives it. Because
        // Integer.class is the declared value type, each long literal must stay within int range;
        // the largest one here is 174.
        Enum.register(new Enum.PlainEnumInfo(NamedColors.class, Integer.class) {{
            // Calls are ordered alphabetically by name, but each value comes from its literal and
            // not from the call's position. Values 1 to 26 rise by one in name order across a
            // block of names running from ActiveBorder to WindowText, spread through the list.
            this.addConstant("ActiveBorder", 1L);
            this.addConstant("ActiveCaption", 2L);
            this.addConstant("ActiveCaptionText", 3L);
            // AliceBlue at 28 starts the largest block, whose values rise by one in name order up
            // to YellowGreen at 167, for example Aqua 30 and Aquamarine 31.
            this.addConstant("AliceBlue", 28L);
            this.addConstant("AntiqueWhite", 29L);
            this.addConstant("AppWorkspace", 4L);
            this.addConstant("Aqua", 30L);
            this.addConstant("Aquamarine", 31L);
            this.addConstant("Azure", 32L);
            this.addConstant("Beige", 33L);
            this.addConstant("Bisque", 34L);
            this.addConstant("Black", 35L);
            this.addConstant("BlanchedAlmond", 36L);
            this.addConstant("Blue", 37L);
            this.addConstant("BlueViolet", 38L);
            this.addConstant("Brown", 39L);
            this.addConstant("BurlyWood", 40L);
            // ButtonFace at 168 starts a third block running to 174 that holds ButtonFace,
            // ButtonHighlight, ButtonShadow, GradientActiveCaption, GradientInactiveCaption,
            // MenuBar and MenuHighlight.
            this.addConstant("ButtonFace", 168L);
            this.addConstant("ButtonHighlight", 169L);
            this.addConstant("ButtonShadow", 170L);
            this.addConstant("CadetBlue", 41L);
            this.addConstant("Chartreuse", 42L);
            this.addConstant("Chocolate", 43L);
            this.addConstant("Control", 5L);
            this.addConstant("ControlDark", 6L);
            this.addConstant("ControlDarkDark", 7L);
            this.addConstant("ControlLight", 8L);
            this.addConstant("ControlLightLight", 9L);
            this.addConstant("ControlText", 10L);
            this.addConstant("Coral", 44L);
            this.addConstant("CornflowerBlue", 45L);
            this.addConstant("Cornsilk", 46L);
            this.addConstant("Crimson", 47L);
            this.addConstant("Cyan", 48L);
            this.addConstant("DarkBlue", 49L);
            this.addConstant("DarkCyan", 50L);
            this.addConstant("DarkGoldenrod", 51L);
            this.addConstant("DarkGray", 52L);
            this.addConstant("DarkGreen", 53L);
            this.addConstant("DarkKhaki", 54L);
            this.addConstant("DarkMagenta", 55L);
            this.addConstant("DarkOliveGreen", 56L);
            this.addConstant("DarkOrange", 57L);
            this.addConstant("DarkOrchid", 58L);
            this.addConstant("DarkRed", 59L);
            this.addConstant("DarkSalmon", 60L);
            this.addConstant("DarkSeaGreen", 61L);
            this.addConstant("DarkSlateBlue", 62L);
            this.addConstant("DarkSlateGray", 63L);
            this.addConstant("DarkTurquoise", 64L);
            this.addConstant("DarkViolet", 65L);
            this.addConstant("DeepPink", 66L);
            this.addConstant("DeepSkyBlue", 67L);
            this.addConstant("Desktop", 11L);
            this.addConstant("DimGray", 68L);
            this.addConstant("DodgerBlue", 69L);
            this.addConstant("Firebrick", 70L);
            this.addConstant("FloralWhite", 71L);
            this.addConstant("ForestGreen", 72L);
            this.addConstant("Fuchsia", 73L);
            this.addConstant("Gainsboro", 74L);
            this.addConstant("GhostWhite", 75L);
            this.addConstant("Gold", 76L);
            this.addConstant("Goldenrod", 77L);
            this.addConstant("GradientActiveCaption", 171L);
            this.addConstant("GradientInactiveCaption", 172L);
            this.addConstant("Gray", 78L);
            // GrayText gets 12 although it sits between Gray at 78 and Green at 79, which shows
            // the blocks interleaving in a single alphabetical run.
            this.addConstant("GrayText", 12L);
            this.addConstant("Green", 79L);
            this.addConstant("GreenYellow", 80L);
            this.addConstant("Highlight", 13L);
            this.addConstant("HighlightText", 14L);
            this.addConstant("Honeydew", 81L);
            this.addConstant("HotPink", 82L);
            this.addConstant("HotTrack", 15L);
            this.addConstant("InactiveBorder", 16L);
            this.addConstant("InactiveCaption", 17L);
            this.addConstant("InactiveCaptionText", 18L);
            this.addConstant("IndianRed", 83L);
            this.addConstant("Indigo", 84L);
            this.addConstant("Info", 19L);
            this.addConstant("InfoText", 20L);
            this.addConstant("Ivory", 85L);
            this.addConstant("Khaki", 86L);
            this.addConstant("Lavender", 87L);
            this.addConstant("LavenderBlush", 88L);
            this.addConstant("LawnGreen", 89L);
            this.addConstant("LemonChiffon", 90L);
            this.addConstant("LightBlue", 91L);
            this.addConstant("LightCoral", 92L);
            this.addConstant("LightCyan", 93L);
            this.addConstant("LightGoldenrodYellow", 94L);
            this.addConstant("LightGray", 95L);
            this.addConstant("LightGreen", 96L);
            this.addConstant("LightPink", 97L);
            this.addConstant("LightSalmon", 98L);
            this.addConstant("LightSeaGreen", 99L);
            this.addConstant("LightSkyBlue", 100L);
            this.addConstant("LightSlateGray", 101L);
            this.addConstant("LightSteelBlue", 102L);
            this.addConstant("LightYellow", 103L);
            this.addConstant("Lime", 104L);
            this.addConstant("LimeGreen", 105L);
            this.addConstant("Linen", 106L);
            this.addConstant("Magenta", 107L);
            this.addConstant("Maroon", 108L);
            this.addConstant("MediumAquamarine", 109L);
            this.addConstant("MediumBlue", 110L);
            this.addConstant("MediumOrchid", 111L);
            this.addConstant("MediumPurple", 112L);
            this.addConstant("MediumSeaGreen", 113L);
            this.addConstant("MediumSlateBlue", 114L);
            this.addConstant("MediumSpringGreen", 115L);
            this.addConstant("MediumTurquoise", 116L);
            this.addConstant("MediumVioletRed", 117L);
            this.addConstant("Menu", 21L);
            // MenuBar at 173 and MenuHighlight at 174 lie between Menu at 21 and MenuText at 22,
            // so adjacent lines can belong to different blocks.
            this.addConstant("MenuBar", 173L);
            this.addConstant("MenuHighlight", 174L);
            this.addConstant("MenuText", 22L);
            this.addConstant("MidnightBlue", 118L);
            this.addConstant("MintCream", 119L);
            this.addConstant("MistyRose", 120L);
            this.addConstant("Moccasin", 121L);
            this.addConstant("NavajoWhite", 122L);
            this.addConstant("Navy", 123L);
            this.addConstant("OldLace", 124L);
            this.addConstant("Olive", 125L);
            this.addConstant("OliveDrab", 126L);
            this.addConstant("Orange", 127L);
            this.addConstant("OrangeRed", 128L);
            this.addConstant("Orchid", 129L);
            this.addConstant("PaleGoldenrod", 130L);
            this.addConstant("PaleGreen", 131L);
            this.addConstant("PaleTurquoise", 132L);
            this.addConstant("PaleVioletRed", 133L);
            this.addConstant("PapayaWhip", 134L);
            this.addConstant("PeachPuff", 135L);
            this.addConstant("Peru", 136L);
            this.addConstant("Pink", 137L);
            this.addConstant("Plum", 138L);
            this.addConstant("PowderBlue", 139L);
            this.addConstant("Purple", 140L);
            this.addConstant("Red", 141L);
            this.addConstant("RosyBrown", 142L);
            this.addConstant("RoyalBlue", 143L);
            this.addConstant("SaddleBrown", 144L);
            this.addConstant("Salmon", 145L);
            this.addConstant("SandyBrown", 146L);
            this.addConstant("ScrollBar", 23L);
            this.addConstant("SeaGreen", 147L);
            this.addConstant("SeaShell", 148L);
            this.addConstant("Sienna", 149L);
            this.addConstant("Silver", 150L);
            this.addConstant("SkyBlue", 151L);
            this.addConstant("SlateBlue", 152L);
            this.addConstant("SlateGray", 153L);
            this.addConstant("Snow", 154L);
            this.addConstant("SpringGreen", 155L);
            this.addConstant("SteelBlue", 156L);
            this.addConstant("Tan", 157L);
            this.addConstant("Teal", 158L);
            this.addConstant("Thistle", 159L);
            this.addConstant("Tomato", 160L);
            // Transparent breaks the name order of the lowest block: it takes 27, one past
            // WindowText's 26, although alphabetically it comes before the Window names.
            this.addConstant("Transparent", 27L);
            this.addConstant("Turquoise", 161L);
            this.addConstant("Violet", 162L);
            this.addConstant("Wheat", 163L);
            this.addConstant("White", 164L);
            this.addConstant("WhiteSmoke", 165L);
            this.addConstant("Window", 24L);
            this.addConstant("WindowFrame", 25L);
            this.addConstant("WindowText", 26L);
            this.addConstant("Yellow", 166L);
            // The highest value in the table is 174, so a new name needs its own unused literal
            // wherever its line is placed; no existing value shifts, because every value is
            // written out.
            this.addConstant("YellowGreen", 167L);
        }});
    }
}
