/*
 * Finds font files in a set of folders and answers font lookups from a FontCollection2 built
 * lazily from every file found there. Each thread gets its own instance through getInstance, and a
 * new instance starts from the platform's default folders. Changing the folders drops the built
 * collection and the cached default font, so the next lookup rebuilds from the new folders.
 * findDefaultFont falls back to a search of the default folders when the current collection has no
 * default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SystemFonts;
import com.belvovio.signature.internal.c.a.pd.internal.fontface.FontEntry;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ColorNameTable;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.FontResources;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;

import java.util.Iterator;

public class FontFinder extends FontLookup {
    private static final String[] UNIX_FONT_FOLDERS = new String[]{
            "/usr/share/fonts",
            "~/.fonts",
            "/usr/local/share/fonts",
            "/usr/X11R6/lib/X11/fonts",
            "/usr/openwin/lib/X11/fonts/TrueType"
    };
    private static final String[] MAC_FONT_FOLDERS = new String[]{
            "/Library/Fonts",
            "~/Library/Fonts",
            "/System/Library/Fonts",
            "/System/Folder/Fonts"
    };

    private static final Object STATIC_LOCK = new Object();

    /**
     * The initializer's set runs only on the thread that loads the class, so other threads start
     * with null here; getInstance covers that case by creating an instance on first use.
     */
    @ThreadStaticAttribute
    private static ThreadLocal<FontFinder> threadInstance = new ThreadLocal<FontFinder>() {{
        set(new FontFinder());
    }};

    /**
     * Guards changes to the folders, the recursive flag, the collection and the default font, and
     * the collection build.
     */
    private final Object lock = new Object();

    private String[] fontsFolders;
    private boolean recursive;
    /**
     * Cached result of the default-folder search in findDefaultFont; setFontsFolders clears it.
     */
    private TrueTypeFont defaultFont;

    private FontCollection2 fontCollection;

    /**
     * Removes this thread's instance; the next getInstance on the same thread creates a fresh one
     * with the default folders.
     */
    public static void clearThreadInstance() {
        threadInstance.remove();
    }

    /**
     * Any runtime failure while finding the default folders, such as an unknown platform type, is
     * swallowed and leaves the folders unset.
     */
    private FontFinder() {
        try {
            loadDefaultFolders();
        } catch (RuntimeException e) {
            // do nothing
        }
    }

    /**
     * Platform type 0 uses the single folder from FontResources, and types 1 and 2 keep only the
     * existing entries of UNIX_FONT_FOLDERS and MAC_FONT_FOLDERS; any other type throws.
     */
    public static String[] getDefaultFontFolders() {
        switch (FontResources.getPlatformType()) {
            case 0:
                return new String[]{FontResources.getFontsFolder()};

            case 1:
                return filterExistingFolders(UNIX_FONT_FOLDERS);

            case 2:
                return filterExistingFolders(MAC_FONT_FOLDERS);

            default:
                throw new InvalidOperationException2("Unknown operating system.");
        }
    }

    /**
     * Keeps the folders that exist at call time, in their given order; an entry such as "~/.fonts"
     * is passed to FileSystemHelper exactly as written.
     */
    private static String[] filterExistingFolders(String[] folders) {
        GenericList<String> existing = new GenericList<String>();

        for (String s : folders) {
            if (FileSystemHelper.directoryExists(s)) {
                existing.addItem(s);
            }
        }

        return existing.toArray(new String[0]);
    }

    /**
     * Adds every file in the folder to fontFiles, keyed by the string getFiles returns, so a name
     * seen twice is stored once. With recursive set, subfolders are walked depth first. A runtime
     * error ends the walk of that folder quietly and keeps the files already added.
     */
    private static void collectFontFiles(String folder, boolean recursive, IDictionary2<String, String> fontFiles) {
        try {
            for (String fileName : FileSystemHelper.getFiles(folder)) {
                if (fontFiles.containsKey(fileName)) {
                    fontFiles.set_Item(fileName, fileName);
                } else {
                    fontFiles.addItem(fileName, fileName);
                }
            }

            if (recursive) {
                String[] subFolders = FileSystemHelper.getDirectories(folder);

                for (String subFolder : subFolders) {
                    collectFontFiles(subFolder, true, fontFiles);
                }
            }
        } catch (RuntimeException e) {
            // Just ignore errors
        }
    }

    /**
     * Returns this thread's instance, creating and storing one when the thread has none.
     */
    public static FontFinder getInstance() {
        if (threadInstance.get() != null) {
            return threadInstance.get();
        }

        threadInstance.set(new FontFinder());
        return threadInstance.get();
    }

    public void setFontsFolder(final String folder) {
        setFontsFolders(new String[]{folder}, false);
    }

    /**
     * Stores the caller's array itself and, under the lock, clears the collection and the default
     * font so the next lookup rebuilds from these folders. A null array throws before anything
     * changes.
     */
    public void setFontsFolders(String[] fontsFolders, boolean recursive) {
        if (fontsFolders == null) throw new ArgumentNullException2("fontsFolders");

        synchronized (lock) {
            this.fontsFolders = fontsFolders;
            this.recursive = recursive;

            this.fontCollection = null;
            this.defaultFont = null;
        }
    }

    /**
     * Returns a deep clone, so changes a caller makes to the result do not reach the stored folder
     * list.
     */
    public String[] getFontsFolders() {
        return TypeConverter.castTo(ArrayHelper.asDeepCloneable((Object) fontsFolders).deepClone(), String[].class);
    }

    public void loadDefaultFolders() {
        setFontsFolders(getDefaultFontFolders(), true);
    }

    @Override
    public TrueTypeFont findFontByName(String name, int style) {
        return getFontCollection().findFontByName(name, style);
    }

    public GenericList<FontEntry> findFontsByName(String name) {
        return getFontCollection().findFontsByName(name);
    }

    public GenericList<NameTable2> getAllFontFaces() {
        return getFontCollection().getAllFontFaces();
    }

    public NameTable2 findFontFace(String name) {
        return getFontCollection().findFontFace(name);
    }

    public FontEntry getDefaultFace() {
        return getFontCollection().getDefaultFace();
    }

    @Override
    public TrueTypeFont findFontByLcid(int lcid) {
        return getFontCollection().findFontByLcid(lcid);
    }
    
    /**
     * Prefers the collection's own default. Otherwise, once per folder setting, it switches to the
     * default folders recursively, tries locale 0, then the system default font's name with style
     * 0, and finally restores the caller's folders.
     */
    @Override
    public TrueTypeFont findDefaultFont() {
        TrueTypeFont font = getFontCollection().findDefaultFont();

        if (font == null) {
            if (defaultFont == null) {
                String[] folders = fontsFolders;
                boolean recursiveSearch = recursive;

                loadDefaultFolders();

                TrueTypeFont resolvedDefault = findFontByLcid(0);

                if (resolvedDefault == null) {
                    resolvedDefault = getFontCollection().findFontByName(SystemFonts.getDefaultFont().getFont().getName(), 0);
                }

                defaultFont = resolvedDefault;

                TrueTypeFont resolved = defaultFont;

                // Restoring the folders clears defaultFont and the collection, so the result is
                // kept in a local and assigned again afterwards; the next lookup rebuilds the
                // collection from the restored folders.
                setFontsFolders(folders, recursiveSearch);

                defaultFont = resolved;
            }

            font = defaultFont;
        }

        return font;
    }

    /**
     * An existing collection is returned without taking the lock. A missing one is built with the
     * lock held and the field checked again, so one build serves every caller that was waiting.
     */
    private FontCollection2 getFontCollection() {
        FontCollection2 collection = fontCollection;
        if (collection == null) {
            synchronized (lock) {
                if (fontCollection == null) {
                    fontCollection = buildFontCollection();
                }
                collection = fontCollection;
            }
        }

        return collection;
    }

    /**
     * Takes a consistent copy of the folders and the recursive flag under the lock, then turns
     * each collected path into one FileFontSource2.
     */
    private FontCollection2 buildFontCollection() {
        String[] folders;
        boolean recursiveSearch;

        synchronized (lock) {
            folders = getFontsFolders();
            recursiveSearch = recursive;
        }

        IDictionary2<String, String> fontFiles = ColorNameTable.createDictionary();

        // Null or empty entries are skipped, and each remaining folder adds its files to one
        // shared map, so a path reached through two folders yields one source.
        for (String folder : folders) {
            if (CommonUtils.isNotNullOrEmpty(folder)) {
                collectFontFiles(folder, recursiveSearch, fontFiles);
            }
        }

        GenericList<FileFontSource2> sources = new GenericList<FileFontSource2>();

        Iterator paths = fontFiles.getKeys().iterator();

        try {
            while (paths.hasNext()) {
                String path = (String) paths.next();
                sources.addItem(new FileFontSource2(path));
            }
        } finally {
            if (TypeConverter.isInstanceOf(paths, Disposable.class)) {
                ((Disposable) paths).dispose();
            }
        }

        return new FontCollection2(sources.toArray(new FontDataSource[0]));
    }
}
