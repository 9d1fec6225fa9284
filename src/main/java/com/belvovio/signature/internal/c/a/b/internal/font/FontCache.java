/*
 * Keeps one process-wide font collection that is built lazily from a list of font folders.
 * Changing the folders under the lock discards the current collection and the cached default font.
 * The next getFontCollection call then rebuilds the collection: it scans the folders for files and
 * wraps each distinct path in a file font source for a FontResolver. Lookups by name, family and
 * index all go to that resolver. When the configured folders yield no font, getDefaultFont briefly
 * reloads the platform font directories to pick one.
 */
package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.graphics.core.internal.fontio.ClusterPlanner;
import com.belvovio.signature.internal.c.a.b.internal.fontio.DrawingFactory;
import com.belvovio.signature.internal.c.a.b.internal.fontio.FontsSubsystem;
import com.belvovio.signature.internal.vendor.graphics.core.internal.fontio.PlatformInfo;
import com.belvovio.signature.internal.c.a.b.internal.io.Directories;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.Dictionary2;
import com.belvovio.signature.internal.vendor.graphics.core.internal.drawing4.SystemFonts;

import java.util.Iterator;

public class FontCache extends FontProvider {
    private final Object lock = new Object();
    private String[] fontsFolders;
    private boolean recursiveSearch;
    private Font2 defaultFont;
    private FontResolver fontCollection;


    /**
     * Starts from the font directories the fonts subsystem reports, searched recursively. Any
     * runtime failure is swallowed, so creating the singleton does not fail, though the folders
     * may then stay unset.
     */
    private FontCache() {
        try {
            reloadFonts();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Replaces the whole folder list with this single folder and turns recursive search off.
     */
    public final void addFontsFolder(String folder) {
        setFontsFolders(new String[]{folder}, false);
    }

    public final void setFontsFolders(String[] fontsFolders, boolean recursiveSearch) {
        if (fontsFolders == null) {
            throw new ArgumentNullException2("fontsFolders");
        }
        synchronized (lock) {
            this.fontsFolders = fontsFolders;
            this.recursiveSearch = recursiveSearch;
            // Clearing both caches here is what forces the next lookup to rescan with the new
            // settings.
            this.fontCollection = null;
            this.defaultFont = null;
        }
    }

    public final String[] getFontsFolders() {
        // Hands out a deep copy so callers cannot change the list the cache scans.
        return TypeHelper.castTo(DotNetArray.wrap((Object) fontsFolders).deepClone(), String[].class);
    }

    public final void reloadFonts() {
        setFontsFolders(FontsSubsystem.getInstance().getFontDirectories(), true);
    }

    @Override
    public Font2 findFontByName(String fontName, int style) {
        return getFontCollection().getFont(fontName, style);
    }

    @Override
    public CharacterMap findFontFamily(String fontFamily) {
        return getFontCollection().getFamily(fontFamily);
    }

    @Override
    public Font2 findFontByIndex(int index) {
        return getFontCollection().getDefaultFont(index);
    }

    @Override
    public Font2 getDefaultFont() {
        // If the collection is empty, the platform directories are loaded just long enough to pick
        // a font, first by index 0 and then by the system default font name. Restoring the
        // original folders afterwards clears defaultFont, so it is assigned again to keep the
        // fallback cached for later calls.
        Font2 result = getFontCollection().getAnyFont();
        if (result == null) {
            if (defaultFont == null) {
                String[] folders = fontsFolders;
                boolean recursive = recursiveSearch;
                reloadFonts();
                defaultFont = findFontByIndex(0);
                if (defaultFont == null) {
                    defaultFont = getFontCollection().getFont(SystemFonts.getInstance().getSource().getDefaultName(), 0);
                }
                result = defaultFont;
                setFontsFolders(folders, recursive);
                defaultFont = result;
            } else {
                result = defaultFont;
            }
        }
        return result;
    }

    public FontResolver getFontCollection() {
        FontResolver collection = fontCollection;
        if (collection == null) {
            synchronized (lock) {
                // Checked again under the lock so that two threads which both saw null build the
                // collection only once.
                if (fontCollection == null) {
                    fontCollection = loadFonts();
                }
                collection = fontCollection;
            }
        }
        return collection;
    }

    private FontResolver loadFonts() {
        final String[] fontsFolder;
        final boolean recursiveSearch;
        // Folders and the recursive flag are read together under the lock, so the scan uses a
        // consistent pair even if setFontsFolders runs meanwhile.
        synchronized (lock) {
            fontsFolder = getFontsFolders();
            recursiveSearch = this.recursiveSearch;
        }

        // Used as a set: each file path is stored as both key and value, so a file reached through
        // overlapping folders is listed once.
        final Dictionary2 fonts = DrawingFactory.defaultCanvas();
        for (String folder : fontsFolder) {
            if (!ClusterPlanner.isExistingFolder(folder)) {
                continue;
            }

            scanFolder(folder, recursiveSearch, fonts);
            // The subsystem is initialized with the paths collected so far only when the platform
            // flags are 0 and the scanned folder is one of the subsystem's own font directories.
            if (PlatformInfo.getFlags() == 0) {
                String[] fontPath = FontsSubsystem.getInstance().getFontDirectories();
                for (String path : fontPath) {
                    if (StringHelper.isEqual(path, folder)) {
                        FontsSubsystem.getInstance().initialize(fonts);
                        break;
                    }
                }
            }
        }

        GenericList<FontSource2> ff = new GenericList<FontSource2>();
        Iterator enums = fonts.getKeys().getEnumerator();
        try {
            while (enums.hasNext()) {
                String filePath = (String) enums.next();
                ff.append(new FileFontSource2(filePath));
            }
        } finally {
            // An enumerator that holds resources is released even if building a source throws.
            if (TypeHelper.isInstance(enums, Releasable.class)) {
                ((Releasable) enums).release();
            }
        }
        return new FontResolver(ff.toArray(new FontSource2[0]));
    }

    /**
     * Adds every file in folder to result and, when recursive, descends into each subdirectory. A
     * runtime failure stops only the folder where it happens and keeps whatever was already added.
     */
    private static void scanFolder(String folder, boolean recursiveSearch, Dictionary2 result) {
        try {
            String[] fontFiles = Directories.listFiles(folder);
            for (String fontFile : fontFiles) {
                result.set(fontFile, fontFile);
            }

            if (recursiveSearch) {
                String[] directories = Directories.listDirectories(folder);
                for (String directory : directories) {
                    scanFolder(directory, true, result);
                }
            }
        } catch (RuntimeException ignored) {
        }
    }


    private static final FontCache instance = new FontCache();

    public static FontCache getInstance() {
        return instance;
    }


}
