/*
 * Turns colour text into a java.awt.Color held by an immutable instance that only parse creates.
 * parse trims the text and picks one path by its shape: a comma sends it to parseComponents, and a
 * '#' or "0x" prefix sends it to parseHex. Anything else is looked up in the NAMED table first and
 * then tried as bare hex. Each helper returns null for text it cannot read, and parse turns that
 * null into one IllegalArgumentException quoting the original value. The static block fills NAMED
 * once, when the class is initialised.
 */
package com.belvovio.signature.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Parses a colour given as text. Accepted forms:
 * <ul>
 * <li>hexadecimal, with or without a leading '#' or "0x": RGB, RRGGBB or AARRGGBB
 * (for example "#F00", "#FF0000", "80FF0000");</li>
 * <li>decimal components separated by commas: "R,G,B" or "A,R,G,B" (for example "255,0,0");</li>
 * <li>a colour name, in any letter case and with or without spaces (for example "Red",
 * "dark blue", "Transparent").</li>
 * </ul>
 * Anything else, null included, raises an IllegalArgumentException.
 */
public final class ColorParser {

    /**
     * Never null, because parse throws rather than build an instance without a colour.
     */
    private final java.awt.Color color;

    /**
     * Private, so parse is the only way in and every instance holds a colour that parsed.
     */
    private ColorParser(java.awt.Color color) {
        this.color = color;
    }

    /**
     * Gets the parsed colour.
     */
    public java.awt.Color toAwtColor() {
        // Returns the same Color object on every call.
        return color;
    }

    /**
     * Parses the text.
     *
     * @param value The colour text.
     * @return The parsed colour.
     */
    public static ColorParser parse(String value) {
        // Checked before trim, which would otherwise fail with a NullPointerException instead of
        // this message.
        if (value == null) {
            throw new IllegalArgumentException("The color is not set.");
        }
        // Trimming makes " #F00 " read the same as "#F00", while the error message still quotes
        // the untrimmed value.
        String text = value.trim();
        java.awt.Color color = null;
        // Any comma chooses the component form, so a malformed list such as "1,2" fails here and
        // is never tried as a name or as hex.
        if (text.indexOf(',') >= 0) {
            color = parseComponents(text);
        } else {
            // The "0x" test ignores case, so "0XFF0000" is stripped too. Prefixed text is read
            // only as hex, so "#red" fails instead of matching the name.
            String hex = text.startsWith("#") ? text.substring(1)
                    : text.regionMatches(true, 0, "0x", 0, 2) ? text.substring(2) : null;
            if (hex != null) {
                color = parseHex(hex);
            } else {
                // Removing spaces and lower-casing gives "Dark Blue" the key "darkblue". The root
                // locale keeps the case mapping the same whatever the default locale is.
                color = NAMED.get(text.replace(" ", "").toLowerCase(Locale.ROOT));
                if (color == null) {
                    // Bare hex is tried only after the name lookup fails, so "Bad" is no name and
                    // parses as three digits to (187, 170, 221).
                    color = parseHex(text);
                }
            }
        }
        // Reached with null from any path that rejected the text, so every unreadable form gets
        // this one message.
        if (color == null) {
            throw new IllegalArgumentException("Unable to parse color \"" + value + "\".");
        }
        return new ColorParser(color);
    }

    private static java.awt.Color parseHex(String hex) {
        // A lone "#" leaves an empty string, which fails here because the pattern needs at least
        // one digit. The check also keeps signs such as "-" away from parseInt.
        if (!hex.matches("[0-9A-Fa-f]+")) {
            return null;
        }
        switch (hex.length()) {
            // Multiplying by 17 (0x11) doubles the digit: F gives 15 * 17 = 255 and 8 gives 136.
            case 3:
                // each digit stands for two: "F80" is "FF8800"
                return new java.awt.Color(
                        Integer.parseInt(hex.substring(0, 1), 16) * 17,
                        Integer.parseInt(hex.substring(1, 2), 16) * 17,
                        Integer.parseInt(hex.substring(2, 3), 16) * 17);
            case 6:
                // Six digits always fit an int, and this constructor takes only the low 24 bits,
                // so the colour is opaque (alpha 255).
                return new java.awt.Color(Integer.parseInt(hex, 16));
            case 8:
                // Parsed as a long because values from 80000000 up overflow Integer.parseInt. The
                // cast keeps all 32 bits, so "80FF0000" gives red with alpha 0x80 = 128, since the
                // true flag makes the top byte the alpha.
                return new java.awt.Color((int) Long.parseLong(hex, 16), true);
            // Other lengths, such as 4 or 5 digits, are not read.
            default:
                return null;
        }
    }

