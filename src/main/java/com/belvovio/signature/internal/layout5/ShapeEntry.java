/*
 * Captures a position rectangle and a parent location key for each given shape found in the
 * document's page layout. collect walks the shapes in order, skips any that have no layout entry,
 * and returns the remaining entries as an array in that same order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

import java.util.ArrayList;

final class ShapeEntry
{
    /**
     * Shape rectangle built from its shifted offset and its size.
     */
    private RectF transform;
    /**
     * Location key of the shape's parent composite.
     */
    private long baseOffset;
    private ShapeBase shape;
    
    final RectF getTransform() {
        return this.transform;
    }
    
    final long getBaseOffset() {
        return this.baseOffset;
    }
    
    final ShapeBase getShape() {
        return this.shape;
    }
    
    static ShapeEntry[] collect(final Document document, final Iterable<ShapeBase> iterable) throws Exception {
        final ArrayList arrayList = new ArrayList();
        collectShapes(arrayList, document.getPageLayoutSafe(), iterable);
        return (ShapeEntry[])arrayList.toArray(new ShapeEntry[0]);
    }
    
    private static void collectShapes(final ArrayList<ShapeEntry> list, final DocumentLayout2 documentLayout2, final Iterable<ShapeBase> iterable) throws Exception {
        for (final ShapeBase shape : iterable) {
            final ShapeLayoutItem shapeEntry = documentLayout2.findShapeEntry(shape);
            if (shapeEntry == null) {
                continue;
            }
            // The entry's layout is reset before its offsets and size are read.
            shapeEntry.resetLayout();
            // The upper 32 bits of this paragraph offset are subtracted through the second
            // offsetBy argument below.
            final long absoluteOffset = ((ParagraphNode)shapeEntry.getParentComposite()).getAbsoluteOffset();
            long n = shapeEntry.getAbsoluteOffset();
            final int sumChainOffsets = sumChainOffsets(shapeEntry.getParentComposite());
            // Shifts n by minus the chain value and by minus the upper 32 bits of the paragraph
            // offset.
            n = ObjectUtil.offsetBy(n, -sumChainOffsets, -(int)(absoluteOffset >> 32));
            // A paragraph not directly inside a layout line also loses its left margin in the
            // first component.
            if (!(((ParagraphNode)shapeEntry.getParentComposite()).getParentComposite() instanceof LayoutLine)) {
                n = ObjectUtil.offsetBy(n, -shapeEntry.getParagraph().getLeftMargin(), 0);
            }
            final RectF rectF = ObjectUtil.toRectF(new ClipRect(n, shapeEntry.getSize()));
            final ShapeWrapInfo layout = ShapeLayout5.createLayout(shapeEntry);
            // Moves the rectangle by the outer bounds minus the inner bounds of the wrap layout;
            // for example, outer x 10 and inner x 4 shift it by 6.
            rectF.offset(layout.getOuterBounds().getX() - layout.getInnerBounds().getX(), layout.getOuterBounds().getY() - layout.getInnerBounds().getY());
            final long locationKey = ObjectUtil.toLocationKey(shapeEntry.getParentComposite().getLocation());
            final RectF rectF2 = ObjectUtil.toRectF(new ClipRect(absoluteOffset, ((ParagraphNode)shapeEntry.getParentComposite()).getSize()));
            ListUtil.add(list, new ShapeEntry(shape, rectF, locationKey, rectF2));
        }
    }
    
    /**
     * Alternating difference up the parent chain, stopping at a node whose parent is missing or a
     * LayoutLine. Each offset is cast to int, which keeps its low 32 bits. Example: offsets 50, 30
     * and 10 from the node upward give 10 at the top, then 30 minus 10 is 20, then 50 minus 20 is
     * 30.
     */
    private static int sumChainOffsets(final NodeBase nodeBase) throws Exception {
        if (nodeBase.getParentComposite() == null || nodeBase.getParentComposite() instanceof LayoutLine) {
            return (int)nodeBase.getAbsoluteOffset();
        }
        return (int)nodeBase.getAbsoluteOffset() - sumChainOffsets(nodeBase.getParentComposite());
    }
    
    private ShapeEntry(final ShapeBase shape, final RectF transform, final long baseOffset, final RectF parentBounds) {
        this.shape = shape;
        this.transform = transform;
        this.baseOffset = baseOffset;
    }
}
