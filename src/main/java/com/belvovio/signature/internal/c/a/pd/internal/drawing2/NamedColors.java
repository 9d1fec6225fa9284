/*
 * Maps color names to Color2 values through a lookup table built once in the static initializer.
 * That initializer obtains the name-to-color dictionary from ColorNameTable.create, creates an
 * empty reverse dictionary, and hands a list of name and color pairs plus both dictionaries to
 * DictionaryUtils.copyPairs. fromName is the only method: it rewrites two alias names and then
 * reads the name-to-color dictionary, falling back to Transparent. All state is static, and Java
 * finishes class initialization before fromName can run, so both tables are already filled on the
 * first call. Nothing here writes to either table after the initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.ColorNameTable;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.DictionaryUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

/**
 * No instance members are declared, so the implicit public constructor yields an object with no
 * state, and callers use the static fromName directly.
 */
public class NamedColors {
    /**
     * This is the name-to-color direction that fromName reads. The dictionary object comes from
     * ColorNameTable.create, so its key comparison, and any entries it holds before copyPairs adds
     * the pairs, are decided by that factory. Matching rules such as case handling are therefore
     * set there and not in this class.
     */
    private static final IDictionary2<String, Color2> colorsByName;
    /**
     * This is the color-to-name direction, keyed by Color2, so one color holds one name here. Each
     * pair in the list names a different Color2 constant, and the two aliases are resolved in
     * fromName instead of appearing as extra pairs. Adding a second name for a listed color would
     * depend on how copyPairs treats a repeated key.
     */
    private static final IDictionary2<Color2, String> namesByColor;

