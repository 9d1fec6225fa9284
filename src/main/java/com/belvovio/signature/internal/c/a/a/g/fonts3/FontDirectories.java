/*
 * Lists the directories to search for font files on the running platform. getDirectories picks a
 * strategy from OsDetector's family code: the Windows font folder under WINDIR, a fixed set of
 * macOS library folders, or, for the Unix-like family, the dir entries of fontconfig XML files. On
 * the Unix-like path a hard-coded fallback list is used when those files yield nothing. A single
 * lazily created instance is shared through getInstance, and read or parse failures go to the
 * debug log instead of being thrown.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.lib.platform.base.core.xml.XmlDocument;
import com.belvovio.signature.internal.xml.dom.XmlNode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.codec.collections.ResourceProvider;
import com.belvovio.signature.internal.lib.platform.base.core.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.lib.platform.base.core.types.TypeChecks;

import java.util.Iterator;

public class FontDirectories implements FontDirectorySource {
    /**
     * Created on the first getInstance call and reused afterwards; the private constructor leaves
     * getInstance as the only way to obtain one.
     */
    private static FontDirectorySource instance = null;

    public static FontDirectorySource getInstance() {
        if (instance == null) {
            instance = new FontDirectories();
        }
        return instance;
    }

    /**
     * Fallback candidates are consulted only when no fontconfig file contributes a directory, and
     * each is kept only if it exists at lookup time.
     */
    protected final String[] defaultDirectories = new String[]{
            "/usr/share/fonts",
            PathUtils.combine(System.getProperty("user.home"), ".fonts"),
            "/usr/local/share/fonts",
            "/usr/X11R6/lib/X11/fonts",
            "/usr/openwin/lib/X11/fonts",
            "/opt/kde3/share/fonts",
            "/usr/share/X11/fonts",
            "/run/current-system/sw/share/X11-fonts"};

    private FontDirectories() {
    }

    @Override
    public final void setListener(ResourceProvider listener) {
    }

    @Override
    public final String[] getDirectories() {
        // Each call rebuilds the list; a family code outside 0..2 falls through to the exception
        // below.
        switch (OsDetector.getOsFamily()) {
            case 0:
                return new String[]{getWindowsFontDirectory()};
            case 1:
                return readFontConfigDirectories();
            case 2:
                return new String[]{PathUtils.combine(System.getProperty("user.home"), "Library/Fonts/"),
                        "/Library/Fonts/",
                        "/Network/Library/Fonts/",
                        "/System/Library/Fonts/",
                        "/System Folder/Fonts/",};
        }

        throw new InvalidOperationException2("Unknown operating system.");
    }

    private String[] readFontConfigDirectories() {
        // These files are checked in this order, and the directories from each readable one are
        // added to one shared list.
        String[] configFiles = new String[] {
                //Default font configuration file path.
                "/etc/fonts/fonts.conf",
                PathUtils.combine(System.getProperty("user.home"), ".fonts.conf"),
                PathUtils.combine(System.getProperty("user.home"), ".config/fontconfig/fonts.conf")
        };

        ItemList2 fonts = new ItemList2();
        for (String file : configFiles) {
            try {
                // A missing file is skipped silently; a file that fails to load or parse is logged
                // and skipped, so one bad file does not hide the others.
                if (FileOperations.isExistingFile(file)) {
                    fonts.addRange(readFontConfigFile(file));
                }
            } catch (Exception ex) {
                Debug2.writeMessage(StringUtils.format("Error occurs on reading file: '{0}'.{1}", new Object[]{file, ex.getMessage()}));
            }
        }

        // The fallback applies only when all config files together gave no directory, not for each
        // file separately.
        if (fonts.isEmpty()) {
            for (String dir : defaultDirectories) {
                try {
                    if (Directory2.directoryExists(dir)) {
                        fonts.addItem(dir);
                    }
                } catch (Exception ex) {
                    Debug2.writeMessage(StringUtils.format("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}", new Object[]{dir, ex.getMessage()}));
                }
            }
        }
        return (String[]) fonts.toArray(new String[0]);
    }

    /**
     * Returns the text of every dir element in the file. Load or parse errors are not caught here
     * and reach readFontConfigDirectories, which logs them.
     */
    private String[] readFontConfigFile(String path) {
        ItemList2 dirs = new ItemList2();
        XmlDocument doc = new XmlDocument();
        doc.load(path);
        Iterator listIterator = doc.getElementsByTagName("dir").iterator();
        try {
            while (listIterator.hasNext()) {
                XmlNode node = (XmlNode) listIterator.next();
                // The inner text is taken as the path; for a value starting with ~ the first two
                // characters are dropped before joining, so "~/.fonts" becomes the home directory
                // combined with ".fonts".
                String dir = node.getInnerText();
                // a leading ~ is expanded to the user's home directory
                if (StringUtils.startsWith(dir, "~"))
                    dir = PathUtils.combine(System.getProperty("user.home"), StringUtils.remove(dir, 0, 2));
                dirs.addItem(dir);
            }
        } finally {
            // The iterator is disposed only if it implements Disposable, and the finally block
            // does this even when reading a node throws.
            if (TypeChecks.isInstanceOf(listIterator, Disposable.class)) ((Disposable) listIterator).dispose();
        }

        return (String[]) dirs.toArray(new String[0]);
    }

    /**
     * Joins WINDIR with Fonts; if reading the variable raises SecurityException the result is an
     * empty string, so getDirectories returns a one-element array holding it.
     */
    private String getWindowsFontDirectory() {
        try {
            return PathUtils.combine(UserDirs.getEnvironmentVariable("WINDIR"),
                    "Fonts");
        } catch (SecurityException ex) {
            return StringUtils.EMPTY;
        }
    }
}
