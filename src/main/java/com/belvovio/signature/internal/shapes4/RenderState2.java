/*
 * Holds a geometry value and two reusable property sources, one for paint and one for clip.
 * selectPaint picks the paint source from the context's mode and the shape of its range. apply
 * then pushes both sources into an EvalContext, while prepare first clears only the geometry. copy
 * hands the same source objects to the new state after marking them not dirty, and
 * releaseResources marks them dirty again.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * RenderState2 parameters for rendering operations.
 */
class RenderState2 {
    CellValue geometry;
    CellPropertyAccessor paintSource;
    StreamSink clipSource;
    
    void reset() {
        geometry = null;
        paintSource = null;
        clipSource = null;
    }
    
    void prepare(EvalContext ctx, int p1, int p2, boolean p3) {
        geometry = null;
        apply(ctx);
    }
    
    void apply(EvalContext ctx) {
        if (paintSource != null) {
            // forCell may return a different accessor for this context. When it does, that
            // accessor is marked dirty and replaces the stored source before being applied.
            CellPropertyAccessor derived = paintSource.forCell(ctx);
            if (paintSource != derived) {
                derived.setDirty(true);
                paintSource = derived;
            }
            paintSource.apply(ctx);
        }
        if (clipSource != null) {
            clipSource.write(ctx);
        }
    }
    
    /**
     * The copy refers to the very same paint and clip objects as this state. Geometry is taken
     * through self().
     */
    RenderState2 copy() {
        RenderState2 other = new RenderState2();
        if (geometry != null)
            other.geometry = geometry.self();
        if (paintSource != null) {
            paintSource.setDirty(false);
            other.paintSource = paintSource;
        }
        if (clipSource != null) {
            clipSource.setDirty(false);
            other.clipSource = clipSource;
        }
        return other;
    }
    
    void releaseResources() {
        if (paintSource != null) {
            paintSource.setDirty(true);
        }
        if (clipSource != null) {
            clipSource.setDirty(true);
        }
    }
    
    /**
     * Mode 1 acts only on ranges with more than one row, mode 2 only on ranges with more than one
     * column, and mode 3 always acts. A range with several rows and several columns gets a
     * RowColumnCache, created once and then reused, with flag false for mode 1 and true for mode
     * 2. Otherwise inner itself becomes the source. Any other mode, or a range too narrow for its
     * mode, sets NullShapeFormat.INSTANCE and returns inner unchanged. For example, mode 2 on a
     * 1×5 range stores inner directly.
     */
    CellIterator selectPaint(CellIterator inner, EvalContext ctx) {
        switch (ctx.mode) {
            case 1:
                if (ctx.range.getRowCount() > 1) {
                    // A transient iterator is wrapped before being stored, and the wrapper, not
                    // the original, is what gets returned.
                    if (inner.isTransient()) {
                        inner = PaintWrapper.wrap(inner, ctx);
                    }
                    if (ctx.range.getColumnCount() > 1) {
                        if (this.paintSource == null)
                            this.paintSource = new RowColumnCache(ctx, false);
                        this.paintSource.setCellProperty(ctx, inner);
                    } else
                        this.paintSource = inner;
                    return inner;
                }
                break;
            case 2:
                if (ctx.range.getColumnCount() > 1) {
                    if (inner.isTransient()) {
                        inner = PaintWrapper.wrap(inner, ctx);
                    }
                    if (ctx.range.getRowCount() > 1) {
                        if (this.paintSource == null)
                            this.paintSource = new RowColumnCache(ctx, true);
                        this.paintSource.setCellProperty(ctx, inner);
                    } else
                        this.paintSource = inner;
                    return inner;
                }
                break;
            case 3:
                if (inner.isTransient()) {
                    inner = PaintWrapper.wrap(inner, ctx);
                }
                this.paintSource = inner;
                return inner;
            default:
                this.paintSource = NullShapeFormat.INSTANCE;
                return inner;
        }
        this.paintSource = NullShapeFormat.INSTANCE;
        return inner;
    }
}
