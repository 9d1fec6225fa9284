/*
 * Abstract text portion whose subclasses supply text, label, item list, index, name and length
 * values, while this base handles visiting, a cached position and a timing value. Position and
 * timing come from the source node and its parent composite, which are cast to CompositeBox and
 * RowPart respectively, so the parent must be both kinds for these to work.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;

import java.util.ArrayList;

abstract class AbstractTimedElement extends TextPortion
{
    AbstractTimedElement(final LayoutElement qs) throws Exception {
        super(qs);
    }
    
    @Override
    final void process(final DocumentVisitor taVisitor) throws Exception {
        // Final, so every subclass reaches the visitor through visitSymbol.
        taVisitor.visitSymbol(this);
    }
    
    abstract int getCount2() throws Exception;
    
    abstract boolean isEnabled();
    
    abstract String getText4() throws Exception;
    
    abstract String getLabel();
    
    abstract int getMaxLength();
    
    abstract int getIndex() throws Exception;
    
    abstract ArrayList<String> getItems() throws Exception;
    
    abstract String getName();
    
    abstract long getLength() throws Exception;
    
    final boolean hasFlag() throws Exception {
        return ((AbstractInputState)this.sourceNode).hasMore();
    }
    
    @Override
    final long getScaleBits() throws Exception {
        // Computed on the first call and reused after that. x is the low 32 bits of the absolute
        // offset, and y is the high 32 bits plus the node height plus the parent's depth, each
        // divided by 1000. For example, a low part of 5000 and a y sum of 2500 give 5.0 and 2.5.
        if (!this.cached) {
            this.sourceNode.getParentComposite();
            final long absoluteOffset = this.sourceNode.getAbsoluteOffset();
            this.cachedOffset = FloatBits.combine((int)absoluteOffset / 1000.0f, ((int)(absoluteOffset >> 32) + this.sourceNode.getHeight() + ((CompositeBox)this.sourceNode.getParentComposite()).getDepth()) / 1000.0f);
            this.cached = true;
        }
        return this.cachedOffset;
    }
    
    float getSeconds() throws Exception {
        final RowPart rowPart;
        // A parent timing of 1500 ms gives 1.5.
        return (rowPart = (RowPart)this.sourceNode.getParentComposite()).getTiming().milliseconds / 1000.0f;
    }
}
