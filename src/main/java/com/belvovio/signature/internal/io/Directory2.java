/*
 * Static helpers over java.io.File that create, delete, test and list directories and files, and
 * report bad arguments and failures with the package's own exceptions. Listing goes through the
 * nested PatternFilter, which turns a DOS wildcard into an anchored regular expression and also
 * keeps only files or only directories. The matched names are joined back onto the given path with
 * PathUtils.combine. createDirectory and getParentDirectory return their results as DirectoryInfo
 * objects.
 */
package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.exceptions.io.DirectoryNotFoundException;
import com.belvovio.signature.internal.exceptions.io.IOException;
import com.belvovio.signature.internal.system.StringExtensions;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Provides static methods for creating, moving, and enumerating through directories and subdirectories.
 */
public class Directory2 {
    public static DirectoryInfo createDirectory(String path) {

        if (null == path) {
            throw new ArgumentNullException("path");
        }

        if (path.length() == 0) {
            throw new ArgumentException("Path is empty");
        }

        if (StringExtensions.trim(path).length() == 0) {
            throw new ArgumentException("Only blank characters in path");
        }

        File directory = new File(path);

        // mkdirs returns false when the directory already exists, so an error is raised only if
        // the path is still not an existing directory.
        if (!directory.mkdirs() && (!directory.isDirectory() || !directory.exists())) {
            throw new IOException("DirectoryInfo was not created");
        }

        // The true flag makes the returned DirectoryInfo keep only the last name component as its
        // original path.
        return new DirectoryInfo(path, true);
    }

    public static void deleteDirectory(String path) {
        if ((null == path) || (StringExtensions.trim(path).equals(StringExtensions.EMPTY))) {
            throw new ArgumentNullException("path");
        }

        File directory = new File(path);

        if (!directory.exists()) {
            throw new DirectoryNotFoundException("Directory was not found");
        }

        if (!directory.isDirectory()) {
            throw new IOException("Target path is not directory");
        }

        // File.delete fails on a directory that is not empty, which is reported here as an
        // IOException.
        if (!directory.delete()) {
            throw new IOException("Directory was not deleted");
        }
    }

    /**
     * The recursive branch runs no existence or type checks and reports no failed deletions.
     */
    public static void deleteDirectory(String path, boolean recursive) {
        File directory = new File(path);

        if (recursive) {
            deleteRecursive(directory);
        }
        else {
            deleteDirectory(path);
        }
    }

    static void deleteRecursive(File directory) {
        // listFiles can return null on an I/O error; children are deleted first because a
        // directory has to be empty before it can be deleted.
        File[] files = directory.isDirectory() ? directory.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursive(file);
                }
                else {
                    file.delete();
                }
            }
        }
        directory.delete();
    }

    public static boolean directoryExists(String path) {
        if ((null == path) || (path.length() == 0)) {
            return false;
        }

        try {
            return new File(path).isDirectory();
        }
        catch (SecurityException ex) {
            //can't access the path - so it can't exist
            return false;
        }
    }

    // Gets the current working directory.
    public static String currentDirectory() {
        File currentFolder = new File(".");
        // The absolute path of "." ends in the "." entry itself, so its parent is the working
        // directory: "/work/." becomes "/work".
        return new File(currentFolder.getAbsolutePath()).getParent();
    }

    public static String[] listDirectories(String path) {
        return listDirectories(path, "*");
    }

    public static String[] listDirectories(String path, String searchPattern) {
        if (null == path) {
            throw new ArgumentNullException("path");
        }

        File dir = new File(path);
        PatternFilter filter = new PatternFilter(searchPattern, false);

        String[] result = new String[0];

        // list returns null when the path is not a readable directory, which leaves the empty
        // result.
        String[] files = dir.list(filter);
        if (files != null) {
            result = new String[files.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = PathUtils.combine(path, files[i]);
            }
        }
        return result;
    }

    public static String[] listFiles(String path, String searchPattern)
    {
        if (null == path) {
            throw new ArgumentNullException("path");
        }

        File dir = new File(path);
        PatternFilter filter = new PatternFilter(searchPattern, true);

        String[] result = new String[0];
        String[] files = dir.list(filter);
        if (files != null) {
            result = new String[files.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = PathUtils.combine(path, files[i]);
            }
        }
        return result;
    }

    public static String[] listFiles(String path) {
        if (null == path) {
            throw new ArgumentNullException("path");
        }

        return listFiles(path, "*.*");
    }

    static boolean isRoot(String path) {
        if ("/".equals(path)) {
            return true;
        }

        // Besides "/", a three-character drive root such as "C:\" counts as a root.
        return path.length() == 3 && StringExtensions.endsWith(path, ":\\");
    }

    // Returns the parent directory.
    public static DirectoryInfo getParentDirectory(String path) {
        if (null == path) {
            throw new ArgumentNullException("path");
        }

        if (isRoot(path)) {
            return null;
        }

        String fullPath = PathUtils.getDirectoryName(path);

        if ((fullPath == null) || (fullPath.length() == 0)) {
            // A path without a directory part resolves to the current working directory.
            fullPath = currentDirectory();
        }

        return new DirectoryInfo(fullPath);
    }
    /**
     * A filter for searching directories and files. The filter uses DOS wildcards.
     */
    private static class PatternFilter implements FilenameFilter {
        /**
         * A regular expression that corresponds to the dos wildcard.
         */
        private Pattern pattern;

        /**
         * Constructor for the filter
         * Parameters: <br>
         * searchPattern - the search pattern. May contain DOS wildcards - '*' and '?'.
         */
        public PatternFilter(String searchPattern, boolean filesOnly) {
            //convert from a dos to an regularexpression pattern.
            if (searchPattern == "*.*")
            //Special case
            {
                // Matches every name.
                pattern = Pattern.compile("^.*$");
            }
            else {
                // Regex metacharacters except * and ? are escaped first, so "*.txt" becomes
                // "^.*\.txt$" and "file?.log" becomes "^file.\.log$".
                String s = searchPattern.replaceAll("[\\\\.\\[\\]{}()+^$|]", "\\\\$0");
                s = s.replace("*", ".*");
                s = s.replace("?", ".");
                s = "^" + s + "$";
                pattern = Pattern.compile(s, Pattern.CASE_INSENSITIVE);
            }
            this.filesOnly = filesOnly;
        }
        private boolean filesOnly;

        /**
         * Checks whether a name matches the specified search pattern and is file/dir.
         */
        @Override
        public boolean accept(File folder, String name) {
            // The name is resolved against the folder's absolute path so that the file or
            // directory test works whatever the working directory is.
            String path = PathUtils.combine(folder.getAbsolutePath(), name);
            File f = new File(path);

            // Entries of the wrong kind are rejected before the name is matched.
            if ((filesOnly && f.isFile()) || (!filesOnly && f.isDirectory())) {
                if ((f.isFile()) && (!StringExtensions.contains(name, "."))) {
                    String match = pattern.pattern();
                    // A file name without a dot is also matched by "readme.*" and "readme.",
                    // so the trailing dot is dropped from the pattern before matching again.
                    if (match.endsWith("\\..*$")) {
                        match = StringExtensions.replace(match, "\\..*$", ".*$");
                    }
                    if (match.endsWith("\\.$")) {
                        match = StringExtensions.replace(match, "\\.$", "$");
                    }

                    return Pattern.compile(match, pattern.flags()).matcher(name).find();
                }
                else {
                    // Names that contain a dot, and all directory names, are matched against the
                    // compiled pattern directly.
                    return pattern.matcher(f.getName()).find();
                }
            }
            return false;
        }

    }
}
