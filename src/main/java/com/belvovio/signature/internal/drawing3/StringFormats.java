/*
 * Builds StringFormat2 objects for text layout: a default with fixed flags and trimming, and
 * variants whose alignment and line alignment follow a TextPlacement.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.StringFormat2;

public class StringFormats {

    public static StringFormat2 createDefaultFormat() {
        // Each call returns a new object, so callers may change its alignment and flags without
        // affecting other formats.
        StringFormat2 stringFormat = new StringFormat2(StringFormat2.createDefault());
        stringFormat.setFormatFlags(18432);
        stringFormat.setTrimming(1);
        return stringFormat;
    }

    public static StringFormat2 createFormat(TextPlacement textPlacement) {
        StringFormat2 createDefaultFormat = createDefaultFormat();
        // Horizontally, CENTER gives 1, RIGHT gives 2 and any other value gives 0; vertically,
        // MIDDLE gives 1, BOTTOM gives 2 and others give 0. A null alignment makes the switch
        // throw NullPointerException.
        switch (textPlacement.getHorizontal()) {
            case CENTER:
                createDefaultFormat.setAlignment(1);
                break;
            case RIGHT:
                createDefaultFormat.setAlignment(2);
                break;
            default:
                createDefaultFormat.setAlignment(0);
                break;
        }
        switch (textPlacement.getVertical()) {
            case MIDDLE:
                createDefaultFormat.setLineAlignment(1);
                break;
            case BOTTOM:
                createDefaultFormat.setLineAlignment(2);
                break;
            default:
                createDefaultFormat.setLineAlignment(0);
                break;

        }
        return createDefaultFormat;
    }

    /**
     * Returns createFormat's result with bit 4096 ORed into its flags, the same step PathWriter
     * takes before adding text to a path.
     */
    public static StringFormat2 createFormatWithFlag(TextPlacement textPlacement, boolean z) {
        StringFormat2 createFormat = createFormat(textPlacement);
        createFormat.setFormatFlags(createFormat.getFormatFlags() | 4096);
        return createFormat;
    }

}
