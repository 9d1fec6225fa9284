/*
 * Lays out and renders the blocks of one math paragraph. The constructor lays out each block once
 * through the renderer. layoutBlocks then positions the blocks for a given width, alignment and
 * tab area, updating origin and the stored metrics. renderParagraph later draws the positioned
 * blocks at a location, so layoutBlocks should run before rendering. The metrics and the state
 * cache are copied on the way in and out, so callers can't alter them through shared references.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.util.Iterator;

class SlideContext {
    /**
     * Top-left of the laid-out row. It is rewritten by each layoutBlocks call and returned by
     * getOrigin as the live instance.
     */
    private PointF4 origin = new PointF4();
    private EffectiveParagraphFormat layoutContext;
    /**
     * One handler per paragraph element, in iteration order, with its size fixed when the object
     * is built.
     */
    final DrawingHandlerBase[] blocks;
    public final MathLayoutBuilder renderer;
    public final MathParagraph paragraph;
    LayoutState stateCache = new LayoutState();
    private ValueHolder metrics = new ValueHolder();

    public final EffectiveParagraphFormat getLayoutContext() {
        return layoutContext;
    }

    public final void setLayoutContext(EffectiveParagraphFormat value) {
        layoutContext = value;
    }

    SlideContext(MathParagraph paragraph, EffectiveParagraphFormat layoutContext, MathLayoutBuilder renderer, LayoutState stateCache) {
        this.paragraph = paragraph;
        setLayoutContext(layoutContext);
        this.renderer = renderer;
        // Copies the caller's state into this object's own cache instead of keeping the reference.
        stateCache.copyTo(this.stateCache);
        PointF4.Empty.copyTo(origin);
        {
            // Sized from getCount. The iterator must yield exactly that many MathBlock items, or
            // the store below fails with an index or cast error.
            blocks = new DrawingHandlerBase[paragraph.getCount()];
            int index = 0;
            Iterator iterator = paragraph.iterator();
            try {
                while (iterator.hasNext()) {
                    MathBlock block = (MathBlock) iterator.next();
                    // Uses the constructor argument, not the field, and passes a fresh copy each
                    // time. This way state changes made while laying out one block can't leak into
                    // the next.
                    blocks[index] = renderer.layoutElement(block, renderer, stateCache.copy());
                    ++index;
                }
            } finally {
                // Disposes the iterator in finally, so it is released even when a block's layout
                // throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

        }
    }

    public final void renderParagraph(ShapeAnchorPair pair, PointF4 location) {
        // The scope is disposed in finally, so it ends even if setting the location or rendering
        // throws.
        IDisposable autoLocker = new AnchorUpdateScope(pair.shapeAnchor);
        try {
            pair.shapeAnchor.setLocation(location.coordX, location.coordY);
            DrawingHandlerBase.renderBlocks(pair.getBounds(), SystemArray.wrap(blocks));
        } finally {
            if (autoLocker != null) {
                autoLocker.dispose();
            }
        }
    }

    /**
     * Returns a copy, so callers can't change the stored metrics.
     */
    public final ValueHolder getMetrics() {
        return metrics.copy();
    }

    private void setMetrics(ValueHolder value) {
        metrics = value.copy();
    }

    public final PointF4 getOrigin() {
        return origin;
    }

    public final void layoutBlocks(PointF4 availableSize, int alignment, FloatRectangle tabs, float tabIndent) {
        PointF4[] offset = {origin};
        ValueHolder metrics = layoutRow(availableSize.duplicate(), offset, alignment, tabs.copy(), tabIndent).copy();
        offset[0].copyTo(origin);
        float adjustment = 0;
        float incrementalWidthAdjustment = 0;
        // Values above zero turn on a per-block proportional shift, but only when the paragraph
        // uses line spacing. For example, 120 becomes a factor of 1.2.
        if (getLayoutContext().hasFontSchemeChanged() > 0 && paragraph.usesLineSpacing()) {
            // value is given in percent
            incrementalWidthAdjustment = getLayoutContext().hasFontSchemeChanged() * 0.01F;
        }
        if (blocks.length > 0) {
            DrawingHandlerBase firstBlock = blocks[0];
            FloatRectangle firstPosition = firstBlock.getLayout().position.copy();
            // Passes copies because offsetPoint changes its first argument.
            FloatRectangle newPosition = offsetPoint(firstPosition.copy(), tabs.copy(), tabIndent).copy();
            float diff = newPosition.left - firstPosition.left;
            if (incrementalWidthAdjustment > 0) {
                // Extra amount for the first block. For example, with factor 1.5 and getRight 10,
                // the result is 15 - 10 = 5.
                adjustment = newPosition.getRight() * incrementalWidthAdjustment - newPosition.getRight();
            }
            // Subtracts the first block's own vertical offset, so the shift moves the row rather
            // than adding to offsets that are already set.
            diff -= firstBlock.getOffset().coordY;
            origin.coordY += diff;
            // Every block moves by diff plus a running adjustment. With factor 1.5 and getRight
            // values 10 and 20, block 0 moves by diff+5 and block 1 by diff+15.
            for (int i = 0; i < blocks.length; ++i) {
                PointF4 blockOffset = blocks[i].getOffset().duplicate();
                blockOffset.coordY += diff + adjustment;
                blocks[i].setOffset(blockOffset.duplicate());
                // Adds the next block's share ahead of time. The last block has no successor, so
                // the loop stops one short.
                if (incrementalWidthAdjustment > 0 && i < blocks.length - 1) {
                    adjustment += blocks[i + 1].getLayout().position.getRight() * incrementalWidthAdjustment - blocks[i + 1].getLayout().position.getRight();
                }
            }
            metrics.position.left += diff;
        }
        setMetrics(metrics.copy());
    }

    /**
     * Resets every block's offset and position, then places the blocks and returns the row
     * metrics. The top-left of the row is written through offset[0].
     */
    private ValueHolder layoutRow(PointF4 availableSize, PointF4[] offset, int alignment, FloatRectangle tabs, float tabIndent) {
        DrawingHandlerBase[] blocks = this.blocks;
        for (DrawingHandlerBase block : blocks) {
            block.setOffset(PointF4.Empty.duplicate());
            block.setPosition(availableSize.duplicate());
        }
        // An empty paragraph gives zero scale and an empty offset.
        if (blocks.length == 0) {
            PointF4.Empty.copyTo(offset[0]);
            ValueHolder metrics = new ValueHolder();
            metrics.scale = 0;
            metrics.position = new FloatRectangle(0, 0);
            return metrics;
        }
        if (blocks.length == 1) {
            DrawingHandlerBase block = blocks[0];
            ValueHolder bounds = block.getLayout().copy();
            // Horizontal free space. It is negative when the block is wider than the available
            // width, and selectSpacing then gives a negative left.
            float gap = availableSize.coordX - bounds.scale;
            // Example: available 100 and block scale 60 give gap 40. Alignment 3 puts the left at
            // 20, alignment 2 at 40, and alignments 0 or 1 at 0.
            float blockLeftPosition = selectSpacing(alignment, gap, gap / 2);
            offset[0] = new PointF4(blockLeftPosition, 0);
            block.setOffset(offset[0].duplicate());
            ValueHolder result = new ValueHolder();
            bounds.position.copyTo(result.position);
            result.scale = bounds.scale;
            // Unless the alignment is 1, a block with spare room reports the full available width
            // as its scale.
            if ((alignment != 1) && (gap > 0)) {
                result.scale = availableSize.coordX;
            }
            return result;
        }
        int internalAlignment = alignment;
        float fixedOffset = 0;
        // Alignment 4 centers the widest block and then left-aligns every block at that same
        // offset. For example, widths 40 and 60 in 100 give gap 40, so both blocks start at 20.
        if (alignment == 4) {
            float maximumWidth = 0;
            for (int i = 0; i < blocks.length; ++i) {
                maximumWidth = MathUtil.max(maximumWidth, blocks[i].getLayout().scale);
            }
            float gap = availableSize.coordX - maximumWidth;
            fixedOffset = selectSpacing(3, gap, gap / 2);
            internalAlignment = 1;
        }
        // Starts at the extreme value so the first block's left and top always replace it through
        // min.
        PointF4 resultOffset = new PointF4(Float.MAX_VALUE, Float.MAX_VALUE);
        // Starts at the lowest float so the first block's right edge always replaces it through
        // max.
        float scale = -Float.MAX_VALUE;
        float verticalPosition = 0;
        for (int i = 0; i < blocks.length; ++i) {
            DrawingHandlerBase block = blocks[i];
            ValueHolder blockBounds = block.getLayout().copy();
            FloatRectangle currentPosition = blockBounds.position.copy();
            // The first block keeps its own position. Later blocks are moved by the tab area and
            // indent.
            if (i > 0) {
                offsetPoint(blockBounds.position.copy(), tabs.copy(), tabIndent).copyTo(currentPosition);
            }
            float gap = availableSize.coordX - blockBounds.scale;
            float blockLeftPosition = fixedOffset + selectSpacing(internalAlignment, gap, gap / 2);
            // How far the tab adjustment moved this block. The value is added to the running
            // vertical position.
            float top = currentPosition.left - blockBounds.position.left;
            block.setOffset(blockLeftPosition, top + verticalPosition);
            // Stacks the blocks: each one starts below the total of the earlier blocks' getRight
            // values.
            verticalPosition += currentPosition.getRight();
            resultOffset.coordX = MathUtil.min(resultOffset.coordX, blockLeftPosition);
            resultOffset.coordY = MathUtil.min(resultOffset.coordY, top);
            scale = MathUtil.max(scale, blockLeftPosition + blockBounds.scale);
        }
        resultOffset.copyTo(offset[0]);
        ValueHolder result = new ValueHolder();
        // Width measured from the leftmost block start to the rightmost block end.
        result.scale = scale - resultOffset.coordX;
        result.position = new FloatRectangle(verticalPosition, 0);
        // As in the single-block case, the width is widened to the available width unless the
        // alignment is 1.
        if (alignment != 1 && availableSize.coordX > result.scale) {
            result.scale = availableSize.coordX;
        }
        return result;
    }

    /**
     * Changes currentArea by adding the indent to its left. Callers pass copies to avoid altering
     * stored layouts.
     */
    private FloatRectangle offsetPoint(FloatRectangle currentArea, FloatRectangle newArea, float blockWidth) {
        currentArea.left += blockWidth;
        return FloatRectangle.minimum(newArea.copy(), currentArea.copy());
    }

    /**
     * Maps an alignment code to a left offset: 0 for codes 0 and 1, the full remainder for 2, and
     * half the remainder for 3 and 4.
     */
    private static float selectSpacing(int align, float remainder, float halfRemainder) {
        switch (align) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 3:
                return halfRemainder;
            case 2:
                return remainder;
            case 4:
                return halfRemainder;
        }
        // Any other code falls back to 0, the same as left alignment.
        return 0;
    }
}
