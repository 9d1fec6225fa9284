/*
 * Keeps a process-wide registry of extra fonts, loaded from folders or from raw byte arrays, and
 * answers case-insensitive family-name lookups against it. Folder scans go through
 * FontLoader.collectFonts into fontsByName, and the folders are also registered with FontManager.
 * Byte arrays go through FontLoader.loadFromBytes into fontsByData and are passed to
 * FontCacheManager. The dictionaries are iterated and changed under one static lock. Loading
 * folders and clearing both end with FontCacheManager.invalidateCaches. Lookups search folder
 * fonts before memory fonts.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.font2.FontLoader;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.internal.io.Directory;
import com.belvovio.signature.internal.slides.internal.text.Encoding;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;

import java.util.Iterator;

public final class FontsLoader implements IFontsLoader {
    /**
     * Guards fontsByName and fontsByData. It is held while folders are scanned, byte fonts are
     * cached and either dictionary is searched, so concurrent callers don't interleave changes and
     * iteration.
     */
    private static final Object lock = new Object();
    /**
     * Maps a name key from a folder scan to its font families. The first entry for a name wins,
     * and later scans don't replace it.
     */
    private static final Dictionary<String, List<FontFamily>> fontsByName = new Dictionary<String, List<FontFamily>>();
    /**
     * Maps raw font bytes, used as the key, to the families parsed from them. An entry is added
     * only when parsing yields at least one family.
     */
    private static final Dictionary<byte[], List<FontFamily>> fontsByData = new Dictionary<byte[], List<FontFamily>>();

    /**
     * A null array is a no-op; all scanning and registration happen in loadFontFolders.
     */
    public static void loadExternalFonts(String[] fontFolders) {
        if (fontFolders == null) {
            return;
        }

        loadFontFolders(fontFolders);
    }

    public static void loadExternalFont(byte[] fontData) {
        if (fontData == null) {
            return;
        }

        // The first four bytes are decoded and compared with "OTTO". On a match the data is passed
        // through FontUtils.unwrapBytes before caching; otherwise it is cached as given.
        if (!"OTTO".equals(Encoding.getEncoding().getString(fontData, 0, 4))) {
            cacheFontData(fontData);
        } else {
            cacheFontData(FontUtils.unwrapBytes(fontData));
        }
    }

    /**
     * Delegates to the FontManager singleton, so the list includes folders added by
     * loadFontFolders.
     */
    public static String[] getFontFolders() {
        return FontManager.getInstance().getFontFolders();
    }

    /**
     * The lock covers only this class's dictionaries and the FontLoader caches. FontManager and
     * FontCacheManager are cleared after it is released.
     */
    public static void clearCache() {
        synchronized (lock) {
            // Clear the caches of the font loader
            FontLoader.clearCaches();

            fontsByName.clear();
            fontsByData.clear();
        }

        // Let FontManager clear its cache as well
        FontManager.getInstance().clearCache();

        FontCacheManager.invalidateCaches();
    }

    private FontsLoader() {
    }

    private static void loadFontFolders(String[] fontFolders) {
        synchronized (lock) {
            // Works as a set of the escaped names of folders FontManager already knows, with each
            // name used as both key and value.
            Dictionary<String, String> existingFolders = new Dictionary<String, String>();
            List<String> addedFolders = new List<String>();

            try {
                for (String f : getFontFolders()) {
                    String fontFolder = PptHelper.escapeName(f);
                    // The folder named exactly "fonts" is stored unescaped instead of in its
                    // escaped form.
                    if ("fonts".equals(f)) {
                        fontFolder = "fonts";
                    }

                    existingFolders.set_Item(fontFolder, fontFolder);
                }
            } catch (Exception e) {
                PptHelper.ignore(e);
            }

            for (String folder : fontFolders) {
                String fontFolder = PptHelper.escapeName(folder);
                // Existence is checked on the raw path and duplication on the escaped name. A
                // missing or already-known folder is neither scanned nor added.
                if (!Directory.exists(folder) || existingFolders.containsKey(fontFolder)) {
                    continue;
                }

                Dictionary<String, List<FontFamily>> fontsInfo = FontLoader.collectFonts(fontFolder, true);

                Iterator<String> fontNames = fontsInfo.getKeys().iterator();
                try {
                    while (fontNames.hasNext()) {
                        String fontName = fontNames.next();
                        // Names already cached from an earlier folder keep their families.
                        if (!fontsByName.containsKey(fontName)) {
                            fontsByName.addItem(fontName, fontsInfo.get_Item(fontName));
                        }
                    }
                } finally {
                    // The iterator is disposed only when it implements IDisposable; the lookups
                    // below follow the same pattern.
                    if (TypeHelper.isInstanceOf(fontNames, IDisposable.class)) {
                        ((IDisposable) fontNames).dispose();
                    }
                }

                addedFolders.addItem(fontFolder);
            }

            // Folders that passed the checks are handed to FontManager in one call after all have
            // been scanned. An input with no usable folder gives an empty array.
            FontManager.getInstance().addFontFolders(addedFolders.toArray(new String[]{}), true);
        }
        // Runs outside the lock, and runs even when no folder was added.
        FontCacheManager.invalidateCaches();
    }

    private static void cacheFontData(byte[] fontData) {
        synchronized (lock) {
            try {

                List<FontFamily> fonts = FontLoader.loadFromBytes(fontData);
                // Bytes that parse to zero families, or an array already used as a key, leave both
                // caches unchanged. New data is stored and also given to
                // FontCacheManager.addMemoryFont.
                if (fonts.size() > 0 && !fontsByData.containsKey(fontData)) {
                    fontsByData.addItem(fontData, fonts);
                    FontCacheManager.addMemoryFont(fontData);
                }

            } catch (Exception e) {
                // Any parse or cache failure is ignored, so unreadable font data is dropped
                // without notice.
                PptHelper.ignore(e);
            }
        }
    }

    static boolean hasFont(String fontName) {
        // Looks the font up in the folder fonts first, then in the memory fonts
        String fontPath = null;
        byte[] fontData = null;
        String[] fontPaths = {fontPath};
        byte[][] fontDatas = {fontData};

        // Because of the short-circuit, memory fonts are searched only when no folder font
        // matches.
        boolean result = findFontFamily(fontName, fontPaths) || findFontData(fontName, fontDatas);
        String foundPath = fontPaths[0];
        byte[] foundData = fontDatas[0];
        return result;
    }

    static List<byte[]> getCachedFontData() {
        List<byte[]> fonts = new List<byte[]>(fontsByData.size());
        synchronized (lock) {
            Iterator<KeyValuePair<byte[], List<FontFamily>>> entries = fontsByData.iterator();
            try {
                while (entries.hasNext()) {
                    // Each key is cloned, so callers receive copies and cannot change the cached
                    // arrays.
                    fonts.addItem(entries.next().getKey().clone());
                }
            } finally {
                if (TypeHelper.isInstanceOf(entries, IDisposable.class)) {
                    ((IDisposable) entries).dispose();
                }
            }
        }

        return fonts;
    }

    static boolean findFont(String fontName, String[] fontPath, byte[][] fontData) {
        // Both outputs are reset first. Because of the short-circuit, at most one is set on
        // success: the path for a folder match, or the data for a memory match.
        fontPath[0] = null;
        fontData[0] = null;
        return findFontFamily(fontName, fontPath) || findFontData(fontName, fontData);
    }

    /**
     * Returns at the first family whose name equals fontName ignoring case, writing that entry's
     * fontsByName key into fontPath[0]. Search order follows the dictionary's key order. With no
     * match, fontPath[0] is set to null.
     */
    static boolean findFontFamily(String fontName, String[] fontPath) {
        synchronized (lock) {
            // Search the fonts loaded from folders
            Iterator<String> keys = fontsByName.getKeys().iterator();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    Iterator<FontFamily> families = fontsByName.get_Item(key).iterator();
                    try {
                        while (families.hasNext()) {
                            FontFamily fontFamily = families.next();

                            if (StringExtensions.equalsIgnoreCase(fontFamily.getName(), fontName)) {
                                fontPath[0] = key;
                                return true;
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(families, IDisposable.class)) {
                            ((IDisposable) families).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(keys, IDisposable.class)) {
                    ((IDisposable) keys).dispose();
                }
            }
        }

        fontPath[0] = null;
        return false;
    }

    /**
     * Performs the same search over memory fonts. On a match, fontData[0] receives the cached
     * array itself, not a clone as in getCachedFontData.
     */
    static boolean findFontData(String fontName, byte[][] fontData) {
        synchronized (lock) {
            // Verify data buffers
            Iterator<byte[]> keys = fontsByData.getKeys().iterator();
            try {
                while (keys.hasNext()) {
                    byte[] data = keys.next();
                    Iterator<FontFamily> families = fontsByData.get_Item(data).iterator();
                    try {
                        while (families.hasNext()) {
                            FontFamily fontFamily = families.next();

                            if (StringExtensions.equalsIgnoreCase(fontFamily.getName(), fontName)) {
                                fontData[0] = data;
                                return true;
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(families, IDisposable.class)) {
                            ((IDisposable) families).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(keys, IDisposable.class)) {
                    ((IDisposable) keys).dispose();
                }
            }
        }

        fontData[0] = null;
        return false;
    }
}
