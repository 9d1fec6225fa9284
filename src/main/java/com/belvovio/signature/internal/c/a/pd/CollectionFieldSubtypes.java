/*
 * Converts between subtype identifiers, integer codes and code groups. toCode and fromField look
 * an identifier up in a fixed table and add one to its position. toName turns a code back into a
 * CollectionFieldSubtype name, and categoryOf sorts codes into groups 0 to 3.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;

class CollectionFieldSubtypes {
    private static final ElementTagIndex subtypeNames =
            new ElementTagIndex("CollectionFieldSubtype.S",
                    "CollectionFieldSubtype.D",
                    "CollectionFieldSubtype.N",
                    "CollectionFieldSubtype.F",
                    "CollectionFieldSubtype.Desc",
                    "CollectionFieldSubtype.ModDate",
                    "CollectionFieldSubtype.CreationDate",
                    "CollectionFieldSubtype.Size",
                    "CollectionFieldSubtype.CompressedSize");

    /**
     * The name's value is looked up as it is, so it must equal one of the qualified table entries,
     * such as "CollectionFieldSubtype.N", to give a nonzero code.
     */
    public static int fromField(PdfName2 name) {
        return toCode(name.getValue());
    }

    /**
     * Each table position maps to position plus one, so codes run from 1 to 9, and any identifier
     * outside the table gives 0. For example, "CollectionFieldSubtype.Size", at position 7, gives
     * 8.
     */
    public static int toCode(String identifier) {
        switch (subtypeNames.indexOf(identifier)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Code 0 has no enum name and yields an empty string; other codes are resolved through
     * EnumHelper.
     */
    public static String toName(int code) {
        if (code == 0) {
            return "";
        }

        return EnumHelper.getName(CollectionFieldSubtype.class, code);
    }

    /**
     * Codes 1, 2, 4 and 5 give group 1; 3, 8 and 9 give 2; 6 and 7 give 3; 0 and any unknown code
     * give 0. For example, "CollectionFieldSubtype.N" has code 3 and so falls in group 2.
     */
    public static int categoryOf(int code) {
        switch (code) {
            case 0:
                return 0;
            case 1:
            case 2:
            case 4:
            case 5:
                return 1;
            case 3:
            case 8:
            case 9:
                return 2;
            case 6:
            case 7:
                return 3;
            default:
                return 0;
        }
    }
}
