/*
 * Defines the preset colour names as plain int constants on a class that cannot be instantiated,
 * and registers every name with its value in the Enum registry through a static initializer.
 * NotDefined is -1, and the 140 named colours run without gaps from 0 to 139 in alphabetical
 * order, so there are 141 constants in all. Code elsewhere passes and stores these colours as
 * ints. The registration block is the only place that links each name string to its number, so the
 * fields and the addConstant calls must be kept in step.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.components.office.slides.ms.System.Enum;

/**
 * Final and extending Enum only to take part in the Enum registration; the colours are int fields,
 * not instances of this class, so a variable holding a colour is an int and the compiler will
 * accept any int in that variable.
 */
public final class PresetColor extends Enum {
    /**
     * The one negative value and the only entry outside the alphabetical run. Code that treats 0
     * to 139 as valid colours will see -1 as the absence of a colour, not as a colour.
     */
    public static final int NotDefined = -1;

    /**
     * Starts the contiguous run at 0. Each colour's value equals its position in the alphabetical
     * list, for example Black = 7 because six names come between AliceBlue and Black. Inserting a
     * name mid-list would therefore shift every later value.
     */
    public static final int AliceBlue = 0;

    public static final int AntiqueWhite = 1;

    public static final int Aqua = 2;

    public static final int Aquamarine = 3;

    public static final int Azure = 4;

    public static final int Beige = 5;

    public static final int Bisque = 6;

    public static final int Black = 7;

    public static final int BlanchedAlmond = 8;

    public static final int Blue = 9;

    public static final int BlueViolet = 10;

    public static final int Brown = 11;

    public static final int BurlyWood = 12;

    public static final int CadetBlue = 13;

    public static final int Chartreuse = 14;

    public static final int Chocolate = 15;

    public static final int Coral = 16;

    public static final int CornflowerBlue = 17;

    public static final int Cornsilk = 18;

    public static final int Crimson = 19;

    /**
     * Cyan and Aqua (2), like Magenta (79) and Fuchsia (45), are separate constants with distinct
     * values, so no two names in this list share a number.
     */
    public static final int Cyan = 20;

    public static final int DarkBlue = 21;

    public static final int DarkCyan = 22;

    public static final int DarkGoldenrod = 23;

    public static final int DarkGray = 24;

    public static final int DarkGreen = 25;

    public static final int DarkKhaki = 26;

    public static final int DarkMagenta = 27;

    public static final int DarkOliveGreen = 28;

    public static final int DarkOrange = 29;

    public static final int DarkOrchid = 30;

    public static final int DarkRed = 31;

    public static final int DarkSalmon = 32;

    public static final int DarkSeaGreen = 33;

    public static final int DarkSlateBlue = 34;

    public static final int DarkSlateGray = 35;

    public static final int DarkTurquoise = 36;

    public static final int DarkViolet = 37;

    public static final int DeepPink = 38;

    public static final int DeepSkyBlue = 39;

    public static final int DimGray = 40;

    public static final int DodgerBlue = 41;

    public static final int Firebrick = 42;

    public static final int FloralWhite = 43;

    public static final int ForestGreen = 44;

    public static final int Fuchsia = 45;

    public static final int Gainsboro = 46;

    public static final int GhostWhite = 47;

    public static final int Gold = 48;

    public static final int Goldenrod = 49;

    /**
     * The grey family is split by alphabetical order, not by shade: DarkGray is 24, DimGray 40,
     * Gray 50, LightGray 67 and SlateGray 125, so neighbouring values say nothing about similar
     * colours.
     */
    public static final int Gray = 50;

    public static final int Green = 51;

    public static final int GreenYellow = 52;

    public static final int Honeydew = 53;

    public static final int HotPink = 54;

    public static final int IndianRed = 55;

    public static final int Indigo = 56;

    public static final int Ivory = 57;

    public static final int Khaki = 58;

    public static final int Lavender = 59;

    public static final int LavenderBlush = 60;

    public static final int LawnGreen = 61;

    public static final int LemonChiffon = 62;

    public static final int LightBlue = 63;

