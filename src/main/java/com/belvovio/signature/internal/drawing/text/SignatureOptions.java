/*
 * Read-only carrier for font folder names, a folder import mode and a cleanup flag.
 * FileFormatHandler reads all three when a handler releases its resources.
 */
package com.belvovio.signature.internal.drawing.text;

public class SignatureOptions {

    private String[] folderNames;
    private FolderImportMode mode;
    private boolean cleanupRequired;

    public final FolderImportMode getMode() {
        return this.mode;
    }

    public final String[] getFolderNames() {
        return this.folderNames;
    }

    public final boolean isCleanupRequired() {
        return this.cleanupRequired;
    }

}
