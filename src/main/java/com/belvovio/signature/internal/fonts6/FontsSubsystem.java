/*
 * Works out which folders to search for fonts on the running platform, and keeps one shared
 * IFontsSubsystem instance. getFontDirectories branches on a platform code. It returns a single
 * Fonts folder under WINDIR, a fixed list of five folders, or, for code 1, the dir entries read
 * from up to three fontconfig XML files. On that path, each existing file goes through
 * readConfigDirectories, and a file that fails is logged and skipped. If nothing is found, it
 * falls back to whichever built-in default folders exist.
 */
package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.components.common.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.components.common.core.internal.xml.XmlDocument;
import com.belvovio.signature.internal.components.common.core.internal.xml.XmlNode;
import com.belvovio.signature.internal.components.common.core.internal.io.PathNames;
import com.belvovio.signature.internal.components.common.core.internal.io.FileHelper;
import com.belvovio.signature.internal.components.common.core.internal.io.PlatformInfo;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.components.common.core.system.IDisposable;
import com.belvovio.signature.internal.components.common.core.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
/// Provides the font directories of the current operating system.
/// </summary>
public class FontsSubsystem implements IFontsSubsystem {
    /**
     * Created lazily by getInstance and replaceable through setInstance; whatever is stored here
     * is what every caller of getInstance receives.
     */
    private static IFontsSubsystem instance;

    /**
     * Fallback list, consulted only when no configuration file yields a dir entry; entries that do
     * not exist on disk are dropped.
     */
    protected final String[] defaultFontDirectories = new String[]{
            "/usr/share/fonts",
            PathNames.combine(System.getProperty("user.home"), ".fonts"),
            "/usr/local/share/fonts",
            "/usr/X11R6/lib/X11/fonts",
            "/usr/openwin/lib/X11/fonts",
            "/opt/kde3/share/fonts",
            "/usr/share/X11/fonts",
            "/run/current-system/sw/share/X11-fonts"
    };

    private FontsSubsystem() {
    }

    public static IFontsSubsystem getInstance() {
        if (instance == null)
            instance = new FontsSubsystem();
        return instance;
    }

    /**
     * Passing null makes the next getInstance call build a fresh FontsSubsystem.
     */
    public static void setInstance(IFontsSubsystem instance) {
        FontsSubsystem.instance = instance;
    }

    @Override
    public final String[] getFontDirectories() {
        switch (CultureUtil.getPlatform()) {
            case 0: // Windows
                return new String[]{getWindowsFontDirectory()};
            case 1: // Linux
                return readFontConfigurationFiles();
            case 2: // macOS
                return new String[]{
                        PathNames.combine(System.getProperty("user.home"), "Library/Fonts/"),
                        "/Library/Fonts/",
                        "/Network/Library/Fonts/",
                        "/System/Library/Fonts/",
                        "/System Folder/Fonts/"
                };
        }

        // Reached only when the platform code is not 0, 1 or 2.
        throw new InvalidOperationException("Unknown operating system.");
    }

    private String[] readFontConfigurationFiles() {
        // Read in this order, so directories from the system file come before those from the
        // user's files in the result.
        String[] configFiles = new String[]{
                "/etc/fonts/fonts.conf",
                PathNames.combine(System.getProperty("user.home"), ".fonts.conf"),
                PathNames.combine(System.getProperty("user.home"), ".config/fontconfig/fonts.conf"),
        };

        List configDirs = new List();
        for (String configFile : configFiles) {
            try {
                // The check and read sit inside the try so that one missing or malformed file is
                // logged and the remaining files are still read.
                if (FileHelper.exists(configFile)) {
                    configDirs.addRange(readConfigDirectories(configFile));
                }
            } catch (Exception ex) {
                Debug2.writeRaw(StringFormatter.format("Error occurs on reading file: '{0}'.{1}", new Object[]{configFile, ex.getMessage()}));
            }
        }

        // Only an empty result from all configuration files triggers the defaults, so a single dir
        // entry anywhere suppresses them all.
        if (configDirs.isEmpty()) {
            for (String directory : defaultFontDirectories) {
                try {
                    if (PlatformInfo.exists(directory))
                        configDirs.addItem(directory);
                } catch (Exception ex) {
                    Debug2.writeRaw(StringFormatter.format("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}", new Object[]{directory, ex.getMessage()}));
                }
            }
        }

        return (String[]) configDirs.toArray(new String[0]);
    }

    private String[] readConfigDirectories(String path) {
        List configDirs = new List();

        XmlDocument document = new XmlDocument();
        document.load(path);

        Iterator i = document.getElementsByTagName("dir").iterator();
        try {
            while (i.hasNext()) {
                // NOTE: in the file configuration directory can be contained like '~/.fonts' directory.
                String dir = ((XmlNode) i.next()).getInnerText();
                // Strips the first two characters and joins the rest to the home folder, for
                // example "~/.fonts" becomes ".fonts" combined with user.home.
                if (StringFormatter.startsWith(dir, "~")) {
                    dir = PathNames.combine(System.getProperty("user.home"), StringFormatter.remove(dir, 0, 2));
                }
                configDirs.addItem(dir);
            }
        } finally {
            // Placed in finally so the iterator is released even when reading a node throws;
            // iterators that are not IDisposable are left alone.
            if (TypeHelper.isInstanceOf(i, IDisposable.class)) {
                IDisposable disposable = (IDisposable) i;
                disposable.dispose();
            }
        }
        return (String[]) configDirs.toArray(new String[0]);
    }

    @Override
    public final void setSubstitution(IDictionary2 subst) {
    }

    /**
     * A SecurityException while reading WINDIR yields an empty string, so the Windows branch then
     * returns a one-element array holding that empty string.
     */
    private String getWindowsFontDirectory() {
        try {
            return PathNames.combine(Environment2.getEnvironmentVariable("WINDIR"), "Fonts");
        } catch (SecurityException ex) {
            return StringFormatter.EMPTY;
        }
    }
}
