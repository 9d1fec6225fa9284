/*
 * Finds the fc-list program on PATH and runs it with the arguments ":" and "file". It collects the
 * parent folders of listed .otf, .ttf and .ttc files that exist, are regular files and are
 * readable. The folders are sorted, and any folder whose path starts with the previously kept one
 * is dropped. Folders starting with an ignored prefix are also skipped, and the rest are appended
 * to the caller's list.
 */
package com.belvovio.signature.internal.c.a.a.g.fontcache;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

/**
 * Font directory loader.
 */
public final class FontDirectories {
    /**
     * Collects the folders of the fonts listed by fc-list, skipping folders that start with an ignored folder.
     */
    public static void loadFontDirectories(String[] ignoredFolders, ItemList2<String> foundFolders) {
        // If fc-list is not found on PATH, nothing is added.
        String fcListPath = findFcList();

        if (fcListPath == null)
            return;

        // Any exception thrown while starting the process, reading its output, or adding folders
        // ends collection quietly. Folders already added stay in the list.
        try {
            String userHome = System.getProperty("user.home");
            ProcessBuilder builder = new ProcessBuilder(fcListPath, ":", "file");
            Process process = builder.start();
            InputStream stream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

            String line = reader.readLine();
            // The TreeMap keeps folders unique and in sorted order, which the prefix check below
            // relies on.
            TreeMap<String, String> directories = new TreeMap<String, String>();
            while (line != null) {
                if (line.contains(".otf") || line.contains(".ttf") || line.contains(".ttc"))
                {
                    if (line.startsWith("~"))
                        line = line.replace("~", userHome);

                    // Cuts each line at its last colon. Without a colon the last two characters
                    // are cut instead. For example, "/usr/share/fonts/a.ttf:" gives
                    // "/usr/share/fonts/a.ttf".
                    int extensionPosition = line.lastIndexOf(':');
                    if (extensionPosition == -1)
                        extensionPosition = line.length() - ":a".length();

                    File fontFile = new File(line.substring(0, extensionPosition));
                    if (fontFile.exists() && fontFile.isFile() && fontFile.canRead()) {
                        String folder = fontFile.getParent();
                        directories.put(folder, folder);
                    }
                }
                line = reader.readLine();
            }

            // Waits for fc-list to exit after its output has been read to the end.
            process.waitFor();

            String previousStemDir = null;
            for (String stemDir : directories.keySet()) {
                // This is a plain string prefix test against the last kept folder. For example,
                // once "/usr/share/fonts" is kept, "/usr/share/fonts/truetype" is skipped.
                // previousStemDir is set before the ignore check, so an ignored folder still hides
                // the folders under it.
                if (previousStemDir != null && stemDir.startsWith(previousStemDir)) {
                    continue;
                }
                previousStemDir = stemDir;

                String dir = stemDir;
                if (stemDir.startsWith("~"))
                    dir = stemDir.replace("~", userHome);

                for (String f : ignoredFolders) {
                    if (dir.startsWith(f)) {
                        dir = null;
                        break;
                    }
                }

                if (dir != null) {
                    foundFolders.add(dir);
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the absolute path of fc-list in the first PATH entry where it exists, or null if no
     * entry has it.
     */
    private static String findFcList() {
        String pathStr = System.getenv("PATH");
        String[] split = pathStr.split(File.pathSeparator);
        for (String path : split) {
            File file = new File(path + File.separator + "fc-list");
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
