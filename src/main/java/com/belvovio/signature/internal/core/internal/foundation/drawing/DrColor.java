/*
 * Models an immutable color packed into one int as alpha, red, green and blue bytes, with named
 * opaque constants, per-channel getters, alpha blending, value equality and conversion to and from
 * Color3 through ColorConverter. Every constructor ends by setting the single argb field, and the
 * getters unpack it again by shift and mask, so instances with the same packed value compare equal
 * and hash alike. The nested ColorNameTable maps names to the constants. Its static block can use
 * them because reading any of them first initializes DrColor. Name lookups pass EMPTY, the
 * all-zero value, as their default.
 */
package com.belvovio.signature.internal.core.internal.foundation.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.DictionaryUtils;
import com.belvovio.signature.internal.core.internal.fonts2.ColorConverter;
import com.belvovio.signature.internal.core.internal.fonts2.DictionaryFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.core.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.core.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.core.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.core.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.core.internal.ms.System.StringHelper;

/**
 * Represents ARGB component covering pre-defined colors.
 */
public class DrColor {
    /**
     * Definition of common colors.
     **/
    public static final DrColor ALICE_BLUE = new DrColor(0xFFF0F8FF);
    /**
     * Every named constant from here down to YELLOW_GREEN has 0xFF in its top byte, so it is fully
     * opaque. Because that byte is set, the int literal is negative in Java, and the getters mask
     * after shifting to undo the sign extension.
     */
    public static final DrColor ANTIQUE_WHITE = new DrColor(0xFFFAEBD7);
    /**
     * AQUA packs the same value as CYAN, 0xFF00FFFF. The two constants are distinct objects, but
     * equals and hashCode treat them as the same color.
     */
    public static final DrColor AQUA = new DrColor(0xFF00FFFF);
    public static final DrColor AQUAMARINE = new DrColor(0xFF7FFFD4);
    public static final DrColor AZURE = new DrColor(0xFFF0FFFF);
    public static final DrColor BEIGE = new DrColor(0xFFF5F5DC);
    public static final DrColor BISQUE = new DrColor(0xFFFFE4C4);
    public static final DrColor BLACK = new DrColor(0xFF000000);
    public static final DrColor BLANCHED_ALMOND = new DrColor(0xFFFFEBCD);
    public static final DrColor BLUE = new DrColor(0xFF0000FF);
    public static final DrColor BLUE_VIOLET = new DrColor(0xFF8A2BE2);
    public static final DrColor BROWN = new DrColor(0xFFA52A2A);
    public static final DrColor BURLY_WOOD = new DrColor(0xFFDEB887);
    public static final DrColor CADET_BLUE = new DrColor(0xFF5F9EA0);
    public static final DrColor CHARTREUSE = new DrColor(0xFF7FFF00);
    public static final DrColor CHOCOLATE = new DrColor(0xFFD2691E);
    public static final DrColor CORAL = new DrColor(0xFFFF7F50);
    public static final DrColor CORNFLOWER_BLUE = new DrColor(0xFF6495ED);
    public static final DrColor CORNSILK = new DrColor(0xFFFFF8DC);
    public static final DrColor CRIMSON = new DrColor(0xFFDC143C);
    /**
     * CYAN is the instance registered under "Cyan" in ColorNameTable, and fromName also redirects
     * "aqua" to that name.
     */
    public static final DrColor CYAN = new DrColor(0xFF00FFFF);
    public static final DrColor DARK_BLUE = new DrColor(0xFF00008B);
    public static final DrColor DARK_CYAN = new DrColor(0xFF008B8B);
    public static final DrColor DARK_GOLDENROD = new DrColor(0xFFB8860B);
    public static final DrColor DARK_GRAY = new DrColor(0xFFA9A9A9);
    public static final DrColor DARK_GREEN = new DrColor(0xFF006400);
    public static final DrColor DARK_KHAKI = new DrColor(0xFFBDB76B);
    public static final DrColor DARK_MAGENTA = new DrColor(0xFF8B008B);
    public static final DrColor DARK_OLIVE_GREEN = new DrColor(0xFF556B2F);
    public static final DrColor DARK_ORANGE = new DrColor(0xFFFF8C00);
    public static final DrColor DARK_ORCHID = new DrColor(0xFF9932CC);
    public static final DrColor DARK_RED = new DrColor(0xFF8B0000);
    public static final DrColor DARK_SALMON = new DrColor(0xFFE9967A);
    public static final DrColor DARK_SEA_GREEN = new DrColor(0xFF8FBC8B);
    public static final DrColor DARK_SLATE_BLUE = new DrColor(0xFF483D8B);
    public static final DrColor DARK_SLATE_GRAY = new DrColor(0xFF2F4F4F);
    public static final DrColor DARK_TURQUOISE = new DrColor(0xFF00CED1);
    public static final DrColor DARK_VIOLET = new DrColor(0xFF9400D3);
    public static final DrColor DEEP_PINK = new DrColor(0xFFFF1493);
    public static final DrColor DEEP_SKY_BLUE = new DrColor(0xFF00BFFF);
    public static final DrColor DIM_GRAY = new DrColor(0xFF696969);
    public static final DrColor DODGER_BLUE = new DrColor(0xFF1E90FF);
    public static final DrColor FIREBRICK = new DrColor(0xFFB22222);
    public static final DrColor FLORAL_WHITE = new DrColor(0xFFFFFAF0);
    public static final DrColor FOREST_GREEN = new DrColor(0xFF228B22);
    /**
     * FUCHSIA packs the same value as MAGENTA, 0xFFFF00FF, so equals reports them equal. Only
     * MAGENTA gets a name-table entry.
     */
    public static final DrColor FUCHSIA = new DrColor(0xFFFF00FF);
    public static final DrColor GAINSBORO = new DrColor(0xFFDCDCDC);
    public static final DrColor GHOST_WHITE = new DrColor(0xFFF8F8FF);
    public static final DrColor GOLD = new DrColor(0xFFFFD700);
    public static final DrColor GRAY = new DrColor(0xFF808080);
    public static final DrColor GREEN = new DrColor(0xFF008000);
    public static final DrColor GREEN_YELLOW = new DrColor(0xFFADFF2F);
    public static final DrColor GOLDENROD = new DrColor(0xFFDAA520);
    public static final DrColor HONEYDEW = new DrColor(0xFFF0FFF0);
    public static final DrColor HOT_PINK = new DrColor(0xFFFF69B4);
    public static final DrColor INDIAN_RED = new DrColor(0xFFCD5C5C);
    public static final DrColor INDIGO = new DrColor(0xFF4B0082);
    public static final DrColor IVORY = new DrColor(0xFFFFFFF0);
    public static final DrColor KHAKI = new DrColor(0xFFF0E68C);
    public static final DrColor LAVENDER = new DrColor(0xFFE6E6FA);
    public static final DrColor LAVENDER_BLUSH = new DrColor(0xFFFFF0F5);
    public static final DrColor LAWN_GREEN = new DrColor(0xFF7CFC00);
    public static final DrColor LEMON_CHIFFON = new DrColor(0xFFFFFACD);
    public static final DrColor LIGHT_BLUE = new DrColor(0xFFADD8E6);
    public static final DrColor LIGHT_CORAL = new DrColor(0xFFF08080);
    public static final DrColor LIGHT_CYAN = new DrColor(0xFFE0FFFF);
    public static final DrColor LIGHT_GOLDENROD_YELLOW = new DrColor(0xFFFAFAD2);
    public static final DrColor LIGHT_GRAY = new DrColor(0xFFD3D3D3);
    public static final DrColor LIGHT_GREEN = new DrColor(0xFF90EE90);
    public static final DrColor LIGHT_PINK = new DrColor(0xFFFFB6C1);
    public static final DrColor LIGHT_SALMON = new DrColor(0xFFFFA07A);
    public static final DrColor LIGHT_SEA_GREEN = new DrColor(0xFF20B2AA);
    public static final DrColor LIGHT_SKY_BLUE = new DrColor(0xFF87CEFA);
    public static final DrColor LIGHT_SLATE_GRAY = new DrColor(0xFF778899);
    public static final DrColor LIGHT_STEEL_BLUE = new DrColor(0xFFB0C4DE);
    public static final DrColor LIGHT_YELLOW = new DrColor(0xFFFFFFE0);
    public static final DrColor LIME = new DrColor(0xFF00FF00);
    public static final DrColor LIME_GREEN = new DrColor(0xFF32CD32);
    public static final DrColor LINEN = new DrColor(0xFFFAF0E6);
    public static final DrColor MAGENTA = new DrColor(0xFFFF00FF);
    public static final DrColor MAROON = new DrColor(0xFF800000);
    public static final DrColor MEDIUM_AQUAMARINE = new DrColor(0xFF66CDAA);
    public static final DrColor MEDIUM_BLUE = new DrColor(0xFF0000CD);
    public static final DrColor MEDIUM_ORCHID = new DrColor(0xFFBA55D3);
    public static final DrColor MEDIUM_PURPLE = new DrColor(0xFF9370DB);
    public static final DrColor MEDIUM_SEA_GREEN = new DrColor(0xFF3CB371);
    public static final DrColor MEDIUM_SLATE_BLUE = new DrColor(0xFF7B68EE);
    public static final DrColor MEDIUM_SPRING_GREEN = new DrColor(0xFF00FA9A);
    public static final DrColor MEDIUM_TURQUOISE = new DrColor(0xFF48D1CC);
    public static final DrColor MEDIUM_VIOLET_RED = new DrColor(0xFFC71585);
    public static final DrColor MIDNIGHT_BLUE = new DrColor(0xFF191970);
    public static final DrColor MINT_CREAM = new DrColor(0xFFF5FFFA);
    public static final DrColor MISTY_ROSE = new DrColor(0xFFFFE4E1);
    public static final DrColor MOCCASIN = new DrColor(0xFFFFE4B5);
    public static final DrColor NAVAJO_WHITE = new DrColor(0xFFFFDEAD);
    public static final DrColor NAVY = new DrColor(0xFF000080);
    public static final DrColor OLD_LACE = new DrColor(0xFFFDF5E6);
    public static final DrColor OLIVE = new DrColor(0xFF808000);
    public static final DrColor OLIVE_DRAB = new DrColor(0xFF6B8E23);
    public static final DrColor ORANGE = new DrColor(0xFFFFA500);
    public static final DrColor ORANGE_RED = new DrColor(0xFFFF4500);
    public static final DrColor ORCHID = new DrColor(0xFFDA70D6);
    public static final DrColor PALE_GOLDENROD = new DrColor(0xFFEEE8AA);
    public static final DrColor PALE_GREEN = new DrColor(0xFF98FB98);
    public static final DrColor PALE_TURQUOISE = new DrColor(0xFFAFEEEE);
    public static final DrColor PALE_VIOLET_RED = new DrColor(0xFFDB7093);
    public static final DrColor PAPAYA_WHIP = new DrColor(0xFFFFEFD5);
    public static final DrColor PEACH_PUFF = new DrColor(0xFFFFDAB9);
    public static final DrColor PERU = new DrColor(0xFFCD853F);
    public static final DrColor PINK = new DrColor(0xFFFFC0CB);
    public static final DrColor PLUM = new DrColor(0xFFDDA0DD);
    public static final DrColor POWDER_BLUE = new DrColor(0xFFB0E0E6);
    public static final DrColor PURPLE = new DrColor(0xFF800080);
    public static final DrColor RED = new DrColor(0xFFFF0000);
    public static final DrColor ROSY_BROWN = new DrColor(0xFFBC8F8F);
    public static final DrColor ROYAL_BLUE = new DrColor(0xFF4169E1);
    public static final DrColor SADDLE_BROWN = new DrColor(0xFF8B4513);
    public static final DrColor SALMON = new DrColor(0xFFFA8072);
    public static final DrColor SANDY_BROWN = new DrColor(0xFFF4A460);
    public static final DrColor SEA_GREEN = new DrColor(0xFF2E8B57);
    public static final DrColor SEA_SHELL = new DrColor(0xFFFFF5EE);
    public static final DrColor SIENNA = new DrColor(0xFFA0522D);
    public static final DrColor SILVER = new DrColor(0xFFC0C0C0);
    public static final DrColor SKY_BLUE = new DrColor(0xFF87CEEB);
    public static final DrColor SLATE_BLUE = new DrColor(0xFF6A5ACD);
    public static final DrColor SLATE_GRAY = new DrColor(0xFF708090);
    public static final DrColor SNOW = new DrColor(0xFFFFFAFA);
    public static final DrColor SPRING_GREEN = new DrColor(0xFF00FF7F);
    public static final DrColor STEEL_BLUE = new DrColor(0xFF4682B4);
    public static final DrColor TAN = new DrColor(0xFFD2B48C);
    public static final DrColor TEAL = new DrColor(0xFF008080);
    public static final DrColor THISTLE = new DrColor(0xFFD8BFD8);
    public static final DrColor TOMATO = new DrColor(0xFFFF6347);
    public static final DrColor TURQUOISE = new DrColor(0xFF40E0D0);
    public static final DrColor VIOLET = new DrColor(0xFFEE82EE);
    public static final DrColor WHEAT = new DrColor(0xFFF5DEB3);
    public static final DrColor WHITE = new DrColor(0xFFFFFFFF);
    public static final DrColor WHITE_SMOKE = new DrColor(0xFFF5F5F5);
    public static final DrColor YELLOW = new DrColor(0xFFFFFF00);
    public static final DrColor YELLOW_GREEN = new DrColor(0xFF9ACD32);
    /**
     * TRANSPARENT has alpha 0 but white RGB bytes, so its packed value is nonzero and isEmpty
     * returns false for it.
     */
    public static final DrColor TRANSPARENT = new DrColor(0x00FFFFFF);
    /**
     * EMPTY is the only packed value for which isEmpty returns true. ColorNameTable.fromName also
     * passes it as the default for names it does not know.
     */
    public static final DrColor EMPTY = new DrColor(0);

