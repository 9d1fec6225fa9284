/*
 * A ByteArrayRecord built with 12010 that adds nothing else.
 */
package com.belvovio.signature.internal.ppt.records;

public class SlideListContainer2 extends ByteArrayRecord {
    SlideListContainer2() {
        super(12010);
    }
}
