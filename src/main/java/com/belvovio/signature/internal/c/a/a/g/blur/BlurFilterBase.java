/*
 * Holds the state shared by rectangular blur filters: the pixel source model, an optional memory
 * scope used for allocation, the bounds being blurred and a sum matrix that subclasses may set.
 * create maps a RectangleKind to the matching blur class.
 */
package com.belvovio.signature.internal.c.a.a.g.blur;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleKind;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.memory.MemoryReferrer;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.engine.core.impl.models.AbstractModel;

public abstract class BlurFilterBase extends DisposableBase implements MemoryReferrer {
    protected final AbstractModel pixelSource;
    /**
     * Stays null until setReference is called, and getReference falls back to MemoryScope.root in
     * the meantime.
     */
    private MemoryScope reference;
    /**
     * The field itself is never replaced: setBounds writes into it through copyTo, and callers
     * only receive copy() results from copyBounds.
     */
    private final Rectangle2 bounds = new Rectangle2();
    private int[][] sumMatrix;

    protected BlurFilterBase(AbstractModel source) {
        this.pixelSource = source;
    }

    @Override
    public final MemoryScope getReference() {
        MemoryScope reference = this.reference;
        return reference != null ? reference : MemoryScope.root;
    }

    @Override
    public final void setReference(MemoryScope value) {
        this.reference = value;
    }

    public final Rectangle2 copyBounds() {
        return this.bounds.copy();
    }

    public final void setBounds(Rectangle2 value) {
        value.copyTo(this.bounds);
    }

    protected void setSumMatrix(int[][] sums) {
        this.sumMatrix = sums;
    }

    /**
     * None returns null, so callers must check for it, and any kind without a case throws
     * ArgumentException2.
     */
    public static BlurFilterBase create(RectangleKind rectangleKind) {
        switch (rectangleKind) {
            case BigRectangular:
                return new BigRectangularBlur();
            case SmallRectangular:
                return new SmallRectangularBlur();
            case None:
                return null;
            default:
                throw new ArgumentException2("Not supported");
        }
    }
}
