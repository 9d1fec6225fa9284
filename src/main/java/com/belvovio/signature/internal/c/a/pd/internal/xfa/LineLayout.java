/*
 * Flows child bindings left to right into lines, wrapping when the next child would exceed the
 * available width, and records each child's position, the widest line and the total height. The
 * running position lives in the offsetY, lineHeight and lineWidth fields, which layoutChildren
 * starts from rather than resets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

class LineLayout extends ContainerNode {
    public LineLayout(ElementNode parent) {
        super(parent);
    }

    @Override
    void layoutChildren() {
        if (super.leading != null) {
            // Leading adds space above the first line.
            offsetY += super.leading.getHeight();
        }
        Iterator iterator = super.bindings.iterator();
        while (iterator.hasNext()) {
            ElementBinding binding = (ElementBinding) iterator.next();
            // Hidden children take up no space.
            if (!binding.isPresenceDisplayed())
                continue;
            ContainerNode container = TypeConverter.tryCast(binding, ContainerNode.class);
            if (container != null) {
                // A nested container is laid out before its width and height are read below.
                container.layoutChildren();
            }
            // Both widths are rounded to two decimals before comparing, so tiny float drift does
            // not force a wrap; with 100 available and 60 already used, a child 50 wide wraps.
            float newWidth = this.lineWidth + binding.getOptions().getWidth();
            float availableWidth = getAvailableWidth();
            // Stay on the current line if it fits (or the line is still empty), otherwise wrap.
            if (MathHelper.round((double) newWidth, 2) <= MathHelper.round((double) availableWidth, 2) || FloatUtil.isEqual(this.lineWidth, 0)) {
                binding.copyStateTo(new FloatPoint(this.lineWidth, this.offsetY));
                this.lineWidth += binding.getOptions().getWidth();
                super.maxWidth = MathHelper.max(this.lineWidth, super.maxWidth);
                this.lineHeight = MathHelper.max(this.lineHeight, binding.getOptions().getHeight());
            } else {
                // The new line starts below the tallest child of the previous line.
                this.offsetY += this.lineHeight;
                binding.copyStateTo(new FloatPoint(0, this.offsetY));
                this.lineWidth = binding.getOptions().getWidth();
                this.lineHeight = binding.getOptions().getHeight();
                super.maxWidth = MathHelper.max(this.lineWidth, super.maxWidth);
            }
        }
        // The total height includes the height of the last line.
        super.totalHeight = this.offsetY + this.lineHeight;
        finishLayout();
    }

    protected float offsetY;
    protected float lineHeight;
    protected float lineWidth;
}
