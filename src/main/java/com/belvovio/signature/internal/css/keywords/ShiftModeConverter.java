/*
 * Translates ShiftMode values to "consider-shifts" or "disregard-shifts" and back; the BitFlags
 * overrides cast and delegate to keywordOf and tryParseKeyword.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.ShiftMode;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class ShiftModeConverter extends AbstractHandler {
    /**
     * Order matters: index 0 parses to CONSIDER_SHIFTS and index 1 to DISREGARD_SHIFTS.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "consider-shifts",
            "disregard-shifts"
    );

    public String keywordOf(ShiftMode value) {
        // Value 0 returns "consider-shifts"; values other than 0 and 1 throw.
        switch (value.getValue()) {
            case 0:
                return "consider-shifts";
            case 1:
                return "disregard-shifts";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, ShiftMode[] result) {
        // A match fills result[0] and returns true; a miss throws with "token", so callers see a
        // failed parse as an exception.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = ShiftMode.CONSIDER_SHIFTS;
                return true;
            case 1:
                result[0] = ShiftMode.DISREGARD_SHIFTS;
                return true;
        }
        throw new ArgumentException2("token");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        return tryParseKeyword(text, (ShiftMode[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        // The value must be a ShiftMode instance or the cast throws.
        return keywordOf((ShiftMode) value);
    }
}
