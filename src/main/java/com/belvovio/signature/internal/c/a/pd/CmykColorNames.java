/*
 * Maps the four CMYK enum constants to lowercase names and back. toName switches on the constant,
 * while fromName looks the name up in CMYK_NAMES and switches on its position, so the two methods
 * stay inverse only while the table order matches the case numbers.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class CmykColorNames
{
    /**
     * Order must match the cases in fromName: index 0 is cyan, through index 3 for black.
     */
    private static final ElementTagIndex CMYK_NAMES = new ElementTagIndex("cyan", "magenta", "yellow", "black");

    public static String toName(ColorsOfCMYK element)
    {
        switch (element)
        {
            case Cyan:
                return "cyan";
            case Magenta:
                return "magenta";
            case Yellow:
                return "yellow";
            case Black:
                return "black";
            default:
                throw new NotSupportedException2("Unknown enum element for ColorsOfCMYK");
        }
    }

    public static ColorsOfCMYK fromName(String name)
    {
        switch (CMYK_NAMES.indexOf(name))
        {
            case 0:
                return ColorsOfCMYK.Cyan;
            case 1:
                return ColorsOfCMYK.Magenta;
            case 2:
                return ColorsOfCMYK.Yellow;
            case 3:
                return ColorsOfCMYK.Black;
            // Any other index throws rather than returning a default constant.
            default:
                throw new NotSupportedException2("Unknown enum element for ColorsOfCMYK");
        }
    }
}
