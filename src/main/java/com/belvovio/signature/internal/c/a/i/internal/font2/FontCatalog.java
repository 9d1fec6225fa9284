/*
 * Keeps a list of font folders and name aliases and answers font lookups through a FontIndex built
 * from them. The index is built lazily under lock and dropped whenever the folders or aliases
 * change, so the next lookup rebuilds it from current settings. Folder and default-name settings
 * come from the FontBuffer given at construction, and reload resets to them. Lookups try the
 * index, then FontRegistry when it is initialized, then the index again with fallback allowed.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.ported.dotnet.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.ported.dotnet.core.internal.files.PlatformInfo;
import com.belvovio.signature.internal.c.a.i.internal.fonts.CultureHelper;
import com.belvovio.signature.internal.ported.dotnet.core.internal.graphics.FontDefaults;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.ported.dotnet.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.ported.dotnet.core.system.collections.Generic.IGenericDictionary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FontCatalog extends FontProvider {
    private final FontBuffer tables;
    /**
     * Each alias entry holds the target font name as its text and the lowercased alias as its
     * description.
     */
    private final List<TextBlock> aliases = new ArrayList();
    private String defaultFontName;
    private boolean fallbackEnabled;
    /**
     * Held while setFontFolders or addAlias change settings and while the index is built.
     */
    private final Object lock = new Object();
    private String[] fontFolders;
    private boolean useSubfolders;
    private FontDescriptor cachedFont;
    private FontIndex fontIndex;
    private static final FontCatalog INSTANCE = new FontCatalog();

    public FontCatalog() {
        this(new UnixFontProvider());
        // Only this constructor turns fallback on; the FontBuffer constructor leaves it false.
        fallbackEnabled = true;
    }

    public FontCatalog(FontBuffer t) {
        tables = t;

        try {
            reload();
        } catch (RuntimeException ex) {
            // Failures while loading the initial settings are ignored.
        }
    }

    public FontCatalog(FontCatalog c) {
        this(c.tables);
        // The copy always scans subfolders, whatever the source's setting, and receives its own
        // clone of the folder array.
        setFontFolders(c.getFontFolders(), true);
        defaultFontName = c.defaultFontName;
        fallbackEnabled = c.fallbackEnabled;
    }

    public String getDefaultFontName() {
        return defaultFontName;
    }

    public void setDefaultFontName(String value) {
        defaultFontName = value;
    }

    public final String[] getBuiltInFolders() {
        return tables.getFolders();
    }

    /**
     * Replaces the whole folder list with this one folder and turns subfolder scanning off.
     */
    public void addFontFolder(String fontFolder) {
        setFontFolders(new String[] { fontFolder }, false);
    }

    public void setFontFolders(String[] fontFolders, boolean withSubfolders) {
        if (fontFolders ==  null) {
            throw new ArgumentNullException("fontsFolders");
        } else {
            synchronized(lock) {
                // The array is stored as given. Resetting fontIndex and cachedFont forces the next
                // lookup to rebuild from the new folders.
                this.fontFolders = fontFolders;
                useSubfolders = withSubfolders;
                fontIndex = null;
                cachedFont = null;
            }

        }
    }

    public String[] getFontFolders() {
        return (String[])fontFolders.clone();
    }

    /**
     * Restores folders (with subfolders) and the default name from the FontBuffer, and drops all
     * aliases.
     */
    public void reload() {
        setFontFolders(tables.getFolders(), true);
        aliases.clear();
        defaultFontName = tables.getDefaultFontName();
    }

    @Override
    public FontDescriptor findFont(String name, int style) {
        // No fallback is allowed here, so an exact match in FontRegistry is preferred over a
        // substitute from the index.
        FontDescriptor descriptor = getFontIndex().findFont(name, style, false);
        if (descriptor != null) {
            return descriptor;
        } else {
            if (!FontRegistry.isUninitialized()) {
                descriptor = FontRegistry.getInstance().findFont(name, style);
                if (descriptor != null) {
                    return descriptor;
                }
            }

            return getFontIndex().findFont(name, style, isFallbackEnabled());
        }
    }

    public void addAlias(String alias, String fontName) {
        synchronized(lock) {
            // Aliases are compared in lower case, so an alias that differs from an existing one
            // only in case is ignored.
            if (findAlias(alias) == null) {
                TextBlock tb = new TextBlock();
                tb.setText(fontName);
                tb.setDescription(StringFormatter.toLower(alias));
                aliases.add(tb);
                // Dropping the index makes the new alias visible on the next lookup.
                fontIndex = null;
            }
        }
    }

    /**
     * Returns the first alias whose lowercased name equals the lowercased argument, or null.
     */
    public TextBlock findAlias(String fontName) {
        String name = StringFormatter.toLower(fontName);
        Iterator<TextBlock> iterator = aliases.iterator();

        TextBlock alias;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            alias = (TextBlock)iterator.next();
        } while(!StringFormatter.equals(alias.getDescription(), name));

        return alias;
    }

    @Override
    FontDescriptor findDefaultFont(int style) {
        return getFontIndex().findFont(defaultFontName, style, fallbackEnabled);
    }

    /**
     * When the index has no fallback, this finds the default font under the FontBuffer's own
     * settings by reloading temporarily. It then restores the caller's folders, aliases and
     * default name and caches the result.
     */
    @Override
    public FontDescriptor findFallbackFont() {
        FontDescriptor result = getFontIndex().findFallbackFont();
        if (result == null) {
            if (cachedFont != null) {
                result = cachedFont;
            } else {
                String[] folders = fontFolders;
                boolean withSubfolders = useSubfolders;
                List<TextBlock> savedAliases = new ArrayList<>(aliases);
                String savedDefaultFontName = defaultFontName;
                reload();
                cachedFont = findDefaultFont(0);
                if (cachedFont == null) {
                    // With no default font, it tries the platform's default family name at style
                    // 0.
                    cachedFont = getFontIndex().findFont(FontDefaults.getDefaults().getDefaultFamily().getName(), 0, fallbackEnabled);
                }

                // Restoring the folders clears the cached font, so it is kept aside and set again.
                FontDescriptor font = cachedFont;
                // reload cleared the list, so adding the saved copy restores the aliases exactly.
                aliases.addAll(savedAliases);
                defaultFontName = savedDefaultFontName;
                setFontFolders(folders, withSubfolders);
                cachedFont = font;
                result = font;
            }
        }

        return (FontDescriptor)result;
    }

    private FontIndex getFontIndex() {
        synchronized(lock) {
            if (fontIndex == null) {
                // Built at most once per change of settings; concurrent callers wait on the lock
                // and share the result.
                fontIndex = buildFontIndex();
            }

            return fontIndex;
        }
    }

    private FontIndex buildFontIndex() {
        String[] folders;
        boolean withSubfolders;
        synchronized(lock) {
            // getFontFolders returns a clone, so the scan below works on a snapshot.
            folders = getFontFolders();
            withSubfolders = useSubfolders;
        }

        // Keyed by file path, so a file found in several folders appears only once.
        IGenericDictionary<String, String> fontNames = new Dictionary ();

        for (String folder : folders) {
            if (IndexUtils.hasValue(folder)) {
                collectFontNames(folder, withSubfolders, fontNames);
                // On platform type 0, a folder that matches a built-in folder also gets names from
                // CultureHelper.
                if (CultureHelper.getPlatformType() == 0) {
                    String[] builtInFolders = tables.getFolders();

                    for (String builtInFolder : builtInFolders) {
                        if (StringFormatter.equals(builtInFolder, folder)) {
                            CultureHelper.populateFontNames(fontNames);
                            break;
                        }
                    }
                }
            }
        }

        com.belvovio.signature.internal.ported.dotnet.core.system.collections.Generic.List sources = new com.belvovio.signature.internal.ported.dotnet.core.system.collections.Generic.List<>();
        // Aliases are placed before the font files in the source array passed to FontIndex.
        Iterator iterator = aliases.iterator();

        while(iterator.hasNext()) {
            TextBlock alias = (TextBlock)iterator.next();
            sources.addItem(alias);
        }

        iterator = fontNames.getKeys().iterator();

        while(iterator.hasNext()) {
            String fontName = (String)iterator.next();
            sources.addItem(new FileFontSource2(fontName));
        }

        return new FontIndex((FontDataSource[])sources.toArray(new FontDataSource[0]));
    }

    /**
     * Recurses into every subfolder when asked. A RuntimeException ends the scan of that folder
     * only, keeping files already collected, and the parent call continues with its other
     * subfolders.
     */
    private static void collectFontNames(String folder, boolean withSubfolders, IGenericDictionary<String, String> fontFiles) {
        try {
            String[] files = PlatformInfo.listFontFiles(folder);

            for (String file : files) {
                fontFiles.set_Item(file, file);
            }

            if (withSubfolders) {
                String[] subfolders = PlatformInfo.listSubfolders(folder);

                for (String subfolder : subfolders) {
                    collectFontNames(subfolder, true, fontFiles);
                }
            }
        } catch (RuntimeException ex) {
            // Folders that cannot be read are skipped.
        }

    }

    public static FontCatalog getInstance() {
        return INSTANCE;
    }

    public final List<TextBlock> getAliases() {
        // Returns the live list, not a copy.
        return aliases;
    }

    public final boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public final void setFallbackEnabled(boolean value) {
        fallbackEnabled = value;
    }
}
