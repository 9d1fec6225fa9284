/*
 * A ParentNode that records its parent and creates one FillFormatHolder and one FormatContainer in
 * its constructor, each given this container; the getters return those same instances.
 */
package com.belvovio.signature.internal.slides;

class NodeContainer implements ParentNode {
    private ParentNode parent;
    private FillFormatHolder nodes;
    private FormatContainer enumerator;

    NodeContainer(ParentNode parent) {
        this.parent = parent;
        nodes = new FillFormatHolder(this);
        enumerator = new FormatContainer(this);
    }

    public final FillFormatHolder getNodes() {
        return nodes;
    }

    public final FormatContainer getEnumerator() {
        return enumerator;
    }

    @Override
    public final ParentNode getParent_Immediate() {
        return parent;
    }
}
