/*
 * Base for nodes that carry an id and a displacement value. The Identifiable and DisplaceableNode
 * methods read and write these same two fields.
 */
package com.belvovio.signature.internal.layout5;

abstract class NodeBase extends Node implements Identifiable, DisplaceableNode {
    private int nodeId;
    private int displacement;

    protected NodeBase(DocumentBase doc, int id, int position) {
        super(doc);
        this.nodeId = id;
        this.displacement = position;
    }

    final int getId() {
        return nodeId;
    }

    final void setId(int id) {
        nodeId = id;
    }

    final int getDisplacement() {
        return displacement;
    }

    @Override
    public int getDisplacedByCustomXml() { return getDisplacement(); }

    @Override
    public void setDisplacedByCustomXml(int value) { displacement = value; }

    @Override
    public int getIdInternal() { final NodeBase self = this; return self.getId(); }

    @Override
    public void setIdInternal(int value) { setId(value); }

    /**
     * Parent ids are not kept: the getter always returns -1 and the setter ignores its argument.
     */
    @Override
    public int getParentIdInternal() { return -1; }

    @Override
    public void setParentIdInternal(int value) { }
}
