/*
 * Converts the print-marks keywords "crop", "cross" and "none" to and from PrintMarks values. Both
 * methods number them 0 to 2 in table order. toCss emits a keyword by numeric value, and tryParse
 * lowercases the input, finds its table position and stores the matching constant in result[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PrintMarks;

/**
 * Print marks converter.
 */
class PrintMarksConverter extends KeywordConverter<PrintMarks> {

    private static final StringIndexMap keywords = new StringIndexMap(
            "crop", "cross", "none");


    @Override
    public String toCss(PrintMarks value) {
        switch (value.getValue()) {
            case 0:
                return "crop";
            case 1:
                return "cross";
            case 2:
                return "none";
        }
        // Values outside 0 to 2 throw ArgumentException.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, PrintMarks[] result) {
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = PrintMarks.CROP;
                return true;
            }
            case 1: {
                result[0] = PrintMarks.CROSS;
                return true;
            }
            case 2: {
                result[0] = PrintMarks.NONE;
                return true;
            }
            // Example: "Crop" matches position 0 and yields CROP, while "crops" matches nothing
            // and returns false.
            default:
                return false;
        }
    }
}
