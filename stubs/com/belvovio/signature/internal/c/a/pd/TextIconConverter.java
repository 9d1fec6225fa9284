// Stand-in for the embedded PDF engine's TextIconConverter (text annotation icon codes to and from their PDF names).
package com.belvovio.signature.internal.c.a.pd;

/**
 * Icon codes of text annotations: 0 Note, 1 Comment, 2 Key, 3 Help, 4 NewParagraph, 5 Paragraph,
 * 6 Insert, 7 Check, 8 Cross, 9 Circle, 10 Star.
 */
public final class TextIconConverter {
    private static final String[] NAMES = { "Note", "Comment", "Key", "Help", "NewParagraph", "Paragraph", "Insert",
            "Check", "Cross", "Circle", "Star" };

    private TextIconConverter() {
    }

    /** The icon's PDF name; Note for an unknown code. */
    public static String toString(int icon) {
        return icon >= 0 && icon < NAMES.length ? NAMES[icon] : NAMES[0];
    }

    /** The code of a PDF icon name; Note (0) for a missing or unknown name. */
    public static int fromString(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