    /**
     * Hands this instance to ColorConverter, which owns the mapping to the Color3 type.
     */
    public Color3 toNativeColor() {
        return ColorConverter.toNative(this);
    }

    /**
     * Reads the packed int from the Color3 and lets ColorConverter build the DrColor from it. A
     * null nativeColor throws NullPointerException before the converter is reached.
     */
    public static DrColor fromNativeColor(Color3 nativeColor) {
        return ColorConverter.fromNative(nativeColor.getArgb());
    }

    /**
     * Create DrColor on negotiation of RGB
     *
     * @param r RGB.Red component (must be 0..255)
     * @param g RGB.Green component (must be 0..255)
     * @param b RGB.Blue component (must be 0..255)
     */
    public static DrColor fromArgb(int r, int g, int b) {
        // Alpha is fixed at 255 by the three-argument constructor, so fromArgb(255, 0, 0) yields
        // 0xFFFF0000, which equals RED.
        return new DrColor(r, g, b);
    }

    /**
     * Create DrColor on negotiation of ARGB
     *
     * @param a ARGB.Alpha component (must be 0..255)
     * @param r ARGB.Red component (must be 0..255)
     * @param g ARGB.Green component (must be 0..255)
     * @param b ARGB.Blue component (must be 0..255)
     */
    public static DrColor fromArgb(int a, int r, int g, int b) {
        // Delegates to the four-argument constructor, which keeps only the low 8 bits of each
        // component.
        return new DrColor(a, r, g, b);
    }

