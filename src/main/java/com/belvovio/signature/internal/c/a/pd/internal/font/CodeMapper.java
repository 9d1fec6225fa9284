/*
 * Maps an attribute set's element tag code to one of seven shared code values, built once when the
 * class loads, and returns null for any tag it does not list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;

public class CodeMapper extends CodeValues.Mapper {

    private static CssValue slot0 = CodeValues.of(0);
    private static CssValue slot1 = CodeValues.of(1);
    private static CssValue slot2 = CodeValues.of(2);
    private static CssValue slot3 = CodeValues.of(3);
    private static CssValue slot4 = CodeValues.of(4);
    private static CssValue slot5 = CodeValues.of(5);
    private static CssValue slot6 = CodeValues.of(6);

    public CodeMapper(int neutralCode) {
        super(neutralCode);
    }

    @Override
    public CssValue map(AttributeSet2 set) {

        // The mapping does not follow tag order: for example tag 77 yields slot0, tag 71 yields
        // slot6, and an unlisted tag such as 72 falls through to null.
        switch (set.getElement().getTagCode()) {
            case 71:
                return slot6;
            case 73:
                return slot2;
            case 75:
                return slot5;
            case 76:
                return slot4;
            case 77:
                return slot0;
            case 78:
                return slot1;
            case 79:
                return slot3;
        }
        return null;
    }
}
