/*
 * Holds a text body and a shape fill created for one ChartModel, both set to type 1 with an empty
 * color, and exposes them through the DataTableView accessors. dispose() releases the shape fill
 * and suppresses finalization, while the finalizer only marks the object disposed. The disposed
 * flag makes any later call a no-op.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.lib.cells.shapes4.system.runtime.GC;

class ShapeBinding implements DataTableView {
    private LineFormat3 textBody;
    private ShapeFill grShape;
    private boolean disposed = false;

    ShapeBinding(ChartModel workbook) {
        this.textBody = new LineFormat3(workbook, 5);
        // The fill is given a reference to this binding.
        this.grShape = new ShapeFill(workbook, this, 3);
        this.grShape.setType(1);
        this.grShape.setColor(Color.getEmpty());
        this.textBody.setType(1);
        this.textBody.setColor(Color.getEmpty());
    }

    LineFormat3 getTextBody() {
        return this.textBody;
    }

    @Override
    public FillSettings asTextBody() {
        return this.textBody;
    }

    ShapeFill getShape() {
        return this.grShape;
    }

    @Override
    public FillFormatBase getShapeFrame() {
        return this.grShape;
    }

    @Override
    protected void finalize() throws Exception {
        dispose(false);
    }

    @Override
    public void dispose() {
        dispose(true);
        GC.suppressFinalize(this);
    }

    protected void dispose(boolean disposing) {
        if (!this.disposed) {
            if (disposing) {
                if (this.grShape != null) {
                    this.grShape.dispose();
                }
            }
            this.disposed = true;
        }
    }
}
