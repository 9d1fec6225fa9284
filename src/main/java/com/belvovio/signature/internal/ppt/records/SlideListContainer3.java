/*
 * List container whose header record type is set to 2006.
 */
package com.belvovio.signature.internal.ppt.records;

public class SlideListContainer3 extends ListContainer2 {
    SlideListContainer3() {
        getHeader().setRecordType(2006);
    }
}
