/*
 * Static helpers over java.io.File for creating, deleting, testing and listing directories, plus
 * finding a path's parent. Listing builds a PatternFilter that turns a wildcard pattern such as
 * "*.txt" into a case-insensitive regular expression and accepts only files or only directories,
 * and each accepted name is joined back onto the given path with FileExtension.combine. Deletion
 * either removes one empty directory or walks the tree depth-first.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.DirectoryNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class Directory2 {

    public Directory2() {

    }

    public static PathInfo createDirectory(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        if (path.length() == 0) {
            throw new ArgumentException("Path is empty");
        }
        if (StringHelper.trim(path).length() == 0) {
            throw new ArgumentException("Only blank characters in path");
        }
        File folder = new File(path);
        // mkdirs returns false when the directory already exists, so that case still succeeds; it
        // fails only if the path is not an existing directory afterwards, such as when a file has
        // that name.
        if (!folder.mkdirs() && (!folder.isDirectory() || !folder.exists())) {
            throw new IOException("DirectoryInfo was not created");
        }
        return new PathInfo(path, true);
    }

    /**
     * File.delete removes only empty directories, so a directory that still has entries gives
     * IOException.
     */
    public static void deleteEmpty(String path) {
        if ((path == null) || (StringHelper.trim(path).equals(StringHelper.EMPTY))) {
            throw new ArgumentNullException("path");
        }
        File folder = new File(path);
        if (!folder.exists()) {
            throw new DirectoryNotFoundException("Directory was not found");
        }

        if (!folder.isDirectory()) {
            throw new IOException("Target path is not directory");
        }

        if (!folder.delete()) {
            throw new IOException("Directory was not deleted");
        }
    }

    public static void delete(String path, boolean recursive) {


        File dir = new File(path);

        if (recursive) {
            deleteRecursively(dir);
        } else {
            deleteEmpty(path);
        }
    }

    /**
     * Deletes children before their parent, since a directory must be empty to be deleted; results
     * of single deletes are ignored, and a plain file passed in is deleted directly.
     */
    static void deleteRecursively(File dir) {
        File[] children = dir.isDirectory() ? dir.listFiles() : null;
        if (children != null) {
            for (File file : children) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    public static boolean exists(String path) {
        if ((path == null) || (path.length() == 0)) {
            return false;
        }
        try {
            // False for a missing path or one that names a file.
            return new File(path).isDirectory();
        } catch (SecurityException ex) {
            return false;
        }
    }

    /**
     * The parent of "<cwd>/." is the working directory itself, e.g. "/srv/app/." gives "/srv/app".
     */
    public static String getWorkingParent() {
        File workingDirectory = new File(".");
        return new File(workingDirectory.getAbsolutePath()).getParent();
    }

    public static String[] getDirectories(String path) {
        // "*" is not the special "*.*" case, so it goes through the normal translation and becomes
        // "^.*$".
        return getDirectories(path, "*");
    }

    public static String[] getDirectories(String path, String searchPattern) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        File folder = new File(path);
        PatternFilter filter = new PatternFilter(searchPattern, false);
        String[] res = new String[0];
        // list returns null when the folder does not exist or cannot be read, which leaves the
        // result empty.
        String[] files = folder.list(filter);
        if (files != null) {
            res = new String[files.length];
            for (int i = 0; i < res.length; i++) {
                res[i] = FileExtension.combine(path, files[i]);
            }
        }
        return res;
    }

    public static String[] getFiles(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        return getFiles(path, "*.*");
    }

    public static String[] getFiles(String path, String searchPattern) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        File folder = new File(path);
        PatternFilter filter = new PatternFilter(searchPattern, true);
        String[] res = new String[0];
        String[] files = folder.list(filter);
        if (files != null) {
            res = new String[files.length];
            for (int i = 0; i < res.length; i++) {
                res[i] = FileExtension.combine(path, files[i]);
            }
        }
        return res;
    }

    /**
     * Convert search pattern into regular expression.
     * Set ffiles to true to accept files only, false to accept directories only.
     */
    private static class PatternFilter implements FilenameFilter {
        public PatternFilter(String pattern, boolean ffiles) {
            if ("*.*".equals(pattern)) {
                this.pattern = Pattern.compile("^.*$");
            } else {
                // '.' must be escaped before '*' becomes ".*", or the dot of ".*" would be escaped
                // too. For example "*.txt" becomes "^.*\.txt$". Only '*' and '?' are
                // translated; '.' and the other regex characters are escaped.
                String regex = pattern.replaceAll("[\\\\.\\[\\]{}()+^$|]", "\\\\$0");
                regex = regex.replace("*", ".*");
                regex = regex.replace("?", ".");
                regex = "^" + regex + "$";
                this.pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            }
            this.filesOnly = ffiles;
        }

        @Override
        public boolean accept(File dir, String name) {
            String filePath = FileExtension.combine(dir.getAbsolutePath(), name);
            File file = new File(filePath);
            // && binds tighter than ||, so this accepts files in files-only mode or directories in
            // directories-only mode.
            if (filesOnly && file.isFile() || !filesOnly && file.isDirectory()) {
                // For a file name without a dot, a trailing literal dot in the pattern is made
                // optional: "abc.*" ("^abc\..*$") becomes "^abc.*$" and "abc." ("^abc\.$") becomes
                // "^abc$", so a file named "abc" matches both.
                if (file.isFile() && !StringHelper.contains(name, ".")) {
                    String pat = pattern.pattern();
                    if (pat.endsWith("\\..*$")) {
                        pat = StringHelper.replace(pat, "\\..*$", ".*$");
                    }
                    if (pat.endsWith("\\.$")) {
                        pat = StringHelper.replace(pat, "\\.$", "$");
                    }
                    return Pattern.compile(pat, pattern.flags()).matcher(name).find();
                }
                return pattern.matcher(file.getName()).find();
            }
            return false;
        }

        private Pattern pattern;
        private boolean filesOnly;
    }

    /**
     * Treats "/" or a three-character drive root like "C:\" as a root.
     */
    static boolean isRoot(String path) {
        if ("/".equals(path)) {
            return true;
        }
        return path.length() == 3 && StringHelper.endsWith(path, ":\\");
    }

    public static PathInfo getParent5(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        if (isRoot(path)) {
            return null;
        }
        // A bare name has no directory part, so its parent falls back to the working directory.
        String parent = FileExtension.getDirectoryName(path);
        if (parent == null || parent.length() == 0) {
            parent = getWorkingParent();
        }
        return new PathInfo(parent);
    }
}
