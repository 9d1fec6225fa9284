/*
 * Maps the column balance keywords `"balance"` and `"auto"` to 0 and 1 and back. `toKeyword` and
 * `tryParse` share one numbering, so each is the other's inverse.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ColumnBalance extends KeywordConverter {
    /**
     * Table order fixes the codes: index 0 is `"balance"` and index 1 is `"auto"`.
     */
    private static final KeywordTable keywords = new KeywordTable("balance", "auto");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "balance";
            case 1:
                return "auto";
        }
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // `result` is an out parameter, and only `result[0]` is written, on a match.
        switch (ColumnBalance.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
        }
        // An unknown token throws here, so `tryParse` never returns false.
        throw new ArgumentException("token");
    }
}
