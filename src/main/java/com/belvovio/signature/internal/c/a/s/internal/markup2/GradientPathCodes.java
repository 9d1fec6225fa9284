package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * 渐变路径代码。
 */
public class GradientPathCodes {
    // The path names.
    private static final NameTable PATH_NAMES = new NameTable(1, new String[]{"linear", "axial", "radial", "ellipsoid", "square", "rectangular",});

    /**
     * Encodes the specified path; unknown paths give 0.
     *
     * @param path
     * 	The path.
     * @return The code.
     */
    public static int encode(String path) {
        // The contains check makes every name outside the table encode to 0, instead of relying on
        // indexOf for an absent name.
        return PATH_NAMES.contains(path) ? PATH_NAMES.indexOf(path) : 0;
    }

    /**
     * Decodes the specified code.
     *
     * @param code
     * 	The code.
     * @return The path.
     */
    public static String decode(int code) {
        // Looks the code up in the same table that encode uses.
        return PATH_NAMES.nameAt(code);
    }
}