    public static final int LightCoral = 64;

    public static final int LightCyan = 65;

    public static final int LightGoldenrodYellow = 66;

    public static final int LightGray = 67;

    public static final int LightGreen = 68;

    public static final int LightPink = 69;

    public static final int LightSalmon = 70;

    public static final int LightSeaGreen = 71;

    public static final int LightSkyBlue = 72;

    public static final int LightSlateGray = 73;

    public static final int LightSteelBlue = 74;

    public static final int LightYellow = 75;

    public static final int Lime = 76;

    public static final int LimeGreen = 77;

    public static final int Linen = 78;

    public static final int Magenta = 79;

    public static final int Maroon = 80;

    public static final int MediumAquamarine = 81;

    public static final int MediumBlue = 82;

    public static final int MediumOrchid = 83;

    public static final int MediumPurple = 84;

    public static final int MediumSeaGreen = 85;

    public static final int MediumSlateBlue = 86;

    public static final int MediumSpringGreen = 87;

    public static final int MediumTurquoise = 88;

    public static final int MediumVioletRed = 89;

    public static final int MidnightBlue = 90;

    public static final int MintCream = 91;

    public static final int MistyRose = 92;

    public static final int Moccasin = 93;

    public static final int NavajoWhite = 94;

    public static final int Navy = 95;

    public static final int OldLace = 96;

    public static final int Olive = 97;

    public static final int OliveDrab = 98;

    public static final int Orange = 99;

    public static final int OrangeRed = 100;

    public static final int Orchid = 101;

    public static final int PaleGoldenrod = 102;

    public static final int PaleGreen = 103;

    public static final int PaleTurquoise = 104;

    public static final int PaleVioletRed = 105;

    public static final int PapayaWhip = 106;

    public static final int PeachPuff = 107;

    public static final int Peru = 108;

    public static final int Pink = 109;

    public static final int Plum = 110;

    public static final int PowderBlue = 111;

    public static final int Purple = 112;

    /**
     * Red is 113 here. It is found by counting through the alphabetical list, not by any colour
     * component.
     */
    public static final int Red = 113;

    public static final int RosyBrown = 114;

    public static final int RoyalBlue = 115;

    public static final int SaddleBrown = 116;

    public static final int Salmon = 117;

    public static final int SandyBrown = 118;

    public static final int SeaGreen = 119;

    public static final int SeaShell = 120;

    public static final int Sienna = 121;

    public static final int Silver = 122;

    public static final int SkyBlue = 123;

    public static final int SlateBlue = 124;

    public static final int SlateGray = 125;

    public static final int Snow = 126;

    public static final int SpringGreen = 127;

    public static final int SteelBlue = 128;

    public static final int Tan = 129;

    public static final int Teal = 130;

    public static final int Thistle = 131;

    public static final int Tomato = 132;

    public static final int Turquoise = 133;

    public static final int Violet = 134;

    public static final int Wheat = 135;

    public static final int White = 136;

    public static final int WhiteSmoke = 137;

    public static final int Yellow = 138;

    /**
     * The highest value. A colour appended after it would take 140, and it would also need a
     * matching addConstant call below, or it would stay unknown to the registry.
     */
    public static final int YellowGreen = 139;


    /**
     * A private constructor with no other constructors means no instance can be created. The class
     * serves only as a holder for the constants and as the key type passed to the registry.
     */
    private PresetColor() {
    }

