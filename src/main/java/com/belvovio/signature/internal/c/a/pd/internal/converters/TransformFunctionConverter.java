/*
 * Converts TokenKind values to transform-function keywords and back. format maps numeric codes 0
 * to 10 to eleven keywords. parse lowercases the token, finds its position in the twelve-entry
 * KEYWORDS table and maps that position to a constant. The table lists "scale" and "none" first,
 * so its positions differ from format's codes. It also holds "translatez", for which format has no
 * code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.TokenKind;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Represents TokenKind -> Keyword and Keyword -> TokenKind converter.
 */
public class TransformFunctionConverter extends AbstractKeywordConverter<TokenKind> {
    /**
     * The keywords.
     */
    private static final ElementTagIndex KEYWORDS = new ElementTagIndex(new String[] {
            "scale",
            "none",
            "rotate",
            "scalex",
            "scaley",
            "skew",
            "skewx",
            "skewy",
            "translate",
            "translatex",
            "translatey",
            "translatez",
    });

    @Override
    public String format(TokenKind value) {
        // Only codes 0 to 10 are handled; for example, code 2 gives "scale", which is at KEYWORDS
        // position 0. A code of 11 or more throws.
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "rotate";
            case 2:
                return "scale";
            case 3:
                return "scalex";
            case 4:
                return "scaley";
            case 5:
                return "skew";
            case 6:
                return "skewx";
            case 7:
                return "skewy";
            case 8:
                return "translate";
            case 9:
                return "translatex";
            case 10:
                return "translatey";
            default:
                throw new ArgumentException3("value");
        }
    }

    @Override
    public boolean parse(String token, TokenKind[] result) {
        // Matching ignores case: "scaleX" becomes "scalex", which is at position 3 and gives
        // SCALE_X.
        switch (KEYWORDS.indexOf(StringHelper.toLowerCase(token))) {
            case 0:
                result[0] = TokenKind.SCALE;
                return true;
            case 1:
                result[0] = TokenKind.NONE;
                return true;
            case 2:
                result[0] = TokenKind.ROTATE;
                return true;
            case 3:
                result[0] = TokenKind.SCALE_X;
                return true;
            case 4:
                result[0] = TokenKind.SCALE_Y;
                return true;
            case 5:
                result[0] = TokenKind.SKEW;
                return true;
            case 6:
                result[0] = TokenKind.SKEW_X;
                return true;
            case 7:
                result[0] = TokenKind.SKEW_Y;
                return true;
            case 8:
                result[0] = TokenKind.TRANSLATE;
                return true;
            case 9:
                result[0] = TokenKind.TRANSLATE_X;
                return true;
            case 10:
                result[0] = TokenKind.TRANSLATE_Y;
                return true;
            case 11:
                // Position 11, "translatez", gives NONE, the same constant that "none" at position
                // 1 gives, so the two tokens cannot be told apart after parsing.
                result[0] = TokenKind.NONE;
                return true;
            default:
                // Unknown tokens throw rather than returning false.
                throw new ArgumentException3("value");
        }
    }
}
