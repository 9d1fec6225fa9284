/*
 * Builds and adjusts AWT fonts for text drawing: it derives tracking-adjusted or resized TextFont
 * copies, turns a style bit mask into TextAttribute entries, and creates a java.awt.Font by name
 * with a generic-family fallback. createFont passes its lookup result through fillFontHolder,
 * which relies on applyStyleFlags for weight, posture, underline and strikethrough. The measuring
 * helpers read FontMetrics from the native graphics of a GraphicsContext, and measureSpaceWidth
 * picks its multiplier from isMonospaced. Every method is static and no state is kept between
 * calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.font.FontResolver;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.DefaultFontHolder;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TransformAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class FontHelper2 {
    /**
     * Returns the input font unchanged unless one of two cases holds. For a bold SimSun font
     * (style bit 1), every branch adds tight tracking plus a Matrix2-based transform, and only the
     * type 0 generic-typographic branch passes a different first value. For any other font, types
     * 2, 3 and 4 without generic typographic formatting get a tracking of 0.014.
     */
    public static TextFont adjustTracking(TextFont textFont, StringFormat2 stringFormat, int type) {
        String name = textFont.getName();
        TextFont dst = textFont;
        HashMap map = new HashMap();
        if (name.equalsIgnoreCase("SimSun") && (textFont.getStyle() & 1) != 0) {
            if (type == 0 && (stringFormat == null || !stringFormat.getGenericTypographic())) {
                map.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
                map.put(TextAttribute.TRANSFORM, new TransformAttribute(Matrix2.unwrap(new Matrix2(0.99216f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f))));
                dst = TextFont.deriveWithAttributes(textFont, map);
            } else if (type == 0 && stringFormat != null && stringFormat.getGenericTypographic()) {
                map.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
                map.put(TextAttribute.TRANSFORM, new TransformAttribute(Matrix2.unwrap(new Matrix2(0.99214f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f))));
                dst = TextFont.deriveWithAttributes(textFont, map);
            } else if (type == 4 && (stringFormat == null || !stringFormat.getGenericTypographic())) {
                map.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
                map.put(TextAttribute.TRANSFORM, new TransformAttribute(Matrix2.unwrap(new Matrix2(0.99216f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f))));
                dst = TextFont.deriveWithAttributes(textFont, map);
            } else {
                map.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
                map.put(TextAttribute.TRANSFORM, new TransformAttribute(Matrix2.unwrap(new Matrix2(0.99216f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f))));
                dst = TextFont.deriveWithAttributes(textFont, map);
            }
        } else if ((stringFormat == null || !stringFormat.getGenericTypographic()) && (type == 4 || type == 2 || type == 3)) {
            Float f = Float.valueOf(0.014f);
            map.put(TextAttribute.TRACKING, f);
            dst = TextFont.deriveWithAttributes(textFont, map);
        }
        return dst;
    }

    /**
     * Maps bits of i to attributes: 1 bold, 2 oblique, 4 underline, 8 strikethrough. Clear bits
     * reset weight and posture to regular but remove underline and strikethrough. With z true, the
     * non-null entries are first copied into a new Hashtable, which rejects nulls, so the caller's
     * map is left as is. With z false, the given map is changed and returned. For example, i = 5
     * gives bold, regular posture, underline on and no strikethrough.
     */
    public static Map applyStyleFlags(Map map, int i, boolean z) {
        Map hashtable;
        if (z) {
            hashtable = new Hashtable(map.size());
            for (Object key : map.keySet()) {
                Object obj = map.get(key);
                if (obj != null) {
                    hashtable.put(key, obj);
                }
            }
        } else {
            hashtable = map;
        }
        if ((i & 1) == 1) {
            hashtable.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        } else {
            hashtable.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
        }
        if ((i & 2) == 2) {
            hashtable.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        } else {
            hashtable.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        if ((i & 4) == 4) {
            hashtable.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        } else {
            hashtable.remove(TextAttribute.UNDERLINE);
        }
        if ((i & 8) == 8) {
            hashtable.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        } else {
            hashtable.remove(TextAttribute.STRIKETHROUGH);
        }
        return hashtable;
    }

    /**
     * Uses the first font the holder finds for name. If the lookup returns null, the generic
     * family from FontResolver is searched in a new DefaultFontHolder and its name replaces name.
     * The one-element arrays serve as out parameters for fillFontHolder, called with style 0 and
     * unit 3, and the derived font it stores is returned.
     */
    public static Font createFont(String name, float f, FontHolderBase fontHolderBase) {
        Font font;
        Font font2 = null;
        Font[] fonts = fontHolderBase.getHandle().findFonts(name);
        if (fonts != null) {
            font = fonts[0];
        } else {
            font = null;
        }
        if (font == null) {
            // fall back to the generic family; the last font found is used
            String fallbackName = FontResolver.getGenericFamily(1).getName();
            Font[] fallbackFonts = new DefaultFontHolder().getHandle().findFonts(fallbackName);
            int length = fallbackFonts.length;
            int i = 0;
            while (i < length) {
                font = fallbackFonts[i];
                i++;
                font2 = font;
            }
            name = fallbackName;
            font = font2;
        }
        int[] iArr = new int[]{3};
        byte[] bArr = new byte[]{1};
        boolean[] zArr = new boolean[]{false};
        HashMap[] hashMapArr = new HashMap[]{null};
        float[] fArr = new float[]{f};
        Font[] fontArr = new Font[]{null};
        fillFontHolder(name, font, f, 0, 3, (byte) 1, false, iArr, bArr, zArr, hashMapArr, fArr, fontArr, new String[]{name});
        return fontArr[0];
    }

    /**
     * Rejects a size that is NaN, infinite or not above 0, and unit 1, with ArgumentException.
     * Otherwise it fills the out arrays with the unit, flags, attribute map, size and derived
     * font, and ends with the font's name in strArr[0].
     */
    private static void fillFontHolder(String str, Font font, float f, int i, int i2, byte b, boolean z, int[] iArr, byte[] bArr, boolean[] zArr, Map<TextAttribute, Object>[] mapArr, float[] fArr, Font[] fontArr, String[] strArr) {
        if (Float.isNaN(f) || Float.isInfinite(f) || f <= 0.0f) {
            throw new ArgumentException("Parameter 'emSize' is invalid");
        } else if (i2 == 1) {
            throw new ArgumentException("Parameter 'unit' cannot be Graphics.Display");
        } else {
            iArr[0] = i2;
            bArr[0] = b;
            zArr[0] = z;
            mapArr[0] = new HashMap();
            mapArr[0].put(TextAttribute.FAMILY, str);
            mapArr[0].put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
            mapArr[0].put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
            fArr[0] = f;
            float f2 = fArr[0];
            // SIZE is set in unit 2, so any other unit is converted first.
            if (iArr[0] != 2) {
                f2 = (float) GraphicsUtils.convertUnitsDefault(iArr[0], 2, (double) fArr[0]);
            }
            mapArr[0].put(TextAttribute.SIZE, new Float(f2));
            applyStyleFlags(mapArr[0], i, false);
            fontArr[0] = font.deriveFont(mapArr[0]);
            // String.matches treats str as a regular expression that must match the whole family
            // name. If the family was not taken, FAMILY is dropped and the base font is resized
            // and restyled instead, keeping its own family.
            if (!fontArr[0].getFamily().matches(str)) {
                mapArr[0].remove(TextAttribute.FAMILY);
                fontArr[0] = font.deriveFont(f2).deriveFont(mapArr[0]);
            }
            strArr[0] = fontArr[0].getName();
        }
    }

    /**
     * A device-unit font keeps its size on a device-unit page, and otherwise is scaled by getDpiY
     * over getResolutionY; with 192 and 96, size 10 becomes 20. A font in any other unit is
     * divided by the page scale, which is taken as 1 when the page unit is 1. It is then scaled by
     * the same ratio and converted from the font's unit to the page unit.
     */
    public static TextFont convertSize(GraphicsContext graphicsContext, TextFont textFont) {
        double size;
        if (GraphicsUtils.isDeviceUnit(textFont.getUnit())) {
            if (GraphicsUtils.isDeviceUnit(graphicsContext.getPageUnit())) {
                size = (double) textFont.getSize();
            } else {
                size = (double) (textFont.getSize() * (graphicsContext.getDpiY() / GraphicsUtils.getResolutionY()));
            }
        } else {
            float pageScale = graphicsContext.getPageScale();
            if (graphicsContext.getPageUnit() == 1) {
                pageScale = 1.0f;
            }
            float size2 = textFont.getSize() / pageScale * (graphicsContext.getDpiY() / GraphicsUtils.getResolutionY());
            size = GraphicsUtils.convertUnitsDefault(textFont.getUnit(), graphicsContext.getPageUnit(), (double) size2);
        }
        return TextFont.deriveWithSize(textFont, (float) size, graphicsContext.getPageUnit());
    }

    /**
     * A null context gives a one-element array holding 0. Otherwise the space width is multiplied
     * by 9.5 + 0.4 times the size for proportional fonts, or 5.5 + 0.1 times the size for
     * monospaced ones. With a space width of 3 and size 10, that gives 40.5 or 19.5.
     */
    public static float[] measureSpaceWidth(GraphicsContext g, TextFont font) {
        if (g == null) {
            return new float[1];
        }

        float widthSpace = GraphicsContext.getNativeGraphics(g).getFontMetrics(TextFont.getNativeFontOf(font)).charWidth(' ');
        if (!isMonospaced(g, font)) {
            return new float[]{widthSpace * (9.5f + (font.getSize() * 0.4f))};
        }

        return new float[]{widthSpace * (5.5f + (font.getSize() * 0.1f))};
    }

    public static boolean isMonospaced(GraphicsContext g, TextFont font) {
        return getUniformCharWidth(g, font) != -1;
    }

    /**
     * Returns the shared width when the sampled characters all measure the same, or -1 at the
     * first mismatch. Zero widths are skipped only until a non-zero reference is found, and after
     * that a zero counts as a mismatch. If every width is zero the result is 0, which isMonospaced
     * treats as monospaced.
     */
    private static float getUniformCharWidth(GraphicsContext g, TextFont font) {
        FontMetrics metrics = GraphicsContext.getNativeGraphics(g).getFontMetrics(TextFont.getNativeFontOf(font));

        // getWidths covers the first 256 characters, and the index check runs only when the array
        // is longer than 8.
        int[] charWidths = metrics.getWidths();
        int[] indexes = new int[]{};
        if (charWidths.length > 8) {
            indexes = new int[]{0, 1, 2, 5, 8};
        }

        char[] uniformCharArr = new char[]{' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@'};

        int rv = 0;

        for (int i : indexes) {
            // if rv hasn't been assigned yet, initialize with current value
            if ((rv == 0) && (charWidths[i] != 0)) {
                rv = charWidths[i];
            }
            // if rv has been assigned, and current charWidths index does not match rv, fail
            else if ((rv != 0) && (charWidths[i] != rv)) {
                return -1;
            }
        }

        // if rv hasn't been assigned yet, try first item in uniformCharArr
        if (rv == 0) {
            rv = metrics.charWidth(uniformCharArr[0]);
        }

        for (char c : uniformCharArr) {
            int width = metrics.charWidth(c);
            // make sure the first time we initialize rv, rv is valid (not 0)
            if ((rv == 0) && (width != 0)) {
                rv = width;
            }
            // initialized above, now expect all widths to match
            else if ((rv != 0) && (width != rv)) {
                return -1;
            }
        }

        return rv;
    }

    /**
     * Returns null instead of a Boolean if reading the java.version property throws.
     */
    private static Boolean isJavaVersion(String version) {
        try {
            return Boolean.valueOf(version.equalsIgnoreCase(System.getProperty("java.version")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only for Calibri (any case), and then when the runtime matches either version string or
     * when neither check could be made.
     */
    public static boolean needsCalibriWorkaround(TextFont textFont) {
        if (!"Calibri".equalsIgnoreCase(textFont.getName())) {
            return false;
        }

        Boolean isJava16Ver45 = isJavaVersion("1.6.0_45");
        Boolean isJava17Ver21 = isJavaVersion("1.7.0_21");

        return ((isJava16Ver45 == null) && (isJava17Ver21 == null)) ||
                ((isJava16Ver45 != null) && isJava16Ver45.booleanValue()) ||
                ((isJava17Ver21 != null) && isJava17Ver21.booleanValue());
    }

    /**
     * Strips only trailing spaces, tabs, CR and LF. Null, empty and already-trimmed input come
     * back as the same object. For "ab \n", len becomes 3, then 2, and the loop stops at 'b',
     * giving "ab".
     */
    public static String trimTrailingWhitespace(String str) {
        if (str != null) {
            if (str.length() == 0) {
                return str;
            }
            int i = str.length();
            int len = i;

            while ((--i) >= 0 && (str.charAt(i) == ' ' || str.charAt(i) == '\t' || str.charAt(i) == '\r' || str.charAt(i) == '\n')) {
                len = i;
            }

            if (len == str.length()) {
                return str;
            }

            return str.substring(0, len);
        }
        return str;
    }
}
