package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

// Conversion utility between XML content and corresponding enumerated values.
public class ExactRelativeConverter {
    // Lookup table between names and values
    private static final NameTable converter =
            new NameTable(
                    1,
                    new String[]{
                            "exact",
                            "rel"
                    }
            );

    // Parse the value from XML content; unknown names give 0.
    public static int parseMode(String name) {
        // A name outside the table parses to 0, the same result as the name that holds 0, so
        // unknown text cannot be told apart after parsing.
        return converter.contains(name)
                ? converter.indexOf(name)
                : 0;
    }

    // Serialize the value to XML content.
    public static String formatMode(int value) {
        return converter.nameAt(value);
    }
}
