/*
 * Stacks displayed children top to bottom. Each nested container is laid out first. Each child is
 * then placed at the left inset and the running y, and y advances by the child's extent. The
 * layout's extent becomes the widest child dimension, and offset becomes the final y.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class PositionedLayout extends ContainerNode {
    protected float totalOffset;

    public PositionedLayout(ElementNode resources) {
        super(resources);
    }

    @Override
    void layout() {
        if (margin != null) {
            // The top inset seeds the running y, so the first child sits below it.
            totalOffset += margin.getTopInset();
        }

        for (ElementBinding cell : children) {
            if (!cell.isPresenceDisplayed()) {
                continue;
            }

            ContainerNode calced = TypeConverter.castTo(cell, ContainerNode.class);
            if (calced != null) {
                calced.layout();
            }

            // For example, children with dimensions 120 and 80 leave extent at 120.
            extent = MathHelper.max(cell.getOptions().getDimension(), extent);
            cell.setOrigin(new FloatPoint(margin != null ? margin.getLeftInset() : 0, totalOffset));
            totalOffset += cell.getOptions().getExtent();
        }

        // offset receives the running total, inset included, so a parent grid reading offset sees
        // this block's full height.
        offset = totalOffset;

        finishLayout();
    }
}
