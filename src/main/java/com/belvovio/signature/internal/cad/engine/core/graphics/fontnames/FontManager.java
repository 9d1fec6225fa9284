/*
 * Indexes TrueType and OpenType font files found in font folders and resolves requested font names
 * and styles to loadable font families, falling back to a registry font or the default system
 * family. On first use, initialize walks the chosen folders and reads each file's "name" tables
 * into FontNameInfo entries kept per file path in fontFileCache. That map is serialized to a cache
 * file and read back at construction, so files already listed are not parsed again. Outside
 * all-fonts mode, rebuildIndex then records which family styles the system font source provides
 * and copies other font files into a temporary folder, loaded lazily through FontFileList.
 * matchFont and findFontInfo both call initialize(false) before any lookup; the singleton
 * accessors and the body of initialize synchronize on one static lock.
 */
package com.belvovio.signature.internal.cad.engine.core.graphics.fontnames;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts;
import com.belvovio.signature.internal.cad.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.cad.engine.core.graphics.errors.ObjectDisposedException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.FileNotFoundException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.runtime.serialization.SerializationException2;
import com.belvovio.signature.internal.font.FontFace;
import com.belvovio.signature.internal.font.FontRegistry2;
import com.belvovio.signature.internal.cad.engine.core.graphics.font.FontSettings;
import com.belvovio.signature.internal.c.a.a.g.fontcache.FontDirectories;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ExceptionGuard;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RenderContextHolder;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io.DirectoryInfo;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.FilePath;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.ext.lib.core.system.text.FontLoader;
import com.belvovio.signature.internal.ext.lib.core.system.text.SystemFontSource;
import com.belvovio.signature.internal.mapping.FontConverter;
import com.belvovio.signature.internal.cad.engine.core.graphics.maps.ReverseMap;
import com.belvovio.signature.internal.cad.engine.core.graphics.platform.PlatformFlags;
import com.belvovio.signature.internal.c.a.a.g.image.FontResolver;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.cad.engine.core.graphics.styles.IndexedColorList;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.truetype.FontCollection2;
import com.belvovio.signature.internal.c.a.a.g.truetype.FontReader;
import com.belvovio.signature.internal.c.a.a.g.truetype.FontTable;
import com.belvovio.signature.internal.c.a.a.g.truetype.NameTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.FileStream2;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Disposing the manager deletes the temporary font copies through releaseManagedResources.
 */
public final class FontManager extends DisposableBase {
    /**
     * Shared monitor for singleton creation and release, the static lookups and the body of
     * initialize; being a plain monitor, it can be re-entered by the same thread.
     */
    private static final Object lock = new Object();
    /**
     * Created lazily by getInstance and set back to null by releaseInstance.
     */
    private static FontManager __instance = null;

    /**
     * First location saveCache writes to; loadCache reads it only when the fallback file does not
     * exist.
     */
    private static String systemCachePath;
    /**
     * If both folder lookups fail, this and systemCachePath resolve to the same file under
     * java.io.tmpdir.
     */
    private static String fallbackCachePath;

    /**
     * Lies under the current working directory; initNativeFonts empties and recreates it, and it
     * receives copies named from family, style and extension.
     */
    private static final String tempFontsDir = PathUtils.combine(PathUtils.getCurrentDirectory(), "TempFontsGraphics");

    /**
     * Three per-user font folders, or none if resolving them throws; read only on non-Mac
     * platforms when FontSettings lists no folders.
     */
    private static final String[] fontDirectories;
    /**
     * Mode fixed by the first initialize call; matchFont branches on it.
     */
    private boolean allFonts = false;
    /**
     * Set at the end of initialize so later calls return at once; it is read before the lock is
     * taken.
     */
    private boolean initialized = false;
    /**
     * Family names that findExactFont must skip; filled by removeMissingFiles when a cached file
     * disappears and cleared in initialize when no file fonts are configured.
     */
    private final Dictionary2<String, FontNameInfo> loadedFiles = new Dictionary2<String, FontNameInfo>();
    /**
     * Source file path to one FontNameInfo per usable name table in that file; saveCache persists
     * the whole map.
     */
    private HashMap<String, FontNameInfo[]> fontFileCache;
    /**
     * PostScript name to either the font's own entry or a same-family substitute chosen by
     * mapSubstitutes; rebuilt by rebuildIndex.
     */
    private Dictionary2<String, FontNameInfo> fontsByName;
    /**
     * Paths of temporary font copies, loaded lazily; getOrLoadFont may discard and replace the
     * whole list.
     */
    private FontFileList pendingFiles;
    /**
     * Per family name, the style flags that scanSystemFonts found glyphs for.
     */
    private Dictionary2<String, IndexedColorList> fontStyleFlags;

