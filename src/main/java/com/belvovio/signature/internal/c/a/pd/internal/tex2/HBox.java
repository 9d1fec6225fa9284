/*
 * A horizontal box that reuses GlueNode2's fields and output, adding an h prefix when written. Its
 * copy duplicates the dimensions and glue settings and adds copies of its children made through
 * copyAll.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class HBox extends GlueNode2 {
    HBox(int width) {
        this();
        this.width = width;
    }

    HBox() {
        super(0);
    }

    @Override
    void write(ContentWriter writer) {
        writer.printText("h");
        super.write(writer);
    }

    @Override
    MathNode copy() {
        HBox copy = new HBox();
        copy.width = width;
        copy.height = height;
        copy.depth = depth;
        copy.shift = shift;
        copy.glueSet = glueSet;
        copy.glueOrder = glueOrder;
        copy.glueSign = glueSign;
        copy.getNodes().addRange(copyAll(getNodes()));
        return copy;
    }
}
