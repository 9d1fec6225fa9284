package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents path type
 *
 */
@Public
public final class PathType {

    /**
     * Undefined type
     */
    public static final int Undefined = 0;
    /**
     * Local single file path
     */
    public static final int LocalPath = 1;
    /**
     * Network single file path
     */
    public static final int NetworkPath = 2;
    /**
     * Local folder path
     */
    public static final int LocalFolder = 3;

    /**
     * Never instantiated. Undefined is 0, so an int field left unset reads as Undefined.
     */
    private PathType() {
    }
}
