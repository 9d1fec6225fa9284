/*
 * Supplies the folders where installed fonts are looked up, and uses that list to decide whether a
 * measured font came from one of them. getFontDirectories branches on DeviceInfo.getKind: kind 0
 * yields the single folder from getWindowsFontDir, kind 1 gathers dir entries from fonts.conf XML
 * files with fixed folder lists as fallback, and kind 2 returns macFontDirs. isFontFile resolves a
 * font's file path and compares it with every folder from getFontDirectories, so the lookup,
 * including any config file reads, repeats on each call. One shared instance is created lazily by
 * getInstance.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts5;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.DeviceInfo;
import com.belvovio.signature.internal.c.a.s.internal.paths.ElementSizeProvider;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.font2.FileFontSource2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.text2.TextMeasurer2;

import java.io.File;
import java.util.Iterator;

public class FontDirectories implements ElementSizeProvider
{
    /**
     * Fallback folders probed while reading config files when no directory has been collected yet;
     * only folders that exist are kept. One entry lies under the folder returned by
     * SystemInfo.getFolderPath(5).
     */
    protected final static String[] linuxFontDirs =
    {
            "/system/fonts",
            "/usr/share/fonts",
            FileExtension.combine(SystemInfo.getFolderPath(5), ".fonts"),
            "/usr/local/share/fonts",
            "/usr/X11R6/lib/X11/fonts",
            "/usr/openwin/lib/X11/fonts",
            "/opt/kde3/share/fonts",
            "/usr/share/X11/fonts",
            "/run/current-system/sw/share/X11-fonts"
    };

    /**
     * Returned directly for kind 2 without checking that the folders exist, and also probed as a
     * second fallback while reading config files.
     */
    protected final static String[] macFontDirs =
    {
            FileExtension.combine(SystemInfo.getFolderPath(5), "Library/Fonts/"),
            "/Library/Fonts/",
            "/Network/Library/Fonts/",
            "/System/Library/Fonts/",
            "/System Folder/Fonts/"
    };
    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain one.
     */
    private static ElementSizeProvider instance;

    private FontDirectories()
    {
    }

    public static ElementSizeProvider getInstance()
    {
        if (instance == null) {
            instance = new FontDirectories();
        }
        return instance;
    }

    @Override
    public final String[] getFontDirectories()
    {
        switch (DeviceInfo.getKind())
        {
            case 0:
                return new String[]{getWindowsFontDir()};
            case 1:
                return readFontConfigFiles();
            case 2:
                return macFontDirs;
            default:
                // Any other kind throws instead of returning an empty list.
                throw new InvalidOperationException("Unknown operating system.");
        }
    }

    /**
     * Reads the three config files in turn and appends their dir entries. After each file, if
     * nothing has been collected yet, existing linuxFontDirs folders are added, and if the list is
     * still empty, existing macFontDirs folders. Once any folder is collected, later fallbacks are
     * skipped, but later config files are still read and appended, and entries are not
     * de-duplicated.
     */
    private String[] readFontConfigFiles()
    {
        String[] configFiles = {"/etc/fonts/fonts.conf",
                FileExtension.combine(SystemInfo.getFolderPath(5), ".fonts.conf"),
                FileExtension.combine(SystemInfo.getFolderPath(5), ".config/fontconfig/fonts.conf")};
        List fontDirs = new List();
        for (String i : configFiles)
        {
            // An unreadable or malformed file is logged and skipped, so the remaining files and
            // fallbacks still run.
            try
            {
                if (FileUtils.exists(i)) {
                    fontDirs.addRange(SystemArray.wrap(parseConfigDirs(i)));
                }
            }
            catch (RuntimeException ex)
            {
                Debug2.logLine(StringHelper.format("Error occurs on reading file: '{0}'.{1}", new Object[]{i, ex.getMessage()}));
            }
            if (fontDirs.size() == 0)
            {
                for (String m : linuxFontDirs) {
                    // Each folder check is guarded on its own, so one failing check does not stop
                    // the rest.
                    try
                    {
                        if (Directory2.exists(m)) {
                            fontDirs.addItem(m);
                        }
                    }
                    catch (RuntimeException ex)
                    {
                        Debug2.logLine(StringHelper.format("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}", new Object[]{m, ex.getMessage()}));
                    }
                }
            }
            if (fontDirs.size() == 0) {
                for (String n : macFontDirs) {
                    try
                    {
                        if (Directory2.exists(n)) {
                            fontDirs.addItem(n);
                        }
                    }
                    catch (RuntimeException ex)
                    {
                        Debug2.logLine(StringHelper.format("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}", new Object[]{n, ex.getMessage()}));
                    }
                }
            }
        }
        String[] tmp;
        tmp = new String[0];
        return (String[]) fontDirs.toArray(tmp);
    }

    private String[] parseConfigDirs(String fileName)
    {
        List fontDirs = new List();
        XmlDocument document = new XmlDocument();
        document.setXmlResolver(null);
        document.load(fileName);
        // Every element named dir in the document is collected, with its inner text used as the
        // path.
        Iterator iterator = document.getElementsByTagName("dir").iterator();
        try
        {
            while (iterator.hasNext())
            {
                XmlElement node = (XmlElement) iterator.next();
                String dir = node.getInnerText();
                // Home-relative entries are resolved against the user's folder
                if (StringHelper.startsWith(dir, "~")) {
                    // Drops the first two characters before combining, so "~/fonts" becomes
                    // "fonts" joined under the folder from SystemInfo.getFolderPath(5). A value of
                    // just "~" throws from substring, and readFontConfigFiles then logs and drops
                    // that whole file.
                    dir = FileExtension.combine(SystemInfo.getFolderPath(5), dir.substring(2));
                }
                fontDirs.addItem(dir);
            }
        }
        finally
        {
            // The finally block disposes the iterator, if it implements IDisposable, even when
            // reading an element throws.
            if (TypeHelper.tryCast(iterator, IDisposable.class) != null) {
                ((IDisposable) iterator).dispose();
            }
        }
        String[] tmp;
        tmp = new String[0];
        return (String[]) fontDirs.toArray(tmp);
    }

    @Override
    public final boolean isFontFile(Object object)
    {
        // Only a TextMeasurer2 whose font source is a FileFontSource2 can match; any other object
        // gives false.
        TextMeasurer2 textMeasurer = TypeHelper.tryCast(object, TextMeasurer2.class);
        if (textMeasurer != null)
        {
            if (TypeHelper.isInstance(textMeasurer.getFont().getSource(), FileFontSource2.class))
            {
                String filePath = ((FileFontSource2) textMeasurer.getFont().getSource()).getPath();
                // A path that fails GeometryConverter.isNotEmpty is not resolved, and the method
                // returns false.
                String str = GeometryConverter.isNotEmpty(filePath) ? FileExtension.resolvePath(filePath) : null;
                if ((GeometryConverter.isNotEmpty(str)))
                {
                    // Matching is by path prefix through GeometryConverter.pathStartsWith against
                    // each folder, and the first match returns true.
                    for (String fontDirs : getFontDirectories()) {
                        if (GeometryConverter.pathStartsWith(str, fontDirs)) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Settings are ignored; the folder lists depend only on the platform kind and on files present
     * on disk.
     */
    @Override
    public final void initialize(IGenericDictionary<String, String> settings)
    {
    }

    /**
     * Builds the folder from the WINDIR environment variable. Only if that throws does it probe
     * the fixed C: path, returning it if it exists and an empty string otherwise, including when
     * the probe itself throws.
     */
    private String getWindowsFontDir()
    {
        try
        {
            String windowsDirectory = SystemInfo.getEnvironmentVariable("WINDIR");
            return FileExtension.combine(windowsDirectory, "Fonts");
        }
        catch (Exception e)
        {
            try
            {
                String path = "C:\\Windows\\Fonts";
                if (new File(path).exists()) {
                    return path;
                }
                return StringHelper.EMPTY;
            }
            catch (Exception ex)
            {
                return StringHelper.EMPTY;
            }
        }
    }
}
