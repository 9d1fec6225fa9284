package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts;
import com.belvovio.signature.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FontManager extends FontProvider
{

    private final FontPathProvider fontSource;
    private final List<FontFileSource> fileFonts = new ArrayList<FontFileSource>();
    private String defaultFontName;
    private boolean fallbackEnabled;
    private final Object lock = new Object();

    //   The font folders.
    private String[] fontFolders;
    private boolean recursiveSearch;

    //   The cached system default font.
    private FontFace defaultFont2;

    //   The cached font collection.
    private FontRegistry fontCollection;

    private static final FontManager instance = new FontManager();
    private com.belvovio.signature.internal.c.a.a.g.image.FontCache cache = new com.belvovio.signature.internal.c.a.a.g.image.FontCache();


    private FontManager()
    {
        this(new SystemFontPaths());
        setFallbackEnabled(false);
    }


    /// <summary>
    /// Initializes a new instance of the <see cref="FontManager"/> class.
    /// </summary>
    /// <param name="provider">The file system provider.</param>
    public FontManager(FontPathProvider provider)
    {
        fontSource = provider;

        try
        {
            reload();
        }
        catch (RuntimeException e)
        {
        }
    }

    /// <summary>
    /// Gets the default font's name.
    /// </summary>
    public String getDefaultFontName()
    {
        return defaultFontName;
    }

    public final String[] getSystemFolders()
    {
        return fontSource.getSearchPaths();
    }

    /// <summary>
    /// Sets a single font folder.
    /// </summary>
    /// <param name="folder">A folder full path.</param>
    public void setFontFolder(String folder)
    {
        setFontFolders(new String[]{folder}, false);
    }

    /// <summary>
    /// Sets the font folders. The cached font collection is reset.
    /// </summary>
    /// <param name="fontsFolders">An array of folders full path.</param>
    /// <param name="subfolder">if set to <c>true</c> the subfolder will included to search.</param>
    /// <exception cref="T:System.ArgumentNullException">
    /// Argument fontsFolders may not be null.
    /// </exception>
    public void setFontFolders(String[] fontsFolders, boolean subfolder)
    {
        if (fontsFolders == null)
            throw new ArgumentNullException("fontsFolders");

        synchronized (lock)
        {
            fontFolders = fontsFolders;
            recursiveSearch = subfolder;

            fontCollection = null;
            defaultFont2 = null;
        }
    }

    /// <summary>
    /// Gets the font folders.
    /// </summary>
    /// <returns>The array of font folders.</returns>
    public String[] getFontFolders()
    {
        return fontFolders.clone();
    }

    /// <summary>
    /// Reinitializes the internal font loader.
    /// </summary>
    public void reload()
    {
        setFontFolders(fontSource.getSearchPaths(), true);

        fileFonts.clear();
        defaultFontName = fontSource.getDefaultFamily();
    }

    /// <summary>
    /// Loads font from the internal FontLoader.
    /// </summary>
    /// <param name="family">The font family name.</param>
    /// <param name="style">The font style.</param>
    /// <param name="substitution">Indicates whether the font should be searched in the font database.</param>
    @Override
    public FontFace findFont(String family, int style, boolean substitution, boolean privateFonts)
    {
        FontFace fontSet = getFontSet().findFont(family, style,
            substitution ? true : isFallbackEnabled(), privateFonts);
        if (fontSet != null)
            return fontSet;
        if (!FontRegistry2.isReleased())
        {
            fontSet = FontRegistry2.getInstance().findFont(family, style);
            if (fontSet != null)
            {
                return fontSet;
            }
        }

        return getFontSet().findFont(family, style, isFallbackEnabled(), privateFonts);
    }

    /// <summary>
    /// Sets the font source for the name.
    /// </summary>
    /// <param name="name">The font name.</param>
    /// <param name="filePath">The file path.</param>
    public void addFontFile(String name, String filePath)
    {
        synchronized (lock)
        {
            {
                FontFileSource fontFile = findFileFont(name);
                if (fontFile != null)
                    return;
            }

            FontFileSource fontFile = new FontFileSource();
            fontFile.setFilePath(filePath);
            fontFile.setName(StringUtils.normalize(name));
            this.fileFonts.add(fontFile);
            fontCollection = null;
        }
    }

    /// <summary>
    /// Finds the font file by name.
    /// </summary>
    /// <param name="name">The font name.</param>
    /// <returns>The font source.</returns>
    public FontFileSource findFileFont(String name)
    {
        name = StringUtils.normalize(name);
        for (FontFileSource fontFile : fileFonts)
        {
            if (StringUtils.areEqual(fontFile.getName(), name))
                return fontFile;
        }

        return null;
    }

    /// <summary>
    /// Tries to find a fallback font for any family and style.
    /// </summary>
    /// <param name="style">The font style.</param>
    @Override
    FontFace findFallbackFont(int style)
    {
        return getFontSet().findDefaultFont(style);
    }

    /// <summary>
    /// Tries to find any font in the font collection.
    /// </summary>
    @Override
    public FontFace findInstalledFont()
    {
        FontFace result = getFontSet().findAnyFont();

        if (result == null)
        {
            if (defaultFont2 == null)
            {
                // Save the current settings.
                String[] folders = fontFolders;
                boolean subfolder = recursiveSearch;
                List<FontFileSource> fileFontsBackup = new ArrayList<FontFileSource>(fileFonts);

                // Search for the font.
                // Cache it after the search, to avoid resetting the font folders during the search.
                reload();
                defaultFont2 = findFallbackFont(0);

                if (defaultFont2 == null)
                {
                    // Really not any font?
                    defaultFont2 = getFontSet().findFont(SystemFonts.getDefaultFont().getFontFamily().getName(), 0, fallbackEnabled, false);
                }

                // Restore the current settings.
                result = defaultFont2;
                fileFonts.addAll(fileFontsBackup);
                setFontFolders(folders, subfolder);
                defaultFont2 = result;
            }
            else
            {
                // Use the cached font.
                result = defaultFont2;
            }
        }

        return result;
    }

    private FontRegistry getFontSet()
    {
        synchronized (lock)
        {
            if (fontCollection == null)
            {
                fontCollection = buildFontSet();
            }

            return fontCollection;
        }
    }

    private FontRegistry buildFontSet()
    {
        String[] folders;
        boolean subfolder;
        synchronized (lock)
        {
            folders = getFontFolders();
            subfolder = recursiveSearch;
        }

        IDictionary2<String, String> paths = new Dictionary2<String, String>();
        for (String folder : folders)
        {
            if (StreamUtils.exists(folder))
            {
                collectFontFiles(folder, subfolder, paths);
                // Register the collected paths once, when the folder is a system font folder.
                if (FontResources.getCount() == 0)
                {
                    String[] fsFonts = fontSource.getSearchPaths();
                    for (String fsFont : fsFonts)
                    {
                        if (StringUtils.areEqual(fsFont, folder))
                        {
                            FontResources.register(paths);
                            break;
                        }
                    }
                }
            }
        }

        @SuppressWarnings({"unchecked"})
        ItemList2<FontFile> fontFileSources = new ItemList2<FontFile>();
        for (FontFileSource ff : fileFonts)
        {
            fontFileSources.addItem(ff);
        }

        Iterator iterator = paths.getKeys().getEnumerator();
        while (iterator.hasNext())
        {
            fontFileSources.addItem(new NamedFontSource((String) iterator.next()));
        }

        fontFileSources.addItem(loadBundledFont("FreeSans"));
        fontFileSources.addItem(loadBundledFont("FreeMono"));
        fontFileSources.addItem(loadBundledFont("FreeSerif"));

        return new FontRegistry((FontFile[]) fontFileSources.toArray(new FontFile[0]));
    }

    static ByteArrayFontSource loadBundledFont(String family)
    {
        byte[] data = ArrayUtils.readResource(StringUtils.concat(new String[]{family, ".ttf"}));
        return new ByteArrayFontSource(data);
    }

    // Collects all font files in the specified folder and its subfolders if it is specified.
    private static void collectFontFiles(String folder, boolean subfolder, IDictionary2<String, String> paths)
    {
        try
        {
            for (String file : Directory2.getFiles(folder))
            {
                paths.set_Item(file, file);
            }

            if (subfolder)
            {
                for (String subfolderPath : Directory2.getDirectories(folder))
                {
                    collectFontFiles(subfolderPath, true, paths);
                }
            }
        }
        catch (RuntimeException e)
        {
            // Skip folders that cannot be listed.
        }
    }

    public static FontManager getInstance()
    {
        return instance;
    }

    public final List<FontFileSource> getFileFonts()
    {
        return fileFonts;
    }

    /// <summary>
    /// Gets or sets a value indicating whether the fallback to substituted fonts is enabled.
    /// </summary>
    public final boolean isFallbackEnabled()
    {
        return fallbackEnabled;
    }

    public final void setFallbackEnabled(boolean value)
    {
        fallbackEnabled = value;
    }
}
