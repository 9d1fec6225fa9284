/*
 * Collects a named run of TypedValue items from a token reader, keeping the name and the plain
 * items here and passing certain values to the inherited XData reader.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

public class NestedEntityBlock extends CadObject {

    private String blockName;

    public final String getBlockName() {
        return blockName;
    }

    public final void setBlockName(String value) {
        blockName = value;
    }

    private List<TypedValue> items;

    public final List<TypedValue> getItems() {
        return items;
    }

    public final void setItems(List<TypedValue> value) {
        items = value;
    }

    public NestedEntityBlock() {
        items = new List<TypedValue>();
    }

    /**
     * Acts only when current has length 2. Its text becomes the block name, and values are read
     * until one of length 0 or 2 appears. A length-102 value goes to getXData().read, which
     * returns the next value to examine. Any other value is appended and the reader advances.
     * Returns the value that stopped the loop, or current unchanged, so the caller carries on from
     * there.
     */
    public final TypedValue readEntity(DxfTokenReader2 reader, TypedValue current, String handle) {
        TypedValue temp = current;

        if (temp.getLength() == 2) {
            blockName = temp.getText();

            temp = reader.readNext();
            while (temp.getLength() != 0 && temp.getLength() != 2) {
                if (temp.getLength() == 102) {
                    temp = getXData().read(reader, temp, handle);
                } else {
                    items.addItem(temp);
                    temp = reader.readNext();
                }
            }
        }

        return temp;
    }
}
