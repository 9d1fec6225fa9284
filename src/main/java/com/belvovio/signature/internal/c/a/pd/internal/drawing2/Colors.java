package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

/// <summary>
/// Specifies some common color constants.
/// </summary>
public class Colors
{

    /// <summary>
    /// A system-defined color.
    /// </summary>
    public static final int Transparent = 0;
    /// <summary>
    /// The color with an ARGB value of #FFF0F8FF.
    /// </summary>
    public static final int AliceBlue = 0xFFF0F8FF;
    /// <summary>
    /// The color with an ARGB value of #FFFAEBD7.
    /// </summary>
    public static final int AntiqueWhite = 0xFFFAEBD7;
    /// <summary>
    /// The color with an ARGB value of #FF00FFFF.
    /// </summary>
    public static final int Aqua = 0xFF00FFFF;
    /// <summary>
    /// The color with an ARGB value of #FF7FFFD4.
    /// </summary>
    public static final int Aquamarine = 0xFF7FFFD4;
    /// <summary>
    /// The color with an ARGB value of #FFF0FFFF.
    /// </summary>
    public static final int Azure = 0xFFF0FFFF;
    /// <summary>
    /// The color with an ARGB value of #FFF5F5DC.
    /// </summary>
    public static final int Beige = 0xFFF5F5DC;
    /// <summary>
    /// The color with an ARGB value of #FFFFE4C4.
    /// </summary>
    public static final int Bisque = 0xFFFFE4C4;
    /// <summary>
    /// The color with an ARGB value of #FF000000.
    /// </summary>
    public static final int Black = 0xFF000000;
    /// <summary>
    /// The color with an ARGB value of #FFFFEBCD.
    /// </summary>
    public static final int BlanchedAlmond = 0xFFFFEBCD;
    /// <summary>
    /// The color with an ARGB value of #FF0000FF.
    /// </summary>
    public static final int Blue = 0xFF0000FF;
    /// <summary>
    /// The color with an ARGB value of #FF8A2BE2.
    /// </summary>
    public static final int BlueViolet = 0xFF8A2BE2;
    /// <summary>
    /// The color with an ARGB value of #FFA52A2A.
    /// </summary>
    public static final int Brown = 0xFFA52A2A;
    /// <summary>
    /// The color with an ARGB value of #FFDEB887.
    /// </summary>
    public static final int BurlyWood = 0xFFDEB887;
    /// <summary>
    /// The color with an ARGB value of #FF5F9EA0.
    /// </summary>
    public static final int CadetBlue = 0xFF5F9EA0;
    /// <summary>
    /// The color with an ARGB value of #FF7FFF00.
    /// </summary>
    public static final int Chartreuse = 0xFF7FFF00;
    /// <summary>
    /// The color with an ARGB value of #FFD2691E.
    /// </summary>
    public static final int Chocolate = 0xFFD2691E;
    /// <summary>
    /// The color with an ARGB value of #FFFF7F50.
    /// </summary>
    public static final int Coral = 0xFFFF7F50;
    /// <summary>
    /// The color with an ARGB value of #FF6495ED.
    /// </summary>
    public static final int CornflowerBlue = 0xFF6495ED;
    /// <summary>
    /// The color with an ARGB value of #FFFFF8DC.
    /// </summary>
    public static final int Cornsilk = 0xFFFFF8DC;
    /// <summary>
    /// The color with an ARGB value of #FFDC143C.
    /// </summary>
    public static final int Crimson = 0xFFDC143C;
    /// <summary>
    /// The color with an ARGB value of #FF00FFFF.
    /// </summary>
    public static final int Cyan = 0xFF00FFFF;
    /// <summary>
    /// The color with an ARGB value of #FF00008B.
    /// </summary>
    public static final int DarkBlue = 0xFF00008B;
    /// <summary>
    /// The color with an ARGB value of #FF008B8B.
    /// </summary>
    public static final int DarkCyan = 0xFF008B8B;
    /// <summary>
    /// The color with an ARGB value of #FFB8860B.
    /// </summary>
    public static final int DarkGoldenrod = 0xFFB8860B;
    /// <summary>
    /// The color with an ARGB value of #FFA9A9A9.
    /// </summary>
    public static final int DarkGray = 0xFFA9A9A9;
    /// <summary>
    /// The color with an ARGB value of #FF006400.
    /// </summary>
    public static final int DarkGreen = 0xFF006400;
    /// <summary>
    /// The color with an ARGB value of #FFBDB76B.
    /// </summary>
    public static final int DarkKhaki = 0xFFBDB76B;
    /// <summary>
    /// The color with an ARGB value of #FF8B008B.
    /// </summary>
    public static final int DarkMagenta = 0xFF8B008B;
    /// <summary>
    /// The color with an ARGB value of #FF556B2F.
    /// </summary>
    public static final int DarkOliveGreen = 0xFF556B2F;
    /// <summary>
    /// The color with an ARGB value of #FFFF8C00.
    /// </summary>
    public static final int DarkOrange = 0xFFFF8C00;
    /// <summary>
    /// The color with an ARGB value of #FF9932CC.
    /// </summary>
    public static final int DarkOrchid = 0xFF9932CC;
    /// <summary>
    /// The color with an ARGB value of #FF8B0000.
    /// </summary>
    public static final int DarkRed = 0xFF8B0000;
    /// <summary>
    /// The color with an ARGB value of #FFE9967A.
    /// </summary>
    public static final int DarkSalmon = 0xFFE9967A;
    /// <summary>
    /// The color with an ARGB value of #FF8FBC8B.
    /// </summary>
    public static final int DarkSeaGreen = 0xFF8FBC8B;
    /// <summary>
    /// The color with an ARGB value of #FF483D8B.
    /// </summary>
    public static final int DarkSlateBlue = 0xFF483D8B;
    /// <summary>
    /// The color with an ARGB value of #FF2F4F4F.
    /// </summary>
    public static final int DarkSlateGray = 0xFF2F4F4F;
    /// <summary>
    /// The color with an ARGB value of #FF00CED1.
    /// </summary>
    public static final int DarkTurquoise = 0xFF00CED1;
    /// <summary>
    /// The color with an ARGB value of #FF9400D3.
    /// </summary>
    public static final int DarkViolet = 0xFF9400D3;
    /// <summary>
    /// The color with an ARGB value of #FFFF1493.
    /// </summary>
    public static final int DeepPink = 0xFFFF1493;
    /// <summary>
    /// The color with an ARGB value of #FF00BFFF.
    /// </summary>
    public static final int DeepSkyBlue = 0xFF00BFFF;
    /// <summary>
    /// The color with an ARGB value of #FF696969.
    /// </summary>
    public static final int DimGray = 0xFF696969;
    /// <summary>
    /// The color with an ARGB value of #FF1E90FF.
    /// </summary>
    public static final int DodgerBlue = 0xFF1E90FF;
    /// <summary>
    /// The color with an ARGB value of #FFB22222.
    /// </summary>
    public static final int Firebrick = 0xFFB22222;
    /// <summary>
    /// The color with an ARGB value of #FFFFFAF0.
    /// </summary>
    public static final int FloralWhite = 0xFFFFFAF0;
    /// <summary>
    /// The color with an ARGB value of #FF228B22.
    /// </summary>
    public static final int ForestGreen = 0xFF228B22;
    /// <summary>
    /// The color with an ARGB value of #FFFF00FF.
    /// </summary>
    public static final int Fuchsia = 0xFFFF00FF;
    /// <summary>
    /// The color with an ARGB value of #FFDCDCDC.
    /// </summary>
    public static final int Gainsboro = 0xFFDCDCDC;
    /// <summary>
    /// The color with an ARGB value of #FFF8F8FF.
    /// </summary>
    public static final int GhostWhite = 0xFFF8F8FF;
    /// <summary>
    /// The color with an ARGB value of #FFFFD700.
    /// </summary>
    public static final int Gold = 0xFFFFD700;
    /// <summary>
    /// The color with an ARGB value of #FFDAA520.
    /// </summary>
    public static final int Goldenrod = 0xFFDAA520;
    /// <summary>
    /// The color with an ARGB value of #FF808080.
    /// </summary>
    public static final int Gray = 0xFF808080;
    /// <summary>
    /// The color with an ARGB value of #FF008000.
    /// </summary>
    public static final int Green = 0xFF008000;
    /// <summary>
    /// The color with an ARGB value of #FFADFF2F.
    /// </summary>
    public static final int GreenYellow = 0xFFADFF2F;
    /// <summary>
    /// The color with an ARGB value of #FFF0FFF0.
    /// </summary>
    public static final int Honeydew = 0xFFF0FFF0;
    /// <summary>
    /// The color with an ARGB value of #FFFF69B4.
    /// </summary>
    public static final int HotPink = 0xFFFF69B4;
    /// <summary>
    /// The color with an ARGB value of #FFCD5C5C.
    /// </summary>
    public static final int IndianRed = 0xFFCD5C5C;
    /// <summary>
    /// The color with an ARGB value of #FF4B0082.
    /// </summary>
    public static final int Indigo = 0xFF4B0082;
    /// <summary>
    /// The color with an ARGB value of #FFFFFFF0.
    /// </summary>
    public static final int Ivory = 0xFFFFFFF0;
    /// <summary>
    /// The color with an ARGB value of #FFF0E68C.
    /// </summary>
    public static final int Khaki = 0xFFF0E68C;
    /// <summary>
    /// The color with an ARGB value of #FFE6E6FA.
    /// </summary>
    public static final int Lavender = 0xFFE6E6FA;
    /// <summary>
    /// The color with an ARGB value of #FFFFF0F5.
    /// </summary>
    public static final int LavenderBlush = 0xFFFFF0F5;
    /// <summary>
    /// The color with an ARGB value of #FF7CFC00.
    /// </summary>
    public static final int LawnGreen = 0xFF7CFC00;
    /// <summary>
    /// The color with an ARGB value of #FFFFFACD.
    /// </summary>
    public static final int LemonChiffon = 0xFFFFFACD;
    /// <summary>
    /// The color with an ARGB value of #FFADD8E6.
    /// </summary>
    public static final int LightBlue = 0xFFADD8E6;
    /// <summary>
    /// The color with an ARGB value of #FFF08080.
    /// </summary>
    public static final int LightCoral = 0xFFF08080;
    /// <summary>
    /// The color with an ARGB value of #FFE0FFFF.
    /// </summary>
    public static final int LightCyan = 0xFFE0FFFF;
    /// <summary>
    /// The color with an ARGB value of #FFFAFAD2.
    /// </summary>
    public static final int LightGoldenrodYellow = 0xFFFAFAD2;
    /// <summary>
    /// The color with an ARGB value of #FFD3D3D3.
    /// </summary>
    public static final int LightGray = 0xFFD3D3D3;
    /// <summary>
    /// The color with an ARGB value of #FF90EE90.
    /// </summary>
    public static final int LightGreen = 0xFF90EE90;
    /// <summary>
    /// The color with an ARGB value of #FFFFB6C1.
    /// </summary>
    public static final int LightPink = 0xFFFFB6C1;
    /// <summary>
    /// The color with an ARGB value of #FFFFA07A.
    /// </summary>
    public static final int LightSalmon = 0xFFFFA07A;
    /// <summary>
    /// The color with an ARGB value of #FF20B2AA.
    /// </summary>
    public static final int LightSeaGreen = 0xFF20B2AA;
    /// <summary>
    /// The color with an ARGB value of #FF87CEFA.
    /// </summary>
    public static final int LightSkyBlue = 0xFF87CEFA;
    /// <summary>
    /// The color with an ARGB value of #FF778899.
    /// </summary>
    public static final int LightSlateGray = 0xFF778899;
    /// <summary>
    /// The color with an ARGB value of #FFB0C4DE.
    /// </summary>
    public static final int LightSteelBlue = 0xFFB0C4DE;
    /// <summary>
    /// The color with an ARGB value of #FFFFFFE0.
    /// </summary>
    public static final int LightYellow = 0xFFFFFFE0;
    /// <summary>
    /// The color with an ARGB value of #FF00FF00.
    /// </summary>
    public static final int Lime = 0xFF00FF00;
    /// <summary>
    /// The color with an ARGB value of #FF32CD32.
    /// </summary>
    public static final int LimeGreen = 0xFF32CD32;
    /// <summary>
    /// The color with an ARGB value of #FFFAF0E6.
    /// </summary>
    public static final int Linen = 0xFFFAF0E6;
    /// <summary>
    /// The color with an ARGB value of #FFFF00FF.
    /// </summary>
    public static final int Magenta = 0xFFFF00FF;
    /// <summary>
    /// The color with an ARGB value of #FF800000.
    /// </summary>
    public static final int Maroon = 0xFF800000;
    /// <summary>
    /// The color with an ARGB value of #FF66CDAA.
    /// </summary>
    public static final int MediumAquamarine = 0xFF66CDAA;
    /// <summary>
    /// The color with an ARGB value of #FF0000CD.
    /// </summary>
    public static final int MediumBlue = 0xFF0000CD;
    /// <summary>
    /// The color with an ARGB value of #FFBA55D3.
    /// </summary>
    public static final int MediumOrchid = 0xFFBA55D3;
    /// <summary>
    /// The color with an ARGB value of #FF9370DB.
    /// </summary>
    public static final int MediumPurple = 0xFF9370DB;
    /// <summary>
    /// The color with an ARGB value of #FF3CB371.
    /// </summary>
    public static final int MediumSeaGreen = 0xFF3CB371;
    /// <summary>
    /// The color with an ARGB value of #FF7B68EE.
    /// </summary>
    public static final int MediumSlateBlue = 0xFF7B68EE;
    /// <summary>
    /// The color with an ARGB value of #FF00FA9A.
    /// </summary>
    public static final int MediumSpringGreen = 0xFF00FA9A;
    /// <summary>
    /// The color with an ARGB value of #FF48D1CC.
    /// </summary>
    public static final int MediumTurquoise = 0xFF48D1CC;
    /// <summary>
    /// The color with an ARGB value of #FFC71585.
    /// </summary>
    public static final int MediumVioletRed = 0xFFC71585;
    /// <summary>
    /// The color with an ARGB value of #FF191970.
    /// </summary>
    public static final int MidnightBlue = 0xFF191970;
    /// <summary>
    /// The color with an ARGB value of #FFF5FFFA.
    /// </summary>
    public static final int MintCream = 0xFFF5FFFA;
    /// <summary>
    /// The color with an ARGB value of #FFFFE4E1.
    /// </summary>
    public static final int MistyRose = 0xFFFFE4E1;
    /// <summary>
    /// The color with an ARGB value of #FFFFE4B5.
    /// </summary>
    public static final int Moccasin = 0xFFFFE4B5;
    /// <summary>
    /// The color with an ARGB value of #FFFFDEAD.
    /// </summary>
    public static final int NavajoWhite = 0xFFFFDEAD;
    /// <summary>
    /// The color with an ARGB value of #FF000080.
    /// </summary>
    public static final int Navy = 0xFF000080;
    /// <summary>
    /// The color with an ARGB value of #FFFDF5E6.
    /// </summary>
    public static final int OldLace = 0xFFFDF5E6;
    /// <summary>
    /// The color with an ARGB value of #FF808000.
    /// </summary>
    public static final int Olive = 0xFF808000;
    /// <summary>
    /// The color with an ARGB value of #FF6B8E23.
    /// </summary>
    public static final int OliveDrab = 0xFF6B8E23;
    /// <summary>
    /// The color with an ARGB value of #FFFFA500.
    /// </summary>
    public static final int Orange = 0xFFFFA500;
    /// <summary>
    /// The color with an ARGB value of #FFFF4500.
    /// </summary>
    public static final int OrangeRed = 0xFFFF4500;
    /// <summary>
    /// The color with an ARGB value of #FFDA70D6.
    /// </summary>
    public static final int Orchid = 0xFFDA70D6;
    /// <summary>
    /// The color with an ARGB value of #FFEEE8AA.
    /// </summary>
    public static final int PaleGoldenrod = 0xFFEEE8AA;
    /// <summary>
    /// The color with an ARGB value of #FF98FB98.
    /// </summary>
    public static final int PaleGreen = 0xFF98FB98;
    /// <summary>
    /// The color with an ARGB value of #FFAFEEEE.
    /// </summary>
    public static final int PaleTurquoise = 0xFFAFEEEE;
    /// <summary>
    /// The color with an ARGB value of #FFDB7093.
    /// </summary>
    public static final int PaleVioletRed = 0xFFDB7093;
    /// <summary>
    /// The color with an ARGB value of #FFFFEFD5.
    /// </summary>
    public static final int PapayaWhip = 0xFFFFEFD5;
    /// <summary>
    /// The color with an ARGB value of #FFFFDAB9.
    /// </summary>
    public static final int PeachPuff = 0xFFFFDAB9;
    /// <summary>
    /// The color with an ARGB value of #FFCD853F.
    /// </summary>
    public static final int Peru = 0xFFCD853F;
    /// <summary>
    /// The color with an ARGB value of #FFFFC0CB.
    /// </summary>
    public static final int Pink = 0xFFFFC0CB;
    /// <summary>
    /// The color with an ARGB value of #FFDDA0DD.
    /// </summary>
    public static final int Plum = 0xFFDDA0DD;
    /// <summary>
    /// The color with an ARGB value of #FFB0E0E6.
    /// </summary>
    public static final int PowderBlue = 0xFFB0E0E6;
    /// <summary>
    /// The color with an ARGB value of #FF800080.
    /// </summary>
    public static final int Purple = 0xFF800080;
    /// <summary>
    /// The color with an ARGB value of #FFFF0000.
    /// </summary>
    public static final int Red = 0xFFFF0000;
    /// <summary>
    /// The color with an ARGB value of #FFBC8F8F.
    /// </summary>
    public static final int RosyBrown = 0xFFBC8F8F;
    /// <summary>
    /// The color with an ARGB value of #FF4169E1.
    /// </summary>
    public static final int RoyalBlue = 0xFF4169E1;
    /// <summary>
    /// The color with an ARGB value of #FF8B4513.
    /// </summary>
    public static final int SaddleBrown = 0xFF8B4513;
    /// <summary>
    /// The color with an ARGB value of #FFFA8072.
    /// </summary>
    public static final int Salmon = 0xFFFA8072;
    /// <summary>
    /// The color with an ARGB value of #FFF4A460.
    /// </summary>
    public static final int SandyBrown = 0xFFF4A460;
    /// <summary>
    /// The color with an ARGB value of #FF2E8B57.
    /// </summary>
    public static final int SeaGreen = 0xFF2E8B57;
    /// <summary>
    /// The color with an ARGB value of #FFFFF5EE.
    /// </summary>
    public static final int SeaShell = 0xFFFFF5EE;
    /// <summary>
    /// The color with an ARGB value of #FFA0522D.
    /// </summary>
    public static final int Sienna = 0xFFA0522D;
    /// <summary>
    /// The color with an ARGB value of #FFC0C0C0.
    /// </summary>
    public static final int Silver = 0xFFC0C0C0;
    /// <summary>
    /// The color with an ARGB value of #FF87CEEB.
    /// </summary>
    public static final int SkyBlue = 0xFF87CEEB;
    /// <summary>
    /// The color with an ARGB value of #FF6A5ACD.
    /// </summary>
    public static final int SlateBlue = 0xFF6A5ACD;
    /// <summary>
    /// The color with an ARGB value of #FF708090.
    /// </summary>
    public static final int SlateGray = 0xFF708090;
    /// <summary>
    /// The color with an ARGB value of #FFFFFAFA.
    /// </summary>
    public static final int Snow = 0xFFFFFAFA;
    /// <summary>
    /// The color with an ARGB value of #FF00FF7F.
    /// </summary>
    public static final int SpringGreen = 0xFF00FF7F;
    /// <summary>
    /// The color with an ARGB value of #FF4682B4.
    /// </summary>
    public static final int SteelBlue = 0xFF4682B4;
    /// <summary>
    /// The color with an ARGB value of #FFD2B48C.
    /// </summary>
    public static final int Tan = 0xFFD2B48C;

