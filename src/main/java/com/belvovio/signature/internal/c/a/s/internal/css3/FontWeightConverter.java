/*
 * Converts the weights normal, bold, bolder and lighter to codes 0 to 3 and back. The keyword
 * table is ordered bold, bolder, lighter, normal, so tryParse must remap table indexes instead of
 * using them directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontWeightConverter extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("bold", "bolder", "lighter", "normal");

    @Override
    public String format(int value) {

        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "bold";
            case 2:
                return "bolder";
            case 3:
                return "lighter";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // Index 0..2 becomes code 1..3, and index 3 (normal) becomes code 0. For example, bolder
        // sits at index 1 and yields 2, which format turns back into bolder. Other indexes throw.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                value[0] = 1;
                return true;
            case 1:
                value[0] = 2;
                return true;
            case 2:
                value[0] = 3;
                return true;
            case 3:
                value[0] = 0;
                return true;
        }

        throw new ArgumentException("token");
    }

}
