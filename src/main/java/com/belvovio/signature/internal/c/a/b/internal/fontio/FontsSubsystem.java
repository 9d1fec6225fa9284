/*
 * Supplies the font directories for the running platform through a lazily created FontProvider
 * singleton that callers can replace. getFontDirectories picks the source from the platform code:
 * the Fonts folder under WINDIR, the <dir> entries of fontconfig XML files, or a fixed list of
 * Library/Fonts folders. Missing or broken config files are logged and skipped. The
 * fontDirectories list, filtered to existing folders, is used only when no file yields an entry.
 */
package com.belvovio.signature.internal.c.a.b.internal.fontio;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections4.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.b.internal.io.Directories;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.io.FileSystemHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.xml.XmlDocument;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.xml.XmlNode;

import java.io.File;
import java.util.Iterator;

public class FontsSubsystem implements FontProvider {
	/**
	 * Built on the first getInstance call unless setInstance stored a provider first; after
	 * setInstance(null), the next getInstance builds a fresh FontsSubsystem.
	 */
	private static FontProvider instance;
	
	/**
	 * Fallback folders; readFontConfigurationFiles keeps only those that pass
	 * Directories.isDirectory2.
	 */
	protected final String[] fontDirectories = new String[] {
			"/usr/share/fonts",
			PathHelper.combine(System.getProperty("user.home"), ".fonts"),
			"/usr/local/share/fonts",
			"/usr/X11R6/lib/X11/fonts",
			"/usr/openwin/lib/X11/fonts",
			"/opt/kde3/share/fonts",
			"/usr/share/X11/fonts",
			"/run/current-system/sw/share/X11-fonts" };

	public static FontProvider getInstance()
	{
	    if (instance == null)
	    {
	        instance = new FontsSubsystem();
	    }
	    return instance;
	}

	private FontsSubsystem()
	{
	}

	public static void setInstance(FontProvider value)
	{
	    instance = value;
	}

	public final String[] getFontDirectories()
	{
		// Code 0 uses the WINDIR folder, 1 reads fontconfig, 2 returns the fixed list, and any
		// other value throws InvalidOperationException.
		switch (Code32Symbology.getPlatform())
		{
		case 0:
		    return new String[] {getWindowsFontDirectory()};
		case 1:
			return readFontConfigurationFiles();
		case 2:
			return new String[]
			{
				PathHelper.combine(System.getProperty("user.home"), "Library/Fonts/"),
				"/Library/Fonts/",
				"/Network/Library/Fonts/",
				"/System/Library/Fonts/",
				"/System Folder/Fonts/",
			};
		default:
			throw new InvalidOperationException("Unknown operating system.");
		}
	}

	private String[] readFontConfigurationFiles()
	{
		String[] configFiles = {"/etc/fonts/fonts.conf", PathHelper.combine(System.getProperty("user.home"), ".fonts.conf"),
            PathHelper.combine(System.getProperty("user.home"), ".config/fontconfig/fonts.conf") };
		GenericList<String> dirs = new GenericList<String>();

		// Each existing file appends its entries in order: system file, then ~/.fonts.conf, then
		// ~/.config/fontconfig/fonts.conf; duplicates are kept.
		for (String file : configFiles) {
			// An unreadable or malformed file is logged and skipped, so the remaining files are
			// still read.
			try {
				if (FileSystemHelper.fileExists(file)) {
					dirs.addRange(readFontDirsFromConfig(file));
				}
			} catch (Exception ex) {
				Debug2.writeRaw(StringHelper.format("Error occurs on reading file: '{0}'.{1}", file, ex.getMessage()));
			}
		}

		// The fixed list is consulted only when no config file gave a directory.
		if (dirs.isEmpty()) {
			for (String dir : fontDirectories) {
				try {
					if (Directories.isDirectory2(dir)) {
						dirs.append(dir);
					}
				} catch (Exception ex) {
					Debug2.writeRaw(StringHelper.format("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}",
                        dir, ex.getMessage()));
				}
			}
		}

		return dirs.toArray(new String[0]);
	}

	/**
	 * Loads the XML and takes the text of every <dir> element in document order; a load failure
	 * propagates to readFontConfigurationFiles, which logs it.
	 */
	private String[] readFontDirsFromConfig(String path) {
		GenericList<String> dirs = new GenericList<String>();
		XmlDocument doc = new XmlDocument();
		doc.load(path);
		Iterator it = doc.getElementsByTagName("dir").getEnumerator();
		try {
			while (it.hasNext()) {
				String dir = ((XmlNode) it.next()).getText();

				// A leading "~" is resolved by dropping the first two characters and combining
				// with the home folder, so "~/fonts" becomes home combined with "fonts".
				if (StringHelper.startsWith(dir, "~")) {
					dir = PathHelper.combine(System.getProperty("user.home"), StringHelper.removeRange(dir, 0, 2));
				}

				dirs.append(dir);
			}
		} finally {
			// The finally releases the enumerator if it is Releasable, even when reading a node
			// throws.
			if (TypeHelper.isInstance(it, Releasable.class)) {
				((Releasable) it).release();
			}
		}

		return dirs.toArray(new String[0]);
	}

	/**
	 * The configuration section is ignored; directories come only from getFontDirectories.
	 */
	public final void initialize(Dictionary2 configsSection) {
	}
    /**
     * The hard-coded C:\Windows\Fonts is tried only when building the WINDIR path throws; if that
     * folder does not exist either, an empty string is returned.
     */
    private String getWindowsFontDirectory()
    {
        try
        {
            return PathHelper.combine(Environment2.getEnvironmentVariable("WINDIR"), "Fonts");
        }
        catch (Exception exception)
        {
            try
            {
                String directory = "C:\\Windows\\Fonts";
                boolean result = new File(directory).exists(); // Check directory
                if (result)
                {
                    return directory;
                }
            }
            catch(Exception exc){}
        }

        return StringHelper.empty;
    }
}
