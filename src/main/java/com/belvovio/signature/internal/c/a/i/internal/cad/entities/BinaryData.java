/*
 * Holds a pair of parameters, an integer one created with code 90 and a binary one created with
 * code 310, each readable and replaceable through its accessors. A new instance starts with an
 * empty byte array as the binary value, and visiting dispatches to the visitor's overload for this
 * type without using the model-space flag.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.cad.drawing.core.internal.parameters.BinaryParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

/**
 Represents BinaryData.
*/
public class BinaryData {

    private IntParameter point;
    private BinaryParameter data;

    /**
     Creates binary data with an empty chunk.
     */
    public BinaryData() {
        point = new IntParameter(90);
        data = new BinaryParameter(310, 1);
        data.setValue(new byte[0]);
    }

    public final IntParameter getPoint() {
        return point;
    }

    public final void setPoint(IntParameter value) {
        point = value;
    }

    public final BinaryParameter getData() {
        return data;
    }

    public final void setData(BinaryParameter value) {
        data = value;
    }

    public void accept(DocumentVisitor visitor, boolean isModelSpace) {
        visitor.visit(this);
    }
}
