package com.belvovio.signature.internal.drawing.text;

/**
 * Defines how a folder is managed while importing.
 */
public enum FolderImportMode {
    /**
     * Add folder for single file import.
     */
    AddFolderForSingleFile,
    /**
     * Add folder for all files to be imported.
     */
    AddFolderForAll,
    /**
     * Replace folder for single file import.
     */
    ReplaceFolderForSingleFile,
    /**
     * Replace folder for all files to be imported.
     */
    ReplaceFolderForAll
}
