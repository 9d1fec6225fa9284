package com.belvovio.signature.internal.fbx.version;

/**
 * Lists the formats of FBX files.
 */
public enum FbxFormat {
    /**
     * Indicates that the format of the file is a binary.
     */
    Binary,

    /**
     * Indicates that the format of the file is an ASCII.
     */
    Ascii;

    public static FbxFormat[] copyValues() {
        return values().clone();
    }
}