    static {
        // Starting empty means a Throwable anywhere in this block leaves fontDirectories empty
        // instead of failing class initialization.
        String[] dirs = new String[0];
        try {
            // The file name is fixed, so every process using the same folders shares one cache
            // file.
            String cache = String.format("%s-%d-%d-FontsInfo.Java.cache", "Aspose.CAD", 23, 8);

            String sysCache;
            try {
                // A lookup that throws is handled like one that returns nothing, so the temp
                // folder is used instead.
                sysCache = PathUtils.combine(UserDirs.getSpecialFolder(35), cache);
            } catch (RuntimeException ignored) {
                sysCache = null;
            }
            if (sysCache == null || sysCache.isEmpty()) {
                sysCache = PathUtils.combine(System.getProperty("java.io.tmpdir"), cache);
            }
            systemCachePath = sysCache;

            String fbCache;
            try {
                fbCache = PathUtils.combine(UserDirs.getSpecialFolder(28), cache);
            } catch (RuntimeException ignored) {
                fbCache = null;
            }
            if (fbCache == null || fbCache.isEmpty()) {
                fbCache = PathUtils.combine(System.getProperty("java.io.tmpdir"), cache);
            }
            fallbackCachePath = fbCache;

            try {
                // All three folders are resolved in one expression, so if any lookup throws, none
                // of them is kept.
                dirs = new String[]{
                        PathUtils.combine(UserDirs.getSpecialFolder(35), "fonts"),
                        PathUtils.combine(UserDirs.getSpecialFolder(28), "fonts"),
                        PathUtils.combine(UserDirs.getSpecialFolder(5), ".fonts")
                };
            } catch (RuntimeException ignored) {
                dirs = new String[0];
            }
        } catch (Throwable ignored) {
        }
        fontDirectories = dirs;
    }

    /**
     * Only the temp folder and the cache map are prepared here; folder scanning waits for
     * initialize.
     */
    public FontManager() {
        this.init();
    }

    /**
     * Every caller receives the same instance until releaseInstance clears it.
     */
    public static FontManager getInstance() {
        synchronized (lock) {
            if (__instance == null) {
                __instance = new FontManager();
            }
            return __instance;
        }
    }

    /**
     * The lock is held for the whole match, so concurrent lookups run one at a time; the Condensed
     * retry in matchFont re-enters this method on the same thread.
     */
    public static FontDescriptor resolveFont(FontDetails font, RenderContextHolder context) {
        synchronized (lock) {
            return getInstance().matchFont(font, context);
        }
    }

    /**
     * Returns null when the name is not in the index.
     */
    public static FontNameInfo findFontByName(String name) {
        synchronized (lock) {
            return getInstance().findFontInfo(name);
        }
    }

    /**
     * Disposal deletes the temporary copies; the next getInstance builds a new instance, which
     * scans again.
     */
    public static void releaseInstance() {
        synchronized (lock) {
            if (__instance != null) {
                __instance.dispose();
                __instance = null;
            }
        }
    }

    /**
     * Only the first call has any effect; the allFonts argument of later calls is ignored.
     */
    public void initialize(boolean allFonts) {
        if (this.initialized) {
            return;
        }

        // Computed outside the lock: the "Fonts" folder beside the parent of a special folder,
        // e.g. "/a/b" gives "/a/Fonts"; it stays empty when the path is empty or has no parent.
        String defaultFolder = StringUtils.EMPTY;
        if (!allFonts) {
            String path = UserDirs.getSpecialFolder(0x25);
            if (!StringUtils.isNullOrEmpty(path)) {
                DirectoryInfo info = Directory2.getParentDirectory(path);
                if (info != null) {
                    defaultFolder = PathUtils.combine(info.getFullPath(), "Fonts");
                }
            }
        }

        // From here on, work runs under the static lock, so concurrent first calls wait and the
        // later one sees initialized set.
        synchronized (lock) {
            this.allFonts = allFonts;
            ItemList2<String> paths = new ItemList2<String>();
            String[] fontFolders = FontSettings.getInstance().getFontFolders();
            // In all-fonts mode only configured folders that exist are scanned; the common call
            // below then runs again with the same list, and files already in fontFileCache are not
            // reread.
            if (allFonts) {
                for (String folder : fontFolders) {
                    if (!StringUtils.isNullOrEmpty(folder)) {
                        if (Directory2.directoryExists(folder)) {
                            paths.addItem(folder);
                        }
                    }
                }
                this.loadFontFiles((String[]) paths.toArray(new String[0]));
            } else if (Directory2.directoryExists(defaultFolder) == true) {
                paths.addItem(defaultFolder);
                for (String folder : fontFolders) {
                    if (!StringUtils.isNullOrEmpty(folder)) {
                        if (Directory2.directoryExists(folder)) {
                            paths.addItem(folder);
                        }
                    }
                }
                // With no file fonts configured, the exclusion list is emptied so every loaded
                // family can match again.
                if (FontSettings.getInstance().getFileFonts().isEmpty()) {
                    this.loadedFiles.clear();
                }
            } else {
                // On Mac only the two library folders are used; configured folders are not added.
                if (PlatformFlags.isMacOs || PlatformFlags.isMacOsX) {
                    paths.addRange(new String[]{
                            "/Library/Fonts",
                            PathUtils.combine(PlatformFlags.userHome, "Library/Fonts")
                    });
                } else {
                    // Elsewhere the configured folders are used, and only when there are none are
                    // the per-user folders and those FontDirectories supplies added.
                    ItemList2<String> fontDirs = new ItemList2<String>();
                    fontDirs.addRange(fontFolders);
                    if (fontFolders.length == 0) {
                        fontDirs.addRange(fontDirectories);
                        FontDirectories.loadFontDirectories(fontDirectories, fontDirs);
                    }
                    paths.addAll(fontDirs);
                }
            }
            // Cached files not among those found here are dropped inside loadFontFiles.
            this.loadFontFiles((String[]) paths.toArray(new String[0]));
            // All-fonts mode builds no index; matchFont loads families on demand instead.
            if (!allFonts) {
                this.rebuildIndex();
            }
            this.initialized = true;
        }
    }

