/*
 * Parse node owning an ordered child list; the constructor stores the caller's list itself in
 * place of the default empty one, so later changes through either reference are shared.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ContainerNode extends ParseNode {

    private ItemList2<ParseNode> children = new ItemList2<>();

    public final ItemList2<ParseNode> getChildren() {
        return children;
    }

    public ContainerNode(int width, int height, ItemList2<ParseNode> children) {
        super(width, height);
        this.children = children;
    }
}
