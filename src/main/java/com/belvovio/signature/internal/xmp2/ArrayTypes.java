/*
 * Maps an array option (ORDERED, UNORDERED or ALTERNATIVE) to the RDF container element that
 * XmpArray2 writes: 0 gives rdf:Bag, 1 gives rdf:Seq and 2 gives rdf:Alt.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.c.a.b.internal.xmp.InvalidXmpStructureException;

public class ArrayTypes {
    public static String toArrayTypeName(int arrayOptions) {
        switch (arrayOptions) {
            case ArrayOptions.UNORDERED:
                return "rdf:Bag";
            case ArrayOptions.ORDERED:
                return "rdf:Seq";
            case ArrayOptions.ALTERNATIVE:
                return "rdf:Alt";
            default:
                // Any other int fails here, so an XmpArray2 with bad options cannot even be built.
                throw new InvalidXmpStructureException("Invalid enum argument exception");
        }
    }
}