    private static java.awt.Color parseComponents(String text) {
        // Each part is trimmed below, so "255, 0, 0" is accepted.
        String[] parts = text.split(",");
        if (parts.length != 3 && parts.length != 4) {
            return null;
        }
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                values[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException ex) {
                // A non-numeric or empty part, as in ",0,0", makes the whole text unreadable.
                return null;
            }
            // Checked here because the Color constructor throws its own exception for components
            // outside 0..255. Returning null keeps the message that parse gives.
            if (values[i] < 0 || values[i] > 255) {
                return null;
            }
        }
        // In the four-part form alpha comes first, so "128,255,0,0" is red at alpha 128. Three
        // parts give an opaque colour.
        return parts.length == 3
                ? new java.awt.Color(values[0], values[1], values[2])
                : new java.awt.Color(values[1], values[2], values[3], values[0]);
    }

    /**
     * Declared above the static block, so the map exists when the block fills it during class
     * initialisation. Its keys are lower case without spaces, the same form as the key built in
     * parse.
     */
    private static final Map<String, java.awt.Color> NAMED = new HashMap<String, java.awt.Color>();

    static {
        // The colour names of the web and of the runtime's named colours, keyed in lower case
        // without spaces, with their RGB values.
        String[] table = {
                "aliceblue F0F8FF", "antiquewhite FAEBD7", "aqua 00FFFF", "aquamarine 7FFFD4",
                "azure F0FFFF", "beige F5F5DC", "bisque FFE4C4", "black 000000",
                "blanchedalmond FFEBCD", "blue 0000FF", "blueviolet 8A2BE2", "brown A52A2A",
                "burlywood DEB887", "cadetblue 5F9EA0", "chartreuse 7FFF00", "chocolate D2691E",
                "coral FF7F50", "cornflowerblue 6495ED", "cornsilk FFF8DC", "crimson DC143C",
                "cyan 00FFFF", "darkblue 00008B", "darkcyan 008B8B", "darkgoldenrod B8860B",
                "darkgray A9A9A9", "darkgrey A9A9A9", "darkgreen 006400", "darkkhaki BDB76B",
                "darkmagenta 8B008B", "darkolivegreen 556B2F", "darkorange FF8C00", "darkorchid 9932CC",
                "darkred 8B0000", "darksalmon E9967A", "darkseagreen 8FBC8F", "darkslateblue 483D8B",
                "darkslategray 2F4F4F", "darkslategrey 2F4F4F", "darkturquoise 00CED1", "darkviolet 9400D3",
                "deeppink FF1493", "deepskyblue 00BFFF", "dimgray 696969", "dimgrey 696969",
                "dodgerblue 1E90FF", "firebrick B22222", "floralwhite FFFAF0", "forestgreen 228B22",
                "fuchsia FF00FF", "gainsboro DCDCDC", "ghostwhite F8F8FF", "gold FFD700",
                "goldenrod DAA520", "gray 808080", "grey 808080", "green 008000",
                "greenyellow ADFF2F", "honeydew F0FFF0", "hotpink FF69B4", "indianred CD5C5C",
                "indigo 4B0082", "ivory FFFFF0", "khaki F0E68C", "lavender E6E6FA",
                "lavenderblush FFF0F5", "lawngreen 7CFC00", "lemonchiffon FFFACD", "lightblue ADD8E6",
                "lightcoral F08080", "lightcyan E0FFFF", "lightgoldenrodyellow FAFAD2", "lightgray D3D3D3",
                "lightgrey D3D3D3", "lightgreen 90EE90", "lightpink FFB6C1", "lightsalmon FFA07A",
                "lightseagreen 20B2AA", "lightskyblue 87CEFA", "lightslategray 778899", "lightslategrey 778899",
                "lightsteelblue B0C4DE", "lightyellow FFFFE0", "lime 00FF00", "limegreen 32CD32",
                "linen FAF0E6", "magenta FF00FF", "maroon 800000", "mediumaquamarine 66CDAA",
                "mediumblue 0000CD", "mediumorchid BA55D3", "mediumpurple 9370DB", "mediumseagreen 3CB371",
                "mediumslateblue 7B68EE", "mediumspringgreen 00FA9A", "mediumturquoise 48D1CC", "mediumvioletred C71585",
                "midnightblue 191970", "mintcream F5FFFA", "mistyrose FFE4E1", "moccasin FFE4B5",
                "navajowhite FFDEAD", "navy 000080", "oldlace FDF5E6", "olive 808000",
                "olivedrab 6B8E23", "orange FFA500", "orangered FF4500", "orchid DA70D6",
                "palegoldenrod EEE8AA", "palegreen 98FB98", "paleturquoise AFEEEE", "palevioletred DB7093",
                "papayawhip FFEFD5", "peachpuff FFDAB9", "peru CD853F", "pink FFC0CB",
                "plum DDA0DD", "powderblue B0E0E6", "purple 800080", "rebeccapurple 663399",
                "red FF0000", "rosybrown BC8F8F", "royalblue 4169E1", "saddlebrown 8B4513",
                "salmon FA8072", "sandybrown F4A460", "seagreen 2E8B57", "seashell FFF5EE",
                "sienna A0522D", "silver C0C0C0", "skyblue 87CEEB", "slateblue 6A5ACD",
                "slategray 708090", "slategrey 708090", "snow FFFAFA", "springgreen 00FF7F",
                "steelblue 4682B4", "tan D2B48C", "teal 008080", "thistle D8BFD8",
                "tomato FF6347", "turquoise 40E0D0", "violet EE82EE", "wheat F5DEB3",
                "white FFFFFF", "whitesmoke F5F5F5", "yellow FFFF00", "yellowgreen 9ACD32"
        };
        for (String entry : table) {
            // Each entry is a name and six hex digits, split at the first space.
            int space = entry.indexOf(' ');
            // The one-int constructor makes every colour from the table opaque.
            NAMED.put(entry.substring(0, space), new java.awt.Color(Integer.parseInt(entry.substring(space + 1), 16)));
        }
        // transparent white, as the runtime's named transparent colour
        NAMED.put("transparent", new java.awt.Color(255, 255, 255, 0));
    }
}
