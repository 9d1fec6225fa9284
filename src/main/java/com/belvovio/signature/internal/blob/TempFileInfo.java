/*
 * Supplies the root folder, the folder-name prefix and this instance's own folder for temporary
 * files.
 */
package com.belvovio.signature.internal.blob;

public interface TempFileInfo {
    public String getRootPath();

    public String getPrefix();

    public String getDirectory();
}
