/*
 * Converts media-type keywords such as "print" or "screen" to and from MediaType values. Unlike
 * the sibling converters, the two directions number keywords differently: toCss expects numeric
 * values 1 to 10, while tryParse works from table positions 0 to 9. A failed parse also stores a
 * value instead of leaving the slot alone.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.MediaType;

/**
 * Media type converter.
 */
class MediaTypeConverter extends KeywordConverter<MediaType> {

    /**
     * Ten keywords at positions 0 to 9; case n in tryParse handles the keyword at position n.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "all", "braille", "embossed", "handheld",
            "print", "projection", "screen", "speech", "tty", "tv");


    @Override
    public String toCss(MediaType value) {
        // Numbering here starts at 1: value 1 gives "all" and value 10 gives "tv", one higher than
        // each keyword's table position.
        switch (value.getValue()) {
            case 1:
                return "all";
            case 2:
                return "braille";
            case 3:
                return "embossed";
            case 4:
                return "handheld";
            case 5:
                return "print";
            case 6:
                return "projection";
            case 7:
                return "screen";
            case 8:
                return "speech";
            case 9:
                return "tty";
            case 10:
                return "tv";
        }
        // Numeric value 0 and any value above 10 reach this throw.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, MediaType[] result) {
        // Example: "Screen" lowercases to "screen" at position 6, so result[0] becomes SCREEN.
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = MediaType.ALL;
                return true;
            }
            case 1: {
                result[0] = MediaType.BRAILLE;
                return true;
            }
            case 2: {
                result[0] = MediaType.EMBOSSED;
                return true;
            }
            case 3: {
                result[0] = MediaType.HANDHELD;
                return true;
            }
            case 4: {
                result[0] = MediaType.PRINT;
                return true;
            }
            case 5: {
                result[0] = MediaType.PROJECTION;
                return true;
            }
            case 6: {
                result[0] = MediaType.SCREEN;
                return true;
            }
            case 7: {
                result[0] = MediaType.SPEECH;
                return true;
            }
            case 8: {
                result[0] = MediaType.TTY;
                return true;
            }
            case 9: {
                result[0] = MediaType.TV;
                return true;
            }
            // Among these converters, only this one writes on failure. Callers can read result[0]
            // after any return but must still check the boolean to tell a real match from
            // UNSPECIFIED.
            default: {
                // Unrecognized keywords still leave a defined value in the result
                result[0] = MediaType.UNSPECIFIED;
                return false;
            }
        }
    }
}
