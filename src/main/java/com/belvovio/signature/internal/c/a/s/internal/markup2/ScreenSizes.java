/*
 * Maps screen resolution keywords such as "800x600" to int codes and back. parse returns 0 for any
 * string not in sizeTable without asking indexOf, and format looks the name up by index in
 * sizeTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ScreenSizes {
    private static final NameTable sizeTable = new NameTable(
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
            "1920x1200"});

    public static int parseScreenSize(String value) {
        return sizeTable.contains(value) ? sizeTable.indexOf(value) : 0;
    }

    public static String formatScreenSize(int value) {
        return sizeTable.nameAt(value);
    }
}
