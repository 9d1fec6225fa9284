/*
 * Replaces each shape item in a tree of render results with the child items produced by resolving
 * that item. Entering a render result pushes the current node and its slot array onto two stacks.
 * Visiting an item stores its resolved children in the slot at the item's index. Leaving the node
 * splices those lists in place of the items and pops the saved state, so nested render results
 * keep separate slots.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FilterStage;
import com.belvovio.signature.internal.document.layout.internal.HashStore;
import com.belvovio.signature.internal.document.layout.internal.ItemContext;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

import java.util.ArrayList;
import java.util.Iterator;

final class ListItemExpander extends DocumentVisitorBase {
    private Stack2<EmptyRenderResult> nodeStack = new Stack2<EmptyRenderResult>();
    private EmptyRenderResult currentNode;
    private Stack2<Object[]> childListsStack = new Stack2<Object[]>();
    private Object[] childLists;

    static void installOn(EmptyRenderResult node) throws Exception {
        node.accept(new ListItemExpander());
    }

    @Override
    public final boolean visitContainer(ContainerNode container) {
        return false;
    }

    @Override
    public final void visitRenderResult(EmptyRenderResult node) throws Exception {
        this.nodeStack.push(this.currentNode);
        this.currentNode = node;
        this.childListsStack.push(this.childLists);
        // One slot per child of the node. Slots of children that are not shape items stay null,
        // and those children are left in place on leave.
        this.childLists = new Object[node.getCount()];
        super.visitRenderResult(node);
    }

    @Override
    public final void visitShapeItem(ShapeItem2 item) throws Exception {
        // A missing attribute store is replaced by an empty one before resolving.
        HashStore attributes = item.getAttributes() == null ? new HashStore() : item.getAttributes()
                .copy();
        FilterStage stage;
        ArrayList<ShapeItem2> children = (stage = ObjectUtil.resolve(item, new ItemContext(attributes, false, false,
                false)))
                .getChildren();
        ArrayList<ShapeItem2> list;
        // A null child list becomes an empty list, so the item is later removed with nothing
        // inserted.
        if ((list = children) == null) {
            list = new ArrayList<ShapeItem2>();
        }

        // The slot index is the item's position before any splicing; leaveRenderResult adjusts for
        // shifts.
        this.childLists[this.currentNode.indexOf(item)] = list;
        super.visitShapeItem(item);
    }

    @Override
    public final void leaveRenderResult(EmptyRenderResult node) throws Exception {
        int offset = 0;

        // offset tracks how far later children have moved. In [A,B,C], replacing B with x,y,z adds
        // 2, so C, originally at 2, is now at 4. An empty list subtracts 1.
        for (int index = 0; index < this.childLists.length; ++index) {
            ArrayList<ShapeItem2> list;
            if ((list = (ArrayList<ShapeItem2>) this.childLists[index]) != null) {
                node.removeAt(index + offset);
                int insertAt = index + offset;
                Iterator<ShapeItem2> iterator = list.iterator();

                while (iterator.hasNext()) {
                    ShapeItem2 child = iterator.next();
                    node.insert(insertAt++, child);
                }

                offset += list.size() - 1;
            }
        }

        // Restores the enclosing node's state before the base class finishes leaving.
        this.currentNode = this.nodeStack.pop();
        this.childLists = this.childListsStack.pop();
        super.leaveRenderResult(node);
    }
}