    static {
        // Java rejects any read of these blank final fields before they are assigned, so the
        // copyPairs call that receives both tables must stay after this assignment and the next
        // one.
        colorsByName = ColorNameTable.create();
        // The Medium colors are keyed with the full "Medium" prefix, for example "MediumBlue" for
        // Color2.MediumBlue. Renaming a key changes which strings fromName accepts.
        namesByColor = new Dictionary2<Color2, String>();

        // Fills both lookup directions: name to color and color to name.
        DictionaryUtils.copyPairs(ArrayHelper.toList(new KeyValuePair2[]
        {
            new KeyValuePair2("AliceBlue", Color2.AliceBlue),
            new KeyValuePair2("AntiqueWhite", Color2.AntiqueWhite),
            new KeyValuePair2("Aquamarine", Color2.Aquamarine),
            new KeyValuePair2("Azure", Color2.Azure),
            new KeyValuePair2("Beige", Color2.Beige),
            new KeyValuePair2("Bisque", Color2.Bisque),
            new KeyValuePair2("Black", Color2.Black),
            new KeyValuePair2("BlanchedAlmond", Color2.BlanchedAlmond),
            new KeyValuePair2("Blue", Color2.Blue),
            new KeyValuePair2("BlueViolet", Color2.BlueViolet),
            new KeyValuePair2("Brown", Color2.Brown),
            new KeyValuePair2("BurlyWood", Color2.BurlyWood),
            new KeyValuePair2("CadetBlue", Color2.CadetBlue),
            new KeyValuePair2("Chartreuse", Color2.Chartreuse),
            new KeyValuePair2("Chocolate", Color2.Chocolate),
            new KeyValuePair2("Coral", Color2.Coral),
            new KeyValuePair2("CornflowerBlue", Color2.CornflowerBlue),
            new KeyValuePair2("Cornsilk", Color2.Cornsilk),
            new KeyValuePair2("Crimson", Color2.Crimson),
            new KeyValuePair2("Cyan", Color2.Cyan),
            new KeyValuePair2("DeepPink", Color2.DeepPink),
            new KeyValuePair2("DeepSkyBlue", Color2.DeepSkyBlue),
            new KeyValuePair2("DimGray", Color2.DimGray),
            new KeyValuePair2("DarkBlue", Color2.DarkBlue),
            new KeyValuePair2("DarkCyan", Color2.DarkCyan),
            new KeyValuePair2("DarkGoldenrod", Color2.DarkGoldenrod),
            new KeyValuePair2("DarkGray", Color2.DarkGray),
            new KeyValuePair2("DarkGreen", Color2.DarkGreen),
            new KeyValuePair2("DarkKhaki", Color2.DarkKhaki),
            new KeyValuePair2("DarkMagenta", Color2.DarkMagenta),
            new KeyValuePair2("DarkOliveGreen", Color2.DarkOliveGreen),
            new KeyValuePair2("DarkOrange", Color2.DarkOrange),
            new KeyValuePair2("DarkOrchid", Color2.DarkOrchid),
            new KeyValuePair2("DarkRed", Color2.DarkRed),
            new KeyValuePair2("DarkSalmon", Color2.DarkSalmon),
            new KeyValuePair2("DarkSeaGreen", Color2.DarkSeaGreen),
            new KeyValuePair2("DarkSlateBlue", Color2.DarkSlateBlue),
            new KeyValuePair2("DarkSlateGray", Color2.DarkSlateGray),
            new KeyValuePair2("DarkTurquoise", Color2.DarkTurquoise),
            new KeyValuePair2("DarkViolet", Color2.DarkViolet),
            new KeyValuePair2("DodgerBlue", Color2.DodgerBlue),
            new KeyValuePair2("Firebrick", Color2.Firebrick),
            new KeyValuePair2("FloralWhite", Color2.FloralWhite),
            new KeyValuePair2("ForestGreen", Color2.ForestGreen),
            new KeyValuePair2("Gainsboro", Color2.Gainsboro),
            new KeyValuePair2("GhostWhite", Color2.GhostWhite),
            new KeyValuePair2("Gold", Color2.Gold),
            new KeyValuePair2("Goldenrod", Color2.Goldenrod),
            new KeyValuePair2("Gray", Color2.Gray),
            new KeyValuePair2("Green", Color2.Green),
            new KeyValuePair2("GreenYellow", Color2.GreenYellow),
            new KeyValuePair2("Honeydew", Color2.Honeydew),
            new KeyValuePair2("HotPink", Color2.HotPink),
            new KeyValuePair2("IndianRed", Color2.IndianRed),
            new KeyValuePair2("Indigo", Color2.Indigo),
            new KeyValuePair2("Ivory", Color2.Ivory),
            new KeyValuePair2("Khaki", Color2.Khaki),
            new KeyValuePair2("Lavender", Color2.Lavender),
            new KeyValuePair2("LavenderBlush", Color2.LavenderBlush),
            new KeyValuePair2("LawnGreen", Color2.LawnGreen),
            new KeyValuePair2("LemonChiffon", Color2.LemonChiffon),
            new KeyValuePair2("Lime", Color2.Lime),
            new KeyValuePair2("LimeGreen", Color2.LimeGreen),
            new KeyValuePair2("Linen", Color2.Linen),
            new KeyValuePair2("LightBlue", Color2.LightBlue),
            new KeyValuePair2("LightCoral", Color2.LightCoral),
            new KeyValuePair2("LightCyan", Color2.LightCyan),
            new KeyValuePair2("LightGoldenrodYellow", Color2.LightGoldenrodYellow),
            new KeyValuePair2("LightGray", Color2.LightGray),
            new KeyValuePair2("LightGreen", Color2.LightGreen),
            new KeyValuePair2("LightPink", Color2.LightPink),
            new KeyValuePair2("LightSalmon", Color2.LightSalmon),
            new KeyValuePair2("LightSeaGreen", Color2.LightSeaGreen),
            new KeyValuePair2("LightSkyBlue", Color2.LightSkyBlue),
            new KeyValuePair2("LightSlateGray", Color2.LightSlateGray),
            new KeyValuePair2("LightSteelBlue", Color2.LightSteelBlue),
            new KeyValuePair2("LightYellow", Color2.LightYellow),
            new KeyValuePair2("Magenta", Color2.Magenta),
            new KeyValuePair2("Maroon", Color2.Maroon),
            new KeyValuePair2("MediumAquamarine", Color2.MediumAquamarine),
            new KeyValuePair2("MediumBlue", Color2.MediumBlue),
            new KeyValuePair2("MediumOrchid", Color2.MediumOrchid),
            new KeyValuePair2("MediumPurple", Color2.MediumPurple),
            new KeyValuePair2("MediumSeaGreen", Color2.MediumSeaGreen),
            new KeyValuePair2("MediumSlateBlue", Color2.MediumSlateBlue),
            new KeyValuePair2("MediumSpringGreen", Color2.MediumSpringGreen),
            new KeyValuePair2("MediumTurquoise", Color2.MediumTurquoise),
            new KeyValuePair2("MediumVioletRed", Color2.MediumVioletRed),
            new KeyValuePair2("MidnightBlue", Color2.MidnightBlue),
            new KeyValuePair2("MintCream", Color2.MintCream),
            new KeyValuePair2("MistyRose", Color2.MistyRose),
            new KeyValuePair2("Moccasin", Color2.Moccasin),
            new KeyValuePair2("NavajoWhite", Color2.NavajoWhite),
            new KeyValuePair2("Navy", Color2.Navy),
            new KeyValuePair2("OldLace", Color2.OldLace),
            new KeyValuePair2("Olive", Color2.Olive),
            new KeyValuePair2("OliveDrab", Color2.OliveDrab),
            new KeyValuePair2("Orange", Color2.Orange),
            new KeyValuePair2("OrangeRed", Color2.OrangeRed),
            new KeyValuePair2("Orchid", Color2.Orchid),
            new KeyValuePair2("PaleGoldenrod", Color2.PaleGoldenrod),
            new KeyValuePair2("PaleGreen", Color2.PaleGreen),
            new KeyValuePair2("PaleTurquoise", Color2.PaleTurquoise),
            new KeyValuePair2("PaleVioletRed", Color2.PaleVioletRed),
            new KeyValuePair2("PapayaWhip", Color2.PapayaWhip),
            new KeyValuePair2("PeachPuff", Color2.PeachPuff),
            new KeyValuePair2("Peru", Color2.Peru),
            new KeyValuePair2("Pink", Color2.Pink),
            new KeyValuePair2("Plum", Color2.Plum),
            new KeyValuePair2("PowderBlue", Color2.PowderBlue),
            new KeyValuePair2("Purple", Color2.Purple),
            new KeyValuePair2("Red", Color2.Red),
            new KeyValuePair2("RosyBrown", Color2.RosyBrown),
            new KeyValuePair2("RoyalBlue", Color2.RoyalBlue),
            new KeyValuePair2("SaddleBrown", Color2.SaddleBrown),
            new KeyValuePair2("Salmon", Color2.Salmon),
            new KeyValuePair2("SandyBrown", Color2.SandyBrown),
            new KeyValuePair2("SeaGreen", Color2.SeaGreen),
            new KeyValuePair2("SeaShell", Color2.SeaShell),
            new KeyValuePair2("Sienna", Color2.Sienna),
            new KeyValuePair2("Silver", Color2.Silver),
            new KeyValuePair2("SkyBlue", Color2.SkyBlue),
            new KeyValuePair2("SlateBlue", Color2.SlateBlue),
            new KeyValuePair2("SlateGray", Color2.SlateGray),
            new KeyValuePair2("Snow", Color2.Snow),
            new KeyValuePair2("SpringGreen", Color2.SpringGreen),
            new KeyValuePair2("SteelBlue", Color2.SteelBlue),
            new KeyValuePair2("Tan", Color2.Tan),
            new KeyValuePair2("Teal", Color2.Teal),
            new KeyValuePair2("Thistle", Color2.Thistle),
            new KeyValuePair2("Tomato", Color2.Tomato),
            new KeyValuePair2("Turquoise", Color2.Turquoise),
            new KeyValuePair2("Violet", Color2.Violet),
            new KeyValuePair2("Wheat", Color2.Wheat),
            new KeyValuePair2("White", Color2.White),
            new KeyValuePair2("WhiteSmoke", Color2.WhiteSmoke),
            new KeyValuePair2("Yellow", Color2.Yellow),
            new KeyValuePair2("YellowGreen", Color2.YellowGreen)
        }), colorsByName, namesByColor);
    }

