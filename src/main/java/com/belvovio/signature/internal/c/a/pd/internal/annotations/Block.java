/*
 * Holds an ordered list of Area2 children and sizes the block from them: recalculateSize stacks
 * them vertically, while measure sets them side by side. A block built with the four-argument
 * constructor also carries a pending adjustment. applyDiff either shifts the block's LEFT and TOP
 * values or, for position code 70, shrinks the adjustment and scales its variation factor.
 * updateVariation then passes that factor to every child through advanceLayout and drops the
 * adjustment when no child advances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotations;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

// Container for child areas.
public class Block extends AnnotationBase {
    private int mode = 0;
    /**
     * Null unless the four-argument constructor ran; updateVariation sets it back to null when no
     * child advances.
     */
    private Adjustment adjustment = null;
    private GenericList<Area2> children = new GenericList<>();

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Gives 0 for a block without an adjustment, including one whose adjustment updateVariation
     * has dropped.
     */
    public int getAdjustmentDiff() {
        if (this.adjustment != null) {
            return this.adjustment.diff;
        }
        return 0;
    }

    public Block() {
    }

    public Block(int position, int diff, int stretch, int shrink) {
        this.adjustment = new Adjustment(position, diff, stretch, shrink);
    }

    @Override
    public void addChild(AnnotationBase child) {
        // Only Area2 children are kept, and any other annotation is ignored. Unlike the Area2
        // overload, this path also makes the block the child's parent.
        if (child instanceof Area2) {
            addChild((Area2) child);
            ((Area2) child).setParent(this);
        }
    }

    /**
     * Appends without touching the child's parent.
     */
    public void addChild(Area2 child) {
        this.children.addItem(child);
    }

    /**
     * Puts the child ahead of all existing ones and, like addChild(Area2), leaves its parent as it
     * is.
     */
    public void insertChild(Area2 child) {
        this.children.insertItem(0, child);
    }

    public void clearChildren() {
        this.children.clear();
    }

    public void setChildren(GenericList<Area2> children) {
        // Claims only children that have no parent yet, so a child already owned elsewhere keeps
        // its parent. The given list object itself becomes the block's list, so later changes made
        // by the caller show up here.
        Iterator<Area2> iterator = children.iterator();
        while (iterator.hasNext()) {
            Area2 child = iterator.next();
            if (child.getParent() == null) {
                child.setParent(this);
            }
        }
        this.children = children;
    }

    public GenericList<Area2> getChildren() {
        return this.children;
    }

    public int getLeftPosition() {
        // Falls back to 0 when no LEFT value is set; applyDiff uses this as the base it shifts
        // from.
        if (hasValue(AnnotationKeys.LEFT)) {
            return getIntValue(AnnotationKeys.LEFT);
        }
        return 0;
    }

    public int getTopPosition() {
        if (hasValue(AnnotationKeys.TOP)) {
            return getIntValue(AnnotationKeys.TOP);
        }
        return 0;
    }

    /**
     * Width is the widest child and height the sum of the heights. For example, children of 100x20
     * and 80x30 give 100x50, and an empty block gets 0x0.
     */
    public void recalculateSize() {
        int width = 0;
        int height = 0;
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            width = MathHelper.max(width, this.children.get_Item(i).getWidth());
            height += this.children.get_Item(i).getHeight();
        }
        setWidth(width);
        setHeight(height);
    }

    /**
     * The adjustment's position code chooses how the diff is applied, so the block must have been
     * built with the four-argument constructor. Codes 23, 39 and 135 move LEFT and/or TOP, code 70
     * shrinks the stored diff instead, and any other code throws CssException.
     */
    public void applyDiff(int diff) {
        int left = getLeftPosition();
        int top = getTopPosition();
        switch (this.adjustment.position) {
            case 23:
                // Integer division halves the diff for both axes. For example, LEFT 50, TOP 40 and
                // diff 7 give 47 and 37.
                setValue(AnnotationKeys.LEFT, TypeConverter.toObject(Integer.valueOf(left - (diff / 2))));
                setValue(AnnotationKeys.TOP, TypeConverter.toObject(Integer.valueOf(top - (diff / 2))));
                return;
            case 39:
                setValue(AnnotationKeys.LEFT, TypeConverter.toObject(Integer.valueOf(left - diff)));
                return;
            case 70:
                // Scales variation by the share of the stored diff that remains after this call.
                // For example, a stored diff of 40 and a diff of 10 give 30/40, so variation 1.0
                // becomes 0.75 and the stored diff becomes 30.
                this.adjustment.variation *= TypeConverter.toFloat(Integer.valueOf(this.adjustment.diff - diff), 9) / this.adjustment.diff;
                this.adjustment.diff -= diff;
                // Children are re-laid here only after an earlier updateVariation has succeeded;
                // until then the scaled factor waits for an explicit updateVariation call.
                if (this.adjustment.modified) {
                    updateVariation();
                    return;
                }
                return;
            case 135:
                setValue(AnnotationKeys.TOP, TypeConverter.toObject(Integer.valueOf(top - diff)));
                return;
            default:
                throw new CssException();
        }
    }

    public void updateVariation() {
        // Does nothing for any position code other than 70.
        if (this.adjustment.position == 70) {
            boolean success = false;
            int size = this.children.size();
            for (int i = 0; i < size; i++) {
                Area2 child = this.children.get_Item(i);
                // The non-short-circuit |= makes every child advance, even after an earlier child
                // has already reported success.
                success |= child.advanceLayout(this.adjustment.variation, this.adjustment.stretch, this.adjustment.shrink);
            }
            // When no child advanced, an empty block included, the adjustment is dropped and
            // getAdjustmentDiff reads 0 from then on.
            if (!success) {
                this.adjustment = null;
            } else {
                if (!this.adjustment.modified) {
                    this.adjustment.modified = true;
                }
                // Resetting the factor to 1.0 makes the next applyDiff start a fresh ratio.
                this.adjustment.variation = 1.0d;
            }
        }
    }

    // Measures the block by summing its children's widths and taking the largest height.
    @Override
    public Size2 measure(boolean autospace) {
        // Works on a copy so the shared empty size is never changed.
        Size2 result = Size2.Empty.duplicate();
        if (this.children != null) {
            Iterator<? extends AnnotationBase> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                AnnotationBase child = iterator.next();
                Size2 measured = child.measure(autospace).duplicate();
                result.setWidth(result.getWidth() + measured.getWidth());
                result.setHeight(MathHelper.max(measured.getHeight(), result.getHeight()));
            }
        }
        // EXTRA_WIDTH is added once, after all children. For example, children 30 and 50 wide plus
        // an extra 10 give 90.
        if (hasValue(AnnotationKeys.EXTRA_WIDTH)) {
            result.setWidth(result.getWidth() + TypeConverter.convert(getValue(AnnotationKeys.EXTRA_WIDTH), int.class).intValue());
        }
        return result;
    }

    /**
     * Pending layout change: position picks the applyDiff branch, diff is the amount still to be
     * absorbed, variation is the factor handed to children, and modified records that
     * updateVariation has succeeded at least once.
     */
    private static class Adjustment {
        public int position;
        public int diff;
        public int stretch;
        public int shrink;
        public double variation;
        public boolean modified;

        public Adjustment(int position, int diff, int stretch, int shrink) {
            this.position = position;
            this.diff = diff;
            this.stretch = stretch;
            this.shrink = shrink;
            this.variation = 1.0d;
            this.modified = false;
        }

        @Override
        public String toString() {
            return StringHelper.concat(new String[]{ObjectHelper.getType(this).getName(), ": diff=", IntParser.toString(this.diff), ", variation=", DoubleParser.toString(this.variation), ", stretch=", IntParser.toString(this.stretch), ", shrink=", IntParser.toString(this.shrink)});
        }
    }
}
