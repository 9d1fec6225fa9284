/*
 * Serves files from one root directory on disk. getFile opens the combined path through openFile
 * and wraps the stream and its length in a CountingInputStream. When nothing opens, getFile still
 * returns a CountingInputStream, holding a null stream and the last path tried. Listing matches a
 * "*extension" pattern, either in the root or in a subdirectory written with either slash style.
 * close does nothing, because no stream is kept open here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class DirectoryFileLoader implements DirectoryFileLocator, FileLocator {
    private String directory;

    public DirectoryFileLoader(String directory) {
        this.directory = directory;
    }

    @Override
    public CountingInputStream getFile(String fileName, boolean searchRecursive) {
        // A one-element array lets the recursive openFile hand back the path it last tried, even
        // when it returns null.
        String[] realName = new String[]{null};
        Stream input = openFile(directory, fileName, realName, searchRecursive);

        if (input != null)
            return new CountingInputStream(input.toInputStream(), realName[0], input.getLength());
        else
            return new CountingInputStream(null, realName[0]);
    }

    @Override
    public String[] getFileNamesByExtension(String extension) {
        return getFileNamesByExtension(extension, null);
    }

    @Override
    public String[] getFileNamesByExtension(String extension, String subDirectory) {
        String searchDirectory;
        if (StringHelper.isNullOrEmpty(subDirectory))
            searchDirectory = directory;
        else
            searchDirectory = PathHelper.combine(directory, StringHelper.split(subDirectory.replace('/', '\\'), new char[]{'\\'}));

        return FileSystemHelper.listFiles(searchDirectory, StringHelper.format("*{0}", new Object[]{extension}), 1);
    }

    @Override
    public void close() {
    }

    private Stream openFile(String directory, String fileName, String[] realName, boolean searchRecursive) {
        realName[0] = PathHelper.combine(directory, fileName);
        try {
            return FileStreams.openRead(realName[0]);
        } catch (ArgumentException2 indeterminate) {
            // A bare file name is looked up in the subdirectories as well
            if (StringHelper.isNullOrEmpty(PathHelper.getDirectoryName(fileName)) && searchRecursive) {
                // Each immediate subdirectory is tried in turn, depth first, and the first one
                // that opens is returned. realName is overwritten on every attempt, so after a
                // failed search it holds the last path tried, not the path under the root.
                for (String subDirectory : FileSystemHelper.getDirectories(directory)) {
                    Stream input = openFile(subDirectory, fileName, realName, searchRecursive);
                    if (input != null)
                        return input;
                }

                return null;
            } else
                return null;
        } catch (Exception t) {
            return null;
        }
    }
}
