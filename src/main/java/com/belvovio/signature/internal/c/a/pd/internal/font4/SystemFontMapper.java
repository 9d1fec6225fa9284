/*
 * Maps font requests to fonts found in folders supplied by a source provider and in individually
 * registered files. The font set built from them is created lazily and is dropped whenever folders
 * or registrations change. Folder, registration and set changes are made under one lock, and the
 * set field is volatile so readers can skip the lock once it is built. Name lookups fall back to a
 * process-wide font cache. The default font is found once and kept until the folders change. A
 * shared instance is built when the class is first loaded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SystemFonts;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;

import java.util.Iterator;

/*
  Represents system font mapper.
 */
public class SystemFontMapper extends FontMapper {
    private final FontSourceProvider source;
    private final GenericList<FontFileSource> fontEntries = new GenericList<>();
    private String defaultFamily;
    private boolean cacheEnabled;
    private final Object lock = new Object();
    private String[] fontFolders;
    private boolean includeSubfolders;
    private TrueTypeFont defaultFont;
    private volatile FontSet fontSet;
    private static final SystemFontMapper instance = new SystemFontMapper();

    public SystemFontMapper() {
        this(new SystemFontProvider());
        // The cache flag is enabled only after the delegated constructor has finished its refresh.
        this.setCacheEnabled(true);
    }

    public SystemFontMapper(FontSourceProvider provider) {
        this.source = provider;

        try {
            this.refresh();
        } catch (CssException e) {
        }

    }

    public SystemFontMapper(SystemFontMapper other) {
        this();
        // Subfolders are always included for the copy, whatever the other mapper's setting;
        // registered files are not copied.
        this.setFontFolders(other.getFontFolders(), true);
        this.defaultFamily = other.defaultFamily;
    }

    public String getDefaultFamily() {
        return this.defaultFamily;
    }

    public void setDefaultFamily(String value) {
        this.defaultFamily = value;
    }

    public String[] getFontNames() {
        return this.source.getFontNames();
    }

    public void setFontFolder(String fontsFolder) {
        this.setFontFolders(new String[]{fontsFolder}, false);
    }

    public void setFontFolders(String[] fontFolders, boolean includeSubFolders) {
        if (fontFolders == null) {
            throw new ArgumentNullException2("fontsFolders");
        } else {
            synchronized (this.lock) {
                this.fontFolders = fontFolders;
                this.includeSubfolders = includeSubFolders;
                // Clearing the set and the default font forces ensureFontSet and findDefaultFont
                // to rebuild from the new folders.
                this.fontSet = null;
                this.defaultFont = null;
            }
        }
    }

    public String[] getFontFolders() {
        // A copy is returned so callers cannot change the folder list without going through
        // setFontFolders.
        return this.fontFolders.clone();
    }

    public void refresh() {
        // The provider's names are used as folders with subfolders included; registered files are
        // then cleared, and the default family is reloaded.
        this.setFontFolders(this.source.getFontNames(), true);
        this.fontEntries.clear();
        this.defaultFamily = this.source.getDefaultFamily();
    }

    @Override
    public TrueTypeFont findFontByName(String name, int style) {
        // The first attempt disables substitution, so an exact match in the set wins over both the
        // cache and substitute families.
        TrueTypeFont font = this.ensureFontSet().openFont(name, style, false);
        if (font != null) {
            return font;
        } else {
            if (!FontCache.isDisposed()) {
                TrueTypeFont cachedFont = FontCache.getInstance().findFont(name, style);
                if (cachedFont != null) {
                    return cachedFont;
                }
            }

            // The final attempt allows substitution only when caching is enabled.
            return this.ensureFontSet().openFont(name, style, this.isCacheEnabled());
        }
    }

    /**
     * Paths compare normalized and case-insensitively, and a second registration of a path keeps
     * the first name. A new entry drops the built font set, so the next lookup rebuilds it.
     */
    public void registerFont(String filePath, String name) {
        synchronized (this.lock) {
            FontFileSource existingEntry = this.findEntry(filePath);
            if (existingEntry == null) {
                FontFileSource result = new FontFileSource();
                result.setFontName(name);
                result.setFilePath(StringHelper.normalize(filePath));
                this.fontEntries.addItem(result);
                this.fontSet = null;
            }

        }
    }

    public FontFileSource findEntry(String filePath) {
        // The scan is linear and compares normalized paths case-insensitively; it returns null
        // when nothing matches.
        String path = StringHelper.normalize(filePath);

        for (FontFileSource fontFile : this.fontEntries) {
            if (StringHelper.equalsIgnoreCase(fontFile.getFilePath(), path)) {
                return fontFile;
            }
        }

        return null;
    }

