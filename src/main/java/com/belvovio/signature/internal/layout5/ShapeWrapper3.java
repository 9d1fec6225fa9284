/*
 * Wraps one rendered shape together with its layout container and container node, and answers
 * layering questions from the container's shape frame. The z-order drives isBehind and
 * isPlainImage, and the shape kind is created from the container's node on first use and then
 * reused. The children list stays null until setChildren is called.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import java.util.ArrayList;

class ShapeWrapper3 extends CloneableStyle2 implements ZOrdered {
    private ContainerNode shapeInfo;
    private ArrayList<RenderResult> children;
    private ShapeWrapper2 shapeKind;
    private ShapeLayout5 parentContainer;

    ShapeWrapper3(ShapeLayout5 container, ContainerNode info, RenderResult renderResult) throws Exception {
        super(container.getClipRect(), renderResult);
        this.shapeInfo = info;
        this.parentContainer = container;
        // attached is an inherited field, set from whether the container needs adjustment.
        this.attached = container.needsAdjustment();
    }

    final boolean isLocked() {
        return this.parentContainer.sourceNode.getShape().isLocked();
    }

    @Override
    public int getZOrder_IShape() {
        return this.parentContainer.getShape().getFrame().getZOrder();
    }

    final boolean isBehind() {
        // Any negative z-order counts as behind, while zero and positive values do not.
        if (this.getZOrder_IShape() < 0) {
            return true;
        }
        return false;
    }

    /**
     * True only for a z-order of exactly 0, a shape kind that reports an image, and a source node
     * that MergeUtil does not report as merged.
     */
    final boolean isPlainImage() {
        if (this.getZOrder_IShape() != 0) {
            return false;
        }
        if (!this.getShapeKind().isImage()) {
            return false;
        }
        if (!MergeUtil.isMerged(this.parentContainer.sourceNode)) {
            return true;
        }
        return false;
    }

    final ContainerNode getShapeInfo() {
        return this.shapeInfo;
    }

    final ShapeWrapper2 getShapeKind() {
        if (this.shapeKind == null) {
            this.shapeKind = ShapeWrapper2.create(this.parentContainer.getNode());
        }
        return this.shapeKind;
    }

    final ShapeLayoutItem getGroupShape() {
        return ObjectUtil.<ShapeLayoutItem>cast(this.parentContainer.getShape(), ShapeLayoutItem.class);
    }

    final ShapeLayout5 getParentContainer() {
        return this.parentContainer;
    }

    final ArrayList<RenderResult> getChildren() {
        return this.children;
    }

    final void setChildren(ArrayList<RenderResult> children) {
        this.children = children;
    }
}
