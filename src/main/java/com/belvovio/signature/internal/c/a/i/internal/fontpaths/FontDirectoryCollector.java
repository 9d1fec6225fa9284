package com.belvovio.signature.internal.c.a.i.internal.fontpaths;

import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

public final class FontDirectoryCollector {
    private FontDirectoryCollector() {
    }

    // Asks fontconfig for the installed font files and adds their directories,
    // skipping nested directories and those under the excluded prefixes.
    public static void collectFontDirectories(String[] excludedPrefixes, List<String> list) {
        // If fc-list is not on PATH, the list is left unchanged.
        String toolPath = findFontConfigTool();
        if (toolPath == null) {
            return;
        }
        try {
            String property = System.getProperty("user.home");
            // fc-list prints one font file per line, with the path followed by a colon.
            Process process = new ProcessBuilder(toolPath, ":", "file").start();
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            // The TreeMap removes duplicate directories and sorts them, so a directory comes right
            // before its subdirectories.
            TreeMap treeMap = new TreeMap();
            while (line != null) {
                if (line.contains(".otf") || line.contains(".ttf") || line.contains(".ttc")) {
                    // A path that starts with ~ is expanded using user.home.
                    if (line.startsWith("~")) {
                        line = line.replace("~", property);
                    }
                    // 58 is ':'. Without a colon, the last two characters are assumed to be the
                    // separator and dropped.
                    int separatorIndex = line.lastIndexOf(58);
                    if (separatorIndex == -1) {
                        separatorIndex = line.length() - 2;
                    }
                    File file = new File(line.substring(0, separatorIndex));
                    if (file.exists() && file.isFile() && file.canRead()) {
                        String parent = file.getParent();
                        treeMap.put(parent, parent);
                    } else {
                        Debug2.writeMessage("Does not exist or have no access to font: " + file.getPath());
                    }
                }
                line = bufferedReader.readLine();
            }
            // This waits only after all output has been read.
            process.waitFor();
            String previousDirectory = null;
            for (String directory : (Iterable<String>) treeMap.keySet()) {
                // A path that starts with the last kept directory is skipped. For example, after
                // /usr/share/fonts, /usr/share/fonts/truetype is dropped.
                if (previousDirectory == null || !directory.startsWith(previousDirectory)) {
                    previousDirectory = directory;
                    if (directory.startsWith("~")) {
                        directory = directory.replace("~", property);
                    }
                    String result = directory;
                    // The exclusion check runs after ~ expansion. Any one matching prefix drops
                    // the directory.
                    for (String prefix : excludedPrefixes) {
                        if (directory.startsWith(prefix)) {
                            result = null;
                        }
                    }
                    if (result != null) {
                        list.add(result);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is only logged. Directories already added to the list stay there.
            Debug2.writeMessage("Error during the font directory collecting: " + e.getMessage());
        }
    }

    private static String findFontConfigTool() {
        for (String directory : System.getenv("PATH").split(File.pathSeparator)) {
            // The first PATH directory that contains fc-list wins.
            File file = new File(directory + File.separator + "fc-list");
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
