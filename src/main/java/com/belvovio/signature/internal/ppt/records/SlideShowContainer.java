/*
 * A ByteArrayRecord built with 14003 that adds nothing else.
 */
package com.belvovio.signature.internal.ppt.records;

public class SlideShowContainer extends ByteArrayRecord {
    SlideShowContainer() {
        super(14003);
    }
}
