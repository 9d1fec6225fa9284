/*
 * Turns an integer array kind into the RDF container element name that XmpArray2 writes as its
 * opening and closing tag.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.engine.common.lib.errors.InvalidEnumArgumentException;

public final class ArrayTypes
{
    public static String getRdfCode(int value)
    {
        switch (value)
        {
            case 0:
                return "rdf:Bag";
            case 1:
                return "rdf:Seq";
            case 2:
                return "rdf:Alt";
            // Any other value, including negatives, throws, so an XmpArray2 cannot be built with
            // an unknown kind.
            default:
                throw new InvalidEnumArgumentException("Invalid enums argument exception");
        }
    }

}
