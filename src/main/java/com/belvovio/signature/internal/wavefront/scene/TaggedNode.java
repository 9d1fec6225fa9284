/*
 * Named child that copies its width and height from its owner container; a null owner fails in the
 * constructor, before anything is stored.
 */
package com.belvovio.signature.internal.wavefront.scene;

public class TaggedNode extends ParseNode {

    private String name;
    private ContainerNode owner;

    public final String getName() {
        return name;
    }

    public final ContainerNode getOwner() {
        return owner;
    }

    public TaggedNode(String name, ContainerNode owner) {
        super(owner.getWidth(), owner.getHeight());
        this.name = name;
        this.owner = owner;
    }
}