    /// <summary>
    /// Looks up a color by its name; "aqua" and "fuchsia" are treated as "cyan" and "magenta".
    /// Returns Transparent when the name is not known.
    /// </summary>
    public static Color2 fromName(String colorName) {
        // Only the two alias strings are rewritten, and the else-if rewrites at most one per call.
        // Whether differently cased forms such as "Aqua" also match depends on
        // CommonUtils.stringEquals. Example: fromName("aqua") reaches the lookup with colorName
        // set to "cyan".
        if (CommonUtils.stringEquals(colorName, "aqua")) {
            // The parameter is reassigned so that aliases and ordinary names share the single
            // lookup below. The lowercase "cyan" is then matched against the capitalized key
            // "Cyan" by the comparison of the dictionary that ColorNameTable.create returned.
            colorName = "cyan";
        } else if (CommonUtils.stringEquals(colorName, "fuchsia")) {
            // fromName("fuchsia") becomes "magenta" here, and the pair list holds that color under
            // "Magenta". A name equal to neither alias, such as "MediumBlue", reaches the lookup
            // unchanged.
            colorName = "magenta";
        }
        // The cast narrows the helper's result to Color2. A caller that needs to know whether a
        // name was found cannot rely on the result alone, because "bluish" and any key mapped to
        // Transparent both come back as Color2.Transparent, while "Aquamarine" returns
        // Color2.Aquamarine.
        return (Color2) DictionaryUtils.getValueOrDefault(colorsByName, colorName, Color2.Transparent);
    }
}
