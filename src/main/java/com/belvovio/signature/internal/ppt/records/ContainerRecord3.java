/*
 * Container of type 4082 that exposes its child of type 4083 as a DrawingGroupAtom and its atom
 * found by key 2 as a NamedStringAtom.
 */
package com.belvovio.signature.internal.ppt.records;

public class ContainerRecord3 extends AbstractChildRecord {
    public ContainerRecord3(RecordCollection2 parent) {
        super(parent);
        getHeader().setType(4082);
    }

    public DrawingGroupAtom getExtension() {
        return (DrawingGroupAtom) findChild(4083);
    }

    public NamedStringAtom getTextRun() {
        return findAtom((short) 2);
    }
}
