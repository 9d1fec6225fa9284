/*
 * Represents a Type 1 font as a PostScript dictionary and fills its FontInfo entries (family,
 * weight, full name) from a font name such as "Helvetica-Bold". Style bits are read back out of
 * FullName through a case-insensitive name table. The scale field follows the FontMatrix entry
 * whenever it is written through put. getDescriptor combines family, scale and style bits to look
 * up a font in FontCatalog.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsObject;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.MatrixHelper;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.core.api.imaging.internal.lang.StringHelper;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.FontStyle2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Type1Font extends PsDictionary {
    private static final String DEFAULT_WEIGHT = "Regular";
    /**
     * Lookups ignore case, so "bold" and "BOLD" find the "Bold" entry.
     */
    private static final IntDictionary2<String> WEIGHT_FLAGS = new IntDictionary2<String>(new IntDictionary2.EqualityComparer2<String>() {
        @Override
        public boolean equals(String x, String y) {
            return x.equalsIgnoreCase(y);
        }

        @Override
        public int hashCode(String obj) {
            return obj.toLowerCase().hashCode();
        }
    });
    private static final List<String> WEIGHT_PREFIXES;
    private float scale;

    static {
        // Values are bit sets: Bold and Demi give 1, Slanted, Oblique and Italic give 2, and the
        // combined names give 3, which is 1 | 2.
        WEIGHT_FLAGS.add("BoldItalic", 3);
        WEIGHT_FLAGS.add("BoldOblique", 3);
        WEIGHT_FLAGS.add("Demi", 1);
        WEIGHT_FLAGS.add("Bold", 1);
        WEIGHT_FLAGS.add("Book", 0);
        WEIGHT_FLAGS.add("Medium", 0);
        WEIGHT_FLAGS.add("Roman", 0);
        WEIGHT_FLAGS.add("Regular", 0);
        WEIGHT_FLAGS.add("Slanted", 2);
        WEIGHT_FLAGS.add("Oblique", 2);
        WEIGHT_FLAGS.add("Italic", 2);
        String[] prefixes = {"Light", "Bold", "Compact", "Medium", "Extra", "Demi"};
        // Sorting fixes the order in which matched prefixes are joined into Weight: Bold, Compact,
        // Demi, Extra, Light, Medium.
        Arrays.sort(prefixes);
        WEIGHT_PREFIXES = Arrays.asList(prefixes);
    }

    public Type1Font() {
        scale = 1;
        setupFromName("Helvetica-" + DEFAULT_WEIGHT);
    }

    public Type1Font(String fontName) {
        scale = 1;
        setupFromName(fontName);
    }

    public Type1Font(PsDictionary dict) {
        super(dict);
        scale = 1;
        // A Type1Font source passes on its scale directly. Any other dictionary gets FontInfo
        // derived from its FontName if it has none, and its scale read from its FontMatrix.
        if (dict instanceof Type1Font) {
            scale = ((Type1Font) dict).scale;
        } else {
            ensureFontInfo();
            scale = getFontMatrix().getScale();
        }
    }

    public static Type1Font from(PsDictionary dict) {
        return dict instanceof Type1Font ? (Type1Font) dict : new Type1Font(dict);
    }

    private void setupFromName(String name) {
        put("FontType", 0);
        put("FontName", name);
        // Written to the map directly so that the scale stays untouched
        Matrix2 fontMatrix = new Matrix2();
        // The identity matrix goes into the map directly, so the put override does not recompute
        // the scale.
        entries.put("FontMatrix", MatrixHelper.toValueArray(fontMatrix));
        PsDictionary fontInfo = new PsDictionary();
        entries.put("FontInfo", fontInfo);
        PsDictionary charStrings = new PsDictionary();
        entries.put("CharStrings", charStrings);
        fillFontInfo(fontInfo, name);
    }

    private void ensureFontInfo() {
        if (containsKey("FontInfo")) {
            return;
        }
        PsDictionary fontInfo = new PsDictionary();
        entries.put("FontInfo", fontInfo);
        fillFontInfo(fontInfo, getFontName());
    }

    private static void fillFontInfo(PsDictionary fontInfo, String name) {
        // Example "Helvetica-BoldOblique": dash at 9, family maps to "Arial", and the style token
        // "BoldOblique" is both a flag and starts with "Bold". The result is FamilyName "Arial",
        // Weight "Bold" and FullName "Arial BoldOblique".
        int dash = name.indexOf('-');
        String familyName;
        List<String> flags = new ArrayList<String>(10);
        String[] extra = {DEFAULT_WEIGHT};
        // No dash, or a dash at position 0, keeps the whole name as FamilyName, while FullName
        // uses the mapped family plus "Regular", e.g. "Times New Roman Regular".
        if (dash <= 0) {
            fontInfo.put("FamilyName", name);
            fontInfo.put("Weight", DEFAULT_WEIGHT);
            String fullName = mapFamilyName(name) + " " + DEFAULT_WEIGHT;
            fontInfo.put("FullName", fullName);
        } else {
            familyName = mapFamilyName(name.substring(0, dash).trim());
            String style = name.substring(dash + 1);
            parseStyleTokens(style, flags, extra);
            fontInfo.put("FamilyName", familyName);
            fontInfo.put("Weight", extra[0]);

            StringBuilder fullName2 = new StringBuilder(familyName.length() + 100);
            fullName2.append(familyName);
            for (String flag : flags) {
                fullName2.append(' ').append(flag);
            }

            fontInfo.put("FullName", fullName2.toString());
        }
    }

    private static String mapFamilyName(String familyName) {
        if (familyName.equalsIgnoreCase("Helvetica")) {
            familyName = "Arial";
        } else if (familyName.equalsIgnoreCase("Times")) {
            familyName = "Times New Roman";
        }
        return familyName;
    }

    private static void parseStyleTokens(String style, List<String> flags, String[] extra) {
        // Flag lookup ignores case, but the prefix test with startsWith is case-sensitive. A
        // lowercase "bold" counts as a flag but does not change Weight.
        String[] tokens = style.split(" ");
        StringBuilder extraBuffer = new StringBuilder(100);
        for (String str : tokens) {
            String token = str.trim();
            if (!token.isEmpty()) {
                if (WEIGHT_FLAGS.containsKey(token)) {
                    flags.add(token);
                }

                for (String prefix : WEIGHT_PREFIXES) {
                    if (token.startsWith(prefix)) {
                        extraBuffer.append(' ').append(prefix);
                    }
                }
            }
        }

        // Drops the leading space. When no prefix matched, extra keeps "Regular".
        if (extraBuffer.length() > 0) {
            extraBuffer.delete(0, 1);
            extra[0] = extraBuffer.toString();
        }

    }

    protected Type1Font(HashMap<Object, Object> dict) {
        super(dict);
        scale = 1;
        // The scale is read from the FontMatrix already present in the given map.
        scale = getFontMatrix().getScale();
    }

    public final String getFontName() {
        Object value = get("FontName");
        return value == null ? StringHelper.EMPTY : value.toString();
    }

    public final void setFontName(String value) {
        put("FontName", value);
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
        Matrix2 fontMatrix = new Matrix2();
        fontMatrix.scale(value, value);
        put("FontMatrix", MatrixHelper.toValueArray(fontMatrix));
    }

    public final Matrix2 getFontMatrix() {
        PsArray array = (PsArray) get("FontMatrix");
        return MatrixHelper.fromValueArray(array);
    }

    public final void setFontMatrix(Matrix2 value) {
        put("FontMatrix", MatrixHelper.toValueArray(value));
    }

    public final void setFontMatrixArray(PsArray value) {
        put("FontMatrix", value);
    }

    @Override
    public boolean tryGet(Object key, Object[] value) {
        boolean result = super.tryGet(key, value);
        if (!result && key.equals("Encoding")) {
            value[0] = new PsArray(256);
            result = true;
        }

        return result;
    }

    @Override
    public void put(Object key, Object value) {
        super.put(key, value);
        if (key.equals("FontMatrix")) {
            // Every FontMatrix written through put, including by setScale and setFontMatrix,
            // updates the scale from the stored matrix.
            scale = MatrixHelper.fromValueArray((PsArray) value).getScale();
        }
    }

    public final int getStyleFlags() {
        PsDictionary fontInfo = (PsDictionary) get("FontInfo");
        if (fontInfo == null) {
            return 0;
        } else {
            String name = fontInfo.getString("FullName");
            if (name == null) {
                return 0;
            } else {
                String family = fontInfo.getString("FamilyName");
                // Strips the family prefix so that family words are not read as flags. Example:
                // FullName "Arial BoldOblique" with family "Arial" leaves " BoldOblique", which
                // gives 3.
                String flags = family != null && name.startsWith(family) ? name.substring(family.length()) : name;
                return computeStyleFlags(flags);
            }
        }
    }

    private static int computeStyleFlags(String flags) {
        // Tokens are split on single spaces, and empty tokens from repeated or leading spaces are
        // skipped.
        String[] tokens = flags.split(" ");
        int styleFlags = 0;

        String token;
        for (String str : tokens) {
            token = str.trim().toLowerCase();
            if (!token.isEmpty()) {
                styleFlags |= WEIGHT_FLAGS.getValue(token);
            }
        }

        return styleFlags;
    }

    /**
     * Reads FamilyName from FontInfo, so FontInfo and FamilyName must be present. The FullName is
     * rebuilt from the family plus the FontStyle2 names of the bits set in value.
     */
    public final void setStyleFlags(int value) {
        PsDictionary fontInfo = (PsDictionary) get("FontInfo");
        String name = fontInfo.get("FamilyName").toString();
        String newName = appendFlagNames(name, value);
        fontInfo.put("FullName", newName);
    }

    private static String appendFlagNames(String name, int value) {
        StringBuilder nameBuilder = new StringBuilder(name.length() * 2);
        nameBuilder.append(name);

        for (Long flag : FontStyle2.getValues(FontStyle2.class)) {
            if ((value & flag.intValue()) != 0) {
                String fname = FontStyle2.getName(FontStyle2.class, flag.longValue());
                nameBuilder.append(' ').append(fname);
            }
        }

        return nameBuilder.toString();
    }

    public Type1Font copy() {
        // The map is copied into a new HashMap before the identity keys UniqueID, XUID and FID are
        // removed. The matrix-derived scale from the constructor is then replaced by this font's
        // scale.
        Type1Font font = new Type1Font(new HashMap<Object, Object>(entries));
        font.remove("UniqueID");
        font.remove("XUID");
        font.remove("FID");
        font.scale = scale;
        return font;
    }

    public TextFont getDescriptor() {
        PsDictionary fontInfo = (PsDictionary) get("FontInfo");
        String name = null;
        if (fontInfo != null) {
            name = fontInfo.getString("FamilyName");
        }

        // Falls back to FontName when FontInfo or its FamilyName is absent.
        if (name == null) {
            name = get("FontName").toString();
        } else {
            name = name.toString();
        }

        return FontCatalog.getInstance().findFont(name, scale, getStyleFlags());
    }

    @Override
    public PsObject copyObject() {
        return copy();
    }
}
