/*
 * Converts RubyPosition values to "exclude-ruby" or "include-ruby" and back, with the BitFlags
 * overrides casting to RubyPosition and calling the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.RubyPosition;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class RubyPositionConverter2 extends AbstractHandler {
    /**
     * Indexes 0 and 1 here line up with the value numbers used in keywordOf.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "exclude-ruby",
        "include-ruby"
    );

    public String keywordOf(RubyPosition value) {
        // Value 1 returns "include-ruby"; any value other than 0 or 1 throws.
        switch(value.getValue()) {
            case 0:
                return "exclude-ruby";
            case 1:
                return "include-ruby";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, RubyPosition[] result) {
        // Unrecognized text throws ArgumentException2 with "token" instead of leaving result[0]
        // unset and returning false.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = RubyPosition.EXCLUDE_RUBY;
                return true;
            case 1:
                result[0] = RubyPosition.INCLUDE_RUBY;
                return true;
        }
        throw new ArgumentException2("token");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        // A result array not typed RubyPosition[] at runtime fails this cast.
        return tryParseKeyword(text, (RubyPosition[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        return keywordOf((RubyPosition) value);
    }
}
