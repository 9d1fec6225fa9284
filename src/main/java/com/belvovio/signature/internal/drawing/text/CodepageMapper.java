/*
 * Turns two kinds of codepage identifier into a CodePage value: a MIF symbol string, where an
 * unknown symbol throws, and an integer id from CodepageEnum, where an unknown id falls back to
 * Default.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.drawing.cad.core.errors.formats.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public final class CodepageMapper {

    /**
     * A symbol's position in this table selects the switch case below, so "1" is case 0 and "5" is
     * case 4.
     */
    private static final KeywordTable symbolTable = new KeywordTable("1", "2", "3", "4", "5");

    public static CodePage fromMifSymbol(String mifSymbolCodePage) {
        // For example, "3" is at index 2 and yields CodePage.Korean; any string whose index is not
        // 0 to 4 reaches default and throws.
        switch (symbolTable.indexOf(mifSymbolCodePage)) {
            case 0:
                return CodePage.Japanese;

            case 1:
                return CodePage.TradChinese;

            case 2:
                return CodePage.Korean;

            case 3:
                return CodePage.KoreanJohabWin;

            case 4:
                return CodePage.SimpChinese;

            default:
                throw new ShapePathRenderer(StringUtils.concat(new String[]{
                        "Unknown MIF symbol codepage: ",
                        mifSymbolCodePage
                }));
        }
    }

    /**
     * Checks the ordinal-based ids one at a time and returns the first match.
     */
    public static CodePage fromCodepageId(int codepage) {
        if (codepage == CodepageEnum.japaneseId) {
            return CodePage.Japanese;
        }

        if (codepage == CodepageEnum.tradChineseId) {
            return CodePage.TradChinese;
        }

        // The Wansung id comes from KoreanKsc5601's ordinal but maps to CodePage.Korean.
        if (codepage == CodepageEnum.koreanWansungId) {
            return CodePage.Korean;
        }

        if (codepage == CodepageEnum.koreanJohabId) {
            return CodePage.KoreanJohabWin;
        }

        if (codepage == CodepageEnum.simpChineseId) {
            return CodePage.SimpChinese;
        }

        return CodePage.Default;
    }
}
