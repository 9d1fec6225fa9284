package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 A `ScreenResolution` names a screen size in pixels.
 */
public class ScreenResolution {
    /**
     The table of allowed names.
     */
    private static final NameTable table = new NameTable(
            1,
            new String[]{
            "544x376",
            "640x480",
            "720x512",
            "800x600",
            "1024x768",
            "1152x882",
            "1152x900",
            "1280x1024",
            "1600x1200",
            "1800x1440",
            "1920x1200"
            }
    );

    /**
     Get the `ScreenResolution` value represented by a string.
     @param
     name The string.
     @return The value, or 0 for an unknown name.
     */
    public static int parse(String name) {
        // The table is built with 1 as its first argument, leaving 0 for an unknown name. The
        // contains check keeps unknown names away from indexOf.
        return table.contains(name) ? table.indexOf(name) : 0;
    }

    /**
     Convert the `ScreenResolution` value to a string.
     @param
     value The value.
     @return The string.
     */
    public static String format(int value) {
        return table.nameAt(value);
    }
}
