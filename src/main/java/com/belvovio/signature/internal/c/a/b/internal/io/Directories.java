/*
 * Static directory and file helpers built on java.io.File that validate paths and raise this
 * library's exception types. Listing methods filter entries through WildcardFilter, which turns a
 * "*"/"?" pattern into a case-insensitive regex and picks either files or directories, then join
 * each match onto the given path. A nonzero search option makes collectFiles or collectDirectories
 * walk every subdirectory, found by listing with "*", and apply the pattern at each level. Other
 * helpers create, delete, move and find the parent of a directory.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.PathNotOnDiskException;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Pattern;

public class Directories
{
    public static DirectoryInfo createDirectory(String path)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }

        if (path.length() == 0)
        {
            throw new ArgumentException2("Path is empty");
        }
        if (ErrorText.trim(path).length() == 0)
        {
            throw new ArgumentException2("Only blank characters in path");
        }

        File dir = new File(path);
        // mkdirs returns false when the directory already exists, so an existing directory is
        // accepted and only a failed creation throws.
        if (!dir.mkdirs() && (!dir.isDirectory() || !dir.exists()))
        {
            throw new IoException("DirectoryInfo was not created");
        }

        return new DirectoryInfo(path, true);
    }


    public static void deleteDirectory(String path)
    {
        if (path == null || ErrorText.trim(path).equals(ErrorText.empty))
        {
            throw new ArgumentNullException2("path");
        }

        File dirInfo = new File(path);
        if (!dirInfo.exists())
        {
            throw new PathNotOnDiskException("Directory was not found");
        }
        if (!dirInfo.isDirectory())
        {
            throw new IoException("Target path is not directory");
        }
        // File.delete removes only an empty directory, so a directory with entries fails here with
        // IoException.
        if (!dirInfo.delete())
        {
            throw new IoException("Directory was not deleted");
        }
    }

    public static void deleteDirectory(String path, boolean recursive)
    {
        File dirInfo = new File(path);
        // The recursive branch skips the null, existence and type checks of the single-argument
        // overload.
        if (recursive)
        {
            deleteRecursive(dirInfo);
        }
        else
        {
            Directories.deleteDirectory(path);
        }
    }

    static void deleteRecursive(File fileOrDirectory)
    {
        // Children are removed depth-first before the directory itself; the results of the delete
        // calls are not checked.
        File[] children = fileOrDirectory.isDirectory() ? fileOrDirectory.listFiles() : null;
        if (children != null)
        {
            for (File child : children)
            {
                if (child.isDirectory())
                {
                    deleteRecursive(child);
                }
                else
                {
                    child.delete();
                }
            }
        }
        fileOrDirectory.delete();
    }

    public static boolean isDirectory2(String path)
    {
        if (path == null || path.length() == 0)
        {
            return false;
        }
        // Any SecurityException while checking the path counts as "not a directory".
        try
        {
            File dir = new File(path);
            return dir.isDirectory();
        }
        catch (SecurityException e1)
        {
            return false;
        }
    }

    public static String getCurrentDirectory()
    {
        File relativePath = new File(".");
        // The absolute path of "." ends in "/.", so its parent is the working directory, e.g.
        // "/home/app/." gives "/home/app".
        File currentDir = new File(relativePath.getAbsolutePath());
        return currentDir.getParent();
    }

    public static String[] listDirectories(String path)
    {
        return Directories.listDirectories(path, "*");
    }

    public static String[] listDirectories(String path, String searchPattern)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }

        File entries = new File(path);
        FilenameFilter dirFilter = new WildcardFilter(searchPattern, false);
        String[] result = new String[0];
        // File.list returns null when path is not a readable directory, which leaves the empty
        // result.
        String[] matches = entries.list(dirFilter);

        if (matches != null)
        {
            result = new String[matches.length];
            for (int i = 0; i < result.length; i++)
            {
                result[i] = PathHelper.combine(path, matches[i]);
            }
        }
        return result;
    }

    public static String[] listDirectories(String path, String searchPattern, int searchOption)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }
        // 0 searches the top directory only
        if (searchOption == 0)
        {
            return Directories.listDirectories(path, searchPattern);
        }
        Collection<String> result = new Vector<String>();
        collectDirectories(path, searchPattern, result);

        return result.toArray(new String[result.size()]);
    }

    static void collectDirectories(String path, String searchPattern, Collection<String> result)
    {
        // Matches at this level are added first, then every subdirectory is listed with "*"
        // regardless of the pattern, so matches are found at any depth.
        Collections.addAll(result, Directories.listDirectories(path, searchPattern));

        String[] subDirs = Directories.listDirectories(path);
        for (String subDir: subDirs)
        {
            collectDirectories(subDir, searchPattern, result);
        }
    }

    public static String[] listFiles(String path)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }
        return Directories.listFiles(path, "*.*");
    }

    public static String[] listFiles(String path, String searchPattern)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }

        File entries = new File(path);
        FilenameFilter dirFilter = new WildcardFilter(searchPattern, true);
        String[] result = new String[0];
        String[] matches = entries.list(dirFilter);

        if (matches != null)
        {
            result = new String[matches.length];
            for (int i = 0; i < result.length; i++)
            {
                result[i] = PathHelper.combine(path, matches[i]);
            }
        }
        return result;
    }

    public static String[] listFiles(String path, String searchPattern, int searchOption)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }
        // 0 searches the top directory only
        if (searchOption == 0)
        {
            return Directories.listFiles(path, searchPattern);
        }
        Collection<String> result = new Vector<String>();
        collectFiles(path, searchPattern, result);

        return result.toArray(new String[result.size()]);
    }

    static void collectFiles(String path, String searchPattern, Collection<String> result)
    {
        String[] files = Directories.listFiles(path, searchPattern);
        for (String file : files)
        {
            result.add(file);
        }

        // Subdirectories are found with "*", so the walk visits all of them even when the pattern
        // would not match their names.
        String[] subDirs = Directories.listDirectories(path);
        for (String subDir: subDirs)
        {
            collectFiles(subDir, searchPattern, result);
        }
    }

    public static String[] listEntries(String path)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }

        File current = new File(path);
        return current.list();
    }

    public static String[] listEntries(String path, String searchPattern)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }

        // searchPattern is not applied; the result is the same as listEntries(path).
        return listEntries(path);
    }

    static boolean isRoot(String path)
    {
        if ("/".equals(path))
        {
            return true;
        }
        // Accepts a three-character drive root such as "C:\".
        if (path.length() == 3 && ErrorText.endsWith(path, ":\\"))
        {
            return true;
        }

        return false;
    }

    public static DirectoryInfo getParentDirectory(String path)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }

        if (isRoot(path))
        {
            return null;
        }

        String parent = PathHelper.getDirectoryName(path);
        // A bare name has no directory part, so the current directory is taken as its parent.
        if (parent == null || parent.length() == 0)
        {
            parent = Directories.getCurrentDirectory();
        }

        return new DirectoryInfo(parent);
    }

    public static void moveDirectory(String sourceDirName, String dirName) {
        if (sourceDirName == null) {
            throw new ArgumentNullException2("sourceDirName");
        }
        if (ErrorText.trim(sourceDirName).equals(ErrorText.empty)) {
            throw new ArgumentException2("sourceDirName is empty", "sourceDirName");
        }
        if (dirName == null) {
            throw new ArgumentNullException2("destDirName");
        }
        if (ErrorText.trim(dirName).equals(ErrorText.empty)) {
            throw new ArgumentException2("destDirName is empty", "destDirName");
        }
        // These checks run in order, so an empty or equal name is reported before any disk access.
        if (ErrorText.isEqual(sourceDirName, dirName)) {
            throw new IoException("Source and destination path must be different.");
        }

        File toDir = new File(dirName);
        if (toDir.exists()) {
            throw new IoException(ErrorText.concat4(new String[] { dirName, " already exists." }));
        }

        // The source may be a directory or any path CffStringIndex.exists accepts.
        if (!Directories.isDirectory2(sourceDirName) && !CffStringIndex.exists(sourceDirName))
        {
            throw new PathNotOnDiskException(ErrorText.concat4(new String[] { sourceDirName, " does not exist" }));
        }
        File fromDir = new File(sourceDirName);
        if (!fromDir.renameTo(toDir)) {
            throw new IoException("File can't be moved");
        }
    }

    /**
     * Turns a search pattern into an anchored, case-insensitive regex: regex characters are
     * escaped, "*" becomes ".*" and "?" becomes ".". For example, "*.txt" becomes "^.*\.txt$".
     * matchFiles chooses whether files or directories are accepted.
     */
    private static class WildcardFilter implements FilenameFilter
    {
        private Pattern pattern;
        private boolean matchFiles;

        public WildcardFilter(String searchPattern, boolean matchFiles) {
            // Only the "*.*" literal passed by listFiles(path) takes this branch, which matches
            // any name without case folding.
            if (searchPattern == "*.*")
            {
                pattern = Pattern.compile("^.*$");
            }
            else
            {
                String regex = searchPattern.replaceAll("[\\\\.\\[\\]{}()+^$|]", "\\\\$0");
                regex = regex.replace("*", ".*");
                regex = regex.replace("?", ".");

                pattern = Pattern.compile("^" + regex + "$", Pattern.CASE_INSENSITIVE);
            }

            this.matchFiles = matchFiles;
        }
        public boolean accept(File dir, String name)
        {
            // The entry is rebuilt as a full path so isFile and isDirectory check the entry rather
            // than a path relative to the working directory.
            String fullPath = PathHelper.combine(dir.getAbsolutePath(), name);
            File file = new File(fullPath);
            if ((matchFiles && file.isFile()) || (!matchFiles && file.isDirectory()))
            {
                // files without an extension also match patterns that end in an extension wildcard
                if (file.isFile() && !ErrorText.contains(name, "."))
                {
                    String p = pattern.pattern();
                    // For a name with no dot, the required "\." before a trailing wildcard is
                    // dropped, so "*.*" becomes "^.*.*$" and matches "README".
                    if (p.endsWith("\\..*$"))
                    {
                        p = ErrorText.replace(p, "\\..*$", ".*$");
                    }
                    // Likewise a pattern such as "*." becomes "^.*$", letting extensionless files
                    // match it.
                    if (p.endsWith("\\.$"))
                    {
                        p = ErrorText.replace(p, "\\.$", "$");
                    }

                    return Pattern.compile(p, pattern.flags()).matcher(name).find();
                }
                else
                {
                    return pattern.matcher(file.getName()).find();
                }
            }
            return false;
        }
    }
}
