// Stand-in for the embedded PDF engine's FontRepository (font lookup by name), resolving to PDFBox standard 14 or system TrueType fonts.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.FontMapping;
import org.apache.pdfbox.pdmodel.font.FontMappers;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds fonts by name. Text in a family name and style (1 bold, 2 italic, 3 both) is drawn with the
 * standard PDF font of that family (Helvetica, Times or Courier) when it can encode the text,
 * otherwise with a system TrueType font found by PDFBox's font mapper, embedded as a subset;
 * characters no font can draw become '?'.
 */
public final class FontRepository {
    private FontRepository() {
    }

    /**
     * The font of this family. Any family name is accepted: text in it is drawn with the matching
     * standard PDF font (Helvetica, Times or Courier family), or with a system TrueType font when the
     * text needs characters the standard fonts lack.
     */
    public static Font findFont(String fontName) {
        return new Font(fontName != null ? fontName : "Helvetica");
    }

    /** Fonts for measuring text before it is placed in a document. */
    private static final Map<String, PDFont> MEASURING_FONTS = new HashMap<String, PDFont>();
    private static PDDocument measuringDocument;


    /** The font for drawing the text in the document, or for measuring it when document is null. */
    static PDFont forText(Document document, String family, int style, String text) {
        PDFont standard = standard(family, style);
        if (canEncode(standard, text)) {
            return standard;
        }
        String key = normalise(family) + "|" + style;
        PDFont font = document != null ? document.getCachedFont(key) : lookupMeasuring(key);
        if (font == null) {
            font = loadTrueType(document != null ? document.getPdDocument() : measuringDocument(), family, style);
            if (font == null) {
                return standard;
            }
            if (document != null) {
                document.cacheFont(key, font);
            } else {
                synchronized (MEASURING_FONTS) {
                    MEASURING_FONTS.put(key, font);
                }
            }
        }
        return canEncode(font, text) ? font : standard;
    }

    /** The text with every character the font cannot encode replaced by '?'. */
    static String encodable(PDFont font, String text) {
        if (text == null) {
            return "";
        }
        if (canEncode(font, text)) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            result.append(canEncode(font, ch) ? ch : "?");
            i += Character.charCount(cp);
        }
        return result.toString();
    }

    /** Width of the text in points at this size. */
    static float width(PDFont font, String text, float size) {
        try {
            return font.getStringWidth(encodable(font, text)) / 1000f * size;
        } catch (IOException e) {
            return text.length() * size * 0.5f;
        }
    }

    /** Distance from the baseline to the top of the tallest glyphs, in points. */
    static float ascent(PDFont font, float size) {
        PDFontDescriptor descriptor = font.getFontDescriptor();
        float ascent = descriptor != null ? descriptor.getAscent() : 0;
        if (ascent <= 0) {
            ascent = 750;
        }
        return ascent / 1000f * size;
    }

    /** Distance from the baseline down to the bottom of descenders, in points (positive). */
    static float descent(PDFont font, float size) {
        PDFontDescriptor descriptor = font.getFontDescriptor();
        float descent = descriptor != null ? Math.abs(descriptor.getDescent()) : 0;
        if (descent <= 0) {
            descent = 220;
        }
        return descent / 1000f * size;
    }

    /** Height of one line of text, in points. */
    static float lineHeight(PDFont font, float size) {
        return ascent(font, size) + descent(font, size);
    }

    private static PDFont lookupMeasuring(String key) {
        synchronized (MEASURING_FONTS) {
            return MEASURING_FONTS.get(key);
        }
    }

    private static synchronized PDDocument measuringDocument() {
        if (measuringDocument == null) {
            measuringDocument = new PDDocument();
        }
        return measuringDocument;
    }

    private static boolean canEncode(PDFont font, String text) {
        try {
            font.encode(text);
            return true;
        } catch (IllegalArgumentException | IOException | UnsupportedOperationException e) {
            return false;
        }
    }

    private static String normalise(String family) {
        return family == null ? "" : family.trim().toLowerCase(java.util.Locale.ROOT);
    }

    private static boolean isSerif(String family) {
        String f = normalise(family);
        return (f.contains("times") || f.contains("serif") || f.contains("georgia") || f.contains("garamond") || f.contains("cambria"))
                && !f.contains("sans");
    }

    private static boolean isMonospaced(String family) {
        String f = normalise(family);
        return f.contains("courier") || f.contains("mono") || f.contains("consolas");
    }

    /** The standard 14 font of the family: Times, Courier or (otherwise) Helvetica. */
    static PDFont standard(String family, int style) {
        boolean bold = (style & 1) != 0;
        boolean italic = (style & 2) != 0;
        Standard14Fonts.FontName name;
        if (isMonospaced(family)) {
            name = bold ? (italic ? Standard14Fonts.FontName.COURIER_BOLD_OBLIQUE : Standard14Fonts.FontName.COURIER_BOLD)
                    : (italic ? Standard14Fonts.FontName.COURIER_OBLIQUE : Standard14Fonts.FontName.COURIER);
        } else if (isSerif(family)) {
            name = bold ? (italic ? Standard14Fonts.FontName.TIMES_BOLD_ITALIC : Standard14Fonts.FontName.TIMES_BOLD)
                    : (italic ? Standard14Fonts.FontName.TIMES_ITALIC : Standard14Fonts.FontName.TIMES_ROMAN);
        } else {
            name = bold ? (italic ? Standard14Fonts.FontName.HELVETICA_BOLD_OBLIQUE : Standard14Fonts.FontName.HELVETICA_BOLD)
                    : (italic ? Standard14Fonts.FontName.HELVETICA_OBLIQUE : Standard14Fonts.FontName.HELVETICA);
        }
        return new PDType1Font(name);
    }

    private static PDFont loadTrueType(PDDocument document, String family, int style) {
        try {
            String postScriptName = (family == null ? "Arial" : family.replace(" ", ""));
            if ((style & 3) == 3) {
                postScriptName += "-BoldItalic";
            } else if ((style & 1) != 0) {
                postScriptName += "-Bold";
            } else if ((style & 2) != 0) {
                postScriptName += "-Italic";
            }
            PDFontDescriptor descriptor = new PDFontDescriptor(new COSDictionary());
            descriptor.setSerif(isSerif(family));
            descriptor.setFixedPitch(isMonospaced(family));
            descriptor.setItalic((style & 2) != 0);
            descriptor.setForceBold((style & 1) != 0);
            descriptor.setNonSymbolic(true);
            FontMapping<TrueTypeFont> mapping = FontMappers.instance().getTrueTypeFont(postScriptName, descriptor);
            if (mapping == null || mapping.getFont() == null) {
                return null;
            }
            return PDType0Font.load(document, mapping.getFont(), true);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
