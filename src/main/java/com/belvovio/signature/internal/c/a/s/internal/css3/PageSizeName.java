/*
 * Converts named page sizes to the codes 0 to 7 and back: A5, A4, A3, B5, B4, letter, legal and
 * ledger. The table holds every name in lower case and tryParse lowers its input, so "A4" and "a4"
 * both parse. toKeyword prints the lettered sizes with a capital letter.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PageSizeName extends KeywordConverter {
    /**
     * Entries are lower case so they match input that tryParse has already lowered.
     */
    private static final KeywordTable tokens = new KeywordTable("a5", "a4", "a3", "b5", "b4", "letter", "legal", "ledger");

    /**
     * Codes 0 to 4 come back capitalised, so toKeyword(1) is "A4", not the table's "a4". Codes
     * outside 0 to 7 throw ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "A5";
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
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Stores the table position as the code, so "LEDGER" lowers to position 7 and writes 7.
     * Unknown names throw ArgumentException.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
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
            default:
                throw new ArgumentException("value");
        }
    }
}
