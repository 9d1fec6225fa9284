package com.belvovio.signature.internal.core.fileformat.domain;

/**
 * Names of the file format codes that format detection gives (the codes of FileType2).
 */
public final class b {

    /**
     * Only static lookups; no instances.
     */
    private b() {
    }

    /**
     * Gets the name of a file format code, for example "Png" for 33, "Docx" for 2 and "Undefined"
     * for -1 (the code of an undetected format). ProcessorFactory lower-cases it into the
     * extension ".png"; the name of 181 is "SevenZ", which it replaces by ".7z". A code FileType2
     * does not define gives null.
     *
     * @param code the file format code
     * @return the name of the format
     */
    public static String getName(long code) {
        return FileType2.getName(code);
    }
}
