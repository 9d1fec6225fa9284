/*
 * Builds and adjusts java.awt fonts for text drawing. It tightens tracking and scale for some
 * fonts and DPI modes, maps style bit flags to TextAttribute entries, and resolves a family name
 * to a Font with a fallback family. It also rescales a font's size to a render context's units and
 * uses FontMetrics to measure space widths and fixed pitch. createFont resolves a base Font and
 * passes it to fillFontMaps. fillFontMaps builds an attribute map, converts the size to unit 2
 * through GraphicsHelper, runs applyStyleFlags on that same map with no style bits set, and
 * derives the final font. getSpaceWidths relies on isMonospaced, which relies on
 * measureFixedWidth.
 */
package com.belvovio.signature.internal.drawing.geometry2;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.render.engine.core.internal.fonts3.FontFamilies;
import com.belvovio.signature.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.fonts4.SystemFontSource;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TransformAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class FontUtils {
    /**
     * For SimSun with style bit 0x1 set, every branch applies TRACKING_TIGHT and a horizontal
     * scale. The scale is 0.99214 only when the dpi argument is 0 and the format is the generic
     * default, and 0.99216 in every other case. For any other font, tracking 0.0140 is added only
     * when dpi is 2, 3 or 4 and the format is null or not the generic default. Otherwise the input
     * font is returned unchanged.
     */
    public static GraphicsFont applyCharSpacing(final GraphicsFont font, final StringFormat2 format, final int dpi) {
        final String fontName = font.getName();
        GraphicsFont derivedFont = font;
        final Map attributes = new HashMap();
        if (fontName.equalsIgnoreCase("SimSun") && (font.getStyle() & 0x1) != 0x0) {
            if (dpi == 0 && (format == null || !format.isGenericDefault())) {
                attributes.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
                attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(AffineMatrix.toAffineTransform(new AffineMatrix(0.99216f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f))));
                derivedFont = GraphicsFont.deriveWithAttributes(font, attributes);
            } else if (dpi == 0 && format != null && format.isGenericDefault()) {
                attributes.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
                attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(AffineMatrix.toAffineTransform(new AffineMatrix(0.99214f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f))));
                derivedFont = GraphicsFont.deriveWithAttributes(font, attributes);
            } else if (dpi == 4 && (format == null || !format.isGenericDefault())) {
                attributes.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
                attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(AffineMatrix.toAffineTransform(new AffineMatrix(0.99216f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f))));
                derivedFont = GraphicsFont.deriveWithAttributes(font, attributes);
            } else {
                attributes.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
                attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(AffineMatrix.toAffineTransform(new AffineMatrix(0.99216f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f))));
                derivedFont = GraphicsFont.deriveWithAttributes(font, attributes);
            }
        } else if ((format == null || !format.isGenericDefault()) && (dpi == 4 || dpi == 2 || dpi == 3)) {
            // TRACKING is a fraction of the font size, so 0.0140 at size 12 adds about 0.17 units
            // to each advance.
            final Float spacing = 0.0140f;
            attributes.put(TextAttribute.TRACKING, spacing);
            derivedFont = GraphicsFont.deriveWithAttributes(font, attributes);
        }
        return derivedFont;
    }
    /**
     * Flag bits are 0x1 bold, 0x2 oblique, 0x4 underline and 0x8 strikethrough. A clear bit resets
     * weight or posture to regular, or removes the underline or strikethrough entry. For example,
     * flags 5 gives bold, regular posture, underline and no strikethrough. With ctorClone true,
     * only non-null entries are copied into a Hashtable, which rejects null values, and the source
     * is left untouched. With ctorClone false, the source map itself is changed and returned.
     */
    public static Map applyStyleFlags(final Map source, final int flags, final boolean ctorClone) {
        Map style = null;
        if (ctorClone) {
            style = new Hashtable(source.size());
            for (Object key : source.keySet()) {
                Object val = source.get(key);
                if (val != null) {
                    style.put(key, val);
                }
            }
        } else {
            style = source;
        }
        if ((flags & 0x1) == 0x1) {
            style.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        } else {
            style.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
        }
        if ((flags & 0x2) == 0x2) {
            style.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        } else {
            style.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        if ((flags & 0x4) == 0x4) {
            style.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        } else {
            style.remove(TextAttribute.UNDERLINE);
        }
        if ((flags & 0x8) == 0x8) {
            style.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        } else {
            style.remove(TextAttribute.STRIKETHROUGH);
        }
        return style;
    }

    @SuppressWarnings("unchecked")
    public static Font createFont(final String familyName, final float emSize, final FontHolderBase fontHolder) {
        // Uses the first font the holder's context returns for the name. A null result switches to
        // the family at FontFamilies index 1, looked up in a new SystemFontSource, and keeps the
        // last font of that list.
        Font font = null;
        Font[] fonts;
        fonts = fontHolder.getContext().getFontsByName(familyName);
        if (fonts != null) {
            font = fonts[0];
        }
        String actualFamilyName = familyName;
        if (font == null) {
            final String defaultFont = FontFamilies.fromIndex(1).getName();
            actualFamilyName = defaultFont;
            final SystemFontSource source = new SystemFontSource();
            fonts = source.getContext().getFontsByName(defaultFont);
            for (Font fontOption : fonts) {
                font = fontOption;
            }
        }
        // These single-element arrays act as out-parameters for fillFontMaps, and only pFont is
        // read back. The call fixes style 0, unit 3, charset 1 and no vertical layout.
        int[] pUnit = new int[]{3};
        byte[] pCharSet = new byte[]{1};
        boolean[] pVertical = new boolean[]{false};
        Map<TextAttribute, Object>[] pAttributes = new Map[]{null};
        float[] pEmEffectiveSize = new float[]{emSize};
        Font[] pFont = new Font[]{null};
        String[] pActualFamilyName = new String[]{actualFamilyName};
        FontUtils.fillFontMaps(actualFamilyName, font, emSize, 0, 3, (byte) 1, false, pUnit, pCharSet, pVertical, pAttributes, pEmEffectiveSize, pFont, pActualFamilyName);
        return pFont[0];
    }

    private static void fillFontMaps(final String familyName, final Font font, final float emSize, final int style, final int unit, final byte charSet, final boolean vertical, final int[] pUnit, final byte[] pCharSet, final boolean[] pVertical, final Map<TextAttribute, Object>[] pAttributes, final float[] pEmEffectiveSize, final Font[] pFont, final String[] pActualFamilyName) {
        // emSize must be finite and greater than zero, and unit 1 is rejected. Both checks throw
        // ArgumentException2 before any out-parameter is written.
        if (Float.isNaN(emSize) || Float.isInfinite(emSize) || emSize <= 0.0f) {
            throw new ArgumentException2("Parameter 'emSize' is invalid");
        }
        if (unit == 1) {
            throw new ArgumentException2("Parameter 'unit' cannot be Graphics.Display");
        }
        pUnit[0] = unit;
        pCharSet[0] = charSet;
        pVertical[0] = vertical;
        HashMap<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        pAttributes[0] = attributes;
        attributes.put(TextAttribute.FAMILY, familyName);
        attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
        pEmEffectiveSize[0] = emSize;
        double emEffectiveSize = pEmEffectiveSize[0];
        // A size that is not already in unit 2 is converted from its unit to unit 2 at the default
        // DPI before it goes into SIZE.
        if (pUnit[0] != 2) {
            emEffectiveSize = GraphicsHelper.convertValueAtDefaultDpi(pUnit[0], 2, pEmEffectiveSize[0]);
        }
        attributes.put(TextAttribute.SIZE, new Float(emEffectiveSize));
        // Passing false makes applyStyleFlags change this same attributes map, so the weight,
        // posture and decoration entries reach deriveFont on the next line.
        applyStyleFlags((Map) pAttributes[0], style, false);
        pFont[0] = font.deriveFont(attributes);
        // String.matches treats familyName as a regular expression that must match the whole
        // family. When the derived font's family does not match, FAMILY is dropped, and the base
        // font keeps its own family while taking the size and the other attributes.
        if (!pFont[0].getFamily().matches(familyName)) {
            attributes.remove(TextAttribute.FAMILY);
            pFont[0] = font.deriveFont((float) emEffectiveSize).deriveFont(attributes);
        }
        pActualFamilyName[0] = pFont[0].getName();
    }

    /**
     * Converts the font size to the unit and resolution of the given context.
     */
    public static GraphicsFont convertSize(final RenderContext2 context, final GraphicsFont font) {
        // Screen-unit fonts keep their size when the context's getLineJoin is also a screen unit,
        // and are otherwise scaled by getMiterLimit over the default DPI Y. Other fonts are
        // divided by getDashPhase (1 when getLineJoin returns 1), then scaled the same way, then
        // converted to the context unit. For example, size 12 with getDashPhase 2 and a miter
        // limit twice the default DPI Y gives 6, then 12 before the unit conversion.
        double resizeValue;
        if (GraphicsHelper.isScreenUnit(font.getUnits())) {
            if (GraphicsHelper.isScreenUnit(context.getLineJoin())) {
                resizeValue = font.getSize();
            } else {
                resizeValue = font.getSize() * (context.getMiterLimit() / GraphicsHelper.getDefaultDpiY());
            }
        } else {
            float dpiConversion = context.getDashPhase();
            if (context.getLineJoin() == 1) {
                dpiConversion = 1.0f;
            }
            final float sizeInUnits = font.getSize() / dpiConversion;
            resizeValue = sizeInUnits * (context.getMiterLimit() / GraphicsHelper.getDefaultDpiY());
            resizeValue = GraphicsHelper.convertValueAtDefaultDpi(font.getUnits(), context.getLineJoin(), resizeValue);
        }
        return GraphicsFont.deriveWithSize(font, (float) resizeValue, context.getLineJoin());
    }

    public static float[] getSpaceWidths(final RenderContext2 context, final GraphicsFont font) {
        // A null context gives a single zero width and skips the metrics lookup.
        if (context == null) {
            return new float[]{0};
        }
        final FontMetrics metrics = RenderContext2.unwrap(context).getFontMetrics(GraphicsFont.unwrapFont(font));
        final float spaceWidth = metrics.charWidth(' ');
        // The width of the space character is scaled by a factor that grows with font size. For
        // example, a space width of 3 at size 10 gives 3 * (9.5 + 4) = 40.5 for a proportional
        // font and 3 * (5.5 + 1) = 19.5 for a monospaced one.
        if (!isMonospaced(context, font)) {
            return new float[]{spaceWidth * (9.5f + font.getSize() * 0.4f)};
        }
        return new float[]{spaceWidth * (5.5f + font.getSize() * 0.1f)};
    }

    public static boolean isMonospaced(final RenderContext2 context, final GraphicsFont font) {
        // A result of 0, when every sampled width is zero, also counts as monospaced, because only
        // -1 marks a proportional font.
        return FontUtils.measureFixedWidth(context, font) != -1.0f;
    }

    /**
     * The first nonzero width becomes the reference, and any later width that differs from it,
     * including zero, ends the check with -1. The metrics width table is sampled first, then ten
     * characters of visibly different shapes. For example, all widths 7 gives 7, while 'i' at 3
     * against 'W' at 11 gives -1.
     */
    private static float measureFixedWidth(final RenderContext2 context, final GraphicsFont font) {
        final FontMetrics metrics = RenderContext2.unwrap(context).getFontMetrics(GraphicsFont.unwrapFont(font));
        final int[] array = metrics.getWidths();
        // The table entries are sampled only when it has more than 8 of them, so index 8 is always
        // in range.
        final int[] points = (array.length > 8) ? new int[]{0, 1, 2, 5, 8} : new int[0];
        final char[] chars = {' ', '3', 'i', 'I', '|', '.', 'W', 'm', 'X', '@'};
        int fw = 0;
        for (int i : points) {
            if (fw == 0 && array[i] != 0) {
                fw = array[i];
            }
            if (fw != 0 && array[i] != fw) {
                fw = -1;
                break;
            }
        }
        // If the table gave no nonzero width, the width of the space character seeds the reference
        // before the character check.
        if (fw == 0) {
            fw = metrics.charWidth(chars[0]);
        }
        if (fw != -1) {
            for (char c : chars) {
                final int w = metrics.charWidth(c);
                if (fw == 0 && w != 0) {
                    fw = w;
                }
                if (fw != 0 && w != fw) {
                    fw = -1;
                    break;
                }
            }
        }
        return fw;
    }

    private static Boolean matchesJavaVersion(final String javaVersion) {
        try {
            // Returns null only if the comparison throws, such as a SecurityException from
            // System.getProperty. An unset property gives false.
            return javaVersion.equalsIgnoreCase(System.getProperty("java.version"));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns {@code true} for a Calibri font when the Java version is 1.6.0_45 or 1.7.0_21,
     * or when the Java version cannot be read.
     */
    public static boolean needsCalibriFix(GraphicsFont font) {
        if (!"Calibri".equalsIgnoreCase(font.getName())) {
            return false;
        }

        Boolean javaOneSix45 = FontUtils.matchesJavaVersion("1.6.0_45");
        Boolean javaOneSeven21 = FontUtils.matchesJavaVersion("1.7.0_21");

        // Both lookups are null only when both threw. If one threw and the other returned false,
        // the result is false.
        return (javaOneSix45 == null && javaOneSeven21 == null) ||
               (javaOneSix45 != null && javaOneSix45) ||
               (javaOneSeven21 != null && javaOneSeven21);
    }

    public static String trimTrailingWhitespace(String value) {
        // Only space, tab, CR and LF are stripped, and only from the end, so leading whitespace
        // and other whitespace characters stay. For example, "ab \t\n" gives "ab", and an
        // all-whitespace string gives "". The same instance is returned when nothing is removed,
        // and null or empty input comes back as given.
        if (value == null || value.length() == 0) {
            return value;
        }
        int len = value.length();
        int st = len;

        while (st > 0
               && (value.charAt(st - 1) == ' '
                   || value.charAt(st - 1) == '\t'
                   || value.charAt(st - 1) == '\r'
                   || value.charAt(st - 1) == '\n')) {
            st--;
        }

        return (st == value.length()) ? value : value.substring(0, st);
    }
}