    /**
     * Performs alpha-blending color0 with color1.
     * Calculates the resulting DrColor using alpha component of the first argument.
     */
    public static DrColor alphaBlend(DrColor color0, DrColor color1) {
        // Only color0's alpha is read, scaled into 0.0..1.0. For example, A=128 gives 128/255 ≈
        // 0.50196, and color1 gets the remaining weight of about 0.49804. color1's own alpha plays
        // no part.
        double alpha = (double) color0.getA() / 255.0;
        double invertedAlpha = 1.0 - alpha;

        // Each channel is a weighted average whose weights sum to 1, so it stays within 0..255.
        // For example, blending red (128,255,0,0) over blue (255,0,0,255) gives red ≈ 128.0 → 128
        // and blue ≈ 127.0 → 127.
        int red = (int) MathHelper.round(color0.getR() * alpha + color1.getR() * invertedAlpha);
        int green = (int) MathHelper.round(color0.getG() * alpha + color1.getG() * invertedAlpha);
        int blue = (int) MathHelper.round(color0.getB() * alpha + color1.getB() * invertedAlpha);

        // The blended result is always fully opaque, whatever the alpha values of either input.
        return new DrColor(255, red, green, blue);
    }

    @Override
    public String toString() {
        // The packed value is formatted by ValueConverter.formatHexUpperPadded8 and placed into
        // the {0} slot of the template, so the text shows the whole argb field rather than
        // separate channels.
        return StringHelper.format("DrColor [{0}]",
                new Object[]{ValueConverter.formatHexUpperPadded8(argb)});
    }

