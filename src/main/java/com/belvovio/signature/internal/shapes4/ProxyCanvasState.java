/*
 * Layout callback that keeps its own fork of a graphics context, seeded with a given value, and
 * feeds each transformed value into it. While the callback is active, values go to a throwaway
 * fork so the shared state is left unchanged; otherwise they are pushed and committed onto the
 * kept context. A pending flag makes the current value resolve against the evaluation context once
 * after construction or attach.
 */
package com.belvovio.signature.internal.shapes4;

class ProxyCanvasState extends LayoutCallbackBase implements Transformer
{
    private final GraphicsContext graphics;
    /**
     * Current value of the caller's context when constructed, restored by attach.
     */
    private final CellValue savedPaint;
    private boolean pendingRestore;
    
    public ProxyCanvasState(final EvalContext context, final GraphicsContext graphicsContext, final int level, final int index, final CellValue cellValue) {
        super(context, level, index);
        this.savedPaint = graphicsContext.current();
        (this.graphics = graphicsContext.fork()).push(EmptyValue.EMPTY);
        this.graphics.replace(cellValue);
        this.pendingRestore = true;
    }
    
    @Override
    public LayoutCallback copy(final EvalContext context) {
        // The copy forks this context again and reuses the current value, falling back to this
        // callback's own context when none is given.
        return new ProxyCanvasState((context == null) ? super.context : context, this.graphics, super.level, super.index, this.graphics.current());
    }
    
    @Override
    public void attach(final EvalContext context) {
        super.attach(context);
        if (this.savedPaint != null) {
            // Re-arms the one-time resolve so the restored value is resolved before the next push.
            this.graphics.replace(this.savedPaint);
            this.pendingRestore = true;
        }
    }
    
    @Override
    public CellValue transform(final CellValue cellValue) {
        // Active path: a separate fork carries the value, so repeated calls do not pile entries
        // onto the kept context.
        if (super.active) {
            final GraphicsContext fork = this.graphics.fork();
            fork.push(cellValue);
            fork.replace(this.graphics.current());
            return fork;
        }
        if (this.pendingRestore) {
            this.pendingRestore = false;
            this.graphics.replace(this.graphics.current().resolve(super.context));
        }
        this.graphics.push(cellValue);
        this.graphics.commit();
        return this.graphics;
    }
    
    @Override
    public CellValue transform(final CellValue cellValue, final boolean skipMatching) {
        // With skipMatching, a value that matches the context is dropped and null returned;
        // without it, only matching values take the fork path.
        if (skipMatching) {
            if (cellValue.matchesContext(super.context, true)) {
                return null;
            }
        }
        else if (super.active && cellValue.matchesContext(super.context, true)) {
            final GraphicsContext fork = this.graphics.fork();
            fork.push(cellValue);
            fork.replace(this.graphics.current());
            return fork;
        }
        if (this.pendingRestore) {
            this.pendingRestore = false;
            this.graphics.replace(this.graphics.current().resolve(super.context));
        }
        this.graphics.push(cellValue);
        this.graphics.commit();
        final CellValue evaluate = this.graphics.evaluate(super.context);
        // Any zero number collapses to the shared NumberValue.ZERO.
        if (evaluate.isNumeric() && ((NumberValue)evaluate).isZero()) {
            return NumberValue.ZERO;
        }
        return evaluate;
    }
}
