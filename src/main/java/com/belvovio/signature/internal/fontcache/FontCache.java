/*
 * Keeps one shared cache that maps font file paths to the name records read from them, turns font
 * requests into GdiFont objects, and copies fonts the system lacks into a temporary folder so a
 * private font loader can serve them. The single instance is built lazily under a static lock, and
 * its constructor empties the temporary folder and reads the serialized path map from one of two
 * cache files. scanFonts walks the chosen font folders, parses only files not yet in the map,
 * drops entries for vanished files, writes the map back when it changed, and rebuilds the
 * PostScript-name index with substitutes for styles it could not load. resolveFontInternal then
 * tries system styles, temp-installed families, a renamed retry, the font registry and the default
 * family, in an order set by private-font mode.
 */
package com.belvovio.signature.internal.fontcache;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.FontStyle;
import com.belvovio.signature.internal.core.vendor.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.vendor.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.core.vendor.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.core.vendor.imaging.internal.Exceptions.Runtime.Serialization.SerializationException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Console2;
import com.belvovio.signature.internal.core.vendor.imaging.internal.array.Environment2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.utils.FontUtils;
import com.belvovio.signature.internal.c.a.i.internal.disposal.Releasable;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.core.vendor.imaging.internal.filesystem.Directory;
import com.belvovio.signature.internal.core.vendor.imaging.internal.filesystem.FileEntry;
import com.belvovio.signature.internal.core.vendor.imaging.internal.filesystem.FileHelper;
import com.belvovio.signature.internal.core.vendor.imaging.internal.filesystem.FontDirectory;
import com.belvovio.signature.internal.core.vendor.imaging.internal.filesystem.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontRegistry;
import com.belvovio.signature.internal.c.a.i.internal.fonts.CultureHelper;
import com.belvovio.signature.internal.core.vendor.imaging.internal.fonts.FontConverter;
import com.belvovio.signature.internal.c.a.i.internal.fontpaths.FontDirectoryCollector;
import com.belvovio.signature.internal.c.a.i.internal.fonttable.FontCollectionReader;
import com.belvovio.signature.internal.core.vendor.imaging.internal.fonttable.FontTable;
import com.belvovio.signature.internal.c.a.i.internal.fonttable.FontTableRecord;
import com.belvovio.signature.internal.c.a.i.internal.fonttable.NameTable;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.core.vendor.imaging.internal.graphics.FontDefaults;
import com.belvovio.signature.internal.core.vendor.imaging.internal.graphics.FontFamily;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ExceptionGuard;
import com.belvovio.signature.internal.core.vendor.imaging.internal.pixels.PixelContext;
import com.belvovio.signature.internal.core.vendor.imaging.internal.platform.EnvironmentFlags;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.vendor.imaging.internal.styles.FillStyle;
import com.belvovio.signature.internal.core.vendor.imaging.internal.text3.FontFamilyEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.text3.PrivateFontLoader;
import com.belvovio.signature.internal.core.vendor.imaging.system.IDisposable;
import com.belvovio.signature.internal.core.vendor.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.vendor.imaging.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.vendor.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final public class FontCache extends DisposableObject {
    /**
     * Name of the subfolder under the system temp path that receives copied font files; it is
     * wiped and recreated each time an instance is constructed.
     */
    private final static String tempFontsFolderName = "TempFontsGraphics";
    /**
     * Cache file that saveFontCache tries first; loadCacheIndex reads it only when the fallback
     * file is absent.
     */
    private static String primaryCachePath;
    private static String fallbackCachePath;

    /**
     * Folders scanned when the font catalog lists no folders of its own; it is empty when building
     * the paths throws.
     */
    private final static String[] fontDirectories;

    static {
        String[] directories;
        try {
            // The cache file name is built from fixed parts, so every run of this code points at
            // the same file in a given folder.
            final String fontFileName = String.format("%s-%d-%d-FontsInfo.Java.cache",
                "Aspose.Imaging", 23, 9);

            String primaryRootFolderPath;
            try {
                // A folder lookup that throws or yields an empty path falls back to the JVM temp
                // directory, so primaryCachePath is never left null or empty by this block.
                primaryRootFolderPath = PathNames.combine(Environment2.getFolderPath(35), fontFileName);
            } catch (RuntimeException RuntimeException) {
                primaryRootFolderPath = null;
            }

            if (primaryRootFolderPath == null || (primaryRootFolderPath.isEmpty())) {
                primaryRootFolderPath = PathNames.combine(System.getProperty("java.io.tmpdir"), fontFileName);
            }

            primaryCachePath = primaryRootFolderPath;

            String fallbackCacheFolderPath;
            try {
                // Same fallback as the primary path, built from a different special folder; when
                // both lookups fail, both paths end up as the same file in the temp directory.
                fallbackCacheFolderPath = PathNames.combine(Environment2.getFolderPath(28), fontFileName);
            } catch (RuntimeException RuntimeException) {
                fallbackCacheFolderPath = null;
            }

            if (fallbackCacheFolderPath == null || (fallbackCacheFolderPath.isEmpty())) {
                fallbackCacheFolderPath = PathNames.combine(System.getProperty("java.io.tmpdir"), fontFileName);
            }

            fallbackCachePath = fallbackCacheFolderPath;

            try {
                // Builds three candidate font folders from special folders; if any single lookup
                // throws, the whole list is dropped rather than only that entry.
                directories = new String[]{
                    PathNames.combine(Environment2.getFolderPath(35), "fonts"),
                    PathNames.combine(Environment2.getFolderPath(28), "fonts"),
                    PathNames.combine(Environment2.getFolderPath(5), ".fonts")
                };
            } catch (RuntimeException runtimeException) {
                directories = new String[0];
            }
        } catch (Throwable e) {
            // Any failure in the static setup is logged and leaves the static directory list empty
            // instead of failing class loading.
            Debug2.writeException(e);
            directories = new String[0];
        }

        fontDirectories = directories;
    }

    /**
     * Full path of the temp font folder; installPrivateFonts and tryInstallFont build the names of
     * copied files under it.
     */
    private static final String tempFontsDirectory = PathNames.combine(PathNames.getTempPath(),
        tempFontsFolderName);
    /**
     * Guards the singleton and all scanning and resolving; static entry points hold it for the
     * whole call, so font resolution is serialized across threads.
     */
    private static final Object lock = new Object();

    private static FontCache instance = null;
    /**
     * True when the last completed scan used only catalog folders; it switches resolveFontInternal
     * to look at temp-installed families first.
     */
    private boolean usePrivateFonts = false;
    /**
     * Set only at the end of a successful scanFonts and cleared by refresh; while true, scanFonts
     * returns at once.
     */
    private boolean initialized = false;
    /**
     * Family names recorded by pruneMissingFonts and emptied in one scanFonts branch;
     * findInstalledFont skips any family listed here.
     */
    private final Dictionary<String, FontInfo> installedFonts = new Dictionary<String, FontInfo>();
    /**
     * Font file path to the name records parsed from it; this is the map that is serialized to
     * disk and reused on the next run, so loadFontFiles reparses only paths missing from it.
     */
    private HashMap<String, FontInfo[]> fontFileMap;
    /**
     * Index keyed by PostScript name rather than family name; a key may point at a substitute
     * record of another style, added by addSubstitutes.
     */
    private Dictionary<String, FontInfo> fontsByFamily;
    private TempFontFiles tempFiles;
    /**
     * Style flags per family name for fonts the system enumerator reports, filled by
     * loadStyleFlags and consulted by hasStyleFlag.
     */
    private Dictionary<String, FillStyle> styleFlagsByFamily;

    public FontCache() {
        // Initialize must run here because loadCacheIndex creates the maps that scanFonts and
        // lookupFont use later.
        this.Initialize();
    }

    public static FontCache getInstance() {
        synchronized (lock) {
            // Lazy creation under the lock means the temp folder is wiped and the disk cache read
            // only on first use or after releaseInstance.
            if (instance == null)
                instance = new FontCache();

            return instance;
        }

    }

    public static GdiFont resolveFont(Font font, PixelContext context) {
        synchronized (lock) {
            // The lock is reentrant, so the nested resolveFont call that resolveFontInternal makes
            // for renamed fonts does not deadlock.
            return getInstance().resolveFontInternal(font, context);
        }
    }

    public static FontInfo findFontByName(String fontName) {
        synchronized (lock) {
            // The name is matched against PostScript names, because that is how rebuildFontIndex
            // keys fontsByFamily.
            return getInstance().lookupFont(fontName);
        }
    }

    public static void releaseInstance() {
        synchronized (lock) {
            if (instance != null) {
                // Disposing the instance releases its temp font files, so copied fonts are
                // deleted; the next getInstance builds a fresh instance that rescans from the disk
                // cache.
                instance.dispose();
                instance = null;
            }
        }
    }

    public void scanFonts(boolean usePrivateFonts) {
        // This check runs outside the lock, and the flag is set only after a full scan, so a
        // second thread can enter while the first is still scanning.
        if (this.initialized)
            return;

        String privateFontDirectory = StringFormatter.EMPTY;

        // The extra folder is derived only in system mode: it is a "Fonts" folder beside the
        // parent of a special folder, and it stays empty when that folder or its parent is
        // unknown.
        if (usePrivateFonts == false) {
            String prevFolder = Environment2.getFolderPath(37);
            if (StringFormatter.isNullOrEmpty(prevFolder) == false) {
                FontDirectory parentFolder = Directory.getParent(prevFolder);
                if (parentFolder != null) {
                    privateFontDirectory = PathNames.combine(parentFolder.getPath(),
                        "Fonts");
                }
            }
        }

        final boolean _usePrivateFonts = usePrivateFonts;
        synchronized (FontCache.lock) {
            this.usePrivateFonts = _usePrivateFonts;
            final List<String> fontFiles = new List<>();
            // Folders registered with the font catalog; they are the only sources in private mode
            // and are added alongside the derived folder in system mode.
            final String[] privateFontDirectories = FontCatalog.getInstance().getFontFolders();
            if (_usePrivateFonts) {
                for (String path : privateFontDirectories) {
                    if (!StringFormatter.isNullOrEmpty(path) && Directory.exists(path))
                        fontFiles.addItem(path);
                }

                // In private mode only catalog folders that exist are scanned, and the index is
                // not rebuilt, so lookups by PostScript name keep the previous index.
                this.loadFontFiles(fontFiles.toArray(new String[0]));
            } else if (Directory.exists(privateFontDirectory)) {
                fontFiles.addItem(privateFontDirectory);
                for (String folder : privateFontDirectories) {
                    if (!StringFormatter.isNullOrEmpty(folder) && Directory.exists(folder))
                        fontFiles.addItem(folder);
                }

                // Clearing installedFonts here lets findInstalledFont match every temp-loaded
                // family again when the catalog defines no aliases.
                if (FontCatalog.getInstance().getAliases().isEmpty())
                    installedFonts.clear();
            } else {
                // macOS: system and user font libraries
                if (EnvironmentFlags.IS_MAC_OS || EnvironmentFlags.IS_MAC_OS_X) {
                    fontFiles.addRange(new String[]{
                        "/Library/Fonts", PathNames.combine(EnvironmentFlags.USER_HOME, "Library/Fonts")
                    });
                } else {
                    // Catalog folders win; only when there are none does the scan fall back to the
                    // static folders plus whatever FontDirectoryCollector adds from them.
                    final List<String> scanDirectories = new List<String>();
                    scanDirectories.addRange(privateFontDirectories);
                    if (privateFontDirectories.length == 0) {
                        scanDirectories.addRange(fontDirectories);

                        FontDirectoryCollector.collectFontDirectories(FontCache.fontDirectories,
                            scanDirectories);
                    }

                    fontFiles.addAll(scanDirectories);
                }
            }

            // loadFontFiles skips paths already in fontFileMap, so on a second pass over the same
            // folders only newly added files are parsed.
            this.loadFontFiles(fontFiles.toArray(new String[0]));

            if (usePrivateFonts == false) {
                // The index is rebuilt only in system mode because it depends on the system style
                // flags loaded inside rebuildFontIndex.
                this.rebuildFontIndex();
            }

            this.initialized = true;
        }
    }

    private FontInfo lookupFont(String fontName) {
        // Triggers a system-mode scan on first use so fontsByFamily is populated before the
        // lookup.
        if (this.initialized == false)
            this.scanFonts(false);

        synchronized (FontCache.lock) {
            // Returns null when the PostScript name is not indexed, including names never seen by
            // any scan.
            return this.fontsByFamily.containsKey(fontName)
                ? this.fontsByFamily.get_Item(fontName) : null;
        }

    }

    /// <summary>
    /// Resolves the font.
    /// </summary>
    /// <param name="font">The font.</param>
    /// <param name="context">Pixel Context.</param>
    /// <returns>
    /// Gdi font
    /// </returns>
    private GdiFont resolveFontInternal(Font font, PixelContext context) {
        // Called on every request but does real work only on the first call or after refresh; once
        // initialized, private mode is kept as set by the earlier scan.
        this.scanFonts(false);
        if (this.usePrivateFonts) {
            // Private mode prefers fonts copied into the temp folder and only then asks whether
            // the system has the family and style.
            FontFamily fontFamily = this.findOrInstallFont(font.getName(), font.getStyle());
            if (fontFamily != null) {
                return new GdiFont(fontFamily, font.getSize(), font.getStyle(),
                    font.getUnit(), (byte)font.getCharacterSet());
            }

            if (this.hasStyleFlag(font.getName(), font.getStyle())) {
                return FontUtils.fromFont(font);
            }
        } else {
            // System mode asks the system flags first and falls back to a family loaded from the
            // temp folder.
            if (this.hasStyleFlag(font.getName(), font.getStyle())) {
                return FontUtils.fromFont(font);
            }

            FontFamily fontFamily = findInstalledFont(font.getName(), font.getStyle());
            if (fontFamily != null) {
                return new GdiFont(fontFamily, font.getSize(), font.getStyle(),
                    font.getUnit(), (byte)font.getCharacterSet());
            }
        }

        // Retries once with every case-insensitive "Condensed" replaced by "Cond"; the new name no
        // longer contains "Condensed", so the recursion stops after one level. Example: "Foo
        // Condensed" becomes "Foo Cond".
        if (StringFormatter.containsIgnoreCase(font.getName(), "Condensed")) {
            return resolveFont(new Font(
                font.getName().replaceAll("(?i)Condensed", "Cond"),
                font.getSize(), font.getStyle(), font.getUnit()), context);
        }

        // The registry is consulted only when it has been set up, so an unused registry is not
        // created as a side effect of a lookup.
        if (FontRegistry.isUninitialized() == false) {
            FontDescriptor fontDescriptor = FontRegistry.getInstance().findFont(
                font.getName(), font.getStyle());
            if (fontDescriptor != null) {
                return FontConverter.toFont(new TextFont(font.getSize(),
                        GeometryConverter.identity(font.getStyle()), fontDescriptor),
                    context.getFormat());
            }
        }

        // Last resort: the default family with the requested size, style, unit and character set,
        // so this method never returns null.
        return new GdiFont(FontDefaults.getInstance().getDefaultFamily(),
            font.getSize(), font.getStyle(), font.getUnit(), (byte)font.getCharacterSet());
    }

    public void refresh() {
        // Resetting the flag forces a new system-mode scan; cached paths are reused and removed
        // files are pruned.
        this.initialized = false;
        this.scanFonts(false);
    }

    private void Initialize() {
        this.tempFiles = new TempFontFiles();
        // The temp folder is emptied before the cache is read, so files copied by earlier
        // instances never count as loaded.
        prepareTempDirectory();
        loadCacheIndex();
    }

    /**
     * Gathers font file paths from the given folders, parses each new file's name tables into
     * FontInfo records, stores them under the file path, prunes paths that have gone and saves the
     * cache when anything changed.
     */
    private void loadFontFiles(String[] fontDirs) {
        final List<FontInfo> fontVersions = new List<FontInfo>();
        final List<String> allFonts = new List<String>();
        for (String fontName : fontDirs) {
            collectFontFiles(fontName, allFonts);
        }

        final FontCollectionReader fontCollectionReader = new FontCollectionReader();
        boolean hasChanges = false;
        Iterator<String> fontIterator = allFonts.iterator();
        try {
            while (fontIterator.hasNext()) {
                final String fontName = fontIterator.next();
                // Files already cached are not parsed again even if their contents changed, since
                // the key is the path alone.
                if (fontFileMap.containsKey(fontName) || !FileHelper.fileExists(fontName)) {
                    continue;
                }

                // A read failure of a listed kind is expected to come back as null, which the next
                // check treats like an empty file.
                final byte[] fileBytes = ExceptionGuard.tryProduce(new ExceptionGuard.Producer<byte[]>() {
                    public byte[] readFile() {
                        return FileHelper.readBytes(fontName);
                    }

                    @Override
                    public Object produce() {
                        return readFile();
                    }
                }, ExceptionGuard.allowedExceptions, null, null);
                if (fileBytes == null || fileBytes.length == 0) {
                    continue;
                }

                try {
                    // A collection file can hold several fonts, so each parsed table is searched
                    // for its own name record.
                    FontTable[] fontTables = fontCollectionReader.parseFonts(fileBytes);
                    for (FontTable f2 : fontTables) {
                        Iterator recordIterator = f2.tableRecords.iterator();
                        // Iterators that are disposable are disposed in finally so each loop
                        // releases them even when parsing throws.
                        try {
                            while (recordIterator.hasNext()) {
                                FontTableRecord fontTableRecord = (FontTableRecord) recordIterator.next();
                                if (!"name".equals(fontTableRecord.getTag())) {
                                    continue;
                                }

                                NameTable familyNameTable = TypeHelper.castTo(fontTableRecord, NameTable.class);
                                // A name record missing the PostScript, family or subfamily name
                                // is skipped, since the index and the temp file names need all
                                // three.
                                if (familyNameTable == null
                                    || StringFormatter.isNullOrEmpty(familyNameTable.getPostScriptName())
                                    || StringFormatter.isNullOrEmpty(familyNameTable.getFamilyName())
                                    || StringFormatter.isNullOrEmpty(familyNameTable.getSubfamilyName())) {
                                    continue;
                                }

                                fontVersions.addItem(new FontInfo(TypeHelper.castTo(fontTableRecord, NameTable.class)));
                            }
                        } finally {
                            if (TypeHelper.isInstance(recordIterator, IDisposable.class)) {
                                ((IDisposable) recordIterator).dispose();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse error is logged and the file is left partly read; records
                    // collected before the failure are still stored below.
                    Console2.writeLine("Error while load the font file: " + fontName);
                }

                if (fontVersions.size() > 0) {
                    // The shared list is copied into an array and cleared so the next file starts
                    // with no records.
                    fontFileMap.put(fontName, fontVersions.toArray(new FontInfo[0]));
                    fontVersions.clear();
                    hasChanges = true;
                }
            }
        } finally {
            if (TypeHelper.isInstance(fontIterator, IDisposable.class)) {
                ((IDisposable) fontIterator).dispose();
            }
        }

        // Pruning uses the full list of paths seen in this scan, not only the newly parsed ones,
        // so cached files that are still present survive.
        hasChanges |= pruneMissingFonts(allFonts);

        if (hasChanges) {
            saveFontCache();
        }
    }

    /**
     * Removes every cached path not present in the current scan and returns true when at least one
     * was removed, so the caller saves the cache.
     */
    private boolean pruneMissingFonts(List<String> existentFonts) {
        boolean result = false;

        java.util.List<String> nonexistentFonts = new ArrayList<String>();

        // Stale keys are gathered first and removed in a second loop, because removing from the
        // HashMap while iterating its key set would fail.
        for (String entry : fontFileMap.keySet()) {
            if (!existentFonts.containsItem(entry)) {
                result = true;
                nonexistentFonts.add(entry);
            }
        }

        for (String fontFile : nonexistentFonts) {
            for (FontInfo fontInfo : fontFileMap.get(fontFile)) {
                String familyName = fontInfo.getFamilyName();
                int elementStyle = fontInfo.getStyle();
                // For a record the system also reports, the flag for that family and style is
                // cleared so hasStyleFlag no longer answers for the removed file.
                if (hasStyleFlag(familyName, elementStyle)) {
                    styleFlagsByFamily.get_Item(familyName).clearFlag(elementStyle);
                } else {
                    final String finalFamilyName = familyName;
                    final int finalElementStyle = elementStyle;
                    final FontInfo finalElement = fontInfo;
                    // Otherwise a temp-loaded family with the same name and style is recorded in
                    // installedFonts and released; ObjectDisposedException is tolerated because
                    // the family may already be disposed.
                    ExceptionGuard.tryRun(new ExceptionGuard.Task() {
                        @Override
                        public void run() {
                            FontFamily matchedFont = findInstalledFont(finalFamilyName, finalElementStyle);
                            if (matchedFont != null) {
                                installedFonts.addItem(finalElement.getFamilyName(), finalElement);
                                matchedFont.release();
                            }
                        }
                    }, new Class[] { ObjectDisposedException.class }, null);
                }
            }

            fontFileMap.remove(fontFile);
        }

        return result;
    }

    /**
     * Reads the fallback cache file before the primary one; with neither present the map starts
     * empty and the first scan parses every file.
     */
    private void loadCacheIndex() {
        styleFlagsByFamily = new Dictionary<String, FillStyle>();
        fontsByFamily = new Dictionary<String, FontInfo>();

        if (FileHelper.fileExists(fallbackCachePath)) {
            this.fontFileMap = readFontCache(fallbackCachePath);
        } else if (FileHelper.fileExists(primaryCachePath)) {
            this.fontFileMap = readFontCache(primaryCachePath);
        } else {
            this.fontFileMap = new HashMap<>();
        }
    }

    /**
     * Deserializes the path map from the named file; a missing file yields an empty map, and any
     * listed exception runs the error task, which deletes the file so a broken cache is not read
     * again.
     */
    private static HashMap<String, FontInfo[]> readFontCache(final String name) {
        Class<?>[] serializationExceptions = new Class<?>[] {
            ArgumentException.class,
            InvocationTargetException.class,
            SerializationException.class,
            ClassCastException.class };
        Class<?>[][] excHolder = new Class<?>[][] { serializationExceptions };

        // grows the list so the generally allowed exceptions can follow the serialization ones
        BaseArray.initialize(excHolder,
            ExceptionGuard.allowedExceptions.length + serializationExceptions.length);
        Class<?>[] excList = excHolder[0];

        // The generally allowed exceptions are copied after the four serialization ones, so the
        // guard accepts both groups.
        System.arraycopy(ExceptionGuard.allowedExceptions, 0, excList,
            serializationExceptions.length,
            ExceptionGuard.allowedExceptions.length);

        // The one-element array lets the anonymous producer return the same empty map that is also
        // handed to the guard as its default.
        final HashMap<String, FontInfo[]>[] result
            = new HashMap[] { new HashMap<String, FontInfo[]>() };

        return (HashMap<String, FontInfo[]>) ExceptionGuard.tryProduce(
            new ExceptionGuard.Producer<HashMap<String, FontInfo[]>>() {
            public HashMap<String, FontInfo[]> loadMap() {
                if (FileHelper.fileExists(name)) {
                    FileStream fs = new FileStream(name, 3);
                    try {
                        ObjectInputStream reader = new ObjectInputStream(fs.toInputStream()) {
                            @Override
                            protected Class<?> resolveClass(ObjectStreamClass desc)
                                throws IOException, ClassNotFoundException {
                                // Only class names accepted by isCacheClass may be resolved; any
                                // other name ends the read with InvalidClassException, which is
                                // wrapped below.
                                if (!isCacheClass(desc.getName())) {
                                    throw new InvalidClassException(desc.getName(),
                                        "Unexpected class in font cache");
                                }

                                return super.resolveClass(desc);
                            }
                        };
                        return (HashMap<String, FontInfo[]>) reader.readObject();
                    } catch (IOException ex) {
                        // Both checked failures are turned into SerializationException so they
                        // match the guard's exception list and trigger the cache file's deletion.
                        throw new SerializationException(ex.getMessage());
                    } catch (ClassNotFoundException ex) {
                        throw new SerializationException(ex.getMessage());
                    } finally {
                        fs.dispose();
                    }
                }

                return result[0];
            }

            @Override
            public Object produce() {
                return loadMap();
            }
        }, excList, new ExceptionGuard.Task() {
            @Override
            public void run() {
                deleteCacheFile(name);
            }
        }, result[0]);
    }

    /**
     * Accepts names from this class's package and its subpackages, HashMap, String and the listed
     * boxed and enum types, after unwrapping array notation. Example: "[Ljava.lang.String;" loses
     * "[" and the "L…;" wrapper and passes as java.lang.String, while "[I" passes because a lone
     * type code remains.
     */
    private static boolean isCacheClass(String className) {
        String name = className;
        boolean isArray = false;
        while (name.startsWith("[")) {
            name = name.substring(1);
            isArray = true;
        }

        // After the brackets are stripped, a single character is a primitive type code, so
        // primitive arrays of any depth are accepted.
        if (isArray && name.length() == 1) {
            return true;
        }

        if (isArray && name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        }

        String ownName = FontCache.class.getName();
        // The prefix keeps the trailing dot, so a class in an unrelated package that merely shares
        // the leading text does not match.
        String cachePackage = ownName.substring(0, ownName.lastIndexOf('.') + 1);
        return name.startsWith(cachePackage)
            || name.equals("java.util.HashMap")
            || name.equals("java.lang.String")
            || name.equals("java.lang.Number")
            || name.equals("java.lang.Integer")
            || name.equals("java.lang.Long")
            || name.equals("java.lang.Short")
            || name.equals("java.lang.Byte")
            || name.equals("java.lang.Float")
            || name.equals("java.lang.Double")
            || name.equals("java.lang.Boolean")
            || name.equals("java.lang.Character")
            || name.equals("java.lang.Enum");
    }

    /**
     * Deletes the file if present, swallowing the allowed exceptions so a locked or protected
     * cache file does not stop loading.
     */
    private static void deleteCacheFile(final String name) {
        ExceptionGuard.tryRun(new ExceptionGuard.Task() {
            @Override
            public void run() {
                if (FileHelper.fileExists(name)) {
                    FileHelper.deleteFile(name);
                }
            }
        }, ExceptionGuard.allowedExceptions, null);
    }

    /**
     * Rebuilds the PostScript-name index from the whole path map: a record is indexed when the
     * system has its family and style or when its file can be loaded from the temp folder; the
     * rest get substitutes.
     */
    private void rebuildFontIndex() {
        // Style flags are reloaded first because hasStyleFlag below and in tryInstallFont's
        // callers depend on the current system families.
        this.styleFlagsByFamily.clear();
        this.loadStyleFlags();

        this.fontsByFamily.clear();
        List<FontInfo> missingFonts = new List<FontInfo>();
        for (Map.Entry<String, FontInfo[]> entry : this.fontFileMap.entrySet()) {
            for (FontInfo fontInfo : entry.getValue()) {
                // The first record seen for a PostScript name wins; HashMap iteration order
                // decides which file that is when two files share a name.
                if (fontsByFamily.containsKey(fontInfo.getPostScriptName())) {
                    continue;
                }

                if (hasStyleFlag(fontInfo.getFamilyName(),
                    fontInfo.getStyle())
                    || tryInstallFont(entry.getKey(), fontInfo.getFamilyName(), fontInfo.getStyle())) {
                    this.fontsByFamily.addItem(fontInfo.getPostScriptName(), fontInfo);
                } else {
                    missingFonts.addItem(fontInfo);
                }
            }
        }

        addSubstitutes(missingFonts);
    }

    /**
     * Maps each missing record's PostScript name to an indexed record of the same family whose
     * style differs and is 0 or 1, preferring style 0. Example: family F is indexed with styles 0
     * and 1 and is missing style 2, so both are candidates and the style-0 record becomes the
     * substitute.
     */
    private void addSubstitutes(List<FontInfo> missingFonts) {
        Dictionary.ValueCollection fontInfos = fontsByFamily.getValues();
        Dictionary<FontInfo, List<FontInfo>> substitutes
            = new Dictionary<FontInfo, List<FontInfo>>();

        Iterator fontInfoIterator = fontInfos.iterator();
        try {
            while (fontInfoIterator.hasNext()) {
                FontInfo fontInfo = (FontInfo) fontInfoIterator.next();
                Iterator<FontInfo> missingIterator = missingFonts.iterator();
                try {
                    while (missingIterator.hasNext()) {
                        FontInfo missingFont = missingIterator.next();
                        if (StringFormatter.equalsString(fontInfo.getFamilyName(), missingFont.getFamilyName())) {
                            int style = fontInfo.getStyle();
                            // A candidate with the missing record's own style is not used, and
                            // only indexed styles 0 and 1 qualify.
                            if (missingFont.getStyle() != style &&
                                (style == 1 || style == 0)) {
                                if (substitutes.containsKey(missingFont) == false)
                                    substitutes.addItem(missingFont, new List<FontInfo>());

                                substitutes.get_Item(missingFont).addItem(fontInfo);
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(missingIterator, IDisposable.class)) {
                        ((IDisposable) missingIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(fontInfoIterator, IDisposable.class)) {
                ((IDisposable) fontInfoIterator).dispose();
            }
        }

        Iterator<KeyValuePair<FontInfo, List<FontInfo>>> substituteIterator = substitutes.iterator();
        try {
            while (substituteIterator.hasNext()) {
                KeyValuePair<FontInfo, List<FontInfo>> substituteInfo = substituteIterator.next();
                FontInfo substituteFont = null;
                FontInfo fontInfo = substituteInfo.getKey();
                List<FontInfo> value = substituteInfo.getValue();
                Iterator<FontInfo> candidateIterator = value.iterator();
                try {
                    while (candidateIterator.hasNext()) {
                        FontInfo substitute = candidateIterator.next();
                        // The first candidate with style 0 is taken; without one, the first
                        // candidate added is used.
                        if (substitute.getStyle() == 0) {
                            substituteFont = substitute;
                            break;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(candidateIterator, IDisposable.class)) {
                        ((IDisposable) candidateIterator).dispose();
                    }
                }

                if (substituteFont == null && value.size() > 0) {
                    substituteFont = value.get_Item(0);
                }

                if (substituteFont != null) {
                    // The key is the missing record's PostScript name but the value is the
                    // substitute's record, so a lookup returns the substitute's style and family
                    // data.
                    this.fontsByFamily.addItem(fontInfo.getPostScriptName(), substituteFont);
                }
            }
        } finally {
            if (TypeHelper.isInstance(substituteIterator, IDisposable.class)) {
                ((IDisposable) substituteIterator).dispose();
            }
        }
    }

    /**
     * Returns whether a family with the given name and style can be served from the temp folder,
     * copying the font file there first if it is not loaded yet; any listed failure gives false.
     */
    private boolean tryInstallFont(final String fontFile, final String family, final int style) {
        Class[] allowedExceptions = ExceptionGuard.allowedExceptions;
        int length = allowedExceptions.length;
        Class[] excList = new Class[length + 1];
        // FileNotFoundException comes first in the list, so a source file that vanished since the
        // scan also yields false instead of propagating.
        excList[0] = FileNotFoundException.class;
        System.arraycopy(allowedExceptions, 0, excList, 1, length);

        return ((Boolean) ExceptionGuard.tryProduce(new ExceptionGuard.Producer<Boolean>() {
            public Boolean install() {
                FontFamily matchedFont = findInstalledFont(family, style);
                if (matchedFont == null) {
                    try {
                        // The copy is named family, dash, style text plus the source extension, so
                        // every file of one family and style shares one temp name.
                        String fontFileName =
                            StringFormatter.concat(new String[]{family, "-",
                                FontStyle.toString(FontStyle.class, style),
                                PathNames.getExtension(fontFile)});
                        String newFilePath = PathNames.combine(tempFontsDirectory,
                            fontFileName);

                        // A temp file of the same length is taken as an existing copy and reused;
                        // otherwise the copy gets a free name so an earlier copy is not
                        // overwritten.
                        if (isFileModified(newFilePath, fontFile)) {
                            Debug2.writeLine(StringFormatter.concat(new String[]{
                                "TryInstallFontFile: font file: ", fontFile}));

                            newFilePath = getUniqueFileName(newFilePath);
                            FileHelper.copyFile(fontFile, newFilePath, true);
                        }

                        // Registering the path only queues it; the font is loaded on the next
                        // getFonts call inside findInstalledFont.
                        tempFiles.addFile(newFilePath);

                        matchedFont = findInstalledFont(family, style);
                    } catch (RuntimeException runtimeException) {
                        // a font that cannot be installed stays unresolved
                    }
                }

                return matchedFont != null;
            }

            @Override
            public Object produce() {
                return install();
            }
        }, excList, new ExceptionGuard.Task() {
            @Override
            public void run() {

            }
        }, Boolean.valueOf(false))).booleanValue();
    }

    /**
     * Returns true when the first path does not exist or when the two files differ in length;
     * contents are not compared. Example: a 10240-byte temp copy and a 10240-byte source count as
     * unchanged.
     */
    private static boolean isFileModified(String oldFile, String newFile) {
        File oldFileInfo = new File(oldFile);

        if (oldFileInfo.exists()) {
            File newFileInfo = new File(newFile);
            return oldFileInfo.length()
                != newFileInfo.length();
        }

        return true;
    }

    /**
     * Returns the path itself when free, otherwise inserts a counter before the extension.
     * Example: "F-S.ttf" taken and "F-S0.ttf" free gives "F-S0.ttf"; when all 255 counters are
     * taken the original path is returned and the caller's copy overwrites it.
     */
    private static String getUniqueFileName(String originalPath) {
        java.io.File targetFile = new java.io.File(originalPath);
        if (targetFile.exists() == false)
            return originalPath;

        String folder = PathNames.getDirectoryName(originalPath);
        String fontFileName = PathNames.getFileNameWithoutExtension(originalPath);
        String extension = PathNames.getExtension(originalPath);
        for (int i = 0; i < 255; i++) {
            String newPath = StringFormatter.concatValues(new Object[]{folder, java.io.File.separator,
                fontFileName, i, extension});

            if (FileHelper.fileExists(newPath) == false) {
                return newPath;
            }
        }

        return originalPath;
    }

    /**
     * Loads any newly queued temp files, then returns the first family whose name and style match,
     * skipping families listed in installedFonts; null when none match.
     */
    private FontFamily findInstalledFont(String family, int style) {
        FontFamily[] fonts = this.tempFiles.getFonts();
        FontFamily matchedFont = null;
        for (FontFamily fontFamily : fonts) {
            if (fontFamily == null) {
                continue;
            }

            if (StringFormatter.equalsString(fontFamily.getFamilyName(), family)
                    && fontFamily.hasStyle(GeometryConverter.identity(style)) &&
                    this.installedFonts.containsKey(family) == false) {
                matchedFont = fontFamily;
                break;
            }
        }

        return matchedFont;
    }

    /**
     * Finds a temp-loaded family for the name, installing the family's cached files when needed,
     * and returns it only if both name and style match; otherwise null.
     */
    private FontFamily findOrInstallFont(String family, int style) {
        FontFamily matchedFont = null;

        // On platform type 1 the loader is discarded and its copied files deleted before each
        // lookup, so only the files installed just below are loaded.
        if (CultureHelper.getPlatformType() == 1) {
            tempFiles.release();
            tempFiles = new TempFontFiles();
        } else {
            matchedFont = this.findFontFamily(family);
        }

        if (matchedFont == null) {
            this.installPrivateFonts(family, style);
            // The second lookup loads the files that installPrivateFonts queued, since
            // findFontFamily calls getFonts.
            matchedFont = this.findFontFamily(family);
        }

        // A family found by name alone is rejected when it lacks the requested style, so callers
        // fall back to system styles or other sources.
        if (matchedFont == null ||
            StringFormatter.equalsString(matchedFont.getFamilyName(), family) == false ||
            matchedFont.hasStyle(style) == false) {
            matchedFont = null;
        }

        return matchedFont;
    }

    /**
     * Matches by family name only, ignoring style, and returns the first hit among all loaded
     * families.
     */
    private FontFamily findFontFamily(String family) {
        FontFamily fontFamily = null;
        FontFamily[] fonts = this.tempFiles.getFonts();

        for (FontFamily f : fonts) {
            if (f != null && StringFormatter.equalsString(f.getFamilyName(), family)) {
                fontFamily = f;
                break;
            }
        }

        return fontFamily;
    }

    /**
     * Copies every cached file of the family into the temp folder and queues them for loading; on
     * platform type 1 it queues only the file whose style matches, or the last one seen when none
     * does.
     */
    private void installPrivateFonts(String family, int style) {
        // on this platform only the file with the requested style is loaded
        boolean loadMatchingStyleOnly = CultureHelper.getPlatformType() == 1;
        // Used only as a found flag: set to 1 when a file with the requested style was queued.
        int hash = 0;

        HashMap<String, FontInfo[]> fontFiles = fontFileMap;
        IntDictionary2<String> fileStyles
            = new IntDictionary2<String>();

        for (Map.Entry<String, FontInfo[]> e : fontFiles.entrySet()) {
            FontInfo[] infoList = e.getValue();
            String fontFilePath = e.getKey();
            String extension = PathNames.getExtension(fontFilePath);

            for (FontInfo fontInfo : infoList) {
                if (StringFormatter.equalsString(fontInfo.getFamilyName(), family)) {
                    String fontFileName =
                        StringFormatter.concat(new String[]{fontInfo.getFamilyName(), "-",
                            FontStyle.toString(FontStyle.class, fontInfo.getStyle()),
                            extension});

                    String newPath = PathNames.combine(tempFontsDirectory, fontFileName);
                    if (isFileModified(newPath, fontFilePath)) {
                        Debug2.writeLine(
                            StringFormatter.concat(new String[]{"AddPrivateFont: font file: ", fontFilePath}));

                        newPath = getUniqueFileName(newPath);
                        FileHelper.copyFile(fontFilePath, newPath, true);
                    }

                    if (loadMatchingStyleOnly) {
                        // Files are keyed by temp path with their style as the value, so the loop
                        // below can pick the matching one.
                        fileStyles.add(newPath, fontInfo.getStyle());
                    } else {
                        tempFiles.addFile(newPath);
                    }
                }
            }
        }

        if (loadMatchingStyleOnly) {
            String fontFileName = StringFormatter.EMPTY;
            Iterator pairIterator = fileStyles.iterator();
            try {
                while (pairIterator.hasNext()) {
                    IntDictionary2.Entry pair = (IntDictionary2.Entry) pairIterator.next();
                    // The name is kept on every pass, so when nothing matches it ends up as the
                    // last path iterated and is queued if it still exists.
                    fontFileName = (String) pair.getKey();
                    if (style == pair.getValue()) {
                        tempFiles.addFile((String) pair.getKey());
                        hash = 1;
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(pairIterator, IDisposable.class)) {
                    ((IDisposable) pairIterator).dispose();
                }
            }

            if (hash == 0 && FileHelper.fileExists(fontFileName)) {
                tempFiles.addFile(fontFileName);
            }
        }
    }

    /**
     * Deletes the temp font folder and its contents, then creates it empty; if deletion fails, old
     * files stay and create is still called.
     */
    private static void prepareTempDirectory() {
        FontDirectory tempFontsDir = new FontDirectory(
            tempFontsDirectory);
        if (tempFontsDir.exists()) {
            try {
                tempFontsDir.delete(true);
            } catch (RuntimeException RuntimeException) {
                // leftover files that cannot be removed are kept
            }
        }

        tempFontsDir.create();
    }

    /**
     * Records which of six style values each system family supports; a RuntimeException stops the
     * enumeration but keeps flags added so far, and the enumerator is disposed in every case.
     */
    private void loadStyleFlags() {
        final FontFamilyEnumerator enumerator = new FontFamilyEnumerator();

        try {
            final FontFamily[] families = enumerator.getFamilies();
            for (FontFamily family : families) {
                if (family.hasStyle(0)) {
                    this.addStyleFlag(family.getFamilyName(), 0);
                }

                if (family.hasStyle(1)) {
                    this.addStyleFlag(family.getFamilyName(), 1);
                }

                if (family.hasStyle(2)) {
                    this.addStyleFlag(family.getFamilyName(), 2);
                }

                if (family.hasStyle(3)) {
                    this.addStyleFlag(family.getFamilyName(), 3);
                }

                if (family.hasStyle(8)) {
                    this.addStyleFlag(family.getFamilyName(), 8);
                }

                if (family.hasStyle(4)) {
                    this.addStyleFlag(family.getFamilyName(), 4);
                }
            }
        } catch (RuntimeException ex) {
            return;
        } finally {
            enumerator.dispose();
        }
    }

    /**
     * Creates the family's flag set on first use and adds the style to it; adding a style twice
     * has no further effect.
     */
    private void addStyleFlag(String family, int style) {
        if (!styleFlagsByFamily.containsKey(family)) {
            styleFlagsByFamily.addItem(family, new FillStyle(5));
        }

        FillStyle styleFlags = styleFlagsByFamily.get_Item(family);
        if (styleFlags.hasFlag(style) == false) {
            styleFlags.addFlag(style);
        }
    }

    /**
     * False when the family is unknown, so system-flag checks never throw for unseen names.
     */
    private boolean hasStyleFlag(String family, int style) {
        return styleFlagsByFamily.containsKey(family)
            && styleFlagsByFamily.get_Item(family).hasFlag(style);
    }

    /**
     * Serializes the whole path map to the primary cache file, or to the fallback when the primary
     * cannot be opened; when neither opens, nothing is saved and no error is raised.
     */
    private void saveFontCache() {
        FileStream cacheStream = null;
        cacheStream = ExceptionGuard.tryProduce(new ExceptionGuard.Producer<FileStream>() {
            public FileStream open() {
                return new FileStream(primaryCachePath, 4, 3);
            }

            @Override
            public Object produce() {
                return open();
            }
        }, ExceptionGuard.allowedExceptions, null, null);

        // The code relies on a failed open coming back as null to move on to the fallback path.
        if (cacheStream == null) {
            cacheStream = ExceptionGuard.tryProduce(new ExceptionGuard.Producer<FileStream>() {
                public FileStream open() {
                    return new FileStream(fallbackCachePath, 4, 3);
                }

                @Override
                public Object produce() {
                    return open();
                }
            }, ExceptionGuard.allowedExceptions, null, null);
        }

        if (cacheStream != null) {
            try {
                ObjectOutputStream cacheWriter = new ObjectOutputStream(cacheStream.toOutputStream());
                cacheWriter.writeObject(fontFileMap);
                cacheWriter.close();
            } catch (IOException ex) {
                // A write failure is rethrown as the library's IOException, and the stream is
                // still disposed by the finally block.
                throw new com.belvovio.signature.internal.core.vendor.imaging.internal.Exceptions.IO.IOException(ex.getMessage(), ex);
            } finally {
                cacheStream.dispose();
            }
        }
    }

    /**
     * Adds the paths of .ttf, .otf and .ttc files, with the extension compared in lower case, and
     * recurses into subfolders; each folder has its own guard, so a listed failure in one
     * subfolder skips only that subfolder's remaining work.
     */
    private static void collectFontFiles(final String directoryPath, final List<String> fontFiles) {
        if (Directory.exists(directoryPath)) {
            ExceptionGuard.tryRun(new ExceptionGuard.Task() {
                @Override
                public void run() {
                    FontDirectory fontDir = new FontDirectory(directoryPath);

                    for (FileEntry fontFile : fontDir.getFiles()) {
                        String fileExtension = fontFile.getExtension().toLowerCase();
                        if (fileExtension.equals(".ttf") || fileExtension.equals(".otf")
                            || fileExtension.equals(".ttc")) {
                            fontFiles.addItem(fontFile.getPath());
                        }
                    }

                    FontDirectory[] subFolders = fontDir.getSubdirectories();

                    for (FontDirectory subDir : subFolders)
                        collectFontFiles(subDir.getPath(), fontFiles);
                }
            }, ExceptionGuard.allowedExceptions, null);
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Releasing the temp files disposes the private loader and deletes the copied fonts before
        // the base class finishes disposal.
        tempFiles.release();

        super.releaseManagedResources();
    }

    /**
     * Holds the list of copied font paths and the private loader that serves them, loading files
     * lazily and deleting them on release.
     */
    private final static class TempFontFiles implements Releasable {
        private final PrivateFontLoader fontStore = new PrivateFontLoader();
        private final List<String> files = new List<String>(10);
        /**
         * Index of the last file handed to the loader; -1 means none yet, so the first getFonts
         * starts at index 0.
         */
        private int loadedCount = -1;

        public void addFile(String filePath) {
            // Duplicate paths are ignored, so the same copied file is never loaded twice.
            if (files.contains(filePath)) {
                return;
            }

            files.add(filePath);
        }

        @Override
        public void release() {
            this.fontStore.dispose();
            for (String fileName : files) {
                File file = new File(fileName);
                if (file.exists()) {
                    // A file the system will not delete now, for example one still held open, is
                    // scheduled for deletion at JVM exit instead.
                    if (file.delete() == false) {
                        file.deleteOnExit();
                    }
                }
            }
        }

        public FontFamily[] getFonts() {
            // Only files added since the previous call are loaded. Example: with loadedCount at 2
            // and five paths, indexes 3 and 4 are loaded and loadedCount ends at 4.
            for (int i = this.loadedCount + 1; i < this.files.size(); ++i) {
                this.fontStore.addFontFile(this.files.get(i));
                this.loadedCount++;
            }

            return this.fontStore.getFonts();
        }
    }
}
