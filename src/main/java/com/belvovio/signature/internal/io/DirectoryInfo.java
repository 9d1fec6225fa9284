/*
 * Describes one directory by its full path, its last name component and its parent path, which
 * parsePath works out once in the constructor. Existence checks, creation, listing and deletion
 * are passed on to java.io.File and Directory2. Listed paths are turned back into FilePath and
 * DirectoryInfo objects.
 */
package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.exceptions.io.DirectoryNotFoundException;
import com.belvovio.signature.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.system.ClassMarker;
import com.belvovio.signature.internal.system.StringExtensions;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;

import java.io.File;

/*
* Exposes instance methods for creating, moving, and enumerating through directories and subdirectories.
*/

@ClassMarker
public final class DirectoryInfo extends PathItem {
    /**
     * Last path component, or the whole full path for a root.
     */
    private String name;
    /**
     * Parent path, or null for a root.
     */
    private String parent;
    
    public DirectoryInfo(String path){
        this(path, false);
    }
    
    /**
     * When fileName is true, toString returns only the last name component instead of the path
     * that was passed in.
     */
    DirectoryInfo(String path, boolean fileName) {
        this.validatePath(path);
        this.fullPath = PathUtils.getFullPath(path);

        if (fileName) {
            this.originalPath = PathUtils.getFileName(path);
        }
        else {
            this.originalPath = path;
        }

        parsePath();
    }

    private void parsePath() {
        int ix = (fullPath.length() - 1);
        
        // A single trailing separator is skipped, except on roots short enough for ix to be 1 or
        // less.
        if(ix > 1 && fullPath.charAt(ix) == PathUtils.directorySeparatorChar)
        {
            ix--;
        }

        int separatorIx = StringExtensions.lastIndexOf(fullPath, PathUtils.directorySeparatorChar, ix);

        // "/" gives separatorIx 0 and ix 0; "C:\" drops its trailing separator, finds no earlier
        // one and gives -1.
        if(separatorIx == -1 || (separatorIx == 0 && ix == 0)) { // Root, like 'C:\' or '/'
            this.name = this.fullPath;
            this.parent = null;
            return;
        }

        // The name spans from just after the separator to ix, which is ix - separatorIx chars; for
        // "/home/user/", ix is 9 and separatorIx is 5, giving "user".
        this.name = StringExtensions.substring(
                this.fullPath
                , separatorIx + 1
                , ix - separatorIx);
        // On Unix-like systems, "/home" has separatorIx 0, so its parent is "/" instead of an
        // empty string.
        if((separatorIx == 0) && !UserDirs.isWindows) { // The parent of a top-level directory is '/'.
            this.parent = StringExtensions.valueOf(PathUtils.directorySeparatorChar);
        } else {
            this.parent = StringExtensions.substring(
                    this.fullPath
                    , 0
                    , separatorIx);
        }
        // On Windows, "C:\dir" first gives the parent "C:", which is extended to the root "C:\".
        if(UserDirs.isWindows && this.parent.length() == 2 && this.parent.charAt(1) == ':' && Character.isLetter(this.parent.charAt(0))) { // Turn a drive like 'C:' into 'C:\'.
            this.parent = StringExtensions.concat(this.parent, PathUtils.directorySeparatorChar);
        }
    }

    // Indicates whether a directory exists.
    public boolean exists2() {
        // File.exists is also true when the path names a regular file.
        return new File(fullPath).exists();
    }

    // Gets the name of the directory.
    @Override
    public String getFileName() {
        return name;
    }

    // Creates a directory.
    public void create() {
        Directory2.createDirectory(fullPath);
    }

    /*
    * Returns the files in a directory.
    * @return FilePath[]
    */
    public FilePath[] getFiles() {
        return getFiles("*");
    }

    // Returns the files in a directory.
    public FilePath[] getFiles(String searchPattern) {
        if (null == searchPattern) {
            throw new ArgumentNullException("searchPattern");
        }

        if (!exists2()) {
            throw new DirectoryNotFoundException(this.fullPath);
        }

        // Directory2.listFiles returns full paths, and each one is wrapped in a FilePath.
        String[] fileStrings = Directory2.listFiles(fullPath, searchPattern);
        FilePath[] files = new FilePath[fileStrings.length];

        int count = 0;
        for (String fileString : fileStrings) {
            files[count++] = new FilePath(fileString);
        }

        return files;
    }

    // Returns the subdirectories of the current directory.
    public DirectoryInfo[] getDirectories() {
        return getDirectories("*");
    }

    // Returns the subdirectories that match the search pattern.
    public DirectoryInfo[] getDirectories(String searchPattern) {
        if (null == searchPattern) {
            throw new ArgumentNullException("searchPattern");
        }

        if (!exists2()) {
            throw new DirectoryNotFoundException(this.fullPath);
        }

        String[] fileStrings = Directory2.listDirectories(fullPath, searchPattern);
        DirectoryInfo[] dirs = new DirectoryInfo[fileStrings.length];

        int count = 0;
        for (String fileString : fileStrings) {
            dirs[count++] = new DirectoryInfo(fileString);
        }

        return dirs;
    }

    // Deletes a DirectoryInfo.
    public void delete(boolean recurse) {
        Directory2.deleteDirectory(this.fullPath, recurse);
    }

    @Override
    public String toString() {
        // This is the path as given or, for the fileName constructor, only its last component; it
        // is not the full path.
        return this.originalPath;
    }
}
