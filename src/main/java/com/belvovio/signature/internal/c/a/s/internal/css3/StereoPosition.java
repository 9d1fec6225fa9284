/*
 * Maps eleven stereo position keywords to the codes 0 to 10 and back, ordered from left-side
 * across to right-side and then leftwards and rightwards. tryParse lowercases the text, finds its
 * table index and writes it unchanged as the code into value[0]; keywordAt returns the keyword for
 * that code. The index, the code and the case labels of both switches agree for every entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Converter for the stereo positioning keyword.
 */
public class StereoPosition extends KeywordConverter {

    /**
     * This sequence is the code order, so center is 4; adding an entry anywhere but the end shifts
     * the code of each later keyword.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "left-side",
            "far-left",
            "left",
            "center-left",
            "center",
            "center-right",
            "right",
            "far-right",
            "right-side",
            "leftwards",
            "rightwards");

    /* (non-Javadoc)
     * @see KeywordConverter#keywordAt(int value)
     */
    @Override
    public String keywordAt(int value) {
        switch (value) {
            case 0:
                return "left-side";
            case 1:
                return "far-left";
            case 2:
                return "left";
            case 3:
                return "center-left";
            case 4:
                return "center";
            case 5:
                return "center-right";
            case 6:
                return "right";
            case 7:
                return "far-right";
            case 8:
                return "right-side";
            case 9:
                return "leftwards";
            case 10:
                return "rightwards";
        }

        // Codes below 0 or above 10 throw.
        throw new ArgumentException("value");
    }

    /* (non-Javadoc)
     * @see KeywordConverter#tryParse(String text, int[] value)
     */
    @Override
    public boolean tryParse(String text, int[] value) {
        // Example: "Far-Right" lowercases to far-right at index 7, so value[0] becomes 7.
        switch (keywords.indexOf(StringHelper.toLower(text))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            case 5:
                value[0] = 5;
                return true;
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
            case 8:
                value[0] = 8;
                return true;
            case 9:
                value[0] = 9;
                return true;
            case 10:
                value[0] = 10;
                return true;
            default:
                // Any text not in the table throws, with the name token, instead of returning
                // false.
                throw new ArgumentException("token");
        }
    }
}