    /**
     * Holds the single packed value, laid out as AARRGGBB from the high byte down. It is final, so
     * a DrColor never changes after construction, and hashCode and equals rely on that.
     */
    private final int argb;

    /**
     * These shifts set where each channel sits in argb. The packing constructor and the four
     * getters must use the same values, or components would be read back from the wrong byte.
     */
    private static final int ALPHA_SHIFT = 24;
    private static final int RED_SHIFT = 16;
    private static final int GREEN_SHIFT = 8;
    private static final int BLUE_SHIFT = 0;

    /**
     * Stores the value as given with no checks. Any int is a valid color here, and the high byte
     * is taken as alpha.
     */
    public DrColor(int argb) {
        this.argb = argb;
    }

    /**
     * Create DrColor on negotiation of ARGB
     *
     * @param a ARGB.Alpha component (must be 0..255)
     * @param r ARGB.Red component (must be 0..255)
     * @param g ARGB.Green component (must be 0..255)
     * @param b ARGB.Blue component (must be 0..255)
     */
    public DrColor(int a, int r, int g, int b) {
        // Each component is masked to 8 bits before shifting, so out-of-range input wraps instead
        // of spilling into a neighbouring channel. For example, r=256 becomes 0 and r=-1 becomes
        // 255. a=0x80, r=0x12, g=0x34, b=0x56 packs to 0x80123456.
        this.argb = ((a & 0xFF) << ALPHA_SHIFT)
                | ((r & 0xFF) << RED_SHIFT)
                | ((g & 0xFF) << GREEN_SHIFT)
                | ((b & 0xFF) << BLUE_SHIFT);
    }

