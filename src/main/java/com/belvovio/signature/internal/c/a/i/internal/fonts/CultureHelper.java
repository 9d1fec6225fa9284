/*
 * Gathers static helpers that load classpath resources and font files into in-memory streams,
 * classify the operating system's platform id, build a font-path dictionary from the Windows fonts
 * folder, and switch the current thread's culture. The culture methods share two values fixed when
 * the class loads: the loading thread's culture and one built from "en-nz". useInvariantCulture
 * installs the second, and restoreCulture puts back the first, so a restoreCulture call undoes a
 * useInvariantCulture call on the same thread.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.ToolMethod;
import com.belvovio.signature.internal.support.io.UriUtils;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.array.Environment2;
import com.belvovio.signature.internal.c.a.i.internal.resources.ResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.resources.ResourceContent;
import com.belvovio.signature.internal.wmf.internal.io.FileHelper;
import com.belvovio.signature.internal.wmf.internal.io.PathNames;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.fontlist.FontNameList;
import com.belvovio.signature.internal.c.a.i.system.Threading.Thread;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper methods for resources, font files, the platform and thread cultures.
 */
public final class CultureHelper {
    /**
     * Captured once, from whichever thread first loads this class; restoreCulture reinstalls this
     * value, not whatever culture the calling thread had before useInvariantCulture.
     */
    private static final CultureInfo2 currentCulture = Thread.getCurrentThread().getCurrentCulture();
    /**
     * The shared instance that useInvariantCulture installs, built from the "en-nz" name as given.
     */
    private static final CultureInfo2 invariantCulture = new CultureInfo2("en-nz");

    /**
     * No instance construction
     */
    private CultureHelper() {

    }

    /**
     * Read a resource stream
     *
     * @param resource the resource path
     * @return the resource content in memory
     */
    public static Stream readResource(String resource) {
        // Looked up through the ToolMethod class, so a name without a leading slash resolves
        // against that class's package.
        InputStream stream = ToolMethod.class.getResourceAsStream(resource);
        if (stream == null)
            throw new InvalidOperationException(StringFormatter.format("Cannot find resource '{0}'.", new Object[]{resource}));

        MemoryStream memStream = null;
        // The whole resource is buffered into a MemoryStream; an IOException during the read
        // leaves memStream null and ends in the same "Cannot find resource" exception as a missing
        // resource.
        try {
            memStream = MemoryStream.fromInputStream(stream);
        } catch (IOException ex) {
        }

        if (memStream == null)
            throw new InvalidOperationException(StringFormatter.format("Cannot find resource '{0}'.", new Object[]{resource}));

        return memStream;
    }

    /**
     * Open font stream
     *
     * @param fontWindowsFile full font path
     * @return the font data
     */
    public static Stream openFontStream(String fontWindowsFile) {
        // Rooted paths are loaded through ResourceReader and copied into memory; any other path is
        // opened directly as a file by FileHelper.
        if (UriUtils.isRooted(fontWindowsFile)) {
            ResourceContent content = ResourceReader.load(fontWindowsFile).getContent();
            MemoryStream stream = new MemoryStream();
            Stream source = content.getStream();
            try {
                IndexUtils.copyStream(source, stream);
            } finally {
                // The reader's source stream is disposed even when the copy throws.
                if (source != null)
                    source.dispose();
            }
            // The copy leaves the position at the end, so it is rewound for callers to read from
            // the first byte.
            stream.setPosition(0);
            return stream;
        }
        return FileHelper.openFile(fontWindowsFile);
    }

    /**
     * Gets the type of platform.
     */
    public static int getPlatformType() {
        // Platform ids 0 to 3 map to 0 and id 6 maps to 2; every other id, such as 4 or 5, falls
        // through to 1, the value FontCache tests to choose short directory names.
        switch ((Environment2.getOperatingSystem().getPlatformId())) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 0;
            case 6:
                return 2;
        }
        return 1;
    }

    /**
     * Populate default font names
     *
     * @param dict the dictionary that receives the font paths
     */
    public static void populateFontNames(IGenericDictionary<String, String> dict) {
        // An empty folder, as returned when reading WINDIR raises a SecurityException, means no
        // names are added.
        String folder = getWindowsFontsDir();
        if (!IndexUtils.isNotEmpty(folder))
            return;

        // A SecurityException stops the loop quietly; entries already set stay in the dictionary.
        try {
            for (String name : new FontNameList().getNames()) {
                // Relative names are placed under the fonts folder, so a bare file name becomes
                // folder plus name; rooted names are kept as they are, and each resulting path is
                // used as both key and value.
                if (!PathNames.isRooted(name)) {
                    name = UriUtils.combinePath(new String[]{folder, name});
                }
                dict.set_Item(name, name);
            }
        } catch (SecurityException sex) {
        }
    }


    public static String getWindowsFontsDir() {
        String fonts;
        try {
            // Joins the WINDIR environment variable with "Fonts"; when the lookup throws a
            // SecurityException the result is an empty string instead.
            fonts = UriUtils
                    .combinePath(new String[]{Environment2.getEnvironmentVariable("WINDIR"), "Fonts"});
        } catch (SecurityException sex) {
            fonts = StringFormatter.EMPTY;
        }
        return fonts;
    }

    public static int getProcessorCount() {
        return Environment2.getProcessorCount();
    }

    public static void setCulture(String cultureName) {
        CultureInfo2 culture = new CultureInfo2(cultureName);
        Thread thread = Thread.getCurrentThread();
        // Both the formatting culture and the UI culture are set, so both match cultureName on
        // this thread only.
        thread.setCurrentCulture(culture);
        thread.setCurrentUICulture(culture);
    }

    public static String getCultureName() {
        return Thread.getCurrentThread().getCurrentCulture().getName();
    }

    public static String resolvePath(String path) {
        return FileHelper.getFullPath(path);
    }

    public static void useInvariantCulture() {
        Thread thread = Thread.getCurrentThread();
        // Like setCulture, but with the shared instance, and it affects only the calling thread.
        thread.setCurrentCulture(invariantCulture);
        thread.setCurrentUICulture(invariantCulture);
    }

    public static void restoreCulture() {
        Thread thread = Thread.getCurrentThread();
        thread.setCurrentCulture(currentCulture);
        thread.setCurrentUICulture(currentCulture);
    }
}
