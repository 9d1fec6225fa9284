/*
 * Node of type 3 describing an insertion: a subtype byte, natural size, split penalty, split glue
 * spec, float cost and a list of contained nodes. write prints every field except the node list.
 * dispose drops the spec and list references, and copy builds a new node from the current values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class InsertNode extends MathNode {
    private byte subtype;
    private int naturalSize;
    private int splitPenalty;
    private TexGlue splitSpec;
    private int floatCost;
    private GenericList<MathNode> nodes = new GenericList<MathNode>();

    InsertNode() {
        super(3);
    }

    byte getSubtype() {
        return subtype;
    }

    void setSubtype(byte value) {
        subtype = value;
    }

    int getNaturalSize() {
        return naturalSize;
    }

    void setNaturalSize(int value) {
        naturalSize = value;
    }

    int getSplitPenalty() {
        return splitPenalty;
    }

    void setSplitPenalty(int value) {
        splitPenalty = value;
    }

    TexGlue getSplitSpec() {
        return splitSpec;
    }

    void setSplitSpec(TexGlue value) {
        splitSpec = value;
    }

    int getFloatCost() {
        return floatCost;
    }

    void setFloatCost(int value) {
        floatCost = value;
    }

    GenericList<MathNode> getNodes() {
        return nodes;
    }

    void setNodes(GenericList<MathNode> value) {
        nodes = value;
    }

    @Override
    void write(ContentWriter writer) {
        // The subtype is masked with 0xFF, so a stored byte above 127 prints as 128..255 rather
        // than as a negative number.
        writer.command("insert").print(subtype & 0xFF).print(", natural size ").printInt(naturalSize).
                print("; split(");

        // Requires splitSpec to be set. dispose clears it, so write must not be called after
        // dispose.
        splitSpec.writeTo(writer).printChar(',').printInt(splitPenalty).print("; float cost ").print(floatCost);
    }

    @Override
    public void dispose() {
        splitSpec = null;
        nodes = null;
    }

    @Override
    MathNode copy() {
        InsertNode insert = new InsertNode();
        insert.subtype = getSubtype();
        insert.naturalSize = naturalSize;
        insert.splitPenalty = splitPenalty;
        // The split spec is shared by reference with the original. The node list, by contrast, is
        // handed to a new GenericList instead of being assigned directly.
        insert.splitSpec = splitSpec;
        insert.floatCost = floatCost;
        insert.nodes = new GenericList<MathNode>(nodes);

        return insert;
    }
}
