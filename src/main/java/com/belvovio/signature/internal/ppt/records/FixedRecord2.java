/*
 * Metafile image record whose constructor fixes both MetafileImage arguments, to 61466 and 980.
 */
package com.belvovio.signature.internal.ppt.records;

public class FixedRecord2 extends MetafileImage {
    FixedRecord2() {
        super(61466, (short) 980);
    }
}
