package com.belvovio.signature.utils.files;

/**
 * Gives the temporary file manager the library uses.
 */
public final class TempFileProvider {

    private static final TempFileManager MANAGER = new TempFileManager();

    private TempFileProvider() {
    }

    /**
     * @return The one temporary file manager, shared by all callers.
     */
    public static TempFileManager getManager() {
        return MANAGER;
    }
}
