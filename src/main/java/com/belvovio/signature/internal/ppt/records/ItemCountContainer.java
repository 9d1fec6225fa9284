/*
 * Container of type 61441 that, on every write, stamps its current child count into the header
 * instance before the base class serializes it.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryWriter;

public class ItemCountContainer extends ContainerRecord4 {
    public ItemCountContainer() {
        super(61441);
    }

    @Override
    public void write(BinaryWriter writer) {
        // the header instance holds the number of children
        super.getHeader().setInstance((short)this.getChildren().size());
        super.write(writer);
    }
}
