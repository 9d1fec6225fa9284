package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.core.api.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.SystemInfo;

import java.io.File;

/**
 * Information about the pathName.
 *
 */
@Serializable2
public final class PathInfo extends FileSystemInfo {
    
    private String directoryName;
    private String name;
    
    /**
     * Creates an instance of a PathInfo object
     * @param path pathName
     */
    public PathInfo(final String path) {
        this(path, false);
    }
    
    /**
     * Initializes an instance of a PathInfo object.  The full path is always
     * resolved from the given path.  When disablePathCheck is true, the
     * <i>path</i> data member holds the normalized path; otherwise it holds
     * the path as given.
     * @param path The file pathName, cannot be null
     * @param disablePathCheck Whether the stored <i>path</i> is normalized.
     */
    PathInfo(String path, boolean disablePathCheck) {
        super();
        // Validated before resolving, so resolve never receives a path that checkPath rejects.
        checkPath(path);
        // fullPath is resolved from the path as given, before any normalization below.
        this.fullPath = FileExtension.resolve(path);
        if (disablePathCheck) {
            path = FileExtension.normalize(path);
            this.path = path;
        } else {
            this.path = path;
        }
        parsePath();
    }
    
    /**
     * Parses the path to determine the name portion.  For example, if a pathName
     * of C:\WebSite2\Default.aspx is given, then the resulting name part
     * will be Default.aspx
     *
     * Also, parsePath will determine the directory name.  For example, if a
     * path of C:\WebSite2\Default.aspx is given, then the resulting
     * directory name will be C:\WebSite2
     */
    private void parsePath() {
        // A trailing separator is skipped so the last component is named. For "/usr/lib/", last
        // goes from 8 to 7, the separator is found at 4, the name is "lib" and the directory is
        // "/usr". With last <= 1, as in "/", nothing is skipped.
        int last = this.fullPath.length() - 1;
        if ((last > 1) && (this.fullPath.charAt(last) == FileExtension.separatorChar)) {
            last -= 1;
        }
        int index = StringHelper.lastIndexOf(this.fullPath, FileExtension.separatorChar, last);
        // The else branch covers no separator at all, or a path that is only a separator. Then the
        // whole full path is the name and there is no directory.
        if ((index != -1) && ((index != 0) || (last != 0))) {
            this.name = StringHelper.substring(this.fullPath, index + 1, (last - index));
            // Outside Windows, an entry directly under the root, such as "/etc", gets "/" as its
            // directory instead of an empty string.
            if ((index == 0) && !SystemInfo.isWindows) {
                this.directoryName = StringHelper.valueOf(FileExtension.separatorChar);
            } else {
                this.directoryName = StringHelper.substring(this.fullPath, 0, index);
            }
            if (SystemInfo.isWindows && (this.directoryName.length() == 2) &&
                    (this.directoryName.charAt(1) == ':') && Character.isLetter(this.directoryName.charAt(0))) {
                this.directoryName = StringHelper.trimEnd(this.directoryName, FileExtension.separatorChar);
            }
        } else {
            this.name = this.fullPath;
            this.directoryName = null;
        }
    }
    
    /**
     * Checks for the existence of the pathName on disk.
     * @return Returns true if the path exists, otherwise false.
     */
    public boolean exists() {
        // Checks the resolved full path, not the stored path.
        return new File(this.fullPath).exists();
    }
    
    /**
     * Gets the name of the pathName.
     */
    @Override
    public String getName() {
        return this.name;
    }
    
    /**
     * Creates a directory at the full path.
     */
    public void create() {
        Directory2.createDirectory(this.fullPath);
    }
    
    /**
     * Returns the original path string.
     * @return Returns the original path string
     */
    @Override
    public String toString() {
        // Returns the stored path, which is normalized when the check was disabled, not the full
        // path.
        return this.path;
    }
}
