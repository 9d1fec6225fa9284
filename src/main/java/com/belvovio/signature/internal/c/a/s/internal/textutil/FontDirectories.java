/*
 * Supplies the directories to search for fonts, choosing by the platform code from
 * PlatformDetector. Windows gets the Fonts folder under WINDIR, and macOS gets a fixed set of
 * Library/Fonts paths. Unix-like systems get the dir entries of fontconfig XML files, falling back
 * to those built-in common font directories that exist on disk. A single lazily created instance
 * is shared, and configure accepts settings but does nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.IDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElementNode;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

import java.io.File;
import java.util.Iterator;

public class FontDirectories implements FontSource2 {
    /**
     * Created on the first getInstance call and returned again on later calls.
     */
    private static FontSource2 instance;
    /**
     * Fallback directories for Unix-like systems, used only when no fontconfig file yields any
     * directory. The list includes the .fonts folder under the user's home.
     */
    protected final String[] fontDirectories;

    private FontDirectories() {
        this.fontDirectories = new String[]{"/usr/share/fonts", FileExtension.combine(System.getProperty("user.home"), ".fonts"), "/usr/local/share/fonts", "/usr/X11R6/lib/X11/fonts", "/usr/openwin/lib/X11/fonts", "/opt/kde3/share/fonts", "/usr/share/X11/fonts", "/run/current-system/sw/share/X11-fonts"};
    }

    public static FontSource2 getInstance() {
        if (FontDirectories.instance == null) {
            FontDirectories.instance = new FontDirectories();
        }
        return FontDirectories.instance;
    }

    @Override
    public final String[] getFontDirectories() {
        // PlatformDetector only returns 0, 1 or 2, mapping to Windows, Unix-like and macOS here.
        switch (PlatformDetector.getPlatformId()) {
            case 0: {
                return new String[]{this.getWindowsFontDirectory()};
            }
            case 1: {
                return this.readFontConfigDirectories();
            }
            case 2: {
                // The first entry is the user's own Library/Fonts under the home directory. These
                // paths are returned whether or not they exist.
                return new String[]{FileExtension.combine(System.getProperty("user.home"), "Library/Fonts/"), "/Library/Fonts/", "/Network/Library/Fonts/", "/System/Library/Fonts/", "/System Folder/Fonts/"};
            }
            default: {
                throw new InvalidOperationException("Unknown operating system.");
            }
        }
    }

    // Reads font directories from fontconfig files, falling back to well-known directories
    private String[] readFontConfigDirectories() {
        // Candidate fontconfig files are the system-wide one and two per-user locations. Every one
        // that exists is read, and their directories are concatenated, duplicates included.
        final String[] array = {"/etc/fonts/fonts.conf", FileExtension.combine(System.getProperty("user.home"), ".fonts.conf"), FileExtension.combine(System.getProperty("user.home"), ".config/fontconfig/fonts.conf")};
        final List<String> list = new List<String>();
        for (String s : array) {
            try {
                if (FileUtils.exists(s)) {
                    list.addRange(this.readDirectoriesFromXml(s));
                }
            } catch (Exception ex) {
                // A file that fails to load or parse is logged and skipped, so the remaining files
                // still contribute.
                Debug2.writeLine(StringHelper.format("Error occurs on reading file: '{0}'.{1}", new Object[]{s, ex.getMessage()}));
            }
        }
        // The fallback list is consulted only when no config file produced a directory, and each
        // entry is kept only if it exists on disk.
        if (list.isEmpty()) {
            for (final String s2 : this.fontDirectories) {
                try {
                    if (Directory2.exists(s2)) {
                        list.addItem(s2);
                    }
                } catch (Exception ex2) {
                    Debug2.writeLine(StringHelper.format("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}", new Object[]{s2, ex2.getMessage()}));
                }
            }
        }
        // Yields an empty array when neither the config files nor the fallback directories give
        // anything.
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Collects the inner text of every dir element in the XML file. Load failures propagate to
     * readFontConfigDirectories, which logs them.
     */
    private String[] readDirectoriesFromXml(final String s) {
        final List<String> list = new List<String>();
        final XmlDocument xmlDocument = new XmlDocument();
        xmlDocument.load(s);
        final Iterator iterator = xmlDocument.getElementsByTagName("dir").iterator();
        try {
            while (iterator.hasNext()) {
                String s2 = ((XmlElementNode) iterator.next()).getInnerText();
                // A leading tilde is replaced with the home directory. substring(2) drops the
                // tilde and the following separator, so "~/.fonts" becomes the home directory
                // combined with ".fonts".
                if (StringHelper.startsWith(s2, "~")) {
                    s2 = FileExtension.combine(System.getProperty("user.home"), s2.substring(2));
                }
                list.addItem(s2);
            }
        } finally {
            // Disposes the iterator if it supports disposal, even when reading an element throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * No configuration is applied, and the directory lists stay fixed.
     */
    @Override
    public final void configure(final IDictionary dictionary) {
    }

    /**
     * Returns WINDIR combined with Fonts. If building that path throws, it falls back to
     * C:\Windows\Fonts when that exists, and otherwise to an empty string.
     */
    private String getWindowsFontDirectory() {
        try {
            return FileExtension.combine(SystemInfo.getEnvironmentVariable("WINDIR"), "Fonts");
        } catch (Exception ex) {
            try {
                final String pathname = "C:\\Windows\\Fonts";
                if (new File(pathname).exists()) {
                    return pathname;
                }
                return StringHelper.emptyString;
            } catch (Exception ex2) {
                return StringHelper.emptyString;
            }
        }
    }
}