    /**
     * pendingFiles must exist before anything can register copies, and the temp folder is reset
     * before the cache is read.
     */
    private void init() {
        this.pendingFiles = new FontFileList();
        initNativeFonts();
        this.initStorage();
    }

    /**
     * Clears copies left by an earlier instance; a failing delete is ignored and create is still
     * called.
     */
    private static void initNativeFonts() {
        DirectoryInfo dir = new DirectoryInfo(tempFontsDir);
        if (dir.exists2()) {
            try {
                dir.delete(true);
            } catch (RuntimeException ignored) { }
        }
        dir.create();
    }

    /**
     * The fallback file wins when both cache files exist; a missing or unreadable file yields an
     * empty map, since loadCache returns its default on expected errors.
     */
    private void initStorage() {
        this.fontStyleFlags = new Dictionary2<String, IndexedColorList>();
        this.fontsByName = new Dictionary2<String, FontNameInfo>();

        if (FileOperations.isExistingFile(fallbackCachePath)) {
            this.fontFileCache = loadCache(fallbackCachePath);
        } else if (FileOperations.isExistingFile(systemCachePath)) {
            this.fontFileCache = loadCache(systemCachePath);
        } else {
            this.fontFileCache = new HashMap<String, FontNameInfo[]>();
        }
    }

    /**
     * Disposes the loader, then deletes each copied file, or schedules it for deletion at exit
     * when it cannot be removed now.
     */
    @Override
    protected void releaseManagedResources() {
        this.pendingFiles.deleteFiles();
        super.releaseManagedResources();
    }

    /**
     * The key is a PostScript name; because rebuildIndex may map a name to a substitute, the
     * result can describe another style of the same family.
     */
    private FontNameInfo findFontInfo(String fontName) {
        this.initialize(false);
        synchronized (lock) {
            if (this.fontsByName.containsKey(fontName)) {
                return this.fontsByName.get_Item(fontName);
            }
        }
        return null;
    }

    /**
     * Tries, in order: the family loaded from copies or a style the system reports (order depends
     * on mode), a retry with "Condensed" shortened, the FontRegistry2 face, and finally the
     * default system family.
     */
    private FontDescriptor matchFont(final FontDetails font, RenderContextHolder context) {
        this.initialize(false);
        // In all-fonts mode the on-demand copy takes precedence, and the system style check is
        // only a fallback.
        if (allFonts) {
            final FontFamily family = this.getOrLoadFont(font.getName(), font.getStyle());
            if (family != null) {
                return new FontDescriptor(family, font.getSize(), font.getStyle(), font.getUnit().ordinal(), (byte) font.getCharSet());
            } else if (this.hasFontStyle(font.getName(), font.getStyle())) {
                return FontConverter.createFont(font);
            }
        } else {
            // Otherwise a style the system already reports is preferred over copies loaded into
            // the temp folder.
            if (this.hasFontStyle(font.getName(), font.getStyle())) {
                return FontConverter.createFont(font);
            }
            FontFamily family = this.findExactFont(font.getName(), font.getStyle());
            if (family != null) {
                return new FontDescriptor(family, font.getSize(), font.getStyle(), font.getUnit().ordinal(), (byte) font.getCharSet());
            }
        }
        // Retries through the static entry point with "Condensed" replaced by "Cond", e.g. "X
        // Condensed" becomes "X Cond", and returns that result whatever it is.
        if (StringUtils.contains(font.getName(), "Condensed")) {
            return FontManager.resolveFont(
                    new FontDetails(
                            StringUtils.replace(font.getName(), "Condensed", "Cond"),
                            font.getSize(),
                            font.getStyle(),
                            font.getUnit()),
                    context);
        } else {
            // The registry is consulted only while it is not released, and its style is passed
            // through keepKnownFlag first.
            if (!FontRegistry2.isReleased()) {
                final FontFace face = FontRegistry2.getInstance().findFont(font.getName(), font.getStyle());
                if (face != null) {
                    return FontResolver.resolveFont(new FontInfo(font.getSize(), GeometryConverter.keepKnownFlag(font.getStyle()), face), context.getRenderContext());
                }
            }
        }
        // Last resort: the default family at the requested size, style, unit and character set.
        return new FontDescriptor(SystemFonts.getInstance().getDefaultFamily(), font.getSize(), font.getStyle(), font.getUnit().ordinal(), (byte) font.getCharSet());
    }

