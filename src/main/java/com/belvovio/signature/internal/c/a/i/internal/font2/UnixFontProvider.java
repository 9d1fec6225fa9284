/*
 * Supplies the font folders to search on the current platform and a default font name. Platform id
 * 0 uses the system fonts folder and id 2 a fixed folder. Id 1 uses a list built once by scanning
 * known directories and then cached in a static field shared by all instances; any other id
 * throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.fontpaths.FontDirectoryCollector;
import com.belvovio.signature.internal.c.a.i.internal.helpers.OperatingSystem;
import com.belvovio.signature.internal.c.a.i.internal.platform.PlatformInfo;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class UnixFontProvider implements FontFolderProvider {

    private static String[] cachedDirs;

    @Override
    public final String[] getBuiltInFolders() {
        switch (OperatingSystem.getPlatformId()) {
            case 0:
                return new String[]{OperatingSystem.getFontsFolder()};
            case 1:
                // The list is built on first use and reused afterwards, so directories created
                // later are not picked up in the same process.
                if (cachedDirs == null) loadDirs();
                return cachedDirs;
            case 2:
                return new String[]{"/Library/Fonts"};

            default:
                throw new InvalidOperationException("Unknown operating system.");
        }
    }

    private static void loadDirs() {
        String[] builtIn = new String[]{
            "/usr/share/fonts",
            expandHome("~/.config/.fonts"),
            expandHome("~/.fonts"),
            "/usr/local/share/fonts",
            "/usr/X11R6/lib/X11/fonts",
        };

        List<String> dirs = new List<String>(15);
        for (String dir : builtIn) {
            // Only directories that exist are kept; the collector below receives both the
            // candidate list and the kept list.
            if (PlatformInfo.directoryExists(dir)) {
                dirs.addItem(dir);
            }
        }

        FontDirectoryCollector.collectFontDirectories(builtIn, dirs);

        cachedDirs = dirs.toArray(new String[0]);
    }

    private static String expandHome(String path) {
        // For "~/.fonts" with a home of "/home/u" the result is "/home/u/.fonts". user.home is
        // tried first, then HOME, and if both are missing or empty the path is returned with its
        // tilde.
        if (path.isEmpty()) return path;

        if (path.charAt(0) != '~') return path;

        String home = System.getProperty("user.home");
        if (home == null || home.isEmpty()) {
            home = System.getenv("HOME");
            if (home == null || home.isEmpty()) return path;
        }

        return home + path.substring(1);
    }

    @Override
    public final String getDefaultFontName() {
        return "Times New Roman";
    }

}
