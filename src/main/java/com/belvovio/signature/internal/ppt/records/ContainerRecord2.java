/*
 * Format holder created with record type 0x2b08 and instance 0xf. Its single accessor finds the
 * 0x2b09 child.
 */
package com.belvovio.signature.internal.ppt.records;

public class ContainerRecord2 extends FormatHolder {
    public ContainerRecord2() {
        getHeader().setType(0x2b08);
        getHeader().setInstance((byte) 0xf);
    }

    /**
     * Uses a hard cast, so a 0x2b09 child of another class throws ClassCastException.
     */
    public ChildContainerRecord getChild() {
        return (ChildContainerRecord) findChild(0x2b09);
    }
}
