/*
 * Container record of type 11012 with version 15, whose getChild looks up the child of type 11013
 * and returns it as a LongValueRecord2.
 */
package com.belvovio.signature.internal.ppt.records;

public class DocumentContainer8 extends FormatHolder {
    public DocumentContainer8() {
        this.getHeader().setType(11012);
        this.getHeader().setVersion((byte) 15);
    }

    public final LongValueRecord2 getChild() {
        return (LongValueRecord2) this.findChild(11013);
    }
}
