/*
 * Exposes two child atoms, each found by its record type. The public constructor adds both
 * defaults, while the int constructor ignores its argument and adds none.
 */
package com.belvovio.signature.internal.ppt.records;

public class ListContainer extends ContainerRecord4 {
private static final int[] childOrder = new int[] { 4100, java.lang.Integer.MAX_VALUE, 4115, 1 };

public ListContainer() {
    getHeader().setType(4111);
    getChildren().addItem(new DocumentFlagsAtom());
    getChildren().addItem(new LongValueRecord());
}

public ListContainer(int stub) {
    getHeader().setType(4111);
}

public final DocumentFlagsAtom getHeaderAtom() {
    // Returns findChild's result for type 4100, cast to the atom.
    return (DocumentFlagsAtom) findChild(4100);
}

public final LongValueRecord getFooterAtom() {
    return (LongValueRecord) findChild(4115);
}

@Override
protected int[] getChildOrder() {
    return childOrder;
}
}