    /**
     * The color with an ARGB value of #FF008080. In this class every color has alpha FF except
     * Transparent and WhiteNoAlpha, whose alpha is 00. Because the values are signed ints, the
     * opaque ones are negative; White, 0xFFFFFFFF, is -1. Aqua and Cyan share a value, as do
     * Fuchsia and Magenta, so comparing the int cannot tell those names apart.
     */
    public static final int Teal = 0xFF008080;
    /// <summary>
    /// The color with an ARGB value of #FFD8BFD8.
    /// </summary>
    public static final int Thistle = 0xFFD8BFD8;
    /// <summary>
    /// The color with an ARGB value of #FFFF6347.
    /// </summary>
    public static final int Tomato = 0xFFFF6347;
    /// <summary>
    /// The color with an ARGB value of #00FFFFFF.
    /// </summary>
    public static final int WhiteNoAlpha = 0x00FFFFFF;

//
// Summary:
//     The color with an ARGB value of #FF40E0D0.
    public static final int Turquoise = 0xFF40E0D0;

//
// Summary:
//     The color with an ARGB value of #FFEE82EE.
    public static final int Violet = 0xFFEE82EE;

//
// Summary:
//     The color with an ARGB value of #FFF5DEB3.
    public static final int Wheat = 0xFFF5DEB3;

//
// Summary:
//     The color with an ARGB value of #FFFFFFFF.
    public static final int White = 0xFFFFFFFF;

//
// Summary:
//     The color with an ARGB value of #FFF5F5F5.
    public static final int WhiteSmoke = 0xFFF5F5F5;

//
// Summary:
//     The color with an ARGB value of #FFFFFF00.
    public static final int Yellow = 0xFFFFFF00;

//
// Summary:
//     The color with an ARGB value of #FF9ACD32.
    public static final int YellowGreen = 0xFF9ACD32;


}
