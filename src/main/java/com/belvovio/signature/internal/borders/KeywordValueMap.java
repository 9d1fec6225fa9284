/*
 * Maps the owner's value code to one of seven shared number constants, 0 to 6, which are built
 * once. Any code it does not list gives null.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;

public class KeywordValueMap extends FontNumber.DoubleFactory {
    private static final LengthValue VALUE_0 = FontNumber.fromInt(0);
    private static final LengthValue VALUE_1 = FontNumber.fromInt(1);
    private static final LengthValue VALUE_2 = FontNumber.fromInt(2);
    private static final LengthValue VALUE_3 = FontNumber.fromInt(3);
    private static final LengthValue VALUE_4 = FontNumber.fromInt(4);
    private static final LengthValue VALUE_5 = FontNumber.fromInt(5);
    private static final LengthValue VALUE_6 = FontNumber.fromInt(6);

    public KeywordValueMap(int propertyId) {
        super(propertyId);
    }

    @Override
    public LengthValue getValue(FoPropertyList propList) {
        // The code is read from the property list's owner, not from any property in the list.
        int code = propList.getOwner().getValueCode();
        LengthValue rc;
        // For example, code 77 gives 0 and code 71 gives 6. Codes 72 and 74, like any code outside
        // 71 and 73 to 79, fall to the default and give null.
        switch (code) {
            case 71:
                rc = KeywordValueMap.VALUE_6;
                break;
            case 73:
                rc = KeywordValueMap.VALUE_2;
                break;
            case 75:
                rc = KeywordValueMap.VALUE_5;
                break;
            case 76:
                rc = KeywordValueMap.VALUE_4;
                break;
            case 77:
                rc = KeywordValueMap.VALUE_0;
                break;
            case 78:
                rc = KeywordValueMap.VALUE_1;
                break;
            case 79:
                rc = KeywordValueMap.VALUE_3;
                break;
            default:
                rc = null;
                break;
        }
        return rc;
    }
}
