/*
 * Base for shading functions that produce a color: evaluate asks the subclass's compute for a raw
 * DrColor, then runs it through this function's own transform list and finally through an optional
 * color-space transform. Subclasses implement copy by setting their own fields on a new instance
 * and calling copyTransformsTo, so each copy gets a transform list of its own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfunctions;

import com.belvovio.signature.internal.c.a.pd.internal.transforms.ColorTransform;
import com.belvovio.signature.internal.c.a.pd.internal.appearance2.RenderContext;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public abstract class ColorFunction implements ShadingFunction {

    /**
     * The order is fixed: compute first, then the list transforms, then colorSpace. A null
     * colorSpace just skips the last step.
     */
    public DrColor evaluate(RenderContext context, ColorTransform colorSpace) {
        DrColor value = this.compute(context);
        return this.applyTransforms(value, colorSpace);
    }

    @Override
    public abstract ShadingFunction copy();

    /**
     * Does nothing by default. Subclasses that hold an inner function override it.
     */
    public void setFrom(ShadingFunction func) {
    }

    private DrColor applyTransforms(DrColor original, ColorTransform colorSpace) {
        DrColor current = original;
        // Transforms run in list order, each on the previous output. With an empty list the
        // computed color passes through unchanged.
        Iterator<ColorTransform> it = this.getTransforms().iterator();
        while (it.hasNext()) {
            ColorTransform transform = it.next();
            current = transform.apply(current);
        }
        if (colorSpace != null) {
            current = colorSpace.apply(current);
        }
        return current;
    }

    protected abstract DrColor compute(RenderContext context);

    /**
     * Builds a new list presized to the current count, fills it with copy() of each transform in
     * the same order, and then replaces dst's list. Whatever list dst held before is dropped.
     */
    protected void copyTransformsTo(ColorFunction dst) {
        GenericList<ColorTransform> newList = new GenericList<ColorTransform>(this.getTransforms().size());
        Iterator<ColorTransform> it = this.getTransforms().iterator();
        while (it.hasNext()) {
            ColorTransform transform = it.next();
            newList.addItem(transform.copy());
        }
        dst.setTransforms(newList);
    }

    private GenericList<ColorTransform> transforms;

    public GenericList<ColorTransform> getTransforms() {
        // The list is created lazily, so this never returns null. Even after setTransforms(null),
        // the next call installs an empty list.
        if (this.transforms == null) {
            this.transforms = new GenericList();
        }
        return this.transforms;
    }

    public void setTransforms(GenericList<ColorTransform> transforms) {
        this.transforms = transforms;
    }
}
