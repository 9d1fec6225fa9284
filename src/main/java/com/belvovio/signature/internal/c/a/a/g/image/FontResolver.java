/*
 * Turns a FontInfo into a FontDescriptor. It prefers families loaded through a FontCache and
 * otherwise creates the font by family name. A static index of installed system families, filled
 * once when the class loads, backs the fallback chain: the requested name, then a fixed default
 * family, then any installed family, and otherwise an exception. pickFontStyle moves a requested
 * style to one the chosen family supports. Sources whose directory equals a system font folder
 * skip the cache and go straight to creation by name.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.core.lib.base.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.font.NamedFontSource;
import com.belvovio.signature.internal.ext.lib.core.system.text.SystemFontSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.io.PathUtils;

import java.util.Iterator;

public final class FontResolver {
    /**
     * Filled once in the static block below, keyed by each system family's name. All later lookups
     * read it without changing it.
     */
    private static final FontIndex fontIndex = new FontIndex();

    static {
        for (FontFamily font : new SystemFontSource().getFonts()) {
            fontIndex.add(font.getFamilyName(), font);
        }
    }

    /**
     * For fonts outside the system folders, the cache is tried first. A RuntimeException from the
     * cache and a null family both fall through to createFont with the requested name and
     * unadjusted style. Only the cache path passes the family object itself.
     */
    public static FontDescriptor resolveFont(FontInfo fontInfo, FontCache fontCache) {
        float fontSize = fontInfo.getSize();
        if (!FontResolver.isSystemFont(fontInfo)) {
            try {
                FontFamily fontFamily = fontCache.getFont(fontInfo);
                if (fontFamily != null) {
                    return new FontDescriptor(fontFamily, fontSize, FontResolver.pickFontStyle(fontFamily, fontInfo.getStyle()), 3);
                }
            }
            catch (RuntimeException ignored) {
                // fall back to creating the font by its name
            }
        }
        return FontResolver.createFont(fontInfo.getName(), fontSize, fontInfo.getStyle());
    }

    /**
     * Creation by name is tried first. Only if that constructor throws a RuntimeException are the
     * fallback family and an adjusted style used. Exceptions from getFallbackFont or pickFontStyle
     * propagate to the caller.
     */
    public static FontDescriptor createFont(String fontFamilyName, float fontSize, int fontStyle) {
        try {
            return new FontDescriptor(fontFamilyName, fontSize, fontStyle, 3);
        }
        catch (RuntimeException e) {
            FontFamily f = FontResolver.getFallbackFont(fontFamilyName);
            fontStyle = FontResolver.pickFontStyle(f, fontStyle);
            return new FontDescriptor(f.getFamilyName(), fontSize, fontStyle, 3);
        }
    }

    private static FontFamily getFallbackFont(String fontFamilyName) {
        // The lookup order is the requested name, then a fixed default family name, then the first
        // entry in the index. An exception is thrown only when the index is empty.
        FontFamily font = FontResolver.findFontByName(fontFamilyName);
        if (font == null) {
            font = FontResolver.findFontByName("Times New Roman");
        }
        if (font == null) {
            font = FontResolver.getAnyInstalledFont();
        }
        if (font == null) {
            throw new InvalidOperationException2("No fonts are installed on the system.");
        }
        return font;
    }

    /**
     * The requested style is returned if the family has it. Otherwise 1 and 2 try 3, and 3 tries 2
     * and then 1, before falling back to the first of 0, 1, 2, 3 the family has. For example,
     * requesting 3 from a family with only 0 and 1 returns 1, not 0.
     */
    private static int pickFontStyle(FontFamily selectedFontFamily, int fontStyle) {
        if (selectedFontFamily.hasGlyph(fontStyle)) {
            return fontStyle;
        }
        switch (fontStyle) {
            case 0: {
                break;
            }
            case 1: {
                if (!selectedFontFamily.hasGlyph(3)) break;
                return 3;
            }
            case 2: {
                if (!selectedFontFamily.hasGlyph(3)) break;
                return 3;
            }
            case 3: {
                if (selectedFontFamily.hasGlyph(2)) {
                    return 2;
                }
                if (!selectedFontFamily.hasGlyph(1)) break;
                return 1;
            }
            default: {
                break;
            }
        }
        if (selectedFontFamily.hasGlyph(0)) {
            return 0;
        }
        if (selectedFontFamily.hasGlyph(1)) {
            return 1;
        }
        if (selectedFontFamily.hasGlyph(2)) {
            return 2;
        }
        if (selectedFontFamily.hasGlyph(3)) {
            return 3;
        }
        throw new InvalidOperationException2("No fonts of this family are available.");
    }

    private static FontFamily findFontByName(String fontFamilyName) {
        return (FontFamily)fontIndex.get(fontFamilyName);
    }

    private static FontFamily getAnyInstalledFont() {
        // Returns the first value in the index's iteration order, or null when no system fonts
        // were found.
        Iterator iterator = fontIndex.getValues().iterator();
        if (iterator.hasNext()) {
            return (FontFamily)iterator.next();
        }
        return null;
    }

    /**
     * True only for a NamedFontSource whose directory part equals one of FontManager's system
     * folders. Files in subfolders, names without a directory, empty names and byte sources all
     * give false.
     */
    private static boolean isSystemFont(FontInfo info) {
        boolean isSystemFont;
        isSystemFont = false;
        if (TypeUtils.isInstance(info.getFont().getSource(), NamedFontSource.class)) {
            String fileName = ((NamedFontSource)info.getFont().getSource()).getName();
            String dirName = StreamUtils.isNotEmpty(fileName) ? PathUtils.getDirectoryName(fileName) : null;
            if (StreamUtils.isNotEmpty(dirName)) {
                String[] systemFolders = FontManager.getInstance().getSystemFolders();
                for (String folder : systemFolders) {
                    if (!StreamUtils.stringsEqual(dirName, folder)) continue;
                    isSystemFont = true;
                    break;
                }
            }
        }
        return isSystemFont;
    }
}