    /**
     * Gathers font files from every folder, parses only paths not yet in fontFileCache, drops
     * entries whose files were not found, and saves the cache only when something changed.
     */
    private void loadFontFiles(final String[] fontPaths) {
        boolean changed = false;
        // One buffer reused across files and cleared after each file that produced entries.
        ItemList2<FontNameInfo> entries = new ItemList2<FontNameInfo>();
        ItemList2<String> allFiles = new ItemList2<String>();
        for (String path : fontPaths) {
            collectFontFiles(path, allFiles);
        }
        FontReader reader = new FontReader();
        Iterator fileIterator = allFiles.itemIterator();
        try {
            while (fileIterator.hasNext()) {
                final String path = (String) fileIterator.next();
                // The cache is keyed by path alone, so a file changed in place keeps its old
                // entries.
                if (!fontFileCache.containsKey(path)) {
                    if (FileOperations.isExistingFile(path)) {
                        // Expected read errors give null, and the file is skipped without being
                        // cached, so it is tried again on the next scan.
                        byte[] data = ExceptionGuard.callGuarded(new ExceptionGuard.GuardedFunction<byte[]>() {
                            public byte[] readBytes() {
                                return FileOperations.readAllBytes(path);
                            }

                            @Override
                            public Object invoke() {
                                return readBytes();
                            }
                        }, ExceptionGuard.expectedExceptionTypes, null, null);

                        if (data == null || data.length == 0) {
                            continue;
                        }

                        try {
                            // One file can hold several fonts, and each qualifying name table
                            // yields one entry.
                            FontCollection2[] collections = reader.readFonts(data);
                            for (FontCollection2 collection : collections) {
                                Iterator tableIterator = collection.fonts.itemIterator();
                                try {
                                    while (tableIterator.hasNext()) {
                                        FontTable t = (FontTable) tableIterator.next();
                                        // Only "name" tables whose PostScript name, family and
                                        // subfamily are all non-empty produce entries.
                                        if ("name".equals(t.getTag()))
                                        {
                                            NameTable nameTable = TypeUtils.as(t, NameTable.class);
                                            if (nameTable != null &&
                                                !StringUtils.isNullOrEmpty(nameTable.getPostScriptName()) &&
                                                !StringUtils.isNullOrEmpty(nameTable.getFamily()) &&
                                                !StringUtils.isNullOrEmpty(nameTable.getSubfamily()))
                                            {
                                                entries.addItem(new FontNameInfo(TypeUtils.as(t, NameTable.class)));
                                            }
                                        }
                                    }
                                } finally {
                                    if (TypeUtils.is(tableIterator, Disposable.class)) {
                                        ((Disposable) tableIterator).dispose();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Console2.writeStringLine("Error while load the font file: " + path);
                        }
                        // A file with no usable name table is never cached, so it is parsed again
                        // on each scan.
                        if (entries.size() > 0) {
                            this.fontFileCache.put(path, entries.toArray(new FontNameInfo[0]));
                            entries.clear();
                            changed = true;
                        }
                    }
                }
            }
        } finally {
            if (TypeUtils.is(fileIterator, Disposable.class)) {
                ((Disposable) fileIterator).dispose();
            }
        }

        // The removal runs on every call, and the cache is written once when any file was added or
        // dropped.
        changed |= this.removeMissingFiles(allFiles);
        if (changed) {
            this.saveCache();
        }
    }

    /**
     * Keys are collected first and removed afterwards, so the map is not changed while its entry
     * set is iterated; returns true when any cached path was not among the files found.
     */
    @SuppressWarnings("rawtypes")
    private boolean removeMissingFiles(ItemList2<String> fontFiles) {
        boolean invalidateCache = false;
        List toRemoveFiles = new ArrayList();
        Iterator iterator = fontFileCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, FontNameInfo[]> entry = (Map.Entry<String, FontNameInfo[]>) iterator.next();
            if (!fontFiles.containsItem(entry.getKey())) {
                invalidateCache = true;
                toRemoveFiles.add(entry.getKey());
            }
        }

        // For each dropped entry, a style the system reports is removed from fontStyleFlags;
        // otherwise, if a loaded copy matches, its family is put on the exclusion list and the
        // family reset.
        for (Object file : toRemoveFiles) {
            for (final FontNameInfo info : fontFileCache.get(file)) {
                final String family = info.getFamilyName();
                final int style = info.getStyleFlags();
                if (hasFontStyle(family, style)) {
                    fontStyleFlags.get_Item(family).removeStyle(style);
                } else {
                    ExceptionGuard.runGuarded(new ExceptionGuard.GuardedAction() {
                        @Override
                        public void execute() {
                            FontFamily font = findExactFont(family, style);
                            if (font != null) {
                                loadedFiles.addItem(info.getFamilyName(), info);
                                font.reset();
                            }
                        }
                    }, new Class<?>[]{ObjectDisposedException2.class}, null);
                }
            }
            fontFileCache.remove(file);
        }
        return invalidateCache;
    }

    /**
     * On any expected error the guard runs deleteCacheFile and returns an empty map, so a broken
     * cache file is removed and written afresh on the next save.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, FontNameInfo[]> loadCache(final String cachePath) {
        int count = ExceptionGuard.expectedExceptionTypes.length;
        Class[] knownTypes = {ArgumentException2.class, InvocationTargetException.class,
                SerializationException2.class, ClassCastException.class};
        int knownCount = knownTypes.length;
        int total = count + knownCount;
        // The known types come first, followed by the guard's default expected types.
        Class[][] holder = {knownTypes};
        // The holder lets resize replace the array; afterwards holder[0] has total slots with the
        // four known types kept at the start, and the copy fills the tail, e.g. three default
        // types land at indexes 4 to 6.
        SystemArray.resize(holder, total);
        Class[] expectedTypes = holder[0];
        System.arraycopy(ExceptionGuard.expectedExceptionTypes, 0, expectedTypes, knownCount, count);
        final HashMap<String, FontNameInfo[]> defaultValue = new HashMap<String, FontNameInfo[]>();
        return ExceptionGuard.callGuarded(new ExceptionGuard.GuardedFunction<HashMap<String, FontNameInfo[]>>() {
            public HashMap<String, FontNameInfo[]> loadMap() {
                if (FileOperations.isExistingFile(cachePath)) {
                    FileStream2 stream = new FileStream2(cachePath, 3);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(stream.toInputStream());
                        // Admits only what saveCache writes: a HashMap of String to FontNameInfo[].
                        ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                                "java.util.HashMap;java.util.Map$Entry;java.lang.String;" + FontNameInfo.class.getName() + ";!*"));
                        // Beyond the filter, the element types of the map are not checked by this
                        // cast.
                        return (HashMap<String, FontNameInfo[]>) ois.readObject();
                    } catch (IOException ex) {
                        // Both checked exceptions become SerializationException2, which is in the
                        // expected list and so triggers deletion of the file.
                        throw new SerializationException2(ex.getMessage());
                    } catch (ClassNotFoundException ex) {
                        throw new SerializationException2(ex.getMessage());
                    } finally {
                        // Disposed on every path, including failures.
                        stream.dispose();
                    }
                }
                // Reached when the file vanished after the caller's check; gives the empty default
                // map.
                return defaultValue;
            }

            @Override
            public Object invoke() {
                return loadMap();
            }
        }, expectedTypes, new ExceptionGuard.GuardedAction() {
            @Override
            public void execute() {
                deleteCacheFile(cachePath);
            }
        }, defaultValue);
    }

    /**
     * Deletes the cache file if present; expected errors are ignored.
     */
    private static void deleteCacheFile(final String cachePath) {
        ExceptionGuard.runGuarded(new ExceptionGuard.GuardedAction() {
            @Override
            public void execute() {
                if (FileOperations.isExistingFile(cachePath)) {
                    FileOperations.deleteFile(cachePath);
                }
            }
        }, ExceptionGuard.expectedExceptionTypes, null);
    }

    /**
     * Style flags are recomputed first because the loop below tests them through hasFontStyle.
     */
    private void rebuildIndex() {
        this.fontStyleFlags.clear();
        this.scanSystemFonts();
        this.fontsByName.clear();
        ItemList2<FontNameInfo> entriesToCheck = new ItemList2<FontNameInfo>();
        for (Map.Entry<String, FontNameInfo[]> entry : fontFileCache.entrySet()) {
            for (FontNameInfo info : entry.getValue()) {
                // The first entry seen for a PostScript name wins; later duplicates are skipped.
                if (!this.fontsByName.containsKey(info.getPostScriptName())) {
                    // An entry is indexed when the system has its style or when copying its file
                    // to the temp folder lets it load; otherwise it is left for substitution.
                    if (this.hasFontStyle(info.getFamilyName(), info.getStyleFlags()) ||
                        this.ensureFontFile(entry.getKey(), info.getFamilyName(), info.getStyleFlags())) {
                        this.fontsByName.addItem(info.getPostScriptName(), info);
                    } else {
                        entriesToCheck.addItem(info);
                    }
                }
            }
        }
        this.mapSubstitutes(entriesToCheck);
    }

    /**
     * For each unresolved entry, collects indexed fonts of the same family, case-insensitively,
     * whose style differs and is 0 or 1, and maps the unresolved PostScript name to one of them.
     * Example: unresolved "Foo-X" with style 3, indexed "Foo-A" style 0 and "Foo-B" style 1 gives
     * "Foo-X" pointing to the Foo-A entry.
     */
    private void mapSubstitutes(ItemList2<FontNameInfo> entriesToCheck) {
        Dictionary2.ValueCollection collection = this.fontsByName.getValues();
        Dictionary2<FontNameInfo, ItemList2<FontNameInfo>> fontsToReplace =
            new Dictionary2<FontNameInfo, ItemList2<FontNameInfo>>();
        Iterator valueIterator = collection.valueIterator();
        try {
            while (valueIterator.hasNext()) {
                FontNameInfo font = (FontNameInfo) valueIterator.next();
                Iterator checkIterator = entriesToCheck.itemIterator();
                try {
                    while (checkIterator.hasNext()) {
                        FontNameInfo info = (FontNameInfo) checkIterator.next();
                        if (!StringUtils.equalsIgnoreCase(font.getFamilyName(), info.getFamilyName())) {
                            continue;
                        }
                        int originalFlags = font.getStyleFlags();
                        int replaceFlags = info.getStyleFlags();
                        // Skips a candidate with the same style, or one whose style is neither 0
                        // nor 1.
                        if (replaceFlags == originalFlags || (originalFlags != 1 && originalFlags != 0)) continue;
                        if (!fontsToReplace.containsKey(info)) {
                            fontsToReplace.addItem(info, new ItemList2<FontNameInfo>());
                        }
                        fontsToReplace.get_Item(info).addItem(font);
                    }
                } finally {
                    if (TypeUtils.is(checkIterator, Disposable.class)) {
                        ((Disposable) checkIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.is(valueIterator, Disposable.class)) {
                ((Disposable) valueIterator).dispose();
            }
        }

        Iterator iterator = fontsToReplace.entryIterator();
        try {
            while (iterator.hasNext()) {
                DictionaryEntry2<FontNameInfo, ItemList2<FontNameInfo>> entry =
                    (DictionaryEntry2<FontNameInfo, ItemList2<FontNameInfo>>) iterator.next();

                FontNameInfo substitute = null;
                FontNameInfo original = entry.getKey();
                ItemList2<FontNameInfo> fonts = entry.getValue();
                Iterator it = fonts.itemIterator();
                try {
                    while (it.hasNext()) {
                        FontNameInfo font = (FontNameInfo) it.next();
                        // A regular style is the preferred substitute.
                        if (font.getStyleFlags() == 0) {
                            substitute = font;
                            break;
                        }
                    }
                } finally {
                    if (TypeUtils.is(it, Disposable.class)) {
                        ((Disposable) it).dispose();
                    }
                }
                // With no style-0 candidate the first one collected is used.
                if (substitute == null && fonts.size() > 0) {
                    substitute = fonts.get_Item(0);
                }

                // A name already present keeps its existing entry.
                if (substitute != null && !this.fontsByName.containsKey(original.getPostScriptName())) {
                    this.fontsByName.addItem(original.getPostScriptName(), substitute);
                }
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns true when a family with this name and style is loaded, copying the source file into
     * the temp folder first if needed; a FileNotFoundException2 or a default expected error gives
     * false.
     */
    private boolean ensureFontFile(final String sourcePath, final String family, final int style) {
        Class<?>[] expectedExceptionTypes = ExceptionGuard.expectedExceptionTypes;
        int length = expectedExceptionTypes.length;
        Class<?>[] expectedExceptionTypes2 = new Class<?>[length + 1];
        expectedExceptionTypes2[0] = FileNotFoundException2.class;
        System.arraycopy(expectedExceptionTypes, 0, expectedExceptionTypes2, 1, length);
        return ExceptionGuard.callGuarded(new ExceptionGuard.GuardedFunction<Boolean>() {
            public Boolean loadCandidate() {
                FontFamily multiFont = findExactFont(family, style);
                if (multiFont == null) {
                    try {
                        // Built from the family, a hyphen, the style's name from FontStyle2 and
                        // the source extension, e.g. family "Foo" and extension ".ttf" give "Foo-"
                        // plus that style name plus ".ttf".
                        String fontFileName = StringUtils.concat(new String[]{family, "-",
                            FontStyle2.toString(FontStyle2.class, style),
                            PathUtils.getExtension(sourcePath)});
                        String nativeFontPath = PathUtils.combine(tempFontsDir, fontFileName);
                        // An existing copy of the same length is reused; otherwise the copy goes
                        // to a free name next to it.
                        if (isCacheStale(nativeFontPath, sourcePath)) {
                            nativeFontPath = uniqueFileName(nativeFontPath);
                            FileOperations.copyFile(sourcePath, nativeFontPath, true);
                        }

                        // Registered even when reused; addFile ignores paths already listed.
                        pendingFiles.addFile(nativeFontPath);
                        multiFont = findExactFont(family, style);
                    } catch (RuntimeException ignored) {
                    }
                }
                return multiFont != null;
            }

            @Override
            public Object invoke() {
                return loadCandidate();
            }
        }, expectedExceptionTypes2, new ExceptionGuard.GuardedAction() {
            @Override
            public void execute() {
            }
        }, Boolean.valueOf(false)).booleanValue();
    }

    /**
     * Only lengths are compared, so a copy is reused whenever the two sizes match.
     */
    private static boolean isCacheStale(String targetFile, String sourceFile) {
        File file = new File(targetFile);
        if (!file.exists()) {
            return true;
        }
        File srcFile = new File(sourceFile);
        return file.length() != srcFile.length();
    }

    /**
     * Example: if "/t/Foo-S.ttf" exists, tries "/t/Foo-S0.ttf", "/t/Foo-S1.ttf" and so on up to
     * suffix 254, returning the first free one; if all are taken the original path comes back.
     */
    @SuppressWarnings("nls")
    private static String uniqueFileName(String filePath) {
        if (!new File(filePath).exists()) {
            return filePath;
        }
        String dir = PathUtils.getDirectoryName(filePath);
        String name = PathUtils.getFileNameWithoutExtension(filePath);
        String ext = PathUtils.getExtension(filePath);
        for (int i = 0; i < 255; i++) {
            String temp = StringUtils.concatValues(new Object[]{dir, File.separator, name, Integer.valueOf(i), ext});
            if (!FileOperations.isExistingFile(temp))
                return temp;
        }
        return filePath;
    }

    /**
     * Loads pending copies first, then returns the first family whose name matches
     * case-insensitively and which has glyphs for the filtered style; if the family is on the
     * exclusion list, every match shares that name, so the result is null.
     */
    private FontFamily findExactFont(String familyName, int flags) {
        FontFamily result = null;
        FontFamily[] fonts = this.pendingFiles.getFonts();
        for (FontFamily multiFont : fonts) {
            if (multiFont != null &&
                StringUtils.equalsIgnoreCase(multiFont.getFamilyName(), familyName) &&
                multiFont.hasGlyph(GeometryConverter.keepKnownFlag(flags)))
            {
                if (!this.loadedFiles.containsKey(familyName)) {
                    result = multiFont;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * On OS type 1 every call discards all loaded copies and starts a new list; otherwise a family
     * already loaded under this name is reused. Copies are made only when none was found, and the
     * result must match the name and have glyphs for the unfiltered style.
     */
    private FontFamily getOrLoadFont(String familyName, int flags) {
        FontFamily multiFont;
        if (FontResources.getOsType() == 1) {
            this.pendingFiles.deleteFiles();
            this.pendingFiles = new FontFileList();
            multiFont = null;
        } else {
            multiFont = this.findFontFile(familyName);
        }
        if (multiFont == null) {
            this.writeFontFiles(familyName, flags);
            multiFont = this.findFontFile(familyName);
        }
        if (multiFont != null && StringUtils.equalsIgnoreCase(multiFont.getFamilyName(), familyName)) {
            return multiFont.hasGlyph(flags) ? multiFont : null;
        }
        return null;
    }

    /**
     * Matches on family name only, case-insensitively, ignoring style; returns null when nothing
     * matches.
     */
    private FontFamily findFontFile(String familyName) {
        FontFamily result = null;
        FontFamily[] fonts = this.pendingFiles.getFonts();
        for (FontFamily multiFont : fonts) {
            if (multiFont != null &&
                StringUtils.equalsIgnoreCase(multiFont.getFamilyName(), familyName))
            {
                result = multiFont;
                break;
            }
        }
        return result;
    }

    /**
     * False for a family that has no entry at all.
     */
    private boolean hasFontStyle(String familyName, int flags) {
        return this.fontStyleFlags.containsKey(familyName) &&
               this.fontStyleFlags.get_Item(familyName).hasStyle(flags);
    }

    /**
     * The per-family list is created on first use with argument 5, and a flag already present is
     * not added twice.
     */
    private void markFontStyle(String familyName, int flags) {
        if (!this.fontStyleFlags.containsKey(familyName)) {
            this.fontStyleFlags.addItem(familyName, new IndexedColorList(5));
        }
        IndexedColorList styles = this.fontStyleFlags.get_Item(familyName);
        if (!styles.hasStyle(flags)) {
            styles.addStyle(flags);
        }
    }

    /**
     * Probes flag values 0, 1, 2, 3, 8 and 4 on each system family; a RuntimeException ends the
     * scan, keeping styles already marked, and the source is disposed in every case.
     */
    private void scanSystemFonts() {
        int flags;
        SystemFontSource source = new SystemFontSource();
        try {
            FontFamily[] fonts = source.getFonts();
            for (FontFamily family : fonts) {
                flags = 0x00;
                if (family.hasGlyph(flags)) {
                    this.markFontStyle(family.getFamilyName(), flags);
                }
                flags = 0x01;
                if (family.hasGlyph(flags)) {
                    this.markFontStyle(family.getFamilyName(), flags);
                }
                flags = 0x02;
                if (family.hasGlyph(flags)) {
                    this.markFontStyle(family.getFamilyName(), flags);
                }
                flags = 0x03;
                if (family.hasGlyph(flags)) {
                    this.markFontStyle(family.getFamilyName(), flags);
                }
                flags = 0x08;
                if (family.hasGlyph(flags)) {
                    this.markFontStyle(family.getFamilyName(), flags);
                }
                flags = 0x04;
                if (family.hasGlyph(flags)) {
                    this.markFontStyle(family.getFamilyName(), flags);
                }
            }
        } catch (RuntimeException ex) {
            return;
        } finally {
            source.dispose();
        }
    }

    /**
     * Copies every cached face of the family into the temp folder, reusing equal-length copies;
     * elsewhere all copies are registered, while on OS type 1 only one is chosen below.
     */
    private void writeFontFiles(String familyName, int flags) {
        // On this platform the matching copies are collected first and only one of them is loaded.
        boolean useCacheFont = FontResources.getOsType() == 1;
        HashMap<String, FontNameInfo[]> cacheRef = this.fontFileCache;
        ReverseMap after = new ReverseMap();
        for (Map.Entry<String, FontNameInfo[]> entry : cacheRef.entrySet()) {
            FontNameInfo[] fonts = entry.getValue();
            String cacheKey = entry.getKey();
            String extension = PathUtils.getExtension(cacheKey);
            for (FontNameInfo info : fonts) {
                // The family match is case-insensitive, and the style is ignored here.
                if (StringUtils.equalsIgnoreCase(info.getFamilyName(), familyName)) {
                    String tempKey = StringUtils.concat(new String[]{info.getFamilyName(), "-",
                        FontStyle2.toString(FontStyle2.class, info.getStyleFlags()),
                        extension});
                    String nativeFontPath = PathUtils.combine(tempFontsDir, tempKey);
                    if (isCacheStale(nativeFontPath, cacheKey)) {
                        nativeFontPath = uniqueFileName(nativeFontPath);
                        FileOperations.copyFile(cacheKey, nativeFontPath, true);
                    }
                    if (useCacheFont) {
                        after.add(nativeFontPath, info.getStyleFlags());
                    } else {
                        this.pendingFiles.addFile(nativeFontPath);
                    }
                }
            }
        }
        if (useCacheFont) {
            boolean lastFont = false;
            String firstFont = StringUtils.EMPTY;
            Iterator iterator = after.iterator();
            try {
                while (iterator.hasNext()) {
                    ReverseMap.Entry entry = (ReverseMap.Entry) iterator.next();
                    firstFont = (String) entry.getPath();
                    // The first entry whose style equals the requested flags is registered;
                    // firstFont holds the path of the last entry visited, which is used when none
                    // matches.
                    if (flags == entry.getStyle()) {
                        this.pendingFiles.addFile((String) entry.getPath());
                        lastFont = true;
                        break;
                    }
                }
            } finally {
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            // The existence check also covers the empty string left when no entry was collected.
            if (lastFont == false && FileOperations.isExistingFile(firstFont)) {
                this.pendingFiles.addFile(firstFont);
            }
        }
    }

    /**
     * Recurses into subfolders and keeps .ttf, .otf and .ttc files, comparing extensions
     * case-insensitively; an expected error in one folder stops the rest of that folder's listing,
     * but files already added remain.
     */
    private static void collectFontFiles(final String directory, final ItemList2<String> filePaths) {
        if (Directory2.directoryExists(directory)) {
            ExceptionGuard.runGuarded(new ExceptionGuard.GuardedAction() {
                @Override
                public void execute() {
                    DirectoryInfo dir = new DirectoryInfo(directory);
                    for (FilePath file : dir.getFiles()) {
                        final String ext = file.getExtension().toLowerCase();
                        if (ext.equals(".ttf") || ext.equals(".otf") || ext.equals(".ttc")) {
                            filePaths.addItem(file.getFullPath());
                        }
                    }
                    for (DirectoryInfo d : dir.getDirectories()) {
                        collectFontFiles(d.getFullPath(), filePaths);
                    }
                }
            }, ExceptionGuard.expectedExceptionTypes, null);
        }
    }

    /**
     * Opens the system path and, if that fails with an expected error, the fallback path; when
     * neither opens nothing is written.
     */
    private void saveCache() {
        FileStream2 stream;
        stream = ExceptionGuard.callGuarded(new ExceptionGuard.GuardedFunction<FileStream2>() {
            public FileStream2 openCacheStream() {
                return new FileStream2(systemCachePath, 4, 3);
            }

            @Override
            public Object invoke() {
                return openCacheStream();
            }
        }, ExceptionGuard.expectedExceptionTypes, null, null);

        if (stream == null) {
            stream = ExceptionGuard.callGuarded(new ExceptionGuard.GuardedFunction<FileStream2>() {
                public FileStream2 openCacheStream() {
                    return new FileStream2(fallbackCachePath, 4, 3);
                }

                @Override
                public Object invoke() {
                    return openCacheStream();
                }
            }, ExceptionGuard.expectedExceptionTypes, null, null);
        }

        if (stream != null) {
            try {
                ObjectOutputStream out = new ObjectOutputStream(stream.toOutputStream());
                out.writeObject(fontFileCache);
                // Closing flushes the object stream's buffered data before the underlying stream
                // is disposed.
                out.close();
            } catch (IOException ex) {
                // A write failure is rethrown as IOException2 after the finally block disposes the
                // stream.
                throw new IOException2(ex.getMessage(), ex);
            } finally {
                stream.dispose();
            }
        }
    }

    /**
     * Keeps font paths in insertion order and loads each into one loader at most once;
     * lastLoadedIndex marks how far loading has reached.
     */
    private static final class FontFileList {
        private final FontLoader fontReader;
        private final ItemList2<String> fontFiles;
        /**
         * -1 means no path has been loaded yet.
         */
        private int lastLoadedIndex;

        private FontFileList() {
            this.fontReader = new FontLoader();
            this.fontFiles = new ItemList2<String>(10);
            this.lastLoadedIndex = -1;
        }

        @SuppressWarnings("nls")
        public void addFile(String filePath) {
            // Duplicate paths are ignored, so registering the same copy twice does not load it
            // twice.
            if (this.fontFiles.contains(filePath)) {
                return;
            }
            this.fontFiles.add(filePath);
        }

        /**
         * The file list is not cleared, so the object is not reused afterwards; getOrLoadFont
         * replaces it with a new instance.
         */
        public void deleteFiles() {
            this.fontReader.dispose();
            Iterator iterator = fontFiles.itemIterator();
            while (iterator.hasNext()) {
                String file = (String) iterator.next();
                File f = new File(file);
                if (f.exists() && !f.delete()) {
                    f.deleteOnExit();
                }
            }
        }

        // Loads only the files added since the previous call.
        public FontFamily[] getFonts() {
            // The index advances only after a load succeeds, so a file whose load throws is tried
            // again on the next call.
            for (int i = this.lastLoadedIndex + 1; i < this.fontFiles.size(); i++) {
                this.fontReader.loadFontFile(this.fontFiles.get(i));
                this.lastLoadedIndex++;
            }
            // Returns every family loaded so far, not only those from newly added files.
            FontFamily[] result = this.fontReader.getFonts();
            return result;
        }
    }
}