    @Override
    public TrueTypeFont findFontByFlags(int flags) {
        // The default family is opened in the requested style; a null default family gives no
        // substitute and so returns null.
        return this.ensureFontSet().openFont(this.defaultFamily, flags, this.isCacheEnabled());
    }

    @Override
    public TrueTypeFont findDefaultFont() {
        TrueTypeFont font = this.ensureFontSet().createFont();
        // When the set holds no font at all, the default is found once. The mapper rescans from
        // the provider and tries style 0 of the default family, then the system caption font, then
        // restores the caller's folders, registered fonts and default family.
        if (font == null) {
            if (this.defaultFont == null) {
                String[] fontFolders = this.fontFolders;
                boolean includeSubFonts = this.includeSubfolders;
                // State is saved before refresh because refresh replaces the folders, clears the
                // registered files and resets the default family.
                FontFileSource[] savedEntries = this.fontEntries.toArray(new FontFileSource[0]);
                String savedFamily = this.defaultFamily;
                this.refresh();
                this.defaultFont = this.findFontByFlags(0);
                if (this.defaultFont == null) {
                    this.defaultFont = this.ensureFontSet().openFont(SystemFonts.getDefaultFont().getIconTitleFont().getCaptionFont(), 0, this.isCacheEnabled());
                }

                // The result is held aside because the setFontFolders call below clears
                // defaultFont, and it is stored again right after.
                TrueTypeFont result = this.defaultFont;
                for (FontFileSource entry : savedEntries) {
                    this.fontEntries.addItem(entry);
                }
                this.defaultFamily = savedFamily;
                // Restoring the folders also drops the set built during the rescan, so the next
                // lookup rebuilds with the restored folders and registered files.
                this.setFontFolders(fontFolders, includeSubFonts);
                this.defaultFont = result;
                font = result;
            } else {
                font = this.defaultFont;
            }
        }

        return font;
    }

    private FontSet ensureFontSet() {
        // Reading the volatile field once lets a built set be returned without taking the lock.
        FontSet set = this.fontSet;
        if (set != null) {
            return set;
        } else {
            synchronized (this.lock) {
                // The field is checked again under the lock so two threads do not both build a
                // set.
                if (this.fontSet == null) {
                    this.fontSet = this.buildFontSet();
                }

                return this.fontSet;
            }
        }
    }

    private FontSet buildFontSet() {
        String[] folders;
        boolean includeSubfolders;
        synchronized (this.lock) {
            // The folders and flag are snapshotted together under the lock so a concurrent
            // setFontFolders cannot mix old and new values.
            folders = this.getFontFolders();
            includeSubfolders = this.includeSubfolders;
        }
        // Files are keyed by path, so a file found through overlapping folders is listed once.
        Dictionary<String, String> files = new Dictionary<>();

        for (String folder : folders) {
            if (BitTest.hasValue(folder)) {
                collectFonts(folder, includeSubfolders, files);
                if (FontEnvironment.getPlatformIndex() == 0) {
                    // walks the provider's folder list up to this folder; the position is not used
                    String[] names = this.source.getFontNames();
                    int length = names.length;
                    for (int i = 0; i < length && !StringHelper.equalsIgnoreCase(names[i], folder); i++) {
                    }
                }
            }
        }

        // Registered files are added before scanned files, so they come first in the source array.
        GenericList<FontDataSource> sources = new GenericList<FontDataSource>();
        Iterator iterator = this.fontEntries.iterator();

        while (iterator.hasNext()) {
            FontFileSource file = (FontFileSource) iterator.next();
            sources.addItem(file);
        }

        for (String key : files.getKeys()) {
            sources.addItem(new FontNameSource(key));
        }

        return this.createFontSet(sources.toArray(new FontDataSource[0]));
    }

    /**
     * Subclasses can override this to supply another set from the same sources.
     */
    protected FontSet createFontSet(FontDataSource[] files) {
        return new CompositeFontSet(files);
    }

    private static void collectFonts(String folder, boolean subFolders, Dictionary<String, String> dict) {
        try {
            for (String file : FileSystemHelper.getFiles(folder)) {
                dict.set_Item(file, file);
            }

            if (subFolders) {
                String[] subfolders = FileSystemHelper.getDirectories(folder);
                for (String subfolder : subfolders) {
                    collectFonts(subfolder, true, dict);
                }
            }
        } catch (RuntimeException e) {
        }

    }

    public static SystemFontMapper getInstance() {
        return instance;
    }

    public GenericList<FontFileSource> getFontEntries() {
        // The live list is returned, so callers can change it without the lock and without
        // dropping the built set.
        return this.fontEntries;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public void setCacheEnabled(boolean value) {
        this.cacheEnabled = value;
    }
}
