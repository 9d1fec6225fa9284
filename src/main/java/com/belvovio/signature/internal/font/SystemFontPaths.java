/*
 * Lists candidate font directories for the operating system that FontResources reports, and names
 * the default family. The home-relative entry in the fixed list is expanded once when the class
 * loads.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.core.lib.common.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.fontcache.FontDirectories;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class SystemFontPaths implements FontPathProvider
{
	private static final String[] searchPaths =
	{
		"/usr/share/fonts",         // Most Linux distributions
		"~/.fonts",                 // Per-user fonts (expanded at runtime)
		"/usr/local/share/fonts",   // Locally installed fonts
		"/usr/X11R6/lib/X11/fonts", // Legacy X11 fonts
	};

	static
	{
		// Runs at class load, so before getSearchPaths reads the array, entry 1 holds an absolute
		// path, or stays unchanged when no home directory is known.
		searchPaths[1] = expandHomePath(searchPaths[1]);
	}

	@Override
	public final String[] getSearchPaths()
	{
		switch (FontResources.getOsType())
		{
			case 0:
			{
				return new String[]
				{
					FontResources.getWindowsFontDir(), FontResources.getFontsFolder()
				};
			}
			case 1:
			{
				final ItemList2<String> items = new ItemList2<String>();
				for (String p : searchPaths)
				{
					// Only existing directories are kept. The full fixed list and the kept entries
					// are then passed to FontDirectories.loadFontDirectories before the result is
					// copied out.
					if (Directory2.directoryExists(p))
					{
						items.addItem(p);
					}
				}
				FontDirectories.loadFontDirectories(searchPaths, items);
				return items.toArray(new String[0]);
			}
			case 2:
			{
				return new String[]
				{
					PathUtils.combine(UserDirs.getSpecialFolder(5), "Library/Fonts"), "/Library/Fonts", "/System/Library/Fonts"
				};
			}
			// Any type other than 0, 1 or 2 throws InvalidOperationException2.
			default:
			{
				throw new InvalidOperationException2("Unknown operating system.");
			}
		}
	}

	private static String expandHomePath(String path)
	{
		if (path.isEmpty())
		{
			return path;
		}
		if (path.charAt(0) != '~')
		{
			return path;
		}
		// user.home is tried first and HOME second. With home /home/u, "~/.fonts" becomes
		// "/home/u/.fonts".
		String userHome = System.getProperty("user.home");
		if (userHome == null || userHome.isEmpty())
		{
			userHome = System.getenv("HOME");
			if (userHome == null || userHome.isEmpty())
			{
				return path;
			}
		}
		return userHome + path.substring(1);
	}

	@Override
	public final String getDefaultFamily()
	{
		// The same family name that CachedFontProvider.findFallbackFont looks up.
		return "Times New Roman";
	}
}
