/*
 * A byte-array record fixed to type 11018 that can be constructed only within its package.
 */
package com.belvovio.signature.internal.ppt.records;

public class ExtDataAtom extends ByteArrayRecord {
    ExtDataAtom() {
        super(11018);
    }
}
