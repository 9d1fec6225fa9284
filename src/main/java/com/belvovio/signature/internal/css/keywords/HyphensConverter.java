/*
 * Maps Hyphens values to the keywords none, manual and auto and back; the BitFlags overrides cast
 * and delegate to the typed keywordOf and tryParseKeyword.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.Hyphens;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class HyphensConverter extends AbstractHandler {
    /**
     * The position of each keyword here is the case number that tryParseKeyword switches on.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "none",
        "manual",
        "auto"
    );

    public String keywordOf(Hyphens value) {
        // Value 1 gives "manual"; values other than 0, 1 and 2 throw ArgumentException2.
        switch(value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "manual";
            case 2:
                return "auto";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, Hyphens[] result) {
        // The normalized text's table index selects the constant, so "auto" at index 2 stores
        // Hyphens.AUTO; an unmatched index throws.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = Hyphens.NONE;
                return true;
            case 1:
                result[0] = Hyphens.MANUAL;
                return true;
            case 2:
                result[0] = Hyphens.AUTO;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        // Passing an array not created as Hyphens[] makes this cast fail.
        return tryParseKeyword(text, (Hyphens[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        return keywordOf((Hyphens) value);
    }
}