    static {
        // Runs once, when the JVM initializes this class. Reading one of the static final int
        // fields from another class is a compile-time constant access, which the compiler inlines,
        // so it does not by itself trigger this block or the registration. Integer.class declares
        // the value type that goes with the int fields.
        Enum.register(new Enum.PlainEnumInfo(PresetColor.class, Integer.class) {
            {
                // These calls sit in an instance initializer of the anonymous PlainEnumInfo
                // subclass, so all of them finish while the object is built and before register
                // receives it. The fully qualified field names bind each value to the PresetColor
                // field, so a member of the same name inherited from PlainEnumInfo cannot be
                // picked up in its place. NotDefined is added first, following the order in which
                // the fields are declared.
                this.addConstant("NotDefined", com.belvovio.signature.internal.slides.PresetColor.NotDefined);
                // The string is the registered name and must match the field name exactly.
                // Renaming a field without editing its string leaves the old name registered with
                // the same number, for example "AliceBlue" paired with 0.
                this.addConstant("AliceBlue", com.belvovio.signature.internal.slides.PresetColor.AliceBlue);
                this.addConstant("AntiqueWhite", com.belvovio.signature.internal.slides.PresetColor.AntiqueWhite);
                this.addConstant("Aqua", com.belvovio.signature.internal.slides.PresetColor.Aqua);
                this.addConstant("Aquamarine", com.belvovio.signature.internal.slides.PresetColor.Aquamarine);
                this.addConstant("Azure", com.belvovio.signature.internal.slides.PresetColor.Azure);
                this.addConstant("Beige", com.belvovio.signature.internal.slides.PresetColor.Beige);
                this.addConstant("Bisque", com.belvovio.signature.internal.slides.PresetColor.Bisque);
                this.addConstant("Black", com.belvovio.signature.internal.slides.PresetColor.Black);
                this.addConstant("BlanchedAlmond", com.belvovio.signature.internal.slides.PresetColor.BlanchedAlmond);
                this.addConstant("Blue", com.belvovio.signature.internal.slides.PresetColor.Blue);
                this.addConstant("BlueViolet", com.belvovio.signature.internal.slides.PresetColor.BlueViolet);
                this.addConstant("Brown", com.belvovio.signature.internal.slides.PresetColor.Brown);
                this.addConstant("BurlyWood", com.belvovio.signature.internal.slides.PresetColor.BurlyWood);
                this.addConstant("CadetBlue", com.belvovio.signature.internal.slides.PresetColor.CadetBlue);
                this.addConstant("Chartreuse", com.belvovio.signature.internal.slides.PresetColor.Chartreuse);
                this.addConstant("Chocolate", com.belvovio.signature.internal.slides.PresetColor.Chocolate);
                this.addConstant("Coral", com.belvovio.signature.internal.slides.PresetColor.Coral);
                this.addConstant("CornflowerBlue", com.belvovio.signature.internal.slides.PresetColor.CornflowerBlue);
                this.addConstant("Cornsilk", com.belvovio.signature.internal.slides.PresetColor.Cornsilk);
                this.addConstant("Crimson", com.belvovio.signature.internal.slides.PresetColor.Crimson);
                this.addConstant("Cyan", com.belvovio.signature.internal.slides.PresetColor.Cyan);
                this.addConstant("DarkBlue", com.belvovio.signature.internal.slides.PresetColor.DarkBlue);
                this.addConstant("DarkCyan", com.belvovio.signature.internal.slides.PresetColor.DarkCyan);
                this.addConstant("DarkGoldenrod", com.belvovio.signature.internal.slides.PresetColor.DarkGoldenrod);
                this.addConstant("DarkGray", com.belvovio.signature.internal.slides.PresetColor.DarkGray);
                this.addConstant("DarkGreen", com.belvovio.signature.internal.slides.PresetColor.DarkGreen);
                this.addConstant("DarkKhaki", com.belvovio.signature.internal.slides.PresetColor.DarkKhaki);
                this.addConstant("DarkMagenta", com.belvovio.signature.internal.slides.PresetColor.DarkMagenta);
                this.addConstant("DarkOliveGreen", com.belvovio.signature.internal.slides.PresetColor.DarkOliveGreen);
                this.addConstant("DarkOrange", com.belvovio.signature.internal.slides.PresetColor.DarkOrange);
                this.addConstant("DarkOrchid", com.belvovio.signature.internal.slides.PresetColor.DarkOrchid);
                this.addConstant("DarkRed", com.belvovio.signature.internal.slides.PresetColor.DarkRed);
                this.addConstant("DarkSalmon", com.belvovio.signature.internal.slides.PresetColor.DarkSalmon);
                this.addConstant("DarkSeaGreen", com.belvovio.signature.internal.slides.PresetColor.DarkSeaGreen);
                this.addConstant("DarkSlateBlue", com.belvovio.signature.internal.slides.PresetColor.DarkSlateBlue);
                this.addConstant("DarkSlateGray", com.belvovio.signature.internal.slides.PresetColor.DarkSlateGray);
                this.addConstant("DarkTurquoise", com.belvovio.signature.internal.slides.PresetColor.DarkTurquoise);
                this.addConstant("DarkViolet", com.belvovio.signature.internal.slides.PresetColor.DarkViolet);
                this.addConstant("DeepPink", com.belvovio.signature.internal.slides.PresetColor.DeepPink);
                this.addConstant("DeepSkyBlue", com.belvovio.signature.internal.slides.PresetColor.DeepSkyBlue);
                this.addConstant("DimGray", com.belvovio.signature.internal.slides.PresetColor.DimGray);
                this.addConstant("DodgerBlue", com.belvovio.signature.internal.slides.PresetColor.DodgerBlue);
                this.addConstant("Firebrick", com.belvovio.signature.internal.slides.PresetColor.Firebrick);
                this.addConstant("FloralWhite", com.belvovio.signature.internal.slides.PresetColor.FloralWhite);
                this.addConstant("ForestGreen", com.belvovio.signature.internal.slides.PresetColor.ForestGreen);
                this.addConstant("Fuchsia", com.belvovio.signature.internal.slides.PresetColor.Fuchsia);
                this.addConstant("Gainsboro", com.belvovio.signature.internal.slides.PresetColor.Gainsboro);
                this.addConstant("GhostWhite", com.belvovio.signature.internal.slides.PresetColor.GhostWhite);
                this.addConstant("Gold", com.belvovio.signature.internal.slides.PresetColor.Gold);
                this.addConstant("Goldenrod", com.belvovio.signature.internal.slides.PresetColor.Goldenrod);
                // Each pair is written out by hand. Pairing a name with a neighbouring constant,
                // for example "Gray" with Green (51), would still compile and register, but the
                // name would then map to the wrong number.
                this.addConstant("Gray", com.belvovio.signature.internal.slides.PresetColor.Gray);
                this.addConstant("Green", com.belvovio.signature.internal.slides.PresetColor.Green);
                this.addConstant("GreenYellow", com.belvovio.signature.internal.slides.PresetColor.GreenYellow);
                this.addConstant("Honeydew", com.belvovio.signature.internal.slides.PresetColor.Honeydew);
                this.addConstant("HotPink", com.belvovio.signature.internal.slides.PresetColor.HotPink);
                this.addConstant("IndianRed", com.belvovio.signature.internal.slides.PresetColor.IndianRed);
                this.addConstant("Indigo", com.belvovio.signature.internal.slides.PresetColor.Indigo);
                this.addConstant("Ivory", com.belvovio.signature.internal.slides.PresetColor.Ivory);
                this.addConstant("Khaki", com.belvovio.signature.internal.slides.PresetColor.Khaki);
                this.addConstant("Lavender", com.belvovio.signature.internal.slides.PresetColor.Lavender);
                this.addConstant("LavenderBlush", com.belvovio.signature.internal.slides.PresetColor.LavenderBlush);
                this.addConstant("LawnGreen", com.belvovio.signature.internal.slides.PresetColor.LawnGreen);
                this.addConstant("LemonChiffon", com.belvovio.signature.internal.slides.PresetColor.LemonChiffon);
                this.addConstant("LightBlue", com.belvovio.signature.internal.slides.PresetColor.LightBlue);
                this.addConstant("LightCoral", com.belvovio.signature.internal.slides.PresetColor.LightCoral);
                this.addConstant("LightCyan", com.belvovio.signature.internal.slides.PresetColor.LightCyan);
                this.addConstant("LightGoldenrodYellow", com.belvovio.signature.internal.slides.PresetColor.LightGoldenrodYellow);
                this.addConstant("LightGray", com.belvovio.signature.internal.slides.PresetColor.LightGray);
                this.addConstant("LightGreen", com.belvovio.signature.internal.slides.PresetColor.LightGreen);
                this.addConstant("LightPink", com.belvovio.signature.internal.slides.PresetColor.LightPink);
                this.addConstant("LightSalmon", com.belvovio.signature.internal.slides.PresetColor.LightSalmon);
                this.addConstant("LightSeaGreen", com.belvovio.signature.internal.slides.PresetColor.LightSeaGreen);
                this.addConstant("LightSkyBlue", com.belvovio.signature.internal.slides.PresetColor.LightSkyBlue);
                this.addConstant("LightSlateGray", com.belvovio.signature.internal.slides.PresetColor.LightSlateGray);
                this.addConstant("LightSteelBlue", com.belvovio.signature.internal.slides.PresetColor.LightSteelBlue);
                this.addConstant("LightYellow", com.belvovio.signature.internal.slides.PresetColor.LightYellow);
                this.addConstant("Lime", com.belvovio.signature.internal.slides.PresetColor.Lime);
                this.addConstant("LimeGreen", com.belvovio.signature.internal.slides.PresetColor.LimeGreen);
                this.addConstant("Linen", com.belvovio.signature.internal.slides.PresetColor.Linen);
                this.addConstant("Magenta", com.belvovio.signature.internal.slides.PresetColor.Magenta);
                this.addConstant("Maroon", com.belvovio.signature.internal.slides.PresetColor.Maroon);
                this.addConstant("MediumAquamarine", com.belvovio.signature.internal.slides.PresetColor.MediumAquamarine);
                this.addConstant("MediumBlue", com.belvovio.signature.internal.slides.PresetColor.MediumBlue);
                this.addConstant("MediumOrchid", com.belvovio.signature.internal.slides.PresetColor.MediumOrchid);
                this.addConstant("MediumPurple", com.belvovio.signature.internal.slides.PresetColor.MediumPurple);
                this.addConstant("MediumSeaGreen", com.belvovio.signature.internal.slides.PresetColor.MediumSeaGreen);
                this.addConstant("MediumSlateBlue", com.belvovio.signature.internal.slides.PresetColor.MediumSlateBlue);
                this.addConstant("MediumSpringGreen", com.belvovio.signature.internal.slides.PresetColor.MediumSpringGreen);
                this.addConstant("MediumTurquoise", com.belvovio.signature.internal.slides.PresetColor.MediumTurquoise);
                this.addConstant("MediumVioletRed", com.belvovio.signature.internal.slides.PresetColor.MediumVioletRed);
                this.addConstant("MidnightBlue", com.belvovio.signature.internal.slides.PresetColor.MidnightBlue);
                this.addConstant("MintCream", com.belvovio.signature.internal.slides.PresetColor.MintCream);
                this.addConstant("MistyRose", com.belvovio.signature.internal.slides.PresetColor.MistyRose);
                this.addConstant("Moccasin", com.belvovio.signature.internal.slides.PresetColor.Moccasin);
                this.addConstant("NavajoWhite", com.belvovio.signature.internal.slides.PresetColor.NavajoWhite);
                this.addConstant("Navy", com.belvovio.signature.internal.slides.PresetColor.Navy);
                this.addConstant("OldLace", com.belvovio.signature.internal.slides.PresetColor.OldLace);
                this.addConstant("Olive", com.belvovio.signature.internal.slides.PresetColor.Olive);
                this.addConstant("OliveDrab", com.belvovio.signature.internal.slides.PresetColor.OliveDrab);
                this.addConstant("Orange", com.belvovio.signature.internal.slides.PresetColor.Orange);
                this.addConstant("OrangeRed", com.belvovio.signature.internal.slides.PresetColor.OrangeRed);
                this.addConstant("Orchid", com.belvovio.signature.internal.slides.PresetColor.Orchid);
                this.addConstant("PaleGoldenrod", com.belvovio.signature.internal.slides.PresetColor.PaleGoldenrod);
                this.addConstant("PaleGreen", com.belvovio.signature.internal.slides.PresetColor.PaleGreen);
                this.addConstant("PaleTurquoise", com.belvovio.signature.internal.slides.PresetColor.PaleTurquoise);
                this.addConstant("PaleVioletRed", com.belvovio.signature.internal.slides.PresetColor.PaleVioletRed);
                this.addConstant("PapayaWhip", com.belvovio.signature.internal.slides.PresetColor.PapayaWhip);
                this.addConstant("PeachPuff", com.belvovio.signature.internal.slides.PresetColor.PeachPuff);
                this.addConstant("Peru", com.belvovio.signature.internal.slides.PresetColor.Peru);
                this.addConstant("Pink", com.belvovio.signature.internal.slides.PresetColor.Pink);
                this.addConstant("Plum", com.belvovio.signature.internal.slides.PresetColor.Plum);
                this.addConstant("PowderBlue", com.belvovio.signature.internal.slides.PresetColor.PowderBlue);
                this.addConstant("Purple", com.belvovio.signature.internal.slides.PresetColor.Purple);
                // "Red" is registered with 113, the same value as the field above. The registry's
                // name and number agree only because each call passes the field whose name matches
                // its string.
                this.addConstant("Red", com.belvovio.signature.internal.slides.PresetColor.Red);
                this.addConstant("RosyBrown", com.belvovio.signature.internal.slides.PresetColor.RosyBrown);
                this.addConstant("RoyalBlue", com.belvovio.signature.internal.slides.PresetColor.RoyalBlue);
                this.addConstant("SaddleBrown", com.belvovio.signature.internal.slides.PresetColor.SaddleBrown);
                this.addConstant("Salmon", com.belvovio.signature.internal.slides.PresetColor.Salmon);
                this.addConstant("SandyBrown", com.belvovio.signature.internal.slides.PresetColor.SandyBrown);
                this.addConstant("SeaGreen", com.belvovio.signature.internal.slides.PresetColor.SeaGreen);
                this.addConstant("SeaShell", com.belvovio.signature.internal.slides.PresetColor.SeaShell);
                this.addConstant("Sienna", com.belvovio.signature.internal.slides.PresetColor.Sienna);
                this.addConstant("Silver", com.belvovio.signature.internal.slides.PresetColor.Silver);
                this.addConstant("SkyBlue", com.belvovio.signature.internal.slides.PresetColor.SkyBlue);
                this.addConstant("SlateBlue", com.belvovio.signature.internal.slides.PresetColor.SlateBlue);
                this.addConstant("SlateGray", com.belvovio.signature.internal.slides.PresetColor.SlateGray);
                this.addConstant("Snow", com.belvovio.signature.internal.slides.PresetColor.Snow);
                this.addConstant("SpringGreen", com.belvovio.signature.internal.slides.PresetColor.SpringGreen);
                this.addConstant("SteelBlue", com.belvovio.signature.internal.slides.PresetColor.SteelBlue);
                this.addConstant("Tan", com.belvovio.signature.internal.slides.PresetColor.Tan);
                this.addConstant("Teal", com.belvovio.signature.internal.slides.PresetColor.Teal);
                this.addConstant("Thistle", com.belvovio.signature.internal.slides.PresetColor.Thistle);
                this.addConstant("Tomato", com.belvovio.signature.internal.slides.PresetColor.Tomato);
                this.addConstant("Turquoise", com.belvovio.signature.internal.slides.PresetColor.Turquoise);
                this.addConstant("Violet", com.belvovio.signature.internal.slides.PresetColor.Violet);
                this.addConstant("Wheat", com.belvovio.signature.internal.slides.PresetColor.Wheat);
                this.addConstant("White", com.belvovio.signature.internal.slides.PresetColor.White);
                this.addConstant("WhiteSmoke", com.belvovio.signature.internal.slides.PresetColor.WhiteSmoke);
                this.addConstant("Yellow", com.belvovio.signature.internal.slides.PresetColor.Yellow);
                // Ends the 141 calls, one for each field from NotDefined to YellowGreen (139). Any
                // constant added to or removed from the field list needs the same change here.
                this.addConstant("YellowGreen", com.belvovio.signature.internal.slides.PresetColor.YellowGreen);
            }
        });
    }
}
