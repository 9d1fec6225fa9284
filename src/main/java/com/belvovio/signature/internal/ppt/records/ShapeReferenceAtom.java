/*
 * Byte-array record of type 13000, constructible only from inside the package.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeReferenceAtom extends ByteArrayRecord {

    ShapeReferenceAtom() {
        super(13000);
    }
}
