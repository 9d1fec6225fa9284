package com.belvovio.signature.internal.ppt.records;

/**
 * Container record of type 0x0411.
 */
public class NotesListContainer extends ContainerRecord4 {
    public NotesListContainer() {
        // Only the header type 0x0411 sets this apart from ContainerRecord4.
        getHeader().setType(0x0411);
    }
}
