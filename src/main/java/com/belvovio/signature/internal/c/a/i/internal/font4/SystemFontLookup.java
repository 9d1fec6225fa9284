/*
 * Provides the process-wide font lookup, backed by font files found in a configurable folder list.
 * Setting the folders stores them and drops the cached FontCache and fallback face. getCache then
 * rebuilds the cache on the next lookup by scanning the folders for files, wrapping each path in a
 * FontFile and building a new FontCache. findAny adds a last resort that switches to the default
 * folders for a moment to find a face and then restores the previous folder settings.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.core.engine.platform.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.engine.platform.internal.filesystem.PlatformInfo;
import com.belvovio.signature.internal.core.engine.platform.system.IDisposable;
import com.belvovio.signature.internal.core.engine.platform.system.collections.Generic.List;
import com.belvovio.signature.internal.fonts6.CultureUtil;
import com.belvovio.signature.internal.core.engine.platform.internal.fonts6.DictionaryFactory;
import com.belvovio.signature.internal.fonts6.FontsSubsystem;
import com.belvovio.signature.internal.core.engine.platform.internal.fonts6.StringChecks;
import com.belvovio.signature.internal.core.engine.platform.internal.graphics.FontDefaults;

import java.util.Iterator;

public class SystemFontLookup extends FontLookup
{
    /**
     * Built on demand by getCache and reset to null whenever the folders change.
     */
    private FontCache fontCache;
    private final Object lock = new Object();
    private String[] fontFolders;
    private boolean includeSubfolders;
    /**
     * Face cached by findAny when the current folders yield none; it is cleared together with the
     * cache.
     */
    private FontFace fallbackFont;

    private static final SystemFontLookup instance = new SystemFontLookup();

	private SystemFontLookup()
	{
    		try
    		{
    			// A failure to set the default folders is swallowed, so the singleton is created
    			// anyway.
    			useDefaultFolders();
    		}
    		catch (RuntimeException ignored)
    		{
    		}
    }

    public final void addFontFolder(String folder)
    {
    	// Replaces the whole folder list with this one folder and turns subfolder search off.
    	this.setFontFolders(new String[]{ folder }, false);
    }

	/**
     * Sets the list of directories from which font files in TrueType and OpenType formats are to be loaded.
     * 
     * @param fontsFolders The list of the directories from which font files are to be loaded.
     * @param includeSubfolders Specifies whether to look for fonts in subdirectories.
     */
    public final void setFontFolders(String[] fontsFolders, boolean includeSubfolders)
    {
    	if (fontsFolders == null)
    	{
    		throw new ArgumentNullException("fontsFolders");
    	}
    	
    	synchronized (this.lock)
    	{
    		// The array is stored as given, not copied.
    		this.fontFolders = fontsFolders;
    		this.includeSubfolders = includeSubfolders;
    		// Dropping the cache makes the next lookup rescan the new folders.
    		this.fontCache = null;
			this.fallbackFont = null;
    	}
    }

	/*
	 * Gets the list of directories from which font files in TrueType and OpenType formats are to be loaded.
	 */
	public final String[] getFontFolders()
	{
		// A copy is returned so that callers cannot change the stored list.
		return this.fontFolders.clone();
	}

    public final void useDefaultFolders()
    {
    	String[] folders = FontsSubsystem.getInstance().getFontDirectories();
    	this.setFontFolders(folders, true);
    }

	@Override
    public FontFace findByName(String familyName, int flags)
    {
    	FontCache cache = getCache();
    	// Each lookup goes through getCache, so the first one after a folder change pays for the
    	// full folder scan.
    	FontFace face = cache.findTypeface(familyName, flags);
    	return face;
    }

	@Override
    public FontFamily findFamily(String familyName)
    {
    	FontCache cache = this.getCache();
    	return cache.findFamily(familyName);
    }

	@Override
    public FontFace findByIndex(int index)
    {
    	FontCache cache = this.getCache();
    	FontFace face = cache.findDefault(index);
    	return face;
    }

	@Override
    public FontFace findAny()
    {
    	FontCache cache = this.getCache();
    	FontFace face = cache.findAnyTypeface();
    	if (face == null)
    	{
    		if (this.fallbackFont == null)
    		{
    			// The current settings are saved because useDefaultFolders replaces them and
    			// clears both the cache and fallbackFont.
    			String[] currentFolders = this.fontFolders;
    			boolean currentSubfolders = this.includeSubfolders;
    			this.useDefaultFolders();
    			this.fallbackFont = this.findByIndex(0);
    			if (this.fallbackFont == null)
    			{
    				this.fallbackFont = this.getCache().findTypeface(FontDefaults.getCurrent().getFontSettings().getDefaultFamilyName(), 0);
    			}

    			// The face is held in tmp because restoring the folders resets fallbackFont to
    			// null. It is then stored again, and the next lookup rebuilds the cache from the
    			// restored folders.
    			FontFace tmp = this.fallbackFont;
    			this.setFontFolders(currentFolders, currentSubfolders);
    			this.fallbackFont = tmp;
    			face = tmp;
    		}
    		else
    		{
    			face = this.fallbackFont;
    		}
    	}
    	return face;
    }

    @Override
    public void dispose()
    {
    	// nothing to do
    }

    /**
     * Gets the font cache.
     */
    public FontCache getCache()
    {
    	// The field is read once without the lock. On a miss it is checked again under the lock,
    	// so only one cache is built.
    	FontCache cache = fontCache;
    	if (cache == null)
    	{
    		synchronized (lock)
    		{
    			if (fontCache == null)
    			{
    				fontCache = loadCache();
    			}
    			cache = fontCache;
    		}
    	}
    	return cache;
    }

    private FontCache loadCache()
    {
    	String[] fontFolders;
    	boolean includeSubfolders;
    	
    	synchronized (lock)
    	{
    		// Java monitors are reentrant, so taking lock here works even when getCache already
    		// holds it.
    		fontFolders = getFontFolders();
    		includeSubfolders = this.includeSubfolders;
    	}
    	
    	// Files are keyed by path, so the same path found twice yields one FontFile.
    	IDictionary2 fontFiles = DictionaryFactory.newPathMap();
    	for (String folder : fontFolders)
    	{
    		if (StringChecks.hasValue(folder))
    		{
    			collectFontFiles(folder, includeSubfolders, fontFiles);
    			int platform = CultureUtil.getPlatform();
    			if (platform == 0)
    			{
    				// aliases are applied only for the subsystem's own default font folders
    				String[] builtInFolders = FontsSubsystem.getInstance().getFontDirectories();
    				for (String def : builtInFolders)
    				{
    					if (StringFormatter.equalsStrings(def, folder))
    					{
    						// The substitution receives the map with every file collected so far,
    						// not only the files of this folder.
    						FontsSubsystem.getInstance().setSubstitution(fontFiles);
    						break;
    					}
    				}
    			}
    		}
    	}

    	List<FontSource2> fontFileSources = new List<FontSource2>();
    	Iterator iterator = fontFiles.getKeys().iterator();
    	try
    	{
    		while (iterator.hasNext())
    		{
    			String path = (String) iterator.next();
    			fontFileSources.addItem(new FontFile(path));
    		}
    	}
    	finally
    	{
    		if (TypeHelper.isInstance(iterator, IDisposable.class))
    		{
    			((IDisposable) iterator).dispose();
    		}
    	}

    	return new FontCache((FontSource2[]) fontFileSources.toArray(new FontSource2[0]));
    }

    private static void collectFontFiles(String folder, boolean includeSubfolders, IDictionary2 fontFiles)
    {
    	try
    	{
    		// If listing a folder fails, its subfolders are not visited and the scan goes on with
    		// the remaining folders.
    		String[] files = PlatformInfo.getFontFiles(folder);
    		for (String file : files)
    		{
    			fontFiles.put(file, file);
    		}

    		if (includeSubfolders)
    		{
    			String[] subfolders = PlatformInfo.getSubfolders(folder);
    			for (String subfolder : subfolders)
    			{
    				// Subfolders are searched recursively to any depth.
    				collectFontFiles(subfolder, true, fontFiles);
    			}
    		}
    	}
    	catch (RuntimeException ignored)
    	{
    	}

    }

	public static SystemFontLookup getInstance() { return instance; }

}
