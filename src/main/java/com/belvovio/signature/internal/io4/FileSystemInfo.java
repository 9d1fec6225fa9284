/*
 * Holds the path and name state shared by file-system entries: subclasses supply getName, and the
 * extension is derived from it, while validatePath rejects null or blank paths.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

@Serializable2
public abstract class FileSystemInfo
{
    private static DateTime2 epoch = new DateTime2(1601, 1, 1);

    public abstract String getName();

    /**
     * Gets the full path of the directory or file.
     */
    public String getFullPath()
    {
        return fullPath;
    }

    protected String fullPath;
    boolean refreshed = false;

    protected String name;

    /**
     * Gets the string representing the extension part of the file.
     */
    public String getExtension()
    {
        // The extension is recomputed from getName on each call, so it always follows whatever
        // name the subclass currently reports.
        return FileExtension.getExtension(getName());
    }

    protected FileSystemInfo()
    {
        // fullPath stays null until a subclass assigns it, so getFullPath can return null.
        fullPath = null;
    }

    protected void validatePath(String path)
    {
        if (path == null)
        {
            throw new ArgumentNullException("path");
        }

        // Trimming first means a path of only spaces, such as "   ", fails here with
        // ArgumentException, while null fails earlier with ArgumentNullException.
        if (StringHelper.trim(path).length() == 0)
        {
            throw new ArgumentException("An empty file name is not valid.");
        }
    }
}
