// Stand-in for the file-format engine's helper internal.c.g.f.domain.b, whose mn(code) gives the format
// name of a file-type code (the codes of the first commit's internal.c.g.f.domain.FileType). It reads the
// name from that FileType enum through the runtime's Enum, lower-cased ("png", "jpeg", ...).
package com.belvovio.signature.internal.c.g.f.domain;

import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;

import java.util.Locale;

public final class b {

    /**
     * FileType is compiled with the library, after this stand-in, so it is found by name.
     */
    private static final String FILE_TYPE = "com.belvovio.signature.internal.c.g.f.domain.FileType";

    private b() {
    }

    /**
     * The lower-case name of the file-type code; a code FileType does not define gives its digits.
     */
    public static String mn(long fileType) {
        Class<?> fileTypes;
        try {
            fileTypes = Class.forName(FILE_TYPE);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException("The file types (" + FILE_TYPE + ") are not in the build.", ex);
        }
        return EnumExtensions.toString(fileTypes, fileType).toLowerCase(Locale.ROOT);
    }
}
