/*
 * Converts paper size keywords to and from PaperSize values. toCss writes the A and B series names
 * in uppercase. The keywords map holds them in lowercase, and parse lowercases its input before
 * the lookup, so each string toCss produces parses back to the same constant.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.PaperSize;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class PaperSizeConverter extends KeywordConverter<PaperSize> {
    @Override
    public String toCss(PaperSize value) {
        // Code 0 is "A5" and codes 1 to 7 follow the order of the keywords map. Codes outside 0..7
        // throw ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "A4";
            case 2:
                return "A3";
            case 3:
                return "B5";
            case 4:
                return "B4";
            case 5:
                return "letter";
            case 6:
                return "legal";
            case 7:
                return "ledger";
            case 0:
                return "A5";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * The entries are lowercase so they match the lowercased input. Their positions equal the
     * toCss codes.
     */
    private static final StringIndexMap keywords = new StringIndexMap("a5", "a4", "a3", "b5", "b4", "letter",
            "legal", "ledger");

    @Override
    public boolean parse(String keyword, PaperSize[] value) {
        // Round trip example: toCss gives "B4" for code 4, this lowercases it to "b4", position 4
        // maps to B4.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = PaperSize.A5;
                return true;
            case 1:
                value[0] = PaperSize.A4;
                return true;
            case 2:
                value[0] = PaperSize.A3;
                return true;
            case 3:
                value[0] = PaperSize.B5;
                return true;
            case 4:
                value[0] = PaperSize.B4;
                return true;
            case 5:
                value[0] = PaperSize.LETTER;
                return true;
            case 6:
                value[0] = PaperSize.LEGAL;
                return true;
            case 7:
                value[0] = PaperSize.LEDGER;
                return true;

            // Unknown sizes return false and the out slot keeps its prior value.
            default:
                return false;
        }
    }
}
