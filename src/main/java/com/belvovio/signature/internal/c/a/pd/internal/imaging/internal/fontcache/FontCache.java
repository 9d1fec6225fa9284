/*
 * Keeps a process-wide index of font files found on disk and resolves requested fonts to loadable
 * font families, falling back to a default family. The shared instance is created lazily under one
 * static lock. Its constructor wipes a private temp folder, then restores a serialized map of font
 * file path to parsed name entries from one of two cache files. loadFonts scans the font folders,
 * parses only files not yet mapped, drops vanished files and rewrites the cache when the map
 * changes. For system fonts it then rebuilds a key index, checking each face against the
 * platform's styles or a private copy of the file.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Runtime.Serialization.SerializationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.MatrixFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontreader.FontFile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontreader.FontParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontreader.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontreader.NameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderMode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.FolderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.Logger;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontloading.FontCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontloading.FontEnumerator;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.DirectoryInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.EntityData;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontconfig.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sets.PixelSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.platform.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ImageMetaBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.FontStyle2;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Disposing releases the private font store, which also deletes the font copies it was given; the
 * shared instance is disposed through releaseInstance.
 */
public final class FontCache extends DisposableObject2 {
    private static final String TEMP_DIR_NAME = "TempFontsGraphics";
    /**
     * Every private copy made by tryInstallFont and addPrivateFonts goes under this temp
     * subfolder, which scanPrivateFonts deletes and recreates whenever a FontCache is constructed.
     */
    private static final String privateFontDir = ColorConverter.combinePath(ColorConverter.getTempPath(), TEMP_DIR_NAME);
    /**
     * Folders scanned on Linux only when the font factory reports no extra directories; empty if
     * the static setup failed.
     */
    private static final String[] fontDirs;
    /**
     * Guards the singleton and the index work done by loadFonts and lookupFont; Java monitors are
     * reentrant, so getFont can call itself again while holding it.
     */
    private static final Object instanceLock = new Object();
    /**
     * Primary cache path, tried first by saveFontCache; readers check fallbackCacheFile before it.
     */
    private static String cacheFile;
    /**
     * Second cache path, used by saveFontCache when a stream on the primary path cannot be opened.
     */
    private static String fallbackCacheFile;
    private static FontCache instance = null;
    /**
     * Face names that findInstalledFont refuses to match; filled when a file backing a private
     * face disappears, and cleared by a system-folder load when the font factory lists no font
     * files.
     */
    private final Dictionary2<String, FontEntry> failedFonts = new Dictionary2<String, FontEntry>();
    /**
     * Set by the last loadFonts call that ran; chooses the lookup order in resolveFont.
     */
    private boolean useEmbeddedFonts = false;
    /**
     * Makes loadFonts return at once after its first full run; reload clears it.
     */
    private boolean loaded = false;
    private Dictionary2<String, AttributeInfo> fontStyles;                      // font name -> supported styles
    /**
     * Keys come from FontEntry.getKey; a missing face can be mapped to a different entry chosen by
     * assignFallbacks.
     */
    private Dictionary2<String, FontEntry> fontsByKey;                         // font entries by key
    /**
     * Font file path to the name entries parsed from it; restored from a cache file, pruned and
     * extended by loadFontFiles, and serialized back as a whole.
     */
    private HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]> fontFileMap;
    /**
     * Holds private font files; findOrAddFont replaces it with a fresh store under one render
     * mode.
     */
    private PendingFonts fontStore;

    static {
        // Starts empty so the final field is still assigned if anything below throws and is only
        // logged.
        String[] dirs = new String[0];
        try {
            // The cache name is built from fixed parts only, so both paths below use the same file
            // name in different folders.
            String cacheFileName = String.format("%s-%d-%d-FontsInfo.Java.cache", "Aspose.Imaging", Integer.valueOf(21),
                    Integer.valueOf(8));
            // cache file locations fall back to the temp directory
            String primary;
            try {
                // A missing or failing special folder falls back to the JVM temp directory; the
                // same rule is repeated for the fallback path.
                primary = ColorConverter.combinePath(FolderHelper.getSpecialFolder(35), cacheFileName);
            } catch (RuntimeException e) {
                primary = null;
            }
            if (primary == null || primary.isEmpty()) {
                primary = ColorConverter.combinePath(System.getProperty("java.io.tmpdir"), cacheFileName);
            }
            cacheFile = primary;
            String fallback;
            try {
                fallback = ColorConverter.combinePath(FolderHelper.getSpecialFolder(28), cacheFileName);
            } catch (RuntimeException e) {
                fallback = null;
            }
            if (fallback == null || fallback.isEmpty()) {
                fallback = ColorConverter.combinePath(System.getProperty("java.io.tmpdir"), cacheFileName);
            }
            fallbackCacheFile = fallback;
            try {
                // If any of the three special folders throws, no default Linux font folders are
                // used at all.
                dirs = new String[]{
                        ColorConverter.combinePath(FolderHelper.getSpecialFolder(35), "fonts"),
                        ColorConverter.combinePath(FolderHelper.getSpecialFolder(28), "fonts"),
                        ColorConverter.combinePath(FolderHelper.getSpecialFolder(5), ".fonts")
                };
            } catch (RuntimeException e) {
                dirs = new String[0];
            }
        } catch (Throwable e) {
            // Any other failure is only logged; cache paths not yet set remain null.
            Logger2.logException(e);
        }
        fontDirs = dirs;
    }

    /**
     * Construction wipes the private font folder and loads the persisted file map, but parses no
     * fonts until loadFonts runs.
     */
    public FontCache() {
        init();
    }

    /**
     * Lazily creates the shared instance; after releaseInstance a later call builds a new one,
     * which again wipes the private folder.
     */
    public static FontCache getInstance() {
        synchronized (instanceLock) {
            if (FontCache.instance == null) {
                FontCache.instance = new FontCache();
            }
            return FontCache.instance;
        }
    }

    /**
     * The first call on a fresh instance performs the full font scan before resolving.
     */
    public static FontInstance getFont(Font2 font) {
        synchronized (instanceLock) {
            return FontCache.getInstance().resolveFont(font);
        }
    }

    /**
     * Returns null when the key is not indexed; after an embedded-mode load the index is never
     * rebuilt, so it stays empty.
     */
    public static FontEntry findFont(String fontName) {
        synchronized (instanceLock) {
            return FontCache.getInstance().lookupFont(fontName);
        }
    }

    /**
     * Disposing releases the font store, deleting the private copies it tracked; the next
     * getInstance starts over.
     */
    public static void releaseInstance() {
        synchronized (instanceLock) {
            if (FontCache.instance != null) {
                FontCache.instance.dispose();
                FontCache.instance = null;
            }
        }
    }

    /**
     * Folders are chosen once per load cycle: with includeEmbedded only the font factory's
     * existing directories; otherwise the platform font folder plus those directories, or on Linux
     * the factory directories or default folders, or else two fixed Library/Fonts folders.
     */
    public final void loadFonts(boolean includeEmbedded) {
        if (loaded) {
            return;
        }
        // Resolved outside the lock and only when embedded fonts are not requested.
        String sysRoot = StringUtils.EMPTY;
        if (!includeEmbedded) {
            String sysFolder = FolderHelper.getSpecialFolder(37);
            if (!StringUtils.isNullOrEmpty(sysFolder)) {
                DirectoryInfo sysDir = EntityData.getDirectory(sysFolder);
                if (sysDir != null) {
                    sysRoot = ColorConverter.combinePath(sysDir.getFullPath(), "Fonts");
                }
            }
        }
        synchronized (instanceLock) {
            useEmbeddedFonts = includeEmbedded;
            ObjectList<String> dirs = new ObjectList<String>();
            String[] extraDirs = FontFactory2.getInstance().getFontDirectories();
            // This branch loads its directories here and again in the shared call below, where
            // files already in fontFileMap are skipped.
            if (includeEmbedded) {
                for (String extraDir : extraDirs) {
                    if (!StringUtils.isNullOrEmpty(extraDir)) {
                        if (EntityData.directoryExists(extraDir)) {
                            dirs.addItem(extraDir);
                        }
                    }
                }
                loadFontFiles(dirs.toArray(new String[0]));
            } else if (EntityData.directoryExists(sysRoot)) {
                dirs.addItem(sysRoot);
                for (String extraDir : extraDirs) {
                    if (!StringUtils.isNullOrEmpty(extraDir)) {
                        if (EntityData.directoryExists(extraDir)) {
                            dirs.addItem(extraDir);
                        }
                    }
                }
                // With no configured font files, faces marked as failed get another chance in
                // findInstalledFont.
                if (FontFactory2.getInstance().getFontFiles().isEmpty()) {
                    failedFonts.clear();
                }
            } else if (ListUtil.isLinux) {
                ObjectList<String> allDirs = new ObjectList<String>();
                allDirs.addRange(extraDirs);
                // Default folders and the directories FontDirScanner finds for them are added only
                // when the font factory lists no directories.
                if (extraDirs.length == 0) {
                    allDirs.addRange(FontCache.fontDirs);
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontdirs.FontDirScanner.collectDirs(FontCache.fontDirs, allDirs);
                }
                dirs.addAll(allDirs);
            } else {
                // Used when the platform font folder is absent and the platform is not Linux: a
                // root-level and a per-user Library/Fonts folder.
                dirs.addRange(new String[]{
                        "/Library/Fonts",
                        ColorConverter.combinePath(ListUtil.userHome, "Library/Fonts")
                });
            }
            loadFontFiles(dirs.toArray(new String[0]));
            // Only the system-font path builds the style table and key index; embedded mode
            // resolves through findOrAddFont instead.
            if (!includeEmbedded) {
                rebuildIndex();
            }
            // Set last, so an exception during scanning leaves loaded false and the next call
            // scans again.
            loaded = true;
        }
    }

    /**
     * loadFonts runs before the lock is taken here; it takes the same lock itself.
     */
    private FontEntry lookupFont(String fontName) {
        loadFonts(false);
        synchronized (instanceLock) {
            if (fontsByKey.containsKey(fontName)) {
                return fontsByKey.get_Item(fontName);
            }
            return null;
        }
    }

    /**
     * Tries, in an order set by useEmbeddedFonts, a private family from the font store and a
     * platform style match, then a renamed retry, then the default family. Example: an unmatched
     * 'Foo Condensed' is retried once as 'Foo Cond'; that name no longer contains 'Condensed', so
     * the retry ends at the default family at worst.
     */
    private FontInstance resolveFont(Font2 font) {
        loadFonts(false);
        if (useEmbeddedFonts) {
            FontFamily family = findOrAddFont(font.getName(), font.getStyle());
            if (family != null) {
                // The character set is narrowed to a byte for the instance.
                return new FontInstance(family, font.getSize(), font.getStyle(), font.getUnit(), (byte) font.getCharacterSet());
            }
            if (hasStyle(font.getName(), font.getStyle())) {
                return MatrixFactory.create(font);
            }
        } else {
            // In system mode a face the platform reports for this exact style wins over any
            // private copy.
            if (hasStyle(font.getName(), font.getStyle())) {
                return MatrixFactory.create(font);
            }
            FontFamily family = findInstalledFont(font.getName(), font.getStyle());
            if (family != null) {
                return new FontInstance(family, font.getSize(), font.getStyle(), font.getUnit(), (byte) font.getCharacterSet());
            }
        }
        if (StringUtils.contains(font.getName(), "Condensed")) {
            return getFont(new Font2(StringUtils.replace(font.getName(), "Condensed", "Cond"), font.getSize(), font.getStyle(), font.getUnit()));
        }
        return new FontInstance(FontManager.getInstance().getDefaultFamily(), font.getSize(), font.getStyle(), font.getUnit(), (byte) font.getCharacterSet());
    }

    /**
     * Forces the next loadFonts run with system folders; only files not already in fontFileMap are
     * parsed, and the index is rebuilt.
     */
    public final void reload() {
        loaded = false;
        loadFonts(false);
    }

    /**
     * Creates an empty store, wipes copies left in the private folder by an earlier instance, then
     * restores the file map from disk.
     */
    private void init() {
        fontStore = new PendingFonts();
        scanPrivateFonts();
        initCaches();
    }

    /**
     * Builds the full list of candidate files first, so removeStaleFiles can compare it with the
     * map afterwards. Only files missing from fontFileMap are read and parsed; a file yielding no
     * complete name record is not stored and is parsed again on the next load. The cache file is
     * rewritten only when a file was added or removed.
     */
    private void loadFontFiles(String[] paths) {
        boolean recreateIndex = false;
        ObjectList<FontEntry> families = new ObjectList<FontEntry>();
        ObjectList<String> expectedFiles = new ObjectList<String>();
        for (String fontDir : paths) {
            collectFontFiles(fontDir, expectedFiles);
        }
        // One parser is reused for every file; parse returns an array and the records of each
        // element are scanned.
        final FontParser p = new FontParser();
        for (String fontFile : expectedFiles) {
            if (fontFileMap.containsKey(fontFile)) {
                continue;
            }
            if (!FileHelper.fileExists(fontFile)) {
                continue;
            }
            final String ff = fontFile;
            // Read failures of the ignored kinds yield null instead of throwing, and the file is
            // skipped like an empty one.
            byte[] bytes = ImageMetaBlock.invokeSafely(new ImageMetaBlock.Producer<byte[]>() {
                public byte[] produce() {
                    return FileHelper.readAllBytes(ff);
                }

                @Override
                public byte[] call() {
                    return produce();
                }
            }, ImageMetaBlock.ignoredExceptions, null, null);
            if ((bytes == null) || (bytes.length == 0)) {
                continue;
            }
            try {
                FontFile[] ff1 = p.parse(bytes);
                for (FontFile _ff : ff1) {
                    for (FontRecord rr : _ff.records) {
                        if ("name".equals(rr.getType())) {
                            NameInfo nn = TypeHelper.cast(rr, NameInfo.class);
                            // Only name records with family, subfamily and full name all non-empty
                            // become entries.
                            if ((nn != null)
                                    && !StringUtils.isNullOrEmpty(nn.getFamily())
                                    && !StringUtils.isNullOrEmpty(nn.getSubfamily())
                                    && !StringUtils.isNullOrEmpty(nn.getFullName())) {
                                families.addItem(new FontEntry(TypeHelper.cast(rr, NameInfo.class)));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error is only logged; entries gathered before it still go into the map
                // below.
                Logger.log("Error while load the font file: " + fontFile);
            }
            // The list is shared across files, so it is copied into the map and cleared before the
            // next file.
            if (families.size() > 0) {
                fontFileMap.put(fontFile, families.toArray(new FontEntry[0]));
                families.clear();
                if (!recreateIndex) {
                    recreateIndex = true;
                }
            }
        }
        if (removeStaleFiles(expectedFiles) && !recreateIndex) {
            recreateIndex = true;
        }
        if (recreateIndex) {
            saveFontCache();
        }
    }

    /**
     * Keys are collected first and removed after the scan, because removing from a HashMap while
     * iterating its key set would throw ConcurrentModificationException.
     */
    private boolean removeStaleFiles(ObjectList<String> expectedFiles) {
        boolean changed = false;
        List<String> toRemove = new ArrayList<String>();
        for (String loadedFile : fontFileMap.keySet()) {
            if (!expectedFiles.containsItem(loadedFile)) {
                changed = true;
                toRemove.add(loadedFile);
            }
        }
        for (String filePath : toRemove) {
            for (final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry fe : fontFileMap.get(filePath)) {
                final String faceName = fe.getName();
                final int style = fe.getStyle();
                // A face the platform also reports just loses this style from the table; otherwise
                // a private family with the same name is marked failed and load is called on it,
                // with disposed-object errors ignored.
                if (hasStyle(faceName, style)) {
                    fontStyles.get_Item(faceName).removeAttribute(style);
                } else {
                    ImageMetaBlock.invokeSafely(new ImageMetaBlock.Action() {
                        @Override
                        public void run() {
                            FontFamily font = findInstalledFont(faceName, style);
                            if (font != null) {
                                failedFonts.addItem(fe.getName(), fe);
                                font.load();
                            }
                        }
                    }, new Class<?>[]{ObjectDisposedException.class}, null);
                }
            }
            fontFileMap.remove(filePath);
        }
        // True when at least one mapped file is no longer on disk, which makes loadFontFiles
        // rewrite the cache.
        return changed;
    }

    /**
     * Reads the fallback cache path first and the primary only if the fallback file is absent;
     * with neither present the map starts empty and every font file is parsed.
     */
    private void initCaches() {
        fontStyles = new Dictionary2<String, AttributeInfo>();
        fontsByKey = new Dictionary2<String, FontEntry>();
        fontFileMap = FileHelper.fileExists(FontCache.fallbackCacheFile) ? readFontCache(FontCache.fallbackCacheFile) :
                FileHelper.fileExists(FontCache.cacheFile) ? readFontCache(FontCache.cacheFile) :
                        new HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]>();
    }

    /**
     * Deserializes the map under a class filter. Any exception type in ex, including the
     * SerializationException that wraps I/O and class-resolution errors, makes invokeSafely run
     * the action that deletes the file and return an empty map, so an unreadable cache is
     * discarded and written anew on the next save.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]> readFontCache(final String fileName) {
        // Wrapped in an array so the anonymous classes and the final argument share one default
        // map.
        final HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]>[] _default = new HashMap[]{new HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]>()};
        // The four listed types come first, then the standard ignored set is copied after them.
        final Class<?>[] ex = new Class<?>[ImageMetaBlock.ignoredExceptions.length + 4];
        {
            ex[0] = ArgumentException.class;
            ex[1] = InvocationTargetException.class;
            ex[2] = SerializationException.class;
            ex[3] = ClassCastException.class;
        }
        System.arraycopy(ImageMetaBlock.ignoredExceptions, 0, ex, 4, ImageMetaBlock.ignoredExceptions.length);
        return ImageMetaBlock.invokeSafely(new ImageMetaBlock.Producer<HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]>>() {
            public HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]> produce() {
                if (FileHelper.fileExists(fileName)) {
                    FileStream2 fs = new FileStream2(fileName, 3);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fs.toInputStream()) {
                            @Override
                            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                // Each class descriptor in the stream, nested ones included, is
                                // checked before it is resolved; any other class aborts reading
                                // with InvalidClassException.
                                if (!isCacheClass(desc.getName())) {
                                    throw new InvalidClassException(desc.getName(), "Unexpected class in font cache");
                                }
                                return super.resolveClass(desc);
                            }
                        };
                        return (HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]>) ois.readObject();
                    } catch (IOException _ex) {
                        throw new SerializationException(_ex.getMessage());
                    } catch (ClassNotFoundException ex) {
                        throw new SerializationException(ex.getMessage());
                    } finally {
                        fs.dispose();
                    }
                }
                // Also reached when the file vanishes between the caller's check and this one.
                return _default[0];
            }

            @Override
            public HashMap<String, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry[]> call() {
                return produce();
            }
        }, ex, new ImageMetaBlock.Action() {
            @Override
            public void run() {
                deleteCacheFile(fileName);
            }
        }, _default[0]);
    }

    /**
     * Strips array markers and object-array wrappers before matching. Example:
     * '[[Ljava.lang.String;' becomes 'java.lang.String' and passes; '[I' becomes 'I', and any
     * one-character name is accepted as a primitive element type. Everything else must be one of
     * the listed JDK types or sit under this library's internal imaging package.
     */
    private static boolean isCacheClass(String className) {
        String name = className;
        while (name.startsWith("[")) {
            name = name.substring(1);
        }
        if (name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        } else if (name.length() == 1) {
            return true;
        }
        return name.equals("java.util.HashMap")
                || name.equals("java.util.ArrayList")
                || name.equals("java.lang.String")
                || name.equals("java.lang.Number")
                || name.equals("java.lang.Integer")
                || name.equals("java.lang.Long")
                || name.equals("java.lang.Short")
                || name.equals("java.lang.Byte")
                || name.equals("java.lang.Boolean")
                || name.equals("java.lang.Character")
                || name.equals("java.lang.Float")
                || name.equals("java.lang.Double")
                || name.equals("java.lang.Enum")
                || name.startsWith("com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.");
    }

    /**
     * Failures of the ignored kinds are swallowed, so a cache file that cannot be deleted is left
     * in place.
     */
    private static void deleteCacheFile(final String fileName) {
        ImageMetaBlock.invokeSafely(new ImageMetaBlock.Action() {
            @Override
            public void run() {
                if (FileHelper.fileExists(fileName)) {
                    FileHelper.deleteFile(fileName);
                }
            }
        }, ImageMetaBlock.ignoredExceptions, null);
    }

    /**
     * Order matters: fontStyles is refilled from the platform before hasStyle is consulted, and
     * fontsByKey is cleared before re-indexing. Each entry whose key is not yet indexed is indexed
     * if the platform has that style or a private copy can be installed; otherwise it goes to
     * assignFallbacks. With duplicate keys across files, the first met in HashMap order wins.
     */
    private void rebuildIndex() {
        fontStyles.clear();
        loadSystemFonts();
        fontsByKey.clear();
        ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry> missing = new ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry>();
        for (Map.Entry<String, FontEntry[]> info : fontFileMap.entrySet()) {
            FontEntry[] fontGroup = info.getValue();
            for (FontEntry fi : fontGroup) {
                String key = fi.getKey();
                if (fontsByKey.containsKey(key)) {
                    continue;
                }
                boolean nativeSupport = hasStyle(fi.getName(), fi.getStyle());
                // The short-circuit means no file is copied for faces the platform already
                // provides.
                if (nativeSupport || tryInstallFont(info.getKey(), fi.getName(), fi.getStyle())) {
                    fontsByKey.addItem(key, fi);
                } else {
                    missing.addItem(fi);
                }
            }
        }
        assignFallbacks(missing);
    }

    /**
     * For each missing entry, gathers indexed entries with the same name, ignoring case, but a
     * different style, keeping only styles 1 or 0; it then maps the missing key to a style-0
     * candidate if one exists, else to the first candidate. Example: missing 'Foo' style 2 with
     * indexed 'Foo' styles 1 and 0 maps to the style-0 entry; with only style 1 indexed it maps to
     * that one.
     */
    private void assignFallbacks(ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry> missingFonts) {
        // Both loops over indexed values finish before any fallback is added to fontsByKey below.
        Dictionary2.ValueCollection installedFonts = fontsByKey.getValues();
        Dictionary2<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry, ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry>> fallbackGroups = new Dictionary2<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry, ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry>>();
        for (Object value : installedFonts) {
            FontEntry installed = (FontEntry) value;
            for (FontEntry missing : missingFonts) {
                if (!StringUtils.equalsIgnoreCase(installed.getName(), missing.getName())) {
                    continue;
                }
                int installedStyle = installed.getStyle();
                if ((missing.getStyle() != installedStyle) && ((installedStyle == 1) || (installedStyle == 0))) {
                    if (!fallbackGroups.containsKey(missing)) {
                        fallbackGroups.addItem(missing, new ObjectList<FontEntry>());
                    }
                    fallbackGroups.get_Item(missing).addItem(installed);
                }
            }
        }
        for (KeyValuePair2<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry, ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry>> group : fallbackGroups) {
            FontEntry bestFallback = null;
            FontEntry desiredFont = group.getKey();
            ObjectList<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontEntry> candidates = group.getValue();
            for (FontEntry candidate : candidates) {
                if (candidate.getStyle() != 0) {
                    continue;
                }
                bestFallback = candidate;
                break;
            }
            // The first style-0 candidate wins; otherwise the first candidate in group order.
            if ((bestFallback == null) && (candidates.size() > 0)) {
                bestFallback = candidates.get_Item(0);
            }
            if (bestFallback != null) {
                fontsByKey.addItem(desiredFont.getKey(), bestFallback);
            }
        }
    }

    /**
     * Returns true once a family with this name and style is available from the private store,
     * copying sourcePath into the private folder when needed. Errors of the ignored kinds,
     * including FileNotFoundException, make invokeSafely return false; runtime errors during the
     * copy are swallowed and the result then depends on the second lookup.
     */
    private boolean tryInstallFont(final String sourcePath, final String family, final int attrs) {
        Class<?>[] ignored = new Class<?>[ImageMetaBlock.ignoredExceptions.length + 1];
        ignored[0] = FileNotFoundException.class;
        System.arraycopy(ImageMetaBlock.ignoredExceptions, 0, ignored, 1, ImageMetaBlock.ignoredExceptions.length);
        final Class<?>[] ignored2 = ignored;
        return ImageMetaBlock.invokeSafely(new ImageMetaBlock.Producer<Boolean>() {
            public Boolean produce() {
                FontFamily font = findInstalledFont(family, attrs);
                if (font == null) {
                    try {
                        // The copy is named family, dash, style text and the source extension, so
                        // all faces of one family and style share one target name before uniquing.
                        String fileName = StringUtils.concat(new String[]{family, "-", FontStyle2.toString(FontStyle2.class, attrs), ColorConverter.getExtension(sourcePath)});
                        String tmpFile = ColorConverter.combinePath(privateFontDir, fileName);
                        // An existing copy of the same size is reused; otherwise a free name is
                        // picked so an existing copy is not overwritten.
                        if (isCacheStale(tmpFile, sourcePath)) {
                            Logger2.log(StringUtils.concat(new String[]{"TryInstallFontFile: font file: ", sourcePath}));
                            tmpFile = uniqueFileName(tmpFile);
                            FileHelper.copyFileOverwrite(sourcePath, tmpFile, true);
                        }
                        // Registration is lazy; the following findInstalledFont call loads the
                        // file through getFonts.
                        fontStore.addFile(tmpFile);
                        font = findInstalledFont(family, attrs);
                    } catch (final RuntimeException ignoredException) {
                    }
                }
                return font != null;
            }

            @Override
            public Boolean call() {
                return produce();
            }
        }, ignored2, new ImageMetaBlock.Action() {
            @Override
            public void run() {
            }
        }, false);
    }

    /**
     * Treats a copy as current when it exists and has the same byte length as the source; content
     * is not compared.
     */
    private static boolean isCacheStale(String targetPath, String sourcePath) {
        File cl = new File(targetPath);
        if (!cl.exists()) {
            return true;
        }
        File sc = new File(sourcePath);
        return cl.length() != sc.length();
    }

    /**
     * Appends a counter before the extension. Example: if 'dir/Foo-X.ttf' and 'dir/Foo-X0.ttf'
     * both exist, 'dir/Foo-X1.ttf' is returned. When all 255 numbered candidates exist, the
     * original path comes back and the caller's copy overwrites it.
     */
    private static String uniqueFileName(String first) {
        if (!new File(first).exists()) {
            return first;
        }
        String root = ColorConverter.getDirectory(first);
        String name = ColorConverter.getFileNameWithoutExtension(first);
        String ext = ColorConverter.getExtension(first);
        for (int i = 0; i < 255; i++) {
            String name2 = StringUtils.concat(new Object[]{root, File.separator, name, Integer.valueOf(i), ext});
            if (FileHelper.fileExists(name2)) {
                continue;
            }
            return name2;
        }
        return first;
    }

    /**
     * Returns the first family whose name matches ignoring case and that supports the converted
     * style, unless that name is in failedFonts. Calling getFonts first loads any files registered
     * since the last call.
     */
    private FontFamily findInstalledFont(String fontName, int attrs) {
        FontFamily[] fonts = fontStore.getFonts();
        FontFamily font = null;
        for (FontFamily ff : fonts) {
            if ((ff != null)
                    && StringUtils.equalsIgnoreCase(ff.getName(), fontName)
                    && ff.supportsStyle(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter.convert(attrs))
                    && !failedFonts.containsKey(fontName)) {
                font = ff;
                break;
            }
        }
        return font;
    }

    /**
     * When RenderMode reports mode 1 the store is disposed and recreated on every call, deleting
     * earlier copies, so the family is always re-added from fontFileMap; otherwise an already
     * loaded family with the name is reused. The result must also match the name and support the
     * requested style, else null is returned.
     */
    private FontFamily findOrAddFont(String fontName, int attrs) {
        FontFamily font;
        if (RenderMode.getMode() == 1) {
            fontStore.dispose();
            fontStore = new PendingFonts();
            font = null;
        } else {
            font = findFontByName(fontName);
        }
        if (font == null) {
            addPrivateFonts(fontName, attrs);
            font = findFontByName(fontName);
        }
        if ((font != null)
                && StringUtils.equalsIgnoreCase(font.getName(), fontName)
                && font.supportsStyle(attrs)) {
            return font;
        }
        return null;
    }

    /**
     * Name-only match, ignoring case; the caller checks the style.
     */
    private FontFamily findFontByName(String fontName) {
        FontFamily[] fonts = fontStore.getFonts();
        FontFamily font = null;
        for (FontFamily ff : fonts) {
            if ((ff != null) && StringUtils.equalsIgnoreCase(ff.getName(), fontName)) {
                font = ff;
                break;
            }
        }
        return font;
    }

    /**
     * Copies every cached face with this name into the private folder. In mode 1 only one copy is
     * registered: the one whose style equals attrs, or else the last one collected if its file
     * exists; in other modes every copy is registered.
     */
    private void addPrivateFonts(String fontName, int attrs) {
        boolean native_ = RenderMode.getMode() == 1;
        HashMap<String, FontEntry[]> map = fontFileMap;
        PixelSet<String, Integer> fontsToAdd = new PixelSet<String, Integer>();
        for (Map.Entry<String, FontEntry[]> fontFaces : map.entrySet()) {
            FontEntry[] faces = fontFaces.getValue();
            String fileName = fontFaces.getKey();
            String ext = ColorConverter.getExtension(fileName);
            for (FontEntry fie : faces) {
                if (!StringUtils.equalsIgnoreCase(fie.getName(), fontName)) {
                    continue;
                }
                String ffn = StringUtils.concat(new String[]{fie.getName(), "-", FontStyle2.toString(FontStyle2.class, fie.getStyle()), ext});
                String ffp = ColorConverter.combinePath(privateFontDir, ffn);
                // Unlike tryInstallFont, copy errors are not caught here and reach the caller.
                if (isCacheStale(ffp, fileName)) {
                    Logger2.log(StringUtils.concat(new String[]{"AddPrivateFont: font file: ", fileName}));
                    ffp = uniqueFileName(ffp);
                    FileHelper.copyFileOverwrite(fileName, ffp, true);
                }
                if (native_) {
                    fontsToAdd.add(ffp, fie.getStyle());
                } else {
                    fontStore.addFile(ffp);
                }
            }
        }
        if (native_) {
            boolean fontAdded = false;
            String altFontPath = StringUtils.EMPTY;
            // When no style matches, altFontPath ends as the last path iterated.
            for (PixelSet.Entry<String, Integer> fontValue : fontsToAdd) {
                altFontPath = fontValue.getName();
                if (attrs == fontValue.getValue()) {
                    fontStore.addFile(fontValue.getName());
                    fontAdded = true;
                    break;
                }
            }
            if (!fontAdded && FileHelper.fileExists(altFontPath)) {
                fontStore.addFile(altFontPath);
            }
        }
    }

    /**
     * Runs on every construction; a failed delete is ignored and create is still called on the
     * existing folder.
     */
    private static void scanPrivateFonts() {
        DirectoryInfo fontDir = new DirectoryInfo(FontCache.privateFontDir);
        if (fontDir.exists()) {
            try {
                fontDir.delete(true);
            } catch (final RuntimeException ignoredException) {
            }
        }
        fontDir.create();
    }

    /**
     * Records, for each enumerated family, which of the six style masks it supports. A runtime
     * error stops enumeration but keeps the styles already recorded; the enumerator is disposed
     * either way.
     */
    private void loadSystemFonts() {
        FontEnumerator fe = new FontEnumerator();
        try {
            for (FontFamily ff : fe.getFamilies()) {
                if (ff.supportsStyle(0)) {
                    addStyle(ff.getName(), 0);
                }
                if (ff.supportsStyle(1)) {
                    addStyle(ff.getName(), 1);
                }
                if (ff.supportsStyle(2)) {
                    addStyle(ff.getName(), 2);
                }
                if (ff.supportsStyle(3)) {
                    addStyle(ff.getName(), 3);
                }
                if (ff.supportsStyle(8)) {
                    addStyle(ff.getName(), 8);
                }
                if (ff.supportsStyle(4)) {
                    addStyle(ff.getName(), 4);
                }
            }
        } catch (final RuntimeException ex) {
            return;
        } finally {
            fe.dispose();
        }
    }

    /**
     * Creates the family's style set on first use, then adds the mask only if absent.
     */
    private void addStyle(String fontName, int mask) {
        if (!fontStyles.containsKey(fontName)) {
            fontStyles.addItem(fontName, new AttributeInfo(5));
        }
        AttributeInfo attrs = fontStyles.get_Item(fontName);
        if (!attrs.hasAttribute(mask)) {
            attrs.addAttribute(mask);
        }
    }

    /**
     * False for any name the platform enumeration did not report.
     */
    private boolean hasStyle(String fontName, int attrs) {
        return fontStyles.containsKey(fontName) && fontStyles.get_Item(fontName).hasAttribute(attrs);
    }

    /**
     * Opens a stream on the primary path first and on the fallback path only if that open fails
     * with an ignored exception; if both fail, nothing is saved. The whole map is written in one
     * Java serialization call.
     */
    private void saveFontCache() {
        FileStream2 fsCache = ImageMetaBlock.invokeSafely(new ImageMetaBlock.Producer<FileStream2>() {
            public FileStream2 produce() {
                return new FileStream2(cacheFile, 4, 3);
            }

            @Override
            public FileStream2 call() {
                return produce();
            }
        }, ImageMetaBlock.ignoredExceptions, null, null);
        if (fsCache == null) {
            fsCache = ImageMetaBlock.invokeSafely(new ImageMetaBlock.Producer<FileStream2>() {
                public FileStream2 produce() {
                    return new FileStream2(fallbackCacheFile, 4, 3);
                }

                @Override
                public FileStream2 call() {
                    return produce();
                }
            }, ImageMetaBlock.ignoredExceptions, null, null);
        }
        if (fsCache != null) {
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fsCache.toOutputStream());
                oos.writeObject(fontFileMap);
                oos.close();
            } catch (IOException _ex) {
                // Write errors are rethrown as the library's IOException; the stream is still
                // disposed.
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(_ex.getMessage(), _ex);
            } finally {
                fsCache.dispose();
            }
        }
    }

    /**
     * Recurses into every subfolder and keeps files whose lowercased extension is .ttf, .otf or
     * .ttc, so '.TTF' also matches. Each folder runs in its own invokeSafely call, so an ignored
     * error ends only that folder's listing and keeps files already added.
     */
    private static void collectFontFiles(final String dir, final ObjectList<String> files) {
        if (EntityData.directoryExists(dir)) {
            ImageMetaBlock.invokeSafely(new ImageMetaBlock.Action() {
                @Override
                public void run() {
                    DirectoryInfo dirInfo = new DirectoryInfo(dir);
                    for (FileInfo file : dirInfo.getFiles()) {
                        final String ext = file.getExtension().toLowerCase();
                        if (ext.equals(".ttf") || ext.equals(".otf") || ext.equals(".ttc")) {
                            files.addItem(file.getFullPath());
                        }
                    }
                    for (DirectoryInfo sub : dirInfo.getDirectories()) {
                        collectFontFiles(sub.getFullPath(), files);
                    }
                }
            }, ImageMetaBlock.ignoredExceptions, null);
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Disposing the store deletes the private copies it tracked, or schedules them for
        // deletion at JVM exit.
        fontStore.dispose();
        super.releaseManagedResources();
    }

    /**
     * Collects private font file paths and loads them into a FontCollection lazily; readIndex is
     * the index of the last pending path already loaded.
     */
    private static final class PendingFonts implements ByteArrayBlock {
        private final FontCollection fontList = new FontCollection();
        private final ObjectList<String> pendingFiles = new ObjectList<String>(10);
        private int readIndex = -1;

        /**
         * Duplicates are ignored, so each path is loaded at most once.
         */
        public void addFile(String fileName) {
            if (pendingFiles.contains(fileName)) {
                return;
            }
            pendingFiles.add(fileName);
        }

        /**
         * Disposes the loaded fonts before deleting the files behind them; files that cannot be
         * deleted now are deleted when the JVM exits.
         */
        @Override
        public void dispose() {
            fontList.dispose();
            for (String fontFile : pendingFiles) {
                File fsInfo = new File(fontFile);
                if (fsInfo.exists()) {
                    boolean isDeleted = fsInfo.delete();
                    if (!isDeleted) {
                        fsInfo.deleteOnExit();
                    }
                }
            }
        }

        /**
         * Loads only the paths added since the previous call. Example: with three paths and
         * readIndex 0, paths 1 and 2 are added and readIndex becomes 2.
         */
        public FontFamily[] getFonts() {
            int size = pendingFiles.size();
            for (int i = readIndex + 1; i < size; i++) {
                fontList.add(pendingFiles.get(i));
                readIndex++;
            }
            return fontList.toArray();
        }
    }
}