    /**
     * Builds DrColor with alpha channel and specified DrColor value.
     */
    public DrColor(int a, DrColor drawingColor) {
        // Takes the RGB bytes of drawingColor and replaces its alpha with a. A null drawingColor
        // throws NullPointerException.
        this(a, drawingColor.getR(), drawingColor.getG(), drawingColor.getB());
    }

    /**
     * Create DrColor on negotiation of RGB
     *
     * @param r RGB.Red component (must be 0..255)
     * @param g RGB.Green component (must be 0..255)
     * @param b RGB.Blue component (must be 0..255)
     */
    public DrColor(int r, int g, int b) {
        // The missing alpha defaults to 255, so colors built this way are opaque and never equal
        // EMPTY or TRANSPARENT.
        this(255, r, g, b);
    }

    public int getA() {
        // The shift is arithmetic, so for a negative argb such as 0xFF000000 it yields 0xFFFFFFFF.
        // The & 0xFF brings the result back to 255.
        return (argb >> ALPHA_SHIFT) & 0xFF;
    }

    public int getR() {
        // Same shift-then-mask pattern as getA, taking bits 16 to 23.
        return (argb >> RED_SHIFT) & 0xFF;
    }

    public int getG() {
        // Bits 8 to 15 hold green.
        return (argb >> GREEN_SHIFT) & 0xFF;
    }

    public int getB() {
        // The shift is zero, so only the mask is needed here. It keeps the lowest byte.
        return (argb >> BLUE_SHIFT) & 0xFF;
    }

    public boolean isEmpty() {
        // Compares the whole packed value, so a black color with alpha 0 (0x00000000) is also
        // empty. Any other transparent color is not.
        return argb == 0;
    }

    /**
     * Gets the ARGB(Alpha component, Red component, Green component and Blue component)
     * value of this {@link DrColor} structure.
     */
    public int toArgb() {
        // Returns the packed value unchanged. Passing it to DrColor(int) rebuilds an equal color.
        return argb;
    }

    @Override
    public int hashCode() {
        // Returns the packed value itself, which keeps hashCode consistent with equals, since both
        // depend only on argb. DrColor keys in Dictionary2 rely on this pairing.
        return argb;
    }

    @Override
    public boolean equals(Object obj) {
        // tryCast gives null for anything that is not a DrColor, including null itself, and the
        // method then returns false.
        DrColor color = TypeConverter.tryCast(obj, DrColor.class);
        if (color == null) {
            return false;
        }
        // Passes both operands to the static comparison, so the instance and static forms cannot
        // disagree.
        return equals(this, color);
    }

    public static boolean equals(DrColor color0, DrColor color1) {
        // Identical references return true at once, without reading any field.
        if (ObjectHelper.referenceEquals(color0, color1)) {
            return true;
        }

        // After the identity check, a single null operand makes the colors unequal. The two null
        // checks guard the field read below.
        if (ObjectHelper.referenceEquals(null, color0)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(null, color1)) {
            return false;
        }

        // Colors are equal exactly when all four channels match. This is why AQUA and CYAN compare
        // equal.
        return color0.argb == color1.argb;
    }

    /**
     * Equality and inequality both go through the static equals, so null operands are handled the
     * same way in each.
     */
    public static boolean op_Equality(DrColor color0, DrColor color1) {
        return equals(color0, color1);
    }

    /**
     * Always the negation of op_Equality for the same arguments.
     */
    public static boolean op_Inequality(DrColor color0, DrColor color1) {
        return !equals(color0, color1);
    }

    /**
     * Holds a fixed name table built once when this class is initialized. Every entry points at a
     * shared constant of DrColor rather than a new instance.
     */
    public static class ColorNameTable {

        /**
         * Dictionary color table.
         */
        private static final IDictionary2<String, DrColor> NAME_TO_COLOR = DictionaryFactory.create();

