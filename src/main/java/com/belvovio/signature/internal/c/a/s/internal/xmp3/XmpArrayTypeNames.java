package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.xmpexceptions.XmpStructureException;

/**
 * Helper class for converting XMP array form types to their associated type name.
 */
public class XmpArrayTypeNames {
    /**
     * Returns the type name associated with an XMP array form type.
     *
     * @param arrayType XMP array form type.
     * @return The type name of the array form type.
     */
    public static String getTypeName(int arrayType) {
        // Only 0, 1 and 2 have a name. Any other value throws XmpStructureException, so this never
        // returns null.
        switch (arrayType) {
            case 0:
                return "rdf:Bag";
            case 1:
                return "rdf:Seq";
            case 2:
                return "rdf:Alt";

            default:
                throw new XmpStructureException("Invalid enum argument exception");
        }
    }
}
