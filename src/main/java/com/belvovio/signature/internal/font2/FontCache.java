/*
 * Resolves fonts by name and style, first through the font cache exposed by FontBase and then
 * through a local map from family names to FontFamily objects. Fonts arrive through the onName and
 * onTableData callbacks, which load families from a path or from raw bytes and register each one
 * under its name for every identifier in languageIds. resolveFont(String, float, int) calls
 * buildFontCache before any lookup, while the other lookups go straight to getFontCache.
 * resetCache clears the local map together with the base state.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.TextFont;

import java.util.Iterator;

public class FontCache extends FontBase {
    /**
     * Keys are the names returned by FontFamily.getNameFor for each language identifier, so one
     * family can appear under several keys.
     */
    private final Dictionary<String, FontFamily> fontsByName = new Dictionary<String, FontFamily>();
    
    public FontCache(String[] names, byte[][] data) {
        super(names, data);
    }
    
    /**
     * Adds no entries to the supplied map.
     */
    @Override
    void addFontNames(IGenericDictionary<String, String> fileMap) {
    }
    
    /**
     * Tries the cache face first: a matching TrueTypeFont is mapped to a FontFamily and turned
     * into a TextFont, and an ArgumentException from that attempt is swallowed so that the name
     * map is tried next. The fallback succeeds only if the name is registered and its family
     * supports the style; otherwise the result is null.
     */
    @Override
    public TextFont resolveFont(String fontName, float size, int style) {
        buildFontCache();
        FontFamily family = null;
        TrueTypeFont face = getFontCache().lookupFont(fontName, style, false);
        if (face != null)
            family = FontLoader.findFont(face);
        if (family != null) {
            try {
                return TextFont.fromFamily(family, size, style);
            }
            catch (ArgumentException e) {
            }
        }
        // The flag is tested before family is used, so a missing key never reaches supportsStyle;
        // an ArgumentException from this second fromFamily call is not caught.
        FontFamily[] refSizeRef = {family};
        boolean flagSizeRef = fontsByName.tryGetValue(fontName, refSizeRef);
        family = refSizeRef[0];
        if (flagSizeRef && family.supportsStyle(style))
            return TextFont.fromFamily(family, size, style);
        return null;
    }
    
    /**
     * Differs from findFontByName only in passing true as the third argument of lookupFont.
     */
    @Override
    public TrueTypeFont resolveFont(String names, int style) {
        return getFontCache().lookupFont(names, style, true);
    }
    
    @Override
    public FontFace[] getFontFaces() {
        return getFontCache().getFonts();
    }
    
    @Override
    public TrueTypeFont findFontByName(String fontName, int style) {
        return getFontCache().lookupFont(fontName, style, false);
    }
    
    @Override
    public TrueTypeFont findAlternateFont(String fontName, int style) {
        return getFontCache().lookupAlternate(fontName, style, false);
    }
    
    @Override
    public TrueTypeFont getFontByIndex(int index) {
        return getFontCache().getFontAt(index);
    }
    
    @Override
    protected void resetCache() {
        super.resetCache();
        fontsByName.clear();
    }
    
    /**
     * Loads every family found at the given path and registers each one; the finally block
     * disposes the iterator when it implements IDisposable, even if addFont throws.
     */
    @Override
    protected void onName(String name) {
        Iterator iterator = FontLoader.loadFromPath(name).iterator();
        try {
            while (iterator.hasNext()) {
                addFont((FontFamily) iterator.next());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
    
    @Override
    protected void onTableData(byte[] data) {
        addFonts(FontLoader.loadFromBytes(data));
    }
    
    /**
     * Runs the same register-and-dispose loop as onName, applied to families parsed from in-memory
     * bytes.
     */
    private void addFonts(List<FontFamily> families) {
        Iterator iterator = families.iterator();
        try {
            while (iterator.hasNext()) {
                addFont((FontFamily) iterator.next());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
    
    /**
     * Null families are skipped. set_Item replaces an existing entry, so when two families share a
     * name under some language identifier, the one added last wins that key.
     */
    private void addFont(FontFamily family) {
        if (family != null) {
            for (int i = 0; i < languageIds.length; i++) {
                fontsByName.set_Item(family.getNameFor(languageIds[i]), family);
            }
        }
    }
    
    // Language identifiers under which each family's name is registered
    private static final int[] languageIds = {1078, 1052, 1025, 2049, 3073, 4097, 5121, 6145, 7169, 8193, 9217,
            10241, 11265, 12289, 13313, 14337, 15361, 16385, 1067, 1101, 1068, 2092, 1069, 1059, 1093, 1026, 1109,
            1027, 1028, 2052, 3076, 4100, 5124, 1050, 1029, 1030, 1043, 2067, 1033, 2057, 3081, 4105, 5129, 6153,
            7177, 8201, 9225, 10249, 11273, 12297, 13321, 1061, 1080, 1065, 1035, 1036, 2060, 3084, 4108, 5132,
            6156, 1079, 1031, 2055, 3079, 4103, 5127, 1032, 1095, 1037, 1081, 1038, 1039, 1057, 1040, 2064, 1041,
            1099, 2144, 1087, 1111, 1042, 2066, 1062, 1063, 2087, 1071, 1086, 2110, 1100, 1112, 1102, 2145, 1044,
            2068, 1096, 1045, 1046, 2070, 1094, 1048, 1049, 1103, 3098, 2074, 1113, 1051, 1060, 1034, 2058, 3082,
            4106, 5130, 6154, 7178, 8202, 9226, 10250, 11274, 12298, 13322, 14346, 15370, 16394, 17418, 18442,
            19466, 20490, 1072, 1089, 1053, 2077, 1097, 1092, 1098, 1054, 1055, 1058, 1056, 2080, 1091, 2115,
            1066};
}