        /**
         * A reverse table from color to name, filled from NAME_TO_COLOR at the end of the static
         * block. Its DrColor keys are matched through the argb-based equals and hashCode.
         */
        private static final IDictionary2<DrColor, String> COLOR_TO_NAME = new Dictionary2<DrColor, String>();

        static {
            // Starts the table with no entries, so it holds exactly the names added below, and the
            // reverse table copies just those.
            NAME_TO_COLOR.clear();
            // Names are added in PascalCase. AQUA, FUCHSIA, TRANSPARENT and EMPTY get no entry of
            // their own.
            NAME_TO_COLOR.addItem("AliceBlue", ALICE_BLUE);
            NAME_TO_COLOR.addItem("AntiqueWhite", ANTIQUE_WHITE);
            NAME_TO_COLOR.addItem("Aquamarine", AQUAMARINE);
            NAME_TO_COLOR.addItem("Azure", AZURE);
            NAME_TO_COLOR.addItem("Beige", BEIGE);
            NAME_TO_COLOR.addItem("Bisque", BISQUE);
            NAME_TO_COLOR.addItem("Black", BLACK);
            NAME_TO_COLOR.addItem("BlanchedAlmond", BLANCHED_ALMOND);
            NAME_TO_COLOR.addItem("Blue", BLUE);
            NAME_TO_COLOR.addItem("BlueViolet", BLUE_VIOLET);
            NAME_TO_COLOR.addItem("Brown", BROWN);
            NAME_TO_COLOR.addItem("BurlyWood", BURLY_WOOD);
            NAME_TO_COLOR.addItem("CadetBlue", CADET_BLUE);
            NAME_TO_COLOR.addItem("Chartreuse", CHARTREUSE);
            NAME_TO_COLOR.addItem("Chocolate", CHOCOLATE);
            NAME_TO_COLOR.addItem("Coral", CORAL);
            NAME_TO_COLOR.addItem("CornflowerBlue", CORNFLOWER_BLUE);
            NAME_TO_COLOR.addItem("Cornsilk", CORNSILK);
            NAME_TO_COLOR.addItem("Crimson", CRIMSON);
            // Cyan is the only entry for the packed value 0xFF00FFFF. This keeps that key unique
            // when the reverse table is built.
            NAME_TO_COLOR.addItem("Cyan", CYAN);
            NAME_TO_COLOR.addItem("DeepPink", DEEP_PINK);
            NAME_TO_COLOR.addItem("DeepSkyBlue", DEEP_SKY_BLUE);
            NAME_TO_COLOR.addItem("DimGray", DIM_GRAY);
            NAME_TO_COLOR.addItem("DarkBlue", DARK_BLUE);
            NAME_TO_COLOR.addItem("DarkCyan", DARK_CYAN);
            NAME_TO_COLOR.addItem("DarkGoldenrod", DARK_GOLDENROD);
            NAME_TO_COLOR.addItem("DarkGray", DARK_GRAY);
            NAME_TO_COLOR.addItem("DarkGreen", DARK_GREEN);
            NAME_TO_COLOR.addItem("DarkKhaki", DARK_KHAKI);
            NAME_TO_COLOR.addItem("DarkMagenta", DARK_MAGENTA);
            NAME_TO_COLOR.addItem("DarkOliveGreen", DARK_OLIVE_GREEN);
            NAME_TO_COLOR.addItem("DarkOrange", DARK_ORANGE);
            NAME_TO_COLOR.addItem("DarkOrchid", DARK_ORCHID);
            NAME_TO_COLOR.addItem("DarkRed", DARK_RED);
            NAME_TO_COLOR.addItem("DarkSalmon", DARK_SALMON);
            NAME_TO_COLOR.addItem("DarkSeaGreen", DARK_SEA_GREEN);
            NAME_TO_COLOR.addItem("DarkSlateBlue", DARK_SLATE_BLUE);
            NAME_TO_COLOR.addItem("DarkSlateGray", DARK_SLATE_GRAY);
            NAME_TO_COLOR.addItem("DarkTurquoise", DARK_TURQUOISE);
            NAME_TO_COLOR.addItem("DarkViolet", DARK_VIOLET);
            NAME_TO_COLOR.addItem("DodgerBlue", DODGER_BLUE);
            NAME_TO_COLOR.addItem("Firebrick", FIREBRICK);
            NAME_TO_COLOR.addItem("FloralWhite", FLORAL_WHITE);
            NAME_TO_COLOR.addItem("ForestGreen", FOREST_GREEN);
            NAME_TO_COLOR.addItem("Gainsboro", GAINSBORO);
            NAME_TO_COLOR.addItem("GhostWhite", GHOST_WHITE);
            NAME_TO_COLOR.addItem("Gold", GOLD);
            NAME_TO_COLOR.addItem("Goldenrod", GOLDENROD);
            NAME_TO_COLOR.addItem("Gray", GRAY);
            NAME_TO_COLOR.addItem("Green", GREEN);
            NAME_TO_COLOR.addItem("GreenYellow", GREEN_YELLOW);
            NAME_TO_COLOR.addItem("Honeydew", HONEYDEW);
            NAME_TO_COLOR.addItem("HotPink", HOT_PINK);
            NAME_TO_COLOR.addItem("IndianRed", INDIAN_RED);
            NAME_TO_COLOR.addItem("Indigo", INDIGO);
            NAME_TO_COLOR.addItem("Ivory", IVORY);
            NAME_TO_COLOR.addItem("Khaki", KHAKI);
            NAME_TO_COLOR.addItem("Lavender", LAVENDER);
            NAME_TO_COLOR.addItem("LavenderBlush", LAVENDER_BLUSH);
            NAME_TO_COLOR.addItem("LawnGreen", LAWN_GREEN);
            NAME_TO_COLOR.addItem("LemonChiffon", LEMON_CHIFFON);
            NAME_TO_COLOR.addItem("Lime", LIME);
            NAME_TO_COLOR.addItem("LimeGreen", LIME_GREEN);
            NAME_TO_COLOR.addItem("Linen", LINEN);
            NAME_TO_COLOR.addItem("LightBlue", LIGHT_BLUE);
            NAME_TO_COLOR.addItem("LightCoral", LIGHT_CORAL);
            NAME_TO_COLOR.addItem("LightCyan", LIGHT_CYAN);
            NAME_TO_COLOR.addItem("LightGoldenrodYellow", LIGHT_GOLDENROD_YELLOW);
            NAME_TO_COLOR.addItem("LightGray", LIGHT_GRAY);
            NAME_TO_COLOR.addItem("LightGreen", LIGHT_GREEN);
            NAME_TO_COLOR.addItem("LightPink", LIGHT_PINK);
            NAME_TO_COLOR.addItem("LightSalmon", LIGHT_SALMON);
            NAME_TO_COLOR.addItem("LightSeaGreen", LIGHT_SEA_GREEN);
            NAME_TO_COLOR.addItem("LightSkyBlue", LIGHT_SKY_BLUE);
            NAME_TO_COLOR.addItem("LightSlateGray", LIGHT_SLATE_GRAY);
            NAME_TO_COLOR.addItem("LightSteelBlue", LIGHT_STEEL_BLUE);
            NAME_TO_COLOR.addItem("LightYellow", LIGHT_YELLOW);
            // Magenta is the only entry for 0xFFFF00FF, which FUCHSIA shares.
            NAME_TO_COLOR.addItem("Magenta", MAGENTA);
            NAME_TO_COLOR.addItem("Maroon", MAROON);
            // The medium shades are keyed with the full "Medium" prefix, for example "MediumBlue".
            // A lookup of the full spelled-out name finds its entry.
            NAME_TO_COLOR.addItem("MediumAquamarine", MEDIUM_AQUAMARINE);
            NAME_TO_COLOR.addItem("MediumBlue", MEDIUM_BLUE);
            NAME_TO_COLOR.addItem("MediumOrchid", MEDIUM_ORCHID);
            NAME_TO_COLOR.addItem("MediumPurple", MEDIUM_PURPLE);
            NAME_TO_COLOR.addItem("MediumSeaGreen", MEDIUM_SEA_GREEN);
            NAME_TO_COLOR.addItem("MediumSlateBlue", MEDIUM_SLATE_BLUE);
            NAME_TO_COLOR.addItem("MediumSpringGreen", MEDIUM_SPRING_GREEN);
            NAME_TO_COLOR.addItem("MediumTurquoise", MEDIUM_TURQUOISE);
            NAME_TO_COLOR.addItem("MediumVioletRed", MEDIUM_VIOLET_RED);
            NAME_TO_COLOR.addItem("MidnightBlue", MIDNIGHT_BLUE);
            NAME_TO_COLOR.addItem("MintCream", MINT_CREAM);
            NAME_TO_COLOR.addItem("MistyRose", MISTY_ROSE);
            NAME_TO_COLOR.addItem("Moccasin", MOCCASIN);
            NAME_TO_COLOR.addItem("NavajoWhite", NAVAJO_WHITE);
            NAME_TO_COLOR.addItem("Navy", NAVY);
            NAME_TO_COLOR.addItem("OldLace", OLD_LACE);
            NAME_TO_COLOR.addItem("Olive", OLIVE);
            NAME_TO_COLOR.addItem("OliveDrab", OLIVE_DRAB);
            NAME_TO_COLOR.addItem("Orange", ORANGE);
            NAME_TO_COLOR.addItem("OrangeRed", ORANGE_RED);
            NAME_TO_COLOR.addItem("Orchid", ORCHID);
            NAME_TO_COLOR.addItem("PaleGoldenrod", PALE_GOLDENROD);
            NAME_TO_COLOR.addItem("PaleGreen", PALE_GREEN);
            NAME_TO_COLOR.addItem("PaleTurquoise", PALE_TURQUOISE);
            NAME_TO_COLOR.addItem("PaleVioletRed", PALE_VIOLET_RED);
            NAME_TO_COLOR.addItem("PapayaWhip", PAPAYA_WHIP);
            NAME_TO_COLOR.addItem("PeachPuff", PEACH_PUFF);
            NAME_TO_COLOR.addItem("Peru", PERU);
            NAME_TO_COLOR.addItem("Pink", PINK);
            NAME_TO_COLOR.addItem("Plum", PLUM);
            NAME_TO_COLOR.addItem("PowderBlue", POWDER_BLUE);
            NAME_TO_COLOR.addItem("Purple", PURPLE);
            NAME_TO_COLOR.addItem("Red", RED);
            NAME_TO_COLOR.addItem("RosyBrown", ROSY_BROWN);
            NAME_TO_COLOR.addItem("RoyalBlue", ROYAL_BLUE);
            NAME_TO_COLOR.addItem("SaddleBrown", SADDLE_BROWN);
            NAME_TO_COLOR.addItem("Salmon", SALMON);
            NAME_TO_COLOR.addItem("SandyBrown", SANDY_BROWN);
            NAME_TO_COLOR.addItem("SeaGreen", SEA_GREEN);
            NAME_TO_COLOR.addItem("SeaShell", SEA_SHELL);
            NAME_TO_COLOR.addItem("Sienna", SIENNA);
            NAME_TO_COLOR.addItem("Silver", SILVER);
            NAME_TO_COLOR.addItem("SkyBlue", SKY_BLUE);
            NAME_TO_COLOR.addItem("SlateBlue", SLATE_BLUE);
            NAME_TO_COLOR.addItem("SlateGray", SLATE_GRAY);
            NAME_TO_COLOR.addItem("Snow", SNOW);
            NAME_TO_COLOR.addItem("SpringGreen", SPRING_GREEN);
            NAME_TO_COLOR.addItem("SteelBlue", STEEL_BLUE);
            NAME_TO_COLOR.addItem("Tan", TAN);
            NAME_TO_COLOR.addItem("Teal", TEAL);
            NAME_TO_COLOR.addItem("Thistle", THISTLE);
            NAME_TO_COLOR.addItem("Tomato", TOMATO);
            NAME_TO_COLOR.addItem("Turquoise", TURQUOISE);
            NAME_TO_COLOR.addItem("Violet", VIOLET);
            NAME_TO_COLOR.addItem("Wheat", WHEAT);
            NAME_TO_COLOR.addItem("White", WHITE);
            NAME_TO_COLOR.addItem("WhiteSmoke", WHITE_SMOKE);
            NAME_TO_COLOR.addItem("Yellow", YELLOW);
            NAME_TO_COLOR.addItem("YellowGreen", YELLOW_GREEN);

            // Copies every pair with key and value swapped. This runs after all the names are
            // added, so the reverse table covers the whole name set.
            for (KeyValuePair2<String, DrColor> pair : NAME_TO_COLOR) {
                COLOR_TO_NAME.addItem(pair.getValue(), pair.getKey());
            }

        }

        /**
         * Gets drawing color value by name.
         */
        public static DrColor fromName(String name) {
            // aqua and fuchsia have no entries. They are redirected to cyan and magenta, whose
            // constants hold the same packed values, 0xFF00FFFF and 0xFFFF00FF.
            if (BitTest.areEqual(name, "aqua")) {
                name = "cyan";
            } else if (BitTest.areEqual(name, "fuchsia")) {
                name = "magenta";
            }
            // EMPTY is passed as the default, so the result is never null for a missing name.
            // Callers can test it with isEmpty.
            return DictionaryUtils
                    .getValueOrDefault(NAME_TO_COLOR, name, EMPTY);
        }
    }
}
